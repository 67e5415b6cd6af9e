/*
 * Two parallel arrays describe the home categories: entry i of categoryName labels the drawable at
 * entry i of categoryImage, so both must keep the same order and length, nine entries each.
 */
package com.jallavan.Others;

import com.jallavan.R;

public class Constants {
    /**
     * The third label contains a line break, which splits its text in two.
     */
    public static String[] categoryName={
            "Video Lectures",
            "Online test",
            "Concepts/\nReads",
            "General Knowledge",
            "Weekly Schedule",
            "B School Info",
            "Previous Year Papers",
            "Online classes",
            "Class Handouts"
    };

    /**
     * Index 8 reuses the same drawable as index 2.
     */
    public static int[] categoryImage={
            R.drawable.video_lecture,
            R.drawable.online_test,
            R.drawable.concept,
            R.drawable.gk,
            R.drawable.weekly_schedule,
            R.drawable.school_info,
            R.drawable.pre_paper,
            R.drawable.online_class,
            R.drawable.concept,


    };
}
