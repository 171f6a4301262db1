/*
 * Tests the appointment details screen against the stub server and the local database. Helpers
 * insert appointment and request rows straight into DatabaseHelper's tables, then either open the
 * screen by booking id or open the home screen, wait for its bookings request, and tap a booking
 * row to get the intent the list starts. texts flattens a view tree into its texts joined by "|",
 * and the assertions compare these strings section by section. The tests cover the sections built
 * from a booking, the texts shown when sections are empty, a note saved on the add-note screen, a
 * tap on a document, and when and how the video call button starts a call.
 */
package com.ZI.BPN.myreports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZI.BPN.IconDrawable;
import com.ZI.BPN.MainActivity;
import com.ZI.BPN.StubTestBase;
import com.ZI.BPN.appointment.VideoAppointmentActivity;
import com.ZI.BPN.database.DatabaseHelper;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class MyAppointmentDetailsTest extends StubTestBase {

    /**
     * One minute in milliseconds; appointment start times are set as offsets from now in these
     * units.
     */
    private static final long MINUTE = 60000L;
    /** The home list's row of the stub's booking at City Clinic. */
    private static final String CLINIC = "City Clinic, BK-1041\n05 Mar 2030 @ 10:00 AM";

    /**
     * Each test starts with a stored session.
     */
    @Before
    public void signIn() throws Exception {
        SessionPrefs.refreshSession(app);
    }

    /**
     * Inserts one row from alternating column and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException at the last name, and every value is stored as a string.
     */
    private void row(String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        DatabaseHelper.getInstance(app).getDatabase().insert(table, null, values);
    }

    /**
     * Formats a time as day-month-year, a 24-hour clock with seconds, and a numeric zone offset,
     * the form these tests store in the appointment table.
     */
    private static String stamp(long millis) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss ZZZZZ", Locale.ENGLISH).format(new Date(millis));
    }

    /** An appointment (report R + id, admin user 202) starting at the given time. */
    private void appointment(String id, long start) {
        // end_datetime is start plus 30 minutes and gives the end of the shown time range. ref_id
        // "room-" plus the id becomes the call room, admin_user_id 202 becomes the call target,
        // and created_by normally holds an image address.
        row(DatabaseHelper.TABLE_APPOINTMENTS, "booking_id", id, "start_datetime", stamp(start),
                "end_datetime", stamp(start + 30 * MINUTE), "facility_name", "City Clinic", "booking_ref_no", "BK-" + id,
                "status_name", "Confirmed", "user_id", "101", "user_name", "asha@example.org", "admin_user_id", "202",
                "ref_id", "room-" + id, "created_by", "https://example.org/avatar.png", "report_id", "R" + id);
    }

    /** Sets one column of the appointment's row. */
    private void set(String bookingId, String column, String value) {
        // Changes one column of an existing appointment, matched by booking_id, so tests can store
        // values in forms the screen does not expect.
        ContentValues values = new ContentValues();
        values.put(column, value);
        DatabaseHelper.getInstance(app).getDatabase().update(DatabaseHelper.TABLE_APPOINTMENTS, values, "booking_id = ?", new String[]{bookingId});
    }

    /**
     * Adds a request of the given type on booking 1 and one detail row for it. The details are
     * alternating column and value pairs.
     */
    private void request(String requestId, String type, String... details) {
        row(DatabaseHelper.TABLE_REQUESTS, "request_id", requestId, "booking_type", "3001", "booking_id", "1",
                "request_type", type);
        // The detail row's pairs are request_id and its value, followed by the caller's pairs.
        String[] pairs = new String[details.length + 2];
        pairs[0] = "request_id";
        pairs[1] = requestId;
        System.arraycopy(details, 0, pairs, 2, details.length);
        row(DatabaseHelper.TABLE_REQUEST_DETAILS, pairs);
    }

    /**
     * Opens the screen straight from the database by booking id, with the session's first tab as
     * the TAB extra.
     */
    private ActivityController<MyAppointmentDetails> open(String bookingId) {
        Intent intent = new Intent(app, MyAppointmentDetails.class).putExtra("BOOKING_ID", bookingId)
                .putExtra("TAB", SessionPrefs.getTabs(app).get(0));
        return Robolectric.buildActivity(MyAppointmentDetails.class, intent).setup();
    }

    /** Opens the home screen and waits for its request for the bookings to end (a task queued after it). */
    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task has run, the
        // bookings task queued before it has finished its background work; the idle then runs that
        // task's main-thread completion.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the booking's row in the home list and opens the screen the tap starts. */
    private ActivityController<MyAppointmentDetails> open(MainActivity main, String row) {
        tapRow(main, row);
        // The tap only records the intent MainActivity starts. Building the details screen from
        // that intent checks that the row passes everything the screen needs.
        return Robolectric.buildActivity(MyAppointmentDetails.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Every text under the view, joined by "|". */
    private static String texts(View view) {
        // A text view ends the walk and always adds a trailing "|", so an empty text still shows
        // up as "|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither text views nor groups add nothing; children are walked in order,
        // depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String texts(MyAppointmentDetails activity, int id) {
        return texts(activity.findViewById(id));
    }

    @Test
    public void theHomeListsTheServersBookingsAndATapShowsOne() throws Exception {
        // The home screen is opened and its bookings request has finished before the list is
        // counted.
        MainActivity main = home();
        // The categories, then the user's two bookings (not the other user's).
        assertEquals(SessionPrefs.getTabs(app).get(0).getCATEGORIES().size() + 2,
                ((ListView) main.findViewById(R.id.home_list)).getCount());

        // The tapped row must match CLINIC exactly: facility and reference on one line, start time
        // on the next.
        MyAppointmentDetails activity = open(main, CLINIC).get();

        // The facility name's parent holds the header: facility, reference, start-to-end time and
        // status, in that order.
        assertEquals("City Clinic|BK-1041|05 Mar 2030 @ 10:00 AM - 10:30 AM|Confirmed|",
                texts(((View) activity.findViewById(R.id.textViewFacilityName).getParent())));
        assertEquals("Reports", ((TextView) activity.findViewById(R.id.home_frag_title)).getText().toString());
        // Each document is listed by its file name, in the stub's order.
        assertEquals("blood.pdf|x-ray.jpg|", texts(activity, R.id.evidenceLayout));
        assertEquals("Information|Allergies?|None|", texts(activity, R.id.info_container));
        // The lab item's second line joins its code and its referral text with a run of spaces.
        assertEquals("Laboratory|Blood count|CBC           No refferal|Fasting|", texts(activity, R.id.lab_layout));
        // The trailing "||" comes from a text view in the radiology row whose text is empty.
        assertEquals("Radiology|Chest X-ray|PA view           Dr Iyer||", texts(activity, R.id.radiology_layout));
        // Quantity is per dose times days; the time code shows as its PRESCRIPTION_TIME label.
        assertEquals("Prescription|Triphala|10|After food|With water||", texts(activity, R.id.pharma_layout));
        // Treatment shows its item, then duration and interval with their labels on one line.
        assertEquals("Treatment|Abhyanga|Duration : 7          Interval : 2|", texts(activity, R.id.treatment_layout));
        // Dose slots: morning and night are "1" (blue), afternoon and evening not (grey).
        int blue = app.getResources().getColor(R.color.my_blue);
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4};
        int[] colours = {blue, Color.LTGRAY, Color.LTGRAY, blue};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = activity.findViewById(R.id.pharma_layout).findViewById(dots[i]);
            // The colour is read back from the IconDrawable on each dot, so the dots must hold
            // that drawable type.
            assertEquals(colours[i], ((IconDrawable) dot.getDrawable()).getIconColor());
        }
    }

    @Test
    public void emptyTextsShowWithoutRows() {
        // The appointment is a day ahead and has only a treatment request, so the other request
        // sections and the documents, information and notes sections have no rows.
        appointment("1", System.currentTimeMillis() + 24 * 60 * MINUTE);
        request("14", "TREATMENT", "item", "Abhyanga");

        // Opening by id reads only the local rows inserted above.
        MyAppointmentDetails activity = open("1").get();

        // Each empty section shows a single text and no header rows, except information, which
        // keeps its title.
        assertEquals("No documents.|", texts(activity, R.id.evidenceLayout));
        assertEquals("Information|No information.|", texts(activity, R.id.info_container));
        assertEquals("No notes yet.|", texts(activity, R.id.notes_container));
        assertEquals("No laboratory request found|", texts(activity, R.id.lab_layout));
        assertEquals("No radiology request found.|", texts(activity, R.id.radiology_layout));
        assertEquals("No prescription request found.|", texts(activity, R.id.pharma_layout));
    }

    @Test
    public void savedNoteAppearsOnReturnAndStaysWhenTheBookingsComeAgain() throws Exception {
        // Opening through the home list uses the stub's booking, not a row inserted by the test.
        ActivityController<MyAppointmentDetails> details = open(home(), CLINIC);

        details.get().findViewById(R.id.add_note).performClick();
        Intent addNote = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), addNote.getComponent().getClassName());
        // The add-note intent must carry TYPE 3001; 0 would mean the extra was missing.
        assertEquals(3001, addNote.getIntExtra("TYPE", 0));
        AddNoteActivity note = Robolectric.buildActivity(AddNoteActivity.class, addNote).setup().get();
        ((EditText) note.findViewById(R.id.note_title_input)).setText("Diet");
        ((EditText) note.findViewById(R.id.note_text_input)).setText("No curd at night");
        // Saving must finish the note screen at once.
        note.findViewById(R.id.save_note).performClick();
        assertTrue(note.isFinishing());

        // Pausing and resuming runs the lifecycle the screen goes through when the note screen
        // closes, and the saved note must appear after it.
        details.pause().resume();
        String shown = texts(details.get(), R.id.notes_container);
        // The note shows its title, its text, then a time beginning with "Today ", because it was
        // saved just now.
        assertTrue(shown, shown.startsWith("Diet|No curd at night|Today "));
        // Opening the booking again after a second home() fetches the bookings anew must show the
        // same notes, so refreshing the bookings keeps locally saved notes.
        assertEquals(shown, texts(open(home(), CLINIC).get(), R.id.notes_container));
    }

    @Test
    public void storedBookingsStayWhenTheServerCannotBeReached() throws Exception {
        // The first home() stores the bookings locally. With the stub stopped, the second home()
        // cannot reach the server, and tapRow throws an AssertionError if the stored row was lost.
        home();
        stub.stop();
        tapRow(home(), CLINIC);
    }

    @Test
    public void documentTapOpensTheFile() throws Exception {
        MyAppointmentDetails activity = open(home(), CLINIC).get();

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.evidenceLayout)).getChildAt(1)).getChildAt(0).performClick();

        // Tapping the first child of the evidence layout's second child must start ACTION_VIEW
        // with that file's address and an image MIME type.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.example.org/x-ray-1041.jpg", view.getDataString());
        assertEquals("image/jpeg", view.getType());
    }

    @Test
    public void callButtonShowsOnlyInsideTheCallWindow() {
        // Appointment 1 starts now, inside the call window, and 2 starts 20 minutes ahead, outside
        // it. Appointment 3 starts now, but its start text is then replaced by one without the
        // seconds and zone of stamp's format.
        long now = System.currentTimeMillis();
        appointment("1", now);
        appointment("2", now + 20 * MINUTE);
        appointment("3", now);
        set("3", "start_datetime", "05-03-2030 10:00");

        // videoCallButton is a field of the screen, so its visibility is read directly.
        assertEquals(View.VISIBLE, open("1").get().videoCallButton.getVisibility());
        assertEquals(View.GONE, open("2").get().videoCallButton.getVisibility());
        // A start time in another form gives no call window.
        assertEquals(View.GONE, open("3").get().videoCallButton.getVisibility());
    }

    @Test
    public void callTapOpensTheCallScreenWithTheIssuedToken() throws Exception {
        // An appointment starting now is inside the call window, so the button is shown.
        appointment("1", System.currentTimeMillis());
        MyAppointmentDetails activity = open("1").get();

        activity.videoCallButton.performClick();
        // Starting the call goes through the stub in the background, so the test waits until a
        // started activity appears; peek leaves it in place for the get below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoAppointmentActivity.class.getName(), call.getComponent().getClassName());
        JitsiMeetConferenceOptions options = (JitsiMeetConferenceOptions) call.getSerializableExtra("JitsiMeetConferenceOptions");
        // The token in the call options must be the one the screen logged to the stub, and the
        // call must go to the appointment's admin user.
        assertEquals(stub.stored("logCall").get(0).get("P_TOKEN").getAsString(), options.getToken());
        assertEquals(202, stub.stored("initiateCall").get(0).get("P_TARGET_USER_ID").getAsLong());
        // Building the call screen from the same intent checks that it reads the room from ref_id,
        // a subject joining facility and booking reference, and the server, all taken from the
        // options.
        VideoAppointmentActivity screen = Robolectric.buildActivity(VideoAppointmentActivity.class, call).setup().get();
        assertEquals("Room: room-1\nSubject: City Clinic BK-1\nServer: https://meet.stub.example/",
                ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aCreatorIdInPlaceOfAnAvatarAddressStillStartsTheCall() throws Exception {
        appointment("1", System.currentTimeMillis());
        set("1", "created_by", "202");
        MyAppointmentDetails activity = open("1").get();

        activity.videoCallButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent call = shadowOf(activity).getNextStartedActivity();
        // The call still starts, and the room still comes from ref_id.
        assertEquals("room-1", ((JitsiMeetConferenceOptions) call.getSerializableExtra("JitsiMeetConferenceOptions")).getRoom());
    }
}
