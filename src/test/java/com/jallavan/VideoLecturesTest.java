package com.jallavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.jallavan.Activities.ConceptActivity;
import com.jallavan.Activities.RemoteVideoActivity;
import com.jallavan.Activities.VideoListActivity;
import com.jallavan.portal.PortalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoLecturesTest extends PortalTest {

    private static final String SITE = "https://coaching-site.example/";

    /**
     * Builds the Video Lectures list for subject "1" directly and waits until both rows have
     * arrived.
     */
    private VideoListActivity videoList() {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, new Intent(app, VideoListActivity.class)
                .putExtra("type", "Video Lectures").putExtra("subjectId", "1")).setup().get();
        waitUntil(() -> rows(list, R.id.rvVideo).getChildCount() == 2);
        return list;
    }

    private static ViewGroup rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(Activity activity, int list, int row, int id) {
        return ((TextView) rows(activity, list).getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row without settling and returns the activity intent it started, or null when it
     * started none.
     */
    private static Intent tapped(Activity activity, int list, int row) {
        rows(activity, list).getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void subjectThenVideoThenPlayer() throws Exception {
        logIn();
        ConceptActivity concept = Robolectric.buildActivity(ConceptActivity.class,
                new Intent(app, ConceptActivity.class).putExtra("type", "Video Lectures")).setup().get();
        // Two subjects are expected, and the first is Quantitative Aptitude.
        waitUntil(() -> rows(concept, R.id.rvConcept).getChildCount() == 2);
        assertEquals("Video Lectures", ((TextView) concept.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Quantitative Aptitude", text(concept, R.id.rvConcept, 0, R.id.tvSubjectName));
        Intent toList = tapped(concept, R.id.rvConcept, 0);
        assertEquals(VideoListActivity.class.getName(), toList.getComponent().getClassName());
        assertEquals("Video Lectures", toList.getStringExtra("type"));
        assertEquals("1", toList.getStringExtra("subjectId"));

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, toList).setup().get();
        waitUntil(() -> rows(list, R.id.rvVideo).getChildCount() == 2);
        assertEquals("Percentages in 20 minutes", text(list, R.id.rvVideo, 0, R.id.tvVideoName));
        assertEquals("Ratios Masterclass", text(list, R.id.rvVideo, 1, R.id.tvVideoName));
        Intent toPlayer = tapped(list, R.id.rvVideo, 0);
        assertEquals(RemoteVideoActivity.class.getName(), toPlayer.getComponent().getClassName());
        String url = SITE + "content/videos/percentages-intro.mp4";
        // The "videoview" extra carries the full video URL, SITE plus the file path.
        assertEquals(url, toPlayer.getStringExtra("videoview"));

        RemoteVideoActivity player = Robolectric.buildActivity(RemoteVideoActivity.class, toPlayer).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        // The player hands that URL to its VideoView.
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals("Quantitative Aptitude", ((TextView) player.findViewById(R.id.tvHeader)).getText().toString());
    }

    @Test
    public void paidVideoLockedUntilPremiumAndBuyOpensPlans() throws Exception {
        logIn();
        VideoListActivity list = videoList();
        // Without premium, tapping the paid second video starts nothing and shows the lock dialog
        // instead.
        assertNull(tapped(list, R.id.rvVideo, 1));
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        // Buy opens the plans page with an ACTION_VIEW intent. The later null check shows it was
        // the only activity started.
        lock.findViewById(R.id.tvBuy).performClick();
        Intent buy = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(Uri.parse(SITE + "plans.php"), buy.getData());
        assertNull(shadowOf(list).getNextStartedActivity());

        // After premium is granted, a freshly loaded list lets the same row start the player with
        // the paid video's URL.
        PortalServer.grantPremium(USER);
        Intent play = tapped(videoList(), R.id.rvVideo, 1);
        assertEquals(RemoteVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(SITE + "content/videos/ratios-masterclass.mp4", play.getStringExtra("videoview"));
    }
}
