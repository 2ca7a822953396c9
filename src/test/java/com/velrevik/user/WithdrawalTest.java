/*
 * Robolectric tests of the win, instant and commission withdrawal screens, run against the server
 * that AppHost reaches. Each test logs in, sets balances on AppHost.server and builds an activity.
 * It then waits with AppHost.until for the screen to fill, drives its views and checks the latest
 * toast or shown message, the next started activity and the balances the server holds afterwards.
 * The win and instant screens are fragments in WithdrawalActivity's ViewPager and are found with
 * page(). The commission screen is its own activity.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrevik.user.activity.HomeActivity;
import com.velrevik.user.activity.WalletNewActivity;
import com.velrevik.user.activity.WithdrawalActivity;
import com.velrevik.user.activity.WithdrawalComNewActivity;
import com.velrevik.user.activity.WithdrawalInstantFragment;
import com.velrevik.user.activity.WithdrawalWinFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.velrevik.user.utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start(app);
    }

    /** Win tab, a request to a typed wallet id within the limits is accepted; the win falls on the server. */
    @Test
    public void winWithdrawal() throws Exception {
        // The value login returns is the key that the credit and balance calls below are made
        // with.
        String mobile = AppHost.login(app);
        AppHost.server.credit(mobile, "win", 500);
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        View win = page(activity, WithdrawalWinFragment.class);
        RadioGroup types = win.findViewById(R.id.rgPaymentType);
        // Waits for the payment-type group to hold its six children before a radio button in it is
        // checked by id. A false from until fails the assertion.
        assertTrue(AppHost.until(() -> types.getChildCount() == 6));
        assertEquals("Rs. 500", text(win, R.id.txtWinAmount));
        types.check(7);
        ((EditText) win.findViewById(R.id.etWalletId)).setText("9876543210");
        // No amount is typed: the two taps make the request, and the balance check below expects
        // 200 of it to leave the win balance (500 to 300).
        win.findViewById(R.id.btn100).performClick();
        win.findViewById(R.id.btn100).performClick();
        win.findViewById(R.id.btnRequestMoney).performClick();
        // The toast shows only after performClick has returned, so the test waits for it instead
        // of reading it at once.
        assertTrue(AppHost.until(() -> "Successfully send request".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(300, AppHost.server.balance(mobile, "win"), 0);
        // getNextStartedActivity reads the intent Robolectric recorded, so this shows that success
        // leads on to HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Instant tab, a request to the saved bank account is accepted; the win falls on the server. */
    @Test
    public void instantWithdrawal() throws Exception {
        String mobile = AppHost.login(app);
        AppHost.server.credit(mobile, "win", 500);
        // The profile and bank account are posted before the activity is built, so the screen's
        // first load already finds them, as the holder name check below shows.
        readyForInstant();
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        View instant = page(activity, WithdrawalInstantFragment.class);
        // The visible request button is used here, and in comScreen(), as the sign that the screen
        // is ready to be driven.
        assertTrue(AppHost.until(() -> instant.findViewById(R.id.btnRequestMoney).getVisibility() == View.VISIBLE));
        assertEquals("Asha Rao", text(instant, R.id.txtAccountHolderName));
        ((EditText) instant.findViewById(R.id.etAmount)).setText("300");
        instant.findViewById(R.id.btnRequestMoney).performClick();
        assertTrue(AppHost.until(() -> "Successfully send request".equals(ShadowToast.getTextOfLatestToast())));
        // 500 credited minus the 300 requested leaves 200.
        assertEquals(200, AppHost.server.balance(mobile, "win"), 0);
    }

    /** A commission withdrawal within the limits is accepted; the commission falls on the server. */
    @Test
    public void commissionWithdrawal() throws Exception {
        String mobile = AppHost.login(app);
        AppHost.server.credit(mobile, "commission", 300);
        WithdrawalComNewActivity activity = Robolectric.buildActivity(WithdrawalComNewActivity.class).setup().get();
        // The commission screen is not a pager page, so its views are looked up from the window's
        // decor view.
        View root = activity.getWindow().getDecorView();
        assertTrue(AppHost.until(() -> root.findViewById(R.id.btnRequestMoney).getVisibility() == View.VISIBLE));
        assertEquals("Rs. 300", text(root, R.id.txtCommision));
        ((EditText) root.findViewById(R.id.etAmount)).setText("120");
        root.findViewById(R.id.btnRequestMoney).performClick();
        assertTrue(AppHost.until(() -> "Successfully send request".equals(ShadowToast.getTextOfLatestToast())));
        // 300 minus the 120 requested leaves 180 of commission.
        assertEquals(180, AppHost.server.balance(mobile, "commission"), 0);
    }

    /** On all three screens an empty amount, one above the balance, below the minimum or above the maximum is refused. */
    @Test
    public void withdrawalOutsideLimitsRefused() throws Exception {
        String mobile = AppHost.login(app);
        // 20000 in each balance covers every amount tried below except 30000, so only that attempt
        // is refused for the balance.
        AppHost.server.credit(mobile, "win", 20000);
        AppHost.server.credit(mobile, "commission", 20000);
        readyForInstant();
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        View win = page(activity, WithdrawalWinFragment.class);
        RadioGroup types = win.findViewById(R.id.rgPaymentType);
        assertTrue(AppHost.until(() -> types.getChildCount() == 6));
        types.check(9);
        refused(activity, win, "", "Enter withdraw amount");
        // 30000 is also above the 10000 maximum, yet the balance message is expected, so the
        // balance is checked before the maximum.
        refused(activity, win, "30000", "Your win is less than entered withdraw amount.");
        refused(activity, win, "50", "You must be minimum withdraw amount ₹ 100");
        refused(activity, win, "15000", "You can be maximum withdraw amount ₹ 10000.0");
        // 150 clears the general minimum of 100 but not the 200 of the method checked above, so
        // the method's own minimum is checked after the general one.
        refused(activity, win, "150", "Minimum withdraw amount should be ₹ 200.0 for selected payment method.");

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        View instant = page(activity, WithdrawalInstantFragment.class);
        assertTrue(AppHost.until(() -> instant.findViewById(R.id.btnRequestMoney).getVisibility() == View.VISIBLE));
        refused(activity, instant, "", "Enter amount");
        // 19995 is also above the 5000 maximum, yet the balance message is expected. The 19990 it
        // names is 10 below the 20000 credited.
        refused(activity, instant, "19995", "Entered withdraw amount is less than or equals to ₹ 19990.0");
        refused(activity, instant, "50", "You can minimum withdraw amount ₹ 100.0");
        refused(activity, instant, "6000", "You can maximum withdraw amount ₹ 5000.0");

        WithdrawalComNewActivity com = Robolectric.buildActivity(WithdrawalComNewActivity.class).setup().get();
        View root = com.getWindow().getDecorView();
        assertTrue(AppHost.until(() -> root.findViewById(R.id.btnRequestMoney).getVisibility() == View.VISIBLE));
        refused(com, root, "", "Enter withdraw amount");
        refused(com, root, "30000", "Your commission is less than entered withdraw amount.");
        // 20 is below the commission minimum of 50, which differs from the win minimum of 100
        // tested above.
        refused(com, root, "20", "You must be minimum withdraw amount ₹ 50");
        refused(com, root, "15000", "You can be maximum withdraw amount ₹ 10000.0");
        // Both balances are unchanged, so none of the refused attempts debited the server.
        assertEquals(20000, AppHost.server.balance(mobile, "win"), 0);
        assertEquals(20000, AppHost.server.balance(mobile, "commission"), 0);
    }

    /** The voice clip is downloaded once, then plays and pauses; the icon shows the state. A failed download or an unreadable clip gives the button back with a message. */
    @Test
    public void voiceClip() throws Exception {
        AppHost.login(app);
        // ShadowMediaPlayer needs media info for each data source it is given. This provider gives
        // every source a 60-second clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The path is relative; the request URI checked below is the app's base address joined
        // with it.
        AppHost.server.setVoiceUrl("uploads/voice/clip.mp3");
        try {
            WithdrawalComNewActivity activity = comScreen();
            View voice = activity.findViewById(R.id.imgVoice), progress = activity.findViewById(R.id.pbVoice);
            // The first tap starts the download, and the progress bar takes the button's place
            // until the download ends.
            voice.performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            assertEquals(View.GONE, voice.getVisibility());
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            // ShadowDownloadManager only records requests and fetches nothing, so exactly one
            // recorded request is expected.
            assertEquals(1, downloads.getRequestCount());
            DownloadManager.Request request = downloads.getRequest(0);
            assertEquals("https://app-host.example/uploads/voice/clip.mp3", shadowOf(request).getUri().toString());
            // As nothing is fetched, the test creates the empty clip file at the request's
            // destination itself, after checking that its directory exists.
            File clip = new File(shadowOf(request).getDestination().getPath());
            assertTrue(clip.getParentFile().isDirectory() && clip.createNewFile());
            // After this status change the screen must bring the button back and hide the progress
            // bar, which until waits for.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            assertTrue(AppHost.until(() -> voice.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, progress.getVisibility());
            // ic_audio_off marks a clip that is ready and not playing. Each tap below switches to
            // ic_audio and back.
            assertEquals(R.drawable.ic_audio_off, icon(voice));
            voice.performClick();
            assertEquals(R.drawable.ic_audio, icon(voice));
            voice.performClick();
            assertEquals(R.drawable.ic_audio_off, icon(voice));

            // A new screen with the same voice URL makes no second download request (the count
            // stays 1), and its tap leaves the not-playing icon.
            View again = comScreen().findViewById(R.id.imgVoice);
            again.performClick();
            assertEquals(1, downloads.getRequestCount());
            assertEquals(R.drawable.ic_audio_off, icon(again));

            // A new path leads to a second request, index 1. Marking it failed must bring the
            // button back along with the message.
            AppHost.server.setVoiceUrl("uploads/voice/lost.mp3");
            WithdrawalComNewActivity failed = comScreen();
            View button = failed.findViewById(R.id.imgVoice);
            button.performClick();
            shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
            assertTrue(AppHost.until(() -> button.getVisibility() == View.VISIBLE));
            assertTrue(AppHost.shows(failed.getWindow().getDecorView(), "Some issue found. Please try again."));

            // bad.mp3 is placed beside clip.mp3, where the test expects the screen to find the
            // clip named by the URL without downloading it. addException then makes the shadow
            // player throw IOException for that file, so the screen must show the message and keep
            // the button.
            File bad = new File(clip.getParentFile(), "bad.mp3");
            assertTrue(bad.createNewFile());
            ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(bad)), new IOException("unreadable"));
            AppHost.server.setVoiceUrl("uploads/voice/bad.mp3");
            WithdrawalComNewActivity unreadable = comScreen();
            unreadable.findViewById(R.id.imgVoice).performClick();
            assertTrue(AppHost.until(() -> AppHost.shows(unreadable.getWindow().getDecorView(), "Some issue found. Please try again.")));
            assertEquals(View.VISIBLE, unreadable.findViewById(R.id.imgVoice).getVisibility());
        } finally {
            // Runs even when an assertion fails, so the voice paths set above are not left on
            // AppHost.server.
            AppHost.server.setVoiceUrl("");
        }
    }

    /** The wait countdowns end with their screens: closed, the wallet and withdrawal screens leave the stored request times alone. */
    @Test
    public void countdownsEndWithTheirScreens() throws Exception {
        AppHost.login(app);
        SessionManager session = new SessionManager(app);
        // The same now, written as dd/MM/yyyy HH:mm:ss text, goes into all three stored request
        // times, so each screen starts a wait that has just begun.
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
        session.updateRequestWalletTime(now);
        session.updateRequestWithdrawTime(now);
        session.updateRequestComWithdrawTime(now);
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<WithdrawalActivity> withdrawal = Robolectric.buildActivity(WithdrawalActivity.class).setup();
        // The instant fragment is found without switching pages because ViewPager by default also
        // creates the page next to the current one.
        View win = page(withdrawal.get(), WithdrawalWinFragment.class), instant = page(withdrawal.get(), WithdrawalInstantFragment.class);
        ActivityController<WalletNewActivity> wallet = Robolectric.buildActivity(WalletNewActivity.class).setup();
        ActivityController<WithdrawalComNewActivity> com = Robolectric.buildActivity(WithdrawalComNewActivity.class).setup();
        // btnRemainTime shows on each screen while its wait is running.
        for (View screen : new View[]{win, instant, wallet.get().getWindow().getDecorView(), com.get().getWindow().getDecorView()})
            assertTrue(AppHost.until(() -> screen.findViewById(R.id.btnRemainTime).getVisibility() == View.VISIBLE));
        // The three screens are destroyed before their waits end, while HomeActivity stays.
        withdrawal.destroy();
        wallet.destroy();
        com.destroy();
        // 25 hours of main-looper time lets every callback still posted run. The stored times must
        // then come back exactly as written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        assertEquals(now, session.getUserDetails().get("time_wallet_request"));
        assertEquals(now, session.getUserDetails().get("time_withdraw_request"));
        assertEquals(now, session.getUserDetails().get("time_withdraw_com_request"));
    }

    /**
     * Builds a commission screen and returns it only once its request button shows, so a tap on
     * the voice button meets a loaded screen.
     */
    private WithdrawalComNewActivity comScreen() throws InterruptedException {
        WithdrawalComNewActivity activity = Robolectric.buildActivity(WithdrawalComNewActivity.class).setup().get();
        assertTrue(AppHost.until(() -> activity.findViewById(R.id.btnRequestMoney).getVisibility() == View.VISIBLE));
        return activity;
    }

    /**
     * Gives the resource id that ShadowDrawable recorded for the ImageView's drawable, which tells
     * ic_audio apart from ic_audio_off.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Gives the logged-in user a profile email and address and a bank account, as the profile and accounts screens would. */
    private void readyForInstant() throws InterruptedException {
        // Both calls go straight to the server through AppHost.post, naming the endpoint followed
        // by field name and value pairs.
        AppHost.post(app, "editProfile", "status", "profile", "name", "Asha Rao", "email", "asha@example.com", "address", "1 Main Road");
        AppHost.post(app, "myAccountsAction", "status", "add", "type", "0", "acc_holder_name", "Asha Rao", "acc_number", "123456789012", "ifsc_code", "ABCD0001234");
    }

    /**
     * Types the amount, taps the request button and fails with the expected message unless that
     * message shows in the activity's window.
     */
    private static void refused(Activity activity, View screen, String amount, String message) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etAmount)).setText(amount);
        screen.findViewById(R.id.btnRequestMoney).performClick();
        assertTrue(message, AppHost.until(() -> AppHost.shows(activity.getWindow().getDecorView(), message)));
        // Runs whatever the main looper has queued for the next 4 seconds of clock time before the
        // next attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) throws InterruptedException {
        // The match is kept in a one-element array because the lambda passed to until can capture
        // only effectively final locals.
        Fragment[] found = new Fragment[1];
        assertTrue(AppHost.until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        }));
        return found[0].getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
