/*
 * Drives the launch path from the splash screen to either the terms screen or the main screen,
 * depending on whether the terms-accepted preference was set beforehand.
 */
package com.calmenix.lagukeroncong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmenix.lagukeroncong.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    /**
     * Builds the splash screen, lets 1500 ms of scheduled time pass so that it finishes, and
     * returns the screen it started, built through host.follow.
     */
    Activity afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        host.advance(1500);
        assertTrue(splash.isFinishing());
        return host.follow(splash).get();
    }

    @Test
    public void firstLaunchGoesThroughTheTermsToTheMainScreen() {
        Activity terms = afterSplash();
        assertEquals(TermAndServiceActivity.class, terms.getClass());
        terms.findViewById(R.id.mytextViewNext).performClick();
        assertTrue(PreferenceStore.isTermAccepted(terms));
        assertEquals(MainActivity.class, host.follow(terms).get().getClass());
    }

    @Test
    public void laterLaunchGoesStraightToTheMainScreen() {
        // This is set before afterSplash so that the splash screen already sees the terms as
        // accepted.
        PreferenceStore.setTermAccepted(host.app, true);
        assertEquals(MainActivity.class, afterSplash().getClass());
    }
}
