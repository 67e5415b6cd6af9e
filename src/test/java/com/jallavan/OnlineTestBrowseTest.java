/*
 * Walks the online-test screens from the list of test types, to the subject list, to one subject's
 * tests. The fields list and subjects keep the earlier screens, so the test can check the intents
 * that opened each one. Each test row shows its name plus the visible button labels, and these
 * depend on what the portal recorded for the user. Free tests start the instructions. Locked tests
 * show a buy popup. A test that is active but not submitted offers Resume. A submitted test offers
 * Solution and Scorecard.
 */
package com.jallavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Activities.*;
import com.jallavan.Models.TestDetailsModel;
import com.jallavan.Others.Urls;
import com.jallavan.portal.PortalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class OnlineTestBrowseTest extends PortalTest {

    /**
     * Set by openSubject, so the test can inspect the type list and the subject list after
     * navigating past them.
     */
    private Activity list, subjects;

    @Test
    public void topicTestsLeadToSubjectsAndTheirTests() throws Exception {
        logIn();
        Activity status = openSubject(1);

        ViewGroup types = list.findViewById(R.id.rvTest);
        // Three type rows exist, but only Topic Tests is visible.
        assertEquals(3, types.getChildCount());
        assertEquals("Topic Tests", text(types.getChildAt(0), R.id.tvTestName));
        assertEquals(View.VISIBLE, types.getChildAt(0).getVisibility());
        assertEquals(View.GONE, types.getChildAt(1).getVisibility());
        assertEquals(View.GONE, types.getChildAt(2).getVisibility());
        // The subject screen receives the type row's index and test_type "subject_list".
        assertEquals(0, subjects.getIntent().getIntExtra("position", -1));
        assertEquals("subject_list", subjects.getIntent().getStringExtra("test_type"));

        assertEquals("Topic Tests", text(subjects, R.id.tvHeader));
        assertEquals("Quantitative Aptitude", text(row(subjects, 0), R.id.tvTestName));
        assertEquals("Verbal Ability", text(row(subjects, 1), R.id.tvTestName));
        // The status screen receives the subject index (1 for Verbal Ability) and the index of the
        // type it came from.
        assertEquals(1, status.getIntent().getIntExtra("position", -1));
        assertEquals(0, status.getIntent().getIntExtra("test_position", -1));
        assertEquals("subject_list", status.getIntent().getStringExtra("test_type"));

        assertEquals("Verbal Ability", text(status, R.id.tvHeader));
        assertEquals("Vocabulary Topic Test Free Test", buttons(row(status, 0)));
        // A free test opens the instructions for test 103.
        assertEquals("103", test(tap(status, row(status, 0).findViewById(R.id.btn_1)), OnlineTestInstructions.class));

        assertEquals("Para Jumbles Topic Test Lock Test", buttons(row(status, 1)));
        TextView lock = row(status, 1).findViewById(R.id.btn_1);
        // Locked tests are drawn in red, start no screen when tapped and open a popup that has a
        // buy view.
        assertEquals(Color.RED, lock.getCurrentTextColor());
        assertNull(tap(status, lock));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.tvBuy));
    }

    @Test
    public void buttonsFollowWhatThePortalRecorded() throws Exception {
        // After premium is granted, test 101 is only set active, so it shows Resume. Test 102 is
        // set active and then submitted, so it shows Solution and Scorecard.
        PortalServer.grantPremium(USER);
        String token = "Token=" + logIn() + "&TestID=";
        post(Urls.TEST_SET_ACTIVE, token + "101");
        post(Urls.TEST_SET_ACTIVE, token + "102");
        post(Urls.TEST_SUBMIT, token + "102");
        Activity status = openSubject(0);

        assertEquals("Percentages Topic Test Resume Test", buttons(row(status, 0)));
        Intent resume = tap(status, row(status, 0).findViewById(R.id.btn_1));
        assertEquals("101", test(resume, OnlineTestInstructions.class));
        Activity instructions = Robolectric.buildActivity(OnlineTestInstructions.class, resume).setup().get();
        // The instructions screen also switches its start button to "Resume Test" for this test.
        assertEquals("Resume Test", text(instructions, R.id.btn_start));

        assertEquals("Ratios Topic Test Solution Scorecard", buttons(row(status, 1)));
        assertEquals("102", test(tap(status, row(status, 1).findViewById(R.id.btn_1)), OnlineTestSolutionActivity.class));
        assertEquals("102", test(tap(status, row(status, 1).findViewById(R.id.btn_2)), OnlineTestScorecardActivity.class));
    }

    /**
     * Each tap returns the intent it started, which then opens the next screen, so any extras that
     * are lost along the way break the later assertions.
     */
    private Activity openSubject(int subject) {
        list = open(OnlineTestListActivity.class, null);
        subjects = open(OnlineTestSubjectListActivity.class, tap(list, row(list, 0)));
        return open(OnlineTestStatusListActivity.class, tap(subjects, row(subjects, subject)));
    }





    private static String text(Object in, int id) {
        // Accepts either an Activity or a View, so the same helper reads headers and row fields.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The test name and the labels of the buttons shown. */
    private static String buttons(View row) {
        String s = text(row, R.id.tvTestName);
        for (int id : new int[]{R.id.btn_1, R.id.btn_2})
            if (row.findViewById(id).getVisibility() == View.VISIBLE) s += " " + text(row, id);
        return s;
    }

    private static String test(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Each screen gets its test through the serializable "test_details" extra, and the test is
        // identified by its id.
        return ((TestDetailsModel.TestDetails) intent.getSerializableExtra("test_details")).getTestId();
    }
}
