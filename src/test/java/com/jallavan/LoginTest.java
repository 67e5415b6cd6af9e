/*
 * Drives the login form on LoginRegistrationActivity. A successful login must start HomeActivity
 * and finish the login screen. It must also store the login state, a token the portal accepts and
 * the user's profile fields in Prefs. Blank fields are rejected with a toast. A wrong password
 * shows the portal's message and leaves the user logged out.
 */
package com.jallavan;

import android.widget.EditText;

import com.jallavan.Activities.HomeActivity;
import com.jallavan.Activities.LoginRegistrationActivity;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends PortalTest {

    private LoginRegistrationActivity activity;

    private void submit(String user, String password) {
        // The activity is built once per test and reused, so repeated submits go to the same
        // screen and the latest toast reflects the last attempt.
        if (activity == null) {
            activity = Robolectric.buildActivity(LoginRegistrationActivity.class).setup().get();
            waitUntil(() -> activity.findViewById(R.id.tvLoginBtn) != null);
        }
        ((EditText) activity.findViewById(R.id.etEmail)).setText(user);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.tvLoginBtn).performClick();
    }

    @Test
    public void loginSavesTokenAndProfileThenOpensHome() throws Exception {
        submit(USER, PASSWORD);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself so that Back from Home does not return to it.
        assertTrue(activity.isFinishing());
        Prefs prefs = Prefs.with(app);
        assertTrue(prefs.getLoginState());
        // The stored token is proven valid by posting it to the notice list and expecting error
        // "0".
        assertEquals("0", post(Urls.NOTICE_LIST, "Token=" + prefs.getToken()).getString("error"));
        String[] data = prefs.getData();
        // Only some indices are compared: entries 5 and 6 of the stored data are left out.
        assertArrayEquals(new String[]{"1", "Aarav", "Kumar", "9876543210", "aarav@mail.example", USER, "Regular"},
                new String[]{data[0], data[1], data[2], data[3], data[4], data[7], data[8]});
    }

    @Test
    public void blankFieldsAndWrongPasswordShowTheirMessage() {
        // A user name made only of spaces counts as blank, so the check happens before any
        // request.
        submit("  ", PASSWORD);
        assertEquals("Email or User name can`t blank", ShadowToast.getTextOfLatestToast());
        submit(USER, " ");
        assertEquals("Password can`t blank", ShadowToast.getTextOfLatestToast());
        submit(USER, "Wrong@123");
        waitUntil(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen and does not set the login state.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Prefs.with(app).getLoginState());
    }
}
