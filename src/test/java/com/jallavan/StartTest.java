/*
 * Checks which screen the launcher activity shows on start, depending on the stored login state.
 */
package com.jallavan;


import com.jallavan.Activities.HomeActivity;
import com.jallavan.Activities.LoginRegistrationActivity;
import com.jallavan.Others.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends PortalTest {

    /**
     * With no login stored, the login view shows without a registration button. The tab switches
     * views, and loadInit brings the login view back.
     */
    @Test
    public void loggedOutStartShowsLoginWithWayToRegistration() {
        LoginRegistrationActivity activity = Robolectric.buildActivity(LoginRegistrationActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvLoginBtn) != null);
        assertNull(activity.findViewById(R.id.tvRegistrationBtn));

        activity.findViewById(R.id.tvRegistrationTab).performClick();
        waitUntil(() -> activity.findViewById(R.id.tvRegistrationBtn) != null);
        assertNull(activity.findViewById(R.id.tvLoginBtn));

        activity.loadInit();
        waitUntil(() -> activity.findViewById(R.id.tvLoginBtn) != null);
    }

    /**
     * With the login state set, the launcher starts HomeActivity and finishes itself without
     * showing the login view.
     */
    @Test
    public void loggedInStartGoesStraightHome() {
        Prefs.with(app).setLoginState(true);
        LoginRegistrationActivity activity = Robolectric.buildActivity(LoginRegistrationActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
