/*
 * Takes Percentages Topic Test (101) through the portal by direct posts, then opens its scorecard
 * or solutions from the status list. The answers are a correct choice, a correct typed answer and
 * a wrong choice. The scorecard must show the same totals in its header and in its single row. The
 * solutions screen must show each question's answers, load the question and solution HTML into
 * WebViews, and open a solution video when one exists. Selecting question 3 from the number strip
 * must switch every field.
 */
package com.jallavan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallavan.Activities.*;
import com.jallavan.Others.Urls;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OnlineTestResultTest extends PortalTest {

    @Test
    public void scorecardShowsTotalsOfTheMarkedAnswers() throws Exception {
        Activity card = open(OnlineTestScorecardActivity.class, fromStatusList(R.id.btn_2));
        assertEquals("Percentages Topic Test", texts(card, R.id.tv_exam_name));
        // The order is total, attempted, correct, incorrect, marks, negative and final. The final
        // mark is the 6 received minus the 1 negative, which gives 5.
        assertEquals("3 3 2 1 6 1 5", texts(card, R.id.tv_total_ques, R.id.tv_ques_attempt, R.id.tv_correct_answer,
                R.id.tv_incorrect_answers, R.id.tv_marks_received, R.id.tv_negative_marks, R.id.tv_final_marks));
        ViewGroup rows = card.findViewById(R.id.rv_scorecard);
        assertEquals(1, rows.getChildCount());
        assertEquals("3 3 2 1 6 1 5", texts(rows.getChildAt(0), R.id.tv_total_question, R.id.tv_total_answered,
                R.id.tv_total_correct, R.id.tv_total_incorrect, R.id.tv_total_marks, R.id.tv_negative_marks, R.id.tv_final_marks));
    }

    @Test
    public void solutionsShowBothAnswersAndOpenTheVideo() throws Exception {
        Activity s = open(OnlineTestSolutionActivity.class, fromStatusList(R.id.btn_1));
        // For question 1, the student's answer and the correct answer are both 30.
        assertEquals("Question:1 30 30", texts(s, R.id.tv_question_no, R.id.tv_student_answer, R.id.tv_correct_answer));
        assertTrue(loaded(s, R.id.wv_question).contains("20% of 150"));
        assertTrue(loaded(s, R.id.wv_solution).contains("= 30."));
        Intent video = tap(s, s.findViewById(R.id.tv_sol_video));
        assertEquals(RemoteVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://coaching-site.example/content/videos/solution-1011.mp4", video.getStringExtra("videoview"));

        ((ViewGroup) s.findViewById(R.id.rv_question_no)).getChildAt(2).performClick();
        assertEquals("Question:3 80 81", texts(s, R.id.tv_question_no, R.id.tv_student_answer, R.id.tv_correct_answer));
        assertTrue(loaded(s, R.id.wv_question).contains("After a 10% fall"));
        assertEquals(View.GONE, s.findViewById(R.id.tv_sol_video).getVisibility());
    }

    /** Percentages Topic Test taken at the portal (MCQ right, typed right, MCQ wrong), then its row's button tapped. */
    private Intent fromStatusList(int button) throws Exception {
        // The static position is reset so that the solution screen opens at question 1 whatever an
        // earlier test left behind.
        OnlineTestSolutionActivity.currentSolutionPosition = 0;
        String test = "Token=" + logIn() + "&TestID=101";
        post(Urls.TEST_SET_ACTIVE, test);
        // Every answer is saved with the same status and the same time spent.
        String save = test + "&StatusType=Save&TimeTakenInCurrentQuestion=5";
        // A choice question is answered through AnswerIDs with an empty Answer. The typed question
        // on the next line does the reverse.
        post(Urls.TEST_UPDATE_STATUS, save + "&QuestionID=1011&AnswerIDs=10112&Answer=");
        post(Urls.TEST_UPDATE_STATUS, save + "&QuestionID=1012&AnswerIDs=&Answer=25");
        post(Urls.TEST_UPDATE_STATUS, save + "&QuestionID=1013&AnswerIDs=10131&Answer=");
        // An error_code of "0" confirms that the portal accepted the submission before the screens
        // are opened.
        assertEquals("0", post(Urls.TEST_SUBMIT, test).getString("error_code"));

        Activity a = open(OnlineTestListActivity.class, null);
        a = open(OnlineTestSubjectListActivity.class, tap(a, row(a, 0)));
        a = open(OnlineTestStatusListActivity.class, tap(a, row(a, 0)));
        // Row 0 is Percentages Topic Test. In this file, btn_1 leads to the solutions and btn_2 to
        // the scorecard.
        return tap(a, row(a, 0).findViewById(button));
    }





    private static String texts(Object in, int... ids) {
        // For an Activity the decor view is searched, so views outside the content area, such as
        // the header, are found too.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        String s = "";
        for (int id : ids) s += " " + ((TextView) root.findViewById(id)).getText();
        // trim removes the leading space that the loop adds before the first value.
        return s.trim();
    }

    private static String loaded(Activity activity, int webView) {
        // The WebViews are filled with loadData, so the HTML is read from the last loaded data
        // rather than from a URL.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadData().data;
    }
}
