/*
 * Fills and submits a publish screen under Robolectric the way a user does. It finds rows by their
 * item id through the PublishAdapter, scrolls to them and edits their fields. It drives the
 * pickers in the shared item_recycler popup and answers the image picker with real PNG files.
 * Methods return the Form so that steps chain, and the screen's controller is kept so that
 * closed() can destroy the activity. login loads the account into App as the app does, which the
 * publish screens read.
 */
package com.melvolor.machine.ui.publish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;
import com.melvolor.machine.App;
import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Account;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Test support: fills a publish screen's rows the way a user does. */
final class Form {

    /** A real 2x2 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP438AARAwQCgAt7gX9iz9uhAAAAABJRU5ErkJggg==";

    /**
     * The screen being filled; tests read it to check toasts and started intents.
     */
    final Activity activity;
    private final ActivityController<? extends Activity> mController;
    private final RecyclerView mList;
    private final PublishAdapter mAdapter;

    /** Opens the screen as its caller does (intent null: no extras). */
    Form(Class<? extends Activity> screen, Intent intent) {
        mController = Robolectric.buildActivity(screen, intent).setup();
        activity = mController.get();
        // The publish list is the first child of android_container, and its adapter is the
        // PublishAdapter used to find a row's position by item id.
        mList = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.android_container)).getChildAt(0);
        mAdapter = (PublishAdapter) mList.getAdapter();
    }

    /** Logs in and loads the account as the app does after login (/account/my into App). */
    static void login(String tel) {
        // The account is cleared first, so the wait below passes only once this login's
        // /account/my reply has set it.
        App.setAccount(null);
        Backend.login(tel, "123456");
        OkUtils.toObj(Account.class).get("http://app.example/service//account/my")
                .execute(new Callback<NetData<Account>>() {
                    @Override
                    public void onSucceed(NetData<Account> data) {
                        App.setAccount(data.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
        Backend.waitFor(() -> App.getAccount() != null);
    }

    /** The shown row of the item with this id. */
    View row(int id) {
        // getIndexById gives the adapter position. Scrolling there and idling lays the row out, so
        // its view holder exists.
        int position = mAdapter.getIndexById(id);
        mList.scrollToPosition(position);
        idle();
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    Form type(int id, String text) {
        ((EditText) row(id).findViewById(R.id.item_edit)).setText(text);
        return this;
    }

    Form describe(int id, String text) {
        ((EditText) row(id).findViewById(R.id.item_desc)).setText(text);
        return this;
    }

    /**
     * Opens a text row's picker and takes the choice at index. A list still loading shows an empty
     * picker: it is opened again until the list has come.
     */
    Form pick(int id, int index) {
        row(id).findViewById(R.id.item_text).performClick();
        Backend.waitFor(() -> {
            RecyclerView popup = activity.findViewById(R.id.item_recycler);
            // Each poll taps again only while the popup is shown but still empty. Once its list
            // has loaded, the poll just reports the count.
            if (popup.isShown() && choices() == 0) {
                row(id).findViewById(R.id.item_text).performClick();
            }
            return choices() > 0;
        });
        return choose(index, true);
    }

    /** Province, city and area, each by index, in the city picker of a text row. */
    Form place(int id, int province, int city, int area) {
        // The three levels are tapped in turn without pressing OK.
        row(id).findViewById(R.id.item_text).performClick();
        idle();
        choose(province, false);
        choose(city, false);
        return choose(area, false);
    }

    /** Adds one attachment row: its first name, that name's first type, and a size. */
    Form attachment(int id, String size) {
        row(id).findViewById(R.id.item_add).performClick();
        // The entry read is child 0 of the add button's parent, which is the new entry when it is
        // the row's only attachment.
        View item = ((ViewGroup) row(id).findViewById(R.id.item_add).getParent()).getChildAt(0);
        item.findViewById(R.id.item_spinner1).performClick();
        idle();
        choose(0, true);
        item.findViewById(R.id.item_spinner2).performClick();
        // The second spinner's choices come only after the first is chosen, so the test waits for
        // them before choosing index 0.
        Backend.waitFor(() -> choices() > 0);
        choose(0, true);
        ((EditText) item.findViewById(R.id.item_edit)).setText(size);
        return this;
    }

    Form agree(int id) {
        ((CheckBox) row(id).findViewById(R.id.item_check)).setChecked(true);
        return this;
    }

    void submit(int id) {
        row(id).findViewById(R.id.item_submit).performClick();
        idle();
    }

    /** Waits until the screen closes itself, then lets it be destroyed as Android does. */
    void closed() {
        Backend.waitFor(activity::isFinishing);
        // The close is only requested by the screen itself; pause, stop and destroy then finish
        // its lifecycle as the system would.
        mController.pause().stop().destroy();
    }

    /** Taps the upload page and answers the started picker with count real image files. */
    Form images(int count) throws Exception {
        ViewPager pager = row(0).findViewById(R.id.item_pager);
        // the pages' images load first, as they have by the time a user taps
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
        pager.getChildAt(0).performClick();
        // Tapping page 0 starts a picker for a result; its intent is answered below with
        // RESULT_OK.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        for (int i = 0; i < count; i++) {
            // Each file, photo0.png, photo1.png and so on, is written to the cache dir with the
            // PNG bytes. The first one creates the ClipData and later ones are added to it; a
            // count of 0 leaves the intent with no ClipData.
            File file = new File(activity.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(PNG, Base64.DEFAULT));
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (data.getClipData() == null) {
                data.setClipData(new ClipData("photos", new String[]{"image/png"}, item));
            } else {
                data.getClipData().addItem(item);
            }
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        idle();
        return this;
    }

    /** The number of choices in the picker on screen (0 while none is shown). */
    private int choices() {
        RecyclerView popup = activity.findViewById(R.id.item_recycler);
        // Returns 0 while the popup is hidden or has no adapter yet, so callers can wait for a
        // loaded list.
        return !popup.isShown() || popup.getAdapter() == null ? 0 : popup.getAdapter().getItemCount();
    }

    private Form choose(int index, boolean ok) {
        RecyclerView popup = activity.findViewById(R.id.item_recycler);
        // Scrolling first makes sure a holder exists for the index. With ok true the choice is
        // then confirmed with item_ok.
        popup.scrollToPosition(index);
        idle();
        popup.findViewHolderForAdapterPosition(index).itemView.performClick();
        if (ok) {
            activity.findViewById(R.id.item_ok).performClick();
        }
        idle();
        return this;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row a publish stored last in a table (the seed rows come first). */
    static com.google.gson.JsonObject newest(String table) {
        // The last row of the table is the newest, because seed rows come before anything
        // published.
        java.util.List<com.google.gson.JsonObject> rows = Backend.store().all(table);
        return rows.get(rows.size() - 1);
    }
}
