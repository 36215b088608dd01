/*
 * Builds the form for listing a used device for sale, either blank or prefilled from a DeviceGoods
 * passed in the intent, as a list of MultiItem rows whose numeric ids name each field. The adapter
 * edits the PublishLine inside each row, and this activity reads the values back by id when it
 * validates and submits. A pull-to-refresh started on init loads the type, brand, year and
 * attachment choices, and the model list is fetched for the chosen brand when that row is tapped.
 * Image picking, the agreement link and the submit button arrive as EventBus events. On submit the
 * images are either the freshly picked files or, when editing without re-picking, the existing
 * image paths downloaded to files on a worker thread, which hands back through a Handler before
 * the multipart post.
 */
package com.melvolor.machine.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AgreementEvent;
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.event.UploadEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.Attachment;
import com.melvolor.machine.data.model.BrandTypeDataInfo;
import com.melvolor.machine.data.model.EnclosureFindType;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.model.device.DeviceGoods;
import com.melvolor.machine.data.model.device.Seller;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.ui.AgreementActivity;
import com.melvolor.machine.util.CompressUtils;
import com.melvolor.machine.util.DataUtils;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.LoadingDialog;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the attachment-type buttons, which the adapter wires up
 * in bindAdapter.
 */
public class PublishSellActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener {

    /**
     * Wraps the view inflated in onCreateBottomView and is handed to the adapter in bindAdapter.
     */
    private PublishView mPublish;
    private PublishAdapter mAdapter;
    /**
     * Holds the latest brand response. It is only assigned and read inside refreshBrand.
     */
    private BrandBean mBean;
    private LoadingDialog mLoading;
    /**
     * Slot 0 always holds the R.drawable.bg_pager resource id, and every reader skips index 0. The
     * rest are image path strings in edit mode, or the CompressUtils results after a pick. The
     * same list object is the data of the id 0 row, so clearing and refilling it here changes what
     * that row shows once it is notified.
     */
    private List<Object> mObjects=new ArrayList<>();//图片
    /**
     * Null means a new listing. It decides which init runs, which endpoint receives the post,
     * whether the image check applies, and which ids are sent.
     */
    private DeviceGoods mDeviceGoods = null;//编辑设备时的初始化数据
    /**
     * A no-argument Handler created as a field binds to the main looper, so message 1 from the
     * download thread runs publishSell on the UI thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                publishSell();
            }
        }
    };
    /**
     * Becomes true once the user picks images in this session. Submit then uses the picked files
     * instead of downloading the existing ones, and the image check applies even in edit mode.
     */
    private boolean mUpload=false;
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
        // Registering here and unregistering in onDestroy limits the @Subscribe handlers below to
        // the activity's lifetime.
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
        getToolbarManager().setTitle("发布二手设备");
        // Pure scroll is turned on here and turned off again in initRefresh once the refresh
        // header is set.
        getRefreshManager().setPureScrollMode(true);
        final Intent intent = getIntent();
        if (intent != null) {
            // The edited item arrives as a Serializable extra under "actionEntity". When the extra
            // is missing, the blank form is built.
            mDeviceGoods = (DeviceGoods) intent.getSerializableExtra("actionEntity");
        }
        //判断是编辑还是新增
        if (mDeviceGoods == null) {
            initNew();
        } else {
            initEdit();
        }
        // The agreement row, id 15, is added last in both modes, after all field rows.
        addData(new MultiItem(206).setId(15).setData(new PublishLine("确认发布").setText("《出售协议》")));
        // Starts the automatic refresh that loads the picker data, so the choice lists are filled
        // shortly after the form opens.
        initRefresh();
    }

    private void initEdit() {
        Seller seller = mDeviceGoods.getSeller();
        // Address2 must split on "-" into at least four parts. For example, "A-B-C-D" gives the
        // picker address "A-B-C" and the detail text "D".
        String[] area = mDeviceGoods.getAddress2().split("-");
        String address = area[0] + "-" + area[1] + "-" + area[2];
        mAdapter.setAddress(address);
        // Type 208 rows carry no id or data. Both modes place one first, so the image row, id 0,
        // sits at adapter position 1.
        addData(new MultiItem(208));
        mObjects.clear();
        // The placeholder goes in before the existing image paths, which keeps the same index 0
        // rule as a new listing.
        mObjects.add(R.drawable.bg_pager);
        for(Image i:mDeviceGoods.getImages()){
            mObjects.add(i.getPath());
        }
        addData(new MultiItem(200).setId(0).setData(mObjects));
        // Type 201 rows are text inputs and type 202 rows are pickers opened by mClickListener.
        // The ids 1 to 14 and 20 are the keys that getItemText, checkInput and publishSell use.
        addData(new MultiItem(201).setId(1).setData(new PublishLine("标        题").setHint("请输入设置的标题（20字以内）").setText(mDeviceGoods.getTitle())));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备类型").setHint("请选择设备类型").setText(mDeviceGoods.getType())));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("设备品牌").setHint("请选择设备品牌").setText(mDeviceGoods.getBrand())));
        addData(new MultiItem(202).setId(4).setData(new PublishLine("设备型号").setHint("请选择设备型号").setText(mDeviceGoods.getModel())));
        // The buy time and the numeric fields below are turned into strings, because each
        // PublishLine holds its value as text.
        addData(new MultiItem(202).setId(5).setData(new PublishLine("购买年限").setHint("请选择购买年限").setText(String.valueOf(mDeviceGoods.getBuyTime()))));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("使用时长").setHint("请输入使用时长").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("小时").setText(String.valueOf(mDeviceGoods.getUseTime()))));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("设备价格").setHint("请输入设备价格").setText(String.valueOf(mDeviceGoods.getPrice())).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setUnit("万/月")));
        // Prefilled with the same first three address parts that were passed to setAddress.
        addData(new MultiItem(202).setId(8).setData(new PublishLine("设备地址").setHint("请选择设备地址").setText(address)));
        addData(new MultiItem(201).setId(20).setData(new PublishLine("详细地址").setHint("请输入详细地址").setText(area[3])));
        // The payment row text is the stored pay value. At submit, however, the value sent is read
        // from mAdapter.getPay(), not from this text.
        addData(new MultiItem(210).setId(9).setData(new PublishLine("付款方式").setText("" + mDeviceGoods.getPay())));
        addData(new MultiItem(201).setId(10).setData(new PublishLine("首付比例").setHint("请输入首付比例").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setUnit("%").setText("" + mDeviceGoods.getRatio())));
        addData(new MultiItem(208));
        // The attachments row is built from the item's existing attachments instead of an empty
        // string.
        addData(new MultiItem(204).setId(11).setData(new PublishLine(mDeviceGoods.getAttachments())));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setText(mDeviceGoods.getDesc()).setMaxLength(250)));
        addData(new MultiItem(201).setId(13).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名").setText(seller.getName())));
        addData(new MultiItem(201).setId(14).setData(new PublishLine("手机号码").setInputType(InputType.TYPE_CLASS_PHONE).setHint("请输入联系人手机号码").setText(seller.getTel())));

    }

    /**
     * Uses the same row types, ids and order as initEdit. getItemText looks rows up by id, and
     * onActivityResult assumes the image row is at position 1, so both builders must stay in step.
     */
    private void initNew() {
        mObjects.add(R.drawable.bg_pager);
        addData(new MultiItem(208));
        addData(new MultiItem(200).setId(0).setData(mObjects));
        addData(new MultiItem(201).setId(1).setData(new PublishLine("标        题").setHint("请输入设置的标题（20字以内）")));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        addData(new MultiItem(202).setId(4).setData(new PublishLine("设备型号").setHint("请选择设备型号")));
        addData(new MultiItem(202).setId(5).setData(new PublishLine("购买年限").setHint("请选择购买年限")));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("使用时长").setHint("请输入使用时长").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("小时")));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("设备价格").setHint("请输入设备价格").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setUnit("万元")));
        addData(new MultiItem(202).setId(8).setData(new PublishLine("设备地址").setHint("请选择设备地址")));
        addData(new MultiItem(201).setId(20).setData(new PublishLine("详细地址").setHint("请输入详细地址")));
        // The payment row starts with the text "0".
        addData(new MultiItem(210).setId(9).setData(new PublishLine("付款方式").setText("0")));
        addData(new MultiItem(201).setId(10).setData(new PublishLine("首付比例").setHint("请输入首付比例").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setUnit("%")));
        addData(new MultiItem(208));
        // An empty attachments row. checkInput later asks the adapter whether the attachment data
        // is complete.
        addData(new MultiItem(204).setId(11).setData(new PublishLine("")));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setMaxLength(250)));
        addData(new MultiItem(201).setId(13).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名")));
        addData(new MultiItem(201).setId(14).setData(new PublishLine("手机号码").setInputType(InputType.TYPE_CLASS_PHONE).setHint("请输入联系人手机号码")));
    }

    /**
     * Opens AgreementActivity with the sale agreement title passed under "agreement_title_key".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreement(AgreementEvent event) {
        Action.with(this)
                .putExtra("agreement_title_key", "出售协议")
                .start(AgreementActivity.class);
    }

    /**
     * Opens the gallery for 1 to 9 square-cropped images with the camera shown, compressing files
     * of 100 KB or more. The result returns to onActivityResult under request code 188.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImages(UploadEvent event) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.MULTIPLE 多选 or PictureConfig.SINGLE 单选
                .maxSelectNum(9)
                .minSelectNum(1)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isGif(false)// 是否显示gif图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)
                .forResult(188);// 结果回调onActivityResult code
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 188 result is handled, so a cancelled pick leaves the current images
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode==188) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // A pick replaces every earlier image, including the existing ones in edit mode,
            // rather than adding to them.
            mObjects.clear();
            mObjects.add(R.drawable.bg_pager);
            // submit later casts each entry after slot 0 to File, so these entries take the place
            // of the downloaded files.
            mObjects.addAll(CompressUtils.compressImagePath(getActivity(), list));
            // Position 1 is the image row, the id 0 row that comes right after the first type 208
            // row.
            mAdapter.notifyItemChanged(1);
            // Makes submit post these picked files directly and skip downloading the old images.
            mUpload = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes any picker the adapter is showing, and leaves the screen only when
        // none is open.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onInitBottom(FrameLayout container, View customView, boolean isPopup) {
        // Passes true for isPopup whatever the caller gave, then sizes the container with -1, -1,
        // which is MATCH_PARENT in both directions.
        super.onInitBottom(container, customView, true);
        container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    }

    @Nullable
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The inflated popup is wrapped in PublishView here and reaches the adapter through
        // mPublish in bindAdapter.
        final View view = inflater.inflate(R.layout.item_common_popup_publish, parent, false);
        mPublish = new PublishView(view);
        return view;
    }

    /**
     * Each refresh reloads the brand data and the attachment list as two separate requests.
     * autoRefresh fires the first one at once, and the header then allows pulling again after a
     * failure.
     */
    private void initRefresh() {
        getRefreshManager()
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int tab) {
                        refreshBrand();
                        refreshAttachment();
                    }
                })
                .getRefreshLayout()
                .setEnablePureScrollMode(false)
                .setRefreshHeader(new MaterialHeader(this))
                .autoRefresh();
    }

    /**
     * Fetches the attachment names and wraps each name string in its own Attachment for the
     * adapter. A failure only marks the refresh as failed and leaves the old list in place.
     */
    private void refreshAttachment() {
        OkUtils.toObj(Attachment.class)
                .get("http://api.market.example/market//enclosure/encl")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<Attachment>>() {
                    @Override
                    public void onSucceed(NetData<Attachment> data) {
                        Attachment attachment = data.getData();
                        List<Attachment> list = new ArrayList<>();
                        for (String s : attachment.getEnclName()) {
                            list.add(new Attachment(s));
                        }
                        mAdapter.setAttachments(list);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * 根据品牌获取型号
     *
     * @param itemId 型号项ID
     */
    private void getBrandTypeData(String flag, final int itemId) {
        // Sends the brand text as the "brand" parameter and shows the returned models in the
        // picker for the given row id.
        OkUtils.toObj(BrandTypeDataInfo.class)
                .get("http://api.market.example/market//baseInfor/findType")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", flag)
                .execute(new Callback<NetData<BrandTypeDataInfo>>() {

                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> data) {
                        getRefreshManager().refreshSucceed();
                        BrandTypeDataInfo b = data.getData();
                        // The grid adapter for key 4 is created only on the first successful
                        // response. Later responses pass their model list straight to showGrid.
                        if (isCreateAdapter) {
                            isCreateAdapter=false;
                            mAdapter.createGridAdapter(4, b.getModel());
                        }
                        mAdapter.showGrid("请选择设备型号", itemId, b.getModel());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
    /**
     * Starts true and is cleared after the first model grid is created in getBrandTypeData.
     */
    private boolean isCreateAdapter = true;
    /**
     * Creates picker grids keyed by row id: 2 for types, 3 for brands and 5 for years. Keys 100
     * and 110 are created with null data. These keys must match the ids that mClickListener passes
     * to showGrid.
     */
    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class)
                .get("http://api.market.example/market//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        getRefreshManager().refreshSucceed();
                        mBean = data.getData();
                        mAdapter.createGridAdapter(2, DataUtils.toStrList(mBean.getType()));
                        mAdapter.createGridAdapter(3, DataUtils.toStrList(mBean.getBrand()));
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
     * Dispatches taps by the row's id, not by its position, so the row order can change without
     * breaking this switch. Ids with no case do nothing.
     */
    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
            final MultiItem item = (MultiItem) a.getItem(position);
            if (item == null)
                return;

            switch (item.getId()) {
                case 8:
                    // The address row, id 8, opens the city picker rather than a grid.
                    mAdapter.showCity("请选择运输起点", item.getId());
                    break;

                case 2:
                    mAdapter.showGrid("请选择设备类型", item.getId());
                    break;

                // Picking a brand first clears the model text, so a model chosen for the previous
                // brand is not kept. The full refresh redraws that row.
                case 3:
                    ((PublishLine)mAdapter.getItemById(4).getData()).setText("");
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showGrid("请选择设备品牌", item.getId());
                    break;

                case 4:
                    // The model list depends on the brand, so a tap with no brand chosen only
                    // shows a toast and sends no request.
                    String unt = getItemText(3);
                    if (TextUtils.isEmpty(unt)) {
                        ToastUtils.showLongToast(getApplicationContext(), "请先选择设备品牌");
                    } else {
                        getBrandTypeData(unt, item.getId());
                    }
                    break;

                case 5:
                    mAdapter.showGrid("请选择购买年限", item.getId());
                    break;
            }
        }
    };

    /**
     * 获取 PublishLine Text
     *
     * @param itemId 项目ID
     */
    public String getItemText(int itemId) {
        // Works only for rows whose data is a PublishLine. The image row, id 0, holds the image
        // list instead.
        PublishLine line = (PublishLine) mAdapter.getItemById(itemId).getData();
        return line.getText();
    }

    /**
     * Checks the fields in a fixed order. The first failure shows its toast and returns false, so
     * the user sees one problem at a time.
     */
    private boolean checkInput() {
        final String title = getItemText(1);
        final String type = getItemText(2);
        final String brand = getItemText(3);
        final String model = getItemText(4);
        final String buyTime = getItemText(5);
        final String userTime = getItemText(6);
        final String price = getItemText(7);
        final String address = getItemText(8);
        final String area = getItemText(20);
        final String ratio = getItemText(10);
        final String description = getItemText(12);
        final String sellName = getItemText(13);
        final String tel = getItemText(14);
        // An image list of size 1 holds only the placeholder. In edit mode without a new pick the
        // check is skipped, because the existing images will be downloaded.
        if ((mDeviceGoods == null || mUpload)&&mAdapter.getmImageAdapter().getmData().size() == 1) {
            App.toast("请上传图片详情");
            return false;
        } else if (Text.isEmpty(title)) {
            App.toast("标题不能为空");
            return false;
        } else if (Text.isEmpty(type)) {
            App.toast("设备类型不能为空");
            return false;
        } else if (Text.isEmpty(brand)) {
            App.toast("设备品牌不能为空");
            return false;
        } else if (Text.isEmpty(model)) {
            App.toast("设备型号不能为空");
            return false;
        } else if (Text.isEmpty(buyTime)) {
            App.toast("购买年限不能为空");
            return false;
        } else if (Text.isEmpty(userTime)) {
            App.toast("使用时长不能为空");
            return false;
        } else if (Text.isEmpty(price)) {
            App.toast("设备价格不能为空");
            return false;
        } else if (Text.isEmpty(address)) {
            App.toast("设备地址不能为空");
            return false;
        } else if (Text.isEmpty(area)) {
            App.toast("详细地址不能为空");
            return false;
        } else if (Text.isEmpty(ratio) || Float.valueOf(ratio) > 100) {
            App.toast("请输入有效的首付比例");
            return false;
        } else if (!mAdapter.isAttachmentReady()) {
            App.toast("请完善附件信息");
            return false;
        } else if (Text.isEmpty(description)) {
            App.toast("详情描述不能为空");
            return false;
        } else if (Text.isEmpty(sellName)) {
            App.toast("联系人不能为空");
            return false;
        } else if (Text.isEmpty(tel)) {
            App.toast("手机号码不能为空");
            return false;
        } else if (!Text.isPhoneSimple(tel)) {
            App.toast("无效手机号");
            return false;
        } else if (!mAdapter.isAgreed()) {
            App.toast("请阅读并同意《出售协议》");
            return false;
        } else {
            // The price format check runs last, after the agreement check. An exception from
            // Utils.isStartWithNumber counts as an invalid price.
            try {
                if (!Utils.isStartWithNumber(price)) {
                    App.toast("请输入正确的设备价格");
                    return false;
                }
            } catch (Exception e) {
                App.toast("请输入正确的设备价格");
                return false;
            }

        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {
        // Identity verification is checked before any field validation, so an unverified user
        // never sees field errors.
        if (!App.isVerifyId()) {
            App.toast("请先完成实名认证");
            return;
        }
        if (checkInput()) {
            // The file list is cleared on every submit, so a retry does not post the files from an
            // earlier attempt.
            files.clear();
            if(mUpload){
                // Index 0 is skipped because it is the placeholder. Every other entry is cast to
                // File, as set by onActivityResult.
                for (int i = 0; i < mAdapter.getmImageAdapter().getmData().size(); i++) {
                    if (i != 0) {
                        files.add((File) mAdapter.getmImageAdapter().getmData().get(i));
                    }
                }
                // The loading dialog must exist before publishSell, because its callbacks dismiss
                // mLoading.
                mLoading = new LoadingDialog(this);
                mLoading.color(getResources().getColor(R.color.colorAccent));
                mLoading.size(60);
                mLoading.show();
                publishSell();
            }else{
                // In edit mode without a new pick, the existing image paths are downloaded into
                // files first.
                downloadImg();
            }
        }
    }
    /**
     * Shared by submit, the download thread and publishSell. It is filled before publishSell reads
     * it.
     */
    final List<File> files=new ArrayList<>();
    /**
     * For each entry after slot 0, loads a bitmap from the entry's string and saves it as index
     * plus ".png". For example, three images give 1.png, 2.png and 3.png. Entries that return a
     * null bitmap or throw IOException are left out of the files.
     */
    private void downloadImg() {
        mLoading = new LoadingDialog(this);
        mLoading.color(getResources().getColor(R.color.colorAccent));
        mLoading.size(60);
        mLoading.show();
        new Thread(){
            @Override
            public void run() {
                super.run();
                for(int i=0;i<mObjects.size();i++){
                    if(i!=0){
                        try {
                            Bitmap bitmap = ImageUtils.returnBitMap(mObjects.get(i).toString());
                            String fileName = i + ".png";
                            File file;
                            if (null != bitmap) {
                                file = ImageUtils.saveFile(bitmap, fileName);
                                files.add(file);
                                Log.e("download", "" +file);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Message 1 is sent when the last index is reached, whether or not that
                        // image was saved. publishSell then runs on the main thread with whatever
                        // files were saved.
                        if (i == mObjects.size() - 1) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }.start();
    }

    private void publishSell() {
        // With no files, the dialog is closed and the user is asked to upload the images again, so
        // nothing is posted.
        if(files.size()==0){
            if (mLoading != null) {
                mLoading.dismiss();
            }
            App.toast("请检查图片重新上传");
            return;
        }
        final String title = getItemText(1);
        final String type = getItemText(2);
        final String brand = getItemText(3);
        final String model = getItemText(4);
        final String buyTime = getItemText(5);
        final String userTime = getItemText(6);
        final String price = getItemText(7);
        final String address = getItemText(8);
        final String area = getItemText(20);
        final String ratio = getItemText(10);
        final String description = getItemText(12);
        final String sellName = getItemText(13);
        final String tel = getItemText(14);
        // Posts to the create endpoint for a new listing or the update endpoint when editing. The
        // files go under "mfile", with every form value and the attachment data. sellingInforID
        // comes from the seller's account id and deviceID from the item; both are empty strings
        // for a new listing.
        OkUtils.toObj()
                .post(mDeviceGoods == null ? "http://api.market.example/market//sellingInfor/sell" : "http://api.market.example/market//seth/updateSell")
                .loading(this)
                .params("mfile", (files.size()==0)?null:files)
                .params("title", title)
                .params("tel", tel)
                .params("sellName", sellName)
                .params("baseType", type)
                .params("brand", brand)
                .params("model", model)
                .params("buyTime", buyTime)
                .params("useTime", userTime)
                .params("price", price)
                .params("address", address)
                .params("area", area)
                .params("pay", mAdapter.getPay())
                .params("ratio", ratio)
                .params("description", description)
                .params("sellingInforID", mDeviceGoods == null ? "" : "" + mDeviceGoods.getSeller().getAccount().getId())
                .params("deviceID", mDeviceGoods == null ? "" : "" + mDeviceGoods.getId())
                .params("enclName", mAdapter.getAttachmentName())
                .params("enclType", mAdapter.getAttachmentType())
                .params("size", mAdapter.getAttachmentSize())
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        // A success closes the loading dialog, tells the user the listing is under
                        // review, and closes the form.
                        mLoading.dismiss();
                        App.toast("发布成功，后台审核中");
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        mLoading.dismiss();
                        App.toast(message);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The button's tag holds the attachment index as text, and it is parsed to look up the
        // chosen name.
        String attachmentName = mAdapter.getChoiceAttachmentName(Integer.parseInt(v.getTag().toString()));
        // An empty name, or one that still shows the prompt text, means no attachment has been
        // chosen yet.
        if (TextUtils.isEmpty(attachmentName) || attachmentName.contains("选择附件")) {
            ToastUtils.showLongToast(getApplicationContext(), "请先选择附件");
        } else {
            refreshAppendixType(attachmentName);
        }
    }
    private void refreshAppendixType(String name) {
        // Fetches the types for the chosen attachment name, wraps each type string in a
        // StringBean, and hands the list to the adapter.
        OkUtils.toObj(EnclosureFindType.class)
                .get("http://api.market.example/market//enclosure/findType")
                .params("enclName", name)
                .execute(new Callback<NetData<EnclosureFindType>>() {
                    @Override
                    public void onSucceed(NetData<EnclosureFindType> data) {
                        EnclosureFindType bean = data.getData();
                        List<StringBean> list = new ArrayList<>();
                        for (String s : bean.getType()) {
                            list.add(new StringBean(s));
                        }
                        mAdapter.setAppendixType(list);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
