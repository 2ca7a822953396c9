/*
 * Shows the signed-in user's profile, lets them edit name, email and address, and plays a voice
 * clip linked to the account. onCreate wires the views and starts getUserData, whose response
 * fills the form and sets voice_url and voice_name; the voice button can fetch nothing until those
 * are set. The voice button looks for the clip under the app's external Downloads/FileA folder,
 * otherwise downloads it with DownloadManager and polls on a background thread, then hands off to
 * runAudio, which owns the single MediaPlayer that onStop releases. The update button validates
 * the form and calls updateUser.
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
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.velrevik.user.R;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.HideKeyboard;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

    Context context;
    SessionManager sessionManager;
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    AppCompatEditText etUserid, etFullName, etMobileNo, etEmail, etAddress, etPassword, etOwnRefferalCode;
    NestedScrollView nsvData;
    /**
     * Copied from the form on each update tap; updateUser reads these fields rather than the
     * views, so they must be set before it runs.
     */
    String name, email, address;
    String email_pattern = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
    /**
     * Created on the first play and kept across taps so that later taps pause and resume it; null
     * means no player has been built yet or onStop released it.
     */
    MediaPlayer mediaPlayer;
    /**
     * voice_url and voice_name come from getUserData; voice_file is the local path, empty until
     * the clip is found on disk or downloaded, and once it is set every later tap goes straight to
     * runAudio.
     */
    String voice_url = "", voice_name = "", voice_file = "";
    AppCompatImageView imgVoice;
    ProgressBar pbVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = MyProfileActivity.this;

        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        findViewById(R.id.imgBanner).setOnClickListener(v -> {
            new BannerAdsLoader(context, "genquiz");
        });

        imgVoice = findViewById(R.id.imgVoice);
        pbVoice = findViewById(R.id.pbVoice);
        imgVoice.setOnClickListener(v -> {
            // Swaps the button for a spinner while the lookup or download runs; every branch below
            // must restore it, either directly or through runAudio.
            imgVoice.setVisibility(View.GONE);
            pbVoice.setVisibility(View.VISIBLE);

            if (voice_file.equals("")) {
                // Scans the same folder the download writes into; listFiles returns null when the
                // folder doesn't exist yet, and that is treated as no match.
                String root_dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";
                File fs = new File(root_dir);
                File[] list_files = fs.listFiles();
                if (list_files != null) {
                    for (int i = 0; i < list_files.length; i++) {
                        if (list_files[i].getName().equals(voice_name)) { //if file exists...
                            voice_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA/" + list_files[i].getName();
                            break;
                        }
                    }
                }

                if (voice_file.equals("")) { //file not exists...
                    if (!voice_url.equals("")) { //if url exists...
                        String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";
                        File directory_file = new File(directory_name);
                        // DownloadManager writes into this folder, so it is created before the
                        // first download.
                        if (!directory_file.exists()) {
                            directory_file.mkdirs();
                        }

                        //Now Destination File Name...
                        File audio_file = new File(directory_name + "/" + voice_name);

                        //Now Download File...
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://app.example/" + voice_url));
                        // The download is kept out of the system downloads list and shows no
                        // notification.
                        request.setVisibleInDownloadsUi(false);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                        // Targets the Downloads/FileA path that the scan above reads, so a later
                        // tap or a new launch of this screen finds the file instead of downloading
                        // it again.
                        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());

                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        // The returned id is the only handle the polling thread has for finding
                        // this download's row.
                        long downloadId = downloadManager.enqueue(request);

                        // Polling runs off the main thread because it sleeps in a loop; UI changes
                        // are posted back with runOnUiThread.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                boolean downloading = true;
                                while (downloading) {
                                    DownloadManager.Query q = new DownloadManager.Query();
                                    q.setFilterById(downloadId);
                                    Cursor cursor = downloadManager.query(q);
                                    // A download that the system removed has no row left and counts as failed.
                                    int status = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        downloading = false;
                                        // voice_file is set on the polling thread before runAudio
                                        // is posted, so runAudio reads the finished path.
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
                                    // Each query opens a new cursor, so it is closed on every
                                    // pass. After a final status the loop still sleeps once more
                                    // before it exits.
                                    cursor.close();
                                    // Polls twice a second instead of spinning on the download service.
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };

                        // The tap itself only enqueues the download; pending and running states
                        // keep the loop polling, and the spinner stays until success or failure.
                        new Thread(runnable).start();
                    } else {
                        // With no URL from the profile there is nothing to fetch, so only the
                        // button comes back.
                        pbVoice.setVisibility(View.GONE);
                        imgVoice.setVisibility(View.VISIBLE);
                    }
                } else { //file exists...
                    runAudio();
                }
            } else {
                // A path found on an earlier tap skips both the lookup and the download.
                runAudio();
            }
        });

        nsvData = findViewById(R.id.nsvData);
        etUserid = findViewById(R.id.etUserid);
        etFullName = findViewById(R.id.etFullName);
        etMobileNo = findViewById(R.id.etMobileNo);
        etEmail = findViewById(R.id.etEmail);
        etAddress = findViewById(R.id.etAddress);
        etPassword = findViewById(R.id.etPassword);
        etOwnRefferalCode = findViewById(R.id.etOwnRefferalCode);

        getUserData();

        findViewById(R.id.btnUpdate).setOnClickListener(v -> {
            new HideKeyboard(MyProfileActivity.this);

            name = etFullName.getText().toString();
            email = etEmail.getText().toString();
            address = etAddress.getText().toString();

            // Name is required. Email is optional but must match email_pattern when given, and
            // address is never checked.
            if (!name.isEmpty()) {
                if (!email.isEmpty()) {
                    if (!email.matches(email_pattern)) {
                        etEmail.setError("Enter Valid Email ID");
                        etEmail.requestFocus();
                        return;
                    }
                }
                updateUser();
            } else {
                etFullName.setError("Enter Full Name");
                etFullName.requestFocus();
            }
        });

        findViewById(R.id.btnViewAccounts).setOnClickListener(v -> {
            Intent intent = new Intent(context, MyAccountsListActivity.class);
            intent.putExtra("type", "0");
            startActivity(intent);
        });
    }

    /**
     * Restores the button, then either toggles the existing player (playing becomes paused with
     * ic_audio, paused becomes playing with ic_audio_off) or builds a new one from voice_file. The
     * ic_audio_off icon is shown while sound plays.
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
                // voice_file must already be set by the caller; the same uri is captured by the
                // completion listener below.
                Uri uri = Uri.fromFile(new File(voice_file));

                mediaPlayer = new MediaPlayer();
                // On completion the player is stopped, reset and prepared again on the same file,
                // so it stays non-null in a ready, not-playing state and the next tap replays from
                // the start through start().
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
                            throw new RuntimeException(e);
                        }
                    }
                });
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
    protected void onStop() {
        super.onStop();

        // Leaving the screen tears the player down completely, so the next tap builds a new one;
        // voice_file is kept, so no new lookup or download is needed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Loads the profile with no request params; the progress dialog stays up until one of the
     * callbacks dismisses it.
     */
    private void getUserData() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/getUserData/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        // An empty voice_url leaves both voice fields empty, and the voice button
                        // then just restores itself.
                        if (!jsonObject.getString("voice_url").equals("")) {
                            voice_url = jsonObject.getString("voice_url");
                            // voice_name is the third slash-separated segment, so a/b/c.mp3 gives
                            // c.mp3; it serves as both the scan key and the downloaded file's
                            // name. A URL with fewer than three segments throws and lands in the
                            // catch below.
                            voice_name = voice_url.split("/")[2];
                        }

                        JSONObject jsonObject_user = jsonObject.getJSONObject("user");

                        // The ID is shown with a label prefix, so etUserid never holds the bare
                        // ID.
                        etUserid.setText("User ID - " + jsonObject_user.getString("id"));
                        etFullName.setText(jsonObject_user.getString("name"));
                        etMobileNo.setText(jsonObject_user.getString("mobile_no"));
                        etEmail.setText(jsonObject_user.getString("email"));
                        etAddress.setText(jsonObject_user.getString("address"));
                        // The stored password is never shown; the masked field only marks that one is set.
                        etPassword.setText("********");
                        etOwnRefferalCode.setText(jsonObject_user.getString("ownreferal"));

                        // Keeps the name stored in the session in step with the server.
                        sessionManager.updateUserDetails(jsonObject_user.getString("name"));

                        // The form stays hidden until a complete response has filled it.
                        nsvData.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        // Any result other than 1 ends the session.
                        sessionManager.logoutUser();
                    }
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
     * Sends only name, email and address; mobile number, password and referral code are only shown
     * on this screen. The email may be empty.
     */
    private void updateUser() {
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("status", "profile");
        params.put("name", name);
        params.put("email", email);
        params.put("address", address);
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/editProfile/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        // The session name is changed only after the server confirms, and it uses
                        // the value copied at tap time.
                        sessionManager.updateUserDetails(name);
                        displayMessage.displaySnackBarLong(rlRoot, "Successfully Updated Profile.");
                    } else {
                        displayMessage.displaySnackBarLong(rlRoot, "Some issue found. Please try again.");
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
