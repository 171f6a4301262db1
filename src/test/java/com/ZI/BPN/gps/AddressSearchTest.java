/*
 * Tests the address search screen against the stub server: text typed into its auto-complete field
 * runs a background search, and the matches fill the drop-down. open builds the screen with the
 * current-position extras and makes its window visible so the pop-up can show. searchShows types
 * text and waits until the drop-down holds exactly the expected rows. The tests check that a later
 * search replaces earlier rows on the main thread, that choosing a row returns its position,
 * address and reference numbers as the screen's result, and that a search with no match leaves the
 * earlier rows in place.
 */
package com.ZI.BPN.gps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.ZI.BPN.StubTestBase;
import com.ZI.BPN.pojos.ADDRESS;
import com.ZI.BPN.pojos.LOCATION_DATA;
import com.ZI.BPN.utils.SessionPrefs;
import com.zi.VedaAyurgram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest extends StubTestBase {

    private LLPGActivity screen;
    private AutoCompleteTextView field;

    /** Opens the address screen with the extras the report form sends, shown and focused. */
    private void open(String showCouncilLoc) {
        // CUR_LAT and CUR_LONG give the screen a current position. SHOW_COUNCIL_LOC is added only
        // when given, so open(null) tests the screen without that extra.
        Intent intent = new Intent(app, LLPGActivity.class).putExtra("CUR_LAT", 51.0).putExtra("CUR_LONG", 0.5);
        if (showCouncilLoc != null) {
            intent.putExtra("SHOW_COUNCIL_LOC", showCouncilLoc);
        }
        // windowFocusChanged(true) gives the window focus, which the auto-complete field needs
        // before it opens its list.
        screen = Robolectric.buildActivity(LLPGActivity.class, intent).setup().windowFocusChanged(true).get();
        // On a device the window manager makes the window visible; drop-downs show only then.
        ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The short idle lets the visibility change and any work it posts run before the field is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        field = screen.findViewById(R.id.address_search);
    }

    /** The addresses the drop-down shows. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = field.getAdapter();
        // isPopupShowing is checked on every pass, so a hidden pop-up gives an empty list rather
        // than old adapter rows. The cast requires the adapter to hold ADDRESS items.
        for (int i = 0; field.isPopupShowing() && i < adapter.getCount(); i++) {
            rows.add(((ADDRESS) adapter.getItem(i)).getFULLADDRESS());
        }
        return rows;
    }

    private void searchShows(String text, String... addresses) throws InterruptedException {
        field.setText(text);
        // The comparison is exact and in order, so the wait ends only when the reply for this text
        // has replaced every earlier row.
        waitFor(() -> rows().equals(Arrays.asList(addresses)));
    }

    @Test
    public void typingShowsTheCouncilsMatchesAndASecondSearchReplacesThem() throws Exception {
        SessionPrefs.refreshSession(app);
        open("1");
        // The rows change on the main thread, which reads them, and not in the search's background.
        List<Thread> changedOn = new ArrayList<>();
        // The adapter's addresses field is swapped for a list that records the thread calling
        // clear, so the test can see where results are replaced. This depends on the adapter
        // having a field with that name.
        ReflectionHelpers.setField(field.getAdapter(), "addresses", new ArrayList<ADDRESS>() {
            @Override
            public void clear() {
                changedOn.add(Thread.currentThread());
                super.clear();
            }
        });
        // Council 12 is the session's; 5 High Street lies in council 13.
        searchShows("HIGH st", "1 High Street, Ashford, AB1 2CD", "22 High Street, Ashford, AB1 2CE");
        // A second search with a different match must replace the first search's two rows with its
        // one row.
        searchShows("mill", "3 Mill Lane, Ashford, AB1 3GH");
        // Two searches give two clears, each on the test's own thread, which under Robolectric is
        // the main looper's thread.
        assertEquals(Arrays.asList(Thread.currentThread(), Thread.currentThread()), changedOn);
    }

    @Test
    public void choosingARowReturnsTheAddress() throws Exception {
        // No session yet: the search starts one first.
        open(null);
        // Without a session the search has to fetch one first, yet the drop-down must still narrow
        // to the single matching row.
        searchShows("22 high", "22 High Street, Ashford, AB1 2CE");
        // Selecting the first row and completing it does what a tap on that row does, and that
        // ends the screen with a result.
        field.setListSelection(0);
        field.performCompletion();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The delta is 0, so the coordinates must pass through from the stub's reply without
        // rounding.
        assertArrayEquals(new double[]{51.1465, 0.8741}, result.getDoubleArrayExtra("location"), 0);
        assertEquals("22 High Street, Ashford, AB1 2CE", result.getStringExtra("address"));
        // custome_address carries the whole location record, including its property and street
        // reference numbers.
        LOCATION_DATA location = (LOCATION_DATA) result.getSerializableExtra("custome_address");
        assertEquals("100010001022", location.getREPORT_UPRN());
        assertEquals("20001001", location.getREPORT_USRN());
        // The chosen address is also written back into the field.
        assertEquals("22 High Street, Ashford, AB1 2CE", field.getText().toString());
    }

    @Test
    public void aSearchWithNoMatchKeepsThePreviousRows() throws Exception {
        SessionPrefs.refreshSession(app);
        open(null);
        searchShows("mill", "3 Mill Lane, Ashford, AB1 3GH");
        field.setText("nowhere road");
        // The stub stores each address request, so a count of 2 shows the second search reached
        // it, though its reply may not yet be handled.
        waitFor(() -> stub.stored("address").size() == 2);
        // AsyncTasks run one at a time: this one ends after the search has read its reply.
        AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute();
        // FINISHED is set only after onPostExecute runs on the main thread, which waitFor pumps,
        // so by then the search ahead of this task has also finished.
        waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED);
        // The empty reply must not clear the list, so the earlier row is still shown.
        assertEquals(Arrays.asList("3 Mill Lane, Ashford, AB1 3GH"), rows());
    }
}
