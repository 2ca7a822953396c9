/*
 * Shows the user's saved accounts fetched from the server, either as a plain list or, when started
 * with an "accountid" extra, as a picker that hands the chosen row back to the caller. getAccounts
 * posts status "get" with the "type" and add_type values, rebuilds accountsList from the
 * "accounts" array and attaches a fresh adapter. deleteAccount and cartAccount are public and take
 * a row position into that same accountsList, so the position must match the adapter's row. Adding
 * an account opens AddNewAccountActivity with request code 100, and a successful return reloads
 * the list in the mode chosen in onCreate.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.MyAccountsAdapter;
import com.velrevik.user.model.MyAccountsModel;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountsListActivity extends AppCompatActivity {

    Context context;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    RelativeLayout rlRoot;
    MyAccountsAdapter accountsAdapter;
    RecyclerView rvAccounts;
    /**
     * Raw list that holds MyAccountsModel entries; it is shared by getAccounts, deleteAccount and
     * cartAccount, which is why cartAccount casts each element it reads.
     */
    ArrayList accountsList;
    LinearLayout llAddNewAccount;

    /**
     * Stays empty unless the intent carries "accountid"; it is passed to the adapter and forwarded
     * to the add screen.
     */
    String accountid = "";
    /**
     * Sent with every fetch; "-1" is kept unless picker mode replaces it with the intent's
     * "add_type" extra.
     */
    String add_type = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accounts_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Accounts");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        sessionManager = new SessionManager(this);
        progressDialog = CustomProgressDialog.getProgressDialog(context);
        rlRoot = findViewById(R.id.rlRoot);
        llAddNewAccount = findViewById(R.id.llAddNewAccount);

        accountsList = new ArrayList<MyAccountsModel>();
        rvAccounts = findViewById(R.id.rvAccounts);
        // The presence of "accountid" alone picks the mode: with it the list loads as "cart",
        // without it as "list" and the add-new layout is hidden.
        if (getIntent().hasExtra("accountid")) {
            accountid = getIntent().getStringExtra("accountid");
            add_type = getIntent().getStringExtra("add_type");
            getAccounts("cart");
        } else {
            getAccounts("list");
            llAddNewAccount.setVisibility(View.GONE);
        }

        findViewById(R.id.txtAddNewAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddNewAccountActivity.class);
                if (getIntent().hasExtra("accountid")) {
                    intent.putExtra("accountid", accountid);
                }
                // The "type" extra is forwarded unchanged; the same value is sent with each fetch
                // and decides in cartAccount which fields are returned.
                intent.putExtra("type", getIntent().getStringExtra("type"));
                // Request code 100 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * from is not sent to the server; it only becomes the mode handed to the new adapter.
     */
    private void getAccounts(final String from) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "get");
        params.put("type", getIntent().getStringExtra("type"));
        params.put("add_type", add_type);

        new VolleyApi(context, "https://games.example/onlinegamesnew40/myAccountsAction/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    // Clearing first makes a reload replace the rows instead of appending to them.
                    accountsList.clear();
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing "accounts" array or any missing field in a row throws
                    // JSONException and ends in the "Something went wrong." message.
                    JSONArray jsonArrayAccount = jsonObject.getJSONArray("accounts");
                    for (int i = 0; i < jsonArrayAccount.length(); i++) {

                        JSONObject jsonObjectAccount = jsonArrayAccount.getJSONObject(i);

                        MyAccountsModel accountsModel = new MyAccountsModel(jsonObjectAccount.getString("id"), jsonObjectAccount.getString("acc_holder_name"), jsonObjectAccount.getString("acc_number"), jsonObjectAccount.getString("ifsc_code"), jsonObjectAccount.getString("walletid"));

                        accountsList.add(accountsModel);
                    }

                    // A new adapter is built on every load instead of notifying the old one, and
                    // it receives the shared list reference.
                    accountsAdapter = new MyAccountsAdapter(context, from, accountid, getIntent().getStringExtra("type"));
                    accountsAdapter.accountsList = accountsList;
                    rvAccounts.setAdapter(accountsAdapter);
                    rvAccounts.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), "Something went wrong.");
                }
                // Reached after both a parsed result and a parse failure, so the dialog closes
                // either way.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String result) {
                progressDialog.dismiss();
                new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), result);
            }
        }).getResponse();
    }

    /**
     * id is the server's account id and position its index in accountsList; both must point at the
     * same row.
     */
    public void deleteAccount(String id, int position) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "delete");
        params.put("id", id);

        new VolleyApi(context, "https://games.example/onlinegamesnew40/myAccountsAction/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "result" of "1" counts as deleted; any other value leaves the list
                    // untouched.
                    if (jsonObject.getString("result").equals("1")) {
                        new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), "Successfully Deleted Account");

                        // Removing and then notifying keeps the list and the RecyclerView aligned;
                        // later rows shift down by one, so with three rows, deleting position 1
                        // makes the old position 2 become position 1.
                        accountsList.remove(position);
                        accountsAdapter.accountsList = accountsList;
                        rvAccounts.getAdapter().notifyItemRemoved(position);
                    } else {
                        new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), "Some error found. Try again.");
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, with no message to the user; the dialog is
                    // still dismissed below.
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String result) {
                progressDialog.dismiss();
                new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), result);
            }
        }).getResponse();
    }

    /**
     * Returns the row at position to the caller as RESULT_OK and closes the screen.
     */
    public void cartAccount(int position) {
        MyAccountsModel accountModel = (MyAccountsModel) accountsList.get(position);

        // A "type" of "0" returns the four bank-account fields; any other value returns only the
        // id and wallet id under the wallet keys.
        if (getIntent().getStringExtra("type").equals("0")) {
            Intent i = new Intent();
            i.putExtra("acc_id", accountModel.getId());
            i.putExtra("acc_holder_name", accountModel.getAcc_holder_name());
            i.putExtra("acc_number", accountModel.getAcc_number());
            i.putExtra("ifsc_code", accountModel.getIfsc_code());
            setResult(RESULT_OK, i);
            finish();
        } else {
            Intent i = new Intent();
            i.putExtra("paytm_id", accountModel.getId());
            i.putExtra("paytm_wallet_id", accountModel.getWalletid());
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen reloads, and in the same mode onCreate
        // chose.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // add new accounts
            if (getIntent().hasExtra("accountid")) {
                getAccounts("cart");
            } else {
                getAccounts("list");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
