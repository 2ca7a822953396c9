/*
 * Checks a 4-character one-time code for the mobile number passed in the launching intent. On
 * success it stores the returned user in SessionManager and moves to HomeActivity. onCreate wires
 * the verify button and starts a CountDownTimer whose remaining time is shown on btnRemainTime;
 * either a valid button press or the timer's onFinish calls verifyOTP. verifyOTP cancels the timer
 * first, so the countdown and a manual submit do not both send. The otp field is shared between
 * the click handler that sets it and verifyOTP that sends it.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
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

public class OTPVerificationActivity extends AppCompatActivity {

    Context context;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    AppCompatEditText etOTP;
    AppCompatButton btnVerifyOTP;
    AppCompatButton btnRemainTime;

    CountDownTimer countDownTimer;

    /**
     * Set only in the click handler; a timer-driven verifyOTP sends whatever value it holds at
     * that moment.
     */
    String otp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        Toolbar tb_verify_otp = findViewById(R.id.toolbar);
        setSupportActionBar(tb_verify_otp);
        getSupportActionBar().setTitle("Verify OTP");

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        etOTP = findViewById(R.id.etOTP);
        btnVerifyOTP = findViewById(R.id.btnVerifyOTP);
        btnRemainTime = findViewById(R.id.btnRemainTime);

        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(OTPVerificationActivity.this);
                otp = etOTP.getText().toString();
                // Only the length is checked: "12345" or "12" show the error, while any four
                // characters go to verifyOTP.
                if (otp.length() == 4) {
                    verifyOTP();
                } else {
                    etOTP.setError("Enter 4 digit OTP");
                    etOTP.requestFocus();
                }
            }
        });

        // The mere presence of the "current_time" extra selects a 30-second countdown, and without
        // it the countdown lasts 60 seconds; the extra's value is never read.
        if (getIntent().hasExtra("current_time")){
            int millisecond = 30000;
            countDownTimer = new CountDownTimer(millisecond, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into minutes and seconds: at 45000 ms this
                    // prints 0:45, and at 5000 ms it prints 0:5 because seconds are not
                    // zero-padded.
                    btnRemainTime.setText("Wait for OTP  - " + millisUntilFinished / (60 * 1000) + ":" + millisUntilFinished % (60 * 1000) / 1000);
                }

                public void onFinish() {
                    // When the countdown ends without a button press, the code is submitted
                    // automatically.
                    verifyOTP();
                }
            }.start();
        }  else {
          int millisecond = 60000;
          countDownTimer = new CountDownTimer(millisecond, 1000) {
              public void onTick(long millisUntilFinished) {
                      btnRemainTime.setText("Wait for OTP  - " + millisUntilFinished / (60 * 1000) + ":" + millisUntilFinished % (60 * 1000) / 1000);
              }

              public void onFinish() {
                  verifyOTP();
              }
          }.start();
    }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen submits nothing when its countdown would have run out.
        countDownTimer.cancel();
    }

    private void verifyOTP() {
        // Stops the countdown so that a manual submit is not followed by a second request from
        // onFinish.
        countDownTimer.cancel();
        btnRemainTime.setVisibility(View.GONE);

        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("status", "verifyOTP");
        params.put("otp", otp);
        // The number comes from the launching intent's "mobile_no" extra and is not stored by this
        // screen.
        params.put("mobile_no", getIntent().getStringExtra("mobile_no"));


        new VolleyApi(context, "https://app.example/onlinegamesnew40/registerUser/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only "-1" and "1" are acted on; any other result value shows nothing and
                    // just closes the progress dialog.
                    if (jsonObject.getString("result").equals("-1")){
                        displayMessage.displaySnackBarLong(rlRoot,"You are entered wrong otp. Please Contact to Admin.");
                    } else if (jsonObject.getString("result").equals("1")){
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        String id = jsondata.getString("id");
                        String name = jsondata.getString("name");
                        String mobile = jsondata.getString("mobile_no");
                        String type = jsondata.getString("new_user");
                        String verify = jsondata.getString("verify_by");
                        String ownreferal = jsondata.getString("ownreferal");
                        String deviceid = jsondata.getString("deviceid");

                        sessionManager.setUserDetails(id,name,mobile, type, verify,ownreferal,deviceid);
                        // A fresh login starts with all three stored amounts set to "0".
                        sessionManager.updateUserAmount("0", "0", "0");

                        Intent i = new Intent(context, HomeActivity.class);
                        // Finishing removes this screen from the back stack, so going back from
                        // HomeActivity does not return to code entry.
                        finish();
                        startActivity(i);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog closes even when the response fails to parse.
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
        // No up arrow is enabled on this screen, and onBackPressed below does nothing, so a home
        // item reaching this method does not leave the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }
}
