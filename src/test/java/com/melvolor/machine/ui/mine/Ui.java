/*
 * Holds the shared Robolectric steps for the Mine-area tests, so that each test reads as user
 * actions. Views are found by walking the view tree depth-first: recycler finds a shown list, find
 * finds the first view of a type, and hasText looks for exact text. Clicks and picks run the main
 * looper before and after, so posted work runs in step with the test. next turns the intent an
 * activity started last into a built screen, after asserting the target class. row first lays the
 * list out at a fixed size, so that view holders exist to read.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvinia.android.adpter.LineAdapter;
import com.melvolor.machine.Backend;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the tests of this area share: the Mine tab, the next screen, list rows, dialogs. */
final class Ui {

    private Ui() {
    }

    /** Logs in, starts the app and shows the Mine tab once it has loaded the account. */
    static MainActivity mine(String tel) {
        Backend.login(tel, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showFragment(2);
        // Waiting for this tel, not just for a non-null account, stops an account loaded earlier
        // in the same test from passing the check.
        Backend.waitFor(() -> Utils.ACCOUNTBEAN != null && tel.equals(Utils.ACCOUNTBEAN.getTel()));
        return main;
    }

    /** Clicks a view (after the click debounce of the last one has passed). */
    static void click(View view) {
        idle();
        view.performClick();
        // The second idle runs whatever the click posted, so its results are visible to the next
        // statement.
        idle();
    }

    /** The screen the activity started last, opened with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue. If nothing was started it is
        // null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the root itself if it is a RecyclerView. Otherwise it searches depth-first and
     * returns the first nested list that is shown, skipping hidden lists such as those of other
     * tabs. It returns null when there is none.
     */
    static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at this adapter position of the screen's shown list. */
    static View row(View root, int position) {
        RecyclerView list = recycler(root);
        // A fixed 1080 by 5000 pixel measure and layout creates view holders for the rows that
        // fit. A position outside that area has no holder, and reading its itemView fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the line with this id in a line screen. */
    static void clickLine(Activity screen, int id) {
        RecyclerView list = recycler(screen.getWindow().getDecorView());
        LineAdapter adapter = (LineAdapter) list.getAdapter();
        // Lines are matched by their id, not their position. If no line has the id, an
        // AssertionError is thrown.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).getId() == id) {
                click(row(list, i));
                return;
            }
        }
        throw new AssertionError("no line " + id);
    }

    /** Types into the latest dialog's field and clicks its button. */
    static void answer(int field, String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(field)).setText(text);
        click(dialog.findViewById(button));
    }

    /** Clicks the item of the latest dialog's list at this position. */
    static void pick(int position) {
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The child at this index is passed as the clicked view, which matches the position only
        // while the dialog's list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /**
     * Returns root itself if it is of this type, else the first match depth-first, or null. Unlike
     * recycler, visibility is not checked.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown TextView under root shows exactly this text. */
    static boolean hasText(View root, String text) {
        // Only a shown TextView can match, and the whole text must be equal; a part of the text
        // does not count.
        if (root instanceof android.widget.TextView && root.isShown()) {
            return text.equals(((android.widget.TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String toast() {
        // An earlier toast stays the answer until a new one is shown, which is why tests can wait
        // for its text to change.
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
