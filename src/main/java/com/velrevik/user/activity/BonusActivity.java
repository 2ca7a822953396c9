/*
 * Shows a bonus page built from a single server reply. getBonusList, started at the end of
 * onCreate, renders the reply's HTML content in wvDetail, fills rvStatement with statement rows
 * and stores the optional voice clip path. The voice button then plays that clip. On the first tap
 * it looks for a copy already saved under the app's external Downloads/FileA folder. Otherwise it
 * queues a DownloadManager download, which a background thread polls before handing over to
 * runAudio on the UI thread. voice_url, voice_name and voice_file carry state from the reply to
 * the button, and runAudio and onStop share mediaPlayer.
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
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.R;
import com.velrevik.user.adapter.StatementAdapter;
import com.velrevik.user.model.StatementModel;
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
import org.json.JSONObject;

public class BonusActivity extends AppCompatActivity {

    Context context;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;
    RelativeLayout rlRoot;
    WebView wvDetail;
    RecyclerView rvStatement;
    /**
     * Statement rows built by getBonusList; the same list object is handed to StatementAdapter,
     * and it is filled only once because getBonusList runs only from onCreate.
     */
    ArrayList statementList;

    /**
     * HTML prefix that stretches images to the WebView width and sets justified 15px black body
     * text; getBonusList puts the server's "content" between it and close_tag.
     */
    String open_tag_regular = "<html><head><style type=\"text/css\">img{display: inline;height: auto !important;width: 100%;max-width: 100%;}body{color: #000000; text-align: justify; line-height:20px; font-size:15px;}</style></head><body>";
    String close_tag = "</body></html>";
    /**
     * voice_url is the clip path relative to the server root, voice_name is its third "/" segment
     * used as the local file name, and voice_file is the full local path, empty until the clip is
     * found on disk or downloaded; for "media/voice/intro.mp3", voice_name is "intro.mp3".
     */
    String voice_url = "", voice_name = "", voice_file = "";

    AppCompatImageView imgVoice;
    ProgressBar pbVoice;
    /**
     * Null until runAudio first builds it; onStop and the IOException branch of runAudio release
     * it and set it back to null.
     */
    MediaPlayer mediaPlayer;

    /**
     * Sets up the toolbar and helpers, wires the voice button, gives rvStatement a vertical
     * LinearLayoutManager, and calls getBonusList last so every view it writes to has already been
     * looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bonus");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = BonusActivity.this;
        progressDialog = CustomProgressDialog.getProgressDialog(BonusActivity.this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();
        rlRoot = findViewById(R.id.rlRoot);

        imgVoice = findViewById(R.id.imgVoice);
        pbVoice = findViewById(R.id.pbVoice);
        imgVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden while the clip is located or downloaded; runAudio, a
                // failed download or a missing voice_url shows it again.
                imgVoice.setVisibility(View.GONE);
                pbVoice.setVisibility(View.VISIBLE);
                // An empty voice_file means the clip has not been located yet; once it is set,
                // taps go straight to runAudio, which pauses or resumes.
                if(voice_file.equals("")) {
                    // listFiles returns null when FileA does not exist yet, which the null check
                    // below covers on a first run; a match needs the exact file name.
                    final File directory_get = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "FileA");
                    File[] allFiles = directory_get.listFiles();
                    if (allFiles != null) {
                        for (int i = 0; i < allFiles.length; i++) {
                            if (allFiles[i].getName().equals(voice_name)) {
                                voice_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +
                                        "/FileA/" + allFiles[i].getName();
                                break;
                            }
                        }
                    }
                    // There is still no local file, so the clip is downloaded if the reply gave a
                    // path; otherwise the button is given back.
                    if (voice_file.equals("")) {
                        if (!voice_url.equals("")) {
                            final String directory_name = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "FileA";
                            final File directory = new File(directory_name);
                            // The folder is created before the download is queued so that its
                            // destination folder exists.
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            final File audio_file = new File(directory_name + "/" + voice_name);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://app.example/" + voice_url));
                            request.setVisibleInDownloadsUi(false);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                            // Saves to Downloads/FileA/voice_name under the app's external files
                            // folder, the same path built in directory_name, so the voice_file set
                            // on success points at the downloaded file.
                            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS + "/FileA",
                                    audio_file.getName());
                            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            // The polling thread filters on the returned id, so it reads only this
                            // download's status.
                            final long downloadId = downloadManager.enqueue(request);
                            // Poll the download until it finishes, then play the file on the UI thread
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean downloading = true;
                                    // The loop exits when the status reads STATUS_SUCCESSFUL or
                                    // STATUS_FAILED. Each pass opens and closes its own cursor.
                                    while (downloading) {
                                        DownloadManager.Query query = new DownloadManager.Query();
                                        query.setFilterById(downloadId);
                                        Cursor cursor = downloadManager.query(query);
                                        // A download that the system removed has no row left and counts as failed.
                                        int downloadStatus = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : DownloadManager.STATUS_FAILED;
                                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                                            downloading = false;
                                            // voice_file is set before runAudio is posted, so
                                            // runAudio opens the new file and later taps find it
                                            // without another download.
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
                            // No voice_url came in the reply, so there is nothing to play; the
                            // button reappears with no message.
                            pbVoice.setVisibility(View.GONE);
                            imgVoice.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // A saved copy was found, so it plays without a download.
                        runAudio();
                    }
                }else {
                    runAudio();
                }
            }
        });
        wvDetail = findViewById(R.id.wvDetail);
        rvStatement = findViewById(R.id.rvStatement);
        rvStatement.setLayoutManager(new LinearLayoutManager(context));
        rvStatement.setNestedScrollingEnabled(false);
        statementList = new ArrayList<>();
        getBonusList();
    }

    /**
     * Hides the progress bar and shows the button first, since every tap path reaches here with
     * pbVoice showing. With a player already present it toggles: it pauses and shows ic_audio, or
     * resumes and shows ic_audio_off. Otherwise it builds a player on voice_file, prepares it
     * synchronously and starts it.
     */
    private void runAudio() {
        pbVoice.setVisibility(View.GONE);
        imgVoice.setVisibility(View.VISIBLE);

        try {
            if(mediaPlayer != null){
                if(mediaPlayer.isPlaying()){
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio));
                    mediaPlayer.pause();
                }else {
                    imgVoice.setImageDrawable(getDrawable(R.drawable.ic_audio_off));
                    mediaPlayer.start();
                }
            }else {

                final Uri uri = Uri.fromFile(new File(voice_file));
                mediaPlayer = new MediaPlayer();
                // When the clip ends, the player is reset and prepared again on the same file.
                // mediaPlayer stays non-null, so the next tap goes to the toggle branch, where
                // start() plays from the beginning.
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
                            throw  new RuntimeException(e);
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

    /**
     * Stopping, resetting and releasing the player frees it whenever the activity leaves the
     * screen; voice_file stays set, so the next tap builds a new player from the saved file
     * without downloading again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Requests the bonus data with no parameters. On success it reads voice_url, wraps and renders
     * content, then parses each entry of "statements". The progress dialog shown here is dismissed
     * in both callbacks.
     */
    private void getBonusList(){
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        VolleyApi volleyApi = new VolleyApi(context, "https://app.example/onlinegamesnew40/myBonus/", params, new VolleyResultListner() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An empty voice_url leaves all three voice fields empty, which makes the
                    // button restore itself without playing. A path with fewer than three segments
                    // throws here, before the content is rendered, and lands in the catch.
                    if(!jsonObject.getString("voice_url").equals("")) {
                        voice_url = jsonObject.getString("voice_url");
                        voice_name = voice_url.split("/")[2];
                    }
                    String description1 = open_tag_regular + jsonObject.getString("content") + close_tag;
                    // A null base URL loads the wrapped HTML as plain data with the given type and
                    // encoding.
                    wvDetail.loadDataWithBaseURL(null, description1, "text/html", "utf-8", null);
                    JSONArray jsonArrayStatement = jsonObject.getJSONArray("statements");
                    for(int i=0;i<jsonArrayStatement.length();i++){
                        JSONObject jsonObjectStatement = jsonArrayStatement.getJSONObject(i);

                        // Turns the 24-hour server time into a day-first date and a 12-hour time
                        // with AM/PM; "09:30:00" gives "09:30 AM", "12:30:00" gives "12:30 PM".
                        SimpleDateFormat sdfinput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputdate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat sdfoutputtime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                        // A missing key or unparsable date ends the loop in the catch, which
                        // says so. Rows already added stay in statementList, but no adapter is set.
                        Date inputDate = sdfinput.parse(jsonObjectStatement.getString("date"));
                        String date = sdfoutputdate.format(inputDate);
                        String time = sdfoutputtime.format(inputDate);


                        StatementModel statementModel = new StatementModel(jsonObjectStatement.getString("id"),
                                jsonObjectStatement.getString("amount"),
                                jsonObjectStatement.getString("reason"),
                                jsonObjectStatement.getString("statement_status"),
                                jsonObjectStatement.getString("statement_reason"),
                                date,
                                time,
                                jsonObjectStatement.getString("type"),
                                jsonObjectStatement.getString("payment_type"),
                                jsonObjectStatement.getString("acc_number")
                        );
                        statementList.add(statementModel);
                    }
                    // With no statements the RecyclerView keeps no adapter and shows nothing.
                    if(statementList.size() > 0){
                        StatementAdapter sa = new StatementAdapter(context);
                        sa.statementList = statementList;
                        rvStatement.setAdapter(sa);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                }
                // This runs after a full parse and after the catch, so the dialog closes after a
                // bad reply too.
                progressDialog.dismiss();
            }
            @Override
            public void Error(String error) {
                // Network or server errors from VolleyApi are shown as the text it passes in.
                progressDialog.dismiss();
                displayMessage.displaySnackBarLong(rlRoot, error);
            }
        });
        volleyApi.getResponse();
    }

    /**
     * The toolbar's up arrow behaves like the back button; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
