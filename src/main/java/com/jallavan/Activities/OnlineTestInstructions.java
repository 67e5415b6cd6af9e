/*
 * Shows the instructions screen for one test and starts it once the server agrees. The test
 * details come in the intent under "test_details". They are read again on every resume, and they
 * decide whether the button says Start or Resume. A tap first asks TEST_CHECK_ACTIVE whether the
 * test is active. If it is not, TEST_SET_ACTIVE is called before the same details are handed to
 * OnlineTestActivity and this screen is finished.
 */
package com.jallavan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavan.Models.TestDetailsModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.HashMap;

import org.json.JSONObject;

public class OnlineTestInstructions extends AppCompatActivity {

    private TextView tvHeader;
    private ImageView ivBack;
    private Button btn_start;
    Bundle bundle;
    /**
     * Filled from the "test_details" extra in setDefaults. Both server requests read their TestID
     * from it, and it is forwarded unchanged to OnlineTestActivity.
     */
    private TestDetailsModel.TestDetails testDetailsModel;

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onResume right after onCreate, so on first display setDefaults runs twice.
        // That costs nothing, since it only re-reads extras and sets text.
        setDefaults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_instructions);

        initView();
        setDefaults();
        setListener();
    }

    private void initView() {
        tvHeader = findViewById(R.id.tvHeader);
        ivBack = findViewById(R.id.ivBack);
        btn_start = findViewById(R.id.btn_start);
    }

    private void setDefaults() {
        bundle = getIntent().getExtras();

        if (bundle!=null){
            testDetailsModel = (TestDetailsModel.TestDetails) getIntent().getSerializableExtra("test_details");
        }

        tvHeader.setText("Test Instructions");

        // Only the exact string "1" counts as taken; any other value, for example "0", labels the
        // button Start Test.
        if (testDetailsModel.getIsTestTaken().equals("1")){
            btn_start.setText("Resume Test");
        }else {
            btn_start.setText("Start Test");
        }

    }

    private void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click never opens the test directly; the server's active state is always
                // checked first.
                serviceForIsTestActive();
            }
        });

    }

    private void serviceForIsTestActive() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        params.put("TestID", testDetailsModel.getTestId());

        new VolleyRequest(this, Urls.TEST_CHECK_ACTIVE, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Only error_code "0" moves on. Other codes, and parse exceptions caught
                    // below, leave this screen open with nothing shown to the user.
                    if (jsonObject.getString("error_code").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (object.getBoolean("IsTestActive")){
                            startActivity(new Intent(OnlineTestInstructions.this,
                                    OnlineTestActivity.class).putExtra("test_details", testDetailsModel));
                            // Finishing takes the instructions off the back stack, so leaving the
                            // test does not return here.
                            finish();
                        }else {
                            // Test is not active yet, activate it before starting
                            serviceForActiveTest();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // finishAffinity closes this activity and those beneath it in the task, then the
                // error text is shown as a long toast.
                finishAffinity();
                Toast.makeText(OnlineTestInstructions.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Marks the test active on the server and then opens it. It is reached only when the check
     * reported IsTestActive as false.
     */
    private void serviceForActiveTest() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        params.put("TestID", testDetailsModel.getTestId());

        new VolleyRequest(this, Urls.TEST_SET_ACTIVE, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Success here is judged by error_code alone; nothing in the response's data
                    // is read.
                    if (jsonObject.getString("error_code").equals("0")) {

                        startActivity(new Intent(OnlineTestInstructions.this, OnlineTestActivity.class).putExtra("test_details", testDetailsModel));
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // Request errors are handled the same way as in the active check.
                finishAffinity();
                Toast.makeText(OnlineTestInstructions.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }
}
