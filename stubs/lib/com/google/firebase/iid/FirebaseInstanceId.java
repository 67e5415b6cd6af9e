// Stand-in for Firebase's FirebaseInstanceId: only the members this app calls. The token is made
// once per install (random, UUID-based) and kept in the app's SharedPreferences "firebase_iid" once
// a context has been handed over (by FirebaseInstanceIdService), else in memory. Nothing is sent.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    static final String PREFS = "firebase_iid";
    static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private Context context;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    synchronized void attach(Context appContext) {
        context = appContext;
    }

    /**
     * The real getToken can give null until a token has been fetched; this one never does.
     */
    public synchronized String getToken() {
        if (context == null) {
            if (token == null) token = newToken();
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_TOKEN, null);
        if (stored == null) {
            stored = token != null ? token : newToken();   // keep one made before the hand-over
            prefs.edit().putString(KEY_TOKEN, stored).commit();
        }
        token = stored;
        return stored;
    }

    private static String newToken() {
        String id = UUID.randomUUID().toString().replace("-", "");
        return id.substring(0, 11) + ":" + UUID.randomUUID().toString().replace("-", "") + id.substring(11);
    }
}
