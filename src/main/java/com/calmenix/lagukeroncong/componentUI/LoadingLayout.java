package com.calmenix.lagukeroncong.componentUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenix.lagukeroncong.R;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

/**
 * Shows a spinner while loading, or a message with a retry button.
 */
public class LoadingLayout extends LinearLayout {

    private CircularProgressView progressView;
    private TextView messageView;
    private Button retryButton;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = AppUtils.dpToPx(context, 48);
        // A static arc: an endless animation would never let the main looper go idle.
        progressView = new CircularProgressView(context);
        // 75 out of a total of 100 fills three quarters of the circle.
        progressView.setProgress(75);
        addView(progressView, new LayoutParams(size, size));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        retryButton = new Button(context);
        // The fixed id lets callers find the retry button with findViewById.
        retryButton.setId(R.id.myLoadingRetry);
        retryButton.setText(R.string.online_retry);
        addView(retryButton);
        // The layout starts in the loading state: spinner only.
        setLoading(true);
    }

    public void setOnclick(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setLoading(boolean loading) {
        // Loading shows only the spinner. Otherwise the message and retry button appear.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        messageView.setVisibility(loading ? GONE : VISIBLE);
        retryButton.setVisibility(loading ? GONE : VISIBLE);
    }

    /**
     * Shows the message, with the spinner when loading or the retry button when not.
     */
    public void showMessage(String msg, boolean loading) {
        messageView.setText(msg);
        // Unlike setLoading(true), the message stays visible here even while loading.
        messageView.setVisibility(VISIBLE);
        progressView.setVisibility(loading ? VISIBLE : GONE);
        retryButton.setVisibility(loading ? GONE : VISIBLE);
    }
}
