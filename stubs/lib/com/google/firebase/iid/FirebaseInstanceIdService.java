// Stand-in for Firebase's FirebaseInstanceIdService: only the members this app uses. A started
// service that, for the instance-id event action, calls onTokenRefresh(); nothing is sent anywhere.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    /** The action the manifest's intent filter declares for this service. */
    private static final String ACTION_TOKEN_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().attach(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        return START_NOT_STICKY;
    }

    /** Called when the token is created or rotated; subclasses read it from FirebaseInstanceId. */
    public void onTokenRefresh() {
    }
}
