package com.zi.vedaayurgram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * Shows the page the server names after a submit (extra "APEX_WEBVIEW"), such as a payment
 * gateway's page, and keeps its links inside. Leaving it returns the submit's P_RESULT and
 * P_MESSAGE, which the report form shows in its dialog (request 27).
 */
public class ZIWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("APEX_WEBVIEW"));
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("P_RESULT", getIntent().getIntExtra("P_RESULT", 0));
        result.putExtra("P_MESSAGE", getIntent().getStringExtra("P_MESSAGE"));
        setResult(RESULT_OK, result);
        finish();
    }
}
