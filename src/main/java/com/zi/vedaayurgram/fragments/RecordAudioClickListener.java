package com.zi.vedaayurgram.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * Record audio: closes the options and starts the sound recorder.
 */
class RecordAudioClickListener extends DismissDialogClickListener {

    RecordAudioClickListener(ReportFragment fragment, Dialog dialog) {
        super(fragment, dialog);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        fragment.recordAudio();
    }
}
