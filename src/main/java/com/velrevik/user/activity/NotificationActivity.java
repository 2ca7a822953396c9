/*
 * Shows the server's notification list: onCreate sets up the toolbar, progress dialog and views,
 * then calls getNotifications once. getNotifications sends an empty parameter map through
 * VolleyApi. The listener's Success turns the "notifications" array into NotificationsModel
 * entries in notificationsList, then either attaches NotificationsAdapter or reveals the
 * empty-state layout. Every branch of Success and Error dismisses the progress dialog that
 * getNotifications showed.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.NotificationsAdapter;
import com.velrevik.user.model.NotificationsModel;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    Context context;
    NotificationsAdapter notificationsAdapter;
    DisplayMessage displayMessage;
    ProgressDialog progressDialog;
    RelativeLayout rlRoot;
    LinearLayout llEmptyNotifications;

    RecyclerView rvNotifications;
    /**
     * Filled only by Success; the adapter is later given this same list object, not a copy.
     */
    ArrayList notificationsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar tb_notifications = findViewById(R.id.toolbar);
        setSupportActionBar(tb_notifications);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);

        // Each tap builds a new BannerAdsLoader with this activity's context and a fixed tag, and
        // nothing keeps the instance.
        findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BannerAdsLoader(NotificationActivity.this.context, "iplquiz");
            }
        });

        llEmptyNotifications = findViewById(R.id.llEmptyNotifications);
        rvNotifications = findViewById(R.id.rvNotifications);

        notificationsList = new ArrayList();
        // Created now, but attached to rvNotifications only after Success finds at least one
        // entry.
        notificationsAdapter = new NotificationsAdapter(context);

        getNotifications();
    }

    private void getNotifications() {
        // Shown before the request and dismissed in each callback branch, so it covers the whole
        // round trip.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/getNotifications/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArrayData = jsonObject.getJSONArray("notifications");
                    // Each element must carry all seven string keys. If one is missing, getString
                    // throws and control jumps to the catch, leaving earlier entries in the list
                    // but no adapter attached.
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject jsonObjectData = jsonArrayData.getJSONObject(i);
                        NotificationsModel notificationsModel = new NotificationsModel(
                                jsonObjectData.getString("id"),
                                jsonObjectData.getString("title"),
                                jsonObjectData.getString("message"),
                                jsonObjectData.getString("image"),
                                jsonObjectData.getString("url"),
                                jsonObjectData.getString("menu"),
                                jsonObjectData.getString("date")
                        );
                        notificationsList.add(notificationsModel);
                    }

                    // Chooses between list and empty state: a response with "notifications": []
                    // leaves the list at size 0, so only llEmptyNotifications becomes visible.
                    if (notificationsList.size() > 0) {
                        // Assigns the adapter's field directly, so the adapter reads the same
                        // ArrayList this activity filled.
                        notificationsAdapter.notificationsList = notificationsList;
                        rvNotifications.setAdapter(notificationsAdapter);
                        rvNotifications.setVisibility(View.VISIBLE);
                    } else {
                        llEmptyNotifications.setVisibility(View.VISIBLE);
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures show a generic message; the server's own text is shown only
                    // by Error.
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void Error(String error) {
                displayMessage.displaySnackBarLong(rlRoot, error);
                progressDialog.dismiss();
            }
        });
        volleyApi.getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the
        // back key; the item is still passed on to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
