package com.velrevik.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.function.BooleanSupplier;

import com.velrevik.user.utils.SessionManager;

import gameserver.GameServer;

/** The host's part of a run under Robolectric: the stand-in game server, Fresco for the JVM, the main looper. */
public final class AppHost {

    public static GameServer server;

    /** Starts the stand-in server once, points the app at it and sets Fresco up for the JVM. */
    public static GameServer start(Context context) throws Exception {
        if (server == null) {
            server = GameServer.start(0);
        }
        System.setProperty("api.base", server.base());
        ImagePipelineFactory.initialize(ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        ImagePipelineFactory.forceSingleInstance();
        return server;
    }

    private static int users;

    /** A fresh mobile number, so that each test has a user of its own on the shared server. */
    public static String newMobile() {
        return String.valueOf(9000000000L + (++users));
    }

    /** Registers a fresh verified user on the server and logs it in; returns its mobile number. */
    public static String login(Context context) {
        String mobile = newMobile();
        String id = server.addUser("User " + users, mobile, "secret1");
        new SessionManager(context).setUserDetails(id, "User " + users, mobile, "1", "1", "REF" + id, "");
        return mobile;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean pump(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
