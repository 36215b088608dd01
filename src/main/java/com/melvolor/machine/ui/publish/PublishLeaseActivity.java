/*
 * Builds one form for publishing a new lease listing or editing an existing one, shown as a list
 * of MultiItem rows whose ids (0 to 15) are the keys for reading and clicking fields. onInit reads
 * an optional LeaseInfo extra, and its presence decides the prefilled layout, whether images must
 * be re-picked, the endpoint and the sn/ID params. An auto-refresh loads type, brand, year and
 * attachment choices into the adapter's grids, and clicks on picker rows open those grids or fetch
 * models for the chosen brand. EventBus events open the gallery, the agreement page, or submit.
 * Submit runs checkInput, gathers image Files into files (from the picker, or by downloading
 * existing image paths on a worker thread), and publishLease then posts everything as one request.
 */
package com.melvolor.machine.ui.publish;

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
import com.melvolor.machine.data.model.lease.Lease;
import com.melvolor.machine.data.model.lease.LeaseInfo;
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
 * Also the click listener for attachment-type buttons; onClick expects each such view's tag to
 * hold the attachment index as a numeric string.
 */
public class PublishLeaseActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener {

    /**
     * Image data for row id 0. Index 0 always holds the bg_pager placeholder drawable, followed by
     * server image paths in edit mode or compressed results from the picker. The loops in submit
     * and downloadImg skip index 0 for this reason.
     */
    private List<Object> mObjects = new ArrayList<>();
    /**
     * Wraps the bottom popup view and is created in onCreateBottomView; bindAdapter hands the
     * adapter whatever this field holds when it runs.
     */
    private PublishView mPublish;
    /**
     * Shown before images are gathered and dismissed by every exit of publishLease, including the
     * empty-files check.
     */
    private LoadingDialog mLoading;
    private PublishAdapter mAdapter;
    /**
     * Null means a new listing. Otherwise it sets the title, the prefilled rows, the image check
     * in checkInput, the endpoint and the sn/ID params.
     */
    private LeaseInfo mLeaseInfo = null;
    /**
     * 品牌信息匹配型号信息
     */
    private BrandBean mBean;

    /**
     * Message 1 comes from the downloadImg worker thread, so publishLease, the dialog and the
     * network call start back on the thread that created this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                publishLease();
            }
        }
    };

    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {

        // Row clicks go to mClickListener and attachment-type buttons go to this activity's
        // onClick.
        mAdapter = new PublishAdapter();
        mAdapter.setAppendixTypeOnClickListener(this);
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets the adapter's UploadEvent, AgreementEvent and PublishSubmitEvent reach
        // the @Subscribe methods; the matching unregister in onDestroy stops the bus from holding
        // a destroyed activity.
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
        Intent intent = getIntent();

        if (intent != null) {
            // Absent extra leaves mLeaseInfo null, which selects the new-listing path below.
            mLeaseInfo = (LeaseInfo) intent.getSerializableExtra("actionEntity");
        }

        getToolbarManager().setTitle(mLeaseInfo == null ? "发布出租" : "编辑出租");
        // Pure scroll is only the start state; initRefresh turns it off again and attaches a
        // MaterialHeader with autoRefresh.
        getRefreshManager().setPureScrollMode(true);

        if (null == mLeaseInfo) {
            initNew();
        } else {
            initEdit();
        }
        initRefresh();
    }

    private void initEdit() {

        // address2 must hold at least four dash-separated parts: the first three form the region
        // for row 8 and the adapter, the fourth fills row 9. For example, "A-B-C-No.5" gives
        // address "A-B-C" and detail "No.5".
        final Lease lease = mLeaseInfo.getLease();
        final String addressId = mLeaseInfo.getAddress2();
        String[] split = addressId.split("-");
        String address = split[0] + "-" + split[1] + "-" + split[2];
        mAdapter.setAddress(address);

        // Rows of type 208 carry no id or data, so getItemById and the click switch never target
        // them.
        addData(new MultiItem(208));
        // Starts from a fresh list so the placeholder is always first, followed by each server
        // image path.
        mObjects.clear();
        mObjects.add(R.drawable.bg_pager);
        for (Image item : mLeaseInfo.getImages()) {
            mObjects.add(item.getPath());
        }
        // The row holds the mObjects list itself, so later changes to mObjects show up after
        // notifyItemChanged.
        addData(new MultiItem(200).setId(0).setData(mObjects));
        // Type 201 rows are typed text inputs; the setId values are the keys getItemText and
        // checkInput use, so ids must stay in step with those callers.
        addData(new MultiItem(201).setId(1).setData(new PublishLine("标        题").setHint("请输入设置的标题（20字以内）").setText(mLeaseInfo.getTitle())));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备类型").setHint("请选择设备类型").setText(mLeaseInfo.getType())));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("设备品牌").setHint("请选择设备品牌").setText(mLeaseInfo.getBrand())));
        addData(new MultiItem(202).setId(4).setData(new PublishLine("设备型号").setHint("请选择设备型号").setText(mLeaseInfo.getModel())));
        addData(new MultiItem(202).setId(5).setData(new PublishLine("购买年限").setHint("请选择购买年限").setText(String.valueOf(mLeaseInfo.getBuyTime()))));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("使用时长").setHint("请输入使用时长").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("小时").setText(String.valueOf(mLeaseInfo.getUseTime()))));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("设备价格").setHint("请输入设备价格").setText(String.valueOf(mLeaseInfo.getPrice())).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setUnit("万/月")));
        // Row 8 only displays the region; checkInput and publishLease read the address from
        // mAdapter.getAddress(), set just above.
        addData(new MultiItem(202).setId(8).setData(new PublishLine("设备地址").setHint("请选择设备地址").setText(address)));
        addData(new MultiItem(201).setId(9).setData(new PublishLine("详细地址").setHint("请输入详细地址").setText(split[3])));
        addData(new MultiItem(208));
        // Prefills the attachment row from the existing attachments; initNew passes an empty line
        // instead.
        addData(new MultiItem(204).setId(11).setData(new PublishLine(mLeaseInfo.getAttachments())));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setText(mLeaseInfo.getDesc()).setMaxLength(250)));
        addData(new MultiItem(201).setId(13).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名").setText(lease.getLessor())));
        addData(new MultiItem(201).setId(14).setData(new PublishLine("手机号码").setInputType(InputType.TYPE_CLASS_PHONE).setHint("请输入联系人手机号码").setText(lease.getTel())));
        addData(new MultiItem(206).setId(15).setData(new PublishLine("确认发布出租信息").setText("《出租协议》")));
    }

    private void initNew() {
        // Called once from onInit on an empty list, so no clear is needed before adding the
        // placeholder.
        mObjects.add(R.drawable.bg_pager);
        addData(new MultiItem(208));
        addData(new MultiItem(200).setId(0).setData(mObjects));
        addData(new MultiItem(201).setId(1).setData(new PublishLine("标        题").setHint("请输入设置的标题（20字以内）")));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        addData(new MultiItem(202).setId(4).setData(new PublishLine("设备型号").setHint("请选择设备型号")));
        addData(new MultiItem(202).setId(5).setData(new PublishLine("购买年限").setHint("请选择购买年限")));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("使用时长").setHint("请输入使用时长").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("小时")));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("设备价格").setHint("请输入设备价格").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setUnit("万/月")));
        addData(new MultiItem(202).setId(8).setData(new PublishLine("设备地址").setHint("请选择设备地址")));
        addData(new MultiItem(201).setId(9).setData(new PublishLine("详细地址").setHint("请输入详细地址")));
        addData(new MultiItem(208));
        addData(new MultiItem(204).setId(11).setData(new PublishLine("")));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setMaxLength(250)));
        addData(new MultiItem(201).setId(13).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名")));
        addData(new MultiItem(201).setId(14).setData(new PublishLine("手机号码").setInputType(InputType.TYPE_CLASS_PHONE).setHint("请输入联系人手机号码")));
        addData(new MultiItem(206).setId(15).setData(new PublishLine("确认发布出租信息").setText("《出租协议》")));
    }

    /**
     * Opens a multi-select gallery allowing 1 to 9 still images with the camera and a 1:1 aspect
     * ratio; files of at least 100 (the minimumCompressSize setting) are compressed. The result
     * returns under CHOOSE_REQUEST to onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImages(UploadEvent event) {

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .minSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .isGif(false)
                .minimumCompressSize(100)
                .compress(true)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the current images untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // A new pick replaces all previous images, including prefilled server images in edit
            // mode; the placeholder is added back at index 0 first.
            mObjects.clear();
            mObjects.add(R.drawable.bg_pager);
            mObjects.addAll(CompressUtils.compressImagePath(getActivity(), selectList));
            // The image row sits at position 1 because the spacer row of type 208 is at position 0
            // in both layouts.
            mAdapter.notifyItemChanged(1);
            // Marks that the freshly picked images are to be sent; while false in edit mode,
            // submit downloads the existing images instead.
            mUpload = true;
        }
    }


    /**
     * Also forces the image count check in checkInput when editing, since the user replaced the
     * images.
     */
    private boolean mUpload = false;

    @Override
    public void onBackPressed() {
        // An open grid or city popup is closed first, so back needs a second press to leave the
        // page.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onInitBottom(FrameLayout bottomLayout, View bottomView, boolean isVisible) {
        // Always passes true so the bottom view is shown; the -1, -1 layout params are
        // MATCH_PARENT in both directions, making the popup container cover the whole screen.
        super.onInitBottom(bottomLayout, bottomView, true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        bottomLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_common_popup_publish, parent, false);
        mPublish = new PublishView(view);
        return view;
    }

    private void initRefresh() {

        // Each refresh reloads brand data and attachment names as two independent requests; a
        // failure in either marks the refresh failed.
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshBrand();
                refreshAttachment();
            }
        }).getRefreshLayout()
                .setEnablePureScrollMode(false)
                .setRefreshHeader(new MaterialHeader(this))
                .autoRefresh();
    }

    private void refreshAttachment() {

        OkUtils.toObj(Attachment.class).get("http://www.machine-app.example/api//enclosure/encl")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new com.ixvinia.okgo.Callback<NetData<Attachment>>() {
                    @Override
                    public void onSucceed(NetData<Attachment> data) {

                        Attachment itemData = data.getData();

                        List<Attachment> attachments = new ArrayList<>();

                        // Wraps each server name in an Attachment and hands the adapter a new list
                        // on every refresh.
                        for (String name : itemData.getEnclName()) {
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
     * 型号选择列表是否尚未创建
     */
    private boolean isCreateAdapter = true;

    /**
     * Loads the models for one brand. The id 4 grid adapter is created only on the first success
     * (guarded by isCreateAdapter); later calls pass a fresh model list to showGrid.
     */
    private void getBrandTypeData(String brand, int id) {
        OkUtils.toObj(BrandTypeDataInfo.class).get("http://www.machine-app.example/api//baseInfor/findType").tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", brand)
                .execute(new com.ixvinia.okgo.Callback<NetData<BrandTypeDataInfo>>() {
                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> data) {
                        getRefreshManager().refreshSucceed();
                        BrandTypeDataInfo dataInfo = data.getData();
                        if (isCreateAdapter) {
                            isCreateAdapter = false;
                            mAdapter.createGridAdapter(4, dataInfo.getModel());
                        }
                        mAdapter.showGrid("请选择设备型号", id, dataInfo.getModel());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * On success, builds the grid adapters for row ids 2 (types), 3 (brands) and 5 (years from
     * DataUtils.getYears), plus ids 100 and 110 with null data. mBean keeps the response, but only
     * this callback reads it.
     */
    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class).get("http://www.machine-app.example/api//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new com.ixvinia.okgo.Callback<NetData<BrandBean>>() {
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
     * index is a row id, not a list position. The cast to PublishLine suits every id from 1 to 15;
     * row 0 holds the image list.
     */
    public String getItemText(int index) {
        return ((PublishLine) mAdapter.getItemById(index).getData()).getText();
    }

    /**
     * Checks fields top to bottom and stops at the first failure with a toast. Image count,
     * attachment readiness and agreement come from the adapter rather than from row text.
     */
    private boolean checkInput() {

        String mTitle = getItemText(1);
        String deviceType = getItemText(2);
        String deviceBrand = getItemText(3);
        String deviceModel = getItemText(4);
        String deviceBuyYear = getItemText(5);
        String mTime = getItemText(6);
        String mPrice = getItemText(7);
        String mAddress = mAdapter.getAddress();
        String mArea = getItemText(9);
        String mDesc = getItemText(12);
        String mLessor = getItemText(13);
        String mTel = getItemText(14);

        // Images are required for a new listing or after a re-pick. A size of 1 means only the
        // placeholder is left.
        if (null == mLeaseInfo || mUpload) {
            if (1 == mAdapter.getmImageAdapter().getmData().size()) {
                App.toast("请上传图片详情");
                return false;
            }
        }

        if (Text.isEmpty(mTitle)) {
            App.toast("标题不能为空");
            return false;
        }
        if (Text.isEmpty(deviceType)) {
            App.toast("设备类型不能为空");
            return false;
        }
        if (Text.isEmpty(deviceBrand)) {
            App.toast("设备品牌不能为空");
            return false;
        }
        if (Text.isEmpty(deviceModel)) {
            App.toast("设备型号不能为空");
            return false;
        }
        if (Text.isEmpty(deviceBuyYear)) {
            App.toast("购买年限不能为空");
            return false;
        }
        if (Text.isEmpty(mTime)) {
            App.toast("使用时长不能为空");
            return false;
        }
        if (Text.isEmpty(mPrice)) {
            App.toast("设备价格不能为空");
            return false;
        }
        if (Text.isEmpty(mAddress)) {
            App.toast("设备地址不能为空");
            return false;
        }
        if (Text.isEmpty(mArea)) {
            App.toast("详细地址不能为空");
            return false;
        }

        // Must also pass mAdapter.isAttachmentReady(), which is checked between the address and
        // the description to keep the on-screen order.
        if (!mAdapter.isAttachmentReady()) {
            App.toast("请完善附件信息");
            return false;
        }

        if (Text.isEmpty(mDesc)) {
            App.toast("详情描述不能为空");
            return false;
        }
        if (Text.isEmpty(mLessor)) {
            App.toast("联系人不能为空");
            return false;
        }
        if (Text.isEmpty(mTel)) {
            App.toast("手机号码不能为空");
            return false;
        }
        // After the empty check, the number must also pass Text.isPhoneSimple.
        if (!Text.isPhoneSimple(mTel)) {
            App.toast("无效手机号");
            return false;
        }
        if (!mAdapter.isAgreed()) {
            App.toast("请阅读并同意《出租协议》");
            return false;
        }

        // Returns true only when Utils.isStartWithNumber accepts the price. A false result or an
        // exception both show the same toast and reject.
        try {
            if (Utils.isStartWithNumber(mPrice)) {
                return true;
            } else {
                App.toast("请输入正确的设备价格");
            }
        } catch (Exception ex) {
            App.toast("请输入正确的设备价格");
            return false;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreement(AgreementEvent event) {

        // Opens AgreementActivity with the title passed under "agreement_title_key".
        Action.with(this)
                .putExtra("agreement_title_key", "出租协议")
                .start(AgreementActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {

        // Identity verification is checked before any field validation, so an unverified user sees
        // only this toast.
        if (!App.isVerifyId()) {
            App.toast("请先完成实名认证");
            return;
        }

        // 发布出租
        if (checkInput()) {
            // Cleared on each submit so a retry does not send files from an earlier attempt.
            files.clear();
            if (mUpload) {
                // 去掉第一个占位图片
                for (int i = 0; i < mAdapter.getmImageAdapter().getmData().size(); i++) {
                    if (i != 0) {
                        files.add((File) mAdapter.getmImageAdapter().getmData().get(i));
                    }
                }

                mLoading = new LoadingDialog(this);
                mLoading.color(getResources().getColor(R.color.colorAccent));
                mLoading.size(60);
                mLoading.show();
                publishLease();
            } else {
                // Edit without a re-pick: the existing image paths are turned into files first.
                // downloadImg shows its own loading dialog.
                downloadImg();
            }
        }
    }

    /**
     * Written on the download thread and read by publishLease on the handler's thread once message
     * 1 arrives.
     */
    final List<File> files = new ArrayList<>();

    private void downloadImg() {
        mLoading = new LoadingDialog(this);
        mLoading.color(getResources().getColor(R.color.colorAccent));
        mLoading.size(60);
        mLoading.show();
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Skips placeholder index 0 and saves each fetched bitmap as "<index>.png", so the
                // image at index 2 becomes "2.png". A null bitmap or IOException skips that image,
                // so files can end up shorter than the image count.
                for (int i = 0; i < mObjects.size(); i++) {
                    if (i != 0) {
                        try {
                            Bitmap bitmap = ImageUtils.returnBitMap(mObjects.get(i).toString());
                            String fileName = i + ".png";
                            if (bitmap != null) {
                                File urlFile = ImageUtils.saveFile(bitmap, fileName);
                                files.add(urlFile);
                                Log.e("download",urlFile+"");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Message 1 is sent once, after the last index has been tried, whatever
                        // happened to earlier downloads.
                        if (i==mObjects.size()-1){
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }.start();
    }

    private void publishLease() {
        // Catches the case where every download failed or no file was gathered. Both callers show
        // mLoading before reaching here, so the dismiss has a dialog.
        if (files.size()==0){
            mLoading.dismiss();
            App.toast("请检查图片重新上传");
            return;
        }
        String mTitle = getItemText(1);
        String deviceType = getItemText(2);
        String deviceBrand = getItemText(3);
        String deviceModel = getItemText(4);
        String deviceBuyYear = getItemText(5);
        String mTime = getItemText(6);
        String mPrice = getItemText(7);
        String mAddress = mAdapter.getAddress();
        String mArea = getItemText(9);
        String mDesc = getItemText(12);
        String mLessor = getItemText(13);
        String mTel = getItemText(14);

        // The endpoint follows mLeaseInfo. A new listing sends empty strings for sn and the two
        // IDs, while an edit sends values from the loaded LeaseInfo and its Lease. All gathered
        // files go under "mfile" together with the attachment name, type and size lists from the
        // adapter.
        OkUtils.toObj().post(null == mLeaseInfo ? "http://www.machine-app.example/api//leaseInfor/lease" : "http://www.machine-app.example/api//seth/updateLease")
                .params("mfile", files.size() == 0 ? null : files)
                .params("title", mTitle)
                .params("tel", mTel)
                .params("lessor", mLessor)
                .params("baseType", deviceType)
                .params("brand", deviceBrand)
                .params("model", deviceModel)
                .params("buyTime", deviceBuyYear)
                .params("useTime", mTime)
                .params("rent", mPrice)
                .params("address", mAddress)
                .params("area", mArea)
                .params("descri", mDesc)
                .params("sn", null == mLeaseInfo ? "" : mLeaseInfo.getSn())
                .params("leaseDeviceID", null == mLeaseInfo ? "" : mLeaseInfo.getId() + "")
                .params("leaseInforID", null == mLeaseInfo ? "" : mLeaseInfo.getLease().getId() + "")
                .params("enclName", mAdapter.getAttachmentName())
                .params("enclType", mAdapter.getAttachmentType())
                .params("size", mAdapter.getAttachmentSize())
                .execute(new com.ixvinia.okgo.Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        // Success closes the form; on failure the form stays filled and the server
                        // message is shown.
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

    /**
     * Dispatches on the row id, not the position, so inserted spacer rows do not shift the cases.
     * Ids not listed, such as text inputs, fall through without action.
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
                    mAdapter.showGrid("请选择设备类型", 2);
                    break;
                case 3:
                    ((PublishLine) mAdapter.getItemById(4).getData()).setText("");
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showGrid("请选择设备品牌", 3);
                    break;
                case 5:
                    mAdapter.showGrid("请选择购买年限", 5);
                    break;
                case 8:
                    mAdapter.showCity("请选择运输起点", item.getId());
                    break;
                case 4:
                    // The model list needs a brand: with row 3 empty, only a toast appears and no
                    // request is made. Otherwise the models load for that brand and open in the id
                    // 4 grid.
                    String text = getItemText(3);
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.showLongToast(getApplicationContext(), "请先选择设备品牌");
                        return;
                    }
                    getBrandTypeData(text, item.getId());
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The tag is parsed as an int, so a non-numeric tag throws here. A name containing the
        // "选择附件" placeholder text counts as nothing chosen.
        String appendixType = mAdapter.getChoiceAttachmentName(Integer.parseInt(v.getTag().toString()));
        if (TextUtils.isEmpty(appendixType) || appendixType.contains("选择附件")) {
            ToastUtils.showLongToast(getApplicationContext(), "请先选择附件");
        } else {
            refreshAppendixType(appendixType);
        }
    }

    /**
     * Loads the types for the chosen attachment name and replaces the adapter's type list via
     * setAppendixType; on failure it marks the refresh manager failed.
     */
    private void refreshAppendixType(final String enclName) {
        OkUtils.toObj(EnclosureFindType.class).get("http://www.machine-app.example/api//enclosure/findType")
                .params("enclName", enclName)
                .execute(new com.ixvinia.okgo.Callback<NetData<EnclosureFindType>>() {
                    @Override
                    public void onSucceed(NetData<EnclosureFindType> data) {

                        EnclosureFindType findType = data.getData();

                        List<StringBean> types = new ArrayList<>();

                        for (String type : findType.getType()) {
                            types.add(new StringBean(type));
                        }


                        mAdapter.setAppendixType(types);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
