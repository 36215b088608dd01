/*
 * Bottom sheet with two share buttons, which pass a title, description and link given at
 * construction to WxUtils, plus a cancel button. Each share button checks that all three strings
 * are non-empty and otherwise shows a toast instead of sharing.
 */
package com.melvolor.machine.ui.dlg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.wxapi.WxUtils;
import com.ixvinia.android.util.ResUtils;

public class ShareDialog extends BottomBaseDialog<ShareDialog> {

    /**
     * Fixed at construction with no setter, so a dialog built with an empty value fails the check
     * on every press.
     */
    private String mTitle, mDesc, mUrl;

    public ShareDialog(Context context, String title, String desc, String url) {
        super(context);
        mTitle = title;
        mDesc = desc;
        mUrl = url;
    }

    @Override
    public View onCreateView() {
        return ResUtils.inflate(getContext(), R.layout.dlg_share);
    }

    @Override
    public void setUiBeforShow() {
        findViewById(R.id.dlg_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so a null value also blocks sharing.
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mDesc) || TextUtils.isEmpty(mUrl)) {
                    App.toast("数据未加载完成，请重试");
                } else
                    WxUtils.share(getContext(), mTitle, mDesc, mUrl);
            }
        });
        // Same check as the first button, but shares through WxUtils.shareFriends.
        findViewById(R.id.dlg_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mDesc) || TextUtils.isEmpty(mUrl)) {
                    App.toast("数据未加载完成，请重试");
                } else
                    WxUtils.shareFriends(getContext(), mTitle, mDesc, mUrl);
            }
        });
        findViewById(R.id.dlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
