package com.calmenix.lagukeroncong;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see README): launches the launcher activity under Robolectric, then delivers the
 * taps given in -Dtaps, in order. A tap is a view id name (the app's or android's, in a dialog
 * first when one shows), a drawer item id name, "back", or "search:WORD". After each step it
 * writes the screen to target/screens/ and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    AppHost host;
    Activity activity;
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    int step;

    @Test
    public void start() throws IOException {
        host = new AppHost();
        stack.push(Robolectric.buildActivity(SplashActivity.class).setup());
        activity = stack.peek().get();
        show("launch");
        host.advance(1500);
        next();
        host.settle();
        show("splash done");
        String taps = System.getProperty("taps", "").trim();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("[\\s,]+")) {
            tap(tap);
            host.settle();
            next();
            show(tap);
        }
    }

    /** Moves to the activity that was started, or back to the one below a finished one. */
    void next() {
        ActivityController<? extends Activity> started;
        while ((started = host.follow(activity)) != null) {
            if (activity.isFinishing()) stack.pop().pause().stop().destroy();
            else stack.peek().pause().stop();
            stack.push(started);
            activity = started.get();
        }
        while (activity.isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            activity = stack.peek().restart().resume().get();
            host.idle();
        }
    }

    void tap(String tap) {
        View root = activity.getWindow().getDecorView();
        if (tap.equals("back")) {
            activity.onBackPressed();
            return;
        }
        if (tap.startsWith("search:")) {
            SearchView search = find(root, SearchView.class);
            search.setIconified(false);
            search.setQuery(tap.substring(7), true);
            return;
        }
        int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
        if (id == 0) id = activity.getResources().getIdentifier(tap, "id", "android");
        View view = id == 0 ? null : shown(top(), id);
        if (view == null && id != 0) view = shown(root, id);
        if (view != null) {
            click(view);
            return;
        }
        NavigationView nav = find(root, NavigationView.class);
        if (id == 0 || nav == null || nav.getMenu().findItem(id) == null) {
            throw new IllegalArgumentException("nothing to tap: " + tap);
        }
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /** The window on top: a dialog's when one shows, else the activity's. */
    View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
    }

    /** A click, or an item click where the view is (in) a row of a list. */
    static void click(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** The first view with the id that is on the screen. */
    static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) return view;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T> T find(View view, Class<T> type) {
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
