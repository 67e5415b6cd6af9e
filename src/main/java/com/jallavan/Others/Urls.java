/*
 * Collects the server endpoints as strings formed by appending script names to BASE_URL, grouped
 * by module.
 */
package com.jallavan.Others;

public class Urls {
    /**
     * Every other field is computed from this value once, when the class is initialised, so
     * assigning a new BASE_URL afterwards does not change them.
     */
    public static String  BASE_URL = "https://coaching-portal.example/api/";

    //Registration Module
    public static String LOGIN_URL = BASE_URL+"login_authentication.php";
    public static String USER_DETAILS = BASE_URL+"get_user_info.php";
    public static String REGISTRATION = BASE_URL+"registration.php";
    public static String COURSE_LIST = BASE_URL+"course.php";

    //Test Module
    public static String TEST_TYPE = BASE_URL+"get_test_types.php";
    public static String TEST_SUBJECT_LIST = BASE_URL+"get_subject_list.php";
    /**
     * Ends with "?", so callers append query parameters directly after it.
     */
    public static String TEST_FULL_LENGTH_LIST = BASE_URL+"get_test_list_icon.php?";
    public static String TEST_SECTIONAL_LIST = BASE_URL+"get_sections_list.php";
    /**
     * TEST_CHECK_ACTIVE and TEST_CHECK_TAKEN resolve to the same script.
     */
    public static String TEST_CHECK_ACTIVE = BASE_URL+"get_is_test_active.php";
    public static String TEST_CHECK_TAKEN = BASE_URL+"get_is_test_active.php";
    public static String TEST_SET_ACTIVE = BASE_URL+"activate_student_test.php";
    public static String TEST_START = BASE_URL+"test.php";
    public static String TEST_STUDENT_DETAILS = BASE_URL+"view_student_test_details.php";
    public static String TEST_UPDATE_STATUS = BASE_URL+"update_question_status.php";
    /**
     * Same script as TEST_SUBJECT_LIST.
     */
    public static String GET_SUBJECT_LIST= BASE_URL+"get_subject_list.php";
    public static String GET_TEST_LIST   = BASE_URL+"get_test_list.php";
    public static String TEST_SUBMIT = BASE_URL+"submit_test.php";
    public static String TEST_SCORECARD = BASE_URL+"student_test_result.php";

    /**
     * OTP_SEND and VERIFY_OTP serve registration, while OTP_VERIFY further down points at a
     * different script.
     */
    public static String OTP_SEND = BASE_URL+"registration_send_otp.php";
    public static String VERIFY_OTP = BASE_URL+"registration_validate_otp.php";
    public static String NOTICE_LIST=BASE_URL+"notices.php";
    public static String GET_CONCEPT_READ=BASE_URL+"get_concept_and_reads.php";
    public static String GET_GENERAL_KNOWLEDGE=BASE_URL+"get_general_knowledge.php";
    public static String GET_WEEKLY_SCHEDULE=BASE_URL+"get_weekly_schedule.php";
    public static String GET_BS_SCHOOL_INFO=BASE_URL+"get_bschools_info.php";
    public static String GET_PREVIOUS_YEAR_PAPER = BASE_URL+"get_previous_year_papers.php";
    public static String GET_VIDEO_LECTURE = BASE_URL+"get_video_lectures.php";
    public static String GET_HANDOUT = BASE_URL+"get_class_handouts.php";
    /**
     * These fields are plain statics, not final, so any code can reassign one at runtime.
     */
    public static String FCM_TOKEN = BASE_URL+"save_fcm_token.php";
    public static String FORGOT_PASSWORD = BASE_URL+"forgot_password.php";
    public static String OTP_VERIFY = BASE_URL+"otp_authentication.php";
    public static String CHANGE_PASSWORD = BASE_URL+"change_password.php";
    public static String GET_ONLINE_CLASS = BASE_URL+"get_online_classes.php";

}
