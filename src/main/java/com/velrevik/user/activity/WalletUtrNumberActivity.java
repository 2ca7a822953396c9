/*
 * Collects an amount and a UTR number, checks that both are present and posts them to the server
 * through VolleyApi. The submit handler copies the field values into amount and utr_number, and
 * saveUtrNumber reads those fields, so validation always runs before the request. A "result" of
 * "1" shows a toast and opens HomeActivity; any other value shows a snackbar. The progress dialog
 * is shown before the request and dismissed on every outcome.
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
 * Reports a payment already made (for example by QR code) with its amount and UTR number, so the
 * admin can credit the wallet.
 */
public class WalletUtrNumberActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    AppCompatEditText etAmount, etUtrNumber;
    /**
     * Written by the submit handler and read by saveUtrNumber; they hold the values from the most
     * recent tap.
     */
    String amount, utr_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_utr_number);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Wallet UTR");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        etAmount = findViewById(R.id.etAmount);
        etUtrNumber = findViewById(R.id.etUtrNumber);

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(WalletUtrNumberActivity.this);
                amount = etAmount.getText().toString();
                // Only the UTR number is trimmed before its empty check; the amount is checked and
                // sent exactly as typed.
                utr_number = etUtrNumber.getText().toString().trim();
                // Amount is checked first, so with both fields empty only the amount field gets
                // the error and focus.
                if (!amount.isEmpty()) {
                    if (!utr_number.isEmpty()) {
                        saveUtrNumber();
                    } else {
                        etUtrNumber.setError("Enter UTR Number");
                        etUtrNumber.requestFocus();
                    }
                } else {
                    etAmount.setError("Enter Amount");
                    etAmount.requestFocus();
                }
            }
        });
    }

    private void saveUtrNumber() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Both values go out as strings; no numeric parsing or range check of the amount happens
        // here.
        params.put("amount", amount);
        params.put("utr_number", utr_number);

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/saveUtrNumber/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the exact string "1" counts as success. A missing "result" key throws
                    // JSONException, which is logged, and the screen stays as it was except that
                    // the dialog closes.
                    if (jsonObject.getString("result").equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully send request");
                        Intent intent = new Intent(context, HomeActivity.class);
                        // Started without flags or finish(), so this screen stays on the back
                        // stack beneath HomeActivity.
                        startActivity(intent);
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the dialog closes even when parsing fails.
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
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
