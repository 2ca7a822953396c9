/*
 * Stores the logged-in user's session in one private SharedPreferences file. setUserDetails marks
 * the login and saves identity fields, and the update methods overwrite single values such as
 * balances or request times. getUserDetails reads every known key back into a map, and logoutUser
 * wipes the file and restarts at LoginActivity. Every write commits synchronously through one
 * shared editor.
 */
package com.velrevik.user.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrevik.user.activity.LoginActivity;

import java.util.HashMap;

public class SessionManager {

    private static final String PREF_NAME = "velrevik_session";
    private static final String IS_LOGIN = "is_logged_in";
    private static final String SETTING_NOTIF = "setting_notif";

    /**
     * These are the keys getUserDetails returns. A key added to a setter must also be listed here,
     * or it will never be read back.
     */
    private static final String[] USER_KEYS = {"id", "name", "mobile", "usertype", "userverify", "ownreferal", "deviceid",
            "wallet", "commission", "win", "time_wallet_request", "time_upi_request", "time_withdraw_request", "time_withdraw_com_request"};

    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void setUserDetails(String id, String name, String mobile_no, String new_user, String verify_by, String ownreferal, String deviceid) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString("id", id);
        editor.putString("name", name);
        editor.putString("mobile", mobile_no);
        // The parameter names differ from the keys: new_user is stored under "usertype" and
        // verify_by under "userverify".
        editor.putString("usertype", new_user);
        editor.putString("userverify", verify_by);
        editor.putString("ownreferal", ownreferal);
        editor.putString("deviceid", deviceid);
        editor.commit();
    }

    public void updateUserDetails(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    public void updateUserAmount(String wallet, String commission, String win_amount) {
        editor.putString("wallet", wallet);
        editor.putString("commission", commission);
        editor.putString("win", win_amount);
        editor.commit();
    }

    public void updateRequestWalletTime(String time) {
        editor.putString("time_wallet_request", time);
        editor.commit();
    }

    public void updateRequestUpiTime(String time) {
        editor.putString("time_upi_request", time);
        editor.commit();
    }

    public void updateRequestWithdrawTime(String time) {
        editor.putString("time_withdraw_request", time);
        editor.commit();
    }

    public void updateRequestComWithdrawTime(String time) {
        editor.putString("time_withdraw_com_request", time);
        editor.commit();
    }

    public boolean getSettingNotif() {
        // Defaults to true when never set, and again after logoutUser clears the file.
        return pref.getBoolean(SETTING_NOTIF, true);
    }

    public void updateSettingNotif(boolean setting) {
        editor.putBoolean(SETTING_NOTIF, setting);
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            // Keys never written map to an empty string, so right after login, wallet, commission,
            // win and the request times all read as "".
            user.put(key, pref.getString(key, ""));
        }
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {
        // clear removes every key, including is_logged_in and the notification setting.
        editor.clear();
        editor.commit();

        Intent i = new Intent(context, LoginActivity.class);
        // NEW_TASK allows the start from a non-Activity context. CLEAR_TASK removes the existing
        // task, so the back button cannot return to logged-in screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
