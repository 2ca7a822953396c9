/*
 * Runs a screen where the user asks to withdraw money from their commission balance. On creation
 * updateBalance fetches the balances, and on that first load it chains to getMinimumAmount, which
 * loads the limits, the minimum amounts, the voice clip path and the wait between requests. Those
 * fields decide the checks behind the request button before withdrawalRequest posts the amount. A
 * successful request saves its time in the session, and later loads use updateRemainTime to count
 * down until withdraw_time hours have passed, then clear that time and reload. The voice button
 * finds, downloads or plays a cached clip through one MediaPlayer, which onStop releases.
 */
package com.velrevik.user.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.velrevik.user.R;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.HideKeyboard;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by click handlers, network callbacks and a background
 * download thread, and balances are kept as the server's strings and parsed at each check.
 */
public class WithdrawalComNewActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;

    RelativeLayout rlRoot;

    ProgressBar pbVoice;
    AppCompatImageView imgVoice;

    LinearLayout llDescription;
    WebView wvMessage;
    AppCompatTextView txtVideo;

    AppCompatTextView txtWithdrawMsg;
    AppCompatTextView txtWithdrawText;
    AppCompatTextView txtCommision;
    AppCompatEditText etAmount;
    AppCompatButton btn50;
    AppCompatButton btn100;
    AppCompatButton btn200;
    AppCompatButton btn500;
    AppCompatButton btnRequestMoney;
    AppCompatButton btnRemainTime;

    /**
     * Copied from the updateAmounts response and null until its first success; withdrawalRequest
     * sends commission_balance and win_amount back as they are.
     */
    String wallet_balance;
    String commission_balance;
    String win_amount;
    String video;
    /**
     * final_amount holds the raw field text taken at the last request tap and is the amount
     * posted, while enter_amount is only the running total built by the quick-add buttons.
     */
    String final_amount = "0";
    double enter_amount = 0;

    /**
     * withdraw_time is the wait in hours between requests, and a user_withdraw_limit of 0 means
     * the general withdraw_limit applies.
     */
    long withdraw_time = 0;
    double user_withdraw_limit = 0;
    double withdraw_limit = 0;

    /**
     * Sent with every request; onCreate assigns the same value again.
     */
    String statementid = "4";

    /**
     * Kept as strings so that the empty value they hold before getWithdrawData answers can be
     * caught and reported, rather than parsed.
     */
    String commission_min = "";
    String commission_min_available= "";

    /**
     * voice_url is a path relative to the host, voice_name is its file name in the FileA download
     * folder, and voice_file is the full local path once the clip is found or downloaded; an empty
     * voice_file means it is not located yet.
     */
    String voice_url = "";
    String voice_name = "";
    String voice_file = "";

    /**
     * Null until the first play, then reused for pause and resume until onStop or a read error
     * sets it back to null.
     */
    MediaPlayer mediaPlayer;
    CountDownTimer countDownTimer;

    /**
     * Used both to save and to parse the request time kept in the session, with whole-second
     * precision and the device's default time zone.
     */
    SimpleDateFormat dateTimeformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);


    /**
     * Binds the views, wires the handlers and starts the first balance load; the limits and which
     * request button shows arrive only after the chained network calls return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_com_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here.
        getSupportActionBar().setTitle("Withdrawal");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = WithdrawalComNewActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(WithdrawalComNewActivity.this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);

        imgVoice = findViewById(R.id.imgVoice);
        pbVoice = findViewById(R.id.pbVoice);
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner takes the button's place while the clip is located, so the button
                // can't be tapped again until one of the branches below restores it.
                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);
                // The FileA folder is searched first so a clip fetched on an earlier visit is
                // reused and not downloaded again; matching is by exact file name.
                if (voice_file.equals("")) {
                    File[] listFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA").listFiles();
                    if (listFile != null) {
                        for (int a = 0; a < listFile.length; a++) {
                            if (listFile[a].getName().equals(voice_name)) {
                                // Built the same way as the download destination below, so a found
                                // file and a downloaded file give the same path.
                                voice_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA/" + listFile[a].getName();
                                break;
                            }
                        }
                    }
                    if(voice_file.equals("")) {
                        if(!voice_url.equals("")) {
                            final String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";
                            final File directory_file = new File(directory_name);
                            // The folder is created before the request so the destination path can
                            // be written.
                            if (!directory_file.exists()) {
                                directory_file.mkdirs();
                            }
                            final File audio_file = new File(directory_name + "/" + voice_name);

                            // The relative voice_url is appended to the fixed host, and the
                            // request is kept out of notifications and the downloads list; it
                            // lands in the app's FileA folder under voice_name, the same place the
                            // scan above searches.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://app-host.example/" + voice_url));
                            request.setVisibleInDownloadsUi(false);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());
                            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The returned id is the only handle the polling thread uses to find
                            // this download's status.
                            final long downloadId = downloadManager.enqueue(request);

                            // Poll the download until it has finished, then play the file
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs off the UI thread because every pass sleeps and queries
                                    // the download service.
                                    Boolean downloading = true;

                                    while (downloading) {

                                        DownloadManager.Query query = new DownloadManager.Query();

                                        query.setFilterById(downloadId);

                                        Cursor cursor = downloadManager.query(query);
                                        // A download that the system removed has no row left and counts as failed.
                                        int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;

                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {

                                            downloading = false;

                                            // voice_file is set on the worker thread before
                                            // runAudio is posted, so later taps skip the scan and
                                            // the download.
                                            voice_file = directory_name + "/" + voice_name;
                                            // The player and the views are touched only on the UI
                                            // thread, so the playback start is posted there.
                                            WithdrawalComNewActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    runAudio();
                                                }
                                            });
                                        } else if (status == DownloadManager.STATUS_FAILED) {
                                            // A failed download ends the polling and gives the button back.
                                            downloading = false;
                                            WithdrawalComNewActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pbVoice.setVisibility(View.GONE);
                                                    imgVoice.setVisibility(View.VISIBLE);
                                                    displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                                                }
                                            });
                                        }

                                        // Each pass opens a new cursor, so each is closed before
                                        // the next query.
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
                            // With no clip to fetch the button comes back at once.
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A cached clip found by the folder scan plays without downloading.
                        runAudio();
                    }
                } else {
                    // Once voice_file is known every tap goes straight to runAudio, which toggles
                    // play and pause.
                    runAudio();
                }
            }
        });

        llDescription = findViewById(R.id.llDescription);
        wvMessage = findViewById(R.id.wvMessage);
        txtVideo = findViewById(R.id.txtVideo);
        // video comes from updateBalance, so before that response the player gets a null url.
        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("url", video);
                context.startActivity(intent);
            }
        });

        txtWithdrawMsg = findViewById(R.id.txtWithdrawMsg);
        txtWithdrawText = findViewById(R.id.txtWithdrawText);
        txtCommision = findViewById(R.id.txtCommision);
        etAmount = findViewById(R.id.etAmount);
        btn50 = findViewById(R.id.btn50);
        btn100 = findViewById(R.id.btn100);
        btn200 = findViewById(R.id.btn200);
        btn500 = findViewById(R.id.btn500);
        btnRequestMoney = findViewById(R.id.btnRequestMoney);
        btnRemainTime = findViewById(R.id.btnRemainTime);

        // true chains to getMinimumAmount, which loads the limits and decides whether the request
        // button or the countdown shows.
        updateBalance(true);

        btn50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each quick button adds to whatever is already typed; see addAmount for the
                // arithmetic.
                addAmount(50);
            }
        });

        btn100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAmount(100);
            }
        });

        btn200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAmount(200);
            }
        });

        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAmount(500);
            }
        });

        statementid = "4";

        btnRequestMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HideKeyboard(WithdrawalComNewActivity.this);

                // Stored in the field so withdrawalRequest posts exactly the text that passed
                // these checks.
                final_amount = etAmount.getText().toString();

                // The checks run in order and stop at the first failure, each with its own
                // message: positive commission, commission at least commission_min_available, a
                // non-empty positive amount, amount no more than the commission, amount at least
                // commission_min, then the maximum limit. With commission 300,
                // commission_min_available 50 and commission_min 100, an amount of 250 goes on to
                // the limit checks, while 350 stops at the commission check.
                if(Double.parseDouble(commission_balance) > 0) {
                    if(!commission_min_available.equalsIgnoreCase(""))
                    {
                        if(Double.parseDouble(commission_balance) >= Double.parseDouble(commission_min_available))
                        {
                            if (!final_amount.isEmpty()) {
                                if (Double.parseDouble(final_amount) > 0) {
                                    if (Double.parseDouble(commission_balance) >= Double.parseDouble(final_amount)) {
                                        if(!commission_min.equalsIgnoreCase("")) {
                                            if(Double.parseDouble(final_amount) >= Double.parseDouble(commission_min)) {
                                                // A user specific limit replaces the general withdraw limit
                                                if (user_withdraw_limit != 0 || !(Double.parseDouble(final_amount) <= withdraw_limit)) {
                                                    // With the outer test this means: when
                                                    // user_withdraw_limit is 0 the amount must be at
                                                    // most withdraw_limit, otherwise at most
                                                    // user_withdraw_limit. With user limit 0 and
                                                    // withdraw_limit 500, 400 skips both tests and is
                                                    // posted; with user limit 200, 400 reaches this
                                                    // test, exceeds 200, and the message names 200.
                                                    if (user_withdraw_limit == 0 || !(Double.parseDouble(final_amount) <= user_withdraw_limit)) {
                                                        if (user_withdraw_limit == 0) {
                                                            displayMessage.displaySnackBarLong(rlRoot, "You can be maximum withdraw amount ₹ " + withdraw_limit);
                                                        } else {
                                                            displayMessage.displaySnackBarLong(rlRoot, "You can be maximum withdraw amount ₹ " + user_withdraw_limit);
                                                        }
                                                    } else {
                                                        withdrawalRequest();
                                                    }
                                                } else {
                                                    withdrawalRequest();
                                                }
                                            } else {
                                                displayMessage.displaySnackBarLong(rlRoot, "You must be minimum withdraw amount ₹ " + commission_min);
                                            }
                                        } else {
                                            // An empty commission_min means the withdraw settings
                                            // never loaded on this screen.
                                            displayMessage.displaySnackBarLong(rlRoot, "Some Error Found. Please Refresh Page");
                                        }
                                    } else {
                                        displayMessage.displaySnackBarLong(rlRoot, "Your commission is less than entered withdraw amount.");
                                    }
                                } else {
                                    displayMessage.displaySnackBarLong(rlRoot, "Enter withdraw amount should be greater than ₹ 0");
                                }
                            } else {
                                displayMessage.displaySnackBarLong(rlRoot, "Enter withdraw amount");
                            }
                        } else {
                            displayMessage.displaySnackBarLong(rlRoot, "Your available commission should be greater than ₹ " + commission_min_available);
                        }
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some Error Found. Please Refresh Page");
                    }
                } else {
                    displayMessage.displaySnackBarLong(rlRoot, "Your commission is ₹ 0");
                }
            }
        });

        // false skips getMinimumAmount, so only the balances refresh and the limits, the clip path
        // and the countdown stay as they are.
        txtCommision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBalance(false);
            }
        });
    }


    /**
     * Toggles play and pause on an existing player, or on first use builds one from voice_file,
     * prepares it synchronously and starts it. The icon shows ic_audio_off while playing and
     * ic_audio while paused or finished. The completion listener resets the player and prepares
     * the same file again, so the next tap's start call replays from the beginning instead of
     * acting on a stopped player.
     */
    private void runAudio() {
        // Called both from a tap and at the end of a download, so the button always comes back
        // from the spinner first.
        pbVoice.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);

        try {
            if (mediaPlayer != null) {
                if(mediaPlayer.isPlaying()){
                    imgVoice.setImageDrawable(WithdrawalComNewActivity.this.getDrawable(R.drawable.ic_audio));
                    mediaPlayer.pause();
                }else{
                    imgVoice.setImageDrawable(WithdrawalComNewActivity.this.getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            } else {
                final Uri uri = Uri.fromFile(new File(voice_file));

                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaplayer) {
                        imgVoice.setImageDrawable(WithdrawalComNewActivity.this.getDrawable(R.drawable.ic_audio));
                        mediaplayer.stop();
                        mediaplayer.reset();

                        try {
                            mediaplayer.setDataSource(getApplicationContext(), uri);
                            mediaplayer.prepare();
                        } catch (Exception e) {
                            // The listener can't throw the checked exception, so it is rethrown
                            // unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                });

                mediaPlayer.setDataSource(getApplicationContext(), uri);
                mediaPlayer.prepare();
                imgVoice.setImageDrawable(WithdrawalComNewActivity.this.getDrawable(R.drawable.ic_audio_off));
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // A clip that can't be read is reported, and the next tap builds a new player.
            mediaPlayer.release();
            mediaPlayer = null;
            displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
        }
    }

    /**
     * Releases the player whenever the screen stops being visible, so the next tap after coming
     * back builds a new one from voice_file.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait countdown ends with the screen; a reopened screen starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Fetches the wallet, commission and win amounts with an empty parameter map, shows the
     * withdraw video link and the scrolling message when either is present, saves the amounts in
     * the session and shows the commission. A result other than "1" logs the user out. A parse
     * failure is only printed, and the dialog is still dismissed because dismiss comes after the
     * try.
     */
    private void updateBalance(final boolean is_data) {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("result").equals("1")) {
                        video = jsonObject.getString("withdraw_video");
                        String message = jsonObject.getString("withdraw_message");

                        // The description block appears when at least one of video and message is
                        // non-empty, and the empty one is hidden inside it.
                        if(!video.equals("") || !message.equals("")) {
                            if(video.equals("")) {
                                txtVideo.setVisibility(View.GONE);
                            }

                            if(message.equals("")) {
                                wvMessage.setVisibility(View.GONE);
                            } else {
                                // The message is loaded as raw HTML inside a left-scrolling
                                // marquee with no base URL.
                                wvMessage.loadDataWithBaseURL(null, "<html><body><MARQUEE direction=\"left\">" + message + "</MARQUEE></body></html>", "text/html", "utf-8",null);
                            }

                            llDescription.setVisibility(View.VISIBLE);
                        }

                        wallet_balance = jsonObject.getString("wallet");
                        commission_balance = jsonObject.getString("commission");
                        win_amount = jsonObject.getString("win_amount");

                        sessionManager.updateUserAmount(wallet_balance, commission_balance, win_amount);

                        txtCommision.setText("Rs. " + commission_balance);

                        // Only the first load passes true; taps on the commission skip the
                        // settings reload.
                        if (is_data) {
                            getMinimumAmount();
                        }
                    } else {
                        sessionManager.logoutUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

    /**
     * Loads the withdraw settings into the fields the request checks read, sets the help texts,
     * then uses the saved request time to choose between the request button and the countdown.
     * Fields are assigned in order, so a failure partway leaves the later ones at their previous
     * values.
     */
    private void getMinimumAmount() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getWithdrawData/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObjectData = new JSONObject(response);

                    if(!jsonObjectData.getString("voice_url_com").equals("")) {
                        // For example a voice_url of a/b/clip.mp3 gives voice_name clip.mp3 by the
                        // split below; when the field is empty both stay empty and the voice
                        // button only restores itself.
                        voice_url = jsonObjectData.getString("voice_url_com");
                        // The file name is the third path segment of the voice url
                        voice_name = voice_url.split("/")[2];
                    }

                    txtWithdrawText.setText(jsonObjectData.getString("withdraw_text"));

                    // Each of these parses throws on a missing or non-numeric value, and the catch
                    // below then skips the rest of this block.
                    withdraw_time = Long.parseLong(jsonObjectData.getString("withdraw_time"));
                    user_withdraw_limit = Double.parseDouble(jsonObjectData.getString("user_withdraw_limit"));
                    withdraw_limit = Double.parseDouble(jsonObjectData.getString("withdraw_limit"));
                    commission_min_available = jsonObjectData.getString("commission_min_available");
                    commission_min = jsonObjectData.getString("commission_min");
                    txtWithdrawMsg.setText("Minimum Withdraw from commission should be Rs. " + commission_min + "\nWithdrawal one commission amount per day");

                    // An empty stored time means no request is waiting, so the request button
                    // shows; otherwise updateRemainTime decides between a countdown and clearing
                    // the time.
                    HashMap<String, String> user = sessionManager.getUserDetails();
                    String request_time = user.get("time_withdraw_com_request");

                    if (request_time.equals("")) {
                        btnRemainTime.setVisibility(View.GONE);
                        btnRequestMoney.setVisibility(View.VISIBLE);
                    } else {
                        updateRemainTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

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

    /**
     * Adds a quick button's value to the number in the field and writes the total back as a double
     * string. With 100 typed, tapping 50 gives 150.0; with the field empty, tapping 200 gives
     * 200.0. Text that is not a number makes parseDouble throw.
     */
    private void addAmount(double select_amount) {
        String enteramount = etAmount.getText().toString();

        if (!enteramount.isEmpty()) {
            enter_amount = Double.parseDouble(enteramount);
            enter_amount = enter_amount + select_amount;
        } else {
            enter_amount = select_amount;
        }

        etAmount.setText(String.valueOf(enter_amount));
    }

    /**
     * Posts final_amount with statementid and the balances from the last updateBalance, then maps
     * the result code: 1 saves the current time as the request time and opens HomeActivity, -3
     * logs the user out, -4 reports the withdraw_time wait, and the other codes show messages.
     */
    private void withdrawalRequest() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("amount", final_amount);
        params.put("statementid", statementid);
        params.put("avail_commission", String.valueOf(commission_balance));
        params.put("avail_win", String.valueOf(win_amount));

        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/saveWithdrawalMoneyRequestCommNew/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully send request");
                        // updateRemainTime reads this saved time on later loads to start the
                        // countdown.
                        sessionManager.updateRequestComWithdrawTime(dateTimeformat.format(new Date()));
                        Intent intent = new Intent(context, HomeActivity.class);
                        // HomeActivity opens on top of this screen, and nothing here finishes it.
                        startActivity(intent);
                    } else if(result.equals("-1")){
                        displayMessage.displaySnackBarLong(rlRoot, "Rejected request by admin");
                    } else if(result.equals("-2")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You are unverified user!");
                    } else if(result.equals("-3")){
                        sessionManager.logoutUser();
                    } else if(result.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You will request after complete "+withdraw_time+" hours.");
                    } else {
                        displayMessage.displayToastLong(context, "Some issue found. Please try again.");
                    }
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
        });
        volleyApi.getResponse();
    }

    /**
     * Adds withdraw_time hours to the saved request time and counts down to that moment, one tick
     * per second. A request at 10:00:00 with withdraw_time 24 ends at 10:00:00 the next day, so at
     * 22:00:00 the button shows 12:00:00 and ticks down. When that moment has already passed, or
     * the timer finishes, the saved time is cleared and updateBalance(true) reloads, which then
     * shows the request button.
     */
    private void updateRemainTime() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        String request_time = user.get("time_withdraw_com_request");
        Date request_date_time;
        Date current_date_time;

        try {
            request_date_time = dateTimeformat.parse(request_time);
            // The current time is formatted and parsed again to drop its milliseconds, so both
            // times share the same precision.
            current_date_time = dateTimeformat.parse(dateTimeformat.format(new Date()));

            // withdraw_time is a long, so the hours become milliseconds in long arithmetic; 24
            // hours gives 86,400,000.
            long next_date_time = request_date_time.getTime() + (withdraw_time * 60 * 60 * 1000);
            long current_time = current_date_time.getTime();
            long remain_date_time = next_date_time - current_time;

            if (current_time < next_date_time) {
                btnRemainTime.setVisibility(View.VISIBLE);

                countDownTimer = new CountDownTimer(remain_date_time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Hours are total hours, not wrapped at 24, so a 30 hour wait shows as
                        // 30:00:00; minutes and seconds are what is left after the larger units.
                        String remain_time = String.format("%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                        btnRemainTime.setText("You will send request after " + remain_time);
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the saved time first makes the reload below take the empty-time
                        // path and show the request button.
                        sessionManager.updateRequestComWithdrawTime("");
                        btnRemainTime.setVisibility(View.GONE);
                        updateBalance(true);
                    }
                }.start();
            } else {
                sessionManager.updateRequestComWithdrawTime("");
                btnRemainTime.setVisibility(View.GONE);
                updateBalance(true);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar's up arrow acts the same as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
