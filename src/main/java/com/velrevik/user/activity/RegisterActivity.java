/*
 * The register button copies four inputs into fields and checks them in order: name, mobile,
 * password. register then sends them with status "register". On result "1" this screen finishes
 * and opens OTP entry, passing the typed mobile number. "-1" shows a message telling the user the
 * number is already registered. The login link replaces this screen with LoginActivity instead of
 * stacking it.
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
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user through registerUser with status "register". On result "1" the server has
 * sent an OTP and OTPVerificationActivity takes over with the mobile number.
 */
public class RegisterActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    AppCompatEditText etName, etMobileNo, etPassword, etReferalCode;
    /**
     * The name and referral code are trimmed, but the mobile number and password are kept exactly
     * as typed, so spaces count toward the 10-character number.
     */
    String name, mobile, password, referal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Register");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        etName = findViewById(R.id.etName);
        etMobileNo = findViewById(R.id.etMobileNo);
        etPassword = findViewById(R.id.etPassword);
        etReferalCode = findViewById(R.id.etReferalCode);

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(RegisterActivity.this);
                name = etName.getText().toString().trim();
                mobile = etMobileNo.getText().toString();
                password = etPassword.getText().toString();
                // The referral code is optional: it is never checked and an empty string is still
                // sent.
                referal = etReferalCode.getText().toString().trim();
                // Nested checks stop at the first failure; for example, an empty name with a
                // 9-character number flags only the name.
                if (!name.isEmpty()) {
                    if (mobile.length() == 10) {
                        if (!password.isEmpty()) {
                            register();
                        } else {
                            etPassword.setError("Enter Password");
                            etPassword.requestFocus();
                        }
                    } else {
                        etMobileNo.setError("Enter 10 digit Mobile No.");
                        etMobileNo.requestFocus();
                    }
                } else {
                    etName.setError("Enter Name");
                    etName.requestFocus();
                }
            }
        });

        findViewById(R.id.txtLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                // Finishing before starting removes registration from the back stack, so back from
                // login does not return here.
                finish();
                startActivity(intent);
            }
        });
    }

    private void register() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "register");
        params.put("name", name);
        params.put("mobile_no", mobile);
        params.put("password", password);
        // Sent even when empty, so the server always receives a referal_code key.
        params.put("referal_code", referal);

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/registerUser/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only "1" leads to OTP entry; a missing "result" throws, the catch logs it
                    // and the screen stays open.
                    if (jsonObject.getString("result").equals("1")) {
                        Intent intent = new Intent(context, OTPVerificationActivity.class);
                        // The number passed on is the one captured at the last click, not one read
                        // from the response.
                        intent.putExtra("mobile_no", mobile);
                        finish();
                        startActivity(intent);
                    } else if (jsonObject.getString("result").equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Mobile no. is already registered. Please login.");
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismiss runs after the catch, so every outcome of the success path closes
                // the dialog.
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
