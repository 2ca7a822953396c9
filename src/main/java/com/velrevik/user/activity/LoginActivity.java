/*
 * The login button checks the mobile number and then the password, and sends both with status
 * "login". On result "1" the screen copies seven values from the response's "data" object into
 * SessionManager and resets the stored amounts to "0". It then finishes itself and starts
 * HomeActivity, so back does not return to login. The two text links open the forgot-password
 * screen on top of this one, or replace this screen with registration.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * Logs in with mobile number and password through registerUser with status "login". On result "1"
 * it stores the user session as OTPVerificationActivity does and replaces this screen with
 * HomeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    AppCompatEditText etMobileNo, etPassword;
    /**
     * Filled from the inputs on each click, untrimmed, so a leading space counts toward the 10
     * characters.
     */
    String mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        etMobileNo = findViewById(R.id.etMobileNo);
        etPassword = findViewById(R.id.etPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(LoginActivity.this);
                mobile = etMobileNo.getText().toString();
                password = etPassword.getText().toString();
                // The number must be exactly 10 characters, with no digit check; the password only
                // has to be non-empty. The number is checked first, so a bad number hides a
                // missing password.
                if (mobile.length() == 10) {
                    if (!password.isEmpty()) {
                        login();
                    } else {
                        etPassword.setError("Enter Password");
                        etPassword.requestFocus();
                    }
                } else {
                    etMobileNo.setError("Enter 10 digit Mobile No.");
                    etMobileNo.requestFocus();
                }
            }
        });

        findViewById(R.id.txtForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without finish, so back from the forgot-password screen returns here.
                Intent intent = new Intent(context, ForgotActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.txtRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                // finish only marks this screen to close, so the following startActivity still
                // runs and registration replaces login on the back stack.
                finish();
                startActivity(intent);
            }
        });
    }

    private void login() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "login");
        params.put("mobile_no", mobile);
        params.put("password", password);

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/registerUser/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        String id = jsondata.getString("id");
                        String name = jsondata.getString("name");
                        // This local variable hides the mobile field, so the session stores the
                        // number returned by the server rather than the one typed.
                        String mobile = jsondata.getString("mobile_no");
                        // The response's "new_user" value is what is passed to setUserDetails as
                        // the type.
                        String type = jsondata.getString("new_user");
                        String verify = jsondata.getString("verify_by");
                        String ownreferal = jsondata.getString("ownreferal");
                        // All seven keys are read before anything is stored. A missing key throws
                        // before setUserDetails, so a partial response never writes part of a
                        // session.
                        String deviceid = jsondata.getString("deviceid");

                        sessionManager.setUserDetails(id, name, mobile, type, verify, ownreferal, deviceid);
                        // Balances are not taken from the login response; all three are set to "0"
                        // here.
                        sessionManager.updateUserAmount("0", "0", "0");

                        Intent i = new Intent(context, HomeActivity.class);
                        finish();
                        startActivity(i);
                    } else if (jsonObject.getString("result").equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Wrong Mobile No. or Password.");
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismiss runs after the catch, so a malformed response still closes the
                // dialog.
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
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
