/*
 * Sends a form-encoded POST to a url and passes the response body or an error message to a
 * VolleyResultListner. A caller builds one instance per request from a context, url, params and
 * listener, then calls getResponse. The params are copied, and the stored user id is added under
 * "user_id" when SessionManager reports a login. All instances share one lazily created
 * RequestQueue. The url goes through requestUrl, which can swap its scheme and host for the
 * api.base system property.
 */
package com.velrevik.user.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VolleyApi {

    /**
     * Created on the first getResponse and reused by every later request, from any instance. It is
     * built from the application context, so it does not keep an activity alive.
     */
    private static RequestQueue requestQueue;

    Context context;
    String url;
    HashMap<String, String> params;
    VolleyResultListner volleyResultListner;

    public VolleyApi(Context context, String url, HashMap<String, String> params, VolleyResultListner volleyResultListner) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.volleyResultListner = volleyResultListner;
    }

    public void getResponse() {
        // Copying keeps the caller's map unchanged when user_id is added. A null params map would
        // make this constructor throw.
        final HashMap<String, String> formParams = new HashMap<>(params);
        SessionManager sessionManager = new SessionManager(context);
        if (sessionManager.isLoggedIn()) {
            // Replaces any user_id the caller passed with the one from the session.
            formParams.put("user_id", sessionManager.getUserDetails().get("id"));
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                volleyResultListner.Success(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors can arrive without a message, so the listener always gets a
                // non-null string.
                String message = error.getMessage();
                if (message == null) {
                    message = "Network error. Please try again.";
                }
                volleyResultListner.Error(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return formParams;
            }
        };
        // With caching off, every call reaches the server.
        stringRequest.setShouldCache(false);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    // With the system property api.base set, the scheme and host of the url are replaced by it.
    private static String requestUrl(String url) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        // A url with no slash after the host has an empty path, so the result is just the base.
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // Trimming the base's trailing slash keeps it from doubling the path's leading slash.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
