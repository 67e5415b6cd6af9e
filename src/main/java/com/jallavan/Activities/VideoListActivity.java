/*
 * Loads the video lectures of the subject given in the "subjectId" extra and shows them in a
 * RecyclerView. onCreate binds the views, reads the extras and calls loadVideos, which posts the
 * token and subject ID. On success initialVideoData turns the VideoLecturesList array into models,
 * and the adapter receives them together with the server's HasPermission flag. A tap on an item
 * hands its URL and subject name to RemoteVideoActivity, while server and transport errors show an
 * error snackbar.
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
import com.jallavan.Adapter.VideoListAdapter;
import com.jallavan.Models.VideoListModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {

    RecyclerView rvVideo;
    List<VideoListModel> videoListModels;
    Bundle bundle;
    /**
     * type is read from the extras but not used for the request or the display; subjectId alone
     * selects the videos.
     */
    String type, subjectId;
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

        tvHeader.setText("Video List");

        bundle = this.getIntent().getExtras();
        type = bundle.getString("type");
        subjectId = bundle.getString("subjectId");

        loadVideos();
    }

    private void loadVideos() {

        String url;

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        params.put("SubjectID", subjectId);
        // The endpoint is fixed; unlike PdfListActivity there is no branch on type.
        url = Urls.GET_VIDEO_LECTURE;

        new VolleyRequest(VideoListActivity.this, url, params, false, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    String error = jsonObjectMain.getString("error");
                    String message = jsonObjectMain.getString("message");

                    // Only the string "0" counts as success; anything else shows the server's
                    // message and leaves the list unset.
                    if (error.equals("0")) {

                        JSONObject jsonObject = jsonObjectMain.getJSONObject("data");
                        videoListModels = initialVideoData(jsonObject.getJSONArray("VideoLecturesList"));
                        // Passed to the adapter with the list; what it controls is decided in the
                        // adapter.
                        boolean has_permision = jsonObject.getBoolean("HasPermission");

                        VideoListAdapter videoListAdapter = new VideoListAdapter(VideoListActivity.this, has_permision, videoListModels, new VideoListAdapter.onItemClickListener() {
                            @Override
                            public void videoUrl(String url,String subjectName) {
                                startActivity(new Intent(VideoListActivity.this, RemoteVideoActivity.class).putExtra("videoview", url).putExtra("subjectName",subjectName));

                            }
                        });
                        rvVideo.setAdapter(videoListAdapter);

                    } else {
                        new SnackBar(VideoListActivity.this, Type.ERROR, message);
                    }

                } catch (JSONException e) {
                    // Bad or incomplete top-level JSON is only logged: no adapter is set and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(VideoListActivity.this, Type.ERROR, response);
            }
        });
    }


    /**
     * Builds one model per array entry in array order; id is an int and the rest, Priority
     * included, are read as strings. An entry missing a field is logged and skipped so later
     * entries still load, and an empty array gives an empty list.
     */
    private List<VideoListModel> initialVideoData(JSONArray jsonArray) {

        List<VideoListModel> data = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);

                VideoListModel videoListModel = new VideoListModel(obj.getInt("id"), obj.getString("SubjectID"), obj.getString("SubjectName"), obj.getString("VideoTitle"),
                        obj.getString("Description"), obj.getString("VideoURL"), obj.getString("IsFree")
                        , obj.getString("Priority"), obj.getString("CreateBranchID"), obj.getString("CreateUserID"),
                        obj.getString("CreateBranchName"), obj.getString("CreateUserName"), obj.getString("CreateDate"));
                data.add(videoListModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

}
