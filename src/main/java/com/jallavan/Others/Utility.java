package com.jallavan.Others;

import android.text.Html;

/**
 * Text helpers for the test screens.
 */
public class Utility {

    /**
     * Answers and solutions arrive as HTML; this gives the text a TextView or RadioButton shows.
     */
    public static String getHTMLToString(String html) {
        // The trim drops the blank lines fromHtml adds after block tags such as paragraphs.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * Milliseconds of a clock text such as "01:02:05" (hh:mm:ss) or "00:00" (mm:ss).
     */
    public static long convertTimeStringToMillis(String time) {
        long seconds = 0;
        // Each part shifts the earlier ones by 60, so "01:02:05" is 3725 s and returns 3725000. A
        // non-numeric part throws NumberFormatException.
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }
}
