package com.calmenix.lagukeroncong.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.ToastHelper;

/**
 * The sleep timer: a list of times and "Off"; once the picked time has passed, playback is paused.
 */
public class EqualizerDialog {

    // One timer for the app, so a dialog of a recreated screen can still replace or cancel it.
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The dialog is built by prepare; show before prepare has no dialog to show.
     */
    private final Context context;
    private AlertDialog dialog;

    public EqualizerDialog(Context context) {
        this.context = context;
    }

    public void prepare() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.menu_timer)
                .setItems(R.array.sleep_timer_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        setTimer(which);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    /** Replaces any pending stop; an item with 0 minutes ("Off") only cancels it. */
    private void setTimer(int which) {
        // Clears every pending stop, including one set from another instance's dialog, since the
        // handler is shared.
        handler.removeCallbacksAndMessages(null);
        // sleep_timer_minutes and sleep_timer_items are both indexed by which, so the two arrays
        // must keep the same order and length.
        int minutes = context.getResources().getIntArray(R.array.sleep_timer_minutes)[which];
        if (minutes > 0) {
            // The posted pause holds only the application context, not the dialog's context.
            final Context app = context.getApplicationContext();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlaybackNotifier.sendPause(app);
                }
            }, minutes * 60 * 1000L);
            // For example, 30 minutes gives a delay of 30 * 60 * 1000 = 1,800,000 ms.
            String time = context.getResources().getStringArray(R.array.sleep_timer_items)[which];
            ToastHelper.getInstance(context).show(context.getString(R.string.sleep_timer_on, time));
        } else {
            ToastHelper.getInstance(context).show(context.getString(R.string.sleep_timer_off));
        }
    }
}
