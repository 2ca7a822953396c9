/*
 * Lists past games in a two-column grid: onCreate configures the toolbar, banner tap and
 * RecyclerView, then calls getGameList once. getGameList sends a parameterless request through
 * VolleyApi. Success turns each element of the "games" array into a RecordGameModel in gameList
 * and attaches a new RecordGameAdapter when the list is non-empty. Error closes the dialog and
 * shows the server's message in a snackbar on rlRoot.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.RecordGameAdapter;
import com.velrevik.user.model.RecordGameModel;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OldRecordsActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;

    RecyclerView rvGameList;
    RecyclerView.LayoutManager layoutManagerGameList;
    /**
     * Filled only by Success and handed to the adapter by reference.
     */
    ArrayList gameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_records);

        Toolbar tb_records = findViewById(R.id.toolbar);
        setSupportActionBar(tb_records);
        getSupportActionBar().setTitle("Old Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);

        findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new BannerAdsLoader with a fixed tag; the instance is not
                // kept.
                new BannerAdsLoader(OldRecordsActivity.this.context, "cricquiz");
            }
        });

        gameList = new ArrayList();
        rvGameList = findViewById(R.id.rvGameList);
        rvGameList.setNestedScrollingEnabled(false);
        // Two columns: five records fill three rows, the last row holding one item.
        layoutManagerGameList = new GridLayoutManager(context, 2);
        rvGameList.setLayoutManager(layoutManagerGameList);

        getGameList();
    }

    private void getGameList() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/getGameRecords/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final JSONArray jsonArrayGames = jsonObject.getJSONArray("games");
                    // Each element needs "id", "game_id" and "game_name". A missing key throws,
                    // and the broad catch below only logs it, so the screen shows no list and no
                    // message.
                    for (int i=0; i<jsonArrayGames.length(); i++) {
                        JSONObject jsonObjectGames = jsonArrayGames.getJSONObject(i);
                        RecordGameModel recordGameModel = new RecordGameModel(
                                jsonObjectGames.getString("id"),
                                jsonObjectGames.getString("game_id"),
                                jsonObjectGames.getString("game_name"));
                        gameList.add(recordGameModel);
                    }

                    // An empty "games" array attaches no adapter and shows no empty-state view, so
                    // the grid simply stays blank.
                    if (gameList.size() > 0) {
                        RecordGameAdapter rga = new RecordGameAdapter(context);
                        rga.gameList = gameList;
                        rvGameList.setAdapter(rga);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Outside the try so the dialog closes for both parsed and unparsable responses.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                // The root view is looked up at error time, and a fresh DisplayMessage is made for
                // each error.
                new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), error);
            }
        });
        volleyApi.getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow maps to android.R.id.home and behaves like back; super still receives the
        // item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
