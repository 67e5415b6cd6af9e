package com.jallavan;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.jallavan.Activities.LoginRegistrationActivity;
import com.jallavan.Others.Urls;
import com.jallavan.portal.PortalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class RegistrationTest extends PortalTest {

    /**
     * FIELDS and VALID pair by index: VALID[i] is the valid text for FIELDS[i], and the case table
     * names fields by this index.
     */
    private static final int[] FIELDS = {R.id.etFname, R.id.etLName, R.id.etEmail, R.id.etMobile, R.id.etPassword, R.id.etCpassword};
    private static final String[] VALID = {"Riya", "Shah", "riya@mail.example", "9123456780", "Secret@1", "Secret@1"};

    private LoginRegistrationActivity activity;
    private Spinner course;

    private void openRegistration() {
        activity = Robolectric.buildActivity(LoginRegistrationActivity.class).setup().get();
        activity.findViewById(R.id.tvRegistrationTab).performClick();
        // The spinner is looked up inside the wait because the registration views exist only after
        // the tab switch. The assignment keeps it in course.
        waitUntil(() -> (course = activity.findViewById(R.id.spCourse)) != null && course.getAdapter() != null);
        for (int i = 0; i < FIELDS.length; i++) ((EditText) activity.findViewById(FIELDS[i])).setText(VALID[i]);
    }

    @Test
    public void registersWithOtpThenShowsLoginAndAccountLogsIn() throws Exception {
        openRegistration();
        // The spinner has three entries: the "Select Course" prompt at position 0, then two
        // courses, with "GMAT 2025" at position 2.
        assertEquals(3, course.getCount());
        assertEquals("Select Course", course.getItemAtPosition(0));
        assertEquals("GMAT 2025", course.getItemAtPosition(2));
        course.setSelection(2);
        waitUntil(() -> course.getSelectedItemPosition() == 2);
        activity.findViewById(R.id.tvRegistrationBtn).performClick();
        // An OTP dialog appears only after the form passes validation and the portal has sent an
        // OTP.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_otp) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.et_otp)).setText(PortalServer.lastOtp(VALID[3]));
        otp.findViewById(R.id.bt_submit).performClick();
        // A correct OTP switches the screen back to the login view, and the registration button
        // disappears.
        waitUntil(() -> activity.findViewById(R.id.tvLoginBtn) != null);
        assertNull(activity.findViewById(R.id.tvRegistrationBtn));
        assertEquals("Registration successful, please log in", ShadowToast.getTextOfLatestToast());
        // Logging in with the new email and password shows the account exists. Its CourseID 2
        // matches spinner position 2.
        JSONObject login = post(Urls.LOGIN_URL, "UserName=" + VALID[2] + "&Password=" + VALID[4]);
        String token = login.getJSONObject("data").getString("UniqueToken");
        JSONObject info = post(Urls.USER_DETAILS, "Token=" + token).getJSONObject("data").getJSONObject("UserInfo");
        assertEquals("2 Riya Shah 9123456780", info.getString("CourseID") + " " + info.getString("FirstName") + " "
                + info.getString("LastName") + " " + info.getString("ContactNumber"));
    }

    @Test
    public void eachFormRuleShowsItsMessageInOrder() {
        openRegistration();
        // Each case is {field index, text, expected toast}. One field is broken, the button is
        // tapped, the toast is checked and the field is restored, so only one rule fails at a
        // time. The course rule comes after the email rules and before the contact rules, so a
        // valid email leads to "Please select a course". The last case, with every field valid,
        // still fails on the unselected course.
        Object[][] cases = {
                {0, " ", "First Name can`t blank"}, {1, "", "Last Name can`t blank"},
                {2, "", "Email can`t blank"}, {2, "riya@mail", "Email not valid"},
                {2, "Riya.Shah@Mail-2.example.co.in", "Please select a course"},
                {3, "", "Contact number can`t blank"}, {3, "912345678", "Contact number not valid"},
                {4, "", "Password can`t blank"}, {5, "", "Confirm Password can`t blank"},
                {5, "Secret@2", "Confirm Password not match"}, {0, VALID[0], "Please select a course"}};
        for (Object[] c : cases) {
            int field = (Integer) c[0];
            ((EditText) activity.findViewById(FIELDS[field])).setText((String) c[1]);
            activity.findViewById(R.id.tvRegistrationBtn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(FIELDS[field])).setText(VALID[field]);
        }
        // No OTP was issued for the phone number, so no case got past validation.
        assertNull(PortalServer.lastOtp(VALID[3]));
    }
}
