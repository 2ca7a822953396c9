/*
 * Robolectric tests drive the account screens end to end against the game server that AppHost
 * starts. Each test builds activities, types into their fields and clicks their buttons. It
 * follows the intents they start through next, then asserts on session state, field errors,
 * snackbar text and what the server kept. Every test takes a fresh mobile number, so tests don't
 * clash on the shared server. Server replies arrive asynchronously, so the tests wait on them with
 * AppHost.pump and AppHost.until instead of fixed sleeps.
 */
package com.velrevik.user;

import static com.velrevik.user.AppHost.pump;
import static com.velrevik.user.AppHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.velrevik.user.activity.AddNewAccountActivity;
import com.velrevik.user.activity.ChangePasswordActivity;
import com.velrevik.user.activity.ForgotActivity;
import com.velrevik.user.activity.HomeActivity;
import com.velrevik.user.activity.LoginActivity;
import com.velrevik.user.activity.MyAccountsListActivity;
import com.velrevik.user.activity.MyProfileActivity;
import com.velrevik.user.activity.OTPVerificationActivity;
import com.velrevik.user.activity.RegisterActivity;
import com.velrevik.user.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    Application app;

    /**
     * Runs before every test. The server starts only once, but each call resets its clock, the
     * api.base property and Fresco.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.start(app);
    }

    /** Register by mobile number, verify the OTP, land on Home logged in with the signup bonus. */
    @Test
    public void registerWithOtp() throws Exception {
        String mobile = AppHost.newMobile();
        OTPVerificationActivity otp = register(mobile);
        // server.otp reads the code the server issued for this number, so the test does not need
        // to know it.
        type(otp, R.id.etOTP, server.otp(mobile));
        otp.findViewById(R.id.btnVerifyOTP).performClick();
        // next waits until the OTP screen starts Home. build then runs Home's lifecycle, so Home
        // sends its own requests.
        HomeActivity home = build(HomeActivity.class, next(otp, HomeActivity.class));
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals(mobile, new SessionManager(app).getUserDetails().get("mobile"));
        TextView wallet = home.findViewById(R.id.txtWalletBalance);
        // The wallet text is filled in only after Home's request returns, hence the pump.
        assertTrue(pump(() -> wallet.getText().toString().equals("Wallet Balance : 1000")));
    }

    /** From Login, forgot password (mobile, OTP, Login Now), then log in with mobile and password. */
    @Test
    public void forgotThenLogin() throws Exception {
        String mobile = AppHost.newMobile();
        // The user is created directly on the server, so this flow does not depend on
        // registration.
        String id = server.addUser("Asha", mobile, "secret1");
        LoginActivity start = build(LoginActivity.class, new Intent(app, LoginActivity.class));
        start.findViewById(R.id.txtForgotPassword).performClick();
        ForgotActivity forgot = build(ForgotActivity.class, next(start, ForgotActivity.class));
        type(forgot, R.id.etMobileNo, mobile);
        forgot.findViewById(R.id.btnSendOtp).performClick();
        // The OTP section appears only after the server accepts the number.
        assertTrue(pump(() -> forgot.findViewById(R.id.llVerifyOtp).getVisibility() == View.VISIBLE));
        type(forgot, R.id.etOtp, server.otp(mobile));
        forgot.findViewById(R.id.btnVerifyOtp).performClick();
        assertTrue(pump(() -> forgot.findViewById(R.id.llLogin).getVisibility() == View.VISIBLE));
        forgot.findViewById(R.id.btnLoginNow).performClick();
        LoginActivity login = build(LoginActivity.class, next(forgot, LoginActivity.class));
        type(login, R.id.etMobileNo, mobile);
        type(login, R.id.etPassword, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // Seeing Home started is enough here; it is not built.
        next(login, HomeActivity.class);
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals(id, new SessionManager(app).getUserDetails().get("id"));
    }

    /** Change the password; the new one logs in. */
    @Test
    public void changePassword() throws Exception {
        // AppHost.login creates a user with the password "secret1" and stores its session.
        String mobile = AppHost.login(app);
        ChangePasswordActivity a = build(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(a, R.id.etCurrentPassword, "secret1");
        type(a, R.id.etNewPassword, "secret2");
        a.findViewById(R.id.btnUpdate).performClick();
        assertTrue(snack(a, "Successfully Changed Password."));
        // A fresh login with "secret2" proves the server kept the new password.
        LoginActivity login = build(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.etMobileNo, mobile);
        type(login, R.id.etPassword, "secret2");
        login.findViewById(R.id.btnLogin).performClick();
        next(login, HomeActivity.class);
    }

    /** My profile shows the user but not the password, saves an update, opens the accounts list. */
    @Test
    public void profile() throws Exception {
        String mobile = AppHost.login(app);
        String id = new SessionManager(app).getUserDetails().get("id");
        MyProfileActivity a = build(MyProfileActivity.class, new Intent(app, MyProfileActivity.class));
        // nsvData turns visible once the profile has loaded from the server.
        assertTrue(pump(() -> a.findViewById(R.id.nsvData).getVisibility() == View.VISIBLE));
        assertEquals(mobile, text(a, R.id.etMobileNo));
        assertEquals("User ID - " + id, text(a, R.id.etUserid));
        // "REF" plus the id matches the referral code AppHost.login stored.
        assertEquals("REF" + id, text(a, R.id.etOwnRefferalCode));
        assertFalse(text(a, R.id.etPassword).contains("secret1"));
        type(a, R.id.etFullName, "Asha Rao");
        type(a, R.id.etEmail, "asha@mail.example");
        type(a, R.id.etAddress, "2 Lake Road");
        a.findViewById(R.id.btnUpdate).performClick();
        assertTrue(snack(a, "Successfully Updated Profile."));
        // Saving also updates the name in the local session.
        assertEquals("Asha Rao", new SessionManager(app).getUserDetails().get("name"));
        // A second screen reloads the profile from the server, so the address and email checked
        // next come from there.
        MyProfileActivity again = build(MyProfileActivity.class, new Intent(app, MyProfileActivity.class));
        assertTrue(pump(() -> text(again, R.id.etAddress).equals("2 Lake Road")));
        assertEquals("asha@mail.example", text(again, R.id.etEmail));
        a.findViewById(R.id.btnViewAccounts).performClick();
        assertEquals("0", next(a, MyAccountsListActivity.class).getStringExtra("type"));
    }

    /** Add a bank account from the withdrawal's picker, see it listed and pick it; delete it from the profile's list. */
    @Test
    public void bankAccounts() throws Exception {
        AppHost.login(app);
        // Type "0" is the bank side.
        MyAccountsListActivity pick = picker("0");
        RecyclerView rv = pick.findViewById(R.id.rvAccounts);
        add(pick, R.id.etAccHolderName, "Asha Rao", R.id.etAccNumber, "123456789012", R.id.etIfscCode, "SBIN0001234");
        assertTrue(pump(() -> rv.getAdapter().getItemCount() == 1));
        // row forces a layout so that the row's view exists.
        assertTrue(text(row(rv, 0), R.id.txtAccount).contains("123456789012"));
        row(rv, 0).performClick();
        // In picking mode a tapped row returns its account number and finishes the list.
        assertEquals("123456789012", shadowOf(pick).getResultIntent().getStringExtra("acc_number"));
        assertTrue(pick.isFinishing());

        // Without add_type the list shows the user's own accounts, with the add row hidden.
        Intent own = new Intent(app, MyAccountsListActivity.class).putExtra("type", "0");
        MyAccountsListActivity list = build(MyAccountsListActivity.class, own);
        RecyclerView rvList = list.findViewById(R.id.rvAccounts);
        assertTrue(pump(() -> rvList.getAdapter() != null && rvList.getAdapter().getItemCount() == 1));
        assertEquals(View.GONE, list.findViewById(R.id.llAddNewAccount).getVisibility());
        row(rvList, 0).findViewById(R.id.btnDelete).performClick();
        assertTrue(snack(list, "Successfully Deleted Account"));
        // The adapter drops the row at once, without a reload.
        assertEquals(0, rvList.getAdapter().getItemCount());
        // A newly built screen proves the deletion reached the server.
        RecyclerView rvAgain = build(MyAccountsListActivity.class, own).findViewById(R.id.rvAccounts);
        assertTrue(pump(() -> rvAgain.getAdapter() != null));
        assertEquals(0, rvAgain.getAdapter().getItemCount());
    }

    /** A wallet id is added and picked on the wallet side only; a short one is refused. */
    @Test
    public void walletAccounts() throws Exception {
        AppHost.login(app);
        MyAccountsListActivity pick = picker("1");
        RecyclerView rv = pick.findViewById(R.id.rvAccounts);
        // The add screen is opened by hand here so a short id can be tried first.
        pick.findViewById(R.id.txtAddNewAccount).performClick();
        AddNewAccountActivity a = build(AddNewAccountActivity.class, shadowOf(pick).getNextStartedActivityForResult().intent);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llWallet).getVisibility());
        type(a, R.id.etWalletId, "98765");
        a.findViewById(R.id.btnAddAccount).performClick();
        // Five digits are refused, and the screen stays open.
        assertEquals("Enter 10 digit wallet id", error(a, R.id.etWalletId));
        assertFalse(a.isFinishing());
        // add opens a new add screen and goes through with a valid ten-digit id.
        add(pick, R.id.etWalletId, "9876543210");
        assertTrue(pump(() -> rv.getAdapter().getItemCount() == 1));
        assertEquals("Wallet ID : 9876543210", text(row(rv, 0), R.id.txtAccount));
        row(rv, 0).performClick();
        assertEquals("9876543210", shadowOf(pick).getResultIntent().getStringExtra("paytm_wallet_id"));
        // The bank picker shows no accounts, so the wallet id went only to the wallet side.
        RecyclerView banks = picker("0").findViewById(R.id.rvAccounts);
        assertEquals(0, banks.getAdapter().getItemCount());
    }

    /** Register, login, OTP and forgot screens refuse an empty or short mobile, OTP or password, sending nothing; a closed OTP screen's countdown submits nothing. */
    @Test
    public void entryScreensRefuseShortInput() throws Exception {
        String mobile = AppHost.newMobile();
        RegisterActivity reg = build(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter Name", error(reg, R.id.etName));
        type(reg, R.id.etName, "Asha");
        // Dropping the first digit leaves nine digits, e.g. "9000000007" becomes "000000007".
        type(reg, R.id.etMobileNo, mobile.substring(1));
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter 10 digit Mobile No.", error(reg, R.id.etMobileNo));
        type(reg, R.id.etMobileNo, mobile);
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter Password", error(reg, R.id.etPassword));
        // No next screen is started while a field is refused.
        assertNull(shadowOf(reg).getNextStartedActivity());

        LoginActivity login = build(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.etMobileNo, "98765");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter 10 digit Mobile No.", error(login, R.id.etMobileNo));
        type(login, R.id.etMobileNo, mobile);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Password", error(login, R.id.etPassword));

        ForgotActivity forgot = build(ForgotActivity.class, new Intent(app, ForgotActivity.class));
        type(forgot, R.id.etMobileNo, "98765");
        forgot.findViewById(R.id.btnSendOtp).performClick();
        assertEquals("Enter 10 digit Mobile No.", error(forgot, R.id.etMobileNo));
        // The OTP check fires on its own button, whether or not the mobile field is valid.
        type(forgot, R.id.etOtp, "12");
        forgot.findViewById(R.id.btnVerifyOtp).performClick();
        assertEquals("Enter 4 digit OTP", error(forgot, R.id.etOtp));

        // The controller is kept so the screen can be destroyed later.
        ActivityController<OTPVerificationActivity> otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class,
                new Intent(app, OTPVerificationActivity.class).putExtra("mobile_no", mobile)).setup();
        OTPVerificationActivity otp = otpScreen.get();
        type(otp, R.id.etOTP, "123");
        otp.findViewById(R.id.btnVerifyOTP).performClick();
        assertEquals("Enter 4 digit OTP", error(otp, R.id.etOTP));
        assertEquals("", server.otp(mobile));
        // Destroying the screen and then running 61 seconds of looper time lets its countdown run
        // out. The remaining-time button must still be visible afterward.
        otpScreen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.btnRemainTime).getVisibility());
    }

    /** Change password, profile and a new bank account refuse empty or malformed fields. */
    @Test
    public void memberScreensRefuseEmptyInput() throws Exception {
        AppHost.login(app);
        ChangePasswordActivity pw = build(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        pw.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Enter Current Password", error(pw, R.id.etCurrentPassword));
        type(pw, R.id.etCurrentPassword, "secret1");
        pw.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Enter New Password", error(pw, R.id.etNewPassword));

        MyProfileActivity profile = build(MyProfileActivity.class, new Intent(app, MyProfileActivity.class));
        assertTrue(pump(() -> profile.findViewById(R.id.nsvData).getVisibility() == View.VISIBLE));
        type(profile, R.id.etEmail, "asha.mail");
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Enter Valid Email ID", error(profile, R.id.etEmail));
        // The name and the email are both invalid now, yet the name error is expected, so the name
        // is checked before the email.
        type(profile, R.id.etFullName, "");
        profile.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Enter Full Name", error(profile, R.id.etFullName));

        AddNewAccountActivity bank = build(AddNewAccountActivity.class, new Intent(app, AddNewAccountActivity.class).putExtra("type", "0"));
        bank.findViewById(R.id.btnAddAccount).performClick();
        assertEquals("Enter Account Holder Name", error(bank, R.id.etAccHolderName));
        type(bank, R.id.etAccHolderName, "Asha Rao");
        bank.findViewById(R.id.btnAddAccount).performClick();
        assertEquals("Enter Account Number", error(bank, R.id.etAccNumber));
        type(bank, R.id.etAccNumber, "123456789012");
        // Seven characters, short of the eleven required.
        type(bank, R.id.etIfscCode, "SBIN000");
        bank.findViewById(R.id.btnAddAccount).performClick();
        assertEquals("Enter 11 character IFSC Code", error(bank, R.id.etIfscCode));
        assertFalse(bank.isFinishing());
    }

    /** A wrong OTP, a wrong password, a known or unknown mobile refused by the server, each with its message. */
    @Test
    public void serverRefusals() throws Exception {
        String mobile = AppHost.newMobile();
        OTPVerificationActivity otp = register(mobile);
        // Picks a code sure to differ from the real one: "2222" when the real code is "1111",
        // otherwise "1111".
        type(otp, R.id.etOTP, server.otp(mobile).equals("1111") ? "2222" : "1111");
        otp.findViewById(R.id.btnVerifyOTP).performClick();
        assertTrue(snack(otp, "You are entered wrong otp. Please Contact to Admin."));
        assertFalse(new SessionManager(app).isLoggedIn());

        ForgotActivity forgot = build(ForgotActivity.class, new Intent(app, ForgotActivity.class));
        type(forgot, R.id.etMobileNo, mobile);
        forgot.findViewById(R.id.btnSendOtp).performClick();
        // The number was registered but never verified, and the forgot flow still refuses it.
        assertTrue(snack(forgot, "Mobile no. is not register."));

        String known = AppHost.newMobile();
        server.addUser("Asha", known, "secret1");
        ForgotActivity forgot2 = build(ForgotActivity.class, new Intent(app, ForgotActivity.class));
        type(forgot2, R.id.etMobileNo, known);
        forgot2.findViewById(R.id.btnSendOtp).performClick();
        assertTrue(pump(() -> forgot2.findViewById(R.id.llVerifyOtp).getVisibility() == View.VISIBLE));
        type(forgot2, R.id.etOtp, server.otp(known).equals("1111") ? "2222" : "1111");
        forgot2.findViewById(R.id.btnVerifyOtp).performClick();
        assertTrue(snack(forgot2, "Wrong OTP is entered."));
        // A wrong OTP keeps the login section hidden.
        assertEquals(View.GONE, forgot2.findViewById(R.id.llLogin).getVisibility());

        RegisterActivity reg = build(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(reg, R.id.etName, "Asha");
        type(reg, R.id.etMobileNo, known);
        type(reg, R.id.etPassword, "other");
        reg.findViewById(R.id.btnRegister).performClick();
        assertTrue(snack(reg, "Mobile no. is already registered. Please login."));

        LoginActivity login = build(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.etMobileNo, known);
        type(login, R.id.etPassword, "secret2");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(snack(login, "Wrong Mobile No. or Password."));
        assertFalse(new SessionManager(app).isLoggedIn());

        // Logs in a fresh user, since everything above left the session logged out.
        AppHost.login(app);
        ChangePasswordActivity pw = build(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        type(pw, R.id.etCurrentPassword, "secret9");
        type(pw, R.id.etNewPassword, "secret2");
        pw.findViewById(R.id.btnUpdate).performClick();
        assertTrue(snack(pw, "Wrong Current Password."));
    }

    /**
     * Fills the register form with the password "secret1" and returns the OTP screen it starts.
     */
    private OTPVerificationActivity register(String mobile) throws Exception {
        RegisterActivity reg = build(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(reg, R.id.etName, "Asha");
        type(reg, R.id.etMobileNo, mobile);
        type(reg, R.id.etPassword, "secret1");
        reg.findViewById(R.id.btnRegister).performClick();
        return build(OTPVerificationActivity.class, next(reg, OTPVerificationActivity.class));
    }

    /** The accounts list as a withdrawal opens it to pick an account of the type, with its list in. */
    private MyAccountsListActivity picker(String type) throws Exception {
        // The add_type and accountid extras put the list in picking mode, where a tapped row
        // returns a result and finishes.
        MyAccountsListActivity a = build(MyAccountsListActivity.class, new Intent(app, MyAccountsListActivity.class)
                .putExtra("type", type).putExtra("add_type", "0").putExtra("accountid", ""));
        RecyclerView rv = a.findViewById(R.id.rvAccounts);
        // The adapter is set only after the server's list arrives.
        assertTrue(pump(() -> rv.getAdapter() != null));
        return a;
    }

    /** Adds an account through the list's add row and hands the result back to the list. */
    private void add(MyAccountsListActivity list, Object... fields) throws Exception {
        list.findViewById(R.id.txtAddNewAccount).performClick();
        // Takes the add screen's intent, with its request code, from the list's started
        // activities.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        AddNewAccountActivity a = build(AddNewAccountActivity.class, started.intent);
        // fields alternate a view id and its text. An odd count throws an index error.
        for (int i = 0; i < fields.length; i += 2) type(a, (Integer) fields[i], (String) fields[i + 1]);
        a.findViewById(R.id.btnAddAccount).performClick();
        // The add screen finishes only after the server accepts the account.
        assertTrue(pump(a::isFinishing));
        assertEquals("Successfully Added Account", ShadowToast.getTextOfLatestToast());
        // Robolectric does not deliver results by itself, so this hands the add screen's result to
        // the list as onActivityResult would, and the list reloads.
        shadowOf(list).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    static <T extends Activity> T build(Class<T> c, Intent intent) {
        // setup runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The next activity the screen starts, once the server's answer is in; it must be of the class. */
    static Intent next(Activity a, Class<?> c) throws Exception {
        // Peeking leaves the intent in place while waiting. getNextStartedActivity then takes it,
        // so the next call sees the following one.
        assertTrue(pump(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static View row(RecyclerView rv, int position) {
        // The RecyclerView gets no real layout pass in the test. Measuring and laying it out at
        // 1080×1920 creates the view holders. A position outside that area has no holder, and the
        // call then fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error set.
     */
    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static boolean snack(Activity a, String text) throws Exception {
        // until moves the looper's clock forward, so the snackbar gets laid out and shown.
        return AppHost.until(() -> AppHost.shows(a.getWindow().getDecorView(), text));
    }
}
