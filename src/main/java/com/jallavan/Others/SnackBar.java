package com.jallavan.Others;

import android.content.Context;
import android.widget.Toast;

import com.chootdev.csnackbar.Type;

/**
 * Shows a message to the user at once; errors stay on screen longer than successes.
 */
public class SnackBar {

    public SnackBar(Context context, Type type, String message) {
        // Shows a Toast; only Type.ERROR gets LENGTH_LONG, and any other Type, null included, gets
        // LENGTH_SHORT.
        Toast.makeText(context, message, type == Type.ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
