/*
 * Fetches the video list from the server once on creation, shows each title in a plain ListView
 * and opens VideoPlayerActivity with the matching "url" when a row is tapped. The parsed JSON
 * array is kept in jsonArrayVideos so a tapped list position can be mapped back to its object. A
 * progress dialog covers the request and is dismissed on success and on error, and errors appear
 * in a long snackbar on rlRoot.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
 * Lists the help videos by title. A tap plays the video in VideoPlayerActivity.
 */
public class VideosActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    ListView lvVideos;
    /**
     * Raw list of title strings, filled in the same order as jsonArrayVideos, so list position i
     * and array index i refer to the same video.
     */
    ArrayList videoList;
    /**
     * Set by the success callback in getVideos; it supplies the "url" for each tapped row.
     */
    JSONArray jsonArrayVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Videos");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        videoList = new ArrayList();
        lvVideos = findViewById(R.id.lvVideos);
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    // The row position is used directly as an index into jsonArrayVideos, which
                    // works because row i was built from element i. A missing "url" key throws
                    // JSONException, which is only logged, so no player opens.
                    intent.putExtra("url", jsonArrayVideos.getJSONObject(position).getString("url"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        getVideos();
    }

    /**
     * Sends an empty parameter map through VolleyApi; the listener's Success or Error runs with
     * the outcome.
     */
    private void getVideos() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getVideos/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a "videos" array throws JSONException, which leaves the
                    // list empty; the dismiss call below sits outside the try, so the dialog still
                    // closes.
                    jsonArrayVideos = jsonObject.getJSONArray("videos");
                    for (int i = 0; i < jsonArrayVideos.length(); i++) {
                        videoList.add(jsonArrayVideos.getJSONObject(i).getString("title"));
                    }
                    // A new adapter is set only after every title is added, so no change
                    // notification is needed.
                    lvVideos.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, videoList));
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
