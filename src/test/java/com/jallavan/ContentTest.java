/*
 * Robolectric tests for the study-content screens. Each test logs in, opens a screen with a "type"
 * extra, and waits for its RecyclerView to fill with portal data. It then taps a row and checks
 * the Intent that started next, or the URL that the PDF WebView loaded. The download test also
 * follows the file to external storage, to the single posted notification and to the content URI
 * that notification opens. It ends by cancelling a second download and waiting until the wake lock
 * is released.
 */
package com.jallavan;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallavan.Activities.BSchoolActivity;
import com.jallavan.Activities.ConceptActivity;
import com.jallavan.Activities.OnlineClassActivity;
import com.jallavan.Activities.PdfListActivity;
import com.jallavan.Activities.RemotePDFActivity;
import com.jallavan.Activities.RemoteVideoActivity;
import com.jallavan.Others.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends PortalTest {

    /**
     * The prefix that every expected PDF and video URL in these tests shares.
     */
    private static final String CONTENT = "https://coaching-site.example/content/";

    /**
     * Screens read the "type" extra to decide which section of content to load.
     */
    private <T extends Activity> T open(Class<T> screen, String type) {
        return start(screen, new Intent(app, screen).putExtra("type", type));
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen has already sent its portal request
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(Activity activity, int list, int row) {
        RecyclerView rows = activity.findViewById(list);
        // Rows arrive only after the asynchronous portal reply and layout, so the helper waits
        // until the requested index exists before reading it.
        waitUntil(() -> rows.getChildCount() > row);
        return rows.getChildAt(row);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, View view, Class<?> next) {
        view.performClick();
        // getNextStartedActivity also removes the intent from the shadow's queue, so each tap
        // checks only the screen started by that click.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void conceptsReadsViewAndDownload() throws Exception {
        logIn();
        ConceptActivity concept = open(ConceptActivity.class, "Concepts/Reads");
        Intent toList = tap(concept, row(concept, R.id.rvConcept, 0), PdfListActivity.class);
        assertEquals("Concepts/Reads", toList.getStringExtra("type"));
        // Subject row 0 must carry subjectId "1" for the PDF list to fetch that subject's files.
        assertEquals("1", toList.getStringExtra("subjectId"));

        PdfListActivity list = start(PdfListActivity.class, toList);
        View first = row(list, R.id.rvPdf, 0);
        assertEquals("Percentages Basics.pdf", text(first, R.id.tvPdfName));
        // The PDF screen is built from the exact intent that the tap produced, so any extras the
        // list omits would show up here.
        RemotePDFActivity pdf = start(RemotePDFActivity.class, tap(list, first, RemotePDFActivity.class));
        assertEquals(CONTENT + "percentages-basics.pdf", shadowOf((WebView) pdf.findViewById(R.id.wvPdf)).getLastLoadedUrl());
        assertEquals("Percentages Basics.pdf", text(pdf.getWindow().getDecorView(), R.id.tvHeader));

        // The storage permissions are granted up front, so the download click goes straight to the
        // download rather than to a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        first.findViewById(R.id.ivDownload).performClick();
        waitUntil(() -> "File Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // The file is saved under the JallaVan folder of external storage, using the row's display
        // name as its file name.
        byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "JallaVan/Percentages Basics.pdf").toPath());
        String body = new String(saved, StandardCharsets.US_ASCII);
        // The bytes are decoded as ASCII only to check for the PDF header and the title text
        // inside the file.
        assertTrue(body.startsWith("%PDF") && body.contains("Percentages Basics"));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification must be posted for the completed download.
        assertEquals(1, posted.size());
        assertEquals("Download Completed", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent view = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The notification's view intent must resolve to a URI whose content matches the saved
        // bytes exactly.
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(saved, in.readAllBytes());
        }

        // Cancelling the progress dialog stops the download and lets the CPU sleep again.
        first.findViewById(R.id.ivDownload).performClick();
        // A second download is started on the same row, and its progress dialog is cancelled.
        ShadowDialog.getLatestDialog().cancel();
        waitUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void classHandoutsListAndOpen() throws Exception {
        logIn();
        PdfListActivity list = start(PdfListActivity.class,
                new Intent(app, PdfListActivity.class).putExtra("type", "Class Handouts").putExtra("subjectId", "1"));
        View first = row(list, R.id.rvPdf, 0);
        // Subject 1 must have exactly one handout.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rvPdf)).getChildCount());
        assertEquals("Handout 1 Percentages.pdf", text(first, R.id.tvPdfName));
        // Handouts use a different path under CONTENT, and the URL travels in the "pdfview" extra.
        assertEquals(CONTENT + "classhandouts/handout-percentages.pdf",
                tap(list, first, RemotePDFActivity.class).getStringExtra("pdfview"));
    }

    @Test
    public void generalKnowledgeListAndOpen() throws Exception {
        logIn();
        BSchoolActivity section = open(BSchoolActivity.class, "General Knowledge");
        View first = row(section, R.id.rvPdf, 0);
        assertEquals(1, ((RecyclerView) section.findViewById(R.id.rvPdf)).getChildCount());
        assertEquals("Current Affairs June.pdf", text(first, R.id.tvPdfName));
        Intent pdf = tap(section, first, RemotePDFActivity.class);
        assertEquals(CONTENT + "current-affairs-june.pdf", pdf.getStringExtra("pdfview"));
        // This section also passes the file name as "subjectName", which the PDF screen can show
        // as its header.
        assertEquals("Current Affairs June.pdf", pdf.getStringExtra("subjectName"));
    }

    @Test
    public void onlineClassPlays() throws Exception {
        logIn();
        OnlineClassActivity classes = open(OnlineClassActivity.class, "Online Class");
        View first = row(classes, R.id.rvVideo, 0);
        assertEquals("Live: Profit and Loss", text(first, R.id.tvVideoName));
        // Video rows pass their URL in the "videoview" extra to the video screen.
        assertEquals(CONTENT + "videos/live-profit-loss.mp4",
                tap(classes, first, RemoteVideoActivity.class).getStringExtra("videoview"));
    }

    @Test
    public void onlineClassesWithInvalidTokenShowPortalMessage() throws Exception {
        logIn();
        // A valid login is overwritten with an unknown token, so the portal rejects the list
        // request and its message is shown as a toast.
        Prefs.with(app).saveToken("expired");
        open(OnlineClassActivity.class, "Online Class");
        waitUntil(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
    }
}
