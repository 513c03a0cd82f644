/*
 * Records acceptance of the terms, which the splash screen checks on later launches, and then
 * opens the main screen.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.calmenix.lagukeroncong.utils.PreferenceStore;

class TermAcceptClickListener implements View.OnClickListener {

    final TermAndServiceActivity activity;

    TermAcceptClickListener(TermAndServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.setTermAccepted(activity, true);
        activity.openMainScreen();
    }
}
