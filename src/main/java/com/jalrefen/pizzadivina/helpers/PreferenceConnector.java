/*
 * All stored values go through one private SharedPreferences file named by PREF_NAME. readString
 * gives defValue when the key was never stored or has been removed.
 */
package com.jalrefen.pizzadivina.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, such as KEY_USER_ID and KEY_DEVICE_ID.
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "app_preferences";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
