package com.jallavan.PopUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialogs shared by the screens.
 */
public class PopupClass {

    /**
     * Shows title and message with the first button, and the second button only when its text is
     * not empty. A tap closes the dialog and calls the matching callback method.
     */
    public static void showPopUpWithTitleMessageOneButton(Activity activity, String firstButton, String secondButton,
                                                          String title, String message, String unused,
                                                          final PopupCallBackOneButton callBack) {
        // Not cancelable, so back or an outside tap cannot close it. Only a button closes it, so
        // exactly one callback runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(firstButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFirstButtonClick();
                    }
                });
        // secondButton must not be null because isEmpty would throw. An empty text gives a
        // one-button dialog whose second callback never fires.
        if (!secondButton.isEmpty()) {
            builder.setNegativeButton(secondButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onSecondButtonClick();
                }
            });
        }
        builder.show();
    }
}
