/*
 * Each constructor builds a Volley StringRequest, optionally shows a progress dialog, and adds the
 * request to the shared queue at once, so building the object is what sends it. Volley then calls
 * one of two anonymous listeners. Both listeners first close the dialog and then pass control to
 * the caller's listener. Errors go through errorMessage first, so callers only ever receive text.
 * The queue is created on the first send and kept in a static field for later sends. The cache is
 * switched off, so a reply is never served from Volley's cache.
 */
package com.jallavan.Others;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the portal as soon as it is constructed. The reply body goes to
 * ResponseListener; a failure goes to ErrorListener as a readable message. All requests share one
 * queue.
 */
public class VolleyRequest {

    /**
     * Created on the first send by queue() from the application context, so the queue does not
     * keep any Activity alive.
     */
    private static RequestQueue requestQueue;

    public interface ResponseListener {
        void onResponseReceive(String response);
    }

    public interface ErrorListener {
        void onErrorReceive(String message);
    }

    /**
     * Form POST of params.
     */
    public VolleyRequest(Context context, String url, HashMap<String, String> params, boolean showProgress,
                         ResponseListener responseListener, ErrorListener errorListener) {
        // A POST uses the same path as any other method.
        this(context, url, Request.Method.POST, params, showProgress, responseListener, errorListener);
    }

    /**
     * method is a Volley Request.Method; with GET, params is null and the query is in the url.
     */
    public VolleyRequest(Context context, String url, int method, final HashMap<String, String> params, boolean showProgress,
                         final ResponseListener responseListener, final ErrorListener errorListener) {
        // With showProgress the context must be able to host a dialog, such as an Activity;
        // otherwise the dialog stays null and dismiss skips it.
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, null, "Please wait...") : null;

        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before the listener runs, so a listener that opens a new
                // screen or dialog does not leave the spinner behind.
                dismiss(progressDialog);
                responseListener.onResponseReceive(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same order as the success path: first dismiss, then report the translated
                // message.
                dismiss(progressDialog);
                errorListener.onErrorReceive(errorMessage(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley turns this map into the form-encoded body only for methods that send a
                // body, and a null map gives an empty body, so GET calls may pass null.
                return params;
            }
        };
        // Each call goes to the network and no cached reply is reused.
        request.setShouldCache(false);
        queue(context).add(request);
    }

    /**
     * Synchronized so two first calls racing on different threads cannot build two queues.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The order matters: connection and timeout failures carry no server reply, so they are
     * checked before networkResponse. For example, an HTTP 500 reply gives "Server error 500", and
     * any other failure without a reply falls through to the generic text.
     */
    private static String errorMessage(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return "No internet connection";
        } else if (error instanceof TimeoutError) {
            return "Connection timed out, please try again";
        } else if (error.networkResponse != null) {
            return "Server error " + error.networkResponse.statusCode;
        }
        return "Something went wrong, please try again";
    }
}
