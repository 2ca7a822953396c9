/*
 * Plays through the betting flow: from the game list to a game's category tiles, then to one of
 * two bet screens. It then checks the balances stored on the server and in the session. setUp logs
 * in and keeps the mobile for balance lookups. fillNumbers() runs before any group bet, since
 * group rows come from the local numbers table that opening Home fills. betScreen() builds the
 * category screen from game extras, taps a tile and builds whichever bet screen the tile started.
 * row(), type() and save() fill in the form, and save() reads each refusal back from a snackbar
 * once the previous snackbar has gone.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.activity.GameCategoryActivity;
import com.velrevik.user.activity.GameListActivity;
import com.velrevik.user.activity.HomeActivity;
import com.velrevik.user.activity.WriteAmountNewActivity;
import com.velrevik.user.activity.WriteAmountNewSDTActivity;
import com.velrevik.user.utils.DatabaseNumber;
import com.velrevik.user.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private Application app;
    /**
     * The logged-in user's mobile, used to credit and read server balances.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.start(app);
        mobile = AppHost.login(app);
    }

    /** The game list opens a game's categories, whose tiles open the bet screens with the game's extras. */
    @Test
    public void gameListToCategoriesToBetScreens() throws Exception {
        GameListActivity list = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ListView lvGames = list.findViewById(R.id.lvGames);
        // Waits until all four games are laid out, not just until the adapter is set.
        assertTrue(AppHost.pump(() -> lvGames.getAdapter() != null && lvGames.getChildCount() == 4));
        // Each list item is the game name, a newline, then the start and end times.
        assertEquals("Night Silver\n00:00:00 - 23:59:59", lvGames.getAdapter().getItem(2));
        shadowOf(lvGames).performItemClick(2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GameCategoryActivity.class.getName(), intent.getComponent().getClassName());
        GameCategoryActivity categories = Robolectric.buildActivity(GameCategoryActivity.class, intent).setup().get();
        assertEquals("Night Silver", categories.getSupportActionBar().getTitle());
        // For this game, only the DP tile of these three is visible.
        assertEquals(View.GONE, categories.findViewById(R.id.rlCategoryTeenpatti).getVisibility());
        assertEquals(View.GONE, categories.findViewById(R.id.rlCategoryDhaiHaruDoubleTeenpatti).getVisibility());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.rlCategoryDp).getVisibility());
        categories.findViewById(R.id.rlCategoryDp).performClick();
        Intent play = shadowOf(categories).getNextStartedActivity();
        assertEquals(WriteAmountNewSDTActivity.class.getName(), play.getComponent().getClassName());
        // The tile passes on the game id together with category_type 6 for DP.
        assertEquals("3", play.getStringExtra("gameid"));
        assertEquals("6", play.getStringExtra("category_type"));
        Activity sdt = Robolectric.buildActivity(WriteAmountNewSDTActivity.class, play).setup().get();
        assertEquals("Night Silver", text(sdt, R.id.txtGameName));
        assertEquals(View.VISIBLE, sdt.findViewById(R.id.llDP).getVisibility());
        // The DP group screen shows its DP section and hides the SP one.
        assertEquals(View.GONE, sdt.findViewById(R.id.llSP).getVisibility());
    }

    /** Mixed and Haru bets are saved; the winnings are spent first, then the wallet, on the server and in the session. */
    @Test
    public void betsOnMixedAndHaruLowerTheBalances() throws Exception {
        fillNumbers();
        // Adds 20 in winnings on top of the 1000 wallet, so the first bet draws from both.
        AppHost.server.credit(mobile, "win", 20);
        Activity mixed = betScreen("1", "Morning Star", "1,2,3,4,5,6,7", R.id.rlCategoryDhaiHaruDoubleTeenpatti);
        assertTrue(AppHost.pump(() -> text(mixed, R.id.txtWinAmount).equals("Rs. 20.0")));
        row(mixed, 0, "120", "10");
        row(mixed, 1, "45", "20");
        row(mixed, 2, "7", "5");
        // Three rows give 10 + 20 + 5 = 35.
        assertEquals("Rs. 35.0", text(mixed, R.id.txtTotalAmount));
        mixed.findViewById(R.id.btnSave).performClick();
        assertTrue(AppHost.pump(() -> "Successfully Saved Bidding.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(mixed.isFinishing());
        // The 20 in winnings are spent first, then 15 from the wallet: 1000 - 15 = 985. The
        // session holds the same values as decimal strings.
        assertEquals(0, AppHost.server.balance(mobile, "win"), 0.001);
        assertEquals(985, AppHost.server.balance(mobile, "wallet"), 0.001);
        assertEquals("0.0", new SessionManager(app).getUserDetails().get("win"));
        assertEquals("985.0", new SessionManager(app).getUserDetails().get("wallet"));

        // Clearing toasts makes the pump below wait for this save's toast, not the earlier one.
        ShadowToast.reset();
        Activity haru = betScreen("1", "Morning Star", "1,2,3,4,5,6,7", R.id.rlCategoryHaru);
        assertTrue(AppHost.pump(() -> text(haru, R.id.txtWalletBalance).equals("Rs. 985.0")));
        // No number is typed for this Haru row, only its amount. The wallet goes from 985 to 970,
        // both on screen and in the session.
        row(haru, 3, null, "15");
        haru.findViewById(R.id.btnSave).performClick();
        assertTrue(AppHost.pump(() -> "Successfully Saved Bidding.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(970, AppHost.server.balance(mobile, "wallet"), 0.001);
        assertEquals("Rs. 970.0", text(haru, R.id.txtWalletBalance));
        assertEquals("970.0", new SessionManager(app).getUserDetails().get("wallet"));
    }

    /** A DP group's numbers come from the numbers table; a removed row is not bid; the wallet falls by the rest. */
    @Test
    public void betsOnDpGroup() throws Exception {
        fillNumbers();
        Activity sdt = betScreen("1", "Morning Star", "1,2,3,4,5,6,7", R.id.rlCategoryDp);
        assertTrue(AppHost.pump(() -> text(sdt, R.id.txtWalletBalance).equals("Rs. 1000.0")));
        RecyclerView rv = sdt.findViewById(R.id.rvNumberAmount);
        // Amount 10, group 5 and the DP tick together fill the list from the numbers table, with
        // each row worth 10.
        type(sdt, R.id.etAmount, "10");
        type(sdt, R.id.etNumberGroup, "5");
        ((CheckBox) sdt.findViewById(R.id.cbDP)).setChecked(true);
        int rows = rv.getAdapter().getItemCount();
        assertTrue(rows > 1);
        assertEquals("Rs. " + rows * 10.0, text(sdt, R.id.txtTotalAmount));
        // Removing the first row takes one row and 10 off the total. With 4 rows, Rs. 40.0 becomes
        // Rs. 30.0 and the wallet ends at 970, since only the remaining rows are bid.
        shown(sdt, 0).findViewById(R.id.imgRemove).performClick();
        assertEquals(rows - 1, rv.getAdapter().getItemCount());
        assertEquals("Rs. " + (rows - 1) * 10.0, text(sdt, R.id.txtTotalAmount));
        sdt.findViewById(R.id.btnSave).performClick();
        assertTrue(AppHost.pump(() -> "Successfully Saved Bidding.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1000 - (rows - 1) * 10, AppHost.server.balance(mobile, "wallet"), 0.001);
        assertEquals(String.valueOf(1000 - (rows - 1) * 10.0), new SessionManager(app).getUserDetails().get("wallet"));
    }

    /** No bid, a missing number or amount, a wrong or unknown panel, a zero amount, a bet above the balance and a closed game are refused; the balances shown stay whole. */
    @Test
    public void refusedBets() throws Exception {
        fillNumbers();
        Activity tp = betScreen("1", "Morning Star", "1,2,3,4,5,6,7", R.id.rlCategoryTeenpatti);
        assertTrue(AppHost.pump(() -> text(tp, R.id.txtWalletBalance).equals("Rs. 1000.0")));
        // Each save waits for the previous snackbar to run out, so the refusals are read one at a
        // time, in the order the screen checks them.
        save(tp, "Please add atleast one bid");
        row(tp, 0, "", "10");
        save(tp, "Please Enter Number");
        row(tp, 0, "12", "10");
        // A two-digit number is refused with the three-digit message.
        save(tp, "Please Enter 3 Digit Number(From 000 To 999)");
        row(tp, 0, "321", "10");
        save(tp, "Please Enter Correct Teenpatti Number");
        // Row 0 has a number but no amount, so the amount message appears even though row 1 is
        // complete.
        row(tp, 0, "123", "");
        row(tp, 1, "120", "10");
        save(tp, "Please Enter Amount");
        // A zero amount and a cleared row leave nothing to bid, which brings back the no-bid
        // message.
        row(tp, 0, "123", "0");
        row(tp, 1, "", "");
        save(tp, "Please add atleast one bid");
        // 5000 is above the 1000 wallet. None of these refusals changes the server balance.
        row(tp, 0, "123", "5000");
        save(tp, "Your wallet balance is less than total bid amount.");
        assertEquals(1000, AppHost.server.balance(mobile, "wallet"), 0.001);

        // Game 4 is refused as over even though its extras give it the whole day. The shown wallet
        // still returns to 1000.
        Activity closed = betScreen("4", "Early Bird", "1,2,3,4,5,6,7", R.id.rlCategoryHaru);
        assertTrue(AppHost.pump(() -> text(closed, R.id.txtWalletBalance).equals("Rs. 1000.0")));
        row(closed, 2, null, "10");
        save(closed, "Time Over!");
        assertEquals(1000, AppHost.server.balance(mobile, "wallet"), 0.001);
        assertTrue(AppHost.until(() -> text(closed, R.id.txtWalletBalance).equals("Rs. 1000.0")));
        assertEquals("1000.0", new SessionManager(app).getUserDetails().get("wallet"));

        // A group bet on the same game meets the same refusal.
        Activity closedGroup = betScreen("4", "Early Bird", "1,2,3,4,5,6,7", R.id.rlCategoryDp);
        assertTrue(AppHost.pump(() -> text(closedGroup, R.id.txtWalletBalance).equals("Rs. 1000.0")));
        type(closedGroup, R.id.etAmount, "10");
        type(closedGroup, R.id.etNumberGroup, "5");
        ((CheckBox) closedGroup.findViewById(R.id.cbDP)).setChecked(true);
        save(closedGroup, "Time Over!");
        assertTrue(AppHost.until(() -> text(closedGroup, R.id.txtWalletBalance).equals("Rs. 1000.0")));
    }

    /** The SP/DP/TP lists hold only the ticked types of the typed group, rebuilt on untick; a zero amount empties them. */
    @Test
    public void groupLookups() throws Exception {
        fillNumbers();
        Activity sdt = betScreen("3", "Night Silver", "5,6,7", R.id.rlCategorySpDpTp);
        RecyclerView rv = sdt.findViewById(R.id.rvNumberAmount);
        type(sdt, R.id.etAmount, "10");
        // Group 3 with only TP ticked gives one row, 111, whose digits sum to 3.
        type(sdt, R.id.etNumberGroup, "3");
        ((CheckBox) sdt.findViewById(R.id.cbTP)).setChecked(true);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("111", ((TextView) shown(sdt, 0).findViewById(R.id.txtNumber)).getText().toString());
        ((CheckBox) sdt.findViewById(R.id.cbSP)).setChecked(true);
        ((CheckBox) sdt.findViewById(R.id.cbTP)).setChecked(false);
        // Swapping TP for SP rebuilds the list with SP numbers only.
        int sp = rv.getAdapter().getItemCount();
        assertTrue(sp > 1);
        for (int i = 0; i < 3; i++) {
            String n = ((TextView) shown(sdt, i).findViewById(R.id.txtNumber)).getText().toString();
            // Subtracting 3 * '0' turns the three character codes into digit values. For 120, 1 +
            // 2 + 0 = 3, and its three digits all differ.
            assertEquals(n, 3, (n.charAt(0) + n.charAt(1) + n.charAt(2) - 3 * '0') % 10);
            assertTrue(n, n.charAt(0) != n.charAt(1) && n.charAt(1) != n.charAt(2) && n.charAt(0) != n.charAt(2));
        }
        assertEquals("Rs. " + sp * 10.0, text(sdt, R.id.txtTotalAmount));
        // An amount of 0 clears the list, so save finds no bid.
        type(sdt, R.id.etAmount, "0");
        assertEquals(0, rv.getAdapter().getItemCount());
        save(sdt, "Please add atleast one bid");
    }

    /**
     * Opening Home fills the local numbers table. The helper waits until the table has rows, then
     * closes its own handle.
     */
    private void fillNumbers() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        DatabaseNumber numbers = new DatabaseNumber(app);
        assertTrue(AppHost.pump(() -> !numbers.isEmptyTable()));
        numbers.close();
    }

    /**
     * Every game built here gets the whole-day times 00:00:00 to 23:59:59, whatever its id.
     */
    private Intent game(String id, String name, String category) {
        return new Intent(app, GameCategoryActivity.class).putExtra("gameid", id).putExtra("gamename", name)
                .putExtra("starttime", "00:00:00").putExtra("endtime", "23:59:59").putExtra("category", category);
    }

    private Activity betScreen(String id, String name, String category, int tile) {
        GameCategoryActivity categories = Robolectric.buildActivity(GameCategoryActivity.class, game(id, name, category)).setup().get();
        categories.findViewById(tile).performClick();
        Intent play = shadowOf(categories).getNextStartedActivity();
        // Tiles that start a class whose name ends in SDTActivity get the group screen; every
        // other tile gets the row screen.
        Class<? extends Activity> screen = play.getComponent().getClassName().endsWith("SDTActivity")
                ? WriteAmountNewSDTActivity.class : WriteAmountNewActivity.class;
        return Robolectric.buildActivity(screen, play).setup().get();
    }

    /**
     * Returns null while position i has no view holder, such as before layout or when it is
     * scrolled out.
     */
    private static View rowView(Activity a, int i) {
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(R.id.rvNumberAmount)).findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** Row i of the bet screen's list, scrolled into view. */
    private static View shown(Activity a, int i) throws Exception {
        ((RecyclerView) a.findViewById(R.id.rvNumberAmount)).scrollToPosition(i);
        // Scrolling only requests the move; the row exists once layout has run, which the pump
        // waits for.
        assertTrue(AppHost.pump(() -> rowView(a, i) != null));
        return rowView(a, i);
    }

    private static void row(Activity a, int i, String number, String amount) throws Exception {
        View row = shown(a, i);
        // A null number leaves the row's number as it is, and only the amount is set.
        if (number != null) ((EditText) row.findViewById(R.id.etNumber)).setText(number);
        ((EditText) row.findViewById(R.id.etAmount)).setText(amount);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps Save once the last snackbar has run out, so the new one shows at once instead of waiting for the old one to slide away. */
    private static void save(Activity a, String message) throws Exception {
        View root = a.getWindow().getDecorView();
        // Four seconds of main-looper time outlast a long snackbar, so none is left when Save is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(snackbar(root));
        a.findViewById(R.id.btnSave).performClick();
        // The pump result is not asserted here. The assertEquals below reports which message
        // showed instead.
        AppHost.pump(() -> message.equals(snackbar(root)));
        assertEquals(message, snackbar(root));
    }

    /** The text of the newest snackbar in the view tree, or null. */
    private static String snackbar(View v) {
        String found = null;
        // Snackbar text is recognised by the material library's snackbar_text id.
        if (v.getId() == com.google.android.material.R.id.snackbar_text) found = ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = snackbar(((ViewGroup) v).getChildAt(i));
                // A later match in depth-first order replaces an earlier one, so the last snackbar
                // in the tree wins.
                if (s != null) found = s;
            }
        }
        return found;
    }
}
