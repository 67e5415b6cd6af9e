/*
 * Shows the sign-up form, loads the course picker from the server, and registers the user in three
 * chained network steps. onViewCreated binds the views, wires the button and the spinner, and
 * starts loadCourse. loadCourse fills the parallel course and courseId arrays, and the spinner
 * listener copies the chosen id into finalCourseId. On a click, registrationFun checks the fields
 * in order and then sends an OTP to the mobile number. The OTP dialog calls verifyOtp, and only
 * its success leads to registration(), which posts every field and hands control back to
 * LoginRegistrationActivity.
 */
package com.jallavan.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chootdev.csnackbar.Type;
import com.jallavan.Activities.LoginRegistrationActivity;
import com.jallavan.Models.CourseListModel;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends Fragment {

    TextView tvRegistrationBtn;
    EditText etFname, etLName, etEmail, etMobile, etPassword, etCpassword;
    Spinner spCourse;
    List<CourseListModel> courseListModelList;
    /**
     * Spinner labels; index 0 is the "Select Course" placeholder and index i is the name of
     * courseListModelList entry i-1.
     */
    String course[];
    /**
     * Holds the course id for each label index in course, so a spinner position can be used
     * directly as an index here.
     */
    String courseId[];
    /**
     * Empty means no real course has been chosen; registrationFun rejects the form while it stays
     * empty.
     */
    String finalCourseId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The last argument is false because the fragment framework adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.registration_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The views are kept in fields because the click handler, the spinner listener and every
        // network callback read them later.
        tvRegistrationBtn = view.findViewById(R.id.tvRegistrationBtn);
        etFname = view.findViewById(R.id.etFname);
        etLName = view.findViewById(R.id.etLName);
        etEmail = view.findViewById(R.id.etEmail);
        etMobile = view.findViewById(R.id.etMobile);
        etPassword = view.findViewById(R.id.etPassword);
        etCpassword = view.findViewById(R.id.etCpassword);
        spCourse = view.findViewById(R.id.spCourse);

        tvRegistrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrationFun();
            }
        });

        spCourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so picking it leaves finalCourseId as it was.
                // Choosing a course and then going back to the placeholder keeps the earlier id.
                if (i != 0){
                    finalCourseId = courseId[i];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                finalCourseId = "";
            }
        });

        // Called after the listener is set, so the adapter that loadCourse installs later already
        // reports selections into finalCourseId.
        loadCourse();
    }

    /**
     * Runs the checks top to bottom and shows only the first failure. Each field is trimmed first,
     * so input made only of spaces counts as blank. Only when every check passes is an OTP sent.
     */
    private void registrationFun() {

        if (etFname.getText().toString().trim().equals("")){
            new SnackBar(getActivity(), Type.ERROR, "First Name can`t blank");
        }else if (etLName.getText().toString().trim().equals("")){
            new SnackBar(getActivity(), Type.ERROR, "Last Name can`t blank");
        }else if (etEmail.getText().toString().trim().equals("")){
            new SnackBar(getActivity(), Type.ERROR, "Email can`t blank");
        }else if (!etEmail.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")){
            new SnackBar(getActivity(), Type.ERROR, "Email not valid");
        }else if (etMobile.getText().toString().trim().equals("")){
            new SnackBar(getActivity(), Type.ERROR, "Contact number can`t blank");
        }else if (etMobile.getText().toString().trim().length() < 10){
            new SnackBar(getActivity(), Type.ERROR, "Contact number not valid");
        }else if (etPassword.getText().toString().trim().equals("")){
            new SnackBar(getActivity(), Type.ERROR, "Password can`t blank");
        }else if (etCpassword.getText().toString().trim().equals("")){
            new SnackBar(getActivity(), Type.ERROR, "Confirm Password can`t blank");
        }else if (!etCpassword.getText().toString().trim().equals(etPassword.getText().toString().trim())){
            new SnackBar(getActivity(), Type.ERROR, "Confirm Password not match");
        }else if (finalCourseId.equals("")){
            new SnackBar(getActivity(), Type.ERROR, "Please select a course");
        }else {
            HashMap<String, String> params = new HashMap<>();
            // Only the number goes to OTP_SEND. The other fields stay in the form until
            // registration() reads them again.
            params.put("ContactNumber", etMobile.getText().toString().trim());
            new VolleyRequest(getActivity(), Urls.OTP_SEND, params, true, new VolleyRequest.ResponseListener() {
                @Override
                public void onResponseReceive(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("error");
                        String message = jsonObject.getString("message");
                        // Success is the string "0" in the "error" field. Any other value shows
                        // the server's "message" instead.
                        if (error.equals("0")){
                            Dialog otpDialog = new Dialog(getActivity());
                            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Only taps outside the dialog are blocked, so the back key can still
                            // cancel it because the dialog stays cancelable by default.
                            otpDialog.setCanceledOnTouchOutside(false);
                            otpDialog.setContentView(R.layout.otp_verify_dialog);
                            EditText otpCode = otpDialog.findViewById(R.id.et_otp);
                            Button btSubmit = otpDialog.findViewById(R.id.bt_submit);
                            // A transparent window background leaves only the drawing from
                            // otp_verify_dialog visible.
                            otpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            otpDialog.show();

                            // OTP submit button click listener
                            btSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view1) {
                                    if(otpCode.getText().toString().trim().equals("")){
                                        new SnackBar(getActivity(), Type.ERROR, "Please enter OTP");
                                    }else if (otpCode.getText().toString().trim().length() < 6){
                                        new SnackBar(getActivity(), Type.ERROR, "Wrong OTP");
                                    }
                                    else {
                                        // The dialog is passed along so that verifyOtp can close
                                        // it only on success. A rejected code leaves it open for
                                        // another try.
                                        verifyOtp(otpDialog, otpCode.getText().toString().trim());
                                    }
                                }
                            });

                        }else {
                            new SnackBar(getActivity(), Type.ERROR, message);
                        }

                    } catch (JSONException e) {
                        // If "error" or "message" is missing, the exception is only printed, so
                        // the user sees nothing.
                        e.printStackTrace();
                    }
                }
            }, new VolleyRequest.ErrorListener() {
                @Override
                public void onErrorReceive(String response) {
                    new SnackBar(getActivity(), Type.ERROR, response);
                }
            });
        }

    }

    /**
     * Posts the number and the typed code to VERIFY_OTP. The number is read from etMobile again at
     * this point and is not saved from the send step.
     */
    private void verifyOtp(Dialog otpDialog, String OTP) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ContactNumber", etMobile.getText().toString().trim());
        params.put("OTP", OTP);
        new VolleyRequest(getActivity(), Urls.VERIFY_OTP, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    if (error.equals("0")){
                        otpDialog.dismiss();
                        // The dialog is closed before registration starts, so it does not stay on
                        // screen while that request runs.
                        registration();
                    }else {
                        new SnackBar(getActivity(), Type.ERROR, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(getActivity(), Type.ERROR, response);
            }
        });
    }

    /**
     * Builds the final request from the current form values and finalCourseId. The
     * confirm-password field is not sent, because its only use was the earlier equality check.
     */
    private void registration() {

        HashMap<String, String> params = new HashMap<>();
        params.put("FirstName", etFname.getText().toString().trim());
        params.put("LastName", etLName.getText().toString().trim());
        params.put("Email", etEmail.getText().toString().trim());
        params.put("ContactNumber", etMobile.getText().toString().trim());
        params.put("Password", etPassword.getText().toString().trim());
        params.put("CourseId", finalCourseId);


        new VolleyRequest(getActivity(), Urls.REGISTRATION, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    if (error.equals("0")){
                        ((LoginRegistrationActivity) Objects.requireNonNull(getActivity())).loadInit();
                        new SnackBar(getActivity(), Type.SUCCESS, message);
                    }else {
                        new SnackBar(getActivity(), Type.ERROR, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(getActivity(), Type.ERROR, response);
            }
        });
    }

    /**
     * Requests the course list with no parameters and rebuilds the spinner from the reply. If it
     * fails, the spinner keeps no adapter and no course can be chosen.
     */
    private void loadCourse() {
        HashMap<String, String> params = new HashMap<>();
        new VolleyRequest(getActivity(), Urls.COURSE_LIST, params, false, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    if (error.equals("0")){
                        // The reply must hold data.CourseList as a JSON object, and each entry of
                        // that object becomes one course.
                        JSONObject data = jsonObject.getJSONObject("data");
                        courseListModelList = initialCourseData(data.getJSONObject("CourseList"));
                        // one extra slot for the "Select Course" placeholder
                        course = new String[courseListModelList.size() + 1];
                        courseId = new String[courseListModelList.size() + 1];
                        // Example: two courses give arrays of length 3, where index 0 is the
                        // placeholder with id "". Index 1 comes from list entry 0 and index 2 from
                        // list entry 1, so selecting spinner position 2 sets finalCourseId to the
                        // second course's id.
                        for (int i = 0; i < course.length; i++){
                            if (i == 0){
                                course[i] = "Select Course";
                                courseId[i] = "";
                            }else {
                                course[i] = courseListModelList.get(i-1).getCourseName();
                                courseId[i] = courseListModelList.get(i-1).getCourseId();
                            }
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, course);
                        spCourse.setAdapter(adapter);
                    }else {
                        new SnackBar(getActivity(), Type.ERROR, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(getActivity(), Type.ERROR, response);
            }
        });
    }

    /**
     * Turns each key of courseList and its string value into one CourseListModel, in the order the
     * iterator returns the keys. An empty object gives an empty list, leaving only the placeholder
     * in the spinner.
     */
    private List<CourseListModel> initialCourseData(JSONObject courseList) {
        List<CourseListModel> list = new ArrayList<>();
        for (Iterator<String> iter = courseList.keys(); iter.hasNext();) {
            String keyStr = iter.next();
            String keyvalue = null;
            try {
                // If reading the value fails, keyvalue stays null and the model is still added
                // with that null.
                keyvalue = courseList.getString(keyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CourseListModel courseListModel = new CourseListModel(keyStr, keyvalue);
            list.add(courseListModel);
        }
        return list;
    }
}
