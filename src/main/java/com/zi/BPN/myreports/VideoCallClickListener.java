package com.ZI.BPN.myreports;

import android.view.View;

/**
 * The video call button: logs the call for the booking, which then starts it (LogCallTask).
 */
class VideoCallClickListener implements View.OnClickListener {

    final MyAppointmentDetails activity;

    VideoCallClickListener(MyAppointmentDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.new LogCallTask().execute(Long.parseLong(activity.bookingId));
    }
}
