/*
 * Runs the login screen and a three-step password recovery, each step posting form fields through
 * VolleyRequest and reading a JSON reply whose error field is "0" on success, with its message
 * shown in a snackbar either way. Login sends the trimmed user name and password, stores the
 * returned token, then fetches the user's details with that token; only after those details are
 * saved does it mark the user logged in, open HomeActivity and finish the host activity. Recovery
 * chains dialogs: an email dialog requests an OTP, an OTP dialog verifies it, and a new-password
 * dialog sends email, OTP and password together. The email and OTP pass from step to step as
 * method arguments, not fields.
 */
package com.jallavan.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chootdev.csnackbar.Type;
import com.jallavan.Activities.HomeActivity;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    /**
     * View references bound in onViewCreated; they stay null until it runs, and each later read
     * comes from a click listener registered there.
     */
    TextView tvLoginBtn, tvForgotPassword;
    EditText etEmail, etPassword;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container because the fragment manager adds the
        // returned view itself; attaching here as well would make that add fail, since the view
        // would already have a parent.
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvLoginBtn = view.findViewById(R.id.tvLoginBtn);
        tvForgotPassword = view.findViewById(R.id.tvForgotPassword);

        etEmail = view.findViewById(R.id.etEmail);
        etPassword = view.findViewById(R.id.etPassword);

        tvLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginFunction();
            }
        });

        // Recovery asks for its email in its own dialog, so text already typed into etEmail is not
        // reused.
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotFunction();
            }
        });

    }

    /**
     * First step of password recovery. The email entered here is also the identifier sent to OTP
     * verify and change password later.
     */
    private void ForgotFunction() {
        final Dialog forgotDialog = new Dialog(getActivity());
        // requestWindowFeature must come before setContentView, since Android rejects feature
        // requests once content has been added; the OTP and change-password dialogs follow the
        // same order.
        forgotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only an outside tap is blocked; the Back key can still cancel the dialog, ending
        // recovery with nothing sent.
        forgotDialog.setCanceledOnTouchOutside(false);
        forgotDialog.setContentView(R.layout.forgot_password_dialog);
        // The email field has the id et_mobile in the layout; its text is validated as an email
        // below and sent under the Email key.
        final EditText etForgotEmail = forgotDialog.findViewById(R.id.et_mobile);
        final Button btSubmit = forgotDialog.findViewById(R.id.bt_submit);
        forgotDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        forgotDialog.show();

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

                // Blank is tested before the pattern so an empty field gets its own message; both
                // checks use trimmed text, so surrounding spaces are neither judged nor sent.
                if (etForgotEmail.getText().toString().trim().equals("")) {
                    new SnackBar(getActivity(), Type.ERROR, "Please enter Email Id");
                } else if (!etForgotEmail.getText().toString().trim().matches(emailPattern)) {
                    new SnackBar(getActivity(), Type.ERROR, "Email not valid");
                } else {
                    // The dialog closes as soon as the input passes, before any reply, so after a
                    // server error or network failure the user must open it again to retry.
                    forgotDialog.dismiss();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Email", etForgotEmail.getText().toString().trim());
                    new VolleyRequest(getActivity(), Urls.FORGOT_PASSWORD, params, true,
                            new VolleyRequest.ResponseListener() {
                                @Override
                                public void onResponseReceive(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // getString coerces numbers, so a reply with error 0 or
                                        // "0" both compare equal to "0"; a missing error or
                                        // message key throws, and the reply is only printed to the
                                        // stack trace with no snackbar.
                                        String error = jsonObject.getString("error");
                                        String message = jsonObject.getString("message");
                                        if (error.equals("0")) {
                                            new SnackBar(getActivity(), Type.SUCCESS, message);
                                            // The forgot-password dialog is already dismissed;
                                            // the OTP dialog is a new window and cannot be closed
                                            // by touching outside it.
                                            final Dialog otpDialog = new Dialog(getActivity());
                                            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            otpDialog.setCanceledOnTouchOutside(false);
                                            otpDialog.setContentView(R.layout.otp_verify_dialog);
                                            final EditText otpCode = otpDialog.findViewById(R.id.et_otp);
                                            // This btSubmit shadows the email dialog's button of
                                            // the same name and belongs to the OTP dialog.
                                            final Button btSubmit = otpDialog.findViewById(R.id.bt_submit);
                                            otpDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                            otpDialog.show();
                                            btSubmit.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view1) {
                                                    // On the trimmed code: empty gives "Please enter
                                                    // OTP"; fewer than six characters, such as "12345",
                                                    // gives "Wrong OTP"; six or more, such as "123456",
                                                    // goes to the server to judge.
                                                    if (otpCode.getText().toString().trim().equals("")) {
                                                        new SnackBar(getActivity(), Type.ERROR, "Please enter OTP");
                                                    } else if (otpCode.getText().toString().trim().length() < 6) {
                                                        new SnackBar(getActivity(), Type.ERROR, "Wrong OTP");
                                                    } else {
                                                        // The email is read again from the first dialog's
                                                        // field, which keeps its text after dismissal, so
                                                        // the address sent to FORGOT_PASSWORD is paired with
                                                        // the OTP.
                                                        verifyOtp(otpDialog, otpCode.getText().toString().trim(), etForgotEmail.getText().toString().trim());
                                                    }
                                                }
                                            });
                                        } else {
                                            // A non-"0" error ends recovery here: no OTP dialog
                                            // opens and the email dialog is already closed.
                                            new SnackBar(getActivity(), Type.ERROR, message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new VolleyRequest.ErrorListener() {
                        @Override
                        public void onErrorReceive(String response) {
                            // The error text from VolleyRequest is shown unchanged; the email
                            // dialog stays dismissed.
                            new SnackBar(getActivity(), Type.ERROR, response);
                        }
                    });

                }
            }
        });

    }

    /**
     * Posts Email and OTP to OTP_VERIFY. The OTP dialog stays open on a rejection or network error
     * so the user can correct the code and submit again; it closes only on success, when the same
     * email and OTP go on to changePassword.
     */
    private void verifyOtp(final Dialog otpDialog, final String OTP, final String Email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Email", Email);
        params.put("OTP", OTP);
        new VolleyRequest(getActivity(), Urls.OTP_VERIFY, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    if (error.equals("0")) {
                        otpDialog.dismiss();
                        new SnackBar(getActivity(), Type.SUCCESS, message);
                        // The OTP is carried forward because CHANGE_PASSWORD is sent it again
                        // along with the new password.
                        changePassword(Email, OTP);
                    } else {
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
     * Collects the new password for the email used earlier.
     */
    private void changePassword(final String email, final String OTP) {
        // A new dialog is built for each verified OTP; as with the others, Back can still close it
        // without changing the password.
        final Dialog changePasswordDialog = new Dialog(getActivity());
        changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changePasswordDialog.setCanceledOnTouchOutside(false);
        changePasswordDialog.setContentView(R.layout.change_password_dialog);
        final EditText et_new_password = changePasswordDialog.findViewById(R.id.et_new_password);
        final EditText et_confirm_password = changePasswordDialog.findViewById(R.id.et_confirm_password);
        final Button btSubmit = changePasswordDialog.findViewById(R.id.bt_submit);
        changePasswordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        changePasswordDialog.show();
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Checks run in order: blank new password, blank confirmation, then mismatch.
                // Comparison is on trimmed text, so "abc " and " abc" count as equal and "abc" is
                // what is sent.
                if (et_new_password.getText().toString().trim().equals("")) {
                    new SnackBar(getActivity(), Type.ERROR, "Password can`t blank");
                } else if (et_confirm_password.getText().toString().trim().equals("")) {
                    new SnackBar(getActivity(), Type.ERROR, "Confirm Password can`t blank");
                } else if (!et_confirm_password.getText().toString().trim().equals(et_new_password.getText().toString().trim())) {
                    new SnackBar(getActivity(), Type.ERROR, "Confirm Password not match");
                } else {
                    ChangePasswordFunction(changePasswordDialog, email, OTP, et_new_password.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Posts email, new password and OTP to CHANGE_PASSWORD. The dialog is dismissed only when
     * error is "0"; otherwise it stays open with the typed passwords so the user can resubmit.
     */
    private void ChangePasswordFunction(final Dialog changePasswordDialog, String email, String OTP, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Email", email);
        params.put("Password", password);
        params.put("OTP", OTP);
        new VolleyRequest(getActivity(), Urls.CHANGE_PASSWORD, params, true, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    if (error.equals("0")) {
                        changePasswordDialog.dismiss();
                        new SnackBar(getActivity(), Type.SUCCESS, message);
                    } else {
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

    private void loginFunction() {
        // The email field's text is sent as UserName, so either an email or a user name is
        // accepted, as the blank-field message says.
        String Email = etEmail.getText().toString().trim();
        String Password = etPassword.getText().toString().trim();

        // Only emptiness is checked here; unlike the recovery dialog, no email pattern is applied
        // before sending.
        if (Email.length() == 0) {
            new SnackBar(getActivity(), Type.ERROR, "Email or User name can`t blank");
        } else if (Password.length() == 0) {
            new SnackBar(getActivity(), Type.ERROR, "Password can`t blank");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("UserName", Email);
            params.put("Password", Password);

            new VolleyRequest(getActivity(), Urls.LOGIN_URL, params, true,
                    new VolleyRequest.ResponseListener() {
                        @Override
                        public void onResponseReceive(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String error = jsonObject.getString("error");
                                String message = jsonObject.getString("message");
                                if (error.equals("0")) {
                                    // data and UniqueToken are read only on success; a success
                                    // reply lacking either throws before anything is saved.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String UniqueToken = data.getString("UniqueToken");
                                    // The token is saved before the user details load; the login
                                    // state is set only once they are stored.
                                    Prefs.with(getActivity()).saveToken(UniqueToken);
                                    getUserDetails(UniqueToken);
                                    new SnackBar(getActivity(), Type.SUCCESS, message);
                                } else {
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
    }

    /**
     * Posts the token to USER_DETAILS and, on success, completes the login that loginFunction
     * began.
     */
    private void getUserDetails(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Token", token);

        new VolleyRequest(getActivity(), Urls.USER_DETAILS, params, true,
                new VolleyRequest.ResponseListener() {
                    @Override
                    public void onResponseReceive(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            String message = jsonObject.getString("message");
                            if (error.equals("0")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject UserInfo = data.getJSONObject("UserInfo");
                                // saveData takes eleven UserInfo strings in this fixed order. A
                                // missing key throws before saveData is called, so nothing is
                                // stored and the login state stays unset, though the token from
                                // loginFunction remains saved.
                                Prefs.with(getActivity()).saveData(
                                        UserInfo.getString("CourseID"),
                                        UserInfo.getString("FirstName"),
                                        UserInfo.getString("LastName"),
                                        UserInfo.getString("ContactNumber"),
                                        UserInfo.getString("Email"),
                                        UserInfo.getString("Dob"),
                                        UserInfo.getString("AdmissionDate"),
                                        UserInfo.getString("UserName"),
                                        UserInfo.getString("UserType"),
                                        UserInfo.getString("ActiveCourse"),
                                        UserInfo.getString("IsFeeDue"));
                                // Set only after saveData returns, so a true login state follows a
                                // stored profile.
                                Prefs.with(getActivity()).setLoginState(true);
                                startActivity(new Intent(getActivity(), HomeActivity.class));
                                // Finishing the host activity removes the login screen from the
                                // back stack, so Back from HomeActivity does not return to it.
                                getActivity().finish();
                            } else {
                                // The user stays on the login screen with the token already
                                // stored.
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
}
