/*
 * Fetches one repair record by the id passed in the intent and shows it as read-only label rows. A
 * template line is built once in onInit and cloned for each row when the response arrives, so
 * nothing is shown before then.
 */
package com.melvolor.machine.ui.mine.other;

import android.os.Bundle;

import com.melvolor.machine.R;
import com.melvolor.machine.data.model.RepairRecordBean;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 维修记录详情
 * </pre>
 */
public class RepairRecordDetailsActivity extends BaseLineActivity {

    private CommonLine line;

    private long id;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("记录详情");

        // The template uses hint-colored values, no hint image, inset dividers and no click
        // handling. Each row is cloned from it so that each gets its own instance.
        line = Line.common("").setHintColor(ResUtils.getColor(R.color.hint))
                .setHintImgVisible(false)
                .setDividerMargin(16F, 16F)
                .setClickEnable(false);
        // Falls back to 0 if the extra is missing.
        id = getIntent().getLongExtra("id", 0L);
        getRecordDetails(id);
    }

    private void initView(RepairRecordBean bean) {
        addLine(line.clone().setName("标题").setHint(bean.getTitle()));
        addLine(line.clone().setName("记录者").setHint(bean.getName()));
        addLine(line.clone().setName("时间").setHint(bean.getCreatetime()));
        // A heading row with an empty value. The description goes on the next row as its name
        // text, so it can wrap over several lines.
        addLine(line.clone().setName("故障描述").setWrapHeight().setHint(""));
        addLine(line.clone().setDividerNone().setName(bean.getDescrip()).setNameColor(getResources().getColor(R.color.hint)).setWrapHeight().setHint(""));
    }

    private void getRecordDetails(long itemSn) {
        // The endpoint answers with a list, of which only the first element is used.
        OkUtils.toList(RepairRecordBean.class).get("http://www.repair-service.example/api//repair/getRecord")
                .params("id", itemSn)
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<List<RepairRecordBean>>>() {
                    @Override
                    public void onSucceed(NetData<List<RepairRecordBean>> data) {
                        // An empty list leaves the screen with no rows.
                        if (!data.getData().isEmpty()) {
                            initView(data.getData().get(0));
                        }
                    }

                    @Override
                    public void onFailed(String err) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
