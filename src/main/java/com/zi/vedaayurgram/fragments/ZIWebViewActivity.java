package com.zi.vedaayurgram.fragments;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * Shows the page the server names after a submit (extra "APEX_WEBVIEW").
 */
public class ZIWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("APEX_WEBVIEW"));
    }
}
