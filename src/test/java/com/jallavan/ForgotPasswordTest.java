/*
 * Drives the forgot-password flow through its three dialogs: the email dialog, the OTP dialog and
 * the new-password dialog. The OTP is read from PortalServer.lastOtp for the email. The result is
 * checked by posting logins straight to the portal with the old and new passwords.
 */
package com.jallavan;

import android.app.Dialog;
import android.widget.EditText;

import com.jallavan.Activities.LoginRegistrationActivity;
import com.jallavan.Others.Urls;
import com.jallavan.portal.PortalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class ForgotPasswordTest extends PortalTest {

    private static final String EMAIL = "aarav@mail.example";

    private void openForgot() {
        LoginRegistrationActivity activity = Robolectric.buildActivity(LoginRegistrationActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvForgotPassword) != null);
        activity.findViewById(R.id.tvForgotPassword).performClick();
    }

    /**
     * getShownDialogs keeps dialogs that have already been dismissed, so only a dialog that is
     * still showing and holds the field counts. If several match, the last one is returned.
     */
    private static Dialog shown(int field) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(field) != null) found = d;
        return found;
    }

    private static Dialog dialog(int field) {
        // waitUntil's condition only yields a boolean, so the dialog is looked up again once the
        // condition is met.
        waitUntil(() -> shown(field) != null);
        return shown(field);
    }

    private static Dialog submit(int field, String text, String confirm) {
        Dialog d = dialog(field);
        ((EditText) d.findViewById(field)).setText(text);
        // One-field dialogs pass null here, and only the new-password dialog has a confirm field.
        if (confirm != null) ((EditText) d.findViewById(R.id.et_confirm_password)).setText(confirm);
        d.findViewById(R.id.bt_submit).performClick();
        return d;
    }

    private static String login(String password) throws Exception {
        // The "error" field of the login reply is "0" on success and "1" on failure, as the
        // assertions below show.
        return post(Urls.LOGIN_URL, "UserName=" + USER + "&Password=" + password).getString("error");
    }

    @Test
    public void otpResetsPasswordAndNewPasswordLogsIn() throws Exception {
        openForgot();
        submit(R.id.et_mobile, EMAIL, null);
        // The test waits for the OTP dialog first, so lastOtp is read only after the portal has
        // issued the code.
        dialog(R.id.et_otp);
        submit(R.id.et_otp, PortalServer.lastOtp(EMAIL), null);
        Dialog change = submit(R.id.et_new_password, "Fresh@456", "Fresh@456");
        waitUntil(() -> !change.isShowing());
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0", login("Fresh@456"));
        // Once the password has changed, the old one must fail.
        assertEquals("1", login(PASSWORD));
    }

    @Test
    public void invalidEmailShortOtpAndMismatchShowTheirMessage() throws Exception {
        openForgot();
        // "aarav@mail" has no domain suffix, so the app rejects it before any request is sent and
        // the dialog stays open.
        Dialog email = submit(R.id.et_mobile, "aarav@mail", null);
        assertEquals("Email not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(email.isShowing());
        submit(R.id.et_mobile, EMAIL, null);
        Dialog otp = dialog(R.id.et_otp);
        // substring(1) drops the first character, so the OTP is one digit short and must be
        // refused.
        submit(R.id.et_otp, PortalServer.lastOtp(EMAIL).substring(1), null);
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(otp.isShowing());
        submit(R.id.et_otp, PortalServer.lastOtp(EMAIL), null);
        Dialog change = submit(R.id.et_new_password, "Fresh@456", "Fresh@457");
        assertEquals("Confirm Password not match", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isShowing());
        // A confirm mismatch must leave the original password working.
        assertEquals("0", login(PASSWORD));
    }
}
