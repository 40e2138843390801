/*
 * Writes debug log lines under one tag and manages one static loading dialog. Showing a dialog
 * always closes the previous one first, so at most one is open.
 */
package com.solrofen.freemusic.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

/**
 * Logging and the single loading dialog.
 */
public class MyUtils {
    private static final String TAG = "FreeMusic";
    private static ProgressDialog progressDialog;

    public static void Log(String message) {
        // String.valueOf turns a null message into the text "null" instead of handing null to the
        // logger.
        Log.d(TAG, String.valueOf(message));
    }

    public static void Log(long value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void showProgress(Activity act, String message) {
        dismissProgress();
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage(message);
        // Back and outside taps cannot close the dialog; only dismissProgress does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The reference is cleared even when the dialog was not showing, so the next show starts
        // fresh.
        progressDialog = null;
    }
}
