package com.ZI.BPN.appointment;

import android.app.Activity;

/**
 * The incoming-call screen. The appointment details only build an intent to it.
 */
public class VideoCallingActivity extends Activity {
}
