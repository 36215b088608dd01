/*
 * Shows the current account's seller profile for one of three roles, chosen by the "actionFlag"
 * extra: 0 is merchant, 1 is logistics provider, and anything else is repair provider. onInit sets
 * the title and starts an automatic pull-to-refresh. The refresh callback calls refreshData, which
 * fetches a Seller and rebuilds the read-only list of rows from it. mType is set once in onInit
 * and is read by both the request and the row builder, so it must be assigned before autoRefresh
 * fires.
 */
package com.melvolor.machine.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Seller;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.LabelLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * 商家信息
 */
public class SellerInfoActivity extends BaseLineActivity {

    /**
     * Role index from the intent. It also decides which Seller getters fill the first two rows and
     * whether the repair-type row appears.
     */
    private int mType;

    private ImageView mImage;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);

        // Defaults to 0, so an intent without the extra shows the merchant profile.
        mType = getIntent().getIntExtra("actionFlag", 0);

        if (mType == 0) {
            getToolbarManager().setTitle("商家资料");
        } else if (mType == 1) {
            getToolbarManager().setTitle("物流商资料");
        } else {
            getToolbarManager().setTitle("维修商资料");
        }

        // Turns on pull-to-refresh without paging; autoRefresh runs the first load without any
        // user action.
        getRefreshManager().setPureScrollMode(false)
                .setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int page) {
                        refreshData();
                    }
                })
                .autoRefresh();

    }

    @Override
    public void onItemClick(Line line) {
    }

    private void refreshData() {
        // The server's type parameter is one-based, so mType 0 is sent as 1 and mType 2 as 3. The
        // refresh layout is passed as the request's extra.
        OkUtils.<Seller>toObj(Seller.class)
                .get("http://www.server.example/api//account/myMember")
                .extra(getRefreshManager().getRefreshLayout())
                .params("type", mType + 1)
                .execute(new Callback<NetData<Seller>>() {
                    @Override
                    public void onSucceed(NetData<Seller> data) {
                        // Ends the refresh before the null check, so an empty response still stops
                        // the spinner.
                        getRefreshManager().refreshSucceed();
                        // Empties the current rows so each refresh rebuilds the list instead of
                        // appending to it.
                        mAdapter.setNewData(null);

                        Seller item = data.getData();
                        if (item == null) {
                            return;
                        }

                        // Shared non-clickable style template. Every row below is a clone, so
                        // styling set on one row does not leak into the others.
                        CommonLine commonLine = Line.common("")
                                .setClickEnable(false)
                                .setNameColor(Color.parseColor("#555555"))
                                .setHintColor(Color.parseColor("#555555"))
                                .setDividerMargin(16, 16);

                        addLine(((LabelLine) Line.label("").setHeight(8)).setBackground(null));
                        // Field mapping differs by role. For merchants the company row reads
                        // getCompany and the legal-person row reads getName; other roles use
                        // getName and getLegal.
                        addLine(commonLine.clone()
                                .setNameImg(R.drawable.t_mingcheng)
                                .setName("公司名称")
                                .setHint(mType == 0 ? item.getCompany() : item.getName()));
                        addLine(commonLine.clone()
                                .setNameImg(R.drawable.t_xingming)
                                .setName("法人姓名")
                                .setHint(mType == 0 ? item.getName() : item.getLegal()));
                        addLine(commonLine.clone()
                                .setNameImg(R.drawable.t_lianxi)
                                .setName("联系方式")
                                .setHint(item.getTel()));

                        if (mType == 2) {
                            addLine(commonLine.clone()
                                    .setNameImg(R.drawable.mine_apply)
                                    .setName("维修类型")
                                    .setHint(item.getType()));
                        }

                        // The address is a comma-separated list split into numbered rows, so "A,B"
                        // gives rows suffixed 1 and 2. A null address gives no rows, while an
                        // empty string still gives one empty row because split returns a single
                        // empty element.
                        String[] address = item.getAddress() == null ? new String[0] : item.getAddress().split(",");
                        for (int i = 0; i < address.length; i++) {
                            addLine(commonLine.clone()
                                    .setNameImg(R.drawable.t_dizhi2)
                                    .setName("经营地址" + (i + 1))
                                    .setHint(address[i]));
                        }

                        // The license row is inflated again on every refresh, and mImage is
                        // rebound to the new view.
                        View view = ResUtils.inflate(getActivity(), R.layout.activity_mine_sellar_license);
                        addLine(Line.custom().setView(view));

                        mImage = view.findViewById(R.id.apply_license);

                        String ctpath = item != null && item.getCtimg() != null ? item.getCtimg().getCtpath() : "";

                        // A path without "http" gets the API base prefixed, so "img/a.jpg" becomes
                        // the base followed by "img/a.jpg". Full URLs load unchanged, and an empty
                        // path leaves the image blank.
                        if (!TextUtils.isEmpty(ctpath)) {
                            ImageUtils.setImage(mImage, ctpath.indexOf("http") == -1 ? "http://www.server.example/api/" + ctpath : ctpath);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // Rows from an earlier successful load stay on screen, because the list is
                        // only cleared on success.
                        getRefreshManager().refreshFailed();
                        App.toast(message);
                    }
                });
    }

}
