/*
 * Lets a user change their password. The update button reads both fields and rejects an empty one
 * with an inline error. Otherwise it calls updatePassword, which posts both values to the
 * edit-profile endpoint with status "password" and turns the reply's "result" into a snackbar
 * message. The click handler writes currentpassword and newpassword and updatePassword reads them,
 * so they must be set before it runs.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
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

public class ChangePasswordActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    AppCompatEditText etCurrentPassword, etNewPassword;
    /**
     * Refilled from the two text fields on every tap of the update button.
     */
    String currentpassword, newpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Change Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = ChangePasswordActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(ChangePasswordActivity.this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        etCurrentPassword = findViewById(R.id.etCurrentPassword);
        etNewPassword = findViewById(R.id.etNewPassword);



        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(ChangePasswordActivity.this);
                currentpassword = etCurrentPassword.getText().toString();
                newpassword = etNewPassword.getText().toString();
                // The current password is checked first, so only one field gets an error and focus
                // per tap; the text is not trimmed, so a value of only spaces passes.
                if(!currentpassword.isEmpty()){
                    if(!newpassword.isEmpty()){
                        updatePassword();
                    }else {
                        etNewPassword.setError("Enter New Password");
                        etNewPassword.requestFocus();
                    }
                }else {
                    etCurrentPassword.setError("Enter Current Password");
                    etCurrentPassword.requestFocus();
                }
            }
        });
    }

    /**
     * Shows the progress dialog, sends the status, current and new password as parameters, and
     * dismisses the dialog in both callbacks.
     */
    private void updatePassword(){
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "password");
        params.put("currentpassword", currentpassword);
        params.put("newpassword", newpassword);

        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/editProfile/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String res = jsonObject.getString("result");
                    // "1" means the password was changed and "0" means the current password was
                    // wrong; any other value gets the generic retry message.
                    if(res.equals("1")){
                        displayMessage.displaySnackBarLong(rlRoot, "Successfully Changed Password.");
                    }else if(res.equals("0")){
                        displayMessage.displaySnackBarLong(rlRoot, "Wrong Current Password.");
                    }else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    }
                } catch (JSONException e) {
                    // A reply without "result" gets the retry message; the dialog is still
                    // dismissed below.
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                }
                progressDialog.dismiss();
            }
            // Transport or server failures show the error text from VolleyApi as given.
            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        });
        volleyApi.getResponse();
    }

    /**
     * The toolbar's up arrow behaves like the back button; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
