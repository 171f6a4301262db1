/*
 * Plays the video whose path or address arrives in the VIDEO_URL extra, as soon as the screen
 * opens.
 */
package com.ZI.BPN;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zi.VedaAyurgram.R;

/**
 * Plays the video file named by the extra "VIDEO_URL".
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView video = findViewById(R.id.video_view);
        video.setVideoPath(getIntent().getStringExtra("VIDEO_URL"));
        // VideoView holds this start request until the media is prepared, then begins playback.
        video.start();
    }
}
