/*
 * Shows an enquiry page that fetches its content from the server as soon as it is created. The
 * returned HTML is wrapped in a fixed style header and shown in a web view, and the returned
 * contact number is shown on a tappable text view. Tapping the number opens a conversation in the
 * external chat app when its package is installed, and shows a toast when it is not. The network
 * callback and the click handler share only contact_no, which keeps its empty default until a
 * response sets it.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.velrevik.user.R;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryActivity extends AppCompatActivity {

    Context context;

    ProgressDialog progressDialog;
    SessionManager sessionManager;
    DisplayMessage displayMessage;

    RelativeLayout rlRoot;
    AppCompatTextView txtWhatsapp;
    WebView wvData;

    /**
     * Set from the response in getData and read when the chat identifier is built. It keeps its
     * initial value if the request fails or the JSON has no contact_no key.
     */
    String contact_no = "";

    /**
     * Put in front of the server content so images scale to the view width and body text is
     * justified at 15px. close_tag then closes the document.
     */
    String open_tag_regular = "<html><head><style type=\"text/css\">img{display: inline;height: auto !important;width: 100%;max-width: 100%;}body{color: #000000; text-align: justify; line-height:20px; font-size:15px;}</style></head><body>";
    String close_tag = "</body></html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Enquiry Form");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;

        // Must exist before getData runs, because getData shows this dialog straight away.
        progressDialog = CustomProgressDialog.getProgressDialog(this);
        sessionManager = new SessionManager(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);
        txtWhatsapp = findViewById(R.id.txtWhatsapp);
        wvData = findViewById(R.id.wvData);

        // Called after the views are bound, because the success callback writes into txtWhatsapp
        // and wvData.
        getData();

        txtWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package check runs on every tap, so installing or removing the app while
                // this screen is open is picked up.
                if (whatsappInstalledOrNot()) {
                    Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    // The jid is "91" plus contact_no with its separators removed, followed by the
                    // fixed suffix. For example, a contact_no of "12345-67890" becomes
                    // 911234567890 before the suffix.
                    sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("91" + contact_no) + "@s.whatsapp.net");//phone number without "+" prefix
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(context, "Whatsapp is not installed. Please install whatsapp", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends an empty parameter map. contact_no is read before content, so if content is missing
     * the number is still set and shown but the web view stays empty. If contact_no itself is
     * missing, nothing changes. The dialog is dismissed on both success and error.
     */
    private void getData() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        new VolleyApi(context, "https://service.example/onlinegamesnew40/getEnquiryDetail/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    contact_no = jsonObject.getString("contact_no");
                    txtWhatsapp.setText(contact_no);
                    txtWhatsapp.setVisibility(View.VISIBLE);
                    String description = open_tag_regular + jsonObject.getString("content") + close_tag;
                    // A null base URL loads the HTML without an origin, and the last null is the
                    // history URL.
                    wvData.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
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
     * Returns true only when the package manager finds the package. NameNotFoundException is the
     * only exception handled, and it gives false.
     */
    private boolean whatsappInstalledOrNot() {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button, and the event is still passed on to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
