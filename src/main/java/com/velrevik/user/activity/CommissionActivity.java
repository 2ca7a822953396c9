/*
 * Shows the user's commission balance and commission history. onCreate calls updateBalance(true),
 * which fetches the wallet, commission and win amounts and saves all three through
 * sessionManager.updateUserAmount. It then shows the commission and calls getCommissionList to
 * fill rvCommission. Tapping the commission text calls updateBalance(false), which refreshes the
 * amounts without loading the list again. A balance reply whose "result" is not "1" logs the user
 * out.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.CommissionAdapter;
import com.velrevik.user.model.CommissionModel;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    AppCompatTextView txtCommission;

    RecyclerView rvCommission;
    RecyclerView.LayoutManager layoutManagerCommission;
    /**
     * Filled by getCommissionList and passed as is to CommissionAdapter. It is never cleared, and
     * getCommissionList is reached only through the first updateBalance call, so it is filled
     * once.
     */
    ArrayList commissionList;

    /**
     * These start at "0" and keep their last values when a reply fails; all three are saved
     * together on success.
     */
    String wallet_balance = "0", commission = "0", win_amount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Commission");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = CommissionActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(CommissionActivity.this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);
        sessionManager = new SessionManager(context);

        // Tapping the banner hands the "cricquiz" key to BannerAdsLoader.
        findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BannerAdsLoader(context, "cricquiz");
            }
        });

        txtCommission = findViewById(R.id.txtCommission);

        commissionList = new ArrayList();
        rvCommission = findViewById(R.id.rvCommission);
        rvCommission.setNestedScrollingEnabled(false);
        layoutManagerCommission = new LinearLayoutManager(context);
        rvCommission.setLayoutManager(layoutManagerCommission);

        // true, so the list is loaded after the first balance reply rather than in parallel with
        // it.
        updateBalance(true);

        txtCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBalance(false);
            }
        });
    }

    /**
     * is_data decides whether a successful balance reply goes on to load the commission list. A
     * reply that is not JSON or lacks a key is only printed, with no message, and the amounts
     * shown stay as they were.
     */
    private void updateBalance(boolean is_data){
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any result other than "1" ends the session through logoutUser rather than
                    // showing an error.
                    if (jsonObject.getString("result").equals("1")) {
                        wallet_balance = jsonObject.getString("wallet");
                        commission = jsonObject.getString("commission");
                        win_amount = jsonObject.getString("win_amount");
                        sessionManager.updateUserAmount(wallet_balance, commission, win_amount);
                        // Shows the commission string as received after a "Rs. " prefix, so "250"
                        // becomes "Rs. 250".
                        txtCommission.setText("Rs. "+commission);
                        if(is_data)
                            getCommissionList();
                    } else {
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        });
        volleyApi.getResponse();
    }

    /**
     * Reads the "commissions" array and turns each entry into a CommissionModel with its id,
     * amount and reformatted date and time. The list is shown once at least one row exists.
     */
    private void getCommissionList(){
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/myCommissions/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArrayStatement = jsonObject.getJSONArray("commissions");
                    for(int i=0;i<jsonArrayStatement.length();i++){
                        JSONObject jsonObjectStatement = jsonArrayStatement.getJSONObject(i);

                        // Same conversion as the bonus statements: a 24-hour server time becomes a
                        // day-first date and a 12-hour time with AM/PM.
                        SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputdate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputtime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                        // A missing key or unparsable date jumps to the catch, which only prints
                        // the error; rows added before it stay in commissionList, but no adapter
                        // is set and no message is shown.
                        Date inputDate = sdfinput.parse(jsonObjectStatement.getString("date"));
                        String date = sdfoutputdate.format(inputDate);
                        String time = sdfoutputtime.format(inputDate);

                        CommissionModel commissionModel = new CommissionModel(jsonObjectStatement.getString("id"),
                                jsonObjectStatement.getString("commission"),
                                date,
                                time
                        );
                        commissionList.add(commissionModel);
                    }
                    // With no commissions the RecyclerView keeps no adapter and stays empty.
                    if(commissionList.size() > 0){
                        CommissionAdapter ca = new CommissionAdapter(context);
                        ca.commissionList = commissionList;
                        rvCommission.setAdapter(ca);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                // Shows the error on the root layout, looked up here again rather than through
                // rlRoot, with a new DisplayMessage; the result is the same snackbar.
                new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), error);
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
