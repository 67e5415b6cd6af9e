/*
 * Checks the home screen's category grid and notice list. NAMES and OPENS are parallel arrays:
 * entry i gives the label of tile i, then the screen and "type" extra it must start. assertTiles
 * counts the tiles in every grid row, then clicks each tile in order and checks the started Intent
 * against entry i. A regular user gets the first eight tiles, and a user granted premium before an
 * in-app login also gets Class Handouts. An unknown token shows the portal's message as a toast
 * and leaves the notice list empty.
 */
package com.jallavan;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavan.Activities.BSchoolActivity;
import com.jallavan.Activities.ConceptActivity;
import com.jallavan.Activities.HomeActivity;
import com.jallavan.Activities.LoginRegistrationActivity;
import com.jallavan.Activities.OnlineClassActivity;
import com.jallavan.Activities.OnlineTestListActivity;
import com.jallavan.Others.Prefs;
import com.jallavan.portal.PortalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends PortalTest {

    /**
     * The "\n" matches the line break in the tile label. Index 8, Class Handouts, is only expected
     * for premium users.
     */
    private static final String[] NAMES = {"Video Lectures", "Online test", "Concepts/\nReads", "General Knowledge",
            "Weekly Schedule", "B School Info", "Previous Year Papers", "Online classes", "Class Handouts"};
    /**
     * Online test passes no "type" extra, so null is expected.
     */
    private static final Object[][] OPENS = {{ConceptActivity.class, "Video Lectures"}, {OnlineTestListActivity.class, null},
            {ConceptActivity.class, "Concepts/Reads"}, {BSchoolActivity.class, "General Knowledge"},
            {BSchoolActivity.class, "Weekly Schedule"}, {BSchoolActivity.class, "B School Info"},
            {BSchoolActivity.class, "Previous Year Papers"}, {OnlineClassActivity.class, "Online Class"},
            {ConceptActivity.class, "Class Handouts"}};

    private HomeActivity home;
    private ViewGroup grid;

    private void openHome(Intent intent) {
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The assignment inside the condition stores the grid once it exists, and the condition
        // also waits for the notice list to be present.
        waitUntil(() -> (grid = home.findViewById(R.id.rvCategory)) != null && home.findViewById(R.id.rvNotice) != null);
    }

    private void assertTiles(int count) {
        int shown = 0;
        // The grid holds rows and each row holds tiles, so the total count is summed over the
        // rows.
        for (int r = 0; r < grid.getChildCount(); r++) shown += ((ViewGroup) grid.getChildAt(r)).getChildCount();
        assertEquals(count, shown);
        for (int i = 0; i < count; i++) {
            // Tiles are laid out three per row, so tile i is found at row i / 3, column i % 3. For
            // example, i = 7 gives row 2, column 1.
            ViewGroup tile = (ViewGroup) ((ViewGroup) grid.getChildAt(i / 3)).getChildAt(i % 3);
            assertEquals(NAMES[i], ((TextView) tile.findViewById(R.id.tvCategoryName)).getText().toString());
            tile.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) OPENS[i][0]).getName(), started.getComponent().getClassName());
            assertEquals(OPENS[i][1], started.getStringExtra("type"));
        }
    }

    @Test
    public void homeShowsEightTilesThatOpenTheirScreensAndPortalNotices() throws Exception {
        logIn();
        openHome(null);
        // A regular login shows eight tiles, so the loop never reaches the Class Handouts entry.
        assertTiles(8);
        ViewGroup notices = home.findViewById(R.id.rvNotice);
        // The portal returns three notices. The checks cover the header of the first, the
        // description of the second and the date of the third.
        waitUntil(() -> notices.getChildCount() == 3);
        assertEquals("Mock test on Sunday", ((TextView) notices.getChildAt(0).findViewById(R.id.tvNoticeHeader)).getText().toString());
        assertEquals("The institute stays closed on 15 August.",
                ((TextView) notices.getChildAt(1).findViewById(R.id.tvNoticeDescription)).getText().toString());
        assertEquals("2025-08-05 09:00:00", ((TextView) notices.getChildAt(2).findViewById(R.id.tvNoticeData)).getText().toString());
    }

    @Test
    public void premiumUserLoggedInThroughTheAppGetsHandoutsTile() {
        // Premium is granted before the in-app login, so the login reply already reflects it.
        PortalServer.grantPremium(USER);
        LoginRegistrationActivity login = Robolectric.buildActivity(LoginRegistrationActivity.class).setup().get();
        waitUntil(() -> login.findViewById(R.id.tvLoginBtn) != null);
        ((EditText) login.findViewById(R.id.etEmail)).setText(USER);
        ((EditText) login.findViewById(R.id.etPassword)).setText(PASSWORD);
        login.findViewById(R.id.tvLoginBtn).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Home is started with the intent produced by the login screen, so anything login puts in
        // that intent reaches this Home.
        openHome(shadowOf(login).getNextStartedActivity());
        assertTiles(9);
    }

    @Test
    public void invalidTokenShowsPortalMessageInsteadOfNotices() {
        // The token and login state are set directly, without logging in, so Home starts with a
        // session the portal rejects.
        Prefs.with(app).saveToken("expired");
        Prefs.with(app).setLoginState(true);
        openHome(null);
        waitUntil(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
        // No notice rows are built when the request fails.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.rvNotice)).getChildCount());
    }
}
