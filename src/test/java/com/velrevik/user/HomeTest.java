/*
 * Drives the home screen through Robolectric against the server that AppHost starts before each
 * test. The tests cover a logged-in launch through the splash, a logged-out launch, every drawer
 * entry and the banner taps. home() builds HomeActivity from an intent and returns only once its
 * results list has an adapter, so later checks see loaded home data. menu() reads the drawer's
 * NavigationView menu, whose visible and enabled items follow the session. The session lives in
 * SessionManager, so a second Home built in the same test reads what the first one saved.
 */
package com.velrevik.user;

import static com.velrevik.user.AccountTest.build;
import static com.velrevik.user.AccountTest.next;
import static com.velrevik.user.AccountTest.text;
import static com.velrevik.user.AppHost.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.velrevik.user.activity.*;
import com.velrevik.user.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    Application app;

    /**
     * Runs before every test, so each test starts with the server that AppHost.start sets up for
     * this application.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.start(app);
    }

    /** From the launcher through the splash: balances (win read back under "win"), results, marquee, slider with dots and its link, the server's popup, member drawer; back twice exits. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void home() throws Exception {
        String mobile = AppHost.login(app);
        // The credits go in before Home is built, so its first balance load includes them. The
        // wallet shows 1000 without any credit here.
        AppHost.server.credit(mobile, "win", 250);
        AppHost.server.credit(mobile, "commission", 30);
        // The launcher intent reaches the splash, which must finish at once and start Home; next()
        // takes that started intent.
        SplashActivity splash = build(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash.isFinishing());
        HomeActivity home = home(next(splash, HomeActivity.class));
        assertEquals("Wallet Balance : 1000", text(home, R.id.txtWalletBalance));
        assertEquals("Win Amount : 250", text(home, R.id.txtWinAmount));
        assertEquals("Commission : 30", text(home, R.id.txtCommission));
        // The results, the contact number and the marquee HTML all arrive with the home data.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.rvResults)).getAdapter().getItemCount());
        assertEquals("9999900000", text(home, R.id.txtWhatsapp));
        assertTrue(shadowOf((WebView) home.findViewById(R.id.wvText)).getLastLoadDataWithBaseURL().data.contains("<MARQUEE"));
        ViewPager slider = home.findViewById(R.id.vpSlider);
        // Three slides and three indicator dots, one dot per slide.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.sliderCountDots)).getChildCount());
        // Page views may not exist yet when the adapter does, so the test waits for one before
        // clicking its image.
        assertTrue(AppHost.until(() -> slider.getChildCount() > 0));
        slider.getChildAt(0).findViewById(R.id.imgSlider).performClick();
        // The slide link starts an intent whose data is the server's /offer address.
        // getNextStartedActivity also removes that intent from the queue.
        assertEquals(AppHost.server.base() + "/offer", shadowOf(home).getNextStartedActivity().getDataString());
        // The popup appears because this launch came through the splash. Its image must load
        // before the controller's URL is checked.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        SimpleDraweeView image = popup.findViewById(R.id.imgPopup);
        assertTrue(pump(() -> image.getHierarchy().hasImage()));
        assertTrue(image.getController().toString().contains(AppHost.server.base() + "/img/popup1.png"));
        popup.findViewById(R.id.btnClose).performClick();
        assertFalse(popup.isShowing());

        // When logged in, logout replaces login, and the bonus, wallet and commission withdrawal
        // entries are available.
        Menu menu = menu(home);
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        assertTrue(menu.findItem(R.id.nav_bonus).isVisible());
        assertTrue(menu.findItem(R.id.nav_wallet).isEnabled());
        assertTrue(menu.findItem(R.id.nav_withdrawalcomamount).isVisible());

        // The first back press only warns with a toast, and the second one finishes Home.
        home.onBackPressed();
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Logged out, Home shows zero balances, the login item only, no commission withdrawal and no popup without from=splash; a closed Home's slider stops. */
    @Test
    public void homeLoggedOut() throws Exception {
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        assertEquals("Wallet Balance : 0", text(home, R.id.txtWalletBalance));
        Menu menu = menu(home);
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_myprofile).isEnabled());
        assertFalse(menu.findItem(R.id.nav_playgame).isEnabled());
        assertFalse(menu.findItem(R.id.nav_bonus).isVisible());
        assertFalse(menu.findItem(R.id.nav_setting_notif).isVisible());
        assertFalse(menu.findItem(R.id.nav_withdrawalcomamount).isVisible());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Choosing login starts the register screen, not the login screen.
        home.onNavigationItemSelected(menu.findItem(R.id.nav_login));
        next(home, RegisterActivity.class);

        // A second Home built with setup() is moved to page 2 and destroyed. Then 11 seconds of
        // main-looper time pass, and a slide timer still running would have moved the pager off
        // page 2.
        ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager slider = closed.get().findViewById(R.id.vpSlider);
        assertTrue(pump(() -> slider.getAdapter() != null));
        slider.setCurrentItem(2);
        closed.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(2, slider.getCurrentItem());
    }

    /** Each drawer item opens its screen; the notification switch is saved; logout asks, then clears the session. */
    @Test
    public void drawer() throws Exception {
        AppHost.login(app);
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        Menu menu = menu(home);
        // Pairs of a drawer item id and the activity it must start; the loop reads them two at a
        // time.
        Object[] items = {R.id.nav_myprofile, MyProfileActivity.class, R.id.nav_changepassword, ChangePasswordActivity.class,
                R.id.nav_playgame, GameListActivity.class, R.id.nav_bonus, BonusActivity.class, R.id.nav_wallet, WalletNewActivity.class,
                R.id.nav_wallet_utr, WalletUtrNumberActivity.class, R.id.nav_withdrawalamount, WithdrawalActivity.class,
                R.id.nav_withdrawalcomamount, WithdrawalComNewActivity.class, R.id.nav_mybiddings, MyBiddingsActivity.class,
                R.id.nav_statement, StatementActivity.class, R.id.nav_commission, CommissionActivity.class,
                R.id.nav_inviteandearn, ReferEarnActivity.class, R.id.nav_mywins, MyWinsActivity.class,
                R.id.nav_oldrecords, OldRecordsActivity.class, R.id.nav_rates, RatesActivity.class, R.id.nav_enquiry, EnquiryActivity.class,
                R.id.nav_videos, VideosActivity.class, R.id.nav_notifications, NotificationActivity.class};
        for (int i = 0; i < items.length; i += 2) {
            home.onNavigationItemSelected(menu.findItem((Integer) items[i]));
            Intent started = next(home, (Class<?>) items[i + 1]);
            // Resolving the started intent shows that the target activity is declared in the
            // manifest.
            assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        }

        // The notification switch sits in the item's action view and starts checked.
        SwitchCompat notif = menu.findItem(R.id.nav_setting_notif).getActionView().findViewById(R.id.switchSettingNotif);
        assertTrue(notif.isChecked());
        notif.performClick();
        assertFalse(new SessionManager(app).getSettingNotif());
        // A newly built Home reads the saved setting, so its switch shows unchecked too.
        SwitchCompat again = menu(home(new Intent(app, HomeActivity.class))).findItem(R.id.nav_setting_notif)
                .getActionView().findViewById(R.id.switchSettingNotif);
        assertFalse(again.isChecked());

        home.onNavigationItemSelected(menu.findItem(R.id.nav_logout));
        // Logout asks first, and the session stays logged in until the positive button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(new SessionManager(app).isLoggedIn());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the session empties the user id to "", and Home then starts the login screen.
        assertTrue(pump(() -> !new SessionManager(app).isLoggedIn()));
        assertEquals("", new SessionManager(app).getUserDetails().get("id"));
        next(home, LoginActivity.class);
    }

    /** The banners call the ad stand-in, which shows its key. */
    @Test
    public void bannerTaps() throws Exception {
        AppHost.login(app);
        HomeActivity home = home(new Intent(app, HomeActivity.class));
        // Each banner shows a toast with its own key, and the profile screen's banner uses a third
        // key.
        home.findViewById(R.id.imgBanner).performClick();
        assertEquals("Banner ad: iplquiz", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.imgBanner2).performClick();
        assertEquals("Banner ad: cricquiz", ShadowToast.getTextOfLatestToast());
        build(MyProfileActivity.class, new Intent(app, MyProfileActivity.class)).findViewById(R.id.imgBanner).performClick();
        assertEquals("Banner ad: genquiz", ShadowToast.getTextOfLatestToast());
    }

    /** Home with its home data in. */
    private HomeActivity home(Intent intent) throws Exception {
        // Waiting for the results adapter is how the helper knows the home data has loaded.
        // Callers can then read the balances and the drawer.
        HomeActivity home = build(HomeActivity.class, intent);
        RecyclerView results = home.findViewById(R.id.rvResults);
        assertTrue(pump(() -> results.getAdapter() != null));
        return home;
    }

    private static Menu menu(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.navigationView)).getMenu();
    }
}
