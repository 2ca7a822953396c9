/*
 * Checks two things the app bundles. The generated view bindings are each inflated through
 * reflection and compared with a plain inflate of their layout. The two payment page builders have
 * their hidden inputs parsed back out of the HTML they return. The binding check needs a themed
 * activity, while the page check works on strings alone, with inputs() as the parser and under()
 * as the tree walk.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;

import com.evviza.android.Utils.RequestPage;
import com.evviza.android.Utils.RequestPageChecksum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class EvvizaTest {

    /**
     * Binding class names without the Binding suffix; each one also yields its layout name, as
     * traced at the identifier lookup.
     */
    private static final String[] BINDINGS = {"ActivityPaymentDetail", "CustomBankItem", "CustomCardItem",
            "CustomListItem", "CustomProgressBar", "DialogBank", "DialogBankRecycleItem", "EvvizaToolbarMain",
            "FragmentCard", "FragmentConfirmation", "FragmentLogIn", "FragmentNetBanking",
            "FragmentPaymentOptionsList", "FragmentPaymentResult", "FragmentUpi", "FragmentWallets"};

    /** Each of the sixteen bindings inflates its layout, with every field set under the layout's root. */
    @Test
    public void bindingsInflateTheirLayouts() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (String name : BINDINGS) {
            Class<?> cls = Class.forName("com.evviza.android.databinding." + name + "Binding");
            Object binding = cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = (View) cls.getMethod("getRoot").invoke(binding);
            // The regex puts an underscore between a lowercase and an uppercase letter before
            // lowercasing, so DialogBankRecycleItem becomes dialog_bank_recycle_item. A name with
            // no such layout gives identifier 0, and the inflate call below fails.
            int layout = activity.getResources().getIdentifier(
                    name.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(), "layout", activity.getPackageName());
            assertEquals(name, inflater.inflate(layout, null).getClass(), root.getClass());
            // Inflating without a parent leaves the root detached, and under() stops at this root.
            assertNull(name, root.getParent());
            for (Field f : cls.getFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                View v = (View) f.get(binding);
                assertNotNull(name + "." + f.getName(), v);
                assertTrue(name + "." + f.getName(), f.getType().isInstance(v) && under(v, root));
            }
        }
    }

    /** Both payment pages post each field in its hidden input, in the template's order, attribute-escaped. */
    @Test
    public void paymentPagesPostEscapedFields() {
        // Covers every character the attribute escaping handles. The trailing &amp; comes out as
        // &amp;amp;, so an entity that is already escaped is escaped again.
        String raw = "a&b'c\"d<e>f&amp;";
        String esc = "a&amp;b&#39;c&quot;d&lt;e&gt;f&amp;amp;";
        // The arguments are passed in a different order from the inputs they produce, and the null
        // upi argument is written as the text null.
        String page = RequestPage.getPaymentPage("txn", "pg", raw, "cust", "bill", "ship", "item", "extra", null,
                "me", "https://gw.example");
        assertTrue(page.contains("action='https://gw.example/agcore/payment' method='post'"));
        assertEquals(Arrays.asList("pg_details=pg", "other_details=extra", "me_id=me", "txn_details=txn",
                "card_details=" + esc, "cust_details=cust", "bill_details=bill", "ship_details=ship",
                "upi_details=null", "item_details=item"), inputs(page));

        page = RequestPageChecksum.getPaymentPage(raw, null, "me'1", "https://gw.example/<x>");
        assertTrue(page.contains("action='https://gw.example/&lt;x&gt;/agcore/paymentProcessing' method='post'"));
        assertEquals(Arrays.asList("merchant_request=" + esc, "hash=null", "me_id=me&#39;1"), inputs(page));
    }

    /**
     * Returns the hidden inputs as id=value in page order. The backreference makes name equal id.
     * Apostrophes are escaped to &#39;, so [^']* runs to the closing quote. An input of any other
     * shape is left out.
     */
    private static List<String> inputs(String page) {
        List<String> list = new ArrayList<>();
        Matcher m = Pattern.compile("<input type='hidden' id='(\\w+)' name='\\1' value='([^']*)' />").matcher(page);
        while (m.find()) list.add(m.group(1) + "=" + m.group(2));
        return list;
    }

    /**
     * Walks parents upward and returns true on reaching root, including when v is root. It returns
     * false when the chain ends at a parent that is not a View, or at null.
     */
    private static boolean under(View v, View root) {
        while (v != root) {
            ViewParent p = v.getParent();
            if (!(p instanceof View)) return false;
            v = (View) p;
        }
        return true;
    }
}
