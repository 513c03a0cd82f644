/*
 * Builds a screen of one label and SeekBar per band of a single Equalizer that lives for the whole
 * process, creating and enabling it on the first open only. Each SeekBar gets an
 * EqualizerBandListener that writes its band's level back. Progress is offset so that 0 means the
 * lowest level of the range.
 */
package com.calmenix.lagukeroncong;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * One SeekBar per band of the equalizer on the output mix (session 0).
 */
public class EqualizerActivity extends AppCompatActivity {

    // Kept for the whole process, so the levels stay in effect after the screen closes.
    static Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.menu_equalizer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Later opens reuse the existing instance, so the bands keep the levels set earlier.
        if (equalizer == null) {
            // The first argument is the priority and the second the audio session, so this is
            // priority 0 on session 0.
            equalizer = new Equalizer(0, 0);
            equalizer.setEnabled(true);
        }
        addBands((LinearLayout) findViewById(R.id.myLayoutBands));
    }

    private void addBands(LinearLayout container) {
        // A two-element array of millibel levels: [min, max].
        short[] range = equalizer.getBandLevelRange();
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            label.setTextColor(getResources().getColor(R.color.text_primary));
            SeekBar seekBar = new SeekBar(this);
            // Progress runs from 0 to max - min; a range of -1500..1500 gives a max of 3000.
            seekBar.setMax(range[1] - range[0]);
            // Maps the current level to progress, so level 0 in that range shows as 1500. The
            // listener is attached after this call, so this first position writes no level back.
            seekBar.setProgress(equalizer.getBandLevel(band) - range[0]);
            seekBar.setOnSeekBarChangeListener(new EqualizerBandListener(equalizer, band, range[0]));
            container.addView(label);
            container.addView(seekBar);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
