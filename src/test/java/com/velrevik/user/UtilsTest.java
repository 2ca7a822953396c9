/*
 * Tests two helpers without a screen. For VolleyApi, the listener callbacks store their result and
 * their thread in the test's fields. For SessionManager, stored keys are written and read back.
 * The VolleyApi test needs AppHost started and logged in; the SessionManager test uses a fresh
 * application.
 */
package com.velrevik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrevik.user.activity.LoginActivity;
import com.velrevik.user.utils.SessionManager;
import com.velrevik.user.utils.VolleyApi;
import com.velrevik.user.utils.VolleyResultListner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Slot 0 takes a Success result and slot 1 an Error; the array lets the anonymous listener
     * write them, and the waits end when either slot is non-null.
     */
    private final String[] answer = new String[2];
    private boolean onMain;

    /** VolleyApi: a request to the named host reaches api.base with its path and user_id; a closed port gives Error on the main thread. */
    @Test
    public void volleyApiRewritesToApiBaseAndReportsErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start(app);
        String mobile = AppHost.login(app);
        request(app);
        assertTrue(AppHost.pump(() -> answer[0] != null || answer[1] != null));
        // The reply must carry the number that login returned as mobile_no.
        assertTrue(answer[0], answer[0] != null && answer[0].contains("\"mobile_no\":\"" + mobile + "\""));
        assertTrue(onMain);

        int port;
        // Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
        // so the next request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String base = System.getProperty("api.base");
        System.setProperty("api.base", "http://127.0.0.1:" + port);
        try {
            // Both results and onMain are reset so that values left by the first request cannot
            // satisfy this wait.
            answer[0] = answer[1] = null;
            onMain = false;
            request(app);
            assertTrue(AppHost.pump(() -> answer[0] != null || answer[1] != null));
        } finally {
            // api.base is restored even when the wait fails, so that later requests reach the
            // server again.
            System.setProperty("api.base", base);
        }
        assertTrue(answer[0] == null && !answer[1].isEmpty() && onMain);
    }

    private void request(Application app) {
        new VolleyApi(app, "https://some-host.example/onlinegamesnew40/getUserData/", new HashMap<>(), new VolleyResultListner() {
            @Override
            public void Success(String result) {
                // onMain records whether the callback ran on the main looper, and both the success
                // and the failure paths are checked for it.
                onMain = Looper.myLooper() == Looper.getMainLooper();
                answer[0] = result;
            }

            @Override
            public void Error(String error) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                answer[1] = error;
            }
        }).getResponse();
    }

    /** SessionManager: the keys its setters write are those getUserDetails reads; logout clears and opens Login as a new task. */
    @Test
    public void sessionManagerKeys() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        Map<String, String> user = session.getUserDetails();
        assertEquals(14, user.size());
        for (String value : user.values()) assertEquals("", value);

        session.setUserDetails("7", "Asha", "9000000001", "N", "V", "REF7", "dev");
        session.updateUserAmount("10", "20", "30");
        user = session.getUserDetails();
        assertTrue(session.isLoggedIn());
        // time_wallet_request comes last and is still empty, which is why the joined string ends
        // with a bar.
        assertEquals("7|Asha|9000000001|N|V|REF7|dev|10|20|30|", String.join("|", user.get("id"), user.get("name"),
                user.get("mobile"), user.get("usertype"), user.get("userverify"), user.get("ownreferal"),
                user.get("deviceid"), user.get("wallet"), user.get("commission"), user.get("win"),
                user.get("time_wallet_request")));

        session.logoutUser();
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserDetails().get("id"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flag is required because the session was built with the application context, and
        // starting an activity from a non-activity context needs a new task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
