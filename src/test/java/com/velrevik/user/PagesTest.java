/*
 * Opens the secondary screens one at a time after a login and checks what each shows once its data
 * has loaded against the AppHost server. The screens are statement, commission history, bonus,
 * refer-and-earn with its referred users, notifications, enquiry with its chat buttons, and the
 * video list with its player. open() builds an activity and returns its decor view for text
 * searches. register() signs up a referred player through the same two server calls the register
 * and OTP screens make. play() opens the player from a started intent and returns the URI it
 * plays. Screens whose started intents are checked are built directly, so their shadow can be
 * read.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.activity.BonusActivity;
import com.velrevik.user.activity.CommissionActivity;
import com.velrevik.user.activity.EnquiryActivity;
import com.velrevik.user.activity.HomeActivity;
import com.velrevik.user.activity.NotificationActivity;
import com.velrevik.user.activity.ReferEarnActivity;
import com.velrevik.user.activity.ReferredUsersActivity;
import com.velrevik.user.activity.StatementActivity;
import com.velrevik.user.activity.VideoPlayerActivity;
import com.velrevik.user.activity.VideosActivity;
import com.velrevik.user.activity.WithdrawalComNewActivity;
import com.velrevik.user.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start(app);
    }

    /** The statement lists the user's entries, newest first. */
    @Test
    public void statement() throws Exception {
        // The credit is made before the screen opens, so it is the newest entry.
        String mobile = AppHost.login(app);
        AppHost.server.credit(mobile, "win", 250);
        View root = open(StatementActivity.class);
        assertTrue(AppHost.until(() -> AppHost.shows(root, "Credited by admin (win)")));
        assertTrue(AppHost.shows(root, "Amount : 250  Type : Credit"));
        assertTrue(AppHost.shows(root, "Signup bonus"));
        RecyclerView list = root.findViewById(R.id.rvStatement);
        // Row 0 is the admin credit rather than the older signup bonus, which confirms the
        // newest-first order.
        assertEquals("Credited by admin (win)", text(list.getChildAt(0), R.id.txtReason));
    }

    /** A referred player's bid shows as commission in the history, at its noon-hour time as PM, and the balance. */
    @Test
    public void commissionHistory() throws Exception {
        // noon is the time text the commission row must show.
        String noon = AppHost.halfPastNoon();
        AppHost.login(app);
        SessionManager session = new SessionManager(app);
        HashMap<String, String> me = session.getUserDetails();
        // The friend signs up with this user's own referral code, which makes this user the
        // referrer.
        JSONObject friend = register(me.get("ownreferal"));
        // The session is switched to the friend so the bid below is placed as that player. The
        // friend's mobile comes from the mobile_no key.
        session.setUserDetails(friend.getString("id"), friend.getString("name"), friend.getString("mobile_no"), "1", "1", friend.getString("ownreferal"), "");
        // A bid of 100 on number 5. A reply containing "1" is taken to mean the save went through.
        assertTrue(AppHost.post(app, "saveBidding", "gameid", "2", "statementid", "7",
                "jsonBidding", "[{\"game_category\":\"3\",\"number\":\"5\",\"amount\":\"100\"}]").contains("\"1\""));
        // Switches back to the referrer, whose stored details use the mobile key rather than
        // mobile_no.
        session.setUserDetails(me.get("id"), me.get("name"), me.get("mobile"), "1", "1", me.get("ownreferal"), "");
        View root = open(CommissionActivity.class);
        // The friend's 100 bid gives the referrer a commission of 5, which shows both in the
        // history line and in the balance.
        assertTrue(AppHost.until(() -> AppHost.shows(root, "Commission : 5")));
        assertEquals("Rs. 5", text(root, R.id.txtCommission));
        assertTrue(AppHost.shows(root, noon));
    }

    /** The bonus page shows its text and the signup bonus entry, at its noon-hour time as PM. */
    @Test
    public void bonus() throws Exception {
        String noon = AppHost.halfPastNoon();
        AppHost.login(app);
        View root = open(BonusActivity.class);
        assertTrue(AppHost.until(() -> AppHost.shows(root, "Signup bonus")));
        assertTrue(AppHost.shows(root, noon));
        assertTrue(AppHost.shows(root, "Amount : 1000  Type : Credit"));
        WebView detail = root.findViewById(R.id.wvDetail);
        // The bonus description is loaded into a WebView as HTML, so the test reads the data last
        // handed to it.
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("signup bonus of Rs. 1000"));
    }

    /** Refer and earn shows the code and info, shares the code and a contact (marked shared), and lists referred users. */
    @Test
    public void referAndEarn() throws Exception {
        AppHost.login(app);
        String code = new SessionManager(app).getUserDetails().get("ownreferal");
        // Built directly rather than through open(), so the activity's shadow can hand over the
        // intents it starts.
        ReferEarnActivity activity = Robolectric.buildActivity(ReferEarnActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView contacts = root.findViewById(R.id.rvWorksetu);
        assertTrue(AppHost.until(() -> contacts.getChildCount() > 0));
        assertEquals(code, text(root, R.id.txtReferalCode));
        assertEquals("Share your code " + code + " with friends.", text(root, R.id.txtInfo1));
        assertEquals(10, contacts.getAdapter().getItemCount());
        root.findViewById(R.id.txtReferalCode).performClick();
        // Tapping the code starts a share intent whose text ends with the code. Each
        // getNextStartedActivity call removes the intent it returns, so later calls see only newer
        // intents.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(code));

        TextView share = contacts.getChildAt(0).findViewById(R.id.btnShare);
        share.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("My referral code: " + code));
        // The button label changes to Shared after the share. The test waits for it rather than
        // reading it at once.
        assertTrue(AppHost.until(() -> "Shared".contentEquals(contacts.getChildAt(0).<TextView>findViewById(R.id.btnShare).getText())));
        // A second instance reads the same shared state: its first contact already says Shared and
        // is disabled.
        View reopened = open(ReferEarnActivity.class);
        RecyclerView cached = reopened.findViewById(R.id.rvWorksetu);
        assertTrue(AppHost.until(() -> cached.getChildCount() > 0));
        TextView first = cached.getChildAt(0).findViewById(R.id.btnShare);
        assertEquals("Shared", first.getText().toString());
        assertFalse(first.isEnabled());

        // Registering with this code gives the referred users list an entry.
        JSONObject friend = register(code);
        root.findViewById(R.id.btnReferredUsers).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent builds the referred users screen. Its first list item starts with the
        // friend's name, a newline and the friend's mobile number.
        View users = Robolectric.buildActivity(ReferredUsersActivity.class, next).setup().get().getWindow().getDecorView();
        ListView list = users.findViewById(R.id.lvUsers);
        assertTrue(AppHost.until(() -> list.getAdapter() != null));
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Ravi Friend\n" + friend.getString("mobile_no")));
    }

    /** The notifications list shows the welcome notification. */
    @Test
    public void notifications() throws Exception {
        AppHost.login(app);
        // Fresco is initialised before the screen inflates.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        View root = open(NotificationActivity.class);
        String title = "Welcome " + new SessionManager(app).getUserDetails().get("name");
        assertTrue(AppHost.until(() -> AppHost.shows(root, title)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rvNotifications).getVisibility());
    }

    /** The enquiry page shows its text and number; the WhatsApp buttons warn without WhatsApp and open a chat with it. */
    @Test
    public void enquiryAndWhatsApp() throws Exception {
        AppHost.login(app);
        EnquiryActivity enquiry = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        TextView whatsapp = enquiry.findViewById(R.id.txtWhatsapp);
        assertTrue(AppHost.until(() -> "9999900000".contentEquals(whatsapp.getText())));
        WebView page = enquiry.findViewById(R.id.wvData);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("message us on WhatsApp"));
        // With no chat package installed, the tap warns with a toast and starts nothing.
        whatsapp.performClick();
        assertEquals("Whatsapp is not installed. Please install whatsapp", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(enquiry).getNextStartedActivity());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        // Registering the package with the shadow package manager is enough for the next tap to
        // open the chat.
        shadowOf(app.getPackageManager()).installPackage(info);
        whatsapp.performClick();
        Intent chat = shadowOf(enquiry).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("919999900000@s.whatsapp.net", chat.getStringExtra("jid"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView homeWhatsapp = home.findViewById(R.id.txtWhatsapp);
        assertTrue(AppHost.until(() -> "9999900000".contentEquals(homeWhatsapp.getText())));
        homeWhatsapp.performClick();
        assertEquals("919999900000@s.whatsapp.net", shadowOf(home).getNextStartedActivity().getStringExtra("jid"));
    }

    /** A video picked from the list plays in the player; the withdrawal screen's video link opens it too. */
    @Test
    public void videos() throws Exception {
        AppHost.login(app);
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvVideos);
        assertTrue(AppHost.until(() -> list.getAdapter() != null));
        // Position 2, the third video, maps to /video/3.wav on the server.
        assertEquals("How to withdraw", list.getAdapter().getItem(2));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        String url = AppHost.server.base() + "/video/3.wav";
        assertEquals(url, play(shadowOf(activity).getNextStartedActivity()));

        WithdrawalComNewActivity withdrawal = Robolectric.buildActivity(WithdrawalComNewActivity.class).setup().get();
        View link = withdrawal.findViewById(R.id.txtVideo);
        // The withdrawal screen shows its video link only after its data loads, so the test waits
        // for it before clicking.
        assertTrue(AppHost.until(() -> link.isShown()));
        link.performClick();
        assertEquals(url, play(shadowOf(withdrawal).getNextStartedActivity()));
    }

    /**
     * Checks that the intent names the player, builds the player with that intent and checks that
     * playback started. It returns the URI so callers can compare the chosen video.
     */
    private String play(Intent intent) {
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        VideoView video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get().findViewById(R.id.videoView);
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        return shadowOf(video).getVideoURIString();
    }

    /** Registers a new player with a referral code through the server, as the register and OTP screens do; returns its data. */
    private JSONObject register(String code) throws Exception {
        String mobile = AppHost.newMobile();
        AppHost.post(app, "registerUser", "status", "register", "name", "Ravi Friend", "mobile_no", mobile, "password", "secret1", "referal_code", code);
        // The OTP is read from the server for the mobile just used. The data object of the verify
        // reply holds the new player's id, name, mobile_no and ownreferal.
        return new JSONObject(AppHost.post(app, "registerUser", "status", "verifyOTP", "mobile_no", mobile, "otp", AppHost.server.otp(mobile))).getJSONObject("data");
    }

    /**
     * Builds and sets up the screen, then returns its decor view so text searches cover the whole
     * window.
     */
    private static View open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
