/*
 * Shows the user's win amount and a paged list of past wins. onCreate sets up the list and the
 * scroll listener, then updateBalance(true) fetches the wallet figures and, on that first call
 * only, loads the first page through getWinsList. Each page is parsed into WinsModel rows that are
 * appended to winList, which WinsAdapter shares, and offset counts the rows loaded so far to
 * request the next page. The progress bar's visibility doubles as the in-flight flag that keeps
 * the scroll listener from starting overlapping page requests.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.WinsAdapter;
import com.velrevik.user.model.WinAmountModel;
import com.velrevik.user.model.WinsModel;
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

public class MyWinsActivity extends AppCompatActivity {

    Context context;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    RecyclerView rvMyWins;
    /**
     * winList collects every loaded row and is shared with the adapter; winAmountList is replaced
     * for each row and belongs to that row's WinsModel.
     */
    ArrayList winList, winAmountList;
    WinsAdapter winsAdapter;
    /**
     * Latest figures from the server, kept as strings; they stay 0 until updateBalance succeeds.
     */
    String wallet_balance = "0", commission = "0", win_amount = "0";
    AppCompatTextView txtWinAmount;
    NestedScrollView nestedScroll;
    ProgressBar progressBar;
    /**
     * Count of rows loaded so far; it is sent as the next page's offset and used as the adapter's
     * insert position.
     */
    int offset = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wins);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Wins");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = MyWinsActivity.this;

        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        findViewById(R.id.imgBanner).setOnClickListener(v -> {
            new BannerAdsLoader(context, "genquiz");
        });

        //rvMyWins
        txtWinAmount = findViewById(R.id.txtWinAmount);
        rvMyWins = findViewById(R.id.rvMyWins);
        winList = new ArrayList<>();
        winsAdapter = new WinsAdapter(context);
        rvMyWins.setAdapter(winsAdapter);
        progressBar = findViewById(R.id.progressBar);

        nestedScroll = findViewById(R.id.nestedScroll);
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1) != null) {
                    // Fires when the scroll reaches the bottom, the scroll is moving down, and no
                    // page request is running. With content 2000 px tall in an 800 px view, it
                    // triggers once y reaches 1200.
                    if (y >= nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getMeasuredHeight() - nestedScrollView.getMeasuredHeight() && y > oldY && progressBar.getVisibility() == View.GONE) {
                        getWinsList();
                    }
                }
            }
        });
        //balance
        updateBalance(true);
        txtWinAmount.setOnClickListener(v -> {
            updateBalance(false);
        });
    }

    /**
     * is_data true loads the first page only after the figures arrive; taps on the amount pass
     * false and refresh only the figures.
     */
    private void updateBalance(boolean is_data) {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        wallet_balance = jsonObject.getString("wallet");
                        commission = jsonObject.getString("commission");
                        win_amount = jsonObject.getString("win_amount");
                        sessionManager.updateUserAmount(wallet_balance, commission, win_amount);

                        txtWinAmount.setText("Rs. " + win_amount);

                        if (is_data) {
                            getWinsList();
                        }
                    } else {
                        // A result other than 1 ends the session.
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                }
                // Dismissed after both success and a parse failure.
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

    private void getWinsList() {
        // Showing the bar marks a request in flight; every callback path hides it again, which
        // re-enables the scroll trigger.
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("offset", offset + "");
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/myWins/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray wins = jsonObject.getJSONArray("wins");
                    for (int i = 0; i < wins.length(); i++) {
                        JSONObject winsObject = wins.getJSONObject(i);

                        // The server date-time is split into a day-month-year string and a 12-hour
                        // time with AM/PM. Start and end times arrive as 24-hour HH:mm:ss and are
                        // shown the same 12-hour way, so 14:30:00 becomes 02:30 PM.
                        SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputdate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputtime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        Date dinput = sdfinput.parse(winsObject.getString("date"));
                        String date = sdfoutputdate.format(dinput);
                        String time = sdfoutputtime.format(dinput);

                        SimpleDateFormat sdfinputSE = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputSE = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                        String start_time = sdfoutputSE.format(sdfinputSE.parse(winsObject.getString("start_time")));
                        String end_time = sdfoutputSE.format(sdfinputSE.parse(winsObject.getString("end_time")));

                        // The four fields are parallel comma lists with one entry per bet, paired
                        // by index j. A list shorter than game_category throws and sends the whole
                        // page to the catch.
                        String[] game_category = winsObject.getString("game_category").split(",");
                        String[] number = winsObject.getString("number").split(",");
                        String[] amount = winsObject.getString("amount").split(",");
                        String[] win_amount = winsObject.getString("win_amount").split(",");

                        double total_win = 0.0;
                        winAmountList = new ArrayList();
                        for (int j = 0; j < game_category.length; j++) {
                            WinAmountModel winAmountModel = new WinAmountModel(game_category[j], number[j], amount[j], win_amount[j]);
                            winAmountList.add(winAmountModel);

                            // Sums each bet's win amount, so win amounts of 10 and 25.5 give 35.5,
                            // which is passed to the row as a string.
                            total_win += Double.parseDouble(win_amount[j]);
                        }

                        WinsModel winsModel = new WinsModel(winsObject.getString("id"), String.valueOf(total_win), date, time, winsObject.getString("game_name"), start_time, end_time, winAmountList);
                        winList.add(winsModel);
                    }

                    // The adapter gets the same list each time and is notified only of the new
                    // range. An empty page notifies nothing and leaves offset unchanged, so the
                    // next scroll requests the same offset again.
                    winsAdapter.winList = winList;
                    winsAdapter.notifyItemRangeInserted(offset, wins.length());
                    offset += wins.length();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows of the page added before the failure are dropped, so the page can load again whole.
                    winList.subList(offset, winList.size()).clear();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void Error(String error) {
                displayMessage.displaySnackBarLong(rlRoot, error);
                progressBar.setVisibility(View.GONE);
            }
        });
        volleyApi.getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
