/*
 * Lists the user's bids page by page, shows the refreshed wallet balance and plays a voice clip
 * linked from the server. onCreate calls updateBalance(true), which on a "result" of "1" stores
 * the wallet figures in the session and then loads the first page; scrolling to the bottom loads
 * further pages, with offset serving both as request parameter and as insert position. The voice
 * button first looks for the clip in a folder under the app's external downloads directory,
 * otherwise downloads it through DownloadManager and polls on a background thread, then runAudio
 * toggles a single MediaPlayer that onStop releases. The clip's address only arrives with a bids
 * page, so the button has nothing to play before one loads.
 */
package com.velrevik.user.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.BiddingsAdapter;
import com.velrevik.user.model.BidAmountModel;
import com.velrevik.user.model.BiddingsModel;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBiddingsActivity extends AppCompatActivity {

    Context context;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    ProgressDialog progressDialog;
    RelativeLayout rlRoot;
    RecyclerView rvMyBiddings;
    BiddingsAdapter biddingsAdapter;
    AppCompatTextView txtWalletBalance;

    ProgressBar progressBar;
    NestedScrollView nestedScroll;
    /**
     * Stay "0" until updateBalance gets a successful reply.
     */
    String wallet_balance = "0", commission = "0", win_amount = "0";
    ArrayList<BiddingsModel> biddingList;
    ArrayList<BidAmountModel> bidAmountList;
    /**
     * Number of rows loaded so far; it is the offset sent for the next page and the start index
     * for the insert notification.
     */
    int offset = 0;

    /**
     * voice_url and voice_name are filled from a bids response; voice_file becomes the local path
     * once the clip is found or downloaded, and empty means not located yet.
     */
    String voice_url = "", voice_name = "", voice_file = "";

    AppCompatImageView imgVoice;
    ProgressBar pbVoice;
    /**
     * Null means no player exists; runAudio creates it and onStop releases it.
     */
    MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_biddings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Biddings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BannerAdsLoader(context, "genquiz");
            }
        });

        imgVoice = findViewById(R.id.imgVoice);
        pbVoice = findViewById(R.id.pbVoice);
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is swapped for a spinner while the clip is located, downloaded or
                // started; each branch below swaps it back.
                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);

                if (voice_file.equals("")) {
                    File directory = null;
                    directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA");

                    // listFiles returns null when the folder does not exist yet, hence the null
                    // check before scanning.
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            // Matched by exact file name; the first match wins and its path is
                            // remembered so later taps skip the scan.
                            if (files[i].getName().equals(voice_name)) {
                                voice_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA/" + files[i].getName();
                                break;
                            }
                        }
                    }

                    if (voice_file.equals("")) {
                        // Without a url from a loaded page there is nothing to fetch, so the
                        // button is just restored.
                        if (!voice_url.equals("")) {
                            String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";
                            File directory_file = new File(directory_name);
                            // The folder is created before queuing so the download has a
                            // destination.
                            if (!directory_file.exists()) {
                                directory_file.mkdirs();
                            }

                            File audio_file = new File(directory_name + "/" + voice_name);

                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://games.example/" + voice_url));
                            // The download is hidden from the downloads list and from
                            // notifications.
                            request.setVisibleInDownloadsUi(false);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                            // Same folder and file name as the lookup above, so a later tap finds
                            // the file locally instead of downloading again.
                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());

                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            // enqueue returns the id the polling thread filters its queries by.
                            long downloadId = downloadManager.enqueue(request);

                            // poll the download until it completes, then play it
                            // Polls on a background thread so the query loop doesn't block the UI.
                            // Playback is posted back with runOnUiThread because it touches the
                            // views and the player.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean downloading = true;
                                    while (downloading) {

                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);
                                        Cursor cursor = downloadManager.query(q);
                                        // A download that the system removed has no row left and counts as failed.
                                        int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                                        // Pending, running and paused downloads match neither
                                        // branch, so the loop keeps polling them.
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                            // The path is recorded before runAudio is posted,
                                            // because runAudio builds the player from voice_file.
                                            voice_file = directory_name + "/" + voice_name;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    runAudio();
                                                }
                                            });
                                        } else if (status == DownloadManager.STATUS_FAILED) {
                                            // A failed download ends the polling and gives the button back.
                                            downloading = false;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pbVoice.setVisibility(View.GONE);
                                                    imgVoice.setVisibility(View.VISIBLE);
                                                    displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                                                }
                                            });
                                        }
                                        // The cursor is closed on every pass, whatever the status.
                                        cursor.close();
                                        // Polls twice a second instead of spinning on the download service.
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        } else {
                            // Restores the button when there is no url to download from.
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The file was found locally on this tap, so playback starts without
                        // downloading.
                        runAudio();
                    }

                } else {
                    // The clip was already located, so the tap only toggles playback.
                    runAudio();
                }
            }
        });

        txtWalletBalance = findViewById(R.id.txtWalletBalance);

        rvMyBiddings = findViewById(R.id.rvMyBiddings);
        biddingList = new ArrayList<BiddingsModel>();
        biddingsAdapter = new BiddingsAdapter(context);
        rvMyBiddings.setAdapter(biddingsAdapter);
        progressBar = findViewById(R.id.progressBar);
        nestedScroll = findViewById(R.id.nestedScroll);
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards against a scroll view with no child before measuring it.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires when scrollY reaches content height minus viewport height while moving
                    // down; with content 2000 and viewport 800, scrolling down to 1200 or beyond
                    // triggers it.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {
                        // The visible progress bar marks a page request in flight, which stops
                        // repeated scroll events from asking for the same page twice.
                        if (progressBar.getVisibility() == View.GONE) {
                            getBiddingsList();
                        }
                    }
                }
            }
        });

        // true makes the first bids page load only after the balance reply succeeds.
        updateBalance(true);

        txtWalletBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap refreshes the balance only; false keeps it from loading another page.
                updateBalance(false);
            }
        });
    }

    /**
     * With a player present it pauses if playing and otherwise resumes; ic_audio is shown while
     * paused and ic_audio_off while playing.
     */
    private void runAudio() {
        pbVoice.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio));
                    mediaPlayer.pause();
                } else {
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            } else {
                Uri uri = Uri.fromFile(new File(voice_file));
                mediaPlayer = new MediaPlayer();
                // On completion the player is reset and prepared again with the same uri, so the
                // next tap's start() replays from the beginning without a new player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio));
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), uri);
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            // The listener cannot throw a checked exception, so a failure here is
                            // rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                });
                mediaPlayer.setDataSource(getApplicationContext(), uri);
                // prepare is the synchronous form, so the file is ready before start is called on
                // the next lines.
                mediaPlayer.prepare();
                imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio_off));
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // A clip that can't be read is reported, and the next tap builds a new player.
            mediaPlayer.release();
            mediaPlayer = null;
            displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping and releasing here ends playback when the screen leaves view; the next tap
        // builds a new player from voice_file.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * is_data chooses whether a successful reply also loads a bids page.
     */
    private void updateBalance(boolean is_data) {
        progressDialog.show();
        // No parameters of its own are sent for this request.
        HashMap<String, String> params = new HashMap<>();

        new VolleyApi(context, "https://games.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("result").equals("1")) {
                        wallet_balance = jsonObject.getString("wallet");
                        commission = jsonObject.getString("commission");
                        win_amount = jsonObject.getString("win_amount");
                        // The session copy is updated along with the label so other screens
                        // reading the session see the same figures.
                        sessionManager.updateUserAmount(wallet_balance, commission, win_amount);
                        txtWalletBalance.setText("Rs. " + wallet_balance);
                        if (is_data) {
                            getBiddingsList();
                        }
                    } else {
                        // Any "result" other than "1" logs the user out.
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; when is_data is true the bids list then
                    // does not load.
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String result) {
                displayMessage.displaySnackBarLong(rlRoot, result);
                progressDialog.dismiss();
            }
        }).getResponse();
    }

    private void getBiddingsList() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);

        new VolleyApi(context, "https://games.example/onlinegamesnew40/myBiddings/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // The voice fields change only when a non-empty url arrives, so later pages
                    // without one keep the earlier clip.
                    if (jsonObject.has("voice_url")) {
                        if (!jsonObject.getString("voice_url").equals("")) {
                            voice_url = jsonObject.getString("voice_url");
                            // The third segment of the url is taken as the file name, e.g.
                            // "a/b/clip.mp3" gives "clip.mp3"; a url with fewer than three
                            // segments throws and lands in the catch below.
                            voice_name = voice_url.split("/")[2];
                        }
                    }

                    JSONArray jsonArrayBiddings = jsonObject.getJSONArray("biddings");
                    for (int i = 0; i < jsonArrayBiddings.length(); i++) {
                        JSONObject jsonObjectBiddings = jsonArrayBiddings.getJSONObject(i);

                        // Turns the server's 24-hour timestamp into a day-month-year date and a
                        // 12-hour time, e.g. a time of 14:30:00 becomes "02:30 PM".
                        SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputdate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputtime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                        Date inputDate = sdfinput.parse(jsonObjectBiddings.getString("date"));

                        String date = sdfoutputdate.format(inputDate);
                        String time = sdfoutputtime.format(inputDate);

                        SimpleDateFormat sdfinputSE = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputSE = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                        // Start and end come as bare times and get the same 12-hour form, so
                        // "09:00:00" becomes "09:00 AM".
                        String start_time = sdfoutputSE.format(sdfinputSE.parse(jsonObjectBiddings.getString("start_time")));
                        String end_time = sdfoutputSE.format(sdfinputSE.parse(jsonObjectBiddings.getString("end_time")));

                        // The three comma lists are parallel and index j pairs them; if number or
                        // amount has fewer entries than game_category, the lookup throws and the
                        // catch below handles it.
                        String[] game_category = jsonObjectBiddings.getString("game_category").split(",");
                        String[] number = jsonObjectBiddings.getString("number").split(",");
                        String[] amount = jsonObjectBiddings.getString("amount").split(",");

                        // Each bid gets its own list of category, number and amount rows.
                        bidAmountList = new ArrayList<BidAmountModel>();
                        for (int j = 0; j < game_category.length; j++) {
                            BidAmountModel bidAmountModel = new BidAmountModel(game_category[j], number[j], amount[j]);
                            bidAmountList.add(bidAmountModel);
                        }

                        BiddingsModel biddingsModel = new BiddingsModel(jsonObjectBiddings.getString("id"), jsonObjectBiddings.getString("total_amount"), jsonObjectBiddings.getString("available_balance"), date, time, jsonObjectBiddings.getString("game_name"), start_time, end_time, bidAmountList);

                        biddingList.add(biddingsModel);
                    }

                    // The adapter shares the list; rows were appended at offset, so with offset 10
                    // and 5 new rows positions 10 to 14 are announced and offset becomes 15.
                    biddingsAdapter.biddingList = biddingList;
                    biddingsAdapter.notifyItemRangeInserted(offset, jsonArrayBiddings.length());
                    // An empty page adds nothing and leaves offset unchanged, so the next scroll
                    // asks for the same offset again.
                    offset += jsonArrayBiddings.length();
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows of the page added before the failure are dropped, so the page can load again whole.
                    biddingList.subList(offset, biddingList.size()).clear();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressBar.setVisibility(View.GONE);
                }
            }

            // A request error keeps offset unchanged, so the next scroll to the bottom retries the
            // same page.
            @Override
            public void Error(String result) {
                displayMessage.displaySnackBarLong(rlRoot, result);
                progressBar.setVisibility(View.GONE);
            }
        }).getResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
