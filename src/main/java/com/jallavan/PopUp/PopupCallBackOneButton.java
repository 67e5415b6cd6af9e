package com.jallavan.PopUp;

/**
 * Receives the button a user taps in a PopupClass dialog.
 */
public interface PopupCallBackOneButton {
    void onFirstButtonClick();

    /**
     * Called only when the dialog was shown with a non-empty second button text.
     */
    void onSecondButtonClick();
}
