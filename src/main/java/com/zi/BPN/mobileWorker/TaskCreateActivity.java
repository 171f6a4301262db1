package com.ZI.BPN.mobileWorker;

import android.os.Bundle;

import com.ZI.BPN.FormHostActivity;
import com.zi.VedaAyurgram.R;

/**
 * The task screen: hosts a form in R.id.content_view.
 */
public class TaskCreateActivity extends FormHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create);
    }
}
