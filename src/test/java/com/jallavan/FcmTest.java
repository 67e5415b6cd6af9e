/*
 * Checks that the instance-ID event resolves to FCMInstanceId through the manifest. It then starts
 * that service once and expects exactly one ERROR-level log under the tag "FCM", containing the
 * current Firebase token.
 */
package com.jallavan;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jallavan.FCM.FCMInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.*;

public class FcmTest extends PortalTest {

    @Test
    public void tokenEventLogsTheFirebaseToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // The intent is limited to the app's own package, so this resolves only through this app's
        // manifest.
        assertEquals(FCMInstanceId.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(FCMInstanceId.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FCM");
        // Exactly one log entry, so the token is not logged twice on a single start.
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("fcm token : " + token, logs.get(0).msg);
    }
}
