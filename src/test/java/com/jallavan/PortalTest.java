package com.jallavan;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.portal.PortalServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh portal stand-in and a fresh app: the app's static Prefs and
 * request queue are dropped (the queue's requests cancelled first), since Robolectric gives every
 * test a new Application. The JVM's own TLS is used: with Robolectric's Conscrypt installed, the
 * JDK's server in the stand-in cannot shake hands.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class PortalTest {

    protected static final String USER = "aarav";
    protected static final String PASSWORD = "Learn@123";

    protected Application app;

    @BeforeClass
    public static void startPortal() {
        PortalServer.start();
    }

    @AfterClass
    public static void stopPortal() {
        PortalServer.stop();
    }

    @Before
    public void freshState() throws Exception {
        // The portal is reset before the app state, so each test starts from the same accounts and
        // tests.
        PortalServer.reset();
        app = RuntimeEnvironment.getApplication();
        // The Prefs singleton would otherwise keep the previous test's Application.
        clearStatic(Prefs.class, "instance");
        stopRequests();
    }

    /**
     * Cancels and stops the previous test's request queue before dropping it, so that a reply
     * still in flight is never delivered to a later test (Volley skips cancelled requests).
     */
    private static void stopRequests() throws Exception {
        Field field = VolleyRequest.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(null);
        if (queue != null) {
            // Every request is cancelled, whatever its tag.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        field.set(null, null);
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Idles the main looper until the condition holds, failing after ten seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms sleep come to about ten seconds, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            // Idling runs the work posted to the main thread, such as Volley deliveries, before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /**
     * Opens a screen with the intent its caller started (checked to name that screen) and waits
     * until its requests are answered.
     */
    protected static Activity open(Class<? extends Activity> screen, Intent intent) {
        // A null intent is allowed for a first screen that no tap started.
        if (intent != null) assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Waits until no request's progress dialog is showing.
     */
    protected static void settle() {
        // A screen that shows no progress dialog passes after the first idle.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * Taps a view and returns the activity intent the tap started, if any.
     */
    protected static Intent tap(Activity activity, View view) {
        view.performClick();
        settle();
        // Returns null when the tap started nothing. Each started intent is returned only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Row i of a test screen's list.
     */
    protected static View row(Activity activity, int i) {
        return ((ViewGroup) activity.findViewById(R.id.rvTest)).getChildAt(i);
    }

    /**
     * Logs in at the portal as LoginFragment does and stores the token and login state, so a test
     * can start on any screen behind the login.
     */
    protected String logIn() throws Exception {
        // The password holds '@', which the form encoding turns into %40.
        JSONObject reply = post(Urls.LOGIN_URL, "UserName=" + USER + "&Password=" + URLEncoder.encode(PASSWORD, "UTF-8"));
        String token = reply.getJSONObject("data").getString("UniqueToken");
        Prefs.with(app).saveToken(token);
        Prefs.with(app).setLoginState(true);
        return token;
    }

    protected static JSONObject post(String url, String form) throws Exception {
        // Goes straight to the portal, bypassing the app, to set up or inspect its state.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A reply status of 400 or above makes getInputStream throw, which fails the test.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
