/*
 * Lists the online test types fetched from TEST_TYPE and routes a tap to the next screen. The
 * fetch runs on every resume. Its TestTypeList object, keyed by test type id, is turned into
 * TestList entries. These are stored in the TestListModel singleton and shown through a new
 * TestListAdapter. A tap records the index in a static field and opens either the subject list
 * (topic and sectional tests) or the status list.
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

import com.jallavan.Adapter.TestListAdapter;
import com.jallavan.Models.TestListModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestListActivity extends AppCompatActivity {

    RecyclerView rvTest;
    ImageView ivBack;
    TextView tvHeader;
    /**
     * Replaced on each successful fetch. The adapter's click positions index into this list, so
     * checkTestList reads the same entries the adapter was built from.
     */
    ArrayList<TestListModel.TestList> testListModelList = new ArrayList<>();
    private TestListModel testListModel;
    /**
     * Index of the last tapped test type, overwritten on every click. Being static, it is shared
     * by all instances of this activity and outlives any one of them.
     */
    public static int TEST_LIST_POSITION = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch, onCreate and onResume both call setDefaults, so two TEST_TYPE requests
        // are sent.
        setDefaults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_test_list);

        initView();
        setDefaults();
        setListener();
    }

    private void initView() {
        rvTest = findViewById(R.id.rvTest);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        // The parsed list is pushed into this singleton after each successful fetch.
        testListModel = TestListModel.getInstance();
    }

    private void setDefaults() {

        tvHeader.setText("Online Test");

        serviceForOnlineTestType();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void serviceForOnlineTestType() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());

        new VolleyRequest(this, Urls.TEST_TYPE, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Codes other than "0" are ignored and the list keeps whatever adapter it had.
                    if (jsonObject.getString("error_code").equals("0")) {

                        JSONObject object = jsonObject.getJSONObject("data");
                        // TestTypeList is a JSON object whose keys are test type ids, not an
                        // array, so it is walked by key in initialTestTypeList.
                        testListModelList = initialTestTypeList(object.getJSONObject("TestTypeList"));
                        testListModel.setTestListArrayList(testListModelList);

                        // A new adapter is built on every successful response, which replaces the
                        // previous one when the list is refetched on resume.
                        TestListAdapter testListAdapter = new TestListAdapter(OnlineTestListActivity.this, testListModelList, new TestListAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The position is stored statically and also passed in the intent
                                // by checkTestList.
                                TEST_LIST_POSITION = position;
                                checkTestList(position);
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
                // On a request error, this activity and those below it in the task are closed and
                // the message is toasted.
                finishAffinity();
                Toast.makeText(OnlineTestListActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Builds one TestList per key of the TestTypeList object. The key becomes the test id and the
     * nested object supplies the other fields.
     */
    private ArrayList<TestListModel.TestList> initialTestTypeList(JSONObject testTypeList) {

        ArrayList<TestListModel.TestList> list = new ArrayList<>();


        Iterator<String> keys = testTypeList.keys();

        while (keys.hasNext()) {
            String testTypeId = keys.next();

            // Declared inside the loop and reset to null for every key, so a failed read never
            // carries a value over from the previous entry.
            String testTypeName = null, courseId = null;
            String totalSection = null, perSectionTime = null, positiveMarkingMcq = null, negativeMarkingMcq = null;
            String positiveMarkingTita = null, negativeMarkingTita = null, hasTimeLimit = null, sectionSwitchingEnabled = null;
            String isSystemDefault = null, isActive = null, branchId = null, userId = null, branchName = null, userName = null;

            // getString throws on a missing key. Fields read before the failure keep their values
            // and later ones stay null, yet the entry is still added. For example, a missing
            // "HasTimeLimit" leaves hasTimeLimit through userName null while the id, name and
            // markings are set.
            try {
                JSONObject keyvalue = testTypeList.getJSONObject(testTypeId);

                testTypeName = keyvalue.getString("TestTypeName");
                courseId = keyvalue.getString("CourseID");
                totalSection = keyvalue.getString("TotalSections");
                perSectionTime = keyvalue.getString("PerSectionTime");
                positiveMarkingMcq = keyvalue.getString("PositiveMarkingMCQ");
                negativeMarkingMcq = keyvalue.getString("NegativeMarkingMCQ");
                positiveMarkingTita = keyvalue.getString("PositiveMarkingTita");
                negativeMarkingTita = keyvalue.getString("NegativeMarkingTita");
                hasTimeLimit = keyvalue.getString("HasTimeLimit");
                sectionSwitchingEnabled = keyvalue.getString("SectionSwitchingEnabled");
                isSystemDefault = keyvalue.getString("IsSystemDefault");
                isActive = keyvalue.getString("IsActive");
                branchId = keyvalue.getString("CreateBranchID");
                userId = keyvalue.getString("CreateUserID");
                branchName = keyvalue.getString("CreateBranchName");
                userName = keyvalue.getString("CreateUserName");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            TestListModel.TestList testList = new TestListModel.TestList();

            // The id comes from the key itself, so it is set even when the nested object could not
            // be read at all.
            testList.setTestId(testTypeId);
            testList.setTestName(testTypeName);
            testList.setCourseId(courseId);
            testList.setTotalSection(totalSection);
            testList.setPerSectionTime(perSectionTime);
            testList.setPositiveMarkingMcq(positiveMarkingMcq);
            testList.setNegativeMarkingMcq(negativeMarkingMcq);
            testList.setPositiveMarkingTita(positiveMarkingTita);
            testList.setNegativeMarkingTita(negativeMarkingTita);
            testList.setHasTimeLimit(hasTimeLimit);
            testList.setSectionSwitchingEnabled(sectionSwitchingEnabled);
            testList.setIsSystemDefault(isSystemDefault);
            testList.setIsActive(isActive);
            testList.setBranchId(branchId);
            testList.setUserId(userId);
            testList.setBranchName(branchName);
            testList.setUserName(userName);

            list.add(testList);
        }

        return list;
    }

    // Topic and sectional tests are grouped by subject; all others go straight to the status list
    private void checkTestList(int position) {
        if (testListModelList.get(position).getTestName().equalsIgnoreCase("Topic Tests")
                || testListModelList.get(position).getTestName().equalsIgnoreCase("Sectional Tests")) {
            // The two targets use different extra keys for the index, "position" here and
            // "test_position" below, and different "test_type" values.
            startActivity(new Intent(OnlineTestListActivity.this, OnlineTestSubjectListActivity.class).putExtra("position", position).putExtra("test_type", "subject_list"));
        } else {
            startActivity(new Intent(OnlineTestListActivity.this, OnlineTestStatusListActivity.class).putExtra("test_position", position).putExtra("test_type", "status_list"));
        }
    }
}
