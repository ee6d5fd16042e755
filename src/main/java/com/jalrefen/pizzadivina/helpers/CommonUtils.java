/*
 * Static helpers for the screens: a network check, one shared progress loader, snackbars on the
 * activity's content view, and removal of the stored user id.
 */
package com.jalrefen.pizzadivina.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.material.snackbar.Snackbar;

public class CommonUtils {

    /**
     * Only one loader is held at a time, shared by every screen.
     */
    private static ProgressDialog progressDialog;

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Any loader still showing is dismissed first, so the field never loses track of one. The new
     * loader is indeterminate and the user cannot cancel it.
     */
    public static void showLoader(Context context) {
        dismissLoader();
        progressDialog = ProgressDialog.show(context, null, null, true, false);
    }

    public static void dismissLoader() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showSnackbarWithoutView(String message, Context context, int duration) {
        // The context must be an Activity for the cast to succeed.
        Snackbar.make(((Activity) context).findViewById(android.R.id.content), message, duration).show();
    }

    public static void clearUserDetail(Context context) {
        PreferenceConnector.getPreferences(context).edit().remove("KEY_USER_ID").apply();
    }
}
