/*
 * Stores itself in a static field when the application is created, so other code can reach it and
 * its fonts through getInstance.
 */
package com.jalrefen.pizzadivina.app;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application. It gives the screens its fonts: Android's own Roboto, bold and regular.
 */
public class MyAndroidApp extends Application {

    private static MyAndroidApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until Application.onCreate has run.
     */
    public static MyAndroidApp getInstance() {
        return instance;
    }

    public Typeface getBoldFont() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public Typeface getRobotoRegularFont() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
