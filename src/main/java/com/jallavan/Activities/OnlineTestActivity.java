/*
 * Runs a timed online test screen. It asks the server to start the test, builds a question list
 * from the reply and shows one question at a time, with radio choices or a text box. Each Save,
 * Skip, Reset or Review action is posted to the server before the screen moves on.
 * serviceForStartTest fills questionDetailsModelList and studentAnswerIdList, and setAdapter draws
 * the question at the static currentPosition. serviceForNext posts the current answer and, on
 * success, moves currentPosition and redraws through setAdapter. A whole-test countdown submits at
 * zero, a per-question second counter restarts after each update, and Prefs keeps the token,
 * chosen answer ids, start status and clock text.
 */
package com.jallavan.Activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chootdev.csnackbar.Type;
import com.jallavan.Adapter.OnAdapterItemClick;
import com.jallavan.Adapter.OnlineTestAdapter;
import com.jallavan.Models.Answers;
import com.jallavan.Models.QuestionDetailsModel;
import com.jallavan.Models.TestDetailsModel;
import com.jallavan.Models.TestListModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.Utility;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.PopUp.PopupCallBackOneButton;
import com.jallavan.PopUp.PopupClass;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One test-taking screen whose state is spread over the fields below. Handlers must read
 * currentPosition, rg_answer and questionDetailsModelList together, so any change to one of them
 * usually needs the other two kept in step.
 */
@SuppressWarnings("ALL")
public class OnlineTestActivity extends AppCompatActivity {

    private static final String TAG = "OnlineTestActivity";
    /**
     * Index into questionDetailsModelList of the question on screen. It is static, so it outlives
     * this instance and is shared with any other instance. onDestroy sets it back to 0 so the next
     * test starts from the first question.
     */
    public static int currentPosition = 0;
    Bundle bundle;
    /**
     * Seconds spent on the current question. It is raised once per tick of the per-question timer
     * and sent as TimeTakenInCurrentQuestion; stopCheckPerQuesTime sets it back to 0.
     */
    long answerTime = 0;
    /**
     * Last action chosen by a button ("Save", "Skip", "Reset" or "Review"); serviceForNext
     * receives it as a parameter and branches on that copy.
     */
    String statusType;
    /**
     * Radio buttons for the current MCQ question, rebuilt by createRadioButton each time a
     * question is drawn; index i matches index i of that question's answers list.
     */
    RadioButton rb_answer[];
    private ImageView ivBack, iv_calculator;
    private TextView tvHeader, tv_test_name, tv_time, tv_question_no,
            tv_question, tv_question_time, tv_passage;
    private ScrollView sv_question, sv_passage, sv_comprehension;
    private WebView wv_passage, wv_question, wv_comprehension;
    private RecyclerView rv_question_no;
    private RadioGroup rg_answer;
    private RadioButton rb_checked_answer;
    private Button btn_next, btn_submit, btn_reset, btn_review, btn_skip, btn_calculator;
    /**
     * Entries taken from the StudentAnswers keys of the start reply, plus answer ids added after a
     * Save. createRadioButton only tries to preselect an option when this list is not empty.
     */
    private ArrayList<String> studentAnswerIdList = new ArrayList<>();
    /**
     * countDownTimer measures time on one question; testCountDownTimer counts down the whole test
     * and submits it when it finishes.
     */
    private CountDownTimer countDownTimer, testCountDownTimer;
    /**
     * Remaining test time in seconds, as the text read from DurationRemaining. startTestTime
     * parses it with Long.parseLong, so non-numeric text would throw there.
     */
    private String remainTestTime;
    /**
     * Scratch list filled per question while parsing. A fresh list is made for each question, so
     * each QuestionDetailsModel keeps its own answers.
     */
    private ArrayList<Answers> answersList = new ArrayList<>();
    private TestListModel testListModel;
    private ArrayList<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();
    private OnlineTestAdapter adapter;
    private EditText editTextAnswer;
    private LinearLayout ll_answer;
    /**
     * "START" after the start reply and "UPDATE" after any later redraw. Only "START" makes
     * setAdapter skip ahead past questions that were already visited.
     */
    private String testStatus = "";
    /**
     * Read from the "test_details" intent extra in setDefaults; it supplies the test id sent with
     * every request and the name shown in the header.
     */
    private TestDetailsModel.TestDetails testDetailsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setDefaults, because the start request and both timers write to
        // views that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test);

        initView();
        setDefaults();
        setListener();
    }

    private void initView() {
        ll_answer = findViewById(R.id.ll_answer);
        ivBack = findViewById(R.id.ivBack);
        iv_calculator = findViewById(R.id.iv_calculator);
        tvHeader = findViewById(R.id.tvHeader);
        rv_question_no = findViewById(R.id.rv_question_no);
        tv_test_name = findViewById(R.id.tv_test_name);
        tv_time = findViewById(R.id.tv_time);
        tv_question_no = findViewById(R.id.tv_question_no);
        tv_question = findViewById(R.id.tv_question);
        tv_passage = findViewById(R.id.tv_passage);
        sv_passage = findViewById(R.id.sv_passage);
        sv_comprehension = findViewById(R.id.sv_comprehension);
        sv_question = findViewById(R.id.sv_question);
        wv_passage = findViewById(R.id.wv_passage);
        wv_comprehension = findViewById(R.id.wv_comprehension);
        wv_question = findViewById(R.id.wv_question);
        tv_question_time = findViewById(R.id.tv_question_time);
        // The answer group is built in code rather than found in the layout. createRadioButton
        // adds it to ll_answer and removes it again each time a question is drawn.
        rg_answer = new RadioGroup(this);
        btn_reset = findViewById(R.id.btn_reset);
        btn_review = findViewById(R.id.btn_review);
        btn_skip = findViewById(R.id.btn_skip);
        btn_next = findViewById(R.id.btn_next);
        btn_submit = findViewById(R.id.btn_submit);
        btn_calculator = findViewById(R.id.btn_calculator);

        // Shared TestListModel instance, taken from its getInstance.
        testListModel = TestListModel.getInstance();
    }

    private void setDefaults() {
        // Without extras nothing is started: no request, no timers and no header text. The screen
        // stays empty but its buttons are still wired.
        bundle = getIntent().getExtras();

        if (bundle != null) {
            testDetailsModel = (TestDetailsModel.TestDetails) getIntent().getSerializableExtra("test_details");

            // The per-question timer starts here at once, while the start request is still
            // pending, so the first question's time includes the loading wait.
            serviceForStartTest();
            startCheckPerQuesTime();

            tvHeader.setText("Online Test");
            tv_test_name.setText(testDetailsModel.getTestName());

            tv_passage.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by this icon only finishes the screen; the clock text is still saved,
                // because onDestroy writes it when the test clock exists.
                PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this, "Yes", "No", "You want to leave this Test?", "", "", new PopupCallBackOneButton() {
                    @Override
                    public void onFirstButtonClick() {
                        finish();
                    }

                    @Override
                    public void onSecondButtonClick() {
                    }
                });
            }
        });

        rg_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Keeps the checked button itself. serviceForNext turns it into an index with
                // indexOfChild, and that index picks the answer id from the current question's
                // answers list.
                rb_checked_answer = rg_answer.findViewById(checkedId);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When currentPosition is not below the list size, for example while the list is
                // still empty before the start reply, Next asks to submit instead of saving.
                if (currentPosition < questionDetailsModelList.size()) {
                    // A question with no answer options is a typed answer. It may be saved without
                    // a check, while an MCQ question needs a checked radio button first.
                    if (questionDetailsModelList.get(currentPosition).getAnswersList().size() == 0) {
                        statusType = "Save";
                        serviceForNext(statusType);
                    } else {
                        if (rg_answer.getCheckedRadioButtonId() != -1) {
                            statusType = "Save";
                            serviceForNext(statusType);
                        } else {
                            Toast.makeText(OnlineTestActivity.this, "Please Select an answer", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this, "Yes", "No", "Are You want to submit this test?", "", "", new PopupCallBackOneButton() {
                        @Override
                        public void onFirstButtonClick() {
                            serviceForSubmitTest();
                        }

                        @Override
                        public void onSecondButtonClick() {

                        }
                    });
                }
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends empty answer fields for the current question; on success the reply
                // handler moves forward one question unless it is the last.
                if (currentPosition < questionDetailsModelList.size()) {
                    statusType = "Skip";
                    serviceForNext(statusType);
                } else {
                    Toast.makeText(OnlineTestActivity.this, "No question found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the stored answer for the current question and stays on it; nothing
                // happens while no question is loaded.
                if (currentPosition < questionDetailsModelList.size()) {
                    statusType = "Reset";
                    serviceForNext(statusType);
                }
            }
        });

        btn_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Review marks the current question, sends whatever answer is present, and then
                // moves on the same way Save does.
                if (currentPosition < questionDetailsModelList.size()) {
                    statusType = "Review";
                    serviceForNext(statusType);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits at once without the confirmation popup. The button is only made visible
                // by the test timer once fewer than 10 minutes remain.
                serviceForSubmitTest();
            }
        });

        iv_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OnlineTestActivity.this, CalculatorActivity.class));
            }
        });

        btn_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OnlineTestActivity.this, CalculatorActivity.class));
            }
        });
    }

    private void serviceForNext(final String statusType) {

        // Every update names the test, the current question, the seconds spent on it and the
        // action. The answer fields below depend on the action and on the question type.
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        params.put("TestID", testDetailsModel.getTestId());
        params.put("QuestionID", questionDetailsModelList.get(currentPosition).getQuestionID());
        params.put("TimeTakenInCurrentQuestion", "" + answerTime);
        params.put("StatusType", statusType);

        // Index of the checked option in rg_answer, or -1 when rb_checked_answer is not one of its
        // children. The reply handler uses the same value to store the answer id.
        final int position = rg_answer.indexOfChild(rb_checked_answer);
        // Skip and Reset always send both answer fields empty, whatever is selected or typed.
        if (statusType.equalsIgnoreCase("Skip") || statusType.equalsIgnoreCase("Reset")) {
            params.put("AnswerIDs", "");
            params.put("Answer", "");
        } else {
            // Review sends an answer only if one exists: typed text for a text question, the
            // checked option's id for MCQ, or empty fields when nothing is checked.
            if (statusType.equalsIgnoreCase("Review")) {
                if (questionDetailsModelList.get(currentPosition).getAnswersList().size() == 0) {
                    params.put("AnswerIDs", "");
                    params.put("Answer", editTextAnswer.getText().toString());
                } else {
                    if (rg_answer.getCheckedRadioButtonId() == -1) {
                        params.put("AnswerIDs", "");
                        params.put("Answer", "");
                    } else {
                        params.put("AnswerIDs", questionDetailsModelList.get(currentPosition).getAnswersList().get(position).get_answerId());
                        params.put("Answer", "");
                    }
                }
            } else {
                // Save for MCQ reads the option at position without checking it. The Next button
                // only calls this for MCQ after confirming a radio button is checked.
                if (questionDetailsModelList.get(currentPosition).getAnswersList().size() == 0) {
                    params.put("AnswerIDs", "");
                    params.put("Answer", editTextAnswer.getText().toString());
                } else {
                    params.put("AnswerIDs", questionDetailsModelList.get(currentPosition).getAnswersList().get(position).get_answerId());
                    params.put("Answer", "");
                }
            }
        }

        new VolleyRequest(OnlineTestActivity.this, Urls.TEST_UPDATE_STATUS, params, true,
                new VolleyRequest.ResponseListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onResponseReceive(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An error_code of "0" is success; any other code shows an error popup
                            // whose OK closes the screen.
                            if (jsonObject.getString("error_code").equals("0")) {

                                // Marks the test as started in Prefs on every successful update.
                                // startTestTime later compares that stored status with "-1" to
                                // pick where the remaining time comes from.
                                Prefs.with(OnlineTestActivity.this).setTestStartStatus(testDetailsModel.getTestId(), true);
                                if (statusType.equalsIgnoreCase("Save")) {
                                    rg_answer.clearCheck();
                                    questionDetailsModelList.get(currentPosition).setQuestionStatus("answered");
                                    // Keeps the text sent, so a typed answer shows again when its question is reopened
                                    questionDetailsModelList.get(currentPosition).setAnswer(params.get("Answer"));
                                    // Text answers have no answer id to remember
                                    if (questionDetailsModelList.get(currentPosition).getAnswersList().size() != 0) {
                                        // When no answer id is stored yet for this question, the
                                        // id is also added to studentAnswerIdList, so the list is
                                        // non-empty and createRadioButton can preselect it later.
                                        // Either way Prefs ends up holding the new id.
                                        if (Prefs.with(getApplicationContext()).getStudentAnswerId(questionDetailsModelList.get(currentPosition).getQuestionID()).equalsIgnoreCase("")) {
                                            studentAnswerIdList.add(questionDetailsModelList.get(currentPosition).getAnswersList().get(position).get_answerId());
                                            Prefs.with(getApplicationContext()).setStudentAnswerId(questionDetailsModelList.get(currentPosition).getQuestionID(), questionDetailsModelList.get(currentPosition).getAnswersList().get(position).get_answerId());
                                        } else {
                                            Prefs.with(getApplicationContext()).setStudentAnswerId(questionDetailsModelList.get(currentPosition).getQuestionID(), questionDetailsModelList.get(currentPosition).getAnswersList().get(position).get_answerId());
                                        }
                                    }

                                    // Moves to the next question; on the last one currentPosition
                                    // stays put and a popup offers to submit. With 5 questions,
                                    // saving at index 3 moves to 4, and saving at index 4 asks to
                                    // submit.
                                    if (currentPosition < questionDetailsModelList.size() - 1) {
                                        currentPosition++;
                                    } else if (currentPosition == questionDetailsModelList.size() - 1) {
                                        PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this, "Yes", "No", "Are You want to submit this test?", "", "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {
                                                serviceForSubmitTest();
                                            }

                                            @Override
                                            public void onSecondButtonClick() {

                                            }
                                        });
                                    }
                                    // Stores the clock text after each action so a reopened test
                                    // can resume from it through startTestTime.
                                    Prefs.with(OnlineTestActivity.this).setTestTime(testDetailsModel.getTestId(), tv_time.getText().toString());
                                } else if (statusType.equalsIgnoreCase("Skip")) {
                                    // Skip leaves the status and stored answer untouched and only
                                    // advances; on the last question it stays without offering to
                                    // submit.
                                    if (currentPosition < questionDetailsModelList.size() - 1) {
                                        currentPosition++;
                                    }
                                    Prefs.with(OnlineTestActivity.this).setTestTime(testDetailsModel.getTestId(), tv_time.getText().toString());
                                } else if (statusType.equalsIgnoreCase("Reset")) {
                                    rg_answer.clearCheck();
                                    // An empty stored id means no option will match in
                                    // createRadioButton, so the question is redrawn with nothing
                                    // checked.
                                    Prefs.with(OnlineTestActivity.this).setStudentAnswerId(questionDetailsModelList.get(currentPosition).getQuestionID(), "");
                                    questionDetailsModelList.get(currentPosition).setQuestionStatus("notAnswered");
                                    Prefs.with(OnlineTestActivity.this).setTestTime(testDetailsModel.getTestId(), tv_time.getText().toString());
                                } else {
                                    // This branch handles Review, the only status left. It marks
                                    // the question and advances exactly like Save, including the
                                    // submit popup on the last question.
                                    rg_answer.clearCheck();
                                    questionDetailsModelList.get(currentPosition).setQuestionStatus("marked");
                                    if (currentPosition < questionDetailsModelList.size() - 1) {
                                        currentPosition++;
                                    } else if (currentPosition == questionDetailsModelList.size() - 1) {
                                        PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this, "Yes", "No", "Are You want to submit this test?", "", "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {
                                                serviceForSubmitTest();
                                            }

                                            @Override
                                            public void onSecondButtonClick() {

                                            }
                                        });
                                    }
                                    Prefs.with(OnlineTestActivity.this).setTestTime(testDetailsModel.getTestId(), tv_time.getText().toString());
                                }
                                Toast.makeText(OnlineTestActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                // Restarting the per-question timer after each accepted action
                                // sets answerTime back to 0 for whichever question is shown next.
                                stopCheckPerQuesTime();
                                startCheckPerQuesTime();
                                // Redrawing with "UPDATE" shows the question now at
                                // currentPosition without repeating the skip-ahead done after the
                                // start reply.
                                testStatus = "UPDATE";
                                setAdapter();
                            } else {
                                PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this, "OK", "", "Sorry!!!", getString(R.string.error_msg), "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {
                                        finish();
                                    }

                                    @Override
                                    public void onSecondButtonClick() {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // finishAffinity closes this screen and the activities below it in the same task,
                // then the server's error text is shown as a toast.
                finishAffinity();
                Toast.makeText(OnlineTestActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void serviceForStartTest() {

        HashMap<String, String> params = new HashMap<>();
        // The start request carries only the token and test id; the reply holds the saved answers,
        // the remaining time and every question.
        params.put("Token", Prefs.with(this).getToken());
        params.put("TestID", testDetailsModel.getTestId());

        new VolleyRequest(OnlineTestActivity.this, Urls.TEST_START, params, true,
                new VolleyRequest.ResponseListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onResponseReceive(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("error_code").equals("0")) {
                                JSONObject object = jsonObject.getJSONObject("data");

                                // Only the keys of StudentAnswers are kept. Its values are not
                                // read, and the list is cleared first so a repeat call does not
                                // pile up entries.
                                JSONObject answerObject = object.getJSONObject("StudentAnswers");
                                studentAnswerIdList.clear();
                                Iterator<String> iter = answerObject.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    studentAnswerIdList.add(key);
                                }

                                JSONObject timeObject = object.getJSONObject("DurationRemaining");
                                // DurationRemaining is nested inside an object of the same name;
                                // the inner value is taken as text and parsed to seconds by
                                // startTestTime.
                                remainTestTime = timeObject.getString("DurationRemaining");
                                startTestTime();

                                JSONArray array = object.getJSONArray("TestQuestions");
                                questionDetailsModelList.clear();
                                // Each question becomes one QuestionDetailsModel. Only "MCQ"
                                // questions get answer options, from the Answers object whose keys
                                // are answer ids and whose values are answer text. Every other
                                // type keeps an empty list and is later drawn as a text box.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    answersList = new ArrayList<>();
                                    if (object1.getString("QuestionType").equalsIgnoreCase("MCQ")) {
                                        JSONObject object2 = object1.getJSONObject("Answers");
                                        Iterator<String> iter1 = object2.keys();
                                        while (iter1.hasNext()) {
                                            String answerId = iter1.next();
                                            String answerValue = object2.getString(answerId);
                                            Answers answers = new Answers();
                                            answers.set_answerId(answerId);
                                            answers.set_answerValue(answerValue);
                                            answersList.add(answers);
                                        }
                                    }
                                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                                    questionDetailsModel.setId(object1.getString("id"));
                                    questionDetailsModel.setComprehension(object1.getString("Comprehension"));
                                    questionDetailsModel.setQuestionID(object1.getString("QuestionID"));
                                    questionDetailsModel.setQuestion(object1.getString("Question"));
                                    questionDetailsModel.setQuestionType(object1.getString("QuestionType"));
                                    questionDetailsModel.setQuestionStatus(object1.getString("QuestionStatus"));
                                    questionDetailsModel.setInstructionBeforeQuestion(object1.getString("InstructionBeforeQuestion"));
                                    questionDetailsModel.setAnswer(object1.getString("Answer"));
                                    questionDetailsModel.setAnswersList(answersList);

                                    questionDetailsModelList.add(questionDetailsModel);
                                }

                                // "START" makes setAdapter move currentPosition past questions
                                // that are not "notVisited", so a resumed test opens at the first
                                // unvisited one.
                                testStatus = "START";
                                setAdapter();
                            } else {
                                PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this, "OK", "", "Sorry!!!", getString(R.string.error_msg), "", new PopupCallBackOneButton() {
                                    @Override
                                    public void onFirstButtonClick() {
                                        finish();
                                    }

                                    @Override
                                    public void onSecondButtonClick() {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // If anything in the first parse throws, the reply is parsed again.
                            // This pass does not check error_code and does not read
                            // StudentAnswers, so studentAnswerIdList keeps what the first pass
                            // left in it.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject object = jsonObject.getJSONObject("data");

                                JSONObject timeObject = object.getJSONObject("DurationRemaining");
                                remainTestTime = timeObject.getString("DurationRemaining");
                                // This is the second call to startTestTime when the first pass
                                // already reached it. startTestTime cancels any clock already
                                // running before making a new one.
                                startTestTime();

                                JSONArray array = object.getJSONArray("TestQuestions");
                                questionDetailsModelList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    answersList = new ArrayList<>();
                                    if (object1.getString("QuestionType").equalsIgnoreCase("MCQ")) {
                                        JSONObject object2 = object1.getJSONObject("Answers");
                                        Iterator<String> iter = object2.keys();
                                        while (iter.hasNext()) {
                                            String answerId = iter.next();
                                            String answerValue = object2.getString(answerId);
                                            Answers answers = new Answers();
                                            answers.set_answerId(answerId);
                                            answers.set_answerValue(answerValue);
                                            answersList.add(answers);
                                        }
                                    }
                                    QuestionDetailsModel questionDetailsModel = new QuestionDetailsModel();
                                    questionDetailsModel.setId(object1.getString("id"));
                                    questionDetailsModel.setComprehension(object1.getString("Comprehension"));
                                    questionDetailsModel.setQuestionID(object1.getString("QuestionID"));
                                    questionDetailsModel.setQuestion(object1.getString("Question"));
                                    questionDetailsModel.setQuestionType(object1.getString("QuestionType"));
                                    questionDetailsModel.setQuestionStatus(object1.getString("QuestionStatus"));
                                    questionDetailsModel.setInstructionBeforeQuestion(object1.getString("InstructionBeforeQuestion"));
                                    questionDetailsModel.setAnswer(object1.getString("Answer"));
                                    questionDetailsModel.setAnswersList(answersList);

                                    questionDetailsModelList.add(questionDetailsModel);
                                }

                                testStatus = "START";
                                setAdapter();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                finishAffinity();
                Toast.makeText(OnlineTestActivity.this, response, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void startTestTime() {
        // The fallback parse of a start reply calls this again; only one clock may run.
        if (testCountDownTimer != null) {
            testCountDownTimer.cancel();
        }
        long testTimeInMills;
        // A stored start status of "-1" takes the server's remaining seconds; any other status
        // takes the clock text saved in Prefs. For example, 5400 seconds gives 5,400,000 ms, while
        // a saved "01:30:00" is converted back by Utility.convertTimeStringToMillis.
        if (Prefs.with(OnlineTestActivity.this).getTestStartStatus(testDetailsModel.getTestId()).equalsIgnoreCase("-1")) {
            testTimeInMills = TimeUnit.SECONDS.toMillis(Long.parseLong(remainTestTime));
        } else {
            testTimeInMills = Utility.convertTimeStringToMillis(Prefs.with(OnlineTestActivity.this).getTestTime(testDetailsModel.getTestId()));
        }

        // Ticks every second. The "00:00" written on finish is shorter than the hh:mm:ss text the
        // ticks write.
        testCountDownTimer = new CountDownTimer(testTimeInMills, 1000) {
            public void onTick(long millisUntilFinished) {

                // Formats the whole remaining time as hours, minutes left over after the hours,
                // and seconds left over after the minutes. For example, 3,725,000 ms gives
                // 01:02:05.
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                // mins is the total remaining minutes, not the minutes field shown: 3,725,000 ms
                // gives 62.
                int mins = (int) ((millisUntilFinished / 1000) / 60);

                tv_time.setText(hms);

                // Below 10 whole minutes (for example 9:59 left, so mins is 9) the clock turns to
                // the not-answered color and the submit button appears. Neither change is undone
                // later.
                if (mins < 10) {
                    tv_time.setTextColor(getResources().getColor(R.color.colorNotAnswer));
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }

            public void onFinish() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero the question timer stops and the test is submitted without
                        // asking.
                        stopCheckPerQuesTime();
                        serviceForSubmitTest();
                        tv_time.setText("00:00");
                    }
                });
            }
        };
        testCountDownTimer.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setAdapter() {

        // Runs only after the start reply. For each question from the front that is not
        // "notVisited", it copies matching answer ids from studentAnswerIdList into Prefs for the
        // question at currentPosition and moves one step on. It stops before the last index. With
        // statuses answered, skipped, notVisited it ends at 2, and with three visited questions it
        // also ends at 2.
        if (testStatus.equalsIgnoreCase("START")) {
            for (int i = 0; i < questionDetailsModelList.size(); i++) {
                if (questionDetailsModelList.get(i).getQuestionStatus().equalsIgnoreCase("notVisited")) {
                    break;
                } else {
                    if (i < questionDetailsModelList.size() - 1) {

                        for (int j = 0; j < questionDetailsModelList.get(currentPosition).getAnswersList().size(); j++) {
                            for (int k = 0; k < studentAnswerIdList.size(); k++) {
                                if (questionDetailsModelList.get(currentPosition).getAnswersList().get(j).get_answerId().equalsIgnoreCase(studentAnswerIdList.get(k))) {
                                    Prefs.with(OnlineTestActivity.this).setStudentAnswerId(questionDetailsModelList.get(currentPosition).getQuestionID(), studentAnswerIdList.get(k));
                                }
                            }
                        }

                        currentPosition++;
                    }
                }
            }
        }

        sv_passage.setVisibility(View.VISIBLE);
        sv_comprehension.setVisibility(View.VISIBLE);
        // The instruction panel is hidden when its text is empty. The comprehension panel is
        // hidden only when the value is the text "null", which is what org.json getString returns
        // for a JSON null.
        if (questionDetailsModelList.get(currentPosition).getInstructionBeforeQuestion().equalsIgnoreCase("")) {
            sv_passage.setVisibility(View.GONE);
        }
        if (questionDetailsModelList.get(currentPosition).getComprehension().equalsIgnoreCase("null")) {
            sv_comprehension.setVisibility(View.GONE);
        }

        // The question type is decided only by whether answer options exist: none means a text
        // box, otherwise radio buttons.
        if (questionDetailsModelList.get(currentPosition).getAnswersList().size() == 0) {
            createEdittextAnswer();
        } else {
            createRadioButton();
        }

        tv_question_no.setText("Question:" + (currentPosition + 1));

        // The instruction, comprehension and question fields are loaded as HTML into their
        // WebViews.
        wv_passage.loadData(questionDetailsModelList.get(currentPosition).getInstructionBeforeQuestion(), "text/html;charset=utf-8", "UTF-8");
        wv_comprehension.loadData(questionDetailsModelList.get(currentPosition).getComprehension(), "text/html;charset=utf-8", "UTF-8");
        wv_question.loadData(questionDetailsModelList.get(currentPosition).getQuestion(), "text/html;charset=utf-8", "UTF-8");

        // A new adapter is built on every redraw, so its click handler always sees the current
        // state of the list and of currentPosition.
        adapter = new OnlineTestAdapter(this, questionDetailsModelList, new OnAdapterItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                // Leaving a "notVisited" question by tapping another number sends a Skip for it
                // first. currentPosition is set one below the target, and the Skip reply raises it
                // by one. From question 2 tapping question 5 (index 4) sets 3, and the reply moves
                // it to 4. On the last question the Skip reply does not raise it, so the screen
                // stays one below the target.
                if (questionDetailsModelList.get(currentPosition).getQuestionStatus().equalsIgnoreCase("notVisited")) {
                    statusType = "Skip";
                    serviceForNext(statusType);
                    currentPosition = position - 1;
                } else {
                    // Any other question is opened directly without telling the server.
                    currentPosition = position;
                    testStatus = "UPDATE";
                    setAdapter();
                }
            }
        });
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(OnlineTestActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rv_question_no.setLayoutManager(layoutManager);
        rv_question_no.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createEdittextAnswer() {
        // A new EditText is made each time and stored in editTextAnswer, which serviceForNext
        // reads for the typed answer.
        editTextAnswer = new EditText(this);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextAnswer.setLayoutParams(p);
        editTextAnswer.setHint("Enter your Answer");
        editTextAnswer.setPadding(2, 2, 2, 2);

        // Clears whatever the previous question left in the answer area before adding the box.
        ll_answer.removeAllViewsInLayout();

        // Older versions only have setBackgroundDrawable; newer ones use setBackground with the
        // same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            editTextAnswer.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_bg));
        } else {
            editTextAnswer.setBackground(getDrawable(R.drawable.pin_bg));
        }

        // A typed answer already marked answered is shown read-only with the text last saved.
        if (questionDetailsModelList.get(currentPosition).getQuestionStatus().equalsIgnoreCase("answered")) {
            editTextAnswer.setText(questionDetailsModelList.get(currentPosition).getAnswer());
            editTextAnswer.setEnabled(false);
        }

        ll_answer.addView(editTextAnswer);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createRadioButton() {
        // The array size follows the current question's options, so rb_answer never holds buttons
        // from an earlier question.
        int answerListSize = questionDetailsModelList.get(currentPosition).getAnswersList().size();
        rb_answer = new RadioButton[answerListSize];

        rg_answer.setOrientation(RadioGroup.VERTICAL);

        // rg_answer is one RadioGroup that is reused, so it must be detached from the layout and
        // emptied before it is filled again, and the previous question's check cleared with it.
        rg_answer.clearCheck();
        ll_answer.removeView(rg_answer);
        ll_answer.removeAllViewsInLayout();


        rg_answer.removeAllViewsInLayout();
        // One state (enabled) mapped to the primary color, applied as the background tint of each
        // option.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{android.R.attr.state_enabled} // enabled
                },
                new int[]{

                        getResources().getColor(R.color.colorPrimary) // enabled
                }
        );

        for (int i = 0; i < answerListSize; i++) {
            RadioButton rb = new RadioButton(this);

            rb_answer[i] = rb;
            rb_answer[i].setTextSize(12.0f);
            rb_answer[i].setTextColor(getResources().getColor(R.color.black));
            rb_answer[i].setBackgroundTintList(colorStateList); // Required API 21

            // Option text arrives as HTML and is converted by Utility.getHTMLToString before being
            // set on the button.
            rb_answer[i].setText(Utility.getHTMLToString(questionDetailsModelList.get(currentPosition).getAnswersList().get(i).get_answerValue()));
            // The button is added to the group before it may be checked, so the group records the
            // check and its listener updates rb_checked_answer.
            rg_answer.addView(rb_answer[i]);

            // The comparison inside does not use j. It matches option i against the id stored in
            // Prefs for this question, so the result depends only on studentAnswerIdList being
            // non-empty; when the list is empty, nothing is preselected.
            for (int j = 0; j < studentAnswerIdList.size(); j++) {
                if (questionDetailsModelList.get(currentPosition).getAnswersList().get(i).get_answerId()
                        .equalsIgnoreCase(Prefs.with(this).getStudentAnswerId(questionDetailsModelList.get(currentPosition).getQuestionID()))) {
                    rb.setChecked(true);
                    rb_answer[i].setTextColor(getResources().getColor(R.color.green));
                }
            }
        }

        // The refilled group is attached back to the answer area, which the steps above left
        // empty.
        ll_answer.addView(rg_answer);
    }

    private void serviceForSubmitTest() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Prefs.with(this).getToken());
        // Submission needs only the token and test id; the answers were already sent one by one
        // through serviceForNext.
        params.put("TestID", testDetailsModel.getTestId());

        new VolleyRequest(OnlineTestActivity.this, Urls.TEST_SUBMIT, params, true,
                new VolleyRequest.ResponseListener() {
                    @Override
                    public void onResponseReceive(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success shows a popup whose OK closes the screen. An error code, or
                            // a reply that fails to parse, shows an error popup whose OK sends the
                            // submission again.
                            if (jsonObject.getString("error_code").equals("0")) {
                                PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this,
                                        "OK", "", "Success!!!",
                                        "Test Submitted Successfully", "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {
                                                finish();
                                            }

                                            @Override
                                            public void onSecondButtonClick() {

                                            }
                                        });

                            } else {
                                PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this,
                                        "OK", "", "Error!!!",
                                        "Error in Test Submitting", "", new PopupCallBackOneButton() {
                                            @Override
                                            public void onFirstButtonClick() {
                                                serviceForSubmitTest();
                                            }

                                            @Override
                                            public void onSecondButtonClick() {

                                            }
                                        });
                            }
                        } catch (Exception e) {
                            PopupClass.showPopUpWithTitleMessageOneButton(OnlineTestActivity.this,
                                    "OK", "", "Error!!!",
                                    "Error in Test Submitting", "", new PopupCallBackOneButton() {
                                        @Override
                                        public void onFirstButtonClick() {
                                            serviceForSubmitTest();
                                        }

                                        @Override
                                        public void onSecondButtonClick() {

                                        }
                                    });
                            e.printStackTrace();
                        }
                    }
                }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                // A network error only shows a snackbar; the screen stays open and nothing is
                // retried.
                new SnackBar(OnlineTestActivity.this, Type.ERROR, response);
            }
        });
    }

    private void startCheckPerQuesTime() {
        // 6,000,000 ms with 1-second ticks allows about 6000 ticks, so answerTime counts seconds
        // up to about 100 minutes on one question.
        countDownTimer = new CountDownTimer(6000000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // answerTime counts ticks rather than reading millisUntilFinished, so it always
                // starts again from the 0 set by stopCheckPerQuesTime.
                answerTime++;
                tv_question_time.setText("" + answerTime);
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    private void stopCheckPerQuesTime() {
        // Sets the count back to 0 before cancelling, so a timer started right after begins from
        // zero.
        answerTime = 0;
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and, on Yes, saves the clock text before finishing.
        PopupClass.showPopUpWithTitleMessageOneButton(this, "Yes", "No", "Are You want to leave this Test?", "", "", new PopupCallBackOneButton() {
            @Override
            public void onFirstButtonClick() {
                Prefs.with(OnlineTestActivity.this).setTestTime(testDetailsModel.getTestId(), tv_time.getText().toString());
                finish();
            }

            @Override
            public void onSecondButtonClick() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // currentPosition is static, so it is set back to 0 here; otherwise the next opening of
        // this screen would start mid-list.
        currentPosition = 0;
        // Stored answer ids are cleared on every destroy. After that, preselection depends on the
        // ids the next start reply returns.
        Prefs.with(this).clearAllStudentAnswer();
        // Saves the clock text so a reopened test resumes from it; startTestTime reads it back
        // when the start status is not "-1". Before the start reply there is no clock yet.
        if (testCountDownTimer != null) {
            Prefs.with(this).setTestTime(testDetailsModel.getTestId(), tv_time.getText().toString());
            testCountDownTimer.cancel();
        }
        // Stops the per-question timer and sets its count back to 0.
        stopCheckPerQuesTime();
    }
}
