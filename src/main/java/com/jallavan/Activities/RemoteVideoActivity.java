/*
 * Reads the stream address and title from the intent, attaches playback controls, and starts
 * playback as soon as the screen is created.
 */
package com.jallavan.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jallavan.R;

/**
 * Plays the video address passed under "videoview", with "subjectName" as the header.
 */
public class RemoteVideoActivity extends AppCompatActivity {

    String url;
    Bundle bundle;
    VideoView videoView;
    ImageView ivBack;
    TextView tvHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);

        // Extras are read before the views are bound; OnlineClassActivity supplies both keys.
        bundle = this.getIntent().getExtras();
        url = bundle.getString("videoview");

        videoView = findViewById(R.id.videoView);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falls back to "Video" when no subjectName extra was passed.
        tvHeader.setText(bundle.getString("subjectName", "Video"));

        // MediaController supplies the play, pause and seek controls shown over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        // start is called straight after setVideoURI; VideoView begins playing once the stream has
        // been prepared.
        videoView.start();
    }
}
