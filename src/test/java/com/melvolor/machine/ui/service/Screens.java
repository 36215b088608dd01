/*
 * Helpers shared by the service-screen tests. loginAs signs in a seeded account and also makes it
 * App's current account. The view helpers walk an activity's decor view depth-first to find the
 * first RecyclerView, or a visible TextView whose text matches exactly. find and click run the
 * main looper's pending tasks first, so text posted by callbacks is on screen before it is
 * searched.
 */
package com.melvolor.machine.ui.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvolor.machine.App;
import com.melvolor.machine.Backend;
import com.melvolor.machine.data.model.Account;

import java.util.ArrayList;
import java.util.List;

/** Test support for the service screens: what a view shows, clicking a text. */
final class Screens {

    private Screens() {
    }

    /** Logs in as a seeded account and makes it the app's current one, as Mine does. */
    static void loginAs(long id) {
        // Builds the phone by appending the id to a fixed ten-digit prefix, so id 1 gives eleven
        // digits while id 10 would give twelve. The same password is used for every id.
        Backend.login("1380000000" + id, "123456");
        // Gson fills Account from the matching keys of the stored account row; keys with no
        // matching field are ignored.
        App.setAccount(new Gson().fromJson(Backend.store().find("account", id), Account.class));
    }

    /**
     * Collects TextViews depth-first. Subclasses such as Button and EditText count too. A TextView
     * is kept only if isShown(), which also requires all its ancestors to be visible. Hidden
     * ViewGroups are still walked, but their children then fail isShown.
     */
    static List<TextView> texts(View view) {
        List<TextView> list = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            list.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    /** The first list on the screen (BaseRefreshActivity's has no id). */
    static android.support.v7.widget.RecyclerView list(View view) {
        // Returns the first RecyclerView met depth-first, so with several on screen the earliest
        // in tree order wins. Returns null when there is none, and callers then fail at
        // getAdapter().
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    static TextView find(View root, String text) {
        // Idles the main looper first so that text set by posted work is present. The match
        // compares the whole string exactly, and the first visible match in tree order is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView view : texts(root)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Waits until the screen shows the text, then clicks it. */
    static void click(Activity activity, String text) {
        // Waits through shows, then looks the view up again with find, which idles the looper once
        // more. The text itself serves as the assertNotNull message.
        Backend.waitFor(() -> shows(activity, text));
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        // Idling after the click lets any work the click posted run before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
