/*
 * Runs the home screen: a navigation drawer whose items are enabled or hidden by login state,
 * balance lines read from the session, a results list, a scrolling marquee text, an auto-advancing
 * image slider with page dots, and an image popup shown only on arrival from the splash screen.
 * onCreate wires the views and listeners, then calls getHomeData. Its one network response fills
 * the local number table when that table is empty and stores the amounts in SessionManager. It
 * then drives setBalance, the results adapter, homeSlider and showDialogPopupImage, in that order.
 * onRestart re-applies menu state and balances from the session without a new request. The
 * slider's Handler, Runnable and Timer are shared fields that startSwipe sets and stopSwipe and
 * onDestroy tear down.
 */
package com.velrevik.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.navigation.NavigationView;
import com.velrevik.user.R;
import com.velrevik.user.adapter.ResultsAdapter;
import com.velrevik.user.adapter.SliderAdapter;
import com.velrevik.user.model.ResultsModel;
import com.velrevik.user.model.SliderModel;
import com.velrevik.user.utils.BannerAdsLoader;
import com.velrevik.user.utils.CustomProgressDialog;
import com.velrevik.user.utils.DatabaseNumber;
import com.velrevik.user.utils.DisplayMessage;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;
import com.velrevik.user.utils.WrapContentDraweeView;
import com.velrevik.user.utils.WrapContentViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    Context context;
    ProgressDialog progressDialog;
    RelativeLayout rlRoot;
    RecyclerView rvResults;
    RecyclerView.LayoutManager layoutManagerResults;
    /**
     * Raw list of ResultsModel items that getHomeData appends to and hands to the results adapter.
     */
    ArrayList resultsList;
    WebView wvText;
    AlertDialog dialogPopup;

    //Home Slider
    WrapContentViewPager pager_slider;
    LinearLayout sliderCountDots;
    /**
     * sliderList feeds the pager and sets the wrap-around point of the auto swipe; popupList only
     * ever has its first entry shown.
     */
    ArrayList sliderList, popupList;

    SessionManager sessionManager;
    DisplayMessage displayMessage;

    DatabaseNumber databaseNumber;
    /**
     * Read once in onCreate. It decides both whether the request asks for numbers and whether the
     * response's "numbers" array is inserted, so both checks see the same value.
     */
    boolean isEmptyTable;
    /**
     * Stays empty until the home data arrives; a WhatsApp tap before that sends only the "91"
     * prefix.
     */
    String contact_no = "";
    AppCompatTextView txtWalletBalance, txtWinAmount, txtCommission, txtWhatsapp;
    /**
     * True only when the launching intent carries "from" equal to "splash"; cleared once the popup
     * is shown.
     */
    boolean from_splash = false;
    SwitchCompat switchSettingNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before any Drawee view, such as the popup's
        // WrapContentDraweeView, is created.
        Fresco.initialize(HomeActivity.this);
        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("KALYAN NIGHT");
        getSupportActionBar().setSubtitle("www.app-host.example");

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Syncing after the listener is attached makes the toolbar icon match the drawer's current
        // open or closed state.
        drawerToggle.syncState();

        navigationView = findViewById(R.id.navigationView);
        // The header is inflated at runtime, so its version text must be looked up inside
        // viewHeader rather than through the activity.
        View viewHeader = navigationView.inflateHeaderView(R.layout.layout_nav_header);
        navigationView.setNavigationItemSelectedListener(this);

        //Header Layout

        try {
            // If the package lookup fails, the catch below leaves the header's version text as the
            // layout default.
            String current_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            AppCompatTextView txtVersion = viewHeader.findViewById(R.id.txtVersion);
            txtVersion.setText("Version " + current_version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        context = this;
        progressDialog = CustomProgressDialog.getProgressDialog(HomeActivity.this);
        // setNavigationItems below reads login state from this session, so the session has to
        // exist before that call.
        sessionManager = new SessionManager(context);
        databaseNumber = new DatabaseNumber(context);
        displayMessage = new DisplayMessage();

        rlRoot = findViewById(R.id.rlRoot);

        setNavigationItems();

        findViewById(R.id.imgBanner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader is not stored; each tap builds a new one with its own tag string.
                BannerAdsLoader bannerAdsLoader = new BannerAdsLoader(context, "iplquiz");
            }
        });
        findViewById(R.id.imgBanner2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdsLoader bannerAdsLoader = new BannerAdsLoader(context, "cricquiz");
            }
        });

        //switchSettingNotif

        final MenuItem checkable_menu = navigationView.getMenu().findItem(R.id.nav_setting_notif);
        // The switch sits inside the menu item's action view, so it is found through getActionView
        // rather than the activity's findViewById.
        switchSettingNotif = (SwitchCompat) checkable_menu.getActionView().findViewById(R.id.switchSettingNotif);

        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write back to the session.
        if (sessionManager.getSettingNotif()) {
            switchSettingNotif.setChecked(true);
        } else {
            switchSettingNotif.setChecked(false);
        }

        switchSettingNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is persisted at once, with no confirm step.
                sessionManager.updateSettingNotif(isChecked);
            }
        });


        // slider, popup and results

        sliderList = new ArrayList();
        popupList = new ArrayList();
        resultsList = new ArrayList();

        rvResults = findViewById(R.id.rvResults);
        // The results list takes no nested scroll events of its own.
        rvResults.setNestedScrollingEnabled(false);

        layoutManagerResults = new LinearLayoutManager(context);
        rvResults.setLayoutManager(layoutManagerResults);

        txtWhatsapp = findViewById(R.id.txtWhatsapp);
        wvText = findViewById(R.id.wvText);

        txtWalletBalance = findViewById(R.id.txtWalletBalance);
        txtWinAmount = findViewById(R.id.txtWinAmount);
        txtCommission = findViewById(R.id.txtCommission);

        isEmptyTable = databaseNumber.isEmptyTable();

        if (getIntent().hasExtra("from")) {
            // The hasExtra check above keeps equals from running when no "from" extra was passed.
            if (getIntent().getStringExtra("from").equals("splash")) {
                from_splash = true;
            }
        }

        txtWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent below names an explicit component, so the package is checked first
                // and a toast is shown instead when it is missing.
                if (whatsappInstalledOrNot()) {

                    Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));

                    String smsNumber = "91" + contact_no;
                    smsNumber = PhoneNumberUtils.stripSeparators(smsNumber);
                    sendIntent.putExtra("jid", smsNumber + "@s.whatsapp.net");
                    startActivity(sendIntent);
                } else
                    Toast.makeText(context, "Whatsapp is not installed. Please install whatsapp", Toast.LENGTH_SHORT).show();
            }
        });

        getHomeData();
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException.
     */
    private boolean whatsappInstalledOrNot() {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Called from onCreate and onRestart, so a login or logout done in another screen shows up
     * when the user comes back here.
     */
    private void setNavigationItems() {

        //setNavigation Items
        Menu nav_Menu = navigationView.getMenu();

        MenuItem menuItemUtr = nav_Menu.findItem(R.id.nav_wallet_utr);
        // The UTR item's current title is wrapped in a span so it takes the NavTitle text style.
        SpannableString s_utr = new SpannableString(menuItemUtr.getTitle());
        s_utr.setSpan(new TextAppearanceSpan(this, R.style.NavTitle), 0, s_utr.length(), 0);
        menuItemUtr.setTitle(s_utr);

        // When logged out, login is shown and logout hidden, account items stay visible but
        // disabled, and the bonus and notification-setting items are hidden.
        if (!sessionManager.isLoggedIn()) {
            nav_Menu.findItem(R.id.nav_logout).setVisible(false);
            nav_Menu.findItem(R.id.nav_login).setVisible(true);
            nav_Menu.findItem(R.id.nav_myprofile).setEnabled(false);
            nav_Menu.findItem(R.id.nav_changepassword).setEnabled(false);
            nav_Menu.findItem(R.id.nav_bonus).setVisible(false);
            nav_Menu.findItem(R.id.nav_wallet).setEnabled(false);
            nav_Menu.findItem(R.id.nav_playgame).setEnabled(false);
            nav_Menu.findItem(R.id.nav_mybiddings).setEnabled(false);
            nav_Menu.findItem(R.id.nav_withdrawalamount).setEnabled(false);
            nav_Menu.findItem(R.id.nav_oldrecords).setEnabled(false);
            nav_Menu.findItem(R.id.nav_mywins).setEnabled(false);
            nav_Menu.findItem(R.id.nav_statement).setEnabled(false);
            nav_Menu.findItem(R.id.nav_commission).setEnabled(false);
            nav_Menu.findItem(R.id.nav_inviteandearn).setEnabled(false);
            nav_Menu.findItem(R.id.nav_rates).setEnabled(false);
            nav_Menu.findItem(R.id.nav_enquiry).setEnabled(false);
            nav_Menu.findItem(R.id.nav_videos).setEnabled(false);
            nav_Menu.findItem(R.id.nav_notifications).setEnabled(false);
            nav_Menu.findItem(R.id.nav_setting_notif).setVisible(false);
            nav_Menu.findItem(R.id.nav_wallet_utr).setEnabled(false);
        } else {
            nav_Menu.findItem(R.id.nav_login).setVisible(false);
            nav_Menu.findItem(R.id.nav_logout).setVisible(true);
            nav_Menu.findItem(R.id.nav_myprofile).setEnabled(true);
            nav_Menu.findItem(R.id.nav_changepassword).setEnabled(true);
            // Bonus is shown only when both usertype and userverify are "1"; any other value hides
            // it.
            if (sessionManager.getUserDetails().get("usertype").equals("1") && sessionManager.getUserDetails().get("userverify").equals("1")) {
                nav_Menu.findItem(R.id.nav_bonus).setVisible(true);
            } else {
                nav_Menu.findItem(R.id.nav_bonus).setVisible(false);
            }
            nav_Menu.findItem(R.id.nav_wallet).setEnabled(true);
            nav_Menu.findItem(R.id.nav_playgame).setEnabled(true);
            nav_Menu.findItem(R.id.nav_mybiddings).setEnabled(true);
            nav_Menu.findItem(R.id.nav_withdrawalamount).setEnabled(true);
            nav_Menu.findItem(R.id.nav_oldrecords).setEnabled(true);
            nav_Menu.findItem(R.id.nav_mywins).setEnabled(true);
            nav_Menu.findItem(R.id.nav_statement).setEnabled(true);
            nav_Menu.findItem(R.id.nav_commission).setEnabled(true);
            nav_Menu.findItem(R.id.nav_inviteandearn).setEnabled(true);
            nav_Menu.findItem(R.id.nav_rates).setEnabled(true);
            nav_Menu.findItem(R.id.nav_enquiry).setEnabled(true);
            nav_Menu.findItem(R.id.nav_videos).setEnabled(true);
            nav_Menu.findItem(R.id.nav_notifications).setEnabled(true);
            nav_Menu.findItem(R.id.nav_setting_notif).setVisible(true);
            nav_Menu.findItem(R.id.nav_wallet_utr).setEnabled(true);
        }
    }

    /**
     * Maps each drawer item to its screen and shows a confirm dialog for logout. The
     * commission-withdrawal item is routed here, but its visibility is set in getHomeData. Every
     * branch ends by closing the drawer and returning true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent intent;

        if (id == R.id.nav_login) {
            intent = new Intent(context, RegisterActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_myprofile) {
            intent = new Intent(context, MyProfileActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_changepassword) {
            Intent intentOrders = new Intent(context, ChangePasswordActivity.class);
            startActivity(intentOrders);
        } else if (id == R.id.nav_playgame) {
            intent = new Intent(context, GameListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_bonus) {
            intent = new Intent(context, BonusActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_wallet) {
            intent = new Intent(context, WalletNewActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_wallet_utr) {
            intent = new Intent(context, WalletUtrNumberActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_withdrawalamount) {
            intent = new Intent(context, WithdrawalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_withdrawalcomamount) {
            intent = new Intent(context, WithdrawalComNewActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_mybiddings) {
            intent = new Intent(context, MyBiddingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_statement) {
            intent = new Intent(context, StatementActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_commission) {
            intent = new Intent(context, CommissionActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_inviteandearn) {
            intent = new Intent(context, ReferEarnActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_mywins) {
            intent = new Intent(context, MyWinsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_oldrecords) {
            intent = new Intent(context, OldRecordsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_rates) {
            intent = new Intent(context, RatesActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_enquiry) {
            intent = new Intent(context, EnquiryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_videos) {
            intent = new Intent(context, VideosActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_notifications) {
            intent = new Intent(context, NotificationActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("LOGOUT");
            builder.setMessage("Are you really want to logout");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // The dialog is cancelled first, and logoutUser then does the actual logout.
                    sessionManager.logoutUser();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

        // Runs for every item, including logout, whose confirm dialog stays open after the drawer
        // closes.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Coming back from another screen refreshes the menu and balances only from the session; no
     * request is sent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setNavigationItems();
        setBalance();
    }

    /**
     * Sends one request for home data and handles the whole response in Success, with each step
     * depending on the JSON keys read before it.
     */
    private void getHomeData() {

        // Dismissed in both Success, after its try/catch, and Error, so the dialog closes whether
        // parsing works or not.
        progressDialog.show();

        HashMap<String, String> params = new HashMap<>();

        if (isEmptyTable) {
            // The numbers are requested only while the local table is empty, and the response's
            // "numbers" array is read under the same flag.
            params.put("getNumber", "1");
        }

        params.put("getSlider", "1");

        VolleyApi volleyApi = new VolleyApi(context, "https://app-host.example/onlinegamesnew40/getHomeData/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (isEmptyTable) {
                        databaseNumber.insertNumbers(jsonObject.getJSONArray("numbers"));
                    }

                    // The session is written first because setBalance reads its amounts back from
                    // the session, not from this JSON.
                    sessionManager.updateUserAmount(
                            jsonObject.getString("wallet"),
                            jsonObject.getString("commission"),
                            jsonObject.getString("win_amount"));

                    setBalance();

                    // Commission-withdrawal visibility is set here, not in setNavigationItems. It
                    // is hidden when logged out, hidden when isBlockComWithdraw is "1", and shown
                    // otherwise.
                    Menu nav_Menu = navigationView.getMenu();
                    if (!sessionManager.isLoggedIn()) {
                        nav_Menu.findItem(R.id.nav_withdrawalcomamount).setVisible(false);
                    } else {
                        if(jsonObject.getString("isBlockComWithdraw").equals("1")){
                            nav_Menu.findItem(R.id.nav_withdrawalcomamount).setVisible(false);
                        }else{
                            nav_Menu.findItem(R.id.nav_withdrawalcomamount).setVisible(true);
                        }
                    }

                    // Results

                    SimpleDateFormat sdfinput = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat sdfoutput = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

                    JSONArray jsonArrayResults = jsonObject.getJSONArray("results");
                    JSONArray jsonArrayOldResults = jsonObject.getJSONArray("old_results");

                    // Each entry is paired by index with old_results, so old_results needs at
                    // least as many entries. Otherwise getJSONObject throws, the catch below skips
                    // every later step, and the progress dialog is still dismissed.
                    for (int i = 0; i < jsonArrayResults.length(); i++) {
                        JSONObject jsonObjectResults = jsonArrayResults.getJSONObject(i);
                        JSONObject jsonObjectOldResults = jsonArrayOldResults.getJSONObject(i);

                        // A time that does not match HH:mm:ss makes parse throw, which ends
                        // processing the same way.
                        String start_time = sdfoutput.format(sdfinput.parse(jsonObjectResults.getString("start_time")));
                        String end_time = sdfoutput.format(sdfinput.parse(jsonObjectResults.getString("end_time")));
                        String draw_time = sdfoutput.format(sdfinput.parse(jsonObjectResults.getString("draw_time")));

                        ResultsModel resultsModel = new ResultsModel(
                                jsonObjectResults.getString("game_name"),
                                start_time,
                                end_time,
                                jsonObjectResults.getString("show_result"),
                                draw_time,
                                jsonObjectResults.getString("haru_num"),
                                jsonObjectResults.getString("dhai_num"),
                                jsonObjectResults.getString("double_num"),
                                jsonObjectResults.getString("teenpatti_num"),
                                jsonObjectOldResults.getString("haru_num"),
                                jsonObjectOldResults.getString("dhai_num"),
                                jsonObjectOldResults.getString("double_num"),
                                jsonObjectOldResults.getString("teenpatti_num"));

                        resultsList.add(resultsModel);
                    }
                    // The adapter is attached only when there are results, so an empty array
                    // leaves the list without a new adapter.
                    if (resultsList.size() > 0) {
                        ResultsAdapter resultsAdapter = new ResultsAdapter(context);
                        resultsAdapter.resultsList = resultsList;
                        rvResults.setAdapter(resultsAdapter);
                    }

                    // The same number is shown as text and later used by the WhatsApp tap.
                    contact_no = jsonObject.getJSONObject("home_text").getString("contact_no");
                    txtWhatsapp.setText(contact_no);

                    // The server text is placed as-is inside a marquee element, so any markup in
                    // it is rendered by the WebView.
                    wvText.loadDataWithBaseURL(null, "<html><body><MARQUEE direction=\"left\">" + jsonObject.getJSONObject("home_text").getString("text") + "</MARQUEE></body></html>", "text/html", "utf-8", null);

                    // Homeslider
                    JSONArray jsonArraySlider = jsonObject.getJSONArray("slider");

                    // Each slide keeps id, image and link; the fourth model field is passed as
                    // null.
                    for (int i = 0; i < jsonArraySlider.length(); i++) {
                        JSONObject jsonObjectSlider = jsonArraySlider.getJSONObject(i);
                        sliderList.add(new SliderModel(jsonObjectSlider.getString("id"), jsonObjectSlider.getString("image"), jsonObjectSlider.getString("link"), null));
                    }
                    // The guard matters because homeSlider marks dots[0], which would not exist
                    // for an empty list.
                    if (sliderList.size() > 0) {
                        homeSlider();
                    }

                    // Popup, shown once when coming from the splash screen

                    JSONArray jsonArrayPopup = jsonObject.getJSONArray("popup");

                    for (int i = 0; i < jsonArrayPopup.length(); i++) {
                        JSONObject jsonObjectPopup = jsonArrayPopup.getJSONObject(i);
                        popupList.add(new SliderModel(jsonObjectPopup.getString("id"), jsonObjectPopup.getString("image"), jsonObjectPopup.getString("link"), null));
                    }

                    // from_splash is cleared before showing, so the popup appears at most once per
                    // activity instance.
                    if (popupList.size() > 0 && from_splash) {
                        from_splash = false;
                        showDialogPopupImage();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void Error(String response) {
                progressDialog.dismiss();
                DisplayMessage displayMessage = new DisplayMessage();
                // The server's error text is shown as a long snackbar on the root layout.
                displayMessage.displaySnackBarLong(findViewById(R.id.rlRoot), response);
            }
        });
        volleyApi.getResponse();
    }

    // Home Slider Start

    ImageView[] dots;
    /**
     * dots holds one indicator per slide, and dotsCount is their number, taken from the adapter.
     */
    int dotsCount;
    private Handler handler;
    private Runnable runnable;
    private Timer swipeTimer;
    /**
     * Index of the next page the auto swipe moves to; it wraps to 0 at sliderList.size().
     */
    private int currentPage = 0;

    /**
     * delayMillis times the Handler's one-off first post; delay and period time the Timer's first
     * run and its repeats, all in milliseconds.
     */
    int delayMillis = 5000;
    int delay = 5000;
    int period = 5000;

    /**
     * Binds the slides to the pager, builds one dot per slide and starts the auto swipe; it runs
     * once per successful response that has slides.
     */
    private void homeSlider() {
        pager_slider = findViewById(R.id.vpSlider);
        sliderCountDots = findViewById(R.id.sliderCountDots);

        SliderAdapter sliderAdapter = new SliderAdapter(context);
        sliderAdapter.sliderList = sliderList;
        pager_slider.setAdapter(sliderAdapter);

        pager_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All dots are reset before the selected one is marked; position is within range
                // because dots has one entry per adapter page.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.custom_nonselected_dot));
                }
                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.custom_selected_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Restarting on a user drag resets the auto-swipe countdown.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopSwipe();
                    startSwipe();
                }
            }
        });

        // For example, three slides give three dots, each with 4-pixel side margins.
        dotsCount = sliderAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.custom_nonselected_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            sliderCountDots.addView(dots[i], params);
        }

        // The pager starts on item 0, so the first dot is marked before any page change.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.custom_selected_dot));
        startSwipe();
    }

    /**
     * The Timer runs on a background thread, so it only posts the shared runnable to the Handler,
     * which keeps setCurrentItem on the main thread. With three slides the runnable shows pages 0,
     * 1 and 2, moving currentPage to 1, 2 and then 3, which wraps to 0.
     */
    private void startSwipe() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                pager_slider.setCurrentItem(currentPage, true);
                currentPage++;

                if (currentPage >= sliderList.size()) {
                    currentPage = 0;
                }
            }
        };
        handler.postDelayed(runnable, delayMillis);
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, delay, period);
    }

    /**
     * Removes pending posts and cancels the Timer. A cancelled Timer cannot be scheduled again, so
     * startSwipe always builds a new one.
     */
    private void stopSwipe() {
        handler.removeCallbacks(runnable);
        swipeTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slider turns only while its screen lives; it starts again with the next home data.
        if (swipeTimer != null) {
            // swipeTimer stays null when no slider was started, and the check above keeps
            // stopSwipe from running in that case.
            stopSwipe();
        }
    }

    // Home Slider End


    // Dialog Image Popup
    private void showDialogPopupImage() {
        // Builds a non-cancelable dialog for the first popup entry; only the close button or a tap
        // on the image dismisses it.
        View viewp = getLayoutInflater().inflate(R.layout.dialog_popup_image, null);
        AppCompatImageButton btnClose = viewp.findViewById(R.id.btnClose);
        WrapContentDraweeView imgPopup = viewp.findViewById(R.id.imgPopup);

        final SliderModel sliderModel = (SliderModel) popupList.get(0);
        // An image value starting with "http" is used as a full URL; any other value is prefixed
        // with the host path.
        if (sliderModel.getImage().startsWith("http")) {
            imgPopup.setImageURI(sliderModel.getImage());
        } else {
            imgPopup.setImageURI("https://app-host.example/" + sliderModel.getImage());
        }
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dialogPopup is assigned before show() below, so it is already set by the time
                // any click can reach this listener.
                if (dialogPopup.isShowing()) {
                    dialogPopup.dismiss();
                }

                // An empty link makes the tap just close the popup.
                if (!sliderModel.getLink().equals("")) {
                    Uri uri = Uri.parse(sliderModel.getLink());

                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    intentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = intentBuilder.build();

                    // A failed launch is ignored, and the popup is already dismissed by then.
                    try {
                        customTabsIntent.launchUrl(context, uri);
                    } catch (Exception e) {

                    }
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPopup.isShowing()) {
                    dialogPopup.dismiss();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewp);
        // Not cancelable, so back presses and outside taps leave the popup open.
        builder.setCancelable(false);
        dialogPopup = builder.create();
        dialogPopup.show();
    }

    //setBalance
    private void setBalance() {
        // Values come from the session details that getHomeData refreshes before calling this; for
        // example, a wallet of "150" shows as "Wallet Balance : 150".
        String wallet = sessionManager.getUserDetails().get("wallet");
        String win = sessionManager.getUserDetails().get("win");
        String commission = sessionManager.getUserDetails().get("commission");

        txtWalletBalance.setText("Wallet Balance : " + wallet);
        txtWinAmount.setText("Win Amount : " + win);
        txtCommission.setText("Commission : " + commission);
    }

    //doublePressForExit

    boolean doublePressForExit = false;

    /**
     * The first press sets the flag, shows a toast and posts a reset after 2000 ms. A second press
     * inside that window calls finishAffinity, which closes this activity and those below it in
     * the task. A press after the reset starts the cycle again.
     */
    @Override
    public void onBackPressed() {
        if (doublePressForExit) {
            finishAffinity();
        } else {
            doublePressForExit = true;
            Toast.makeText(HomeActivity.this, "Press again to exit.", Toast.LENGTH_LONG).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doublePressForExit = false;
                }
            }, 2000);
        }
    }
}
