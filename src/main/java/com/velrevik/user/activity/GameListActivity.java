/*
 * On creation the screen requests getGameList once and keeps the raw games array. It also keeps a
 * parallel list of display strings built from that array in the same order. The list view shows
 * those strings, and a tap uses its row position as an index into the raw array to fill the
 * extras. Display rows and array entries must therefore stay in the same order and count.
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
 * Lists the games, one row each with its name and times. A tap opens GameCategoryActivity with
 * the game's extras.
 */
public class GameListActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;

    ListView lvGames;
    /**
     * Raw list of display strings, one per game, in the order of jsonArrayGames; it is never
     * cleared.
     */
    ArrayList gameList;
    /**
     * Null until a response arrives, but no rows exist before then, so the tap handler never sees
     * it unset.
     */
    JSONArray jsonArrayGames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Play Game");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        gameList = new ArrayList();
        lvGames = findViewById(R.id.lvGames);
        lvGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row position maps directly to the array index, because rows were added
                    // while walking the array from 0.
                    JSONObject jsonObjectGame = jsonArrayGames.getJSONObject(position);
                    Intent intent = new Intent(context, GameCategoryActivity.class);
                    intent.putExtra("gameid", jsonObjectGame.getString("id"));
                    intent.putExtra("gamename", jsonObjectGame.getString("game_name"));
                    intent.putExtra("starttime", jsonObjectGame.getString("start_time"));
                    intent.putExtra("endtime", jsonObjectGame.getString("end_time"));
                    // All five keys must be present; if one is missing, getString throws, the
                    // catch logs it and no screen opens.
                    intent.putExtra("category", jsonObjectGame.getString("category"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The list loads only here, so it is fetched once per activity creation.
        getGames();
    }

    private void getGames() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The request carries an empty parameter map.
        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getGameList/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArrayGames = jsonObject.getJSONArray("games");
                    for (int i = 0; i < jsonArrayGames.length(); i++) {
                        JSONObject jsonObjectGame = jsonArrayGames.getJSONObject(i);
                        // Each row is the name, a line break, then start and end joined by " - ",
                        // for example "Morning\n10:00 - 11:00".
                        gameList.add(jsonObjectGame.getString("game_name") + "\n" + jsonObjectGame.getString("start_time") + " - " + jsonObjectGame.getString("end_time"));
                    }
                    // The adapter is set only after every game parsed. A game missing a key jumps
                    // to the catch and shows no list at all, even though jsonArrayGames is already
                    // assigned.
                    lvGames.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, gameList));
                } catch (JSONException e) {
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
