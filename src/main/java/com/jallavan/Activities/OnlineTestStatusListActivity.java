/*
 * Lists the individual tests under one subject, section or full-length test type, and routes each
 * row's two buttons to the matching next screen. setDefaults reads the intent's positions and
 * resolves the header and the test type id from the shared TestListModel and TopicTestListModel
 * singletons. It then picks one of two requests, and both responses are parsed by
 * initialFullLengthTestList into TestDetails objects that back a TestListNameAdapter. The
 * positions are used directly as indexes, so both singletons must already hold lists filled by
 * earlier screens. Because onResume repeats setDefaults, the list is fetched again whenever the
 * screen returns to the front.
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

import com.android.volley.Request;

import com.jallavan.Adapter.TestListNameAdapter;
import com.jallavan.Models.TestDetailsModel;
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

public class OnlineTestStatusListActivity extends AppCompatActivity {

    RecyclerView rvTest;
    Bundle bundle;
    ImageView ivBack;
    TextView tvHeader;
    private TopicTestListModel topicTestListModel;
    private TestListModel testListModel;
    private TestDetailsModel testDetailsModel;

    /**
     * Backs the adapter and is replaced wholesale by each response. The click handlers read it at
     * click time, so a row position refers to the most recently parsed list.
     */
    ArrayList<TestDetailsModel.TestDetails> testDetailsModelList = new ArrayList<TestDetailsModel.TestDetails>();
    private String testType;
    private int subjectPosition;
    private int testPosition;
    /**
     * Set from the chosen test type in setDefaults and sent with both requests.
     */
    private String testTypeId = "";
    /**
     * Only assigned on the subject_list path; on the full-length path it is not used.
     */
    private String subjectId = "";
    private String testTypeName = "";

    /**
     * On first launch this runs right after onCreate, so setDefaults, and with it a request,
     * happens twice. Later calls refetch the list after returning from a launched test screen, so
     * taken and complete flags stay current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDefaults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_status_list);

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
        testDetailsModel = TestDetailsModel.getInstance();
    }

    /**
     * Precondition: the test_type extra must be present, because it is dereferenced without a null
     * check. Both positions must also be valid indexes into the singleton lists, or get throws
     * IndexOutOfBoundsException. Missing int extras default to 0, which selects the first entry.
     */
    private void setDefaults() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            testPosition = getIntent().getIntExtra("test_position", 0);
            testType = getIntent().getStringExtra("test_type");
            subjectPosition = getIntent().getIntExtra("position", 0);
        }

        // The header comes from the subject list even on the full-length path, so that list must
        // be non-empty there too.
        tvHeader.setText(topicTestListModel.getTopicTestArrayList().get(subjectPosition).getSubjectListName());
        testTypeId = testListModel.getTestListArrayList().get(testPosition).getTestId();
        testTypeName = testListModel.getTestListArrayList().get(testPosition).getTestName();

        // Only subject_list, ignoring case, takes the per-subject request; any other test_type
        // value falls through to the full-length request.
        if (testType.equalsIgnoreCase("subject_list")) {
            subjectId = topicTestListModel.getTopicTestArrayList().get(subjectPosition).getSubjectId();
            serviceForTestStatus();
        } else {
            serviceForFullLengthTest();
        }

    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * GET request carrying the token and the test type id in the query string. Unlike
     * serviceForTestStatus, it does not publish the parsed list to TestDetailsModel.
     */
    private void serviceForFullLengthTest() {
        new VolleyRequest(this, Urls.TEST_FULL_LENGTH_LIST + "Token=" + Prefs.with(this).getToken() + "&TestTypeID=" + testTypeId, Request.Method.GET, null, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any error_code other than "0" leaves the previous adapter in place and shows
                    // nothing. A JSONException from a missing key is only logged.
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // If TestList is absent, getJSONObject throws, and the catch below skips
                        // the adapter update entirely.
                        testDetailsModelList = initialFullLengthTestList(object.getJSONObject("TestList"));

                        // Defaults to true. getBoolean throws when the key is absent or not a
                        // boolean, and the empty catch keeps that default.
                        boolean HasPermission = true;
                        try {
                            HasPermission = object.getBoolean("HasPermission");
                        } catch (Exception e) {
                        }

                        final TestListNameAdapter testListNameAdapter = new TestListNameAdapter(OnlineTestStatusListActivity.this, HasPermission, testDetailsModelList, new TestListNameAdapter.OnItemClickListener() {

                            // A test not yet taken, or taken but with IsComplete "0", leads to the
                            // instructions screen; only a finished test opens the solution view.
                            // For example, IsTestTaken "1" with IsComplete "0" goes back through
                            // instructions.
                            @Override
                            public void onBtn1Click(int position) {
                                if (testDetailsModelList.get(position).getIsTestTaken().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else if (testDetailsModelList.get(position).getIsComplete().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestSolutionActivity.class).putExtra("test_details", testDetailsModelList.get(position)));
                                }
                            }

                            // Uses the same first two branches as onBtn1Click, but a finished test
                            // opens the scorecard instead of the solutions.
                            @Override
                            public void onBtn2Click(int position) {
                                if (testDetailsModelList.get(position).getIsTestTaken().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else if (testDetailsModelList.get(position).getIsComplete().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestScorecardActivity.class).putExtra("test_details", testDetailsModelList.get(position)));
                                }
                            }
                        });
                        rvTest.setAdapter(testListNameAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // finishAffinity closes this activity and those below it in the task, then the
                // toast shows the error text.
                finishAffinity();
                Toast.makeText(OnlineTestStatusListActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The scope key depends on the test type name: "Sectional Tests" sends SectionID, and "Topic
     * Tests" sends SubjectID. Any other name sends neither, so only the token and the type id go
     * out.
     */
    private void serviceForTestStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        params.put("TestTypeID", testTypeId);
        if (testTypeName.equalsIgnoreCase("Sectional Tests"))
            params.put("SectionID", subjectId);
        else if (testTypeName.equalsIgnoreCase("Topic Tests"))
            params.put("SubjectID", subjectId);

        new VolleyRequest(this, Urls.GET_TEST_LIST, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        testDetailsModelList = initialFullLengthTestList(object.getJSONObject("TestList"));
                        // Publishes the list to the shared TestDetailsModel singleton; the
                        // full-length path skips this step.
                        testDetailsModel.setTestDetailsArrayList(testDetailsModelList);

                        boolean HasPermission = true;
                        try {
                            HasPermission = object.getBoolean("HasPermission");
                        } catch (Exception e) {
                        }

                        final TestListNameAdapter testListNameAdapter = new TestListNameAdapter(OnlineTestStatusListActivity.this,HasPermission, testDetailsModelList, new TestListNameAdapter.OnItemClickListener() {

                            @Override
                            public void onBtn1Click(int position) {
                                if (testDetailsModelList.get(position).getIsTestTaken().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else if (testDetailsModelList.get(position).getIsComplete().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestSolutionActivity.class).putExtra("test_details", testDetailsModelList.get(position)));
                                }
                            }

                            @Override
                            public void onBtn2Click(int position) {
                                if (testDetailsModelList.get(position).getIsTestTaken().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else if (testDetailsModelList.get(position).getIsComplete().equalsIgnoreCase("0")) {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestInstructions.class).putExtra("test_details", testDetailsModelList.get(position)));
                                } else {
                                    startActivity(new Intent(OnlineTestStatusListActivity.this, OnlineTestScorecardActivity.class).putExtra("test_details", testDetailsModelList.get(position)));
                                }
                            }
                        });
                        rvTest.setAdapter(testListNameAdapter);
                        // After the new adapter is attached, a redraw is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                testListNameAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                finishAffinity();
                Toast.makeText(OnlineTestStatusListActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Converts a JSON object keyed by test id into one TestDetails per key, using the key as the
     * test id. Each value is expected to be an object with sixteen string fields. getString throws
     * at the first missing field, so fields read before it keep their values, the rest stay null,
     * and the entry is still added. A value that is not an object yields an entry holding only the
     * id.
     */
    private ArrayList<TestDetailsModel.TestDetails> initialFullLengthTestList(JSONObject testList) {

        ArrayList<TestDetailsModel.TestDetails> list = new ArrayList<>();

        Iterator<String> iter = testList.keys();

        while (iter.hasNext()) {

            String key = iter.next();
            // Overwrites the activity field with each key, so after parsing it holds the last key
            // iterated. setDefaults reloads it from TestListModel before every request.
            testTypeId = key;
            // All locals start null for each key, so a failed read cannot carry a value over from
            // the previous test.
            String testType = null, testName=null, hasTimeLimit=null, isTestTaken=null, isComplete=null,fromDate=null, toDate=null, isTestActivated=null, isFree=null, branchId=null, userId=null, branchName=null,userName=null, studentTestId=null, totalRequiredQuestion=null, totalAddedQuestion=null;
            try {

                JSONObject keyvalue = testList.getJSONObject(key);
                testType = keyvalue.getString("TestType");
                testName = keyvalue.getString("TestName");
                hasTimeLimit = keyvalue.getString("HasTimeLimit");
                isTestTaken = keyvalue.getString("IsTestTaken");
                isComplete = keyvalue.getString("IsComplete");
                fromDate = keyvalue.getString("FromDate");
                toDate = keyvalue.getString("ToDate");
                isTestActivated = keyvalue.getString("IsTestActivated");
                isFree = keyvalue.getString("IsFree");
                branchId = keyvalue.getString("CreateBranchID");
                userId = keyvalue.getString("CreateUserID");
                branchName = keyvalue.getString("CreateBranchName");
                userName = keyvalue.getString("CreateUserName");
                studentTestId = keyvalue.getString("StudentTestID");
                totalRequiredQuestion = keyvalue.getString("TotalRequiredQuestions");
                totalAddedQuestion = keyvalue.getString("TotalAddedQuestions");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            TestDetailsModel.TestDetails testDetails = new TestDetailsModel.TestDetails();
            testDetails.setTestId(testTypeId);
            testDetails.setTestType(testType);
            testDetails.setTestName(testName);
            testDetails.setHasTimeLimit(hasTimeLimit);
            testDetails.setIsTestTaken(isTestTaken);
            testDetails.setIsComplete(isComplete);
            testDetails.setFromDate(fromDate);
            testDetails.setToDate(toDate);
            testDetails.setIsTestActivated(isTestActivated);
            testDetails.setIsFree(isFree);
            testDetails.setBranchId(branchId);
            testDetails.setUserId(userId);
            testDetails.setBranchName(branchName);
            testDetails.setUserName(userName);
            testDetails.setStudentTestId(studentTestId);
            testDetails.setTotalRequiredQuestion(totalRequiredQuestion);
            testDetails.setTotalAddedQuestion(totalAddedQuestion);

            list.add(testDetails);
        }
        return list;
    }
}
