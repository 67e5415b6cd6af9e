package com.jallavan.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jallavan.R;

/**
 * Reads the video address passed under "videoview"; nothing else is done with it here.
 */
public class RemoteVideo1Activity extends AppCompatActivity {

    String url;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view);

        bundle = this.getIntent().getExtras();
        url = bundle.getString("videoview");

    }
}
