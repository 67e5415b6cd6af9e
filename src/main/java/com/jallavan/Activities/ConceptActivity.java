/*
 * Fetches the subject list with the saved token, shows it in a RecyclerView and sends a tapped
 * subject on to the next screen. onCreate binds the views, reads the "type" extra into a field and
 * starts the request. The response callback parses the SubjectList object through
 * initialSubjectData and builds the adapter, whose click callback reads that same type field to
 * pick the target activity. Server-reported errors and transport errors both end in an error
 * snackbar, while a malformed response is only logged and leaves the list empty.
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
import com.jallavan.Adapter.ConceptAdapter;
import com.jallavan.Models.SubjectTestListModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the subject list for the section in the "type" extra; tapping a subject opens its videos
 * for "Video Lectures" and its PDFs for every other type.
 */
public class ConceptActivity extends AppCompatActivity {

    RecyclerView rvConcept;
    List<SubjectTestListModel> subjectTestListModel;
    ImageView ivBack;
    TextView tvHeader;
    /**
     * Section label from the intent; it is shown as the header and passed on unchanged as the
     * "type" extra of the next screen.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.concept_read_activity);

        rvConcept = findViewById(R.id.rvConcept);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once here and reused by the click callback below, so the header and the tap targets
        // always follow the section that opened this screen.
        type = getIntent().getStringExtra("type");
        tvHeader.setText(type);


        loadConcept();
    }

    private void loadConcept() {



        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        // The module is always "ConceptRead" whatever the section type, so every section gets the
        // same subject list; only the screen a tap opens differs.
        params.put("ModultType", "ConceptRead");

        new VolleyRequest(ConceptActivity.this, Urls.GET_SUBJECT_LIST, params, false, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    String error = jsonObjectMain.getString("error");
                    String message = jsonObjectMain.getString("message");

                    // The server signals success with the string "0" in "error"; any other value
                    // shows the server's message instead of a list.
                    if (error.equals("0")) {

                        JSONObject jsonObject = jsonObjectMain.getJSONObject("data");
                        subjectTestListModel = initialSubjectData(jsonObject.getJSONObject("SubjectList"));

                        ConceptAdapter conceptAdapter = new ConceptAdapter(ConceptActivity.this, subjectTestListModel, new ConceptAdapter.onItemClickListener() {
                            @Override
                            public void subject_id(String subjectId) {
                                // This is an exact, case-sensitive match: only "Video Lectures"
                                // goes to videos, and "Class Handouts" or any other label goes to
                                // PdfListActivity, which branches on the same type again.
                                Class<?> next = type.equals("Video Lectures") ? VideoListActivity.class : PdfListActivity.class;
                                startActivity(new Intent(ConceptActivity.this, next).putExtra("type", type).putExtra("subjectId", subjectId));
                            }
                        });
                        rvConcept.setAdapter(conceptAdapter);

                    } else {
                        new SnackBar(ConceptActivity.this, Type.ERROR, message);
                    }

                } catch (JSONException e) {
                    // A missing field or bad JSON is only logged, so no adapter is set and the
                    // list stays blank without a message.
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(ConceptActivity.this, Type.ERROR, response);
            }
        });
    }

    /**
     * Turns each key of SubjectList into one model built from the key and its string value, in the
     * order keys() yields them; for example {"12":"Physics"} gives one model made from "12" and
     * "Physics". An empty object gives an empty list.
     */
    private List<SubjectTestListModel> initialSubjectData(JSONObject jsonObject) {

        List<SubjectTestListModel> data = new ArrayList<>();

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            // Stays null if getString fails, and the model is still added with that null value.
            String keyvalue = null;
            try {
                keyvalue = jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            SubjectTestListModel model_data = new SubjectTestListModel(key, keyvalue);
            data.add(model_data);

        }

        return data;
    }
}
