package com.ZI.BPN;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that hosts a report form: it hands the form's clicks (every field and button sends its
 * taps to its host) and the back key on to the listeners the form registers.
 */
public abstract class FormHostActivity extends AppCompatActivity implements View.OnClickListener {

    private FormListener formListener;
    private ReportCallback reportCallback;

    public void setFormListener(FormListener formListener) {
        this.formListener = formListener;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    /** A click on one of the form's fields or buttons. */
    @Override
    public void onClick(View view) {
        if (formListener != null) {
            formListener.onButtonClicked(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (reportCallback != null) {
            reportCallback.openFormList();
        } else {
            super.onBackPressed();
        }
    }
}
