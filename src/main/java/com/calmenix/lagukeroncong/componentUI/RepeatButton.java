package com.calmenix.lagukeroncong.componentUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.listener.OnIndexListener;

/**
 * Each click cycles the repeat mode 0 off -> 1 all -> 2 one -> 0 and reports the new mode.
 */
public class RepeatButton extends ImageButton implements View.OnClickListener {

    private static final int[] ICONS = {
            R.drawable.ic_repeat_off, R.drawable.ic_repeat_all, R.drawable.ic_repeat_one};

    /**
     * 0 off, 1 all, 2 one. This is also the index into ICONS.
     */
    private int mode = 0;
    private OnIndexListener listener;

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(ICONS[0]);
        setOnClickListener(this);
    }

    public void setOnRepeatButtonClickListener(OnIndexListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the mode without reporting it; an unset mode (-1) shows as off.
     */
    public void setRepeatMode(int mode) {
        // Any value other than 1 or 2, not only -1, becomes 0, so ICONS is never indexed out of
        // range.
        this.mode = (mode == 1 || mode == 2) ? mode : 0;
        setImageResource(ICONS[this.mode]);
    }

    @Override
    public void onClick(View v) {
        // 2 wraps to 0. A listener must be set before the first click.
        setRepeatMode((mode + 1) % 3);
        listener.onIndex(mode);
    }
}
