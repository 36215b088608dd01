/*
 * Each instance owns a set of icons and one red oval per icon. refreshMessages fetches the list,
 * collects unread ids into mUnread and toggles the badge. readMessage moves those ids into the
 * static sRead set, so every instance stops counting them. The read set lives only in memory and
 * starts empty each time the process starts.
 */
package com.melvolor.machine.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.melvolor.machine.Api;
import com.melvolor.machine.App;
import com.melvolor.machine.data.model.Message;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unread-message badge on the message icons: a red dot drawn at the icon's top right, and the
 * icon activated while there is something unread. A message counts as unread while its state is
 * not 2 (viewed) and it was not yet read here.
 */
public class MessageUtils {

    /** readMessage 看过的消息 id，首页和我的页共用 */
    private static final Set<Integer> sRead = new HashSet<>();

    /**
     * Parallel to mBadges: the badge at index i belongs to the view at index i.
     */
    private final ImageView[] mViews;
    private final GradientDrawable[] mBadges;
    /**
     * Ids found unread by the last successful refresh; readMessage marks exactly these as read.
     */
    private final List<Integer> mUnread = new ArrayList<>();

    public MessageUtils(ImageView... views) {
        mViews = views;
        mBadges = new GradientDrawable[views.length];
        for (int i = 0; i < views.length; i++) {
            mBadges[i] = new GradientDrawable();
            mBadges[i].setShape(GradientDrawable.OVAL);
            mBadges[i].setColor(Color.RED);
        }
    }

    /**
     * Loads the messages (type 2) and shows the badge when one is unread.
     */
    public void refreshMessages() {
        if (!App.isLogin()) {
            // When logged out, the badge is cleared without making a request.
            showBadge(false);
            return;
        }
        OkUtils.toList(Message.class).get(Api.LIST_MESSAGE)
                .params("type", 2)
                .execute(new Callback<NetData<List<Message>>>() {
                    @Override
                    public void onSucceed(NetData<List<Message>> data) {
                        // Rebuilt from scratch, so a message that has become state 2 on the server
                        // drops out.
                        mUnread.clear();
                        if (data.getData() != null) {
                            for (Message message : data.getData()) {
                                if (message.getState() != 2 && !sRead.contains(message.getId())) {
                                    mUnread.add(message.getId());
                                }
                            }
                        }
                        showBadge(!mUnread.isEmpty());
                    }

                    // A failed request leaves the badge and mUnread as they were.
                    @Override
                    public void onFailed(String message) {
                    }
                });
    }

    /**
     * Marks the shown messages as read and clears the badge.
     */
    public void readMessage() {
        sRead.addAll(mUnread);
        mUnread.clear();
        showBadge(false);
    }

    private void showBadge(boolean show) {
        for (int i = 0; i < mViews.length; i++) {
            ImageView view = mViews[i];
            // Removed first, so repeated refreshes never stack two dots on one view.
            view.getOverlay().remove(mBadges[i]);
            view.setActivated(show);
            if (show) {
                // 8 dp: on a density-3 screen this gives 24 pixels, placed in the top right corner
                // using the view's current width.
                int size = (int) (8 * view.getResources().getDisplayMetrics().density);
                mBadges[i].setBounds(view.getWidth() - size, 0, view.getWidth(), size);
                view.getOverlay().add(mBadges[i]);
            }
        }
    }
}
