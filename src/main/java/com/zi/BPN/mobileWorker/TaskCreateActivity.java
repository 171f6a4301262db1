package com.ZI.BPN.mobileWorker;

import android.os.Bundle;

import com.ZI.BPN.FormHostActivity;
import com.zi.VedaAyurgram.R;

/**
 * The task screen: hosts the form of the category it is started with (extra category_id, with the
 * stored draft of extra draft_report_index) in R.id.content_view, inside R.id.realtabcontent, where
 * the form's image viewer shows over it. The form's task save ends it with RESULT_OK.
 */
public class TaskCreateActivity extends FormHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create);
        if (savedInstanceState == null) {
            showForm(R.id.content_view, getIntent().getStringExtra("category_id"),
                    getIntent().getIntExtra("draft_report_index", -1)).commit();
        }
    }
}
