/*
 * Shows the worked solutions of a finished online test, one question at a time. On creation it
 * reads the test details from the launching intent, posts the stored token and test id to the
 * test-details endpoint, and parses the JSON reply into a list of question models, each with its
 * own list of answer options for multiple-choice questions. setAdapter then fills the question,
 * passage, comprehension and solution web views and the correct and student answer texts for the
 * question at the static currentSolutionPosition. A horizontal strip of question numbers calls
 * back into setAdapter with the tapped position. Touch listeners on nested scroll areas decide
 * whether inner text or the outer page scrolls.
 */
package com.jallavan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chootdev.csnackbar.Type;
import com.jallavan.Adapter.OnAdapterItemClick;
import com.jallavan.Adapter.TestSolutionAdapter;
import com.jallavan.Models.AnswersSolutionModel;
import com.jallavan.Models.TestDetailsModel;
import com.jallavan.Models.TestSolutionModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestSolutionActivity extends AppCompatActivity {

    private LinearLayout ll_answer;
    private ImageView ivBack;
    private TextView tvHeader, tv_test_name, tv_time, tv_passage, tv_question_no, tv_question, tv_solution, tv_student_answer, tv_correct_answer,
        tv_sol_video;
    private ScrollView sv_passage, sv_base_question, sv_comprehension, sv_question, sv_solution;
    private RecyclerView rv_question_no;
    private WebView wv_question, wv_passage, wv_comprehension, wv_solution;
    private TestSolutionAdapter adapter;
    RadioButton[] rb_answer;
    /**
     * Only the answer group's change listener writes this field, setting it to the button that was
     * just checked.
     */
    private RadioButton rb_checked_answer;
    private RadioGroup rg_answer;
    /**
     * Holds the keys of the reply's StudentAnswers object for the whole test, not per question;
     * setStudentAnswer matches each option id of the shown question against every entry here.
     */
    private ArrayList<String> studentAnswerIdList = new ArrayList<>();
    /**
     * Replaced with a fresh list for each parsed question before it is handed to that question's
     * model, so models never share an option list.
     */
    private ArrayList<AnswersSolutionModel> answersList = new ArrayList<>();
    /**
     * One model per entry of TestQuestions, in reply order; an index in this list is the question
     * number minus one, as shown in tv_question_no.
     */
    private ArrayList<TestSolutionModel> solutionModelArrayList = new ArrayList<>();
    private TestDetailsModel.TestDetails testDetailsModel;
    /**
     * Static, so it is shared by every instance of this screen and persists between them until
     * onDestroy resets it to 0; it indexes solutionModelArrayList everywhere in this class.
     */
    public static int currentSolutionPosition = 0;
    Bundle bundle;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Order matters: initView must find the views before setDefaults writes to tvHeader and
        // tv_test_name, and before setListener attaches listeners to them.
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_online_test_solution );
        initView();
        setDefaults();
        setListener();
    }

    private void initView() {
        ll_answer = findViewById( R.id.ll_answer );
        ivBack = findViewById( R.id.ivBack );
        tvHeader = findViewById( R.id.tvHeader );
        sv_passage = findViewById( R.id.sv_passage );
        sv_base_question = findViewById( R.id.sv_base_question );
        sv_comprehension = findViewById( R.id.sv_comprehension );
        sv_question = findViewById( R.id.sv_question );
        sv_solution = findViewById( R.id.sv_solution );
        rv_question_no = findViewById( R.id.rv_question_no );
        tv_test_name = findViewById( R.id.tv_test_name );
        tv_time = findViewById( R.id.tv_time );
        tv_question_no = findViewById( R.id.tv_question_no );
        tv_question = findViewById( R.id.tv_question );
        tv_passage = findViewById( R.id.tv_passage );
        tv_correct_answer = findViewById( R.id.tv_correct_answer );
        tv_solution = findViewById( R.id.tv_solution );
        tv_student_answer = findViewById( R.id.tv_student_answer );
        tv_sol_video = findViewById( R.id.tv_sol_video );
        wv_passage = findViewById( R.id.wv_passage );
        wv_comprehension = findViewById( R.id.wv_comprehension );
        wv_question = findViewById( R.id.wv_question );
        wv_solution = findViewById( R.id.wv_solution );
        // The answer group is built in code rather than found in the layout, and it must exist
        // here so that setListener can attach its change listener.
        rg_answer = new RadioGroup( this );
    }

    private void setDefaults() {
        bundle = getIntent().getExtras();
        // With no extras nothing is requested, and the screen keeps only the layout's defaults.
        if ( bundle != null ) {
            // The "test_details" extra must be present: its test id feeds the request and its name
            // fills the title below.
            testDetailsModel = ( TestDetailsModel.TestDetails ) getIntent().getSerializableExtra( "test_details" );
            serviceForGetTestSolution();
            tvHeader.setText( "Solution" );
            tv_test_name.setText( testDetailsModel.getTestName() );
            // ScrollingMovementMethod lets these text views scroll their own content; the touch
            // listeners in setListener decide whether the enclosing scroll views may take the
            // gesture instead.
            tv_passage.setMovementMethod( new ScrollingMovementMethod() );
            tv_solution.setMovementMethod( new ScrollingMovementMethod() );
        }
    }

    private void setListener() {
        ivBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
        // Touching an outer scroll area clears any disallow request the inner views set, so their
        // parents may intercept the gesture again and scroll the page; returning false leaves the
        // event to the view's normal handling.
        sv_base_question.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                tv_solution.getParent().requestDisallowInterceptTouchEvent( false );
                tv_passage.getParent().requestDisallowInterceptTouchEvent( false );
                sv_passage.getParent().requestDisallowInterceptTouchEvent( false );
                return false;
            }
        } );
        sv_passage.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                tv_solution.getParent().requestDisallowInterceptTouchEvent( false );
                tv_passage.getParent().requestDisallowInterceptTouchEvent( false );
                sv_base_question.getParent().requestDisallowInterceptTouchEvent( false );
                sv_solution.getParent().requestDisallowInterceptTouchEvent( false );
                return false;
            }
        } );
        sv_question.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                tv_solution.getParent().requestDisallowInterceptTouchEvent( false );
                tv_passage.getParent().requestDisallowInterceptTouchEvent( false );
                return false;
            }
        } );
        sv_solution.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                tv_solution.getParent().requestDisallowInterceptTouchEvent( false );
                tv_passage.getParent().requestDisallowInterceptTouchEvent( false );
                sv_base_question.getParent().requestDisallowInterceptTouchEvent( false );
                sv_passage.getParent().requestDisallowInterceptTouchEvent( false );
                return false;
            }
        } );
        // The inner text views ask their parent not to intercept, so a drag on them scrolls their
        // own text instead of the enclosing scroll view.
        tv_solution.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                tv_solution.getParent().requestDisallowInterceptTouchEvent( true );
                return false;
            }
        } );
        tv_passage.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {
                tv_passage.getParent().requestDisallowInterceptTouchEvent( true );
                return false;
            }
        } );
        rg_answer.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup radioGroup, int checkedId ) {
                // findViewById on the group searches only its own children, so this resolves the
                // radio button whose id was just checked.
                rb_checked_answer = rg_answer.findViewById( checkedId );
            }
        } );
        tv_sol_video.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Plays the video solution of the question now shown, passed under the extra key
                // "videoview"; setAdapter shows this link only when that URL is non-empty.
                startActivity( new Intent( OnlineTestSolutionActivity.this, RemoteVideoActivity.class ).putExtra( "videoview", solutionModelArrayList.get( currentSolutionPosition ).getVideoSolutionUrl() ) );
            }
        } );
    }

    private void serviceForGetTestSolution() {
        HashMap<String, String> param = new HashMap<String, String>();
        // The request carries the saved login token and the test id under the keys Token and
        // TestID.
        param.put( "Token", Prefs.with( OnlineTestSolutionActivity.this ).getToken() );
        param.put( "TestID", testDetailsModel.getTestId() );
        // A successful reply is parsed in onResponseReceive; a failed request goes to
        // onErrorReceive, which only shows an error snackbar with the message.
        new VolleyRequest( OnlineTestSolutionActivity.this, Urls.TEST_STUDENT_DETAILS, param, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive( String result ) {
                try {
                    JSONObject jsonObject = new JSONObject( result );
                    // Only error_code "0" is parsed; any other code shows a one-button popup whose
                    // OK button closes the screen.
                    if ( jsonObject.getString( "error_code" ).equals( "0" ) ) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject( "data" );
                        // Only the keys of StudentAnswers are kept, as the chosen answer ids;
                        // their values are not read. For example, a StudentAnswers object keyed
                        // "12" and "15" adds "12" and "15".
                        JSONObject jsonStudentAnswers = jsonObjectData.getJSONObject( "StudentAnswers" );
                        Iterator<String> iter = jsonStudentAnswers.keys();
                        while ( iter.hasNext() ) {
                            studentAnswerIdList.add( iter.next() );
                        }
                        JSONArray jsonTestQuestions = jsonObjectData.getJSONArray( "TestQuestions" );
                        // Cleared before filling so that the list holds exactly the questions of
                        // this reply.
                        solutionModelArrayList.clear();
                        for ( int i = 0; i < jsonTestQuestions.length(); i++ ) {
                            JSONObject jsonQuestions = jsonTestQuestions.getJSONObject( i );
                            answersList = new ArrayList<AnswersSolutionModel>();
                            // Only MCQ questions carry an Answers object; for other types the
                            // option list stays empty, and setAdapter uses that empty list to show
                            // the free-text answers instead.
                            if ( jsonQuestions.getString( "QuestionType" ).equalsIgnoreCase( "MCQ" ) ) {
                                JSONObject jsonAnswers = jsonQuestions.getJSONObject( "Answers" );
                                Iterator<String> iterAnswers = jsonAnswers.keys();
                                while ( iterAnswers.hasNext() ) {
                                    // Each key of Answers is an option id, and its value holds the
                                    // option text and an IsCorrect flag, both read as strings.
                                    String answerId = iterAnswers.next();
                                    JSONObject jsonObjectAnswers = jsonAnswers.getJSONObject( answerId );
                                    String answerValue = jsonObjectAnswers.getString( "Answer" );
                                    String answerCorrectOrNot = jsonObjectAnswers.getString( "IsCorrect" );
                                    AnswersSolutionModel answersSolutionModel = new AnswersSolutionModel();
                                    answersSolutionModel.set_answerId( answerId );
                                    answersSolutionModel.set_answerValue( answerValue );
                                    answersSolutionModel.set_answerCorrectOrNot( answerCorrectOrNot );
                                    answersList.add( answersSolutionModel );
                                }
                            }
                            TestSolutionModel testSolutionModel = new TestSolutionModel();
                            // getString throws if any of these keys is missing, which sends
                            // control to the catch block below; a JSON null is read as the string
                            // "null".
                            testSolutionModel.setId( jsonQuestions.getString( "id" ) );
                            testSolutionModel.setComprehension( jsonQuestions.getString( "Comprehension" ) );
                            testSolutionModel.setQuestionID( jsonQuestions.getString( "QuestionID" ) );
                            testSolutionModel.setQuestion( jsonQuestions.getString( "Question" ) );
                            testSolutionModel.setQuestionType( jsonQuestions.getString( "QuestionType" ) );
                            testSolutionModel.setQuestionStatus( jsonQuestions.getString( "QuestionStatus" ) );
                            testSolutionModel.setReportComment( jsonQuestions.getString( "ReportComment" ) );
                            testSolutionModel.setTimeSpent( jsonQuestions.getString( "TimeSpent" ) );
                            testSolutionModel.setInstructionBeforeQuestion( jsonQuestions.getString( "InstructionBeforeQuestion" ) );
                            testSolutionModel.setAnswer( jsonQuestions.getString( "Answer" ) );
                            testSolutionModel.setStudentAnswer( jsonQuestions.getString( "StudentAnswer" ) );
                            testSolutionModel.setSolution( jsonQuestions.getString( "Solution" ) );
                            testSolutionModel.setVideoSolutionUrl( jsonQuestions.getString( "VideoSolutionURL" ) );
                            testSolutionModel.setAnswersList( answersList );
                            solutionModelArrayList.add( testSolutionModel );
                        }
                        // setAdapter runs only after the whole list is built, and it shows the
                        // question at the current static position.
                        setAdapter();
                    } else {
                        PopupClass.showPopUpWithTitleMessageOneButton( OnlineTestSolutionActivity.this, "OK", "", "Sorry!!!", getString( R.string.error_msg ), "", new PopupCallBackOneButton() {
                            @Override
                            public void onFirstButtonClick() {
                                finish();
                            }

                            @Override
                            public void onSecondButtonClick() {

                            }
                        } );
                    }
                } catch ( Exception e ) {
                    // Fallback when "StudentAnswers" comes back as an array instead of an object
                    try {
                        // Any exception in the first pass lands here, not only a type mismatch on
                        // StudentAnswers. The reply is parsed again from scratch, and the question
                        // parsing below repeats the first pass field for field.
                        JSONObject jsonObject = new JSONObject( result );
                        JSONObject jsonObjectData = jsonObject.getJSONObject( "data" );
                        JSONArray jsonStudentAnswers = jsonObjectData.getJSONArray( "StudentAnswers" );
                        JSONArray jsonTestQuestions = jsonObjectData.getJSONArray( "TestQuestions" );
                        solutionModelArrayList.clear();
                        for ( int i = 0; i < jsonTestQuestions.length(); i++ ) {
                            JSONObject jsonQuestions = jsonTestQuestions.getJSONObject( i );
                            answersList = new ArrayList<AnswersSolutionModel>();
                            if ( jsonQuestions.getString( "QuestionType" ).equalsIgnoreCase( "MCQ" ) ) {
                                JSONObject jsonAnswers = jsonQuestions.getJSONObject( "Answers" );
                                Iterator<String> iterAnswers = jsonAnswers.keys();
                                while ( iterAnswers.hasNext() ) {
                                    String answerId = iterAnswers.next();
                                    JSONObject jsonObjectAnswers = jsonAnswers.getJSONObject( answerId );
                                    String answerValue = jsonObjectAnswers.getString( "Answer" );
                                    String answerCorrectOrNot = jsonObjectAnswers.getString( "IsCorrect" );
                                    AnswersSolutionModel answersSolutionModel = new AnswersSolutionModel();
                                    answersSolutionModel.set_answerId( answerId );
                                    answersSolutionModel.set_answerValue( answerValue );
                                    answersSolutionModel.set_answerCorrectOrNot( answerCorrectOrNot );
                                    answersList.add( answersSolutionModel );
                                }
                            }
                            TestSolutionModel testSolutionModel = new TestSolutionModel();
                            testSolutionModel.setId( jsonQuestions.getString( "id" ) );
                            testSolutionModel.setComprehension( jsonQuestions.getString( "Comprehension" ) );
                            testSolutionModel.setQuestionID( jsonQuestions.getString( "QuestionID" ) );
                            testSolutionModel.setQuestion( jsonQuestions.getString( "Question" ) );
                            testSolutionModel.setQuestionType( jsonQuestions.getString( "QuestionType" ) );
                            testSolutionModel.setQuestionStatus( jsonQuestions.getString( "QuestionStatus" ) );
                            testSolutionModel.setReportComment( jsonQuestions.getString( "ReportComment" ) );
                            testSolutionModel.setTimeSpent( jsonQuestions.getString( "TimeSpent" ) );
                            testSolutionModel.setInstructionBeforeQuestion( jsonQuestions.getString( "InstructionBeforeQuestion" ) );
                            testSolutionModel.setAnswer( jsonQuestions.getString( "Answer" ) );
                            testSolutionModel.setStudentAnswer( jsonQuestions.getString( "StudentAnswer" ) );
                            testSolutionModel.setSolution( jsonQuestions.getString( "Solution" ) );
                            testSolutionModel.setVideoSolutionUrl( jsonQuestions.getString( "VideoSolutionURL" ) );
                            testSolutionModel.setAnswersList( answersList );
                            solutionModelArrayList.add( testSolutionModel );
                        }
                        setAdapter();
                    } catch ( JSONException e1 ) {
                        // If this second pass also fails, the stack trace is printed and no
                        // question is shown.
                        e1.printStackTrace();
                    }
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive( String errorResult ) {
                // errorResult is whatever text the request layer reports; it is shown as an error
                // snackbar and the screen stays open.
                new SnackBar( OnlineTestSolutionActivity.this, Type.ERROR, errorResult );
            }
        } );
    }

    private void setAdapter() {
        // An empty InstructionBeforeQuestion hides the passage area; the comprehension area is
        // hidden when its text is the string "null", which is how getString returns a JSON null.
        if ( solutionModelArrayList.get( currentSolutionPosition ).getInstructionBeforeQuestion().equalsIgnoreCase( "" ) ) {
            sv_passage.setVisibility( View.GONE );
        } else {
            sv_passage.setVisibility( View.VISIBLE );
        }
        if ( solutionModelArrayList.get( currentSolutionPosition ).getComprehension().equalsIgnoreCase( "null" ) ) {
            sv_comprehension.setVisibility( View.GONE );
        } else {
            sv_comprehension.setVisibility( View.VISIBLE );
        }
        // An empty option list marks a non-MCQ question, whose student and correct answers come as
        // HTML strings on the question itself.
        if ( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().size() == 0 ) {
            tv_student_answer.setText( Utility.getHTMLToString( solutionModelArrayList.get( currentSolutionPosition ).getStudentAnswer() ) );
            tv_correct_answer.setText( Utility.getHTMLToString( solutionModelArrayList.get( currentSolutionPosition ).getAnswer() ) );
        } else {
            // Cleared first so that text from the previously shown question cannot remain when no
            // option is flagged.
            tv_correct_answer.setText( "" );
            // The last option flagged "1" wins. With options A "0", B "1" and C "0", the
            // correct-answer text ends as B's text; with no flagged option it stays empty.
            for ( int i = 0; i < solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().size(); i++ ) {
                if ( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerCorrectOrNot().equalsIgnoreCase( "1" ) ) {
                    tv_correct_answer.setText( Utility.getHTMLToString( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerValue() ) );
                }
            }
            setStudentAnswer();
        }
        // The displayed number is one-based: position 0 shows "Question:1".
        tv_question_no.setText( "Question:" + ( currentSolutionPosition + 1 ) );
        // Each web view receives raw HTML declared as UTF-8; the comprehension view still loads
        // its text while its scroll view is hidden.
        wv_question.loadData( solutionModelArrayList.get( currentSolutionPosition ).getQuestion(), "text/html;charset=utf-8", "UTF-8" );
        wv_comprehension.loadData( solutionModelArrayList.get( currentSolutionPosition ).getComprehension(), "text/html;charset=utf-8", "UTF-8" );
        wv_passage.loadData( solutionModelArrayList.get( currentSolutionPosition ).getInstructionBeforeQuestion(), "text/html;charset=utf-8", "UTF-8" );
        wv_solution.loadData( solutionModelArrayList.get( currentSolutionPosition ).getSolution(), "text/html;charset=utf-8", "UTF-8" );
        // An empty URL hides the video link, so the click handler in setListener only runs for
        // questions that have a video URL.
        if ( solutionModelArrayList.get( currentSolutionPosition ).getVideoSolutionUrl().equalsIgnoreCase( "" ) ) {
            tv_sol_video.setVisibility( View.GONE );
        } else {
            tv_sol_video.setVisibility( View.VISIBLE );
        }
        // A new adapter and layout manager are created on every call, including each tap, so the
        // question-number strip is rebuilt whenever the shown question changes. The click callback
        // stores the tapped index and re-enters this method.
        adapter = new TestSolutionAdapter( OnlineTestSolutionActivity.this, solutionModelArrayList, new OnAdapterItemClick() {
            @Override
            public void onItemClick( View view, int position ) {
                currentSolutionPosition = position;
                setAdapter();
            }
        } );
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager( OnlineTestSolutionActivity.this, LinearLayoutManager.HORIZONTAL, false );
        rv_question_no.setLayoutManager( recyclerViewLayoutManager );
        rv_question_no.setAdapter( adapter );
    }

    private void setStudentAnswer() {
        // Starts empty, so a question whose option ids match no stored answer id shows no student
        // answer.
        tv_student_answer.setText( "" );
        int size = solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().size();
        for ( int i = 0; i < size; i++ ) {
            // Every option id of the shown question is compared with every stored student answer
            // id, ignoring case; if several options match, the last one in option order is shown.
            // For example, options "12" and "13" with stored ids "13" and "40" show option 13's
            // text.
            for ( int j = 0; j < studentAnswerIdList.size(); j++ ) {
                if ( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerId().equalsIgnoreCase( studentAnswerIdList.get( j ) ) ) {
                    tv_student_answer.setText( Utility.getHTMLToString( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerValue() ) );
                }
            }
        }
    }

    private void createRadioButton() {
        int size = solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().size();
        rb_answer = new RadioButton[size];
        rg_answer.setOrientation( RadioGroup.VERTICAL );
        ll_answer.removeView( rg_answer );
        rg_answer.removeAllViewsInLayout();
        for ( int i = 0; i < size; i++ ) {
            rb_answer[i] = new RadioButton( OnlineTestSolutionActivity.this );
            rb_answer[i].setText( Utility.getHTMLToString( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerValue() ) );
            rg_answer.addView( rb_answer[i] );
            for ( int j = 0; j < studentAnswerIdList.size(); j++ ) {
                if ( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerId().equalsIgnoreCase( studentAnswerIdList.get( j ) ) ) {
                    rb_answer[i].setChecked( true );
                    rg_answer.setEnabled( false );
                    if ( solutionModelArrayList.get( currentSolutionPosition ).getAnswersList().get( i ).get_answerCorrectOrNot().equalsIgnoreCase( "1" ) ) {

                    }
                }
            }

        }
        ll_answer.addView( rg_answer );
    }

    @Override
    protected void onDestroy() {
        // Resetting the shared static index makes the next opening of this screen start at
        // question 1.
        currentSolutionPosition=0;
        super.onDestroy();
    }
}
