/*
 * Runs the wallet top-up screen. On open it loads the balance, then the list of payment types, and
 * each type the user picks switches the form to one of four flows. A manual request sends an
 * amount and a 10-character wallet id. Two SDK gateways fetch their parameters from the server,
 * take the payment, then post the result back. A UPI flow builds a payment from server parameters
 * and reports the outcome, and a QR flow shows an image that can be decoded into a UPI link or
 * saved to the gallery. Timestamps stored in SessionManager after a request drive countdowns that
 * hide the request buttons until the wait ends, and fields such as payment_type, add_type,
 * final_amount, reqid and the UPI parameters are written by one step and read by the next.
 */
package com.velrevik.user.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velrevik.user.R;
import com.velrevik.user.model.PaymentTypeModel;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.HideKeyboard;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;
import com.evviza.android.EvviZa;
import com.evviza.android.environments.EvviZaEnvironment;
import com.evviza.android.listener.EvviZaPaymentCallback;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import in.payg.androidsdk.payment.PaymentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own EasyUpiPayment status listener. makePayment registers it with the
 * library, and outcomes come back through onTransactionCompleted and onTransactionCancelled rather
 * than through onActivityResult.
 */
public class WalletNewActivity extends AppCompatActivity implements PaymentStatusListener {

    /**
     * Requested with code 200 on devices below API 33 before the QR image is saved.
     * onRequestPermissionsResult retries the save once it is granted.
     */
    private static String[] PERMISSIONS_ALL = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * On API 33 and above, checkPermissions and requestStoragePermissions switch to media-image
     * access and use this array instead of the storage one.
     */
    private static String[] PERMISSIONS_ALL_33 = {
            Manifest.permission.READ_MEDIA_IMAGES,
    };

    /**
     * Set to this activity in onCreate and used as the Context for network calls, dialogs, toasts,
     * inflation and system services.
     */
    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RecyclerView rvPaymentType;
    AppCompatButton btnAddMoney, btnRemainTime, btnAddMoneyByUpi;
    RelativeLayout rlRoot;
    /**
     * walletid and final_amount are read again from the form on every submit tap. payment_type
     * stays "0" until a row is chosen, and that "0" is what makes the manual request ask for a
     * method. add_type comes from the chosen row and picks between the two UPI reporting paths.
     * subuserid holds the last two digits of the user id, zero-padded. copy_mobile_no is put on
     * the clipboard when a manual type is chosen.
     */
    String walletid = "", final_amount = "", payment_type = "0", add_type = "0", video, subuserid, copy_mobile_no = "";
    /**
     * Raw list of PaymentTypeModel items. getWalletPayType fills it, and the adapter and
     * selectPayType read it by position, so all three rely on the same order. It is appended to
     * and never cleared, and the append is reached only when no wallet wait stamp is stored.
     */
    ArrayList paymentTypeList;
    AppCompatTextView txtWalletBalance, txtMsgForWallet, txtEnterAmtMsg, txtVideo;
    AppCompatEditText etAmount, etWalletId;
    LinearLayout llDescription, llQrCode;
    /**
     * wallet_time is the wait in minutes sent by the server, used for the countdown and in the
     * "-4" messages. enter_amount keeps the last quick-pick value.
     */
    int enter_amount = 0, wallet_time = 0;
    /**
     * Balance figures as strings from the server. Each successful refresh overwrites them and
     * copies them into SessionManager.
     */
    String wallet_balance = "0", commission = "0", win_amount = "0";
    WebView wvMessage, wvQrCode;
    /**
     * Taken from the selected payment type. Only the two gateway branches of the add-money button
     * check the amount against them.
     */
    int min_amount = 0, max_amount = 0;
    /**
     * open_tag and close_tag wrap the QR type's HTML description before it goes into wvQrCode.
     * They fix the text style and let inline images keep their own size.
     */
    String open_tag = "<html><head><style type=\"text/css\">img{display: inline;height: auto !important;width: auto !important;}body{color: #000000; text-align: justify; line-height:20px; font-size:13px;}</style></head><body>";
    String close_tag = "</body></html>", subamount;
    /**
     * voice_url is the server-relative path of the help clip, voice_name its file name, and
     * voice_file the local path once the clip is found or downloaded. An empty voice_file means
     * the clip still has to be looked up.
     */
    String voice_url = "", voice_name = "", voice_file = "";

    AppCompatButton btn50, btn100, btn200, btn500;
    SimpleDraweeView imgQrCode;
    AppCompatImageView imgVoice;
    ProgressBar pbVoice;

    /**
     * Built on the first play and released in onStop, so coming back to the screen builds a new
     * player.
     */
    MediaPlayer mediaPlayer;
    /**
     * Holds whichever wait countdown is running, wallet or UPI. Both update methods write into
     * this one field, and onDestroy cancels whatever it holds.
     */
    CountDownTimer countDownTimer;
    ClipboardManager clipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_new);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Wallet");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // One dialog is shared by every network call. Each call shows it and dismisses it in both
        // its success and error paths.
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        imgVoice = findViewById(R.id.imgVoice);
        pbVoice = findViewById(R.id.pbVoice);
        // A tap plays or pauses the help clip. Before that, the clip is looked for under the app's
        // Downloads/FileA folder or downloaded there, and the icon is swapped for a spinner while
        // this happens.
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);
                // The folder is searched only while no path is known. Once voice_file is set,
                // later taps go straight to runAudio.
                if (voice_file.equals("")) {
                    File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA");
                    File[] files = directory.listFiles();
                    if (files != null) {
                        // Matching is by file name only, so a clip saved on an earlier visit under
                        // the same name is reused instead of downloaded again.
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getName().equals(voice_name)) {
                                voice_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA/" + files[i].getName();
                                break;
                            }
                        }
                    }

                    if (voice_file.equals("")) {
                        // With no clip path from the server there is nothing to download, so the
                        // spinner is turned back into the icon.
                        if (!voice_url.equals("")) {
                            String url = "https://app-host.example/" + voice_url;
                            String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";

                            File directory_file = new File(directory_name);
                            if (!directory_file.exists()) {
                                directory_file.mkdirs();
                            }

                            File audio_file = new File(directory_name + "/" + voice_name);

                            // The download stays out of the downloads UI, shows no notification,
                            // and is saved into the same FileA folder the lookup above searches,
                            // so the next tap finds it there.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

                            request.setVisibleInDownloadsUi(false);

                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());

                            // on below line we are getting download service and enquuing our download request.
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);

                            // The returned id is the only handle on this download. The polling
                            // thread below filters its status queries by it.
                            long downloadId = downloadManager.enqueue(request);

                            // DownloadManager gives no result callback here, so a background
                            // thread polls the download's status by id until it succeeds or fails.
                            // It then switches back to the UI thread for any view change.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean downloading = true;
                                    while (downloading) {
                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);

                                        Cursor cursor = downloadManager.query(q);
                                        // A download that the system removed has no row left and counts as failed.
                                        int status = cursor.moveToFirst() ? cursor.getInt(cursor
                                                .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                            // voice_file is set before playing, so later taps skip
                                            // both the folder lookup and the download.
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
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The clip was already on disk from an earlier download, so it plays
                        // without a network call.
                        runAudio();
                    }
                } else {
                    runAudio();
                }
            }
        });

        llDescription = findViewById(R.id.llDescription);
        wvMessage = findViewById(R.id.wvMessage);
        txtVideo = findViewById(R.id.txtVideo);
        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes video as set by the last balance refresh. It is still null if no refresh
                // has succeeded yet.
                Intent i = new Intent(context, VideoPlayerActivity.class);
                i.putExtra("url", video);
                context.startActivity(i);
            }
        });

        txtEnterAmtMsg = findViewById(R.id.txtEnterAmtMsg);
        txtMsgForWallet = findViewById(R.id.txtMsgForWallet);
        txtWalletBalance = findViewById(R.id.txtWalletBalance);
        etAmount = findViewById(R.id.etAmount);
        etWalletId = findViewById(R.id.etWalletId);
        btn50 = findViewById(R.id.btn50);
        btn100 = findViewById(R.id.btn100);
        btn200 = findViewById(R.id.btn200);
        btn500 = findViewById(R.id.btn500);
        rvPaymentType = findViewById(R.id.rvPaymentType);
        btnAddMoney = findViewById(R.id.btnAddMoney);
        btnRemainTime = findViewById(R.id.btnRemainTime);
        btnAddMoneyByUpi = findViewById(R.id.btnAddMoneyByUpi);

        llQrCode = findViewById(R.id.llQrCode);
        imgQrCode = findViewById(R.id.imgQrCode);
        wvQrCode = findViewById(R.id.wvQrCode);

        paymentTypeList = new ArrayList();

        // subuserid is the last two characters of the user id, padded to two. Id "1234" gives "34"
        // and id "7" gives "07". The quick-pick buttons below parse it as an integer, so the id is
        // expected to be numeric.
        HashMap<String, String> user = sessionManager.getUserDetails();
        String keyid = user.get("id");
        if (keyid.length() > 2) {
            subuserid = keyid.substring((keyid.length() - 2));
        } else {
            subuserid = keyid;
        }
        if (subuserid.length() < 2) {
            subuserid = "0" + subuserid;
        }

        // The quick-pick amounts all end in the same two digits as the id. For "34" they are 34,
        // 134, 234 and 534, which is the ending the UPI button later requires.
        txtEnterAmtMsg.setText("Add Minimum Amount " + subuserid);
        btn50.setText("+ Rs. " + subuserid);
        btn100.setText("+ Rs. " + (Integer.parseInt(subuserid) + 100));
        btn200.setText("+ Rs. " + (Integer.parseInt(subuserid) + 200));
        btn500.setText("+ Rs. " + (Integer.parseInt(subuserid) + 500));

        // Passing true makes the balance refresh go on to load the payment types. Taps on the
        // balance later pass false, so the list is not loaded a second time.
        updateBalance(true);

        btn50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick picks only fill the amount field. Nothing is sent until a submit button is
                // tapped.
                addAmount(Integer.parseInt(subuserid));
            }
        });

        btn100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(Integer.parseInt(subuserid) + 100);
            }
        });

        btn200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(Integer.parseInt(subuserid) + 200);
            }
        });

        btn500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAmount(Integer.parseInt(subuserid) + 500);
            }
        });

        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(WalletNewActivity.this);

                // The gateway types skip the wallet id and check the amount against the selected
                // type's bounds. With min_amount 100 and max_amount 5000, an amount of 50 shows
                // the range message and 500 goes on to fetch gateway parameters.
                if (payment_type.equalsIgnoreCase("5") || payment_type.equalsIgnoreCase("18") || payment_type.equalsIgnoreCase("23")) {
                    final_amount = etAmount.getText().toString();
                    if (!final_amount.isEmpty()) {
                        // Zero is refused with a field error. A positive amount still has to pass
                        // the type's range check below.
                        if (Integer.parseInt(final_amount) > 0) {
                            if (payment_type.equalsIgnoreCase("18")) {
                                if (Integer.parseInt(final_amount) < min_amount || Integer.parseInt(final_amount) > max_amount) {
                                    displayMessage.displaySnackBarLong(rlRoot, "Enter amount between ₹ " + min_amount + " to ₹ " + max_amount);
                                } else {
                                    // The PayG flow continues in onActivityResult under request
                                    // code 1001, after the SDK screen closes.
                                    getParamsPayG();
                                }
                            } else if (payment_type.equalsIgnoreCase("23")) {
                                if (Integer.parseInt(final_amount) < min_amount || Integer.parseInt(final_amount) > max_amount) {
                                    displayMessage.displaySnackBarLong(rlRoot, "Enter amount between ₹ " + min_amount + " to ₹ " + max_amount);
                                } else {
                                    // The EvviZa flow continues in the SDK callbacks registered
                                    // inside getParamsEvviza.
                                    getParamsEvviza();
                                }
                            }
                        } else {
                            etAmount.setError("Enter Amount must be greater than Rs. 0");
                            etAmount.requestFocus();
                        }
                    } else {
                        etAmount.setError("Enter Amount");
                        etAmount.requestFocus();
                    }
                } else {
                    // All other types need a chosen method and a wallet id of exactly 10
                    // characters. Only the length is checked here.
                    final_amount = etAmount.getText().toString();
                    walletid = etWalletId.getText().toString();
                    if (!final_amount.isEmpty()) {
                        if (Integer.parseInt(final_amount) > 0) {
                            // payment_type still holds its initial "0" when no row has been
                            // tapped.
                            if (!payment_type.equals("0")) {
                                if (walletid.length() == 10) {
                                   // Both checks passed, so the manual request is sent with the
                                   // amount and wallet id read just above.
                                   addRequest();
                                } else {
                                    etWalletId.setError("Enter 10 digit wallet id");
                                    etWalletId.requestFocus();
                                }
                            } else {
                                displayMessage.displaySnackBarLong(rlRoot, "Select Payment Method");
                            }
                        } else {
                            etAmount.setError("Enter Amount must be greater than Rs. 0");
                            etAmount.requestFocus();
                        }
                    } else {
                        etAmount.setError("Enter Amount");
                        etAmount.requestFocus();
                    }
                }
            }
        });

        btnAddMoneyByUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HideKeyboard(WalletNewActivity.this);

                final_amount = etAmount.getText().toString();
                if (!final_amount.isEmpty()) {
                    if (Integer.parseInt(final_amount) > 0) {
                        // The UPI amount must end in the same two digits as subuserid. With
                        // subuserid "34", 534 passes and 530 is refused. A one-digit amount is
                        // compared whole, so with subuserid "07" an amount of 7 becomes "7" and
                        // never matches.
                        subamount = final_amount.length() > 2 ? final_amount.substring((final_amount.length() - 2)) : final_amount;
                        if (subamount.equals(subuserid)) {
                            // The server parameters come first, and makePayment starts the payment
                            // only after they arrive.
                            getParamsUpi();
                        } else {
                            etAmount.setError("कृपया वो अमाउंट एंटर करे जिसके आखिरी में " + subuserid + " हो।");
                            etAmount.requestFocus();
                        }
                    } else {
                        etAmount.setError("Enter Amount must be greater than Rs. 0");
                        etAmount.requestFocus();
                    }
                } else {
                    etAmount.setError("Enter Amount");
                    etAmount.requestFocus();
                }
            }
        });

        // Scanning and saving both work from qr_code_url, which only a QR-type selection sets.
        findViewById(R.id.btnScanQrCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanQrCode();
            }
        });

        findViewById(R.id.btnDownloadQrCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs read access first, so the permission check runs before
                // downloadQRCode.
                checkPermissions();
            }
        });

        findViewById(R.id.btnAddQrRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference-number request happens on a separate screen, told through the
                // "from" extra that it was opened from the wallet.
                Intent intent = new Intent(context, WalletUtrNumberActivity.class);
                intent.putExtra("from", "wallet");
                startActivity(intent);
            }
        });

        txtWalletBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the balance without loading the payment list again.
                updateBalance(false);
            }
        });
    }

    /**
     * Plays, pauses or resumes the clip at voice_file and shows the matching icon. The first call
     * builds and prepares the player, and later calls only toggle it. The spinner is turned back
     * into the icon first, because this method is reached both from the download poll and from
     * direct taps.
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
                    // While the clip plays the icon shows ic_audio_off. When paused or finished it
                    // shows ic_audio.
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            } else {
                File f;
                f = new File(voice_file);

                // Create a new Audio URI
                final Uri uri = Uri.fromFile(f);

                mediaPlayer = new MediaPlayer();

                // When the clip ends, the player is stopped, reset and prepared again from the
                // same file. The next tap's start() then plays from the beginning instead of
                // calling start on a stopped player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio));
                        mp.stop();
                        mp.reset();
                        try {
                            mp.setDataSource(getApplicationContext(), uri);
                            mp.prepare();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                // prepare() runs on the calling UI thread and reads the local file before start().
                mediaPlayer.setDataSource(getApplicationContext(), uri);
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
    protected void onDestroy() {
        super.onDestroy();
        // The wait countdown ends with the screen; a reopened screen starts it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here and nulling the field makes runAudio build a fresh player on the next tap
        // after the screen returns.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Fetches the wallet figures, an optional add-money video and a marquee message, shows the
     * balance and stores it in SessionManager. Any result other than "1" logs the user out. With
     * is_data true it goes on to getWalletPayType, so the payment list is loaded only after a good
     * balance response.
     */
    private void updateBalance(boolean is_data) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/updateAmounts/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("result").equals("1")) {
                        video = jsonObject.getString("add_video");
                        String message = jsonObject.getString("add_message");
                        // The description block is shown when either a video or a message exists.
                        // Whichever of the two is empty is hidden inside it.
                        if (!video.equals("") || !message.equals("")) {
                            if (video.equals("")) {
                                txtVideo.setVisibility(View.GONE);
                            }

                            if (message.equals("")) {
                                wvMessage.setVisibility(View.GONE);
                            } else {
                                // The message is wrapped in a marquee so it scrolls sideways
                                // inside the WebView.
                                String summary = "<html><body>" +
                                        "<MARQUEE direction=\"left\">" + message + "</MARQUEE>" +
                                        "</body></html>";
                                wvMessage.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
                            }

                            llDescription.setVisibility(View.VISIBLE);
                        }

                        wallet_balance = jsonObject.getString("wallet");
                        commission = jsonObject.getString("commission");
                        win_amount = jsonObject.getString("win_amount");
                        // SessionManager gets the same three figures shown here, so other screens
                        // read the refreshed values.
                        sessionManager.updateUserAmount(wallet_balance, commission, win_amount);
                        txtWalletBalance.setText("Rs. " + wallet_balance);
                        if (is_data) {
                            getWalletPayType();
                        }
                    } else {
                        // Any non-"1" result is treated as an invalid session.
                        sessionManager.logoutUser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed outside the try, so a malformed response still closes
                // it.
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
     * Loads the voice clip path, the wait length and the payment types. When a wallet request
     * stamp is stored, the list is not built; the countdown runs instead, and when it ends the
     * screen loads again.
     */
    private void getWalletPayType() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getWalletData/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getString("voice_url").equals("")) {
                        voice_url = jsonObject.getString("voice_url");
                        // voice_name is the third slash-separated part of voice_url, so
                        // "a/b/clip.mp3" gives "clip.mp3". A path with fewer parts throws, and the
                        // catch-all below then skips the rest of the response, payment list
                        // included.
                        voice_name = voice_url.split("/")[2];
                    }
                    // wallet_time is read before the branch because updateRemainTime needs it for
                    // the countdown.
                    wallet_time = Integer.parseInt(jsonObject.getString("wallet_time"));
                    HashMap<String, String> user = sessionManager.getUserDetails();
                    String time_wallet_request = user.get("time_wallet_request");
                    if (time_wallet_request.equals("")) {
                        JSONArray jsonArrayPayType = jsonObject.getJSONArray("pay_type");
                        for (int i = 0; i < jsonArrayPayType.length(); i++) {
                            JSONObject jsonObjectPayType = jsonArrayPayType.getJSONObject(i);
                            // Each row must carry every key read here. A missing key throws, and
                            // that row and all rows after it are left out.
                            PaymentTypeModel paymentTypeModel = new PaymentTypeModel(jsonObjectPayType.getString("id"),
                                    jsonObjectPayType.getString("image"),
                                    jsonObjectPayType.getString("description"),
                                    jsonObjectPayType.getString("payment_type"),
                                    jsonObjectPayType.getString("comment"),
                                    jsonObjectPayType.getString("min_amount"),
                                    jsonObjectPayType.getString("limit_amount"),
                                    jsonObjectPayType.getString("add_type"),
                                    jsonObjectPayType.getString("mobile_no"));
                            paymentTypeList.add(paymentTypeModel);

                            // The adapter reads paymentTypeList by reference, so the one set after
                            // the last row sees the whole list.
                            PaymentTypeAdapter paymentTypeAdapter = new PaymentTypeAdapter();
                            rvPaymentType.setAdapter(paymentTypeAdapter);
                        }
                    } else {
                        // A stored wallet request stamp means a wait may still be running, so the
                        // countdown is shown instead of the methods.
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

    private void addAmount(int enter_amount) {
        this.enter_amount = enter_amount;
        etAmount.setText(String.valueOf(enter_amount));
    }

    /**
     * Sends a manual top-up request with the wallet id and statementid "1". The amount goes
     * through parseInt, so "0050" is sent as "50". On "1" the current time is stored as the wallet
     * request stamp, which getWalletPayType reads on the next visit to start the wait, and
     * HomeActivity is opened. "-3" logs out and "-4" reports the wait using wallet_time.
     */
    private void addRequest() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(Integer.parseInt(final_amount)));
        params.put("payment_type", payment_type);
        params.put("statementid", "1");
        params.put("walletid", walletid);
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/saveAddMoneyRequest/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String output = jsonObject.getString("result");
                    if (output.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully send request");
                        // The pattern must match dateTimeformat, which updateRemainTime uses to
                        // parse this value back.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                        Date now = new Date();
                        String date_time = sdf.format(now);
                        sessionManager.updateRequestWalletTime(date_time);
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    } else if (output.equals("-1")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Rejected request by admin");
                    } else if (output.equals("-2")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You are unverified user!");
                    } else if (output.equals("-3")) {
                        sessionManager.logoutUser();
                    } else if (output.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You will request after complete " + wallet_time + " minutes");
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

    // PayG
    private void getParamsPayG() {
        // Fetches the PayG parameters and starts the SDK's PaymentActivity with request code 1001.
        // onActivityResult picks up the outcome and calls savePayGOrder. The dialog closes once
        // the SDK screen is launched, not when the payment ends.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getParamsPayg/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObjectData = new JSONObject(result);
                    String result_set = jsonObjectData.getString("result");
                    if (result_set.equals("1")) {
                        JSONObject jsonObject = jsonObjectData.getJSONObject("params");
                        Intent intent = new Intent(context, PaymentActivity.class);
                        // The amount is passed as a double, so "500" becomes 500.0. The mobile
                        // number comes from the stored session, not the form.
                        intent.putExtra("orderAmount", Double.parseDouble(final_amount));
                        HashMap<String, String> user = sessionManager.getUserDetails();
                        intent.putExtra("customerMobileNo", user.get("mobile"));
                        intent.putExtra("isNewOrder", jsonObject.getBoolean("is_new_order"));
                        intent.putExtra("payWithUPI", jsonObject.getBoolean("pay_with_upi"));
                        intent.putExtra("merchantId", jsonObject.getString("merchant_id"));
                        intent.putExtra("authKey", jsonObject.getString("auth_key"));
                        intent.putExtra("authToken", jsonObject.getString("auth_token"));
                        intent.putExtra("redirectURL", jsonObject.getString("redirect_url"));
                        intent.putExtra("walletType", jsonObject.getString("wallet_type"));
                        intent.putExtra("paymentMode", jsonObject.getString("payment_mode"));
                        try {
                            // The app's own ApplicationInfo, with meta-data, is passed to the SDK.
                            // If it can't be found, the payment still starts without it.
                            ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                            intent.putExtra("applicationInfo", applicationInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // 1001 is the code onActivityResult matches to send the SDK result on to
                        // savePayGOrder.
                        startActivityForResult(intent, 1001);
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Posts the orderKeyId returned by the SDK, with statementid "2", so the server can credit the
     * wallet. A "-4" result means the server did not verify the order. final_amount and
     * payment_type are read as they were left when Pay Now was tapped.
     */
    private void savePayGOrder(String orderKeyId) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(Integer.parseInt(final_amount)));
        params.put("statementid", "2");
        params.put("payment_type", payment_type);
        params.put("orderKeyId", orderKeyId);
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/addInWalletByPayg/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String output = jsonObject.getString("result");
                    if (output.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully Topup Wallet");
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    } else if (output.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Payment order is unverified!");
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

    // Evviza
    private void getParamsEvviza() {
        // Fetches merchant and order details and starts the EvviZa SDK with the form amount as an
        // integer. Only a completed payment posts anything to the server, through saveSafexOrder.
        // Cancel, init error and failure only show a message.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getParamsEvviza/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObjectData = new JSONObject(result);
                    String result_set = jsonObjectData.getString("result");
                    if (result_set.equals("1")) {
                        JSONObject jsonObject = jsonObjectData.getJSONObject("params");

                        new EvviZa.Builder(WalletNewActivity.this, context, new EvviZaPaymentCallback() {
                            @Override
                            public void onPaymentComplete(String status, String message, String orderid, String txnid) {
                                displayMessage.displaySnackBarLong(rlRoot, "Payment Success");
                                // The SDK's status string is forwarded to the server as the
                                // transaction response.
                                saveSafexOrder(status);
                            }

                            @Override
                            public void onPaymentCancelled(String status) {
                                displayMessage.displaySnackBarLong(rlRoot, "Payment Cancelled");
                            }

                            @Override
                            public void onInitiatePaymentError(String status) {
                                displayMessage.displaySnackBarLong(rlRoot, "Payment Error");
                            }

                            @Override
                            public void onInitiatePaymentFailure(String status, String message, String orderid, String txnid) {
                                displayMessage.displaySnackBarLong(rlRoot, "Payment Failed");
                            }
                        }).setMerchantDetail(jsonObject.getString("aggregatorid"), jsonObject.getString("merchantId"), jsonObject.getString("merchantKey"))
                                .setEnvironment(EvviZaEnvironment.Environment.TEST)
                                .setOrderId(jsonObject.getString("order_id"))
                                .setAmount(Integer.parseInt(final_amount))
                                .setTransactionMode(jsonObject.getString("currency"), jsonObject.getString("txn_type"), jsonObject.getString("channel"), jsonObject.getString("country"))
                                .setResponseUrl(jsonObject.getString("success_url"), jsonObject.getString("faillure_url")).setchecksum(true)
                                .start();
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Posts the EvviZa status with the amount, payment type and statementid "2". The result codes
     * are handled the same way as in savePayGOrder.
     */
    private void saveSafexOrder(String txn_resonse) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(Integer.parseInt(final_amount)));
        params.put("statementid", "2");
        params.put("payment_type", payment_type);
        params.put("safex_txn_response", txn_resonse);
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/addInWalletByEvviza/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String output = jsonObject.getString("result");
                    if (output.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully Topup Wallet");
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    } else if (output.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "Payment order is unverified!");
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

    // Upi Payment
    String reqid = "", payee_type = "", pa = "", pn = "", tr = "", mc = "", tn = "", am = "", cu = "";
    /**
     * reqid names the server's UPI request and is sent with every later status update. payee_type
     * picks the payment app, and pa through cu are the UPI parameters from getParamsUpi. status,
     * txnid, txnref, approveref and rescode hold the lower-cased fields parsed from a result
     * string in onActivityResult.
     */
    String status = "", txnid = "", txnref = "", approveref = "", rescode = "";

    /**
     * Sends add_type and the amount so the server can open a request and return its parameters. On
     * "1" they are stored in the fields above and makePayment starts. Any other result is reported
     * as no UPI found.
     */
    private void getParamsUpi() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("add_type", add_type);
        params.put("amount", String.valueOf(Integer.parseInt(final_amount)));
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getParamsUpi/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObjectData = new JSONObject(result);
                    String result_set = jsonObjectData.getString("result");
                    if (result_set.equals("1")) {
                        reqid = jsonObjectData.getString("reqid");
                        payee_type = jsonObjectData.getString("payee_type");
                        JSONObject jsonObject = jsonObjectData.getJSONObject("params");
                        pa = jsonObject.getString("pa");
                        pn = jsonObject.getString("pn");
                        tr = jsonObject.getString("tr");
                        mc = jsonObject.getString("mc");
                        tn = jsonObject.getString("tn");
                        am = jsonObject.getString("am");
                        cu = jsonObject.getString("cu");
                        // makePayment runs before the dialog is dismissed, so the payment app
                        // opens while the dialog is still up.
                        makePayment();
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "UPI not found.");
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * payee_type "1" selects one payment app and any other value selects the other. ".00" is
     * appended to the amount, so "534" becomes "534.00". tr is used as both the transaction id and
     * the reference id, which is why the result paths compare the returned reference against tr.
     */
    private void makePayment() {
        try {
            PaymentApp paymentApp;
            if (payee_type.equals("1")) {
                paymentApp = PaymentApp.GOOGLE_PAY;
            } else {
                paymentApp = PaymentApp.PHONE_PE;
            }
            EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                    .with(paymentApp)
                    .setPayeeVpa(pa)
                    .setPayeeName(pn)
                    .setTransactionId(tr)
                    .setTransactionRefId(tr)
                    .setPayeeMerchantCode(mc)
                    .setDescription(tn)
                    .setAmount(am + ".00");

            EasyUpiPayment easyUpiPayment = builder.build();
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        } catch (Exception e) {
            e.printStackTrace();
            // The library's missing-app error is recognised by its message text. The snackbar then
            // names the app that payee_type selected.
            if (e.toString().contains("No UPI app")) {
                if (payee_type.equals("1")) {
                    displayMessage.displaySnackBarLong(rlRoot, "Google pay is not installed in your device.");
                } else {
                    displayMessage.displaySnackBarLong(rlRoot, "Phonepe is not installed in your device.");
                }
            } else {
                displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
            }
        }
    }

    /**
     * Handles two request codes: 100 for a raw UPI result string and 1001 for the PayG SDK. For
     * 100 with RESULT_OK, a response of "key=value&key=value" pairs is parsed, with keys compared
     * case-insensitively and values lower-cased into the fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String response = data.getStringExtra("response");
                    if (response != null) {
                        // For example "Status=SUCCESS&txnId=T9&txnRef=TR1" sets status "success",
                        // txnid "t9" and txnref "tr1".
                        String[] res = response.split("&");
                        for (int i = 0; i < res.length; i++) {
                            String[] res2 = res[i].split("=");
                            if (res2.length >= 2) {
                                if (res2[0].toLowerCase().equals("Status".toLowerCase())) {
                                    status = res2[1].toLowerCase();
                                } else if (res2[0].toLowerCase().equals("txnId".toLowerCase())) {
                                    txnid = res2[1].toLowerCase();
                                } else if (res2[0].toLowerCase().equals("txnRef".toLowerCase())) {
                                    txnref = res2[1].toLowerCase();
                                } else if (res2[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                                    approveref = res2[1].toLowerCase();
                                } else if (res2[0].toLowerCase().equals("responseCode".toLowerCase())) {
                                    rescode = res2[1].toLowerCase();
                                }
                            } else {
                                // A piece without "=" sends code "6", or the add_type "1" update,
                                // straight away while parsing continues, so one response can send
                                // several updates.
                                if (add_type.equals("0")) {
                                    updateUpiRequest("6");
                                } else if (add_type.equals("1")) {
                                    updateUpiRequestNew("1", txnref, txnid);
                                }
                            }
                        }
                        // Success counts only when txnref matches tr in lower case, so tr "TR1"
                        // matches txnref "tr1". With add_type "0" the codes sent to
                        // updateUpiRequest are 1 for a match, 5 for a mismatch, 4 for any other
                        // status, 3 for no response string and 2 for no data. With add_type "1",
                        // every case sends "1" to updateUpiRequestNew.
                        if (status.equals("success")) {
                            if (txnref.equals(tr.toLowerCase())) {
                                if (add_type.equals("0")) {
                                    // The request is marked first, then the wallet credit is
                                    // posted with tr as the order id.
                                    updateUpiRequest("1");
                                    addInWalletByUpi(tr, txnid);
                                } else if (add_type.equals("1")) {
                                    updateUpiRequestNew("1", txnref, txnid);
                                }
                            } else {
                                if (add_type.equals("0")) {
                                    updateUpiRequest("5");
                                } else if (add_type.equals("1")) {
                                    updateUpiRequestNew("1", txnref, txnid);
                                }
                                Toast.makeText(this, "payment Unverify", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (add_type.equals("0")) {
                                updateUpiRequest("4");
                            } else if (add_type.equals("1")) {
                                updateUpiRequestNew("1", txnref, txnid);
                            }
                            Toast.makeText(this, "payment Failed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (add_type.equals("0")) {
                            updateUpiRequest("3");
                        } else if (add_type.equals("1")) {
                            updateUpiRequestNew("1", txnref, txnid);
                        }
                    }
                } else {
                    if (add_type.equals("0")) {
                        updateUpiRequest("2");
                    } else if (add_type.equals("1")) {
                        updateUpiRequestNew("1", txnref, txnid);
                    }
                }
            }
        } else if (requestCode == 1001) {
            // Null data is ignored. Otherwise only a "success" result that carries an orderKeyId
            // leads to savePayGOrder, and every other case shows the same failure toast.
            if (data != null) {
                String result = data.getStringExtra("result");
                if (result.equalsIgnoreCase("success")) {
                    if (data.hasExtra("orderKeyId")) {
                        String orderKeyId = data.getStringExtra("orderKeyId");
                        savePayGOrder(orderKeyId);
                    } else {
                        Toast.makeText(getApplicationContext(), "Order payment failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Order payment failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Called by the UPI library. Null ids become empty strings so they can go into request params.
     * SUCCESS sends 1, FAILURE 4 and SUBMITTED 5. With add_type "0" the code goes to
     * updateUpiRequest, and a success also credits the wallet; with add_type "1" the same code
     * goes to updateUpiRequestNew.
     */
    @Override
    public void onTransactionCompleted(@NonNull TransactionDetails transactionDetails) {
        String trans_id = "";
        String trans_ref = "";
        if (transactionDetails.getTransactionId() != null) {
            trans_id = transactionDetails.getTransactionId();
        }
        if (transactionDetails.getTransactionRefId() != null) {
            trans_ref = transactionDetails.getTransactionRefId();
        }
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                if (add_type.equals("0")) {
                    updateUpiRequest("1");
                    // The library's reference id, not the stored tr, is passed as the order id
                    // here.
                    addInWalletByUpi(trans_ref, trans_id);
                } else if (add_type.equals("1")) {
                    updateUpiRequestNew("1", trans_ref, trans_id);
                }
                break;
            case FAILURE:
                if (add_type.equals("0")) {
                    updateUpiRequest("4");
                } else if (add_type.equals("1")) {
                    updateUpiRequestNew("4", trans_ref, trans_id);
                }
                Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
                break;
            case SUBMITTED:
                if (add_type.equals("0")) {
                    updateUpiRequest("5");
                } else if (add_type.equals("1")) {
                    updateUpiRequestNew("5", trans_ref, trans_id);
                }
                Toast.makeText(this, "Payment Unverify", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        // A cancel only shows a message; nothing is reported to the server.
        displayMessage.displaySnackBarLong(rlRoot, "Cancelled by user");
    }

    /**
     * Status update for reqid that returns no feedback: it shows no dialog and ignores both the
     * result and any error.
     */
    private void updateUpiRequest(String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("reqid", reqid);
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/updateUpiRequest/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {

            }

            @Override
            public void Error(String error) {

            }
        });
        volleyApi.getResponse();
    }

    /**
     * Sends the full payment record with the given status. On "1" the current time is stored as
     * the UPI request stamp, which selectPayType reads to hide the UPI button during the wait, and
     * HomeActivity is opened.
     */
    private void updateUpiRequestNew(String status, String tr, String ti) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("reqid", reqid);
        params.put("status", status);
        params.put("payment_type", payment_type);
        params.put("transaction_reference", tr);
        params.put("transaction_id", ti);
        params.put("payee_name", pn);
        params.put("payee_vpa", pa);
        params.put("payee_type", payee_type);
        params.put("add_type", add_type);
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/updateUpiRequestNew/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String res = jsonObject.getString("result");
                    if (res.equals("1")) {
                        // On "1" the toast says the amount is credited to the wallet later, not at
                        // once.
                        displayMessage.displayToastLong(context, "Payment added successfully, Reflection will in your wallet with in 20 mins.");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                        Date now = new Date();
                        String date_time = sdf.format(now);
                        sessionManager.updateRequestUpiTime(date_time);
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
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
     * Posts the wallet credit with order and payment ids plus the UPI request record, using
     * statementid "2". On "1" the UPI request stamp is stored, the same as in updateUpiRequestNew.
     * "-4" reports the wait using wallet_time.
     */
    private void addInWalletByUpi(String orderid, String paymentid) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", String.valueOf(Integer.parseInt(final_amount)));
        params.put("statementid", "2");
        params.put("payment_type", payment_type);
        params.put("orderid", orderid);
        params.put("paymentid", paymentid);
        params.put("reqid", reqid);
        params.put("payee_name", pn);
        params.put("payee_vpa", pa);
        params.put("payee_type", payee_type);
        params.put("add_type", add_type);
        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/addInWalletByUpi/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String output = jsonObject.getString("result");
                    if (output.equals("1")) {
                        displayMessage.displayToastLong(context, "Successfully Topup Wallet");
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                        Date now = new Date();
                        String date_time = sdf.format(now);
                        sessionManager.updateRequestUpiTime(date_time);
                        Intent intent = new Intent(context, HomeActivity.class);
                        startActivity(intent);
                    } else if (output.equals("-4")) {
                        displayMessage.displaySnackBarLong(rlRoot, "You will request after complete " + wallet_time + " minutes");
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
     * An inner class, so it reads paymentTypeList, context and selected_payment_type_position
     * directly and applies selections through selectPayType.
     */
    public class PaymentTypeAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView = inflater.inflate(R.layout.custom_payment_type, parent, false);
            PaymentTypeAdapter.ViewHolder viewHolder = new PaymentTypeAdapter.ViewHolder(convertView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PaymentTypeAdapter.ViewHolder viewHolder = (PaymentTypeAdapter.ViewHolder) holder;
            final PaymentTypeModel paymentTypeModel = (PaymentTypeModel) paymentTypeList.get(position);
            // The radio icon comes from selected_payment_type_position, so a selection change
            // needs the full redraw done in the click handlers.
            if (selected_payment_type_position == position) {
                viewHolder.btnSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_new_select_rb));
            } else {
                viewHolder.btnSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_new_unselect_rb));
            }
            viewHolder.txtTitle.setText(paymentTypeModel.getTitle());
            viewHolder.txtComment.setText(paymentTypeModel.getComment());
            // QR rows (add_type "2") never show the image in the list, because their image field
            // holds the QR picture shown in llQrCode.
            if (paymentTypeModel.getImage().equals("") || paymentTypeModel.getAdd_type().equals("2")) {
                viewHolder.imgPaymentType.setVisibility(View.GONE);
            } else {
                // An image path without "http" at the start is treated as relative to the app's
                // server host.
                if (paymentTypeModel.getImage().startsWith("http")) {
                    viewHolder.imgPaymentType.setImageURI(paymentTypeModel.getImage());
                } else {
                    viewHolder.imgPaymentType.setImageURI("https://app-host.example/" + paymentTypeModel.getImage());
                }
                viewHolder.imgPaymentType.setVisibility(View.VISIBLE);
            }

            int payment_type = Integer.parseInt(paymentTypeModel.getId());
            // The copy row shows only for manual types. That is the same set for which
            // selectPayType copies the mobile number to the clipboard.
            if (payment_type == 5 || payment_type == 18 || payment_type == 23 || payment_type == 16 || paymentTypeModel.getAdd_type().equals("1") || paymentTypeModel.getAdd_type().equals("2")) {
                viewHolder.llCopy.setVisibility(View.GONE);
            } else {
                viewHolder.llCopy.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return paymentTypeList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so a holder is never
            // reused at a different position.
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlPaymentType;
            AppCompatImageButton btnSelect;
            SimpleDraweeView imgPaymentType;
            AppCompatTextView txtTitle, txtComment;
            LinearLayout llCopy;

            public ViewHolder(View itemView) {
                super(itemView);
                rlPaymentType = itemView.findViewById(R.id.rlPaymentType);
                btnSelect = itemView.findViewById(R.id.btnSelect);
                imgPaymentType = itemView.findViewById(R.id.imgPaymentType);
                txtTitle = itemView.findViewById(R.id.txtTitle);
                txtComment = itemView.findViewById(R.id.txtComment);
                llCopy = itemView.findViewById(R.id.llCopy);
                rlPaymentType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectPayType runs before the position is stored. Both listeners do the
                        // same work, so tapping the row or the radio gives the same result.
                        selectPayType(getAdapterPosition());
                        selected_payment_type_position = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
                btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPayType(getAdapterPosition());
                        selected_payment_type_position = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Works out how long ago the stored wallet request was made and, while still inside the wait,
     * shows a countdown in btnRemainTime. When the wait is over, now or when the timer ends, it
     * clears the stamp and calls updateBalance(true), which then builds the payment list.
     */
    private void updateRemainTime() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        String time_wallet_request = user.get("time_wallet_request");
        try {
            // Formatting then parsing the current time drops the milliseconds, so the difference
            // is in whole seconds like the stored stamp.
            Date current_date_time = dateTimeformat.parse(dateTimeformat.format(new Date()));
            Date save_date_time = dateTimeformat.parse(time_wallet_request);
            long diff = current_date_time.getTime() - save_date_time.getTime();
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffSeconds = diff / 1000 % 60;
            // The countdown runs only within the same hour and while fewer than wallet_time - 1
            // whole minutes have passed. With wallet_time 10, 2:15 elapsed qualifies; 9:30 does
            // not, and the stamp is cleared at once.
            if (diffDays == 0 && diffHours == 0 && diffMinutes < (wallet_time - 1) && diffSeconds <= 59) {
                btnRemainTime.setVisibility(View.VISIBLE);
                // The time left is the whole minutes still short of wallet_time - 1, plus the rest
                // of the current minute. With 2:15 elapsed and wallet_time 10 that gives 7 × 60000
                // + 45 × 1000 = 465000 ms, shown as 7:45.
                long last_time = (((((((wallet_time - 1) - diffMinutes) * 60) * 1000) + (60 - diffSeconds) * 1000)));
                countDownTimer = new CountDownTimer(last_time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Seconds are not zero-padded, so 65000 ms shows as "1:5".
                        int seconds = (int) (millisUntilFinished % 60000 / 1000);
                        int minutes = (int) (millisUntilFinished / 60000);
                        btnRemainTime.setText("You will send request after " + minutes + ":" + seconds);
                    }

                    @Override
                    public void onFinish() {
                        // The stamp is cleared first because updateBalance(true) leads to
                        // getWalletPayType, which would start this countdown again if the stamp
                        // were still there.
                        sessionManager.updateRequestWalletTime("");
                        btnRemainTime.setVisibility(View.GONE);
                        updateBalance(true);
                    }
                }.start();
            } else {
                sessionManager.updateRequestWalletTime("");
                btnRemainTime.setVisibility(View.GONE);
                updateBalance(true);
            }
        } catch (ParseException e) {
            // If the stamp can't be parsed, the screen shows neither the payment list nor the
            // countdown.
            e.printStackTrace();
        }
    }

    /**
     * Does the same sum as updateRemainTime for the UPI stamp, with a fixed wait. Only a stamp
     * less than a minute old counts, and the timer runs to the end of the following minute: 20 s
     * elapsed gives 60000 + 40000 = 100000 ms, shown as 1:40. The UPI button is hidden meanwhile
     * and comes back at the end; the payment list is not reloaded.
     */
    private void updateRemainTimeUpi() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        String time_upi_request = user.get("time_upi_request");
        try {
            Date current_date_time = dateTimeformat.parse(dateTimeformat.format(new Date()));
            Date save_date_time = dateTimeformat.parse(time_upi_request);
            long diff = current_date_time.getTime() - save_date_time.getTime();
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffSeconds = diff / 1000 % 60;
            if (diffDays == 0 && diffHours == 0 && diffMinutes == 0 && diffSeconds <= 59) {
                btnAddMoneyByUpi.setVisibility(View.GONE);
                btnRemainTime.setVisibility(View.VISIBLE);
                long last_time = ((((((1 - diffMinutes) * 60) * 1000) + (60 - diffSeconds) * 1000)));
                // Picking the pay type again restarts the countdown, so one timer is left to cancel.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(last_time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished % 60000 / 1000);
                        int minutes = (int) (millisUntilFinished / 60000);
                        btnRemainTime.setText("You will send request after " + minutes + ":" + seconds);
                    }

                    @Override
                    public void onFinish() {
                        sessionManager.updateRequestUpiTime("");
                        btnRemainTime.setVisibility(View.GONE);
                        btnAddMoneyByUpi.setVisibility(View.VISIBLE);
                    }
                }.start();
            } else {
                sessionManager.updateRequestUpiTime("");
                btnRemainTime.setVisibility(View.GONE);
                btnAddMoneyByUpi.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no row has been chosen, so no radio is drawn as selected.
     */
    int selected_payment_type_position = -1;

    /**
     * Copies the chosen row's id, bounds, add_type and mobile number into the fields the submit
     * buttons read, then sets which parts of the form are visible. The checks run in order:
     * gateway types, UPI types, QR types, then manual types. A row with id 16 is handled as UPI
     * whatever its add_type.
     */
    private void selectPayType(int position) {
        PaymentTypeModel paymentTypeModel = (PaymentTypeModel) paymentTypeList.get(position);
        int payment_type = Integer.parseInt(paymentTypeModel.getId());
        min_amount = Integer.parseInt(paymentTypeModel.getMin_amount());
        max_amount = Integer.parseInt(paymentTypeModel.getMax_amount());
        this.payment_type = String.valueOf(payment_type);
        add_type = paymentTypeModel.getAdd_type();
        copy_mobile_no = paymentTypeModel.getMobile_no();
        if (payment_type == 5 || payment_type == 18 || payment_type == 23) { // Payment gateways paid via "Pay Now"
            btnAddMoneyByUpi.setVisibility(View.GONE);
            llQrCode.setVisibility(View.GONE);
            txtEnterAmtMsg.setVisibility(View.GONE);
            etWalletId.setVisibility(View.GONE);
            txtMsgForWallet.setVisibility(View.GONE);
            // Gateway types reuse btnAddMoney, renamed and recoloured, and route by id in its
            // click handler.
            btnAddMoney.setText("Pay Now");
            btnAddMoney.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnAddMoney.setVisibility(View.VISIBLE);
            btnRemainTime.setVisibility(View.GONE);
        } else {
            // UPI types hide btnAddMoney, so only btnAddMoneyByUpi, or the countdown, remains as
            // the action.
            if (payment_type == 16 || add_type.equals("1")) { // UPI
                txtEnterAmtMsg.setVisibility(View.VISIBLE);
                etWalletId.setVisibility(View.GONE);
                txtMsgForWallet.setVisibility(View.GONE);
                btnAddMoney.setText("");
                btnAddMoney.setVisibility(View.GONE);
                llQrCode.setVisibility(View.GONE);

                HashMap<String, String> user = sessionManager.getUserDetails();
                String time_upi_request = user.get("time_upi_request");
                // An empty UPI stamp means no wait. Otherwise updateRemainTimeUpi decides whether
                // the wait is still running.
                if (time_upi_request.equals("")) {
                    btnAddMoneyByUpi.setVisibility(View.VISIBLE);
                    btnRemainTime.setVisibility(View.GONE);
                } else {
                    updateRemainTimeUpi();
                }
            } else {
                if (add_type.equals("2")) { // QR code
                    btnAddMoneyByUpi.setVisibility(View.GONE);
                    txtEnterAmtMsg.setVisibility(View.GONE);
                    etWalletId.setVisibility(View.GONE);
                    txtMsgForWallet.setVisibility(View.GONE);
                    btnAddMoney.setText("");
                    btnAddMoney.setVisibility(View.GONE);
                    btnRemainTime.setVisibility(View.GONE);

                    // qr_code_url is set only here, so scanning or saving uses the URL of the last
                    // QR selection.
                    if (paymentTypeModel.getImage().startsWith("http")) {
                        qr_code_url = paymentTypeModel.getImage();
                    } else {
                        qr_code_url = "https://app-host.example/" + paymentTypeModel.getImage();
                    }
                    imgQrCode.setImageURI(qr_code_url);

                    // The description HTML is wrapped in the styled tags and loaded with no base
                    // URL.
                    String summary = open_tag + paymentTypeModel.getDescription() + close_tag;
                    wvQrCode.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
                    llQrCode.setVisibility(View.VISIBLE);
                } else {
                    btnAddMoneyByUpi.setVisibility(View.GONE);
                    llQrCode.setVisibility(View.GONE);
                    txtEnterAmtMsg.setVisibility(View.GONE);
                    etWalletId.setVisibility(View.VISIBLE);
                    txtMsgForWallet.setVisibility(View.VISIBLE);
                    btnAddMoney.setText("Add Money");
                    // Manual types show the wallet id field and its message, and turn btnAddMoney
                    // back into "Add Money".
                    btnAddMoney.setBackgroundColor(getResources().getColor(R.color.blue));
                    btnAddMoney.setVisibility(View.VISIBLE);
                    // For manual types the row's mobile number is copied to the clipboard as soon
                    // as the row is picked, with a toast.
                    if (!copy_mobile_no.equals("")) {
                        ClipData clip = ClipData.newPlainText("Copied Mobile Number", copy_mobile_no);
                        clipboardManager.setPrimaryClip(clip);
                        displayMessage.displayToastLong(context, "Copied Mobile Number");
                    }
                    btnRemainTime.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Set by selectPayType for QR types and read by both scanQrCode and downloadQRCode.
     */
    String qr_code_url = "";

    private void scanQrCode() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(qr_code_url))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bMap) {
                if (bMap != null) {
                    int width = bMap.getWidth();
                    int height = bMap.getHeight();
                    // ZXing needs the ARGB pixels, so they are copied row by row into one array of
                    // width × height ints.
                    int[] pixels = new int[width * height];
                    bMap.getPixels(pixels, 0, width, 0, 0, width, height);
                    LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), pixels);
                    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                    MultiFormatReader reader = new MultiFormatReader();
                    try {
                        Result result = reader.decode(bitmap);
                        // The text after the first "?" is split on "&". Text with no "?" throws
                        // and ends in the catch with a message.
                        String[] and_array = result.getText().split("\\?");
                        and_array = and_array[1].split("&");
                        String p_a = "";
                        String p_n = "";
                        String c_u = "";
                        String t_n = "";
                        for (int i = 0; i < and_array.length; i++) {
                            // every query part must be key=value, otherwise scanning is aborted with a message
                            String value = and_array[i].split("=")[1];
                            // Keys are matched by their prefix including "=". The value is the
                            // text between the first and second "=", so "tn=a=b" gives "a".
                            if (and_array[i].startsWith("pa=")) {
                                p_a = value;
                            } else if (and_array[i].startsWith("pn=")) {
                                p_n = value;
                            } else if (and_array[i].startsWith("cu=")) {
                                c_u = value;
                            } else if (and_array[i].startsWith("tn=")) {
                                t_n = value;
                            }
                        }

                        // The link is built anew from the kept values, so the scheme and host of
                        // the scanned text are not carried over.
                        Uri.Builder builder = Uri.parse("upi://pay").buildUpon();
                        if (!p_a.equals("")) {
                            builder.appendQueryParameter("pa", p_a);
                        }
                        if (!p_n.equals("")) {
                            builder.appendQueryParameter("pn", p_n);
                        }
                        if (!c_u.equals("")) {
                            builder.appendQueryParameter("cu", c_u);
                        }
                        if (!t_n.equals("")) {
                            builder.appendQueryParameter("tn", t_n);
                        }
                        Uri uri = builder.build();
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setData(uri);
                        // A chooser is forced so the user picks the UPI app each time.
                        Intent chooser = Intent.createChooser(target, "Pay With");
                        startActivity(chooser);
                    } catch (Exception error) {
                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    }
                }
                // The data source is closed after the bitmap is used, also when decoding fails,
                // since Fresco's bitmap is only valid inside this callback.
                if (dataSource != null) {
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Picks the permission by API level, media images from 33 and storage below, and saves at once
     * if it is granted. Otherwise it asks, and onRequestPermissionsResult finishes the save.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestStoragePermissions();
            } else {
                downloadQRCode();
            }
        } else {
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                requestStoragePermissions();
            } else {
                downloadQRCode();
            }
        }
    }

    /**
     * When the system says a reason should be shown, an indefinite snackbar waits for OK before
     * asking; otherwise it asks at once. Both paths use request code 200.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(WalletNewActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES)) {
                Snackbar.make(rlRoot, "Read media images permission is required",
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(WalletNewActivity.this,
                                        PERMISSIONS_ALL_33,
                                        200);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS_ALL_33, 200);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(WalletNewActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar.make(rlRoot, "Read external storage permission is required",
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(WalletNewActivity.this,
                                        PERMISSIONS_ALL,
                                        200);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS_ALL, 200);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 200 is handled here. Other codes go to the superclass.
        if (requestCode == 200) {
            if (verifyPermissions(grantResults)) {
                displayMessage.displaySnackBarLong(rlRoot, "Got permissions");
                downloadQRCode();
            } else {
                displayMessage.displaySnackBarLong(rlRoot, "Not get permissions");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true only if there is at least one result and all of them are granted. An empty
     * array, which the system can return when a request is interrupted, counts as a denial.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise
        // return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches the QR bitmap and saves it as a PNG under DCIM/QRCODE. From Android Q the row is
     * inserted through MediaStore as pending, written, then marked not pending, so the gallery
     * sees only the finished file. Earlier versions write the file directly and then register its
     * path. Errors while writing are caught without any message.
     */
    private void downloadQRCode() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(qr_code_url))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bMap) {
                if (bMap != null) {
                    // The name holds day, month, year, hour and minute, so two saves within the
                    // same minute get the same name.
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm", Locale.ENGLISH).format(new Date());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentResolver resolver = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "QR_" + timeStamp);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/QRCODE");

                        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                        try {
                            OutputStream fos = resolver.openOutputStream(imageUri);

                            // Quality is ignored for PNG, which is lossless.
                            bMap.compress(Bitmap.CompressFormat.PNG, 100, fos);  // compress the bitmap to a PNG file

                            fos.flush();
                            fos.close();
                            // Setting IS_PENDING back to false is what lets other apps and the
                            // gallery see the image.
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                            resolver.update(imageUri, contentValues, null, null);
                            Toast.makeText(context, "Saved QR Code in gallery.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    } else {
                        String image_type = "QRCODE";
                        String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                .toString() + "/" + image_type;

                        File imagesFolder = new File(imagesDir);
                        // Create image directory if not found
                        if (!imagesFolder.exists()) {
                            // If the folder can't be made, nothing is saved and no message is
                            // shown.
                            if (!imagesFolder.mkdirs()) {
                                return;
                            }
                        }

                        File file = new File(imagesDir, "QR_" + timeStamp + ".png");
                        try {
                            FileOutputStream fos = new FileOutputStream(file);

                            bMap.compress(Bitmap.CompressFormat.PNG, 100, fos);  // compress the bitmap to a PNG file

                            fos.flush();
                            fos.close();
                            ContentResolver resolver = getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                            // DATA points the media store at the file written above. It is set
                            // only on the pre-Q path.
                            contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

                            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            Toast.makeText(context, "Saved QR Code in gallery.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same pattern as the stamps written after requests, so updateRemainTime and
     * updateRemainTimeUpi can parse them back. Seconds are the finest unit kept.
     */
    SimpleDateFormat dateTimeformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
}
