/*
 * Drives the app end to end under Robolectric. It launches SplashActivity, lets its delayed work
 * run, then replays each tap from the taps system property. After every step it saves a PNG of the
 * top window and prints the texts visible there. It keeps its own back stack of activity
 * controllers, since Robolectric does not start activities by itself, and next updates that stack
 * after each step through AppHost.follow. Tap names resolve to the app's ids first, then
 * android's, and are looked for in a showing popup or dialog before the activity.
 */
package com.calmenix.lagukeroncong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): launches the launcher activity under Robolectric, then delivers the
 * taps given in -Dtaps, in order. A tap is a view id name (the app's or android's, in a dialog
 * first when one shows; ID#N for the N-th such view), a popup menu's (any other tap closes it)
 * or the drawer's item id name, "back", "drawer", "search:WORD", "tab:N", "scroll:ID",
 * "wait:SECONDS", "key:NAME" or "drag:N:PERCENT". After each step it writes the screen to
 * target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * Supplies the server, looper control and service hand-off; created once per run in start.
     */
    AppHost host;
    Activity activity;
    /**
     * The top of the deque is the activity on screen; entries below are paused and stopped, as the
     * system leaves them.
     */
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counter for the screenshot file prefix, so the screens sort in the order they were taken.
     */
    int step;

    @Test
    public void start() throws IOException {
        host = new AppHost();
        stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        activity = stack.peek().get();
        show("launch");
        // Lets 1.5 seconds of main-looper time pass so that delayed work posted by the splash
        // screen can run.
        host.advance(1500);
        next();
        host.settle();
        show("splash done");
        String taps = System.getProperty("taps", "").trim();
        // Taps split on whitespace or commas, so "back,drawer nav_home" gives three taps; an empty
        // property gives none.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("[\\s,]+")) {
            tap(tap);
            // Each tap is followed by settle and then next, so an activity the tap started or
            // finished is in place before the screen is captured.
            host.settle();
            next();
            show(tap);
        }
    }

    /** Moves to the activity that was started, or back to the one below a finished one. */
    void next() {
        ActivityController<? extends Activity> started;
        // Follows chained starts one at a time. A finishing activity is destroyed as it is left,
        // and any other is only paused and stopped.
        while ((started = host.follow(activity)) != null) {
            if (activity.isFinishing()) stack.pop().pause().stop().destroy();
            else stack.peek().pause().stop();
            stack.push(started);
            activity = started.get();
        }
        // At least one controller is kept, so finishing the last activity leaves it on screen for
        // the capture instead of emptying the stack.
        while (activity.isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            // The activity below comes back through restart and resume, the callbacks a real
            // return delivers.
            activity = stack.peek().restart().resume().get();
            host.idle();
        }
    }

    void tap(String tap) {
        View root = activity.getWindow().getDecorView();
        // Splits on ':' and '#', so "scroll:list" gives [scroll, list] and "play#2" gives [play,
        // 2]. Among prefixed taps, only scroll takes its id name from parts[1].
        String[] parts = tap.split("[:#]");
        String name = tap.startsWith("scroll:") ? parts[1] : parts[0];
        int own = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // Falls back to android's ids, such as a dialog's button1; stays 0 when neither package
        // knows the name.
        int id = own != 0 ? own : activity.getResources().getIdentifier(name, "id", "android");
        // A popup menu shows as a ListView content view. A tap matching one of its item ids clicks
        // that item; any other tap first dismisses the popup, and a back tap ends there because
        // the dismissal consumed it.
        if (top() instanceof ListView) { // a popup menu: one of its items, else a touch outside closes it
            ListView menu = (ListView) top();
            for (int i = 0; i < menu.getCount(); i++) {
                if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == id) {
                    menu.performItemClick(null, i, i);
                    return;
                }
            }
            shadowOf(host.app).getLatestPopupWindow().dismiss();
            if (tap.equals("back")) return;
        }
        if (tap.equals("back")) {
            activity.onBackPressed();
            return;
        }
        if (tap.equals("drawer")) {
            find(root, DrawerLayout.class).openDrawer(GravityCompat.START);
            return;
        }
        if (tap.startsWith("search:")) {
            SearchView search = find(root, SearchView.class);
            search.setIconified(false);
            search.setQuery(tap.substring(7), true);
            return;
        }
        if (tap.startsWith("tab:")) {
            // Tabs count from 1 in the tap, so "tab:2" selects index 1.
            find(root, TabLayout.class).getTabAt(Integer.parseInt(parts[1]) - 1).select();
            return;
        }
        if (tap.startsWith("wait:")) {
            // Time passes one second at a time so services are handed on between seconds, not only
            // at the end.
            for (int second = 0; second < Integer.parseInt(parts[1]); second++) host.advance(1000);
            return;
        }
        if (tap.startsWith("key:")) {
            // NAME is the KeyEvent suffix, so "key:MEDIA_NEXT" becomes KEYCODE_MEDIA_NEXT. Down
            // and up are each broadcast as a media button intent, with an idle after each.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + parts[1]);
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
                host.idle();
            }
            return;
        }
        if (tap.startsWith("drag:")) {
            // N counts the visible SeekBars from 1, in layout order.
            SeekBar bar = (SeekBar) shown(candidate -> candidate instanceof SeekBar, Integer.parseInt(parts[1]));
            // x lands inside the padded track. With padding 16 on each side, width 332 and 50
            // percent, x = 16 + 300 × 0.5 = 166.
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                    * Integer.parseInt(parts[2]) / 100f;
            // A down and an up at the same point, 10 ms apart, act as one tap on that spot of the
            // bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 1, 0));
            return;
        }
        // ID#N picks the N-th visible match, otherwise the first. An unknown name gives no view
        // and falls through to the drawer menu.
        View view = id == 0 ? null : shown(candidate -> candidate.getId() == id,
                tap.contains("#") ? Integer.parseInt(parts[1]) : 1);
        if (view != null && tap.startsWith("scroll:")) {
            // A very large offset pushes the view toward its end in one step.
            view.scrollBy(0, 1000000);
            return;
        }
        if (view != null) {
            click(view);
            return;
        }
        NavigationView nav = find(root, NavigationView.class);
        // Only a drawer menu item is left to try; anything else stops the run with the tap named
        // in the error.
        if (id == 0 || nav == null || nav.getMenu().findItem(id) == null) {
            throw new IllegalArgumentException("nothing to tap: " + tap);
        }
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /** The window on top: a popup menu's or a dialog's when one shows, else the activity's. */
    View top() {
        // The latest popup is checked before the latest dialog, so a popup opened from a dialog
        // counts as on top.
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
    }

    /** A click, or an item click where the view is (in) a row of a list. */
    static void click(View view) {
        // Walks up from the view. The first ancestor whose parent is an AdapterView is taken as
        // the row, and the list gets an item click at that row's position instead of a plain
        // click.
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Reached only when no ancestor sits directly in an AdapterView.
        view.performClick();
    }

    /** The n-th view on the screen that passes the test, in layout order, on top first; null if none. */
    View shown(Predicate<View> test, int n) {
        List<View> found = new ArrayList<>();
        // The top window is searched first, and the activity's window only when it has no match,
        // so a dialog's button wins over one behind it.
        shown(top(), test, found);
        if (found.isEmpty()) shown(activity.getWindow().getDecorView(), test, found);
        // n counts from 1; fewer than n matches gives null.
        return found.size() < n ? null : found.get(n - 1);
    }

    static void shown(View view, Predicate<View> test, List<View> found) {
        // A view that is not visible prunes its whole subtree; a match must also have some part on
        // screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (test.test(view) && view.getGlobalVisibleRect(new Rect())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!covered((ViewGroup) view, i)) shown(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }

    /** True if a later visible sibling with a background holds the whole of the group's i-th child. */
    static boolean covered(ViewGroup group, int i) {
        // Only later siblings are checked, since they draw on top. A background is required, so
        // transparent overlays do not hide what is under them.
        View child = group.getChildAt(i);
        for (int j = i + 1; j < group.getChildCount(); j++) {
            View later = group.getChildAt(j);
            if (later.getVisibility() == View.VISIBLE && later.getBackground() != null
                    && later.getLeft() <= child.getLeft() && later.getTop() <= child.getTop()
                    && later.getRight() >= child.getRight() && later.getBottom() >= child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    static <T> T find(View view, Class<T> type) {
        // Depth-first in layout order: returns the first match including the root itself, or null
        // when none is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    void show(String name) throws IOException {
        Bitmap bitmap = host.draw(activity);
        // When a popup or dialog is on top, its own drawing replaces the activity's image.
        if (top() != activity.getWindow().getDecorView()) bitmap = host.draw(top());
        File file = new File("target/screens", String.format("%02d-%s.png", step++,
                name.replaceAll("[^A-Za-z0-9_]+", "_")));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(top(), texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + file
                + ", last toast: " + ShadowToast.getTextOfLatestToast() + ")" + texts);
    }

    static void collect(View view, StringBuilder texts) {
        // Uses the same visibility and covering rules as shown, so only text a user could see gets
        // printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!covered((ViewGroup) view, i)) collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
