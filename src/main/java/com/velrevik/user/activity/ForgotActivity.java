/*
 * Runs a two-step password recovery through three panels that are shown in turn: the mobile panel,
 * the OTP panel and the login panel. A 10-character mobile number is posted with status
 * verify_mobile, and a result of "1" swaps to the OTP panel. A 4-character OTP is then posted with
 * the same mobile and status verify_otp, and a result of "1" shows the login panel. Its button
 * finishes this screen and opens LoginActivity. The fields mobile and otp carry input from the
 * click handlers into the request methods, so each request runs only after its button's length
 * check passes.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.velrevik.user.R;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.HideKeyboard;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity {

    Context context;

    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;

    RelativeLayout rlRoot;
    LinearLayout llSendOtp, llVerifyOtp, llLogin;
    AppCompatEditText etMobileNo, etOtp;
    AppCompatButton btnSendOtp, btnVerifyOtp, btnLoginNow;

    /**
     * Set by the button handlers just before each request. The OTP request reuses the mobile
     * captured when Send OTP was pressed, because the mobile panel is hidden once the OTP panel
     * appears.
     */
    String mobile, otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Forgot Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        llSendOtp = findViewById(R.id.llSendOtp);
        llVerifyOtp = findViewById(R.id.llVerifyOtp);
        llLogin = findViewById(R.id.llLogin);
        etMobileNo = findViewById(R.id.etMobileNo);
        etOtp = findViewById(R.id.etOtp);
        btnSendOtp = findViewById(R.id.btnSendOtp);
        btnVerifyOtp = findViewById(R.id.btnVerifyOtp);
        btnLoginNow = findViewById(R.id.btnLoginNow);

        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, whether or not the input passes the check.
                new HideKeyboard(ForgotActivity.this);
                mobile = etMobileNo.getText().toString();
                // Only the character count is checked here, not whether the characters are digits.
                // "9876543210" is sent, while "98765" sets a field error and moves focus back to
                // the field without any request.
                if (mobile.length() == 10) {
                    checkMobileSendOtp();
                } else {
                    etMobileNo.setError("Enter 10 digit Mobile No.");
                    etMobileNo.requestFocus();
                }
            }
        });

        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(ForgotActivity.this);
                otp = etOtp.getText().toString();
                // Likewise only the length is checked: exactly 4 characters posts the OTP, and
                // anything else marks the field and sends nothing.
                if (otp.length() == 4) {
                    verifyOtpSendPwd();
                } else {
                    etOtp.setError("Enter 4 digit OTP");
                    etOtp.requestFocus();
                }
            }
        });

        btnLoginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes before startActivity so this screen leaves the back stack. The
                // intent is already built, so the login screen still starts.
                Intent intent = new Intent(context, LoginActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the captured mobile under status verify_mobile. Request-layer failures skip the result
     * handling and go to Error, which dismisses the dialog and shows the error text as a snackbar.
     */
    private void checkMobileSendOtp() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "verify_mobile");
        params.put("mobile_no", mobile);
        new VolleyApi(context, "https://service.example/onlinegamesnew40/forgotPassword/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "-1" means the number is not registered, "1" moves to the OTP panel, and any
                    // other value shows a generic error. A missing "result" key throws, shows the
                    // same error, and leaves the panel unchanged.
                    if (jsonObject.getString("result").equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Mobile no. is not register.");
                    } else if (jsonObject.getString("result").equals("1")) {
                        llSendOtp.setVisibility(View.GONE);
                        llVerifyOtp.setVisibility(View.VISIBLE);
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        }).getResponse();
    }

    private void verifyOtpSendPwd() {
        // Same request pattern as checkMobileSendOtp, with the extra otp field and status
        // verify_otp.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "verify_otp");
        params.put("mobile_no", mobile);
        params.put("otp", otp);
        new VolleyApi(context, "https://service.example/onlinegamesnew40/forgotPassword/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Uses the same result codes as the first step: "-1" means a wrong OTP and the
                    // OTP panel stays open so the user can retry, and "1" hides it and shows the
                    // login panel.
                    if (jsonObject.getString("result").equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Wrong OTP is entered.");
                    } else if (jsonObject.getString("result").equals("1")) {
                        llVerifyOtp.setVisibility(View.GONE);
                        llLogin.setVisibility(View.VISIBLE);
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                }
                // Dismissed after every success branch, including the JSON parse failure.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        }).getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, and the superclass still sees the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
