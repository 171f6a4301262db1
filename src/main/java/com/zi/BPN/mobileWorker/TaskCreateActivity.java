package com.ZI.BPN.mobileWorker;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ZI.BPN.FormListener;
import com.ZI.BPN.ReportCallback;
import com.zi.VedaAyurgram.R;

/**
 * The task screen: hosts a form in R.id.content_view and forwards the form's clicks and the back
 * key to the form's listeners.
 */
public class TaskCreateActivity extends AppCompatActivity implements View.OnClickListener {

    private FormListener formListener;
    private ReportCallback reportCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create);
    }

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
