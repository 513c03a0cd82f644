/*
 * Turns a band's SeekBar progress back into a millibel level and applies it to the shared
 * Equalizer on every change.
 */
package com.calmenix.lagukeroncong;

import android.media.audiofx.Equalizer;
import android.widget.SeekBar;

/**
 * Sets one equalizer band from its SeekBar; progress 0 is the lowest level of the range.
 */
class EqualizerBandListener implements SeekBar.OnSeekBarChangeListener {

    final Equalizer equalizer;
    final short band;
    final short minLevel;

    EqualizerBandListener(Equalizer equalizer, short band, short minLevel) {
        this.equalizer = equalizer;
        this.band = band;
        this.minLevel = minLevel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies the level whether the change came from the user or from code. Progress 1500 with
        // minLevel -1500 sets level 0.
        equalizer.setBandLevel(band, (short) (progress + minLevel));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
