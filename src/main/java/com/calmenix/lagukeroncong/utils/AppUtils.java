/*
 * Static, stateless helpers used across the screens: display and unit conversions, formatting of
 * counts and times, small UI actions, and system integrations for sharing, service checks and
 * default sounds. decode is the first step applied to a server answer before it is decrypted, as
 * PlaylistCallback does.
 */
package com.calmenix.lagukeroncong.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.model.Song;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {

    /**
     * First step of the answer codec: takes the text out of the JSON string literal the answer
     * is, undoing Gson's escapes (e.g. \u003d).
     */
    public static String decode(String json) {
        return new Gson().fromJson(json, String.class);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: at density 2.75, 2 dp is 5.5 and rounds to 6.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToDp(float px, Context context) {
        // The inverse of dpToPx, without rounding: 6 px at density 2.75 gives about 2.18 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidthPx(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the same text that is sent as the subject.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 950 -> "950", 12345 -> "12.3K", 2500000 -> "2.5M". */
    public static String formatCount(int count) {
        if (count >= 1000000) {
            // Locale.US keeps the decimal separator a dot in every locale; 1500 gives "1.5K".
            // Negative counts fall through to plain digits.
            return String.format(Locale.US, "%.1fM", count / 1000000f);
        } else if (count >= 1000) {
            return String.format(Locale.US, "%.1fK", count / 1000f);
        }
        return String.valueOf(count);
    }

    /** Seconds as m:ss. */
    public static String formatTime(int seconds) {
        // 125 gives 2:05; minutes are not carried into hours, so 3725 gives 62:05.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The class name must be fully qualified to match getClassName; newer Android versions
        // list only the caller's own services here.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A short scale bounce. */
    public static void animateView(View view) {
        // Grows from 80% to full size around the view's centre over 200 ms.
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**
     * Sets a local song as the default sound: type 0 ringtone, 1 alarm, 2 notification.
     */
    public static void setRingtone(Context context, Song song, int type) {
        // The trackId is used as a MediaStore row id, which holds for songs from ArtworkLoader,
        // where trackId is the media _ID.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getTrackId());
        int ringtoneType;
        int message;
        // Any type other than 1 or 2 falls back to the ringtone.
        if (type == 1) {
            ringtoneType = RingtoneManager.TYPE_ALARM;
            message = R.string.alarm_set;
        } else if (type == 2) {
            ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
            message = R.string.notification_set;
        } else {
            ringtoneType = RingtoneManager.TYPE_RINGTONE;
            message = R.string.ringtone_set;
        }
        // Changing a system default sound needs the app to hold permission to write system
        // settings.
        RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
        ToastHelper.getInstance(context).show(context.getString(message));
    }
}
