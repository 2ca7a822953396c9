/*
 * Shows per-game rates in a vertical list: onCreate sets up the toolbar, banner tap and
 * RecyclerView, then calls getRates once. getRates sends an empty parameter map through VolleyApi.
 * Success maps each element of the "rates" array to a RatesModel holding the id, game name and
 * four rate strings. It collects them in ratesList and attaches a new RatesAdapter when any
 * arrived. Error closes the dialog and shows the server's text.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.RatesAdapter;
import com.velrevik.user.model.RatesModel;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RatesActivity extends AppCompatActivity {

    Context context;
    DisplayMessage displayMessage;
    ProgressDialog progressDialog;
    RelativeLayout rlRoot;

    RecyclerView rvRates;
    RecyclerView.LayoutManager layoutManagerRates;
    /**
     * Collected only in Success and passed to the adapter as the same object.
     */
    ArrayList ratesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rates);

        Toolbar tb_rates = findViewById(R.id.toolbar);
        setSupportActionBar(tb_rates);
        getSupportActionBar().setTitle("Rates");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);

        findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new BannerAdsLoader with a fixed tag and keeps no reference to
                // it.
                new BannerAdsLoader(RatesActivity.this.context, "cricquiz");
            }
        });

        ratesList = new ArrayList();
        rvRates = findViewById(R.id.rvRates);
        rvRates.setNestedScrollingEnabled(false);
        // One row per rate entry, stacked vertically.
        layoutManagerRates = new LinearLayoutManager(context);
        rvRates.setLayoutManager(layoutManagerRates);

        getRates();
    }

    private void getRates() {
        // Shown here and closed in both callbacks.
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/getRateList/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final JSONArray jsonArrayRates = jsonObject.getJSONArray("rates");
                    // A missing key in any element throws inside the loop. The catch below only
                    // logs it, so no adapter is attached and the user sees no message.
                    for (int i=0; i<jsonArrayRates.length(); i++) {
                        JSONObject jsonObjectRates = jsonArrayRates.getJSONObject(i);
                        // Rates stay strings as received, with no number parsing here, so a value
                        // such as "9.5" or "abc" passes through unchanged.
                        RatesModel ratesModel = new RatesModel(
                                jsonObjectRates.getString("id"),
                                jsonObjectRates.getString("game_name"),
                                jsonObjectRates.getString("sp_rate"),
                                jsonObjectRates.getString("dp_rate"),
                                jsonObjectRates.getString("jodi_rate"),
                                jsonObjectRates.getString("single_rate")
                        );
                        ratesList.add(ratesModel);
                    }

                    // With zero entries no adapter is set, and the list stays empty with no
                    // message.
                    if (ratesList.size() > 0) {
                        RatesAdapter ra = new RatesAdapter(context);
                        ra.ratesList = ratesList;
                        rvRates.setAdapter(ra);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try/catch, so parse failures also close the dialog.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), error);
            }
        });
        volleyApi.getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and is treated like back; super still receives
        // the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
