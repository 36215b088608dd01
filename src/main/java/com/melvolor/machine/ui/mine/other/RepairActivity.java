/*
 * Shows the user's repair requests as a pull-to-refresh list without paging, with a bottom button
 * that opens the form for a new request. Each refresh sends one GET, and the whole result replaces
 * the adapter's data. Tapping a row opens RepairInfoActivity for that row's id. The list reloads
 * on every onStart, so coming back from the form or the info screen shows current data.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.remote.RepairBean;
import com.melvolor.machine.ui.publish.PublishRepairActivity;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 维修列表
 * </pre>
 */
public class RepairActivity extends BaseRefreshActivity<RepairBean> {

    /**
     * Status labels indexed by acceptState: 0 is submitted, 1 accepted and 2 completed.
     */
    String[] mStates = { "已提交", "已受理", "已完工" };

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("维修管理");
        setItemDecoration(new ItemDecoration().setDecorationSize(8F).setTopVisible(true));
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is sent as a String, built by concatenating with "", together with two
                // fixed integer extras, actionFlag and type.
                Action.with(getActivity())
                        .putExtra("id", mAdapter.getItem(position).getId() + "")
                        .putExtra("actionFlag", 17).putExtra("type", 0x0021)
                        .start(RepairInfoActivity.class);
            }
        });

        // Load-more is off, so the page argument is ignored and every refresh fetches the full
        // list.
        getRefreshManager().setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // autoRefresh ends up in the refresh callback above, which calls refreshData.
        getRefreshManager().autoRefresh();
    }

    @Override
    protected void onInitBottom(FrameLayout container, View bottomView, boolean isFocus) {
        super.onInitBottom(container, bottomView, isFocus);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button container spans the full
        // width, takes its own height and is pinned to the parent's bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(params);
        // Leaves 16 on the left, right and bottom, so the button floats above the bottom edge.
        ViewUtils.setMargins(container, 16F, 0F, 16F, 16F);
    }

    @Override
    public BaseQuickAdapter<RepairBean, ? extends ViewHolder> bindAdapter() {
        return new BaseQuickAdapter<RepairBean, ViewHolder>(R.layout.item_mine_repair) {

            @Override
            protected void convert(ViewHolder holder, RepairBean entity) {
                // The title joins base type, brand and model with hyphens; base type A, brand B
                // and model C give "A-B-C".
                holder.setText(R.id.item_title, entity.getBaseType() + "-" + entity.getBrand() + "-" + entity.getModel())
                        .setText(R.id.item_time, entity.getMadeTime())
                        .setText(R.id.item_content, entity.getDescrib())
                        .setText(R.id.item_status, mStates[entity.getAcceptState()]);
            }
        };
    }

    @Nullable
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with attachToRoot false; the returned view is handed back to the base class to
        // place.
        TextView textView = (TextView) inflater.inflate(R.layout.item_common_submit, container, false);
        textView.setText("马上报修");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action.with(getActivity()).start(PublishRepairActivity.class);
            }
        });
        return textView;
    }

    private void refreshData() {
        // The refresh layout is attached to the request as its extra, and on success
        // refreshSucceed replaces the adapter contents with the returned list.
        OkUtils.toList(RepairBean.class).get("http://www.repair-service.example/api//repair/myRepair")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<RepairBean>>>() {
            @Override
            public void onSucceed(NetData<List<RepairBean>> data) {
                getRefreshManager().refreshSucceed(mAdapter, data.getData());
            }

            @Override
            public void onFailed(String err) {
                // Ends the refresh state first, then shows the server's error text as a toast.
                getRefreshManager().refreshFailed();
                App.toast(err);
            }
        });
    }
}
