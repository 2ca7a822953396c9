/*
 * Drives the add-money flows of the wallet screen against the server AppHost starts. Each test
 * logs in, reaches WalletNewActivity through HomeActivity's drawer, picks a payment type by
 * clicking its row, fills the form and clicks. Results are checked through the started intent, the
 * latest toast, text on screen and the server's wallet balance, which stays at 1000 unless a
 * payment succeeds. The helpers at the end do the waiting: row, next and shows pump the loopers
 * until a view, an intent or a text appears.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.velrevik.user.activity.HomeActivity;
import com.velrevik.user.activity.WalletNewActivity;
import com.velrevik.user.activity.WalletUtrNumberActivity;
import com.velrevik.user.utils.SessionManager;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;

import in.payg.androidsdk.payment.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    Application app;
    String mobile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.start(app);
        mobile = AppHost.login(app);
    }

    /** Pay types listed; a manual add-money request is sent; then the screen and the server make the user wait. */
    @Test
    public void manualRequestAndWaitTime() throws Exception {
        WalletNewActivity w = open();
        RecyclerView rv = w.findViewById(R.id.rvPaymentType);
        // Rows 0 to 5 appear in this order, and later picks rely on it: 1 for PayG, 2 for EvviZa,
        // 3 for Google Pay, 4 for UPI Apps and 5 for QR Code.
        String[] titles = {"PhonePe Number", "PayG", "EvviZa", "Google Pay", "UPI Apps", "QR Code"};
        assertEquals(titles.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], text(row(rv, i), R.id.txtTitle));
        pick(w, 0);
        // Picking PhonePe Number copies the receiving number to the clipboard.
        assertEquals("9999900001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        type(w, R.id.etAmount, "300");
        type(w, R.id.etWalletId, "9876543210");
        w.findViewById(R.id.btnAddMoney).performClick();
        assertEquals(HomeActivity.class.getName(), next(w).getComponent().getClassName());
        assertEquals("Successfully send request", ShadowToast.getTextOfLatestToast());
        // A manual request only asks for money, so the balance stays at 1000.
        assertEquals(1000, AppHost.server.balance(mobile, "wallet"), 0);

        WalletNewActivity again = open();
        TextView remain = again.findViewById(R.id.btnRemainTime);
        assertTrue(AppHost.pump(() -> remain.getText().toString().startsWith("You will send request after ")));
        // While the wait runs, the screen shows the remaining time and never sets the payment-type
        // adapter.
        assertNull(((RecyclerView) again.findViewById(R.id.rvPaymentType)).getAdapter());

        // Clearing the stored request time gets past the screen's own check, so the refusal that
        // follows comes from the server.
        new SessionManager(app).updateRequestWalletTime("");
        WalletNewActivity third = open();
        pick(third, 0);
        type(third, R.id.etAmount, "300");
        type(third, R.id.etWalletId, "9876543210");
        third.findViewById(R.id.btnAddMoney).performClick();
        assertTrue(AppHost.pump(() -> shows(third, "You will request after complete 5 minutes")));
    }

    /** PayG answers unpaid; the app reports the failure and nothing is credited. */
    @Test
    public void payGUnpaid() throws Exception {
        WalletNewActivity w = open();
        pick(w, 1);
        assertEquals("Pay Now", text(w.getWindow().getDecorView(), R.id.btnAddMoney));
        type(w, R.id.etAmount, "500");
        w.findViewById(R.id.btnAddMoney).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The started intent is kept in an array so that the lambda can assign it; 1001 is the
        // request code the result is matched on later.
        assertTrue(AppHost.pump(() -> (started[0] = shadowOf(w).getNextStartedActivityForResult()) != null && started[0].requestCode == 1001));
        assertEquals(1001, started[0].requestCode);
        assertEquals(500.0, started[0].intent.getDoubleExtra("orderAmount", 0), 0);
        // PaymentActivity is only created, and the result it set is passed back to the wallet as
        // if it had finished, which here reports unpaid.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).create().get();
        shadowOf(w).receiveResult(started[0].intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("Order payment failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, AppHost.server.balance(mobile, "wallet"), 0);
    }

    /** EvviZa answers unpaid; the app shows the failure and nothing is credited. */
    @Test
    public void evvizaUnpaid() throws Exception {
        WalletNewActivity w = open();
        pick(w, 2);
        type(w, R.id.etAmount, "500");
        w.findViewById(R.id.btnAddMoney).performClick();
        assertTrue(AppHost.pump(() -> shows(w, "Payment Failed")));
        assertEquals(1000, AppHost.server.balance(mobile, "wallet"), 0);
    }

    /** UPI app missing, then installed and answering FAILURE, then paid: only the paid one credits the wallet; a failed PhonePe payment is not reported as added. */
    @Test
    public void upiAppPayment() throws Exception {
        WalletNewActivity w = open();
        pick(w, 3);
        w.findViewById(R.id.btn100).performClick();
        // btn100 fills the amount field, and the parsed value is the sum the final balance check
        // expects to be added.
        int amount = Integer.parseInt(((EditText) w.findViewById(R.id.etAmount)).getText().toString());
        View pay = w.findViewById(R.id.btnAddMoneyByUpi);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        // No Google Pay package is installed yet, so the app shows a message instead of paying.
        assertTrue(AppHost.pump(() -> shows(w, "Google pay is not installed in your device.")));

        // Once the package is installed the payment starts, then answers FAILURE, and nothing is
        // credited.
        install("com.google.android.apps.nbu.paisa.user");
        pay.performClick();
        assertTrue(AppHost.pump(() -> "Payment Failed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1000, AppHost.server.balance(mobile, "wallet"), 0);

        pick(w, 4);
        w.findViewById(R.id.btn100).performClick();
        // PhonePe is installed for the UPI Apps type; its failed result must not produce the
        // success toast and must not record a UPI request time.
        install("com.phonepe.app");
        pay.performClick();
        assertTrue(AppHost.pump(() -> "Some issue found. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowToast.showedToast("Payment added successfully, Reflection will in your wallet with in 20 mins."));
        assertEquals("", new SessionManager(app).getUserDetails().get("time_upi_request"));

        pick(w, 3);
        w.findViewById(R.id.btn100).performClick();
        // EasyUpiPayment.paid is a static flag, so finally resets it and other tests keep the
        // unpaid path.
        EasyUpiPayment.paid = true;
        try {
            pay.performClick();
            assertTrue(AppHost.pump(() -> "Successfully Topup Wallet".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            EasyUpiPayment.paid = false;
        }
        assertEquals(1000 + amount, AppHost.server.balance(mobile, "wallet"), 0);
    }

    /** The QR pay type shows the code, decodes it to the UPI link it pays with, and saves it to the gallery. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCode() throws Exception {
        // NATIVE graphics mode lets the QR image and the saved PNG carry real pixels.
        WalletNewActivity w = open();
        pick(w, 5);
        SimpleDraweeView qr = w.findViewById(R.id.imgQrCode);
        assertTrue(AppHost.pump(() -> qr.getHierarchy().hasImage()));
        w.findViewById(R.id.btnScanQrCode).performClick();
        // The scan button starts an intent that wraps a VIEW intent in EXTRA_INTENT; that intent's
        // data is the UPI link, whose note ends with the user's id.
        Intent target = next(w).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        String id = new SessionManager(app).getUserDetails().get("id");
        assertEquals("upi://pay?pa=standin.wallet@upi&pn=GameWallet&cu=INR&tn=Wallet" + id, Uri.decode(target.getDataString()));

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Bytes written to the images URI with id 1 are captured in png, so the check below can
        // read what the app saved.
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png);
        w.findViewById(R.id.btnDownloadQrCode).performClick();
        assertTrue(AppHost.pump(() -> "Saved QR Code in gallery.".equals(ShadowToast.getTextOfLatestToast())));
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/QRCODE", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // In a PNG file the bytes after the first signature byte spell PNG.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3));
    }

    /** A QR payment's UTR is reported from the wallet; the drawer opens the same screen. */
    @Test
    public void utrReport() throws Exception {
        WalletNewActivity w = open();
        pick(w, 5);
        w.findViewById(R.id.btnAddQrRequest).performClick();
        Intent i = next(w);
        assertEquals(WalletUtrNumberActivity.class.getName(), i.getComponent().getClassName());
        WalletUtrNumberActivity u = Robolectric.buildActivity(WalletUtrNumberActivity.class, i).setup().get();
        type(u, R.id.etAmount, "250");
        type(u, R.id.etUtrNumber, "UTR" + mobile);
        u.findViewById(R.id.btnSubmit).performClick();
        assertEquals(HomeActivity.class.getName(), next(u).getComponent().getClassName());
        assertEquals("Successfully send request", ShadowToast.getTextOfLatestToast());
        // The form is submitted again with the same amount and UTR, and this time the request is
        // refused.
        u.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.pump(() -> shows(u, "Some issue found. Please try again.")));

        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        h.onNavigationItemSelected(drawer(h).findItem(R.id.nav_wallet_utr));
        assertEquals(WalletUtrNumberActivity.class.getName(), next(h).getComponent().getClassName());
    }

    /** Empty or zero amount, no pay type, short wallet id, gateway amount outside its limits, empty UTR fields. */
    @Test
    public void refusedInputs() throws Exception {
        WalletNewActivity w = open();
        EditText amount = w.findViewById(R.id.etAmount);
        View add = w.findViewById(R.id.btnAddMoney);
        // Each check passes only after the ones before it are met, so the steps follow the
        // screen's validation order: empty amount, zero, no pay type, short wallet id, then the
        // PayG range.
        add.performClick();
        assertEquals("Enter Amount", amount.getError().toString());
        type(w, R.id.etAmount, "0");
        add.performClick();
        assertEquals("Enter Amount must be greater than Rs. 0", amount.getError().toString());
        type(w, R.id.etAmount, "300");
        add.performClick();
        assertTrue(AppHost.pump(() -> shows(w, "Select Payment Method")));
        pick(w, 0);
        type(w, R.id.etWalletId, "98765");
        add.performClick();
        assertEquals("Enter 10 digit wallet id", ((EditText) w.findViewById(R.id.etWalletId)).getError().toString());
        pick(w, 1);
        type(w, R.id.etAmount, "50");
        add.performClick();
        // 50 is below PayG's minimum of 100, so the amount is refused before any payment starts.
        assertTrue(AppHost.pump(() -> shows(w, "Enter amount between ₹ 100 to ₹ 10000")));

        // Built without an intent, the UTR screen still checks the amount before the UTR.
        WalletUtrNumberActivity u = Robolectric.buildActivity(WalletUtrNumberActivity.class).setup().get();
        u.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter Amount", ((EditText) u.findViewById(R.id.etAmount)).getError().toString());
        type(u, R.id.etAmount, "250");
        u.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter UTR Number", ((EditText) u.findViewById(R.id.etUtrNumber)).getError().toString());
    }

    private WalletNewActivity open() throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        h.onNavigationItemSelected(drawer(h).findItem(R.id.nav_wallet));
        WalletNewActivity w = Robolectric.buildActivity(WalletNewActivity.class, next(h)).setup().get();
        RecyclerView rv = w.findViewById(R.id.rvPaymentType);
        View remain = w.findViewById(R.id.btnRemainTime);
        // The screen settles in one of two states, with the payment types listed or with the
        // remaining-time button shown while a request is pending; open waits for either one.
        assertTrue(AppHost.pump(() -> rv.getAdapter() != null || remain.getVisibility() == View.VISIBLE));
        return w;
    }

    private void install(String packageName) {
        // Both PackageInfo and its applicationInfo get the package name before installPackage
        // makes package manager lookups find it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static Menu drawer(HomeActivity h) {
        return ((NavigationView) h.findViewById(R.id.navigationView)).getMenu();
    }

    private static View row(RecyclerView rv, int position) throws Exception {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // The holder is stored while pumping so that it is looked up only once.
        assertTrue(AppHost.pump(() -> (holder[0] = rv.findViewHolderForAdapterPosition(position)) != null));
        return holder[0].itemView;
    }

    private static void pick(WalletNewActivity w, int position) throws Exception {
        row(w.findViewById(R.id.rvPaymentType), position).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity; pump keeps the loopers going until one has started.
        assertTrue(AppHost.pump(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null));
        return started[0];
    }

    private static boolean shows(Activity a, String text) {
        // The search covers the window's whole decor view.
        return AppHost.shows(a.getWindow().getDecorView(), text);
    }
}
