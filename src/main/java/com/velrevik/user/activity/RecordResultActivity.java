/*
 * Shows a paged list of past results for one game, whose id and name arrive as the intent extras
 * "gameid" and "gamename". onCreate wires the views and requests the first page, and a scroll
 * listener requests each later page. The progress bar's visibility doubles as the in-flight flag:
 * getGameResultList makes it visible before the request, and every callback path hides it again.
 * offset counts the rows loaded so far and is shared by the request parameters, the adapter insert
 * position and the failure cleanup.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.RecordResultAdapter;
import com.velrevik.user.model.RecordResultModel;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordResultActivity extends AppCompatActivity {

    Context context;
    RelativeLayout rlRoot;
    NestedScrollView nestedScroll;
    RecyclerView rvGameResults;
    ArrayList gameResultList;
    RecordResultAdapter recordResultAdapter;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    ProgressBar progressBar;

    AppCompatTextView txtGameName;
    /**
     * Rows appended so far, starting at 0. It is both the paging value sent to the server and the
     * adapter position where the next page begins.
     */
    int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_result);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Old Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = RecordResultActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(RecordResultActivity.this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);
        txtGameName = findViewById(R.id.txtGameName);
        txtGameName.setText(getIntent().getStringExtra("gamename"));

        rvGameResults = findViewById(R.id.rvGameResults);
        gameResultList = new ArrayList();
        recordResultAdapter = new RecordResultAdapter(context);
        rvGameResults.setAdapter(recordResultAdapter);

        progressBar = findViewById(R.id.progressBar);

        nestedScroll = findViewById(R.id.nestedScroll);
        // Load the next page when scrolled down to the bottom and no request is running
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(v.getChildAt(v.getChildCount() - 1) != null) {
                    // The last child's height minus the viewport height is the largest scrollY, so
                    // with 3000 px of content in a 1200 px view this fires once scrollY reaches
                    // 1800. The scrollY > oldScrollY test limits it to downward scrolls.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        // VISIBLE means a request is still pending, so a second one is not started
                        // for the same offset.
                        if(progressBar.getVisibility() == View.GONE){
                            getGameResultList();
                        }
                    }
                }
            }
        });

        getGameResultList();

    }

    private void getGameResultList() {
        // Marks the request as in flight before the network call, which blocks the scroll trigger
        // until a callback hides the bar.
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("gameid", getIntent().getStringExtra("gameid"));
        params.put("offset", ""+ offset);

        new VolleyApi(context, "https://gamehub.example/onlinegamesnew40/getResultRecords/", params,new VolleyResultListner(){
            @Override
            public void Success(String response){
                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    JSONArray jsonArrayGames = jsonObjectResponse.getJSONArray("gameresults");
                    for (int i = 0; i < jsonArrayGames.length(); i++) {
                        JSONObject jsonObjectGames = jsonArrayGames.getJSONObject(i);
                        RecordResultModel recordResultModel = new RecordResultModel(jsonObjectGames.getString("id"),
                                jsonObjectGames.getString("teenpatti_num"),
                                jsonObjectGames.getString("double_num"),
                                jsonObjectGames.getString("dhai_num"),
                                jsonObjectGames.getString("haru_num"),
                                jsonObjectGames.getString("result_date"),
                                jsonObjectGames.getString("show_result"));
                        gameResultList.add(recordResultModel);
                    }
                    // The adapter gets the same list instance each time, so rows appended here
                    // become visible once the insert is announced.
                    recordResultAdapter.gameResultList = gameResultList;
                    // The insert is announced before offset advances: with offset 20 and 10 rows,
                    // positions 20 to 29 are inserted and offset becomes 30. An empty page inserts
                    // nothing and leaves offset as it was, so the next bottom scroll asks for the
                    // same offset again.
                    recordResultAdapter.notifyItemRangeInserted(offset, jsonArrayGames.length());
                    offset += jsonArrayGames.length();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows of the page added before the failure are dropped, so the page can load again whole.
                    gameResultList.subList(offset, gameResultList.size()).clear();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void Error(String error){
                // A network error leaves offset and the list unchanged, so the next bottom scroll
                // retries the same page.
                displayMessage.displaySnackBarLong(rlRoot, error);
                progressBar.setVisibility(View.GONE);
            }
        }).getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home: {
                // There is no break, so after onBackPressed control also reaches the super call
                // below.
                onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
