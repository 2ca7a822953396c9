/*
 * Runs the screen where a user withdraws money from their win balance. It loads balances and
 * withdrawal rules from the server, builds the payment-method radio buttons, checks the entered
 * amount against several limits, and posts the request. updateBalance fetches balances and, when
 * asked, chains to getMinimumAmount, which either starts a wait countdown (if a previous request
 * time is stored in the session) or builds the payment options and calls setAccounts. The request
 * button reads fields that those two responses fill (win_amount, win_min, limits, account
 * details), so they have to arrive before it is tapped. A voice clip is downloaded once into
 * app-specific storage and then played or paused from the same button, and the account pickers
 * report back through onActivityResult with request codes 1100 and 1200.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalWinFragment extends Fragment {
    /**
     * Set once in onCreateView and used by every listener and server callback afterwards.
     */
    Context context;
    View view;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    LinearLayout llDescription;
    RadioGroup rgPaymentType;
    WebView wvMessage;
    AppCompatTextView txtVideo, txtWithdrawMsg, txtWinAmount, txtWithdrawText, txtAccountHolderName, txtAccountNumber, txtIFSCCode, txtPaytmWalletId, txtChangePaytmWalletId, txtChangeBankAccount;
    AppCompatEditText etWalletId, etAmount;
    AppCompatButton btn50, btn100, btn200, btn500, btnRequestMoney, btnRemainTime, btnAddPaytmWalletId, btnAddBankAccount;
    /**
     * Raw text of etAmount, read again on each request tap and sent unchanged as the "amount"
     * parameter.
     */
    String final_amount = "0";
    /**
     * walletid is the id typed for payment types other than 6 and 9; paytmWalletId is the saved id
     * for type 6, filled from the server or the account picker.
     */
    String walletid, paytmWalletId;
    /**
     * payment_type holds the checked radio button's id as a string, and stays empty until a method
     * is chosen, which blocks the request; the balances are kept as the server's strings and
     * parsed only when compared.
     */
    String video, payment_type = "", wallet_balance, commission_balance, win_amount, paytm_id;
    /**
     * Running total built by the quick-add buttons, written back into etAmount.
     */
    double enter_amount = 0;
    /**
     * Minimum for the selected payment method, parsed from the radio button's label text when the
     * choice changes.
     */
    double limit_amount = 0;
    /**
     * Hours that must pass between two requests, used by the countdown and by the "-4" reply
     * message.
     */
    long withdraw_time = 0;
    /**
     * A non-zero user_withdraw_limit is the cap that applies; when it is 0 the request check falls
     * back to withdraw_limit.
     */
    double user_withdraw_limit = 0;
    double withdraw_limit = 0;
    /**
     * statementid is always sent as "10"; win_min and win_min_available stay empty until
     * getWithdrawData answers, and while empty the request stops with a refresh message.
     */
    String acc_id, accHolderName, accNumber, ifsccode, statementid = "10", win_min="", win_min_available="";
    LinearLayout llInfoPaytmWalletId, llInfoBankAccount;
    RelativeLayout rlPaytmWalletId, rlBankAccount;

    /**
     * voice_url is the server's relative path, voice_name its third path segment, and voice_file
     * the absolute local path, empty until the clip is found on disk or downloaded.
     */
    String voice_url = "", voice_name="", voice_file="";
    AppCompatImageView imgVoice;
    ProgressBar pbVoice;
    /**
     * Created on the first play in runAudio and released in onStop, so a later tap builds a new
     * one.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set only while a wait countdown runs, so it may still be null when the view is destroyed.
     */
    CountDownTimer countDownTimer;

    /**
     * The same pattern stores the request time in the session and parses it back, so both sides
     * agree to the second.
     */
    SimpleDateFormat dateTimeformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

    /**
     * Inflates the view, binds every widget, wires the listeners and starts the first balance
     * load, which in turn loads the withdrawal rules.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_withdrawal_win, container, false);
        context = getContext();
        progressDialog = CustomProgressDialog.getProgressDialog(context);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = view.findViewById(R.id.rlRoot);
        imgVoice = view.findViewById(R.id.imgVoice);
        pbVoice = view.findViewById(R.id.pbVoice);
        // The voice button swaps to a spinner, then looks for the clip in three steps: the path
        // already known, a scan of the download folder, and finally a download.
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);

                // An empty voice_file means no earlier tap has located the clip for this fragment
                // instance.
                if (voice_file.equals(""))
                {
                    // listFiles gives null when the folder does not exist yet, hence the null
                    // check before the loop.
                    File[] fList = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA").listFiles();
                    if (fList != null) {
                        for (int i = 0; i < fList.length; i++) {
                            // Matching by file name lets a clip downloaded on an earlier visit be
                            // reused without the network.
                            if (fList[i].getName().equals(voice_name)) {
                                voice_file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA/"+ fList[i].getName();
                                break;
                            }
                        }
                    }

                    if (voice_file.equals(""))
                    {
                        // With no voice_url from the server there is nothing to fetch, so the else
                        // branch only gives the button back.
                        if (!voice_url.equals(""))
                        {

                            String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +
                                    "/FileA";
                            File directory_file = new File(directory_name);
                            // The folder is created before the download is queued so the scan
                            // above finds the same place next time.
                            if (!directory_file.exists()) {
                                directory_file.mkdirs();
                            }

                            File audio_file = new File(directory_name+"/"+voice_name);

                            // The server's relative path is appended to the fixed host; the file
                            // keeps voice_name as its local name.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://app-host.example/" + voice_url));
                            request.setVisibleInDownloadsUi(false);
                            // Runs silently: hidden from the downloads list and with no
                            // notification.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                            // Same folder and name as the scan above, so the next tap finds the
                            // file without downloading again.
                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The id is the only link between the queued download and the polling
                            // thread below.
                            final long downloadId = downloadManager.enqueue(request);
                            // Poll the download status until it completes, then play the file
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Pending and running states just loop again; only success or
                                    // failure stop it.
                                    boolean downloading = true;
                                    while (downloading) {
                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);
                                        Cursor cursor = downloadManager.query(q);
                                        // A download that the system removed has no row left and
                                        // counts as failed.
                                        int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                                        // Null once the user has left the screen: nothing is shown then.
                                        Activity activity = getActivity();
                                        // On success the path is set on this worker thread and
                                        // playback is posted to the UI thread, since runAudio
                                        // touches views.
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) downloading = false;
                                        if (!downloading)
                                        {
                                            // Once set, later taps skip the scan and go straight
                                            // to runAudio.
                                            voice_file = directory_name+"/"+voice_name;

                                            if (activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        runAudio();
                                                    }
                                                });
                                            }
                                        }
                                        if (status == DownloadManager.STATUS_FAILED)
                                        {
                                            // A failed download ends the polling and gives the button back.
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
                                        // Each pass opens a new cursor, so each is closed before
                                        // the pause.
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
                        }
                        else
                        {
                            // No voice_url: the spinner is removed and the icon shown again with
                            // nothing played.
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // Found on disk from an earlier download, so it plays at once.
                        runAudio();
                    }
                }
                else
                {
                    // Path already known: the tap toggles play and pause.
                    runAudio();
                }
            }
        });

        llDescription = view.findViewById(R.id.llDescription);
        wvMessage = view.findViewById(R.id.wvMessage);

        txtVideo = view.findViewById(R.id.txtVideo);
        // Opens the player with the video URL that updateBalance read from the server.
        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("url", video);
                context.startActivity(intent);
            }
        });
        txtWithdrawMsg = view.findViewById(R.id.txtWithdrawMsg);
        txtWithdrawText = view.findViewById(R.id.txtWithdrawText);
        txtWinAmount = view.findViewById(R.id.txtWinAmount);
        etAmount = view.findViewById(R.id.etAmount);
        etWalletId = view.findViewById(R.id.etWalletId);
        llInfoPaytmWalletId = view.findViewById(R.id.llInfoPaytmWalletId);
        llInfoBankAccount = view.findViewById(R.id.llInfoBankAccount);
        rlPaytmWalletId = view.findViewById(R.id.rlPaytmWalletId);
        txtChangePaytmWalletId = view.findViewById(R.id.txtChangePaytmWalletId);
        txtPaytmWalletId = view.findViewById(R.id.txtPaytmWalletId);
        btnAddPaytmWalletId = view.findViewById(R.id.btnAddPaytmWalletId);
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
        rgPaymentType = view.findViewById(R.id.rgPaymentType);
        btnRequestMoney = view.findViewById(R.id.btnRequestMoney);
        btnRemainTime = view.findViewById(R.id.btnRemainTime);

        // Passing true makes the balance response go on to load the withdrawal rules and payment
        // options.
        updateBalance(true);

        //onClick
        btn50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Reads the chosen method's minimum back from its label, built in getMinimumAmount as
        // "name (Minimum Amount Rs. limit" without a closing bracket; e.g. "Wallet (Minimum Amount
        // Rs. 100" splits into "Wallet" and "100", so limit_amount becomes 100.
        rgPaymentType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Radio button ids were set to the server's payment type ids, so i is that id.
                AppCompatRadioButton radioButton = radioGroup.findViewById(i);
                String payment_type_sLimit = radioButton.getText().toString();
                String[] rbtxt = payment_type_sLimit.split(" \\(Minimum Amount Rs. ");
                limit_amount = Double.parseDouble(rbtxt[1]);
                // Kept as a string because it is compared with "6" and "9" and sent as the
                // payment_type parameter.
                payment_type = String.valueOf(i);
                // Type 6 shows the saved wallet block, type 9 the bank account block, and any
                // other type a field for typing a wallet id, with the method name in its hint.
                if (i == 6) {
                    llInfoPaytmWalletId.setVisibility(View.VISIBLE);
                    llInfoBankAccount.setVisibility(View.GONE);
                    etWalletId.setVisibility(View.GONE);
                } else if (i == 9) {
                    llInfoPaytmWalletId.setVisibility(View.GONE);
                    llInfoBankAccount.setVisibility(View.VISIBLE);
                    etWalletId.setVisibility(View.GONE);
                } else {
                    llInfoPaytmWalletId.setVisibility(View.GONE);
                    llInfoBankAccount.setVisibility(View.GONE);
                    etWalletId.setVisibility(View.VISIBLE);
                    etWalletId.setHint("Enter " + rbtxt[0] + " Wallet ID");
                }
                // The request button appears only once a method has been chosen.
                btnRequestMoney.setVisibility(View.VISIBLE);
            }
        });

        statementid = "10";

        // Checks run in a fixed order and the first failure shows its own message: win above 0,
        // win_min_available known and reached, amount entered, above 0 and within the win, win_min
        // known and reached, the per-user or global cap, a method chosen, the method minimum, then
        // the account details. E.g. win 500, win_min 100, amount 150, user limit 0, withdraw_limit
        // 1000, method minimum 100 passes every check and reaches the account step.
        btnRequestMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before any snackbar shows.
                new HideKeyboard(getActivity());
                final_amount = etAmount.getText().toString();
                walletid = etWalletId.getText().toString().trim();
                //check amount in the payment mode
                if (Double.parseDouble(win_amount) > 0) {
                    if (!win_min_available.equals(""))
                    {
                        if (Double.parseDouble(win_amount) >= Double.parseDouble(win_min_available))
                        {
                            if (!final_amount.isEmpty()) {
                                if (Double.parseDouble(final_amount) > 0) {
                                    if (Double.parseDouble(win_amount) >= Double.parseDouble(final_amount)) {
                                        if (!win_min.equalsIgnoreCase("")) {
                                            if (Double.parseDouble(final_amount) >= Double.parseDouble(win_min)) {
                                                //check withdraw limit
                                                if (user_withdraw_limit != 0 || !(Double.parseDouble(final_amount) > withdraw_limit)) {
                                                    if (user_withdraw_limit == 0 || !(Double.parseDouble(final_amount) > user_withdraw_limit)) {
                                                        if (!payment_type.isEmpty()) {
                                                            if (Double.parseDouble(final_amount) >= limit_amount) {
                                                                //check wallet id exists or not
                                                                if (payment_type.equals("6")) {
                                                                    // Type 6 needs a saved wallet id and type 9 a saved
                                                                    // holder name; any other type needs a typed id of
                                                                    // exactly 10 characters.
                                                                    if (!paytmWalletId.equals("")) {
                                                                        withdrawalRequest();
                                                                    } else {
                                                                        displayMessage.displaySnackBarLong(rlRoot, "Add Paytm Wallet ID");
                                                                    }
                                                                } else if (payment_type.equals("9")) {
                                                                    if (!accHolderName.equals("")) {
                                                                        withdrawalRequest();
                                                                    } else {
                                                                        displayMessage.displaySnackBarLong(rlRoot, "Add Bank Account");
                                                                    }
                                                                } else if (walletid.length() == 10) {
                                                                    withdrawalRequest();
                                                                } else {
                                                                    etWalletId.setError("Enter 10 digit wallet id");
                                                                    etWalletId.requestFocus();
                                                                }
                                                            } else {
                                                                displayMessage.displaySnackBarLong(rlRoot, "Minimum withdraw amount should be ₹ " + limit_amount + " for selected payment method.");
                                                            }
                                                        } else {
                                                            displayMessage.displaySnackBarLong(rlRoot, "Select Payment Method");
                                                        }
                                                    } else {
                                                        displayMessage.displaySnackBarLong(rlRoot, "You can be maximum withdraw amount ₹ " + user_withdraw_limit);
                                                    }
                                                } else {
                                                    displayMessage.displaySnackBarLong(rlRoot, "You can be maximum withdraw amount ₹ " + withdraw_limit);
                                                }
                                            } else {
                                                displayMessage.displaySnackBarLong(rlRoot, "You must be minimum withdraw amount ₹ " + win_min);
                                            }
                                        } else {
                                            displayMessage.displaySnackBarLong(rlRoot, "Some Error Found. Please Refresh Page");
                                        }
                                    } else {
                                        displayMessage.displaySnackBarLong(rlRoot, "Your win is less than entered withdraw amount.");
                                    }
                                } else {
                                    displayMessage.displaySnackBarLong(rlRoot, "Enter withdraw amount should be greater than ₹ 0");
                                }
                            } else {
                                displayMessage.displaySnackBarLong(rlRoot, "Enter withdraw amount");
                            }
                        }
                        else
                        {
                            displayMessage.displaySnackBarLong(rlRoot, "Your available win should be greater than ₹ "+ win_min_available);
                        }
                    }
                    else
                    {
                        displayMessage.displaySnackBarLong(rlRoot, "Some Error Found. Please Refresh Page");
                    }
                } else {
                    displayMessage.displaySnackBarLong(rlRoot, "Your win is ₹ 0");
                }
            }
        });

        // Tapping the win amount refreshes balances only; false skips getMinimumAmount, which
        // would add the payment options to the group a second time.
        txtWinAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBalance(false);
            }
        });

        // Adding and changing a bank account both open the account list with type "0" and the
        // current acc_id; the choice comes back under code 1100.
        btnAddBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyAccountsListActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("add_type", "0");
                intent.putExtra("accountid", acc_id);
                startActivityForResult(intent, 1100);
            }
        });

        txtChangeBankAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyAccountsListActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("add_type", "0");
                intent.putExtra("accountid", acc_id);
                startActivityForResult(intent, 1100);
            }
        });

        // Adding and changing the wallet id both open the account list with type "1" and the
        // current paytm_id; the choice comes back under code 1200.
        btnAddPaytmWalletId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyAccountsListActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("add_type", "0");
                intent.putExtra("accountid", paytm_id);
                startActivityForResult(intent, 1200);

            }
        });

        txtChangePaytmWalletId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyAccountsListActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("add_type", "0");
                intent.putExtra("accountid", paytm_id);
                startActivityForResult(intent, 1200);
            }
        });

        return view;
    }

    /**
     * Toggles playback of the local clip: an existing player is paused or resumed with its icon
     * swapped, otherwise a new player is prepared from voice_file and started. ic_audio_off is
     * shown while playing and ic_audio while paused or finished.
     */
    private void runAudio() {
        pbVoice.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);
        try
        {
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying()) {

                    imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio));
                    mediaPlayer.pause();
                }
                else
                {
                    imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            }
            else
            {
                // Built from the absolute path in voice_file, so it needs the scan or download to
                // have set that first.
                Uri uri = Uri.fromFile(new File(voice_file));
                mediaPlayer = new MediaPlayer();
                // After the clip ends, the player is reset and prepared again on the same file, so
                // the next tap takes the start branch and plays from the beginning.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio));
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        try {
                            mediaPlayer.setDataSource(getActivity().getApplicationContext(), uri);
                            mediaPlayer.prepare();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                // prepare here is synchronous, which suits a local file and lets start follow at
                // once.
                mediaPlayer.setDataSource(getActivity().getApplicationContext(), uri);
                mediaPlayer.prepare();
                imgVoice.setImageDrawable(context.getDrawable(R.drawable.ic_audio_off));
                mediaPlayer.start();
            }
        }
        catch (IOException e)
        {
            // A clip that can't be read is reported, and the next tap builds a new player.
            mediaPlayer.release();
            mediaPlayer = null;
            displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
        }
    }

    /**
     * Frees the player when the screen stops; voice_file is kept, so the next tap builds a new
     * player without downloading again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer!=null)
        {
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
     * Fetches the current balances with no parameters. On result "1" it fills the video and
     * message area, stores the wallet, commission and win amounts in the session and shows the
     * win; any other result logs the user out. is_data true then loads the withdrawal rules.
     */
    private void updateBalance(boolean is_data) {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        video = jsonObject.getString("withdraw_video");
                        String message = jsonObject.getString("withdraw_message");
                        // The description area is shown when either a video or a message exists,
                        // and each part is hidden on its own when its value is empty.
                        if (!video.equals("") || !message.equals("")) {
                            if (video.equals("")) {
                                txtVideo.setVisibility(View.GONE);
                            }
                            if (message.equals("")) {
                                wvMessage.setVisibility(View.GONE);
                            } else {
                                String mime = "text/html";
                                String encoding = "utf-8";
                                // The message is wrapped in a scrolling HTML body and loaded with
                                // no base URL.
                                wvMessage.loadDataWithBaseURL(null, "<html><body><MARQUEE direction=\"left\">" + message + "</MARQUEE></body></html>", mime, encoding, null);
                            }
                            llDescription.setVisibility(View.VISIBLE);
                        }

                        wallet_balance = jsonObject.getString("wallet");
                        commission_balance = jsonObject.getString("commission");
                        // Kept as a string; the request button parses it on each tap.
                        win_amount = jsonObject.getString("win_amount");

                        sessionManager.updateUserAmount(wallet_balance, commission_balance, win_amount);

                        txtWinAmount.setText("Rs. " + win_amount);
                        if (is_data) {
                            // getMinimumAmount shows its own progress dialog, so the dismiss below
                            // does not end that one.
                            getMinimumAmount();
                        }
                    } else {
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch, so the dialog also closes when the reply cannot be
                // parsed.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error) {
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        }).getResponse();
    }
    /**
     * Loads the withdrawal rules: the voice clip path, wait hours, limits and minimums. If the
     * session holds a previous request time it starts the wait countdown; otherwise, when win
     * withdrawal is active, it builds one radio button and one note per payment type and shows the
     * saved accounts.
     */
    private void getMinimumAmount() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getWithdrawData/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    //get withdraw data from json object
                    JSONObject jsonObjectData = new JSONObject(response);

                    // The voice fields change only when the server sends a path, so an empty value
                    // leaves the button with nothing to play.
                    if (!jsonObjectData.getString("voice_url_win").equals(""))
                    {
                        voice_url = jsonObjectData.getString("voice_url_win");
                        // The third segment is the file name, e.g. "a/b/clip.mp3" gives
                        // "clip.mp3".
                        voice_name = voice_url.split("/")[2];
                    }

                    txtWithdrawText.setText(jsonObjectData.getString("withdraw_text"));
                    // A value that is not a number throws here and lands in the generic catch,
                    // which shows "Something went wrong.".
                    withdraw_time = Long.parseLong(jsonObjectData.getString("withdraw_time"));
                    user_withdraw_limit = Double.parseDouble(jsonObjectData.getString("user_withdraw_limit"));
                    withdraw_limit = Double.parseDouble(jsonObjectData.getString("withdraw_limit"));

                    win_min_available = jsonObjectData.getString("win_min_available");
                    win_min = jsonObjectData.getString("win_min");
                    txtWithdrawMsg.setText("Minimum Withdraw from win should be Rs. " + win_min + "\nWithdrawal one win amount per day");
                    //check payment type is active or not
                    String app_time_withdraw_request = sessionManager.getUserDetails().get("time_withdraw_request");
                    if (!app_time_withdraw_request.equals("")) {
                        updateRemainTime();
                    } else {
                        // With isActiveWin other than "1" no options are added, so payment_type
                        // stays empty and no request can be made.
                        if (jsonObjectData.getString("isActiveWin").equals("1")) {
                            JSONArray jsonArrayPayType = jsonObjectData.getJSONArray("pay_type");
                            for (int i = 0; i < jsonArrayPayType.length(); i++) {
                                JSONObject jsonObjectPayType = jsonArrayPayType.getJSONObject(i);
                                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(5, 0, 5, 0);

                                AppCompatRadioButton arb = new AppCompatRadioButton(context);
                                // The server's payment type id becomes the button id, which the
                                // radio listener reads back as payment_type.
                                arb.setId(Integer.parseInt(jsonObjectPayType.getString("id")));
                                // The label carries the minimum after the fixed marker text, which
                                // the radio listener splits on.
                                arb.setText(jsonObjectPayType.getString("payment_type") + " (Minimum Amount Rs. " + jsonObjectPayType.getString("limit_amount"));
                                arb.setLayoutParams(params);
                                rgPaymentType.addView(arb);

                                RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(55, 0, 5, 0);

                                // Each option is followed by an indented note inside the radio
                                // group, carrying the server's comment for that type.
                                AppCompatTextView atv = new AppCompatTextView(context);
                                atv.setText(jsonObjectPayType.getString("comment"));
                                atv.setLayoutParams(params1);
                                rgPaymentType.addView(atv);
                            }

                            // The saved wallet and bank details are read only when options are
                            // built, and setAccounts then shows them.
                            paytm_id = jsonObjectData.getString("paytm_id");
                            paytmWalletId = jsonObjectData.getString("paytm_walletid");
                            acc_id = jsonObjectData.getString("acc_id");
                            accHolderName = jsonObjectData.getString("acc_holder_name");
                            accNumber = jsonObjectData.getString("acc_number");
                            ifsccode = jsonObjectData.getString("ifsc_code");
                            setAccounts();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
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
    /**
     * Shows the saved wallet id and bank details, and for each of the two shows either the saved
     * block or its add button, depending on whether the id or holder name is empty. Runs after the
     * rules load and after each account picker returns.
     */
    private void setAccounts() {
        txtPaytmWalletId.setText(paytmWalletId);
        txtAccountHolderName.setText(accHolderName);
        txtAccountNumber.setText(accNumber);
        txtIFSCCode.setText(ifsccode);

        if (paytmWalletId.equals("")) {
            rlPaytmWalletId.setVisibility(View.GONE);
            btnAddPaytmWalletId.setVisibility(View.VISIBLE);
        } else {
            rlPaytmWalletId.setVisibility(View.VISIBLE);
            btnAddPaytmWalletId.setVisibility(View.GONE);
        }
        if (accHolderName.equals("")) {
            rlBankAccount.setVisibility(View.GONE);
            btnAddBankAccount.setVisibility(View.VISIBLE);
        } else {
            rlBankAccount.setVisibility(View.VISIBLE);
            btnAddBankAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the chosen amount to the number in the field, or uses it alone when the field is empty,
     * and writes back a double, e.g. empty plus 200 gives "200.0".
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
     * Sends the request with the amount, method, statement id and current balances plus the
     * method's account data, then maps the server's result code to a message, a logout or a return
     * to the home screen.
     */
    private void withdrawalRequest() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("amount", final_amount);
        params.put("payment_type", payment_type);
        params.put("statementid", statementid);
        params.put("avail_commission", String.valueOf(commission_balance));
        params.put("avail_win", String.valueOf(win_amount));
        // Type 6 sends account type "1" with the saved wallet, type 9 sends account type "0" with
        // the bank details, and any other type sends only the typed wallet id.
        if (payment_type.equals("6")) {
            params.put("accounttype", "1");
            params.put("accountid", paytm_id);
            params.put("walletid", paytmWalletId);
        } else if (payment_type.equals("9")) {
            params.put("accounttype", "0");
            params.put("accountid", acc_id);
            params.put("acc_holder_name", accHolderName);
            params.put("acc_number", accNumber);
            params.put("ifsc_code", ifsccode);
        } else {
            params.put("walletid", walletid);
        }

        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/saveWithdrawalMoneyRequest/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully send request");
                        // Storing the current time in the session is what makes getMinimumAmount
                        // start the wait countdown on the next visit.
                        sessionManager.updateRequestWithdrawTime(dateTimeformat.format(new Date()));
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    } else if (result.equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Rejected request by admin");
                    } else if (result.equals("-2")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You are unverified user!");
                    } else if (result.equals("-3")) {
                        sessionManager.logoutUser();
                    } else if (result.equals("-4")) {
                        // "-4" means the wait has not passed; the message reuses the hours loaded
                        // from getWithdrawData.
                        displayMessage.displaySnackBarLong(rlRoot, "You will request after complete " + withdraw_time + " hours.");
                    } else if (result.equals("-5")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Win withdraw is not active at this time.");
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
        }).getResponse();
    }

    /**
     * Works out when the next request is allowed: the stored request time plus withdraw_time
     * hours. While that moment lies ahead a countdown shows the remaining time; once it has passed
     * the stored time is cleared and the screen reloads, now building the payment options.
     */
    private void updateRemainTime() {

        String request_time = sessionManager.getUserDetails().get("time_withdraw_request");

        try {

            Date request_date_time = dateTimeformat.parse(request_time);
            // The current time is formatted and parsed back so it is cut to whole seconds, like
            // the stored value.
            Date current_date_time = dateTimeformat.parse(dateTimeformat.format(new Date()));

            long millis = request_date_time.getTime();

            // Hours to milliseconds, e.g. withdraw_time 24 adds 86,400,000 ms.
            long next_time = millis + withdraw_time * 60 * 60 * 1000;

            long cur_time = current_date_time.getTime();

            if (cur_time < next_time)
            {
                btnRemainTime.setVisibility(View.VISIBLE);

                // Ticks once a second over the time left until next_time.
                countDownTimer = new CountDownTimer(next_time - cur_time, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Hours, minutes and seconds of the time left, e.g. 3,725,000 ms shows as
                        // "01:02:05".
                        String remain_time = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        btnRemainTime.setText("You will send request after " + remain_time);
                    }

                    // At the end the stored time is cleared and the screen reloads, so
                    // getMinimumAmount now takes the branch that builds the options.
                    public void onFinish() {
                        sessionManager.updateRequestWithdrawTime("");
                        btnRemainTime.setVisibility(View.GONE);
                        updateBalance(true);
                    }
                }.start();
            }
            else
            {
                // The wait has already passed, so the stored time is cleared and the screen
                // reloads as if no request had been sent.
                sessionManager.updateRequestWithdrawTime("");
                btnRemainTime.setVisibility(View.GONE);
                updateBalance(true);
            }
        } catch (ParseException e) {
            // An unreadable stored time only prints the trace; no countdown starts and no options
            // are built.
            e.printStackTrace();
        }
    }

    /**
     * Takes the account chosen in the account list: code 1100 brings bank details, refreshes
     * balances and redraws the accounts, and code 1200 brings the wallet id and redraws them.
     * Cancelled results and other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1100 && resultCode == Activity.RESULT_OK) {
            acc_id = data.getStringExtra("acc_id");
            accHolderName = data.getStringExtra("acc_holder_name");
            accNumber = data.getStringExtra("acc_number");
            ifsccode = data.getStringExtra("ifsc_code");

            updateBalance(false);
            setAccounts();
        } else if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            paytm_id = data.getStringExtra("paytm_id");
            paytmWalletId = data.getStringExtra("paytm_wallet_id");
            setAccounts();
        }
    }
}
