/*
 * Shows the scorecard of one finished test. The test's details arrive as the "test_details" extra
 * and supply its id, name and required question count. TEST_SCORECARD returns the totals, and the
 * incorrect count and final marks are derived from them. Its StudentTestResults object, keyed by
 * result id, fills the per-section list through StudentTestResultAdapter. The request is sent once
 * from onCreate, after setDefaults has read the extra it depends on.
 */
package com.jallavan.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chootdev.csnackbar.Type;
import com.jallavan.Adapter.StudentTestResultAdapter;
import com.jallavan.Models.StudentTestResultModel;
import com.jallavan.Models.TestDetailsModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestScorecardActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvHeader;
    private TextView tv_exam_name, tv_total_ques, tv_ques_attempt, tv_correct_answer, tv_incorrect_answers, tv_marks_received, tv_negative_marks, tv_final_marks;
    private RecyclerView rv_scorecard;
    Bundle bundle;
    /**
     * Replaced with the parsed section results on each successful response.
     */
    private ArrayList<StudentTestResultModel.TestResult> testResultArrayList = new ArrayList<>();
    private StudentTestResultModel studentTestResultModel;
    private TestDetailsModel.TestDetails testDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_scorecard);



        initView();
        setDefaults();
        setListener();

        // Must follow setDefaults, because the request reads the TestID from testDetailsModel.
        serviceForTestScorecard();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_total_ques = findViewById(R.id.tv_total_ques);
        tv_ques_attempt = findViewById(R.id.tv_ques_attempt);
        tv_correct_answer = findViewById(R.id.tv_correct_answer);
        tv_incorrect_answers = findViewById(R.id.tv_incorrect_answers);
        tv_marks_received = findViewById(R.id.tv_marks_received);
        tv_negative_marks = findViewById(R.id.tv_negative_marks);
        tv_final_marks = findViewById(R.id.tv_final_marks);
        rv_scorecard = findViewById(R.id.rv_scorecard);
    }

    private void setDefaults() {
        tvHeader.setText("Test Scorecard");

        bundle = getIntent().getExtras();

        if (bundle!=null){
            testDetailsModel = (TestDetailsModel.TestDetails) getIntent().getSerializableExtra("test_details");
        }

    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void serviceForTestScorecard() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        // The id comes from the intent's model, not from any field of this screen.
        params.put("TestID", testDetailsModel.getTestId());

        new VolleyRequest(this, Urls.TEST_SCORECARD, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("error_code").equals("0")) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        // The exam name and total question count come from the intent's model;
                        // every other figure below comes from the response.
                        tv_exam_name.setText(testDetailsModel.getTestName());
                        tv_total_ques.setText(testDetailsModel.getTotalRequiredQuestion());
                        tv_ques_attempt.setText(jsonObject1.getString("TotalAttempted"));
                        tv_correct_answer.setText(jsonObject1.getString("TotalCorrectAnswers"));

                        // Derived rather than read: for example, 40 attempted and 31 correct gives
                        // 9 incorrect. Both values must parse as integers.
                        int incorrect_answer = Integer.parseInt(jsonObject1.getString("TotalAttempted")) - Integer.parseInt(jsonObject1.getString("TotalCorrectAnswers"));
                        tv_incorrect_answers.setText(String.valueOf(incorrect_answer));

                        tv_marks_received.setText(jsonObject1.getString("TotalMarks"));
                        tv_negative_marks.setText(jsonObject1.getString("TotalNegativeMarks"));

                        // The final score is marks minus negative marks, for example 60 - 8 = 52,
                        // or 12.5 - 0.75 = 11.75 for decimal marks.
                        BigDecimal final_marks = new BigDecimal(jsonObject1.getString("TotalMarks")).subtract(new BigDecimal(jsonObject1.getString("TotalNegativeMarks")));
                        // BigDecimal keeps the subtraction exact in decimal. toPlainString avoids
                        // exponent form: a result of 1E+2 prints as "100", not "1E+2".
                        tv_final_marks.setText(final_marks.toPlainString());

                        testResultArrayList = initialTestResult(jsonObject1.getJSONObject("StudentTestResults"));

                        // A fresh model is created on each response to hold the parsed section
                        // results.
                        studentTestResultModel = new StudentTestResultModel();
                        studentTestResultModel.setTestResultArrayList(testResultArrayList);

                        StudentTestResultAdapter studentTestResultAdapter = new StudentTestResultAdapter(OnlineTestScorecardActivity.this, testResultArrayList);
                        rv_scorecard.setAdapter(studentTestResultAdapter);

                    } else {
                        // A non-zero error_code shows the server's "message" in an error snack
                        // bar.
                        new SnackBar(OnlineTestScorecardActivity.this, Type.ERROR, jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    // Any exception, including a NumberFormatException from the incorrect count,
                    // stops filling at that point. Views already set keep their new text.
                    e.printStackTrace();
                }

            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // Unlike the test list and instructions screens, a request error keeps this screen
                // open and only shows a snack bar.
                new SnackBar(OnlineTestScorecardActivity.this, Type.ERROR, response);
            }
        });

    }

    /**
     * Builds one TestResult per key of the StudentTestResults object, using the key as the result
     * id.
     */
    private ArrayList<StudentTestResultModel.TestResult> initialTestResult(JSONObject jsonObject1) {

        ArrayList<StudentTestResultModel.TestResult> testResultArrayList = new ArrayList<>();

        Iterator<String> keys = jsonObject1.keys();

        while (keys.hasNext()) {

            String resultKey = keys.next();

            StudentTestResultModel.TestResult testResult = new StudentTestResultModel.TestResult();

            JSONObject jsonObject2 = null;

            try {
                // add is the last step inside the try, so an entry with any missing field is
                // dropped entirely, together with the result id already set on it.
                jsonObject2 = jsonObject1.getJSONObject(resultKey);

                testResult.setResultId(resultKey);
                testResult.setTotalQuestion(jsonObject2.getString("TotalQuestions"));
                testResult.setTotalAnswered(jsonObject2.getString("TotalAnswered"));
                testResult.setTotalCorrect(jsonObject2.getString("TotalCorrect"));
                testResult.setTotalIncorrect(jsonObject2.getString("TotalInCorrect"));
                testResult.setTotalMarks(jsonObject2.getString("TotalMarks"));
                testResult.setTotalNegativeMarks(jsonObject2.getString("TotalNegativeMarks"));
                // The response key "TestSectionPercentile" is stored as the section percentile.
                testResult.setTotalSectionPercentile(jsonObject2.getString("TestSectionPercentile"));

                testResultArrayList.add(testResult);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return testResultArrayList;
    }
}
