/*
 * Builds a ProgressDialog with a wait message but does not show it. Because it is non-cancelable,
 * back presses and outside taps won't close it, so the caller must dismiss it.
 */
package com.velrevik.user.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog {

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
