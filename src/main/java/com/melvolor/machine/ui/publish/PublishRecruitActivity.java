/*
 * Form for publishing a job posting, or for editing the posting passed in "actionEntity". onInit
 * builds the form as a list of MultiItem rows, prefilled from the posting when one is present, and
 * starts a refresh that loads the option lists for the picker rows. Rows with ids 0 to 9 hold the
 * field values: getItemText reads them back by id, checkInput tests them in REQUIRED order, and
 * submit posts them. Submission is triggered by a PublishSubmitEvent that EventBus delivers on the
 * main thread, and the activity listens for it from onCreate to onDestroy.
 */
package com.melvolor.machine.ui.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.util.DataUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布招聘；从我的招聘带 actionEntity 与 reedit_type_key=1 进来时编辑该条
 */
public class PublishRecruitActivity extends BaseRefreshActivity<MultiItem> {
    /**
     * Kept as a field of its own type so that other methods can use the publish-specific calls
     * rather than the base adapter type.
     */
    private PublishAdapter mAdapter;
    /**
     * Assigned only in onCreateBottomView; bindAdapter hands the adapter whatever value this holds
     * when it runs.
     */
    private PublishView mPublish;
    /**
     * Null for a new posting; when set, it prefills the rows, changes the button text and supplies
     * the id sent on submit.
     */
    private Recruit mRecruit;

    /** 行 id 与提示，顺序即 checkInput 的顺序 */
    private static final String[][] REQUIRED = {
            {"0", "标题不能为空"}, {"1", "设备类型不能为空"}, {"2", "设备型号不能为空"}, {"3", "工作地点不能为空"},
            {"4", "工作经验不能为空"}, {"5", "最低薪资不能为空"}, {"6", "最高薪资不能为空"}, {"7", "性别不能为空"},
            {"8", "年龄不能为空"}, {"9", "学历不能为空"}};

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        mAdapter = new PublishAdapter();
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole life of the activity, so a PublishSubmitEvent reaches
        // submit while the form is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("发布招聘");
        // Load-more is off because the refresh here only loads picker options; content is disabled
        // while the refresh runs.
        getRefreshManager().setEnableLoadMore(false)
                .getRefreshLayout().setDisableContentWhenRefresh(true);
        mRecruit = (Recruit) getIntent().getSerializableExtra("actionEntity");
        // Only the title depends on this flag; the button text and the id sent depend on whether a
        // posting was passed.
        if (getIntent().getIntExtra("reedit_type_key", -1) == 1) {
            getToolbarManager().setTitle("编辑招聘");
        }
        Recruit r = mRecruit;
        // Row ids 0 to 9 match the REQUIRED entries and the getItemText calls in submit; rows
        // without an id carry no value.
        addData(new MultiItem(208));
        addData(new MultiItem(201).setId(0).setData(new PublishLine("标题").setHint("请输入设置的标题（20字以内）").setText(r == null ? null : r.getTitle())));
        addData(new MultiItem(207).setData(new PublishLine("招聘信息")));
        // The rows added with type 202 are the ones the click listener opens pickers for: ids 1,
        // 2, 3, 7 and 9.
        addData(new MultiItem(202).setId(1).setData(new PublishLine("设备类型").setHint("请选择设备类型").setText(r == null ? null : r.getBaseType())));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备型号").setHint("请选择设备型号").setText(r == null ? null : r.getModel())));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("工作地点").setHint("请选择工作地点").setText(r == null ? null : r.getAddress())));
        addData(new MultiItem(201).setId(4).setData(new PublishLine("工作经验").setHint("请输入工作经验").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("年").setText(r == null ? null : r.getExperience())));
        // Stored salaries are shown through Utils.toMoneyStr; on submit the row text is sent back
        // as typed or as prefilled.
        addData(new MultiItem(201).setId(5).setData(new PublishLine("最低薪资").setHint("请输入最低薪资").setUnit("元").setInputType(InputType.TYPE_CLASS_NUMBER).setText(r == null ? null : Utils.toMoneyStr(r.getMinsalary()))));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("最高薪资").setHint("请输入最高薪资").setUnit("元").setInputType(InputType.TYPE_CLASS_NUMBER).setText(r == null ? null : Utils.toMoneyStr(r.getMaxsalary()))));
        addData(new MultiItem(207).setData(new PublishLine("任职要求")));
        addData(new MultiItem(202).setId(7).setData(new PublishLine("性别").setHint("请选择性别").setText(r == null ? null : r.getSex())));
        addData(new MultiItem(201).setId(8).setData(new PublishLine("年龄").setHint("请输入年龄要求，如20-45").setText(r == null ? null : r.getAge())));
        addData(new MultiItem(202).setId(9).setData(new PublishLine("学历").setHint("请选择学历").setText(r == null ? null : r.getEducation())));
        addData(new MultiItem(208));
        addData(new MultiItem(206).setData(new PublishLine(r == null ? "确认发布" : "确认修改")));

        // The refresh callback loads the brand options, and autoRefresh on the layout runs it once
        // when the screen opens.
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int index) {
                refreshBrand();
            }
        }).getRefreshLayout().autoRefresh();
    }

    @Override
    public void onBackPressed() {
        // An open picker is closed first; only a back press with nothing showing leaves the
        // screen.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onInitBottom(FrameLayout view, View contentView, boolean isAddBottom) {
        // isAddBottom is forced to true whatever the caller passes, and the bottom container is
        // stretched to fill its parent, so the popup layout it holds can cover the form.
        super.onInitBottom(view, contentView, true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_common_popup_publish, viewGroup, false);
        // The PublishView wraps the popup layout and is later given to the adapter in bindAdapter.
        mPublish = new PublishView(view);
        return view;
    }

    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class).get("https://api.example/app//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        getRefreshManager().refreshSucceed();
                        BrandBean bean = data.getData();
                        // Only the type and model options come from the response; the sex and
                        // education lists come from DataUtils. Sex gets createAdapter while the
                        // others get grid adapters, which matches show versus showGrid in the
                        // click listener.
                        mAdapter.createGridAdapter(1, DataUtils.toStrList(bean.getType()));
                        mAdapter.createGridAdapter(2, DataUtils.toStrList(bean.getModel()));
                        mAdapter.createAdapter(7, DataUtils.getSexSimpleList());
                        mAdapter.createGridAdapter(9, DataUtils.getEducationSimpleList());
                    }

                    @Override
                    public void onFailed(String message) {
                        // On failure this call creates no option lists.
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Returns the current text of the row with the given id, whether it was prefilled, typed or
     * chosen.
     */
    public String getItemText(int id) {
        return ((PublishLine) mAdapter.getItemById(id).getData()).getText();
    }

    /**
     * Stops at the first empty field in REQUIRED order and toasts its message. For example, with
     * the title filled but no device type, it shows 设备类型不能为空 and returns false.
     */
    private boolean checkInput() {
        for (String[] required : REQUIRED) {
            // The ids are stored as strings in REQUIRED and parsed back to ints here.
            if (Text.isEmpty(getItemText(Integer.parseInt(required[0])))) {
                App.toast(required[1]);
                return false;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {
        // An incomplete form only shows the toast from checkInput and sends nothing.
        if (!checkInput()) {
            return;
        }
        // The id is empty text for a new posting and the posting's id as text when editing, e.g.
        // "15" for id 15; every other value is the row text for ids 0 to 9.
        OkUtils.toObj().post("https://api.example/app//recruitment/recruitment")
                .loading(this)
                .params("id", mRecruit == null ? "" : mRecruit.getId() + "")
                .params("title", getItemText(0))
                .params("baseType", getItemText(1))
                .params("model", getItemText(2))
                .params("address", getItemText(3))
                .params("experience", getItemText(4))
                .params("minsalary", getItemText(5))
                .params("maxsalary", getItemText(6))
                .params("sex", getItemText(7))
                .params("age", getItemText(8))
                .params("education", getItemText(9))
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("发布成功，后台审核中");
                        // The screen closes only on success; on failure the message is shown and
                        // the form stays filled.
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItem item = (MultiItem) adapter.getItem(position);
            // A click on a position that has no item is ignored.
            if (item == null) return;
            // Ids not listed here, such as the rows filled by typing, get no picker from this
            // listener.
            switch (item.getId()) {
                case 1:
                    mAdapter.showGrid("请选择设备类型", 1);
                    break;
                case 2:
                    mAdapter.showGrid("请选择设备型号", 2);
                    break;
                case 3:
                    mAdapter.showCity("请选择工作地点", 3);
                    break;
                case 7:
                    mAdapter.show("请选择性别", 7);
                    break;
                case 9:
                    mAdapter.showGrid("请选择学历", 9);
                    break;
            }
        }
    };
}
