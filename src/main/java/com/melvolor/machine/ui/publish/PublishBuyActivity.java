/*
 * Builds and submits a purchase-request form whose rows are MultiItem entries in a PublishAdapter,
 * either blank or prefilled from a DeviceGoods passed in the intent under "actionEntity". onInit
 * adds the rows, then initRefresh starts an automatic refresh that loads the option lists for the
 * type, brand and year pickers and the attachment names. Tapping a row opens a picker; picking a
 * model needs a brand first and fetches that brand's models. Submission arrives as a
 * PublishSubmitEvent over EventBus, which reads each row's text by item id and posts to a create
 * or update endpoint. Rows are always found by id, so the ids used in the init methods, the click
 * handler, checkInput and submit must stay in step.
 */
package com.melvolor.machine.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.device.Seller;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.ui.AgreementActivity;
import com.melvolor.machine.util.DataUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkRequest;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static android.text.InputType.TYPE_CLASS_NUMBER;
import static android.text.InputType.TYPE_CLASS_PHONE;
import static android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;

/**
 * The activity is the adapter's listener for attachment-type buttons, and an EventBus subscriber
 * for the agreement and submit events.
 */
public class PublishBuyActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener {

    /**
     * Set in onCreateBottomView and handed to the adapter in bindAdapter, so the adapter only gets
     * a non-null view if the bottom view is created before the adapter is bound.
     */
    private PublishView mPublish;
    private PublishAdapter mAdapter;
    /**
     * Null means a new request; non-null switches to edit mode, which prefills rows, changes the
     * submit endpoint and sends the existing ids.
     */
    private DeviceGoods deviceGoods = null;
    /**
     * Holds the last brand payload from refreshBrand; it is only stored here, and the picker grids
     * are built from it at the time it arrives.
     */
    private BrandBean mBean;

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        mAdapter = new PublishAdapter();
        // Attachment-type buttons call back into onClick below, which reads the row position from
        // the button's tag.
        mAdapter.setAppendixTypeOnClickListener(this); //附件类型按钮监听

        // Child clicks go to mClickListener, which opens the picker for rows 0 to 3.
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets agreement and submit receive events; the matching unregister in
        // onDestroy stops deliveries to a destroyed activity.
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
        getToolbarManager().setTitle("发布求购");
        // Starts in pure scroll mode with content disabled while refreshing; initRefresh later
        // turns pure scroll off and adds a header so the initial load shows progress.
        getRefreshManager().setPureScrollMode(true).getRefreshLayout()
                .setDisableContentWhenRefresh(true);

        Intent intent = getIntent();
        if (intent != null) {
            deviceGoods = (DeviceGoods) intent.getSerializableExtra("actionEntity");
        }

        // Without an intent extra the form starts empty, otherwise it is prefilled from the goods
        // being edited.
        if (deviceGoods == null) {
            initNew();
        } else {
            initEdit();
        }

        // Appended after either branch, so the agreement row with id 15 is always the last row.
        addData(new MultiItem(206).setId(15).setData(new PublishLine("确认发布").setText("《桩基宝求购协议》")));

        // Runs after all rows exist, because the refresh callbacks feed picker data into the
        // adapter that holds them.
        initRefresh();
    }

    /**
     * Prefills rows from deviceGoods and reads its seller without a null check, so edit mode needs
     * a seller. The two price rows get no text here, so checkInput makes the user type them again.
     */
    private void initEdit() {
        Seller seller = deviceGoods.getSeller();
        addData(new MultiItem(208));
        addData(new MultiItem(202).setId(0).setData(new PublishLine("设备类型").setHint("请选择设备类型").setText(deviceGoods.getType())));
        addData(new MultiItem(202).setId(1).setData(new PublishLine("设备品牌").setHint("请选择设备品牌").setText(deviceGoods.getBrand())));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备型号").setHint("请选择设备型号").setText(deviceGoods.getModel())));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("购买年限").setHint("请选择购买年限").setText(String.valueOf(deviceGoods.getBuyTime()))));
        addData(new MultiItem(201).setId(5).setData(new PublishLine("使用时长").setHint("请输入使用时长").setInputType(TYPE_CLASS_NUMBER).setUnit("小时").setText(String.valueOf(deviceGoods.getUseTime()))));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("最低价位").setHint("请输入最低价位").setInputType(TYPE_CLASS_NUMBER |
                TYPE_NUMBER_FLAG_DECIMAL).setUnit("万元")));
        addData(new MultiItem(201).setId(8).setData(new PublishLine("最高价位").setHint("请输入最高价位").setInputType(TYPE_CLASS_NUMBER |
                TYPE_NUMBER_FLAG_DECIMAL).setUnit("万元")));
        // 付款方式 item id 9
        addData(new MultiItem(210).setId(9).setData(new PublishLine("付款方式").setText(deviceGoods.getPay() + "")));
        // Concatenation turns the ratio into text so it can go through the same getItemText path
        // as the typed fields.
        addData(new MultiItem(201).setId(10).setData(new PublishLine("首付比例").setHint("请输入首付比例").setInputType(TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL).setUnit("%").setText(deviceGoods.getRatio() + "")));
        addData(new MultiItem(208));
        // The attachment row is built from the goods' existing attachments, where a new form
        // passes an empty string.
        addData(new MultiItem(204).setId(11).setData(new PublishLine(deviceGoods.getAttachments())));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setMaxLength(250).setText(deviceGoods.getDesc())));
        // The contact rows come from the seller, so submit sends the stored name and phone unless
        // the user changes them.
        addData(new MultiItem(201).setId(13).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名").setText(seller.getName())));
        addData(new MultiItem(201).setId(14).setData(new PublishLine("手机号码").setInputType(TYPE_CLASS_PHONE).setHint("请输入联系人手机号码").setText(seller.getTel())));
    }

    private void initNew() {
        addData(new MultiItem(208));
        addData(new MultiItem(202).setId(0).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        addData(new MultiItem(202).setId(1).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备型号").setHint("请选择设备型号")));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("购买年限").setHint("请选择购买年限")));
        addData(new MultiItem(201).setId(5).setData(new PublishLine("使用时长").setHint("请输入使用时长").setInputType(TYPE_CLASS_NUMBER).setUnit("小时")));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("最低价位").setHint("请输入最低价位").setInputType(TYPE_CLASS_NUMBER |
                TYPE_NUMBER_FLAG_DECIMAL).setUnit("万元")));
        addData(new MultiItem(201).setId(8).setData(new PublishLine("最高价位").setHint("请输入最高价位").setInputType(TYPE_CLASS_NUMBER |
                TYPE_NUMBER_FLAG_DECIMAL).setUnit("万元")));
        // 付款方式 item id 9
        addData(new MultiItem(210).setId(9).setData(new PublishLine("付款方式").setText("2")));
        addData(new MultiItem(201).setId(10).setData(new PublishLine("首付比例").setHint("请输入首付比例").setInputType(TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL).setUnit("%")));
        addData(new MultiItem(208));
        addData(new MultiItem(204).setId(11).setData(new PublishLine("")));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setMaxLength(250)));
        addData(new MultiItem(201).setId(13).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名")));
        addData(new MultiItem(201).setId(14).setData(new PublishLine("手机号码").setInputType(TYPE_CLASS_PHONE).setHint("请输入联系人手机号码")));
    }

    /**
     * 打开求购协议
     *
     * @param event 协议事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreement(AgreementEvent event) {
        // Opens the agreement screen with a fixed title extra; the subscriber runs on the main
        // thread because it starts an activity.
        Action.with(this).putExtra("agreement_title_key", "桩基宝求购协议")
                .start(AgreementActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker, and only leaves the screen when none is showing.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onInitBottom(FrameLayout bottomContainer, View contentView, boolean withTitle) {
        // Passes true whatever withTitle is, then sets the container's width and height to -1
        // (MATCH_PARENT) so the bottom popup can cover the whole layout.
        super.onInitBottom(bottomContainer, contentView, true);
        bottomContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The inflated popup layout is wrapped in a PublishView that the adapter uses for its
        // pickers.
        View contentView = inflater.inflate(R.layout.item_common_popup_publish, parent, false);
        mPublish = new PublishView(contentView);
        return contentView;
    }

    private void initRefresh() {
        // Every refresh, including the first one from autoRefresh, reloads both the picker data
        // and the attachment names.
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int type) {
                refreshBrand();
                refreshAttachment();
            }
        }).getRefreshLayout().setEnablePureScrollMode(false).setRefreshHeader(new MaterialHeader(this)).autoRefresh();

    }

    /**
     * 获取附件名称
     */
    private void refreshAttachment() {
        // On success each attachment name is wrapped in its own Attachment and the adapter gets
        // the whole list. This call never reports success to the refresh manager; refreshBrand
        // does that.
        OkUtils.toObj(Attachment.class).get("http://www.trade-server.example/zhjibao//enclosure/encl").execute(new Callback<NetData<Attachment>>() {
            @Override
            public void onSucceed(NetData<Attachment> data) {

                Attachment attachment = data.getData();
                List<Attachment> list = new ArrayList<>();
                for (String name : attachment.getEnclName()) {

                    list.add(new Attachment(name));
                }
                mAdapter.setAttachments(list);
            }

            @Override
            public void onFailed(String msg) {
                getRefreshManager().refreshFailed();
            }
        });
    }


    // item点击监听
    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Ignores clicks whose position no longer maps to an item.
            MultiItem item = (MultiItem) adapter.getItem(position);
            if (item == null) {
                return;
            }
            // Only rows 0 to 3 open pickers; clicks on other rows do nothing here.
            switch (item.getId()) {
                case 0:
                    mAdapter.showGrid("请选择设备类型", item.getId());
                    break;

                case 1:
                    //选择品牌时，先清空型号
                    PublishLine pl = (PublishLine) mAdapter.getItemById(2).getData();
                    pl.setText("");
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showGrid("请选择设备品牌", item.getId());
                    break;

                case 2:
                    // The model list is fetched for the chosen brand, so an empty brand stops here
                    // with a prompt.
                    String brand = getItemText(1);
                    if (TextUtils.isEmpty(brand)) {
                        ToastUtils.showLongToast(getApplicationContext(), "请先选择设备品牌");
                        return;
                    }
                    getBrandTypeData(brand, item.getId());
                    break;

                case 3:
                    mAdapter.showGrid("请选择购买年限", item.getId());
                    break;
            }
        }
    };
    /**
     * True until the first model response arrives; grid 2 is created only once, and later
     * responses go straight to showGrid with the new model list.
     */
    private boolean isCreateAdapter = true;

    /**
     * 获取品牌下的型号
     *
     * @param brand  品牌名称
     * @param itryId 展现的item
     */
    private void getBrandTypeData(String brand, final int itryId) {

        // Fetches the models for the chosen brand, sent as the "brand" parameter; the response
        // opens the model picker for the clicked row.
        OkUtils.toObj(BrandTypeDataInfo.class)
                .get("http://www.trade-server.example/zhjibao//baseInfor/findType")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", brand)
                .execute(new Callback<NetData<BrandTypeDataInfo>>() {
                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> data) {

                        getRefreshManager().refreshSucceed();
                        BrandTypeDataInfo model = data.getData();
                        if (isCreateAdapter) {
                            isCreateAdapter = false;
                            mAdapter.createGridAdapter(2, model.getModel());
                        }
                        mAdapter.showGrid("请选择设备型号", itryId, model.getModel());
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * 获取设备类型、品牌、购买年限
     */
    private void refreshBrand() {
        // The grid keys 0, 1 and 3 match the row ids the click handler passes to showGrid. Keys
        // 100 and 110 are created with null data.
        OkUtils.toObj(BrandBean.class).get("http://www.trade-server.example/zhjibao//baseInfor/brand")
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {

                        getRefreshManager().refreshSucceed();
                        mBean = data.getData();
                        mAdapter.createGridAdapter(0, DataUtils.toStrList(mBean.getType()));
                        mAdapter.createGridAdapter(1, DataUtils.toStrList(mBean.getBrand()));
                        // Years come from DataUtils.getYears rather than from the server.
                        mAdapter.createGridAdapter(3, DataUtils.getYears());
                        mAdapter.createGridAdapter(100, null);
                        mAdapter.createGridAdapter(110, null);

                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Casts the row's data to PublishLine, so it assumes a row with this id exists and holds a
     * PublishLine.
     */
    public String getItemText(int itemId) {
        PublishLine publishLine = (PublishLine) mAdapter.getItemById(itemId).getData();
        return publishLine.getText();
    }

    //输入信息检测
    private boolean checkInput() {
        // Checks stop at the first failure, so their order decides which toast appears. For
        // example, an empty type wins over a bad phone number.
        String type = getItemText(0);
        String brand = getItemText(1);
        String model = getItemText(2);
        String year = getItemText(3);
        String u = getItemText(5);
        String min = getItemText(7);
        String max = getItemText(8);
        String ratio = getItemText(10);
        String detail = getItemText(12);
        String linkman = getItemText(13);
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
        if (Text.isEmpty(u)) {
            App.toast("使用时长不能为空");
            return false;
        }
        if (Text.isEmpty(min)) {
            App.toast("最低价位不能为空");
            return false;
        }
        if (Text.isEmpty(max)) {
            App.toast("最高价位不能为空");
            return false;
        }
        // The isEmpty test short-circuits, so an empty ratio is never parsed; a ratio of "120"
        // fails because 120 > 100.
        if (Text.isEmpty(ratio) || Float.valueOf(ratio) > 100) {
            App.toast("请输入有效的首付比例");
            return false;
        }
        // Attachment completeness is decided by the adapter, before the text checks for details
        // and contact.
        if (!mAdapter.isAttachmentReady()) {
            App.toast("请完善附件信息");
            return false;
        }
        if (Text.isEmpty(detail)) {
            App.toast("详情描述不能为空");
            return false;
        }
        if (Text.isEmpty(linkman)) {
            App.toast("联系人不能为空");
            return false;
        }
        if (Text.isEmpty(phone)) {
            App.toast("手机号码不能为空");
            return false;
        } else if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
            return false;
        }
        // The agreement check comes before the price format checks, so unparsed prices are still
        // rejected after it.
        if (!mAdapter.isAgreed()) {
            App.toast("请阅读并同意《桩基宝求购协议》");
            return false;
        }

        // 判断最低是否是数字，最高价是否数字
        try {
            if (!Utils.isStartWithNumber(min)) {
                App.toast("请输入正确的最低价位");
                return false;
            }
        } catch (Exception e) {
            App.toast("请输入正确的最低价位");
            return false;
        }
        try {
            if (!Utils.isStartWithNumber(max)) {
                App.toast("请输入正确的最高价位");
                return false;
            }
        } catch (Exception e) {
            App.toast("请输入正确的最高价位");
            return false;
        }
        // 判断最高价位是否大于最低价位
        if (Float.valueOf(max) <= Float.valueOf(min)) {
            App.toast("最高价位必须大于最低价位");
            return false;
        }
        return true;
    }


    /**
     * Runs on the main thread because it reads adapter rows and shows toasts. Identity
     * verification is checked before the form is validated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {
        //检测是否实名认证，否则提示
        if (!App.isVerifyId()) {
            App.toast("请先完成实名认证");
            return;
        }
        //检测输入信息是否完整
        if (!checkInput()) {
            return;
        }

        // The fields are read again after validation so the values posted are the ones checkInput
        // accepted.
        String type = getItemText(0);
        String brand = getItemText(1);
        String model = getItemText(2);
        String year = getItemText(3);
        String u = getItemText(5);
        String min = getItemText(7);
        String max = getItemText(8);
        String ratio = getItemText(10);
        String detail = getItemText(12);
        String linkman = getItemText(13);
        String phone = getItemText(14);

        String localUrl = "http://www.trade-server.example/zhjibao//sellingInfor/buy";

        // Edit mode posts to the update endpoint instead of the create endpoint.
        if (deviceGoods != null) {
            localUrl = "http://www.trade-server.example/zhjibao//seth/updateBuy";
        }

        // The pay value and attachment name, type and size come from the adapter's own state
        // rather than from row text.
        OkRequest request = OkUtils.toObj()
                .post(localUrl)
                .params("sellName", linkman)
                .params("tel", phone)
                .params("baseType", type)
                .params("brand", brand)
                .params("model", model)
                .params("buyTime", year)
                .params("useTime", u)
                .params("mini", min)
                .params("high", max)
                .params("pay", mAdapter.getPay())
                .params("description", detail)
                .params("sellingInforID", deviceGoods == null ? "" : deviceGoods.getConsignee().getId() + "")
                .params("deviceID", deviceGoods == null ? "" : deviceGoods.getId() + "")
                .params("enclName", mAdapter.getAttachmentName())
                .params("enclType", mAdapter.getAttachmentType())
                .params("size", mAdapter.getAttachmentSize())
                .params("ratio", ratio);
        Log.i("test", "======>" + mAdapter.getPay());
        // On success the user is told the request is under review and the screen closes; on
        // failure the server's message is shown and the form stays open.
        request.execute(new Callback<NetData<Object>>() {
            @Override
            public void onSucceed(NetData<Object> data) {
                App.toast("发布成功，后台审核中");
                finish();
            }

            @Override
            public void onFailed(String msg) {
                App.toast(msg);
            }
        });
    }

    /**
     * 附件类型按钮监听
     */
    @Override
    public void onClick(View v) {

        // Each button's tag holds its row position as text, which selects whose chosen attachment
        // name to use.
        int position = Integer.parseInt(v.getTag().toString());
        String name = mAdapter.getChoiceAttachmentName(position);
        // An empty name, or one still holding the "选择附件" placeholder, means no attachment has been
        // chosen yet, so no types are fetched.
        if (TextUtils.isEmpty(name) || name.contains("选择附件")) {
            ToastUtils.showLongToast(getApplicationContext(), "请先选择附件");
            return;
        }
        refreshAppendixType(name);
    }

    /**
     * 从服务器获取附件类型
     *
     * @param enclName 附件名称
     */
    private void refreshAppendixType(String enclName) {

        // Fetches the types allowed for the chosen attachment name, wraps each in a StringBean and
        // hands the list to the adapter; failure only marks the refresh as failed.
        OkUtils.toObj(EnclosureFindType.class)
                .get("http://www.trade-server.example/zhjibao//enclosure/findType")
                .params("enclName", enclName)
                .execute(new Callback<NetData<EnclosureFindType>>() {
                    @Override
                    public void onSucceed(NetData<EnclosureFindType> data) {

                        EnclosureFindType punctuation = data.getData();

                        List<StringBean> list = new ArrayList<>();
                        for (String sum : punctuation.getType()) {

                            list.add(new StringBean(sum));
                        }
                        mAdapter.setAppendixType(list);

                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
