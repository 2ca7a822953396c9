/*
 * On creation the screen requests getReferredUsers once with no parameters. It turns each returned
 * user into a three-line string and shows the strings in a plain ListView with the platform's
 * one-line row layout. Rows have no click handling. The progress dialog is shown before the
 * request and dismissed by both callbacks.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrevik.user.R;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users who registered with this user's referral code: name, mobile number and date.
 */
public class ReferredUsersActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    ListView lvUsers;
    /**
     * Raw list of display strings; it is only appended to, so each activity instance loads it
     * once.
     */
    ArrayList userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referred_users);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Referred Users");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        userList = new ArrayList();
        lvUsers = findViewById(R.id.lvUsers);

        getUsers();
    }

    private void getUsers() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // No user identifier is added to the parameters here.
        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getReferredUsers/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArrayUsers = jsonObject.getJSONArray("users");
                    for (int i = 0; i < jsonArrayUsers.length(); i++) {
                        JSONObject jsonObjectUser = jsonArrayUsers.getJSONObject(i);
                        // A row looks like "name\nmobile\ndate"; all three keys are required.
                        userList.add(jsonObjectUser.getString("name") + "\n" + jsonObjectUser.getString("mobile_no") + "\n" + jsonObjectUser.getString("date"));
                    }
                    // The adapter is set after the loop. An entry missing a key jumps to the
                    // catch, and no list is shown even for the entries already built.
                    lvUsers.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, userList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dismiss runs after the catch, so invalid JSON also closes the dialog.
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
