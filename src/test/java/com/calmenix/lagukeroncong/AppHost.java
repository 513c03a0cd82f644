package com.calmenix.lagukeroncong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;

import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.host.ApiServer;
import com.calmenix.lagukeroncong.host.MediaLibraryProvider;
import com.calmenix.lagukeroncong.service.MediaPlayService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Collections;
import java.util.Optional;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, for the tests and the start: the API server stand-in, the media library
 * stand-in, media info for every data source, and the services and activities that the app starts.
 */
public class AppHost {
    /**
     * Static, so one server serves every test in the JVM. Each new AppHost only points baseUrl at
     * it again.
     */
    static ApiServer server;
    public ServiceController<MediaPlayService> service;
    final Application app = RuntimeEnvironment.getApplication();

    public AppHost() throws IOException {
        if (server == null) server = ApiServer.start();
        // Set on every construction so each test and the start see the server's address.
        ApiConfig.baseUrl = server.url();
        // Serves the media library under the authority "media".
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
    }

    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        // Every data source reports 180000 ms (3 minutes) of duration and finishes preparing 100
        // ms after prepareAsync.
        return new ShadowMediaPlayer.MediaInfo(180000, 100);
    }

    /** Runs the main looper and hands the started and stopped services on, until all is done. */
    public void idle() {
        // Runs posted work first, so startService calls made by it are queued before the loop
        // below reads them.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Robolectric only records startService intents. This loop delivers them one by one.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are consumed and dropped.
            if (!MediaPlayService.class.getName().equals(intent.getComponent().getClassName())) continue;
            // Only the first intent creates the service. Later ones reach the same instance, as
            // with a running service on a device.
            if (service == null) {
                service = Robolectric.buildService(MediaPlayService.class, intent).create();
                // Lists the service as running, so app code that asks ActivityManager for running
                // services finds it.
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = intent.getComponent();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                        .setServices(Collections.singletonList(info));
            }
            // Flags 0 and startId 1 for every command.
            service.withIntent(intent).startCommand(0, 1);
            // Idles after each command, so starts it triggers are picked up by this same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A stop while no service runs is dropped, as Android ignores it.
        boolean stopped = false;
        while (shadowOf(app).getNextStoppedService() != null) stopped = true;
        // A stopService call or stopSelf destroys the service and empties the running list. The
        // next start then creates a fresh one.
        if (service != null && (stopped || shadowOf(service.get()).isStoppedBySelf())) {
            service.destroy();
            service = null;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        }
    }

    /** Lets time pass on the main looper, handing services on as it goes. */
    public void advance(long millis) {
        // Pending starts reach the service before looper time moves.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /** Gives background work (HTTP, AsyncTask) a second, then lets the app's short delays pass. */
    public void settle() {
        // 50 rounds of 20 ms give background threads about one second of wall-clock time. Idling
        // between rounds runs the results they post.
        for (int i = 0; i < 50; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Then 600 ms of looper time let short postDelayed work fire.
        advance(600);
    }

    /** Waits for the background work (HTTP, AsyncTask) that the condition depends on. */
    public boolean waitFor(java.util.function.BooleanSupplier condition) {
        // Gives up after 10 s of wall-clock time. Returns false on timeout or interrupt.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts the activity that the given one asked for, as the system would; null if none. An
     * intent for outside the app (share's chooser) is printed.
     */
    public ActivityController<? extends Activity> follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        // No component means an implicit intent, such as a chooser, which nothing in the app
        // handles.
        if (intent.getComponent() == null) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("== started outside the app: " + intent.getAction() + (inner == null ? ""
                    : " (" + inner.getType() + ": " + inner.getStringExtra(Intent.EXTRA_TEXT) + ")"));
            return null;
        }
        try {
            // setup() takes the new activity through create, start and resume, as the system
            // would.
            ActivityController<? extends Activity> next = Robolectric.buildActivity(Class.forName(
                    intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws a few frames of the window, as the system does, so that panel slides settle. */
    public Bitmap draw(Activity activity) {
        return draw(activity.getWindow().getDecorView());
    }

    public Bitmap draw(View root) {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Three frames with 400 ms between them let about 1.2 s of animation pass before the final
        // bitmap.
        for (int frame = 0; frame < 3; frame++) {
            // Measured exactly to the screen size, like a full-screen window.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            root.draw(new Canvas(bitmap));
            advance(400);
        }
        return bitmap;
    }

    /**
     * The device's equalizer (registered in robolectric.properties): Robolectric's knows only the
     * band count (5); this one also gives the level range, band levels and center frequencies.
     */
    @Implements(Equalizer.class)
    public static class HostEqualizer extends ShadowEqualizer {
        /**
         * Equalizer reports center frequencies in millihertz: 60000 is 60 Hz and 14000000 is 14
         * kHz. Band indices 0 to 4 map to these five entries.
         */
        static final int[] CENTER_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // A duplicate leaves the caller's buffer position untouched. Native order matches the
            // effect parameter layout.
            ByteBuffer in = parameter.duplicate().order(ByteOrder.nativeOrder());
            // Four bytes fit the largest answer: two shorts or one int.
            ByteBuffer out = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            switch (in.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    // Level range in millibels: -1500 to 1500 is -15 dB to +15 dB.
                    out.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_BAND_LEVEL:
                    out.putShort((short) 0);
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    // The parameter id is at byte 0 and the band index at byte 4. A band above 4
                    // throws.
                    out.putInt(CENTER_MILLIHERTZ[in.getInt(4)]);
                    break;
                default:
                    return super.getDefaultParameter(parameter);
            }
            // Flip so the reader starts at 0 and the limit covers only what was written, for
            // example 2 bytes for a band level.
            out.flip();
            return Optional.of(out);
        }
    }
}
