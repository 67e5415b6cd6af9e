/*
 * Requests the online class list with the saved token and shows it in rvVideo. Gson maps the whole
 * reply onto OnlineClassModel, which the adapter receives as is. A tapped row hands its address
 * and name back through the adapter's callback, and this screen opens RemoteVideoActivity with
 * them. A server-side error or a failed request shows as a long toast through SnackBar.
 */
package com.jallavan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chootdev.csnackbar.Type;
import com.google.gson.Gson;
import com.jallavan.Adapter.OnlineClassListAdapter;
import com.jallavan.Models.OnlineClassModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.HashMap;

/**
 * Lists the online classes and plays the chosen one in the remote player.
 */
public class OnlineClassActivity extends AppCompatActivity {

    RecyclerView rvVideo;
    ImageView ivBack;
    TextView tvHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_video_activity);
        rvVideo = findViewById(R.id.rvVideo);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvHeader.setText("Online Classes");

        loadOnlineClass();
    }

    private void loadOnlineClass() {
        HashMap<String, String> params = new HashMap<>();
        // The server expects the saved session token under the key "Token".
        params.put("Token", Prefs.with(this).getToken());

        new VolleyRequest(OnlineClassActivity.this, Urls.GET_ONLINE_CLASS, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                // The field names in OnlineClassModel decide which keys of the reply are read.
                OnlineClassModel onlineClassModel = new Gson().fromJson(response, OnlineClassModel.class);
                // error is compared as a number here, unlike the string compare against "0" in
                // BSchoolActivity.
                if (onlineClassModel.getError() == 0) {
                    OnlineClassListAdapter onlineClassListAdapter = new OnlineClassListAdapter(OnlineClassActivity.this, onlineClassModel, new OnlineClassListAdapter.onItemClickListener() {
                        @Override
                        public void videoUrl(String url, String name) {
                            // The keys "videoview" and "subjectName" must match what
                            // RemoteVideoActivity reads.
                            startActivity(new Intent(OnlineClassActivity.this, RemoteVideoActivity.class).putExtra("videoview", url).putExtra("subjectName", name));
                        }
                    });
                    rvVideo.setAdapter(onlineClassListAdapter);
                } else {
                    new SnackBar(OnlineClassActivity.this, Type.ERROR, onlineClassModel.getMessage());
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // The error listener's text is shown as received.
                new SnackBar(OnlineClassActivity.this, Type.ERROR, response);
            }
        });
    }
}
