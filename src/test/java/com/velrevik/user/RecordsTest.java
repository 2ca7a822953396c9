/*
 * Checks the app's record screens against the server AppHost starts: bids are posted and a result
 * declared through server calls, each activity is built with Robolectric, and its RecyclerView
 * rows are read once AppHost.pump reports them bound. Paging is driven by scrolling the screen's
 * NestedScrollView to the bottom and then waiting for the list to grow by one page. setUp runs
 * before every test because each screen reads the session that AppHost.login writes.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velrevik.user.activity.MyBiddingsActivity;
import com.velrevik.user.activity.MyWinsActivity;
import com.velrevik.user.activity.OldRecordsActivity;
import com.velrevik.user.activity.RatesActivity;
import com.velrevik.user.activity.RecordResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private Application app;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        // AppHost.start comes before login so the server and app wiring exist when the login
        // request is made; login returns the logged-in mobile number.
        app = RuntimeEnvironment.getApplication();
        AppHost.start(app);
        mobile = AppHost.login(app);
    }

    /** My biddings show the newest ten bids, a noon-hour bid as PM; scrolling to the bottom appends the eleventh. */
    @Test
    public void myBiddingsPaged() throws Exception {
        // The expected time text is taken before any bid is placed and is later compared with the
        // newest row's date-time.
        String noon = AppHost.halfPastNoon();
        // Amounts 1 to 11 sum to 66, which leaves 934 of the 1000 wallet; i % 10 makes the numbers
        // 1 to 9, then 0, then 1, and the eleventh bid is the newest, so it is row 0.
        for (int i = 1; i <= 11; i++) bid("1", "4", "" + i % 10, "" + i);
        Activity a = Robolectric.buildActivity(MyBiddingsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvMyBiddings);
        assertTrue(AppHost.pump(() -> rv.getAdapter().getItemCount() == 10));
        assertEquals("Rs. 934", text(a, R.id.txtWalletBalance));
        assertEquals("Total Amount : 11  Balance : 934", text(row(rv, 0), R.id.txtTotalAmount));
        assertEquals(noon, text(row(rv, 0), R.id.txtDateTime));
        scrollDown(a);
        assertTrue(AppHost.pump(() -> rv.getAdapter().getItemCount() == 11));
        // The oldest bid arrives at index 10 with the second page: amount 1, and balance 1000 − 1
        // = 999.
        assertEquals("Total Amount : 1  Balance : 999", text(row(rv, 10), R.id.txtTotalAmount));
        assertEquals("Haru", text(row(rv, 10), R.id.txtCategory));
    }

    /** Bids on the declared result become wins, listed ten a page, a noon-hour one as PM; scrolling appends the rest. */
    @Test
    public void myWinsPaged() throws Exception {
        String noon = AppHost.halfPastNoon();
        bid("2", "4", "4", "10");
        // One bid is on 4 and eleven are on 5; the eleven rows win 95 each, and 11 × 95 = 1045, so
        // the bid on 4 adds nothing to the total.
        for (int i = 0; i < 11; i++) bid("2", "4", "5", "10");
        AppHost.server.declareResult("2", "123", "65", "6", "5");
        Activity a = Robolectric.buildActivity(MyWinsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvMyWins);
        assertTrue(AppHost.pump(() -> rv.getAdapter().getItemCount() == 10));
        assertEquals("Rs. 1045", text(a, R.id.txtWinAmount));
        assertEquals("Total Win : 95.0", text(row(rv, 0), R.id.txtTotalWin));
        assertEquals(noon, text(row(rv, 0), R.id.txtDateTime));
        scrollDown(a);
        assertTrue(AppHost.pump(() -> rv.getAdapter().getItemCount() == 11));
        assertEquals("95", text(row(rv, 10), R.id.txtWinAmount));
    }

    /** The game grid opens a game's result records, twenty a page, the next page appended on scroll. */
    @Test
    public void oldRecordsPaged() throws Exception {
        OldRecordsActivity grid = Robolectric.buildActivity(OldRecordsActivity.class).setup().get();
        RecyclerView games = grid.findViewById(R.id.rvGameList);
        // Waits for position 1 to be bound, not only for an adapter, because the click below needs
        // a laid-out row view.
        assertTrue(AppHost.pump(() -> games.getAdapter() != null && games.findViewHolderForAdapterPosition(1) != null));
        assertEquals("Day Gold", text(row(games, 1), R.id.txtGameName));
        row(games, 1).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // The click starts the result screen with the game id as a string extra, and the same
        // intent is used to build that screen.
        assertEquals("2", intent.getStringExtra("gameid"));
        Activity a = Robolectric.buildActivity(RecordResultActivity.class, intent).setup().get();
        assertEquals("Day Gold", text(a, R.id.txtGameName));
        RecyclerView rv = a.findViewById(R.id.rvGameResults);
        assertTrue(AppHost.pump(() -> rv.getAdapter().getItemCount() == 20));
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // Row 1 is dated one day back and row 20, the first row of the second page, twenty days
        // back, so the results run one per day, newest first, across the page boundary.
        assertEquals(LocalDate.now().minusDays(1).format(f), text(row(rv, 1), R.id.txtResultDate));
        assertTrue(text(row(rv, 1), R.id.txtResult).startsWith("Teenpatti : "));
        scrollDown(a);
        assertTrue(AppHost.pump(() -> rv.getAdapter().getItemCount() == 40));
        assertEquals(LocalDate.now().minusDays(20).format(f), text(row(rv, 20), R.id.txtResultDate));
    }

    /** The rates list shows each game's rates. */
    @Test
    public void rates() throws Exception {
        RatesActivity a = Robolectric.buildActivity(RatesActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvRates);
        assertTrue(AppHost.pump(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null));
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Day Gold", text(row(rv, 1), R.id.txtGameName));
        assertEquals("Single : 9.5  Jodi : 95\nSP : 150  DP : 300", text(row(rv, 1), R.id.txtRates));
    }

    /** Places one bid from the wallet through the app's request class. */
    private void bid(String game, String category, String number, String amount) throws Exception {
        // The bid list is built by concatenation into a one-element JSON array, so the values must
        // not contain quotes; any reply other than result 1 fails the test at once.
        assertEquals("{\"result\":\"1\"}", AppHost.post(app, "saveBidding", "gameid", game, "statementid", "7", "jsonBidding",
                "[{\"game_category\":\"" + category + "\",\"number\":\"" + number + "\",\"amount\":\"" + amount + "\"}]"));
    }

    private static void scrollDown(Activity a) throws Exception {
        NestedScrollView scroll = a.findViewById(R.id.nestedScroll);
        // Waits for pending layout so the child's measured height is current; scrolling to that
        // height reaches the bottom, which makes the screen load its next page.
        AppHost.pump(() -> !scroll.isLayoutRequested());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
    }

    private static android.view.View row(RecyclerView rv, int i) throws Exception {
        // A holder for position i exists only after the adapter has bound it, so pump waits for it
        // before it is looked up again.
        assertTrue(AppHost.pump(() -> rv.findViewHolderForAdapterPosition(i) != null));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
