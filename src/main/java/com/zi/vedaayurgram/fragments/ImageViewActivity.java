package com.zi.vedaayurgram.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

import java.io.File;

/**
 * Shows the image file named by the extra "path", full screen.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view);
        ((ImageView) findViewById(R.id.image_view)).setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("path"))));
    }
}
