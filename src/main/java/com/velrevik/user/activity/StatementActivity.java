/*
 * On creation the screen sets up a vertical RecyclerView and requests myStatement once. Each
 * returned entry becomes a StatementModel, with its date split into a date string and a 12-hour
 * time string. The list is then handed to StatementAdapter by assigning the adapter's field before
 * the adapter is attached. The progress dialog wraps the request, and both callbacks dismiss it.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.StatementAdapter;
import com.velrevik.user.model.StatementModel;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the user's statement, built from the same row keys as the bonus statements.
 */
public class StatementActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    RecyclerView rvStatement;
    /**
     * Raw list that receives StatementModel objects; it is only appended to.
     */
    ArrayList statementList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Statement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        rvStatement = findViewById(R.id.rvStatement);
        // A RecyclerView shows nothing without a layout manager; this lists the rows vertically.
        rvStatement.setLayoutManager(new LinearLayoutManager(context));
        statementList = new ArrayList<>();
        getStatement();
    }

    private void getStatement() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/myStatement/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArrayStatement = jsonObject.getJSONArray("statements");
                    // The formatters are created per response, and Locale.ENGLISH keeps the AM/PM
                    // text and digits the same on every device.
                    SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat sdfoutputdate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // hh with "a" gives a 12-hour clock, so 14:05:00 is shown as "02:05 PM".
                    SimpleDateFormat sdfoutputtime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    for (int i = 0; i < jsonArrayStatement.length(); i++) {
                        JSONObject jsonObjectStatement = jsonArrayStatement.getJSONObject(i);
                        // The same parsed Date feeds both output formats. A date that doesn't
                        // match the input pattern throws ParseException, which ends the loop.
                        Date inputDate = sdfinput.parse(jsonObjectStatement.getString("date"));

                        StatementModel statementModel = new StatementModel(jsonObjectStatement.getString("id"),
                                jsonObjectStatement.getString("amount"),
                                jsonObjectStatement.getString("reason"),
                                jsonObjectStatement.getString("statement_status"),
                                jsonObjectStatement.getString("statement_reason"),
                                sdfoutputdate.format(inputDate),
                                sdfoutputtime.format(inputDate),
                                jsonObjectStatement.getString("type"),
                                jsonObjectStatement.getString("payment_type"),
                                jsonObjectStatement.getString("acc_number")
                        );
                        // Entries parsed before a failure stay in the list, but the adapter below
                        // is then never set.
                        statementList.add(statementModel);
                    }
                    // With no entries, no adapter is attached and the list stays blank with no
                    // message.
                    if (statementList.size() > 0) {
                        StatementAdapter sa = new StatementAdapter(context);
                        // The list goes in through the adapter's field rather than its
                        // constructor, so it must be assigned before setAdapter.
                        sa.statementList = statementList;
                        rvStatement.setAdapter(sa);
                    }
                } catch (Exception e) {
                    // The catch covers Exception because date parsing throws ParseException as
                    // well as the JSON errors.
                    e.printStackTrace();
                }
                // The dismiss runs after the catch, so parse failures also close the dialog.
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
