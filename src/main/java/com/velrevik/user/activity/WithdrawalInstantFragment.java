/*
 * Shows a screen for requesting an instant withdrawal from the user's win balance. When the view
 * is created it loads balances from the server, then loads limits, account details and an optional
 * voice clip. It then either shows the active bank account or, if a request time is stored in the
 * session, a countdown until another request is allowed. Preset buttons add to the amount field,
 * and the request button checks the amount against the loaded limits before posting it with the
 * account details. A voice icon plays a clip cached under the app's external downloads folder,
 * downloading it first when absent, and an account picker screen can replace the selected account.
 */
package com.velrevik.user.activity;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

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

public class WithdrawalInstantFragment extends Fragment {

    Context context;
    View view;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot, rlBankAccount;
    AppCompatButton btnAddBankAccount, btnRequestMoney, btnRemainTime;
    AppCompatButton btn50, btn100, btn200, btn500;
    AppCompatTextView txtWithdrawText, txtWinAmount, txtChangeBankAccount, txtAccountHolderName, txtAccountNumber, txtIFSCCode;
    AppCompatEditText etAmount;

    /**
     * Raw text of the amount field, captured when the request button is tapped. It is validated by
     * parsing and then sent unchanged as the "amount" parameter.
     */
    String final_amount = "0";
    /**
     * Running total used only by the preset buttons; it is rebuilt from the field's current text
     * on every press.
     */
    double enter_amount = 0;
    /**
     * The three balances are kept as the server's strings. win_amount is parsed again on every
     * validation and stays null until the first successful balance response.
     */
    String wallet_balance;
    String commission_balance;
    String win_amount;

    /**
     * Account details stay null until the instant-data response reports an active account or the
     * account picker returns one. setAccounts and the request check read accHolderName directly.
     */
    String acc_id, accHolderName, accNumber, ifsccode;

    /**
     * All three stay zero until the instant-data response parses; while any of them is zero, the
     * request button only shows the generic failure message.
     */
    double min_amount = 0, max_amount = 0;
    double win_min_available = 0;
    /**
     * Zero means no per-user cap is checked before the main validation chain.
     */
    double user_withdraw_limit = 0;
    /**
     * Waiting period in hours after a recorded request; updateRemainTime converts it to
     * milliseconds.
     */
    long withdraw_time = 0;

    /**
     * voice_url is a server-relative path, voice_name is the file name taken from it, and
     * voice_file is the full local path once the clip is known to exist. An empty voice_file means
     * the clip has not yet been located.
     */
    String voice_url = "";
    String voice_name = "";
    String voice_file = "";

    LinearLayout llDescription;
    WebView wvMessage;
    AppCompatTextView txtVideo;
    String video;

    /**
     * Null until the first playback and set back to null in onStop, so the next tap builds a fresh
     * player from voice_file.
     */
    MediaPlayer mediaPlayer;
    CountDownTimer countDownTimer;

    AppCompatImageView imgVoice;
    ProgressBar pbVoice;

    /**
     * The same pattern both writes the request time into the session and parses it back, so the
     * two must stay identical. It keeps whole seconds only.
     */
    SimpleDateFormat dateTimeformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_withdrawal_instant, container, false);

        // Every helper is bound to the fragment's current context; the view lookups below must
        // come after the inflate call.
        context = getContext();
        progressDialog = CustomProgressDialog.getProgressDialog(context);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = view.findViewById(R.id.rlRoot);

        imgVoice = view.findViewById(R.id.imgVoice);
        pbVoice = view.findViewById(R.id.pbVoice);

        // Playback looks in three places in order: the cached voice_file path, then a file named
        // voice_name in the downloads folder, then a fresh download. The spinner replaces the icon
        // until runAudio or a failure restores it.
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);
                // Searching the folder by name means a clip downloaded in an earlier session is
                // reused without another download.
                if (voice_file.equals("")) {
                    File[] files = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA").listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getName().equals(voice_name)) {
                                voice_file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA/" + files[i].getName();
                                break;
                            }
                        }
                    }
                    // This is still empty when no matching file was found. If voice_url is also
                    // empty, the button comes back at once.
                    if (voice_file.equals("")) {
                        if (!voice_url.equals("")) {
                            // The folder is created first so that the lookup on later taps, and
                            // the path built after a successful download, point at a real
                            // directory.
                            String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";
                            File directory_file = new File(directory_name);
                            if (!directory_file.exists()) {
                                directory_file.mkdirs();
                            }
                            File audio_file = new File(directory_name + "/" + voice_name);

                            // voice_url is appended to the server base, so a value from
                            // getMinimumAmount such as "x/y/clip.mp3" is fetched from that path
                            // under the server root.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://app-server.example/" + voice_url));
                            request.setVisibleInDownloadsUi(false);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                            // The destination matches the folder searched above, so the clip is
                            // found locally on the next tap.
                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            long downloadId = downloadManager.enqueue(request);
                            // DownloadManager only reports progress by query, so a background
                            // thread polls the row for this download id until it either succeeds
                            // or fails.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    boolean downloading = true;
                                    while (downloading) {

                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);

                                        Cursor cursor = downloadManager.query(q);
                                        // A download that the system removed has no row left and
                                        // counts as failed; success or failure ends the polling.
                                        int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                                        // Null once the user has left the screen: nothing is shown then.
                                        Activity activity = getActivity();
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                            // The cached path is set before playback so that later
                                            // taps skip both the folder search and the download.
                                            voice_file = directory_name + "/" + voice_name;
                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        runAudio();
                                                    }
                                                });
                                            }
                                        } else if (status == DownloadManager.STATUS_FAILED) {
                                            downloading = false;
                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pbVoice.setVisibility(View.GONE);
                                                        imgVoice.setVisibility(View.VISIBLE);
                                                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                                                    }
                                                });
                                            }
                                        }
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
                            // No cached file and no URL from the server means there is nothing to
                            // play, so the icon simply returns.
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A file matching voice_name was found in the downloads folder, and
                        // voice_file now points at it.
                        runAudio();
                    }
                } else {
                    // The path is already known from an earlier tap or download, so playback or
                    // pause toggles at once.
                    runAudio();
                }
            }
        });

        llDescription = view.findViewById(R.id.llDescription);
        wvMessage = view.findViewById(R.id.wvMessage);

        txtVideo = view.findViewById(R.id.txtVideo);

        // Opens the player screen with the video URL from the last balance response; video is null
        // until that response arrives.
        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("url", video);
                context.startActivity(intent);
            }
        });

        txtWithdrawText = view.findViewById(R.id.txtWithdrawText);

        txtWinAmount = view.findViewById(R.id.txtWinAmount);
        etAmount = view.findViewById(R.id.etAmount);

        rlBankAccount = view.findViewById(R.id.rlBankAccount);
        txtChangeBankAccount = view.findViewById(R.id.txtChangeBankAccount);
        txtAccountHolderName = view.findViewById(R.id.txtAccountHolderName);
        txtAccountNumber = view.findViewById(R.id.txtAccountNumber);
        txtIFSCCode = view.findViewById(R.id.txtIFSCCode);
        btnAddBankAccount = view.findViewById(R.id.btnAddBankAccount);

        btn50 = view.findViewById(R.id.btn50);
        btn100 = view.findViewById(R.id.btn100);
        btn200 = view.findViewById(R.id.btn200);
        btn500 = view.findViewById(R.id.btn500);

        btnRequestMoney = view.findViewById(R.id.btnRequestMoney);
        btnRemainTime = view.findViewById(R.id.btnRemainTime);

        // Passing true chains the balance load into getMinimumAmount, which loads the limits,
        // account and voice clip that the rest of the screen depends on.
        updateBalance(true);

        // Each preset adds its value to whatever is already typed rather than replacing it; see
        // addAmount.
        btn50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(50);
            }
        });

        btn100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(100);
            }
        });

        btn200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(200);
            }
        });

        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(500);
            }
        });

        btnRequestMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any snackbar is shown so that messages at the
                // bottom of rlRoot are not covered.
                new HideKeyboard(getActivity());
                final_amount = etAmount.getText().toString();

                // The per-user cap is checked separately and first. If it fails, the main chain
                // never runs; if it is zero, this check is skipped entirely.
                if (user_withdraw_limit != 0 && !final_amount.isEmpty()) {
                    if (!(Double.parseDouble(final_amount) <= user_withdraw_limit)) {
                        displayMessage.displaySnackBarLong(rlRoot, "You can maximum withdraw amount \u20B9 " + user_withdraw_limit);
                        return;
                    }
                }

                // The nested checks run from the broadest to the narrowest, and each failure shows
                // its own message and stops. For example, with a win of 500, win_min_available of
                // 100 and min/max of 100/1000, a request of 350 passes. A request of 450 exceeds
                // 500 − 100 = 400 and is rejected with that 400 in the message.
                if (min_amount > 0 && max_amount > 0 && win_min_available > 0) {
                    if (!final_amount.isEmpty()) {
                        if (Double.parseDouble(final_amount) > 0) {
                            if (Double.parseDouble(win_amount) > 0) {
                                if (Double.parseDouble(win_amount) > win_min_available) {
                                    if (Double.parseDouble(final_amount) <= (Double.parseDouble(win_amount) - win_min_available)) {
                                        if (Double.parseDouble(final_amount) >= min_amount) {
                                            if (Double.parseDouble(final_amount) <= max_amount) {
                                                if (Double.parseDouble(final_amount) <= Double.parseDouble(win_amount)) {
                                                    // Only an account with a holder name counts as
                                                    // selected; setAccounts uses the same test to hide
                                                    // the request button.
                                                    if (!accHolderName.equals("")) {
                                                        withdrawalRequest();
                                                    } else {
                                                        displayMessage.displaySnackBarLong(rlRoot, "Add Bank Account");
                                                    }
                                                } else {
                                                    displayMessage.displaySnackBarLong(rlRoot, "Enter Amount should be less than win amount");
                                                }
                                            } else {
                                                displayMessage.displaySnackBarLong(rlRoot, "You can maximum withdraw amount \u20B9 " + max_amount);
                                            }
                                        } else {
                                            displayMessage.displaySnackBarLong(rlRoot, "You can minimum withdraw amount \u20B9 " + min_amount);
                                        }
                                    } else {
                                        displayMessage.displaySnackBarLong(rlRoot, "Entered withdraw amount is less than or equals to \u20B9 " + (Double.parseDouble(win_amount) - win_min_available));
                                    }
                                } else {
                                    displayMessage.displaySnackBarLong(rlRoot, "Minimum win amount should be greater than \u20B9 " + win_min_available);
                                }
                            } else {
                                displayMessage.displaySnackBarLong(rlRoot, "Your win is Rs. 0");
                            }
                        } else {
                            displayMessage.displaySnackBarLong(rlRoot, "Enter Amount should be greater than \u20B9 0");
                        }
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Enter amount");
                    }
                } else {
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                }
            }
        });

        // Tapping the win amount refreshes only the balances; false skips reloading the limits and
        // account.
        txtWinAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBalance(false);
            }
        });

        // Both this button and the change link open the same account picker with request code
        // 1300, passing the current account id; the result is handled in onActivityResult.
        btnAddBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAccountsListActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("add_type", "1");
                intent.putExtra("accountid", acc_id);
                startActivityForResult(intent, 1300);
            }
        });

        txtChangeBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAccountsListActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("add_type", "1");
                intent.putExtra("accountid", acc_id);
                startActivityForResult(intent, 1300);
            }
        });

        return view;
    }

    /**
     * The icon doubles as a play/pause toggle. ic_audio_off is shown while playing and ic_audio
     * while paused or finished, and the spinner is hidden first because this method is called
     * after every lookup or download.
     */
    private void runAudio() {
        pbVoice.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);
        try {
            // An existing player is only paused or resumed, so repeated taps keep the current
            // position.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio));
                    mediaPlayer.pause();
                } else {
                    imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            } else {
                // A new player is built from voice_file, which the caller has already filled with
                // a path to a local file.
                final Uri uri = Uri.fromFile(new File(voice_file));
                mediaPlayer = new MediaPlayer();
                // On completion the player is reset and prepared again with the same file. It
                // stays non-null and not playing, so the next tap starts the clip over from the
                // beginning through the resume branch.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio));
                        mp.stop();
                        mp.reset();
                        try {
                            mp.setDataSource(getActivity().getApplicationContext(), uri);
                            mp.prepare();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                // The player is prepared synchronously; a local file is expected, and a read
                // failure lands in the IOException handler below.
                mediaPlayer.setDataSource(getActivity().getApplicationContext(), uri);
                mediaPlayer.prepare();
                imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio_off));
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
    public void onStop() {
        super.onStop();
        // Releasing on stop frees the audio resource when the screen is hidden. voice_file is
        // kept, so the next tap rebuilds the player without searching or downloading again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The wait countdown ends with the view; a new view starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Posts to the balance endpoint, stores the wallet, commission and win values in both the
     * fields and the session, and shows the win amount. is_data decides whether getMinimumAmount
     * follows, so the limits load only after the balances are known.
     */
    private void updateBalance(boolean is_data) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app-server.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any result other than "1" logs the user out instead of showing an error.
                    if (jsonObject.getString("result").equals("1")) {
                        video = jsonObject.getString("inswtd_video");
                        String message = jsonObject.getString("inswtd_message");
                        // The description block appears when either a video or a message exists,
                        // and each empty part is hidden inside it. When both are empty, the block
                        // keeps its layout visibility.
                        if (!video.equals("") || !message.equals("")) {
                            if (video.equals("")) {
                                txtVideo.setVisibility(View.GONE);
                            }
                            if (message.equals("")) {
                                wvMessage.setVisibility(View.GONE);
                            } else {
                                // The server message is inserted into raw HTML inside a scrolling
                                // marquee, so any markup it contains is rendered by the WebView.
                                String msg = "<html><body><MARQUEE direction=\"left\">" + message + "</MARQUEE></body></html>";
                                wvMessage.loadDataWithBaseURL(null, msg, "text/html", "utf-8", null);
                            }
                            llDescription.setVisibility(View.VISIBLE);
                        }

                        wallet_balance = jsonObject.getString("wallet");
                        commission_balance = jsonObject.getString("commission");
                        win_amount = jsonObject.getString("win_amount");

                        // The session copy is updated together with the fields, so other screens
                        // reading the session see the same balances.
                        sessionManager.updateUserAmount(wallet_balance, commission_balance, win_amount);
                        txtWinAmount.setText("Rs. " + win_amount);

                        if (is_data) {
                            getMinimumAmount();
                        }

                    } else {
                        sessionManager.logoutUser();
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
     * Loads the instant-withdrawal settings: the voice clip path, the numeric limits, the waiting
     * hours and the banner text. It then either fills the active bank account or, if a request
     * time is stored, starts the countdown. Because it runs after updateBalance, win_amount is
     * already set when validation reads these limits.
     */
    private void getMinimumAmount() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();

        VolleyApi volleyApi = new VolleyApi(context, "https://app-server.example/onlinegamesnew40/getInstantData/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The file name is the third "/"-separated segment: "x/y/clip.mp3" splits into
                    // x, y and clip.mp3, giving clip.mp3. An empty value leaves the previous URL
                    // and name unchanged.
                    if (!jsonObject.getString("voice_url_win").equals("")) {
                        voice_url = jsonObject.getString("voice_url_win");
                        String[] voice_sp = voice_url.split("/");
                        voice_name = voice_sp[2];
                    }
                    // Any parse failure here jumps to the catch block. The limits after the
                    // failing one keep their old values, and the account section is not filled.
                    min_amount = Double.parseDouble(jsonObject.getString("min_amount"));
                    max_amount = Double.parseDouble(jsonObject.getString("max_amount"));
                    win_min_available = Double.parseDouble(jsonObject.getString("win_min_available"));
                    user_withdraw_limit = Double.parseDouble(jsonObject.getString("user_withdraw_limit"));
                    withdraw_time = Long.parseLong(jsonObject.getString("withdraw_time"));

                    txtWithdrawText.setText(jsonObject.getString("withdraw_text"));

                    HashMap<String, String> user = sessionManager.getUserDetails();
                    // An empty stored time means no request is pending, so the account can be
                    // shown. Otherwise the countdown decides when the account is loaded.
                    String request_time = user.get("time_withdraw_request");
                    if (request_time.equals("")) {
                        // The account is filled only when the server marks instant withdrawal as
                        // active; otherwise the account fields keep their previous values.
                        if (jsonObject.getString("isActive").equals("1")) {
                            acc_id = jsonObject.getString("acc_id");
                            accHolderName = jsonObject.getString("acc_holder_name");
                            accNumber = jsonObject.getString("acc_number");
                            ifsccode = jsonObject.getString("ifsc_code");
                            setAccounts();
                        }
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
     * Fills the account texts and switches between two states: with a holder name, the account
     * card and request button show; without one, only the add-account button shows.
     */
    private void setAccounts() {
        txtAccountHolderName.setText(accHolderName);
        txtAccountNumber.setText(accNumber);
        txtIFSCCode.setText(ifsccode);

        if (accHolderName.equals("")) {
            rlBankAccount.setVisibility(View.GONE);
            btnAddBankAccount.setVisibility(View.VISIBLE);
            btnRequestMoney.setVisibility(View.GONE);
        } else {
            rlBankAccount.setVisibility(View.VISIBLE);
            btnAddBankAccount.setVisibility(View.GONE);
            btnRequestMoney.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the preset to the parsed field value and writes back a double's string form. An empty
     * field followed by 50 gives "50.0", and a further 100 gives "150.0". Text that is not a
     * number causes the parse to throw.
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
     * Sends the validated amount with the current balances and the selected account. accounttype
     * is fixed to "0", matching the type passed to the account picker.
     */
    private void withdrawalRequest() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", final_amount);
        params.put("avail_commission", String.valueOf(commission_balance));
        params.put("avail_win", String.valueOf(win_amount));
        params.put("accounttype", "0");
        params.put("accountid", acc_id);
        params.put("acc_holder_name", accHolderName);
        params.put("acc_number", accNumber);
        params.put("ifsc_code", ifsccode);

        VolleyApi volleyApi = new VolleyApi(context, "https://app-server.example/onlinegamesnew40/saveWithdrawalMoneyRequestInst/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully send request");
                        // Storing the send time in the shared format is what makes
                        // getMinimumAmount start the countdown the next time this screen loads.
                        sessionManager.updateRequestWithdrawTime(dateTimeformat.format(new Date()));
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    } else {
                        // Each negative code maps to its own message. -4, -6, -7 and -9 reuse the
                        // limits loaded earlier in the message text, and -3 logs the user out like
                        // a failed balance load.
                        if (result.equals("-2")) {
                            displayMessage.displaySnackBarLong(rlRoot, "You are unverified user!");
                        } else if (result.equals("-3")) {
                            sessionManager.logoutUser();
                        } else if (result.equals("-4")) {
                            displayMessage.displaySnackBarLong(rlRoot, "You will request after complete " + withdraw_time + " hours.");
                        } else if (result.equals("-5")) {
                            displayMessage.displaySnackBarLong(rlRoot, "Instant withdraw is not active at this time.");
                        } else if (result.equals("-9")) {
                            displayMessage.displaySnackBarLong(rlRoot, "You can maximum withdraw amount \u20B9 " + user_withdraw_limit);
                        } else if (result.equals("-6")) {
                            displayMessage.displaySnackBarLong(rlRoot, "You can minimum withdraw amount \u20B9 " + min_amount);
                        } else if (result.equals("-7")) {
                            displayMessage.displaySnackBarLong(rlRoot, "You can maximum withdraw amount \u20B9 " + max_amount);
                        } else if (result.equals("-8")) {
                            displayMessage.displaySnackBarLong(rlRoot, "Update your email id and address in my profile section");
                        } else {
                            displayMessage.displayToastLong(context, "Some issue found. Please try again.");
                        }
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
     * Computes when the waiting period after the stored request ends. It shows a countdown until
     * then, or clears the stored time and reloads at once if the period has passed.
     */
    private void updateRemainTime() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        String request_time = user.get("time_withdraw_request");

        try {
            Date request_date_time = dateTimeformat.parse(request_time);
            // The current time is formatted and parsed again so that both dates carry whole
            // seconds, matching the precision of the stored value.
            Date current_date_time = dateTimeformat.parse(dateTimeformat.format(new Date()));

            long request_to_milli = request_date_time.getTime();
            // For example, a withdraw_time of 24 gives 24 × 3,600,000 = 86,400,000 ms added to the
            // request time.
            long withdraw_millis = withdraw_time * 60 * 60 * 1000;
            long total_request_time = request_to_milli + withdraw_millis;
            long current_time = current_date_time.getTime();
            if (current_time < total_request_time) {
                btnRemainTime.setVisibility(View.VISIBLE);
                // The timer ticks every second for the remaining milliseconds and is kept in a
                // field so that onDestroyView can cancel it.
                countDownTimer = new CountDownTimer(total_request_time - current_time, 1000) {

                    // Callback function, fired on regular interval
                    public void onTick(long millis) {
                        // Splits the remaining time into hours, leftover minutes and leftover
                        // seconds: 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s,
                        // shown as "01:02:05".
                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                        btnRemainTime.setText("You will send request after " + hms);
                    }

                    // Callback function, fired
                    // when the time is up
                    public void onFinish() {
                        // Clearing the stored time before reloading makes the chained
                        // getMinimumAmount take the account branch instead of starting another
                        // countdown.
                        sessionManager.updateRequestWithdrawTime("");
                        btnRemainTime.setVisibility(View.GONE);
                        updateBalance(true);
                    }
                }.start();
            } else {
                // The waiting period has already passed, so the same reset and reload as the
                // timer's finish runs immediately.
                sessionManager.updateRequestWithdrawTime("");
                btnRemainTime.setVisibility(View.GONE);
                updateBalance(true);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1300) {
            if (resultCode == Activity.RESULT_OK) {
                acc_id = data.getStringExtra("acc_id");
                accHolderName = data.getStringExtra("acc_holder_name");
                accNumber = data.getStringExtra("acc_number");
                ifsccode = data.getStringExtra("ifsc_code");
                // The balance is refreshed without reloading the limits, because the instant-data
                // response could overwrite the account just chosen. setAccounts then shows the
                // returned account.
                updateBalance(false);
                setAccounts();
            }
        }
    }

}
