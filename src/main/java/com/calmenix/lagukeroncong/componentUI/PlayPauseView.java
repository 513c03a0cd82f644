/*
 * An ImageView that keeps a playing flag in step with its icon. The show methods only set the flag
 * and swap the icon, while play and pause also run AppUtils.animateView.
 */
package com.calmenix.lagukeroncong.componentUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.utils.AppUtils;

/**
 * The big play/pause control: shows ic_pause while playing and ic_play while paused.
 */
public class PlayPauseView extends ImageView {

    private boolean playing = false;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts paused, matching playing = false.
        setImageResource(R.drawable.ic_play);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Switches without animation, unlike play().
     */
    public void showPlaying() {
        playing = true;
        setImageResource(R.drawable.ic_pause);
    }

    public void showPaused() {
        playing = false;
        setImageResource(R.drawable.ic_play);
    }

    public void play() {
        showPlaying();
        AppUtils.animateView(this);
    }

    public void pause() {
        showPaused();
        AppUtils.animateView(this);
    }
}
