/*
 * Receives Firebase's token-refresh callback, fetches the current instance ID token and writes it
 * to the log at error level under the FCM tag.
 */
package com.jallavan.FCM;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceId extends FirebaseInstanceIdService {
    private static final String TAG="FCM";
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token= FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "fcm token : "+token);
    }
}
