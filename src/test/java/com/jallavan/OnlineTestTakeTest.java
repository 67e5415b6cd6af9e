package com.jallavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallavan.Activities.*;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.Urls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OnlineTestTakeTest extends PortalTest {

    /**
     * Form body "Token=<login token>&TestID=101", set by startTest and reused for every direct
     * POST to the portal.
     */
    private String token;
    /**
     * Intent fired by the instructions' Start button, kept so reopenedTestResumesFromStoredClock
     * can build the same test screen again.
     */
    private Intent testIntent;
    /**
     * Lifecycle controller of the first test screen, so a test can pause, stop and destroy it
     * before reopening the test.
     */
    private ActivityController<OnlineTestActivity> controller;

    /**
     * Question 1 is a three-option choice, question 2 takes typed text and question 3 is a choice
     * again. Answering all three and pressing next on the last one leads to submission.
     */
    @Test
    public void startAnswerAndSubmit() throws Exception {
        Activity t = startTest();
        assertEquals("Percentages Topic Test", text(t, R.id.tv_test_name));
        assertEquals("Question:1", text(t, R.id.tv_question_no));
        assertTrue(shadowOf((WebView) t.findViewById(R.id.wv_question)).getLastLoadData().data.contains("20% of 150"));
        assertEquals("25 30 35", text(option(t, 0)) + " " + text(option(t, 1)) + " " + text(option(t, 2)));
        // The question number strip holds one tile per question, three for this test.
        assertEquals(3, ((ViewGroup) t.findViewById(R.id.rv_question_no)).getChildCount());

        option(t, 1).performClick();
        tap(t, R.id.btn_next);
        assertEquals("Question:2", text(t, R.id.tv_question_no));
        // After next, question 1's tile shows the answered drawable and question 2's the visited
        // one, because the screen now shows question 2.
        assertEquals(R.drawable.ques_answer, tile(t, 0));
        assertEquals(R.drawable.ques_visited, tile(t, 1));
        // The portal already holds question 1's answer and status before submission, so each press
        // of next saves to the portal.
        assertEquals("{'10112':'1011'} answered notVisited notVisited", portal());

        ((EditText) answer(t)).setText("25");
        tap(t, R.id.btn_next);
        assertEquals("Question:3", text(t, R.id.tv_question_no));
        option(t, 1).performClick();
        tap(t, R.id.btn_next);
        // Next on the last question asks to submit instead of moving on, and the positive button
        // submits.
        assertEquals("Are You want to submit this test?", title());
        popup(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Success!!!", title());

        // The student details reply lists each question's stored StudentAnswer in question order:
        // option "30", the typed "25" and option "81".
        JSONArray done = post(Urls.TEST_STUDENT_DETAILS, token).getJSONObject("data").getJSONArray("TestQuestions");
        assertEquals("30 25 81", done.getJSONObject(0).getString("StudentAnswer") + " "
                + done.getJSONObject(1).getString("StudentAnswer") + " " + done.getJSONObject(2).getString("StudentAnswer"));
        // Dismissing the success dialog finishes the test screen.
        popup(AlertDialog.BUTTON_POSITIVE);
        assertTrue(t.isFinishing());
    }

    /**
     * Next with no choice only raises a toast and stays on question 1. Review keeps the chosen
     * answer but records "marked", and skip records "notAnswered". The negative button of the
     * submit dialog stays on question 3.
     */
    @Test
    public void eachButtonRecordsItsStatus() throws Exception {
        Activity t = startTest();
        tap(t, R.id.btn_next);
        assertEquals("Please Select an answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Question:1", text(t, R.id.tv_question_no));

        option(t, 0).performClick();
        tap(t, R.id.btn_review);
        tap(t, R.id.btn_skip);
        option(t, 1).performClick();
        tap(t, R.id.btn_next);
        popup(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("{'10111':'1011','10132':'1013'} marked notAnswered answered", portal());
        // A marked question that holds an answer gets the review-with-answer drawable.
        assertEquals(R.drawable.ques_review_answer, tile(t, 0));

        // Reset clears question 3's choice on screen and at the portal, drops its answer and sets
        // its status back to notAnswered, without leaving the question.
        tap(t, R.id.btn_reset);
        assertEquals("Question:3", text(t, R.id.tv_question_no));
        assertFalse(((RadioButton) option(t, 1)).isChecked());
        assertEquals("{'10111':'1011'} marked notAnswered notAnswered", portal());
    }

    /**
     * A choice left on question 1 by skip is neither saved nor carried forward. At question 3,
     * next with nothing chosen still gives the toast, and the portal holds no answers.
     */
    @Test
    public void choiceLeftBySkipIsNotTakenAsNextQuestionsAnswer() throws Exception {
        Activity t = startTest();
        option(t, 0).performClick();
        tap(t, R.id.btn_skip);
        tap(t, R.id.btn_skip);
        assertEquals("Question:3", text(t, R.id.tv_question_no));
        tap(t, R.id.btn_next);
        assertEquals("Please Select an answer", ShadowToast.getTextOfLatestToast());
        assertEquals("{} notAnswered notAnswered notVisited", portal());
    }

    /**
     * Reopening question 2 from its tile shows the saved typed answer in a field that can no
     * longer be edited. Next there keeps "25" as the portal's Answer for question index 1.
     */
    @Test
    public void typedAnswerShowsAndStaysWhenItsQuestionIsOpenedAgain() throws Exception {
        Activity t = startTest();
        option(t, 1).performClick();
        tap(t, R.id.btn_next);
        ((EditText) answer(t)).setText("25");
        tap(t, R.id.btn_next);
        ((ViewGroup) t.findViewById(R.id.rv_question_no)).getChildAt(1).performClick();
        settle();
        assertEquals("Question:2", text(t, R.id.tv_question_no));
        assertEquals("25", text(answer(t)));
        assertFalse(answer(t).isEnabled());
        tap(t, R.id.btn_next);
        assertEquals("25", post(Urls.TEST_START, token).getJSONObject("data").getJSONArray("TestQuestions").getJSONObject(1).getString("Answer"));
    }

    @Test
    public void reopenedTestResumesFromStoredClock() throws Exception {
        // Each drawn frame would otherwise move the clock 15 ms and the first tick would read 00:19:59.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Activity t = startTest();
        assertEquals("00:20:00", text(t, R.id.tv_time));
        option(t, 1).performClick();
        tap(t, R.id.btn_next);
        // Five seconds of idle main-looper time move the countdown from 00:20:00 to 00:19:55.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:19:55", text(t, R.id.tv_time));

        // Back asks before leaving, and the positive button finishes the screen.
        t.onBackPressed();
        popup(AlertDialog.BUTTON_POSITIVE);
        assertTrue(t.isFinishing());
        // The first screen is destroyed before any reopen, so only one test screen is live at a
        // time.
        controller.pause().stop().destroy();

        // A start the portal refuses (an expired session) closes the screen and keeps the stored clock.
        String session = Prefs.with(app).getToken();
        Prefs.with(app).saveToken("expired");
        ActivityController<OnlineTestActivity> refused = Robolectric.buildActivity(OnlineTestActivity.class, testIntent).setup();
        settle();
        assertEquals("Sorry!!!", title());
        popup(AlertDialog.BUTTON_POSITIVE);
        refused.pause().stop().destroy();
        // The real token is restored so that the next start is accepted.
        Prefs.with(app).saveToken(session);

        // The reopened test shows the stored 00:19:55 rather than a fresh 00:20:00 and resumes on
        // question 2, where the first screen was left.
        t = Robolectric.buildActivity(OnlineTestActivity.class, testIntent).setup().get();
        settle();
        assertEquals("00:19:55", text(t, R.id.tv_time));
        assertEquals("Question:2", text(t, R.id.tv_question_no));
    }

    /**
     * Both the calculator icon and the calculator button start CalculatorActivity. The intent from
     * the second click builds the calculator.
     */
    @Test
    public void calculatorFromTestScreenComputes() throws Exception {
        Activity t = startTest();
        Intent started = null;
        for (int id : new int[]{R.id.iv_calculator, R.id.btn_calculator}) {
            t.findViewById(id).performClick();
            started = shadowOf(t).getNextStartedActivity();
            assertEquals(CalculatorActivity.class.getName(), started.getComponent().getClassName());
        }
        Activity calculator = Robolectric.buildActivity(CalculatorActivity.class, started).setup().get();
        // Keys are pressed in order: "12+30=" gives 42, "C" resets the display to 0, and "7÷2="
        // gives 3.5, a non-integer result.
        assertEquals("42", press(calculator, "12+30="));
        assertEquals("0", press(calculator, "C"));
        assertEquals("3.5", press(calculator, "7÷2="));
    }

    /** Free "Percentages Topic Test" from the status list through its instructions' Start. */
    private Activity startTest() throws Exception {
        // currentPosition is a static field, so it is reset here and a question position left by
        // an earlier test cannot carry into this one.
        OnlineTestActivity.currentPosition = 0;
        token = "Token=" + logIn() + "&TestID=101";
        Activity a = open(OnlineTestListActivity.class, null);
        a = open(OnlineTestSubjectListActivity.class, tap(a, row(a, 0)));
        a = open(OnlineTestStatusListActivity.class, tap(a, row(a, 0)));
        // btn_1 inside the first status row is the control that opens the instructions for this
        // test.
        a = open(OnlineTestInstructions.class, tap(a, row(a, 0).findViewById(R.id.btn_1)));
        assertEquals("Start Test", text(a, R.id.btn_start));
        testIntent = tap(a, a.findViewById(R.id.btn_start));
        assertEquals(OnlineTestActivity.class.getName(), testIntent.getComponent().getClassName());
        controller = Robolectric.buildActivity(OnlineTestActivity.class, testIntent).setup();
        settle();
        return controller.get();
    }




    /**
     * Overload that clicks by view id and settles, without collecting a started intent.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }


    /**
     * The first child of ll_answer is the current question's answer widget: a group of option
     * buttons for choice questions, or an EditText for typed ones.
     */
    private static View answer(Activity t) {
        return ((ViewGroup) t.findViewById(R.id.ll_answer)).getChildAt(0);
    }

    private static View option(Activity t, int i) {
        return ((ViewGroup) answer(t)).getChildAt(i);
    }

    /**
     * Returns the drawable resource id that the tile's background was inflated from, so it can be
     * compared with R.drawable ids.
     */
    private static int tile(Activity t, int i) {
        View tile = ((ViewGroup) t.findViewById(R.id.rv_question_no)).getChildAt(i).findViewById(R.id.tv_ques_no);
        return shadowOf(tile.getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Clicks the given button of the most recently shown alert dialog, then settles so any request
     * it starts is answered.
     */
    private static void popup(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    private static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** The answers the portal holds (answer id: question id), then each question's status. */
    private String portal() throws Exception {
        JSONObject data = post(Urls.TEST_START, token).getJSONObject("data");
        JSONArray questions = data.getJSONArray("TestQuestions");
        String s = data.getJSONObject("StudentAnswers").toString().replace('"', '\'');
        for (int i = 0; i < questions.length(); i++) s += " " + questions.getJSONObject(i).getString("QuestionStatus");
        return s;
    }

    /**
     * For each character, searches the window for views whose text contains it and clicks the
     * first one that is a Button. It returns the display text after the last key.
     */
    private static String press(Activity calculator, String keys) {
        for (char key : keys.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            calculator.getWindow().getDecorView().findViewsWithText(found, String.valueOf(key), View.FIND_VIEWS_WITH_TEXT);
            found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        }
        return text(calculator, R.id.tvDisplay);
    }
}
