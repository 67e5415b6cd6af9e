/*
 * Reads and writes app settings in two SharedPreferences files. The first holds the login token,
 * login state, domain, profile fields, a preload flag, and per-test times and start statuses. The
 * second holds the student's chosen answer id for each question and can be cleared in one call.
 * Callers normally go through with(context), which keeps a single instance built on the
 * application context. Some setters use commit, which writes before returning, and others use
 * apply, which writes in the background.
 */
package com.jallavan.Others;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    private static final String PREFS_NAME = "prefs";
    private static final String ANSWER_PREFS_NAME = "student_answer_prefs";
    private static final String UNIQUE_TOKEN = "token";
    private static final String DOMAIN_URL = "domain";
    private static final String LOGIN_STATE = "login_state";
    private static final String PRE_LOAD = "preLoad";
    /**
     * Prefix joined with a test id to form per-test status keys; for example, test "12" uses
     * "test_start_status_12".
     */
    private static final String TEST_START_STATUS = "test_start_status_";


    private static final String courseID = "CourseID";
    private static final String firstName = "FirstName";
    private static final String lastName = "LastName";
    private static final String contactNumber = "ContactNumber";
    private static final String email = "Email";
    private static final String dob = "Dob";
    private static final String admissionDate = "AdmissionDate";
    private static final String userName="UserName";
    private static final String userType="UserType";
    private static final String ActiveCourse="ActiveCourse";
    private static final String IsFeeDue="IsFeeDue";

    private static Prefs instance;

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences answerSharedPreferences;

    /**
     * Uses the application context, so an instance held in the static field does not keep an
     * activity alive.
     */
    public Prefs(Context context) {
        sharedPreferences = context
                .getApplicationContext()
                .getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
        answerSharedPreferences = context
                .getApplicationContext()
                .getSharedPreferences(ANSWER_PREFS_NAME,
                        Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on the first call only; later calls ignore their context and return the
     * same one.
     */
    public static Prefs with(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    public void setPreLoad(boolean PreLoadData) {
        sharedPreferences.edit().putBoolean(PRE_LOAD, PreLoadData).apply();
    }

    public boolean getPreLoad() {
        return sharedPreferences.getBoolean(PRE_LOAD, false);
    }

    public void saveToken(String token){
        // commit writes synchronously, so the token is on disk before the method returns.
        sharedPreferences.edit().putString(UNIQUE_TOKEN,token).commit();
    }

    public String getToken(){
        return sharedPreferences.getString(UNIQUE_TOKEN,"");
    }

    public void saveData(String CourseID,String FirstName,String LastName,String ContactNumber,String Email,String Dob,String AdmissionDate,String UserName,String UserType,String ActiveCourse,String IsFeeDue){
        // All eleven values go through one editor and one commit, so they are saved together.
        sharedPreferences.edit().putString(courseID,CourseID).putString(firstName,FirstName).putString(lastName,LastName).putString(contactNumber,ContactNumber).putString(email,Email)
                .putString(dob,Dob).putString(admissionDate,AdmissionDate).putString(userName,UserName).putString(userType,UserType).putString(Prefs.ActiveCourse,ActiveCourse).putString(Prefs.IsFeeDue,IsFeeDue).commit();
    }

    /**
     * Fills the array in the same order as saveData's parameters, from the course id at index 0 to
     * the fee-due value at index 10; missing keys read as empty strings.
     */
    public String[] getData(){
        String data[]=new String[11];
        data[0]=sharedPreferences.getString(courseID,"");
        data[1]=sharedPreferences.getString(firstName,"");
        data[2]=sharedPreferences.getString(lastName,"");
        data[3]=sharedPreferences.getString(contactNumber,"");
        data[4]=sharedPreferences.getString(email,"");
        data[5]=sharedPreferences.getString(dob,"");
        data[6]=sharedPreferences.getString(admissionDate,"");
        data[7]=sharedPreferences.getString(userName,"");
        data[8]=sharedPreferences.getString(userType,"");
        data[9]=sharedPreferences.getString(Prefs.ActiveCourse,"");
        data[10]=sharedPreferences.getString(Prefs.IsFeeDue,"");
        return data;
    }

    public void setLoginState(boolean state){
        sharedPreferences.edit().putBoolean(LOGIN_STATE,state).commit();
    }

    public boolean getLoginState(){
        return sharedPreferences.getBoolean(LOGIN_STATE,false);
    }

    public void setDomain(String domain){
        sharedPreferences.edit().putString(DOMAIN_URL,domain).commit();
    }

    public String getDomain(){
        return sharedPreferences.getString(DOMAIN_URL,"");
    }

    public void setTestTime(String testId,String testTime){
        // The raw test id is the key, stored in the same file as the other settings.
        sharedPreferences.edit().putString(testId,testTime).apply();

    }

    public String getTestTime(String testId){
        // Gives "00" when no time has been stored for the test.
        return sharedPreferences.getString(testId,"00");
    }

    public void setTestStartStatus(String testId,boolean status){
        // Kept under its own key as text, so it neither overwrites the test time stored under
        // testId nor is read back as the wrong type.
        sharedPreferences.edit().putString(TEST_START_STATUS+testId,String.valueOf(status)).apply();

    }

    public String getTestStartStatus(String testId){
        // "-1" is returned only when no status has been set for the test.
        return sharedPreferences.getString(TEST_START_STATUS+testId,"-1");
    }

    public void setStudentAnswerId(String questionId,String studentAnswerId){
        // Stored in the separate answer file, so clearAllStudentAnswer removes these without
        // touching login or test data.
        answerSharedPreferences.edit().putString(questionId,studentAnswerId).apply();

    }

    public String getStudentAnswerId(String questionId){
        return answerSharedPreferences.getString(questionId,"");
    }

    public void clearAllStudentAnswer(){
        // Asynchronous on disk, but a read made right after this call already sees the cleared
        // in-memory state.
        answerSharedPreferences.edit().clear().apply();
    }

}
