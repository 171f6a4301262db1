package com.ZI.BPN;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * The mobile worker's screen: its content, and the images a form opens, go into R.id.content_frame.
 */
public class MobileWorkerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_worker);
    }
}
