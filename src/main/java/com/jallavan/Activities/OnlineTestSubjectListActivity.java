/*
 * Shows the subjects or sections available under one test type and opens the per-item test list on
 * click. setDefaults takes the test type index from the position extra and reads that type's name
 * from the TestListModel singleton for the header. The name "Topic Tests", ignoring case, selects
 * the subject request; any other name selects the section request. Both responses map an id to a
 * display name and are turned into TopicTest items. These are stored in the TopicTestListModel
 * singleton, which OnlineTestStatusListActivity later indexes by the clicked position.
 */
package com.jallavan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavan.Adapter.TopicTestListAdapter;
import com.jallavan.Models.TestListModel;
import com.jallavan.Models.TopicTestListModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestSubjectListActivity extends AppCompatActivity {

    RecyclerView rvTest;
    ImageView ivBack;
    TextView tvHeader;
    private Bundle bundle;
    private TopicTestListModel topicTestListModel;
    private TestListModel testListModel;
    private int testPosition;
    private String testType;

    /**
     * Replaced by each successful response; a new adapter is built around the new list instead of
     * notifying the old one.
     */
    ArrayList<TopicTestListModel.TopicTest> topicTestListModelList = new ArrayList<TopicTestListModel.TopicTest>();

    /**
     * Repeats setDefaults so the list is refetched every time the screen comes back to the front,
     * including right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDefaults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_subject_list);

        initView();
        setDefaults();
        setListener();
    }

    private void initView() {
        rvTest = findViewById(R.id.rvTest);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);

        testListModel = TestListModel.getInstance();
        topicTestListModel = TopicTestListModel.getInstance();
    }

    /**
     * The incoming position extra is the test type index, defaulting to 0, and test_type is
     * forwarded unchanged. The position must be valid for the TestListModel list, or get throws.
     */
    private void setDefaults() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            testPosition = getIntent().getIntExtra("position", 0);
            testType = getIntent().getStringExtra("test_type");
        }
        tvHeader.setText(testListModel.getTestListArrayList().get(testPosition).getTestName());

        if (testListModel.getTestListArrayList().get(testPosition).getTestName().equalsIgnoreCase("Topic Tests"))
            serviceForTopicTest();
        else
            serviceForSectionalTest();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void serviceForSectionalTest() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());

        // Only the token is sent, so the section list is not narrowed by test type.
        new VolleyRequest(this, Urls.TEST_SECTIONAL_LIST, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Stored in the singleton before the adapter is built, because the next
                        // screen reads its header and subject id from this list by index.
                        topicTestListModelList = initialSectionalTestList(object.getJSONObject("SectionList"));
                        topicTestListModel.setTopicTestArrayList(topicTestListModelList);

                        final TopicTestListAdapter testListAdapter = new TopicTestListAdapter(OnlineTestSubjectListActivity.this, topicTestListModelList, new TopicTestListAdapter.OnItemClickListener() {

                            @Override
                            public void onClick(int position) {
                                // The clicked row goes out as position, and this screen's test
                                // type index goes out as test_position, matching the keys
                                // OnlineTestStatusListActivity reads.
                                OnlineTestSubjectListActivity.this.startActivity(new Intent(OnlineTestSubjectListActivity.this, OnlineTestStatusListActivity.class).putExtra("position", position).putExtra("test_type", testType).putExtra("test_position", testPosition));
                            }
                        });
                        rvTest.setAdapter(testListAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // finishAffinity closes this activity and those below it in the task, then the
                // server's text is toasted.
                finishAffinity();
                Toast.makeText(OnlineTestSubjectListActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each key is a section id and its value the display name. A value that cannot be read as a
     * string leaves the name empty but still adds the item, so the row count equals the key count.
     */
    private ArrayList<TopicTestListModel.TopicTest> initialSectionalTestList(JSONObject sectionList) {

        ArrayList<TopicTestListModel.TopicTest> list = new ArrayList<>();

        Iterator<String> iter = sectionList.keys();

        while (iter.hasNext()) {

            String sectionTestId = iter.next();
            String subjectName = "";
            try{
                subjectName =sectionList.getString(sectionTestId);
            }catch (Exception e){
                e.printStackTrace();
            }

            TopicTestListModel.TopicTest topicTest = new TopicTestListModel.TopicTest();
            topicTest.setSubjectId(sectionTestId);
            topicTest.setSubjectListName(subjectName);

            list.add(topicTest);
        }
        return list;
    }

    private void serviceForTopicTest() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());

        // Same flow as serviceForSectionalTest, but against the subject endpoint and the
        // SubjectList key.
        new VolleyRequest(this, Urls.TEST_SUBJECT_LIST, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        topicTestListModelList = initialTopicTestList(object.getJSONObject("SubjectList"));
                        topicTestListModel.setTopicTestArrayList(topicTestListModelList);

                        final TopicTestListAdapter testListAdapter = new TopicTestListAdapter(OnlineTestSubjectListActivity.this, topicTestListModelList, new TopicTestListAdapter.OnItemClickListener() {

                            @Override
                            public void onClick(int position) {
                                OnlineTestSubjectListActivity.this.startActivity(new Intent(OnlineTestSubjectListActivity.this, OnlineTestStatusListActivity.class).putExtra("position", position).putExtra("test_type", testType).putExtra("test_position", testPosition));
                            }
                        });
                        rvTest.setAdapter(testListAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                finishAffinity();
                Toast.makeText(OnlineTestSubjectListActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same mapping as initialSectionalTestList, with subject ids as keys. An empty object yields
     * an empty list and therefore an empty screen.
     */
    private ArrayList<TopicTestListModel.TopicTest> initialTopicTestList(JSONObject topicTestList) {

        ArrayList<TopicTestListModel.TopicTest> list = new ArrayList<>();

        Iterator<String> iter = topicTestList.keys();

        while (iter.hasNext()) {

            String subjectId = iter.next();
            String subjectName = "";
            try{
                subjectName =topicTestList.getString(subjectId);
            }catch (Exception e){
                e.printStackTrace();
            }

            TopicTestListModel.TopicTest topicTest = new TopicTestListModel.TopicTest();
            topicTest.setSubjectId(subjectId);
            topicTest.setSubjectListName(subjectName);

            list.add(topicTest);
        }
        return list;
    }
}
