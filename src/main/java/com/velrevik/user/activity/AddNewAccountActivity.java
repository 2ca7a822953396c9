/*
 * On creation the screen reads the "type" extra and shows either the bank inputs or the wallet
 * input. The add button copies the trimmed text of every input into fields, checks only those of
 * the shown group, and then calls addAccount. addAccount reads those fields, so it must only run
 * after that copy. It posts them with status "add" and shows a progress dialog that both network
 * callbacks dismiss.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
 * Adds a payout account: a bank account for type "0", otherwise a wallet id. On result "1" it
 * returns RESULT_OK so that MyAccountsListActivity reloads its list.
 */
public class AddNewAccountActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    LinearLayout llBank, llWallet;

    AppCompatEditText etAccHolderName, etAccNumber, etIfscCode, etWalletId;
    /**
     * Snapshot of the inputs taken on each click; addAccount sends these rather than reading the
     * views again.
     */
    String type, acc_holder_name, acc_number, ifsc_code, walletid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add New Account");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);
        llBank = findViewById(R.id.llBank);
        llWallet = findViewById(R.id.llWallet);

        etAccHolderName = findViewById(R.id.etAccHolderName);
        etAccNumber = findViewById(R.id.etAccNumber);
        etIfscCode = findViewById(R.id.etIfscCode);
        etWalletId = findViewById(R.id.etWalletId);

        // A missing extra gives null, and "0".equals(null) is false, so any value other than "0"
        // shows the wallet group without throwing.
        type = getIntent().getStringExtra("type");
        if ("0".equals(type)) {
            llBank.setVisibility(View.VISIBLE);
        } else {
            llWallet.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btnAddAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(AddNewAccountActivity.this);
                // All four inputs are read whichever group is visible; the hidden group's values
                // are ignored by both the checks and addAccount.
                acc_holder_name = etAccHolderName.getText().toString().trim();
                acc_number = etAccNumber.getText().toString().trim();
                ifsc_code = etIfscCode.getText().toString().trim();
                walletid = etWalletId.getText().toString().trim();
                // The checks run in order and stop at the first failure, so only one input carries
                // an error at a time. For example, an empty name together with a 5-character IFSC
                // flags only the name.
                if ("0".equals(type)) {
                    if (acc_holder_name.isEmpty()) {
                        etAccHolderName.setError("Enter Account Holder Name");
                        etAccHolderName.requestFocus();
                    } else if (acc_number.isEmpty()) {
                        etAccNumber.setError("Enter Account Number");
                        etAccNumber.requestFocus();
                    } else if (ifsc_code.length() != 11) {
                        etIfscCode.setError("Enter 11 character IFSC Code");
                        etIfscCode.requestFocus();
                    } else {
                        addAccount();
                    }
                } else if (walletid.length() == 10) {
                    addAccount();
                } else {
                    etWalletId.setError("Enter 10 digit wallet id");
                    etWalletId.requestFocus();
                }
            }
        });
    }

    private void addAccount() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "add");
        // The same type string that chose the input group is sent, so the server receives the
        // fields that match it.
        params.put("type", type);
        if ("0".equals(type)) {
            params.put("acc_holder_name", acc_holder_name);
            params.put("acc_number", acc_number);
            params.put("ifsc_code", ifsc_code);
        } else {
            params.put("walletid", walletid);
        }

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/myAccountsAction/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only "1" counts as success. If "result" is missing, getString throws, the
                    // catch logs the error and the screen stays open with no message.
                    if (jsonObject.getString("result").equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully Added Account");
                        // setResult comes before finish so that the caller receives RESULT_OK when
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some error found. Try again.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismiss sits after the try/catch, so the dialog also closes when the
                // response is not valid JSON.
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
            // The toolbar's up arrow behaves like the back button; the call then still falls
            // through to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
