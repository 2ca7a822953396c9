/*
 * Refer-and-earn screen: it shows the user's referral code with a share action, three info texts,
 * a list of contacts kept in a local database, and a voice clip fetched on demand. getReferInfo
 * loads the texts, the clip path and the contacts; a non-empty contact list replaces the stored
 * rows, and the adapter is then built from the database. The voice button first looks for the clip
 * in the app's external Downloads/FileA folder, otherwise queues a DownloadManager request and
 * polls it on a background thread, then calls runAudio on the UI thread. runAudio toggles one
 * shared MediaPlayer between playing and paused, and onStop releases it. saveShareDone, called
 * with a list position, marks that contact as shared in the database and on the server.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.WorksetuAdapter;
import com.velrevik.user.model.WorksetuModel;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DatabaseNumber;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferEarnActivity extends AppCompatActivity {

    Context context;

    AppCompatTextView txtInfo1, txtInfo2, txtInfo3;
    AppCompatImageView imgVoice;
    ProgressBar pbVoice;
    AppCompatTextView txtReferalCode;
    String referal;

    RecyclerView rvWorksetu;
    ArrayList worksetuList;
    WorksetuAdapter worksetuAdapter;
    ProgressDialog progressDialog;
    DatabaseNumber database;

    String info1;
    String info2;
    String info3;

    /**
     * Share message handed to the contact adapter together with the referral code.
     */
    String refer_msg_worksetu = "";

    /**
     * voice_url is the server-relative clip path, voice_name is the file name taken from it, and
     * voice_file is the local path once found or downloaded. An empty string means the value is
     * not known yet.
     */
    String voice_url = "";
    String voice_name = "";
    String voice_file = "";

    /**
     * Null until the first play, and again after onStop or after a clip fails to load.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refer_earn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Refer & Earn");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = ReferEarnActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(ReferEarnActivity.this);
        database = new DatabaseNumber(context);

        imgVoice = findViewById(R.id.imgVoice);
        pbVoice = findViewById(R.id.pbVoice);
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is swapped for a spinner until runAudio, a failed download or a
                // missing voice_url swaps them back.
                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);
                // Once voice_file is set, every later tap goes straight to runAudio, which toggles
                // playback.
                if(voice_file.equals("")) {
                    // Scanning the folder for a file named voice_name finds a clip saved in an
                    // earlier session without downloading it again. listFiles gives null when the
                    // folder does not exist, which the null check covers.
                    File directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA");
                    File[] files = directory.listFiles();
                    if (null != files) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].getName().equals(voice_name)) {
                                voice_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA" + "/" + files[i].getName();
                                break;
                            }
                        }
                    }
                    if (voice_file.equals("")) {
                        // An empty voice_url means getReferInfo has not supplied a clip yet, so
                        // the spinner is swapped back and nothing plays.
                        if(!voice_url.equals("")) {
                            String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/FileA";

                            File directory_file = new File(directory_name);
                            if (!directory_file.exists()) {
                                directory_file.mkdirs();
                            }

                            File audio_file = new File(directory_name + "/" + voice_name);

                            // voice_url is relative and is appended to the base host.
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://gamehub.example/" + voice_url));
                            request.setVisibleInDownloadsUi(false);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                            // This destination is the same folder as directory_name, so the
                            // success path can build voice_file from directory_name and voice_name
                            // without asking the download service for the path.
                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA", audio_file.getName());

                            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            long downloadId = manager.enqueue(request);

                            // Poll the download until it succeeds, then play it on the UI thread
                            Runnable downloadTask = new Runnable() {
                                @Override
                                public void run() {
                                    boolean downloading = true;

                                    // The loop ends only on success or failure; pending, running
                                    // and paused states keep it polling.
                                    while (downloading) {
                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);

                                        Cursor cursor = manager.query(q);
                                        // A download that the system removed has no row left and counts as failed.
                                        int downloadStatus = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;

                                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                            // voice_file is set on this background thread before
                                            // runAudio is posted, so runAudio reads the downloaded
                                            // path.
                                            voice_file = directory_name + "/" + voice_name;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    runAudio();
                                                }
                                            });
                                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                                            // A failed download ends the polling and gives the button back.
                                            downloading = false;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pbVoice.setVisibility(View.GONE);
                                                    imgVoice.setVisibility(View.VISIBLE);
                                                    new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), "Some issue found. Please try again.");
                                                }
                                            });
                                        }
                                        // The cursor is closed on every pass, including the last
                                        // one.
                                        cursor.close();
                                        // Polls twice a second instead of spinning on the download service.
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            // An interrupt is only printed, and polling carries
                                            // on.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };

                            Thread t = new Thread(downloadTask);
                            t.start();
                        } else {
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    }else{
                        runAudio();
                    }
                }else{
                    runAudio();
                }
            }
        });

        txtInfo1 = findViewById(R.id.txtInfo1);
        txtInfo2 = findViewById(R.id.txtInfo2);
        txtInfo3 = findViewById(R.id.txtInfo3);

        txtReferalCode = findViewById(R.id.txtReferalCode);

        SessionManager session = new SessionManager(context);
        HashMap<String, String> user = session.getUserDetails();
        // The code saved in the session under "ownreferal" is shown, put in the share text and
        // handed to the contact adapter.
        referal = user.get("ownreferal");

        txtReferalCode.setText(referal);

        rvWorksetu = findViewById(R.id.rvWorksetu);
        worksetuList = new ArrayList();

        getReferInfo();

        txtReferalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The referral code is appended to the message that the send intent carries.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Install Game Hub from here https://gamehub.example/ and register with my referal code - "+referal);
                startActivity(sendIntent);
            }
        });

        findViewById(R.id.btnReferredUsers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ReferredUsersActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Always swaps the spinner back to the button first. With an existing player it toggles pause
     * and start and swaps the icon: ic_audio means stopped or paused, ic_audio_off means playing.
     * Otherwise it builds a player from the local file, prepares it synchronously and starts it.
     */
    private void runAudio() {
        final Uri uri;

        pbVoice.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);

        try {
            final File file = new File(voice_file);
            uri = Uri.fromFile(file);

            if(mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio));
                    mediaPlayer.pause();
                } else {
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            }else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After playback ends the player is reset and prepared again on the same
                        // uri, so the next tap's start replays from the beginning without building
                        // a new player.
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
                mediaPlayer.setDataSource(getApplicationContext(), uri);
                mediaPlayer.prepare();
                imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio_off));
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // A clip that can't be read is reported, and the next tap builds a new player.
            mediaPlayer.release();
            mediaPlayer = null;
            new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), "Some issue found. Please try again.");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released when the screen stops, but voice_file stays set, so the next tap
        // builds a fresh player from the cached file.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void getReferInfo() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // When no contacts are stored, an empty cdate is sent; otherwise the date saved with the
        // stored rows is sent.
        if(database.getWorksetu().size() == 0) {
            params.put("cdate", "");
        }else{
            params.put("cdate", database.getWorksetuDate());
        }
        new VolleyApi(context, "https://gamehub.example/onlinegamesnew40/getReferInfo/", params, new VolleyResultListner(){
            @Override
            public void Success(String response){
                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);

                    if(!jsonObjectResponse.getString("voice_url").equals("")) {
                        voice_url = jsonObjectResponse.getString("voice_url");
                        // The name is the third "/"-separated part of the path; for example
                        // "uploads/voice/clip.mp3" gives "clip.mp3". A path with fewer parts
                        // throws, and the catch below skips the rest of this response.
                        voice_name = "" + voice_url.split("/")[2];
                    }
                    info1 = jsonObjectResponse.getString("info1");
                    info2 = jsonObjectResponse.getString("info2");
                    info3 = jsonObjectResponse.getString("info3");
                    refer_msg_worksetu = jsonObjectResponse.getString("refer_msg_worksetu");

                    txtInfo1.setText(info1);
                    txtInfo2.setText(info2);
                    txtInfo3.setText(info3);

                    JSONArray jsonArrayWorksetu = jsonObjectResponse.getJSONArray("worksetu");
                    // An empty array keeps the stored rows. A non-empty one replaces all of them,
                    // and each new row is stamped with the response's top-level cdate.
                    if(jsonArrayWorksetu.length() > 0){
                        database.deleteWorksetu();
                        for (int i = 0; i < jsonArrayWorksetu.length(); i++) {
                            JSONObject jsonObjectWorksetu = jsonArrayWorksetu.getJSONObject(i);
                            database.insertWorksetu(jsonObjectWorksetu.getString("id"), jsonObjectResponse.getString("cdate"), jsonObjectWorksetu.getString("name"), jsonObjectWorksetu.getString("number"));
                        }
                    }

                    // The list always comes from the database, so stored rows still show when the
                    // server sends no new ones.
                    worksetuList = database.getWorksetu();
                    worksetuAdapter = new WorksetuAdapter(context, refer_msg_worksetu, referal);
                    worksetuAdapter.worksetuList = worksetuList;
                    rvWorksetu.setAdapter(worksetuAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the dialog is dismissed even when parsing
                // fails.
                progressDialog.dismiss();
            }

            @Override
            public void Error(String error){
                progressDialog.dismiss();
                new DisplayMessage().displaySnackBarLong(findViewById(R.id.rlRoot), error);
            }
        }).getResponse();
    }

    /**
     * pos indexes worksetuList as it was last read from the database in getReferInfo. The local
     * row is updated before the server call and does not depend on it, and both callbacks are
     * empty, so a server error leaves the local change in place without notice.
     */
    public void saveShareDone(int pos){
        WorksetuModel worksetuModel = (WorksetuModel) worksetuList.get(pos);
        String cid = worksetuModel.getId();

        database.updateWorksetu(cid);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", cid);
        new VolleyApi(context, "https://gamehub.example/onlinegamesnew40/saveWorksetuShare/", params, new VolleyResultListner(){
            @Override
            public void Success(String response){

            }

            @Override
            public void Error(String error){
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
