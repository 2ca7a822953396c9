/*
 * Runs the app end to end inside Robolectric: it starts AppHost, opens the launcher activity and
 * then the activity that one starts, and waits for home data plus a fixed two seconds. It prints
 * the visible texts, the marquee HTML and whether a dialog is showing. It then lays the window out
 * at 1080 by 1920, draws it twice into a bitmap and writes the bitmap as a PNG under target.
 */
package com.velrevik.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (`mvn -B test -Pstart`): runs the app in its host, Robolectric, against the stand-in
 * game server, follows the launcher to the screen it opens, prints what that screen shows and
 * whether its popup is showing, and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start(RuntimeEnvironment.getApplication());
        System.out.println("Stand-in game server: " + AppHost.server.base());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is opened only to capture the next activity it starts, and that
        // second activity is the one inspected.
        final Activity activity = open(shadowOf(open(launch)).getNextStartedActivity());
        final RecyclerView results = activity.findViewById(R.id.rvResults);
        if (!AppHost.pump(() -> results.getAdapter() != null)) System.out.println("No home data arrived.");
        // The condition is false until two seconds have passed, so pump keeps the loopers running
        // for that long whatever data arrives.
        final long imagesBy = System.currentTimeMillis() + 2000;
        AppHost.pump(() -> System.currentTimeMillis() > imagesBy);
        View root = activity.getWindow().getDecorView();
        print(root);
        WebView marquee = activity.findViewById(R.id.wvText);
        System.out.println("Marquee: " + shadowOf(marquee).getLastLoadDataWithBaseURL().data);
        Dialog popup = ShadowDialog.getLatestDialog();
        System.out.println("Popup: " + (popup != null && popup.isShowing() ? "showing" : "not showing"));
        // Measuring and laying out the decor view by hand gives it a fixed 1080 × 1920 size, the
        // same as the bitmap, before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Fresco fades images in from their first draw: let the fade run out, then draw again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // Creates target/ if it is missing so that the output stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        AppHost.server.stop();
    }

    /** Builds and sets up the activity that the intent names. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent: getComponent supplies the class name, and asSubclass throws if
        // that class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts inside
        // hidden or gone containers never print; empty texts are left out, and the rest print in
        // depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
