package com.ZI.BPN.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;

/**
 * The call screen of an appointment. The conference itself needs the Jitsi Meet SDK, which is
 * not to be had here: this plain screen shows the room, subject and server it was given.
 */
public class VideoAppointmentActivity extends Activity {

    public static final String EXTRA_OPTIONS = "JitsiMeetConferenceOptions";
    public static final String EXTRA_BOOKING_ID = "BOOKING_ID";

    /** Opens the call screen for the booking with the conference options. */
    public static void launch(Context context, JitsiMeetConferenceOptions options, String bookingId) {
        Intent intent = new Intent(context, VideoAppointmentActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        intent.putExtra(EXTRA_BOOKING_ID, bookingId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JitsiMeetConferenceOptions options =
                (JitsiMeetConferenceOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Room: " + options.getRoom() + "\nSubject: " + options.getSubject()
                + "\nServer: " + options.getServerURL());
        setContentView(text);
    }
}
