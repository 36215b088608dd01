/*
 * Builds and submits a form for posting or editing an equipment rental request, shown as a list of
 * typed rows in a refreshable screen. Each row carries a numeric id, and that id is how clicks,
 * validation and submission find the row's PublishLine text. On start, the activity fills the rows
 * blank or from a passed LeaseInfo, then an automatic refresh loads the brand, type and attachment
 * choices from the server. Pick lists come from grids created in the adapter, and the device-model
 * grid is loaded only after a brand is chosen. EventBus events from the bottom view or the adapter
 * open the agreement screen or trigger validation and the POST.
 */
package com.melvolor.machine.ui.publish;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AgreementEvent;
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.Attachment;
import com.melvolor.machine.data.model.BrandTypeDataInfo;
import com.melvolor.machine.data.model.EnclosureFindType;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.model.lease.Lease;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.ui.AgreementActivity;
import com.melvolor.machine.util.DataUtils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布求租信息
 */
public class PublishRentingActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener{

    /**
     * Created in onCreateBottomView and handed to the adapter in bindAdapter, so it must already
     * be set when bindAdapter runs or the adapter is bound to null.
     */
    private PublishView mPublish;
    private PublishAdapter mAdapter;
    /**
     * Only the most recent date picker is kept here, so onDestroy can close it if it is still on
     * screen when the activity goes away.
     */
    private DatePickerDialog mDialog;
    /**
     * Written by refreshBrand with the server's type and brand lists, which are then turned into
     * grids.
     */
    private BrandBean mBean;
    /**
     * 传入求租信息参数-不为null时为编辑
     */
    private LeaseInfo mLeaseInfo = null;

    /**
     * Wires the adapter to this screen: this activity handles the attachment-type buttons through
     * onClick, mClickListener handles row children, and the bottom publish view is shared with the
     * adapter.
     */
    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        mAdapter = new PublishAdapter();
        mAdapter.setAppendixTypeOnClickListener(this);
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets agreement and submit receive their events; it lasts until onDestroy
        // unregisters, after which events posted for this screen are no longer delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed here.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * A serialized LeaseInfo under "actionEntity" switches the form to edit mode. With no intent
     * or no extra it stays null and blank rows are built. The agreement row, id 15, is always
     * added last, and initRefresh then starts the network loads.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("发布求租");
        getRefreshManager().setPureScrollMode(true);
        Intent intent = getIntent();
        if (intent != null) {
            mLeaseInfo = (LeaseInfo) intent.getSerializableExtra("actionEntity");
        }
        if (mLeaseInfo == null) {
            initNew();
        } else {
            initEdit();
        }
        addData(new MultiItem(206)
                .setId(15)
                .setData(new PublishLine("确认发布求租信息").setText("《桩基宝求租协议》")));
        initRefresh();
    }

    /**
     * Adds the same rows with the same ids as initNew, pre-filled from the LeaseInfo and its
     * Lease. The ids must match initNew, the click switch and getItemText, or lookups will miss
     * rows. Numeric fields are turned into text with String.valueOf.
     */
    private void initEdit() {
        Lease lease = mLeaseInfo.getLease();
        // 主要设备信息
        addData(new MultiItem(208));
        addData(new MultiItem(202)
                .setId(2)
                .setData(new PublishLine("设备类型").setHint("请选择设备类型")
                        .setText(mLeaseInfo.getType())));
        addData(new MultiItem(202)
                .setId(3)
                .setData(new PublishLine("设备品牌").setHint("请选择设备品牌")
                        .setText(mLeaseInfo.getBrand())));
        addData(new MultiItem(202)
                .setId(4)
                .setData(new PublishLine("设备型号").setHint("请选择设备型号")
                        .setText(mLeaseInfo.getModel())));
        addData(new MultiItem(202)
                .setId(5)
                .setData(new PublishLine("购买年限").setHint("请选择购买年限")
                        .setText(String.valueOf(mLeaseInfo.getBuyTime()))));
        addData(new MultiItem(201)
                .setId(6)
                .setData(new PublishLine("使用时长").setHint("请输入使用时长")
                        .setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("小时")
                        .setText(String.valueOf(mLeaseInfo.getUseTime()))));
        addData(new MultiItem(202)
                .setId(7)
                .setData(new PublishLine("进场时间").setHint("请选择入场时间")
                        .setText(String.valueOf(mLeaseInfo.getBeginTime()))));
        // 相关附件
        addData(new MultiItem(208));
        // Seeds the attachment row with the existing attachments, where initNew passes an empty
        // label.
        addData(new MultiItem(204)
                .setId(11)
                .setData(new PublishLine(mLeaseInfo.getAttachments())));
        addData(new MultiItem(205)
                .setId(12)
                .setData(new PublishLine("详情描述(最多250字)").setMaxLength(250)
                        .setHint("请详细描述设备的情况")
                        .setText(mLeaseInfo.getDesc())));
        // 联系人信息
        addData(new MultiItem(201)
                .setId(13).setData(new PublishLine("联  系  人")
                        .setHint("请输入联系人姓名").setText(lease.getLessor())));
        addData(new MultiItem(201)
                .setId(14).setData(new PublishLine("手机号码")
                        .setHint("请输入联系人手机号码").setInputType(InputType.TYPE_CLASS_PHONE)
                        .setText(lease.getTel())));
    }

    /**
     * Builds the empty form in the same order and with the same ids as initEdit. Only hints, input
     * types, the hours unit and the 250-character limit are set.
     */
    private void initNew() {
        // 主要设备信息
        addData(new MultiItem(208));
        addData(new MultiItem(202)
                .setId(2)
                .setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        addData(new MultiItem(202)
                .setId(3)
                .setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        addData(new MultiItem(202)
                .setId(4)
                .setData(new PublishLine("设备型号").setHint("请选择设备型号")));
        addData(new MultiItem(202)
                .setId(5)
                .setData(new PublishLine("购买年限").setHint("请选择购买年限")));
        addData(new MultiItem(201)
                .setId(6)
                .setData(new PublishLine("使用时长").setHint("请输入使用时长")
                        .setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("小时")));
        addData(new MultiItem(202)
                .setId(7)
                .setData(new PublishLine("进场时间").setHint("请选择入场时间")));
        // 相关附件
        addData(new MultiItem(208));
        addData(new MultiItem(204)
                .setId(11)
                .setData(new PublishLine("")));
        addData(new MultiItem(205)
                .setId(12)
                .setData(new PublishLine("详情描述(最多250字)").setMaxLength(250)
                        .setHint("请详细描述设备的情况")));
        // 联系人信息
        addData(new MultiItem(201)
                .setId(13).setData(new PublishLine("联  系  人")
                        .setHint("请输入联系人姓名")));
        addData(new MultiItem(201)
                .setId(14).setData(new PublishLine("手机号码")
                        .setHint("请输入联系人手机号码").setInputType(InputType.TYPE_CLASS_PHONE)));
    }

    /**
     * Opens the agreement screen, passing its title under "agreement_title_key".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreement(AgreementEvent event) {
        Action.with(this).putExtra("agreement_title_key", "桩基宝求租协议").start(AgreementActivity.class);
    }

    /**
     * The back key first closes the adapter's open popup, and only leaves the screen when none is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Ignores the isAttach argument and always passes true. The container is then stretched to
     * fill its parent, since -1 is MATCH_PARENT.
     */
    @Override
    protected void onInitBottom(FrameLayout container, View view, boolean isAttach) {
        super.onInitBottom(container, view, true);
        container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Inflates the bottom publish layout and wraps it in mPublish, which bindAdapter later gives
     * to the adapter.
     */
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        View publishView = inflater.inflate(R.layout.item_common_popup_publish, parent, false);
        mPublish = new PublishView(publishView);
        return publishView;
    }

    /**
     * True until the first successful model lookup; that one call creates the model grid for row
     * 4, and later lookups only pass the new list to showGrid.
     */
    private boolean isCreateAdapter = true;
    /**
     * Dispatches taps by row id, not by position. Ids with no case, such as 6 or the text inputs,
     * do nothing here.
     */
    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItem item = (MultiItem) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (item.getId()) {
                case 2:
                    mAdapter.showGrid("请选择设备类型", item.getId());
                    break;
                // The model depends on the brand, so the model text is cleared before a new brand
                // is chosen. The whole list is redrawn so the cleared row updates.
                case 3:
                    // 清空设备型号
                    ((PublishLine) mAdapter.getItemById(
                            4).getData()).setText("");
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showGrid("请选择设备品牌", item.getId());
                    break;
                // Models are fetched per brand, so a tap before a brand is picked only shows a
                // toast and sends no request.
                case 4:
                    String mText = getItemText(3);
                    if (TextUtils.isEmpty(mText)) {
                        ToastUtils.showLongToast(getApplicationContext(),"请先选择设备品牌");
                        return;
                    }
                    getBrandTypeData(mText, item.getId());
                    break;
                case 5:
                    mAdapter.showGrid("请选择购买年限", item.getId());
                    break;
                // A new picker opens on today's date each time. The minimum date is set to now, so
                // past days cannot be chosen.
                case 7:
                    mDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months start at zero, hence the +1. For example, month
                            // index 2 and day 5 give "…-3-5", with no zero padding.
                            String temp = view.getYear() + "-" + (view.getMonth() + 1) + "-" + view.getDayOfMonth();
                            ((PublishLine) mAdapter.getItemById(7)
                                    .getData()).setText(temp);
                            // Only the date row is redrawn, found through its id since its
                            // position is not fixed.
                            mAdapter.notifyItemChanged(mAdapter.getIndexById(7));
                        }
                    }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    mDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    mDialog.show();
                    break;
            }
        }
    };

    /**
     * Turns pure-scroll mode back off, which onInit had turned on, so pull-to-refresh works.
     * autoRefresh then calls onRefresh at once, firing both requests in parallel. A later pull
     * repeats them.
     */
    private void initRefresh() {
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                // 刷新品牌信息
                refreshBrand();
                // 刷新附件信息
                refreshAttachment();
            }
        }).getRefreshLayout()
                .setEnablePureScrollMode(false)
                .setRefreshHeader(new MaterialHeader(this))
                .autoRefresh();
    }

    /**
     * Loads the attachment names and wraps each one in an Attachment for the adapter. A success
     * here does not report to the refresh manager; that is left to refreshBrand. A failure marks
     * the refresh failed.
     */
    private void refreshAttachment() {
        OkUtils.toObj(Attachment.class)
                .get("http://www.app-server.example/api//enclosure/encl")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<Attachment>>() {
                    @Override
                    public void onSucceed(NetData<Attachment> result) {
                        Attachment data = result.getData();
                        List<Attachment> attachments = new ArrayList<>();
                        // Assumes data and its name list are present in a successful response; the
                        // loop does nothing on an empty list.
                        for (String name : data.getEnclName()) {
                            attachments.add(new Attachment(name));
                        }
                        mAdapter.setAttachments(attachments);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Requests the models for brandName and opens the model grid for row id. Because of tag(this),
     * the request carries this activity as its tag.
     */
    private void getBrandTypeData(String brandName, final int id) {
        OkUtils.toObj(BrandTypeDataInfo.class)
                .get("http://www.app-server.example/api//baseInfor/findType")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", brandName)
                .execute(new Callback<NetData<BrandTypeDataInfo>>() {
                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> result) {
                        getRefreshManager().refreshSucceed();
                        BrandTypeDataInfo data = result.getData();
                        // The grid for id 4 is built once with the first list; after that showGrid
                        // is given each fresh list instead.
                        if (isCreateAdapter) {
                            isCreateAdapter = false;
                            mAdapter.createGridAdapter(4, data.getModel());
                        }
                        mAdapter.showGrid("请选择设备型号", id, data.getModel());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Loads type and brand lists and builds the choice grids, keyed by row id: 2 for types, 3 for
     * brands and 5 for years from DataUtils. Grids 100 and 110 are created with no data. This
     * success is what ends the pull-to-refresh state.
     */
    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class)
                .get("http://www.app-server.example/api//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> result) {
                        getRefreshManager().refreshSucceed();
                        mBean = result.getData();
                        mAdapter.createGridAdapter(2,
                                DataUtils.toStrList(mBean.getType()));
                        mAdapter.createGridAdapter(3,
                                DataUtils.toStrList(mBean.getBrand()));
                        mAdapter.createGridAdapter(5, DataUtils.getYears());
                        mAdapter.createGridAdapter(100, null);
                        mAdapter.createGridAdapter(110, null);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Finds the row by id and returns its current text, read fresh on each call, so edits and
     * picker choices are picked up at once.
     */
    public String getItemText(int itemId) {
        return ((PublishLine) mAdapter.getItemById(itemId).getData()).getText();
    }

    /**
     * Checks fields in on-screen order and stops at the first failure with one toast. So when
     * several fields are empty, only the topmost is reported.
     */
    private boolean checkInput() {
        String type = getItemText(2);
        String brand = getItemText(3);
        String model = getItemText(4);
        String year = getItemText(5);
        String time = getItemText(6);
        String date = getItemText(7);
        String desc = getItemText(12);
        String name = getItemText(13);
        String phone = getItemText(14);

        if (Text.isEmpty(type)) {
            App.toast("设备类型不能为空");
            return false;
        }
        if (Text.isEmpty(brand)) {
            App.toast("设备品牌不能为空");
            return false;
        }
        if (Text.isEmpty(model)) {
            App.toast("设备型号不能为空");
            return false;
        }
        if (Text.isEmpty(year)) {
            App.toast("购买年限不能为空");
            return false;
        }
        if (Text.isEmpty(time)) {
            App.toast("使用时长不能为空");
            return false;
        }
        if (Text.isEmpty(date)) {
            App.toast("进场时间不能为空");
            return false;
        }
        // The attachment row is not plain text, so its completeness is left to the adapter.
        if (!mAdapter.isAttachmentReady()) {
            App.toast("请完善附件信息");
            return false;
        }
        if (Text.isEmpty(desc)) {
            App.toast("详情描述不能为空");
            return false;
        }
        if (Text.isEmpty(name)) {
            App.toast("联系人不能为空");
            return false;
        }
        if (Text.isEmpty(phone)) {
            App.toast("手机号码不能为空");
            return false;
        } else {
            // A number is first checked for emptiness, then for format, so each case gets its own
            // message.
            if (!Text.isPhoneSimple(phone)) {
                App.toast("无效手机号");
                return false;
            }
        }
        // The agreement checkbox is checked last, after all field checks pass.
        if (!mAdapter.isAgreed()) {
            App.toast("请阅读并同意《桩基宝求租协议》");
            return false;
        }
        return true;
    }

    /**
     * Runs when the publish view posts PublishSubmitEvent. Identity verification is checked before
     * any field is validated. After checkInput passes, the row texts are read again and sent as
     * form parameters. A null mLeaseInfo posts to the create endpoint, otherwise to the update
     * endpoint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {
        // 是否实名认证
        if (!App.isVerifyId()) {
            App.toast("请先完成实名认证");
            return;
        }
        if (checkInput()) {
            String type = getItemText(2);
            String brand = getItemText(3);
            String model = getItemText(4);
            String year = getItemText(5);
            String time = getItemText(6);
            String date = getItemText(7);
            String desc = getItemText(12);
            String name = getItemText(13);
            String phone = getItemText(14);
            OkUtils.toObj().loading(this)
                    .post(mLeaseInfo == null ? "http://www.app-server.example/api//leaseInfor/rent" :
                            "http://www.app-server.example/api//seth/updateRent")
                    .params("tel", phone)// 联系方式
                    .params("lessor", name)// 联系人
                    .params("baseType", type)// 设备类型
                    .params("brand", brand)// 设备品牌
                    .params("model", model)// 设备型号
                    .params("buyTime", year)// 购买年限
                    .params("useTime", time)// 使用时长
                    .params("descri", desc)// 详情描述
                    .params("beginTime", date)// 进场时间
                    .params("leaseDeviceID", mLeaseInfo == null ? "" : mLeaseInfo.getId()+"")
                    .params("leaseInforID", mLeaseInfo == null ? "" : mLeaseInfo.getLease().getId()+"")
                    .params("enclName", mAdapter.getAttachmentName())// 附件名称
                    .params("enclType", mAdapter.getAttachmentType())// 附件类型
                    .params("size", mAdapter.getAttachmentSize())//附件大小
                    .extra(getRefreshManager().getRefreshLayout())
                    .execute(new Callback<NetData<Object>>() {
                        @Override
                        public void onSucceed(NetData<Object> result) {
                            App.toast("发布成功，后台审核中");
                            // The screen closes only on success. On failure the server message is
                            // shown and the form stays filled, so it can be sent again.
                            finish();
                        }

                        @Override
                        public void onFailed(String message) {
                            App.toast(message);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // The button's tag must hold an integer index of the attachment row entry, or parseInt
        // throws.
        String name = mAdapter.getChoiceAttachmentName(Integer.parseInt(v.getTag().toString()));
        // A name that is empty or still holds the placeholder text containing "选择附件" means no
        // attachment was chosen, so no type lookup is made.
        if (!TextUtils.isEmpty(name) && !name.contains("选择附件")) {
            refreshAppendixType(name);
        } else {
            ToastUtils.showLongToast(getApplicationContext(), "请先选择附件");
        }
    }

    // 刷新所选附件的类型
    private void refreshAppendixType(String name) {
        // Looks up the types allowed for the named attachment, wraps each in a StringBean and
        // gives the list to the adapter. The request has no refresh-layout extra, yet a failure
        // still marks the refresh manager as failed.
        OkUtils.toObj(EnclosureFindType.class)
                .get("http://www.app-server.example/api//enclosure/findType")
                .params("enclName", name)
                .execute(new Callback<NetData<EnclosureFindType>>() {
                    @Override
                    public void onSucceed(NetData<EnclosureFindType> result) {
                        EnclosureFindType data = result.getData();
                        List<StringBean> beans = new ArrayList<>();
                        for (String s : data.getType()) {
                            beans.add(new StringBean(s));
                        }
                        mAdapter.setAppendixType(beans);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
