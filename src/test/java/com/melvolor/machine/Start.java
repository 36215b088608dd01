/*
 * Runs the app from its launcher entry under Robolectric and prints what the first screen shows,
 * and also offers launch, click and texts to the screen tests. Views are searched depth-first in
 * child order, and only views that are actually shown count. click relies on find and then climbs
 * to the nearest ancestor that has a click listener.
 */
package com.melvolor.machine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * The start command (README "Start"): runs the app as Android does, under Robolectric. The
 * backend stand-in is started, the launcher activity is resolved from the manifest by the
 * MAIN/LAUNCHER intent and started (App is already created), and once the Home feed has arrived
 * the texts its screen shows are printed. Not named *Test: only `-Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Server.start();
        Activity activity = launch();
        // The home feed counts as loaded once the pull-to-refresh header is no longer shown.
        Backend.waitFor(() -> !((SmartRefreshLayout) activity.findViewById(R.id.home_refresh))
                .getRefreshHeader().getView().isShown());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }

    /** Starts the activity the launcher intent resolves to, with that intent. */
    @SuppressWarnings("unchecked")
    public static Activity launch() {
        // Limiting the intent to the app's own package makes resolveActivity return the manifest's
        // launcher activity and not one from another package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        intent.setClassName(info.packageName, info.name);
        try {
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out and its first requests have been sent when it returns.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the nearest clickable view that holds (or is) the shown text view with this text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no shown text " + text);
        }
        // The climb stops at the first view with a click listener, for example a row layout that
        // holds the text.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // The first match in depth-first child order wins, and hidden views are skipped even when
        // their text matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts (or, where empty, hints) of the shown text views under view, in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not shown, or sits under a hidden parent, adds nothing, and neither do
        // its children.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so empty input fields still show up in the
            // list. A view with neither is skipped.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
