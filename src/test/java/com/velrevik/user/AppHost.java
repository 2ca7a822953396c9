/*
 * Shared harness for the Robolectric tests. It keeps one GameServer for the whole JVM, points
 * VolleyApi at it through the api.base property and sets up Fresco's image pipeline. It hands out
 * unique mobile numbers from a static counter and logs users in by writing SessionManager
 * directly. pump and until wait on the main looper for asynchronous results. start must run first,
 * since the other methods read server.
 */
package com.velrevik.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import gameserver.GameServer;

/** The host's part of a run under Robolectric: the stand-in game server, Fresco for the JVM, the main looper. */
public final class AppHost {

    /**
     * Null until start runs, then kept for every later test in the JVM.
     */
    public static GameServer server;

    /** Starts the stand-in server once, points the app at it and sets Fresco up for the JVM. */
    public static GameServer start(Context context) throws Exception {
        if (server == null) {
            server = GameServer.start(0);
        }
        // Resetting the clock on each start undoes a fixed clock left by halfPastNoon.
        server.clock = Clock.systemDefaultZone();
        // VolleyApi's requestUrl reads this property and sends every request to the server's base.
        System.setProperty("api.base", server.base());
        ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        ImagePipelineFactory.forceSingleInstance();
        return server;
    }

    /** Has the server stamp what it records at 12:30 today, in the noon hour; returns how the lists show that time. */
    public static String halfPastNoon() {
        server.clock = Clock.fixed(LocalDate.now().atTime(12, 30).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        // The list format is day-month-year followed by "12:30 PM".
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 12:30 PM";
    }

    /**
     * Never reset, so numbers keep rising across all tests in one JVM.
     */
    private static int users;

    /** A fresh mobile number, so that each test has a user of its own on the shared server. */
    public static String newMobile() {
        // The first call gives 9000000001, the second 9000000002.
        return String.valueOf(9000000000L + (++users));
    }

    /** Registers a fresh verified user on the server and logs it in; returns its mobile number. */
    public static String login(Context context) {
        String mobile = newMobile();
        // The name uses the same counter, so "User 3" pairs with 9000000003.
        String id = server.addUser("User " + users, mobile, "secret1");
        new SessionManager(context).setUserDetails(id, "User " + users, mobile, "1", "1", "REF" + id, "");
        return mobile;
    }

    /** Posts to an endpoint of the server through the app's VolleyApi, as the logged-in user; returns the answer or the error. */
    public static String post(Context context, String endpoint, String... keysAndValues) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        // Arguments alternate key and value. An odd count throws an index error.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        // A one-slot array lets the anonymous listener write the answer back.
        String[] answer = new String[1];
        // Only the path survives, since requestUrl swaps the scheme and host for api.base.
        new VolleyApi(context, "https://app-host.example/onlinegamesnew40/" + endpoint + "/", params, new VolleyResultListner() {
            @Override
            public void Success(String response) {
                answer[0] = response;
            }

            @Override
            public void Error(String error) {
                answer[0] = error;
            }
        }).getResponse();
        // If nothing arrives within about ten seconds, null is returned.
        pump(() -> answer[0] != null);
        return answer[0];
    }

    /** Pumps, letting the looper's clock run on so that layout passes happen and snackbars give way, until the condition holds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        return pump(() -> {
            // Each round moves the looper clock on by 50 ms, so delayed posts and layout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Whether a shown text view in the tree has exactly this text. */
    public static boolean shows(View view, String text) {
        // isShown also requires every ancestor to be visible.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean pump(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with 20 ms sleeps give about ten seconds, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
