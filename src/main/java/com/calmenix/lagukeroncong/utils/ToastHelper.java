/*
 * Keeps one shared helper bound to the application context, plus the last toast it made. That
 * toast is cancelled before the next is shown, so rapid messages replace each other instead of
 * queueing.
 */
package com.calmenix.lagukeroncong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message cancels the one still on screen.
 */
public class ToastHelper {
    private static ToastHelper instance;

    private final Context context;
    private Toast toast;

    private ToastHelper(Context context) {
        this.context = context;
    }

    public static ToastHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keyed to the application context, so an activity passed in is never held by the static
        // instance.
        if (instance == null || instance.context != app) {
            instance = new ToastHelper(app);
        }
        return instance;
    }

    public void show(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
