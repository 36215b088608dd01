/*
 * Builds a repair-request form as a list of MultiItem rows, each found by its id, and submits it
 * to the server. The first auto-refresh loads choice lists for device type, brand, repair type and
 * attachments into the adapter. Row taps open grid or city pickers, and the model list is fetched
 * only once a brand is chosen. Images come from the gallery and are held in mObjects behind a
 * placeholder in slot 0. EventBus events open the gallery and trigger validation and upload, so
 * registration must last from onCreate to onDestroy.
 */
package com.melvolor.machine.ui.publish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.event.UploadEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.Attachment;
import com.melvolor.machine.data.model.BrandTypeDataInfo;
import com.melvolor.machine.data.model.EnclosureFindType;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.RepairClassfiyBean;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.util.DataUtils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishRepairActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener {

    /**
     * Owns every form row and the picker popups; created in bindAdapter, and every handler below
     * assumes it is already set.
     */
    private PublishAdapter mAdapter;

    /**
     * Built in onCreateBottomView; bindAdapter hands over whatever this holds at that moment, so
     * the adapter only receives the view if onCreateBottomView has already run.
     */
    private PublishView mPublish;

    /**
     * Last brand response; read only inside the refreshBrand callback that sets it.
     */
    private BrandBean mBean;

    /**
     * Last repair-type response, kept after its rows have been copied into the id 15 grid.
     */
    private RepairClassfiyBean repairClassfiyBean;

    /**
     * Data of the image row; slot 0 always holds the R.drawable.bg_pager resource id and picked
     * files follow. The same list instance is given to the row once in onInit, so onActivityResult
     * refills it in place rather than replacing it.
     */
    private List<Object> mObjects = new ArrayList<>();

    /**
     * True until the first model response arrives; only that first response creates the grid for
     * id 11, and later ones reach the adapter through showGrid's list argument.
     */
    private boolean isCreateAdapter = true;


    /**
     * Wires the adapter's two click paths: attachment-type buttons go to onClick, and taps on row
     * children go to mClickListener.
     */
    @Override
    public BaseQuickAdapter<MultiItem, ?extends ViewHolder> bindAdapter() {
        mAdapter = new PublishAdapter();
        mAdapter.setAppendixTypeOnClickListener(this);
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so uploadImages and submit receive their events; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to, and holding on to, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("新增报修");
        // Pure scroll is only the starting state; initRefresh switches it off and starts the
        // auto-refresh.
        getRefreshManager().setPureScrollMode(true);

        //图片选择
        mObjects.add(R.drawable.bg_pager);
        addData(new MultiItem(208));
        // Added second, this row sits at adapter position 1, which is the position
        // onActivityResult refreshes; inserting a row above it breaks that refresh.
        addData(new MultiItem(200).setId(0).setData(mObjects));

        //联系人
        addData(new MultiItem(201).setId(7).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名")));
        //手机号码
        addData(new MultiItem(201).setId(8).setData(new PublishLine("手机号码").setInputType(InputType.TYPE_CLASS_PHONE).setHint("请输入联系人手机号码")));
        // The select rows below use ids 9, 10, 11, 15 and 14, which must match the cases in
        // mClickListener and the ids passed to createGridAdapter; ids must stay unique because
        // rows are found with getItemById.
        addData(new MultiItem(208));
        //设备类型(loading data)
        addData(new MultiItem(202).setId(9).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        //设备品牌
        addData(new MultiItem(202).setId(10).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        //设备型号
        addData(new MultiItem(202).setId(11).setData(new PublishLine("设备型号").setHint("请选择设备型号")));
        //报修类型
        addData(new MultiItem(202).setId(15).setData(new PublishLine("报修类型").setHint("请选择报修类型")));
        //设备位置(loading data)
        addData(new MultiItem(202).setId(14).setData(new PublishLine("设备位置").setHint("请选择设备位置").setDividerVisible(false)));
        //故障描述
        addData(new MultiItem(205).setId(12).setData(new PublishLine("故障描述(最多250字)").setHint("详细描述故障信息有利于技师更好诊断").setMaxLength(250)));

        //信息确认
        addData(new MultiItem(206).setId(13).setData(new PublishLine("确认发布")));
        // Runs last, after all rows exist, because the auto-refresh callbacks immediately fill the
        // grids for ids 9, 10 and 15.
        initRefresh();
    }

    /**
     * The event's content is unused; it only opens the gallery for 1 to 5 images with camera
     * capture and a 1:1 crop ratio, and the result returns to onActivityResult under
     * CHOOSE_REQUEST.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImages(UploadEvent uploadEvent) {

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//相册
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(5)
                .minSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .isGif(false)
                .withAspectRatio(1, 1)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // A new pick replaces the earlier one rather than adding to it: choosing 3 images
                // leaves mObjects as placeholder plus 3 files, size 4.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                mObjects.clear();
                mObjects.add(R.drawable.bg_pager);
                for (LocalMedia image : images) {
                    mObjects.add(new File(image.getPath()));
                }
                mAdapter.notifyItemChanged(1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the adapter's popup is open, Back only closes it; the activity finishes on the
        // next press.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInitBottom(FrameLayout root, View last, boolean visible) {
        // Always passes true for visible, whatever the caller sent, and stretches the bottom root
        // to fill the parent.
        super.onInitBottom(root, last, true);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.item_common_popup_publish, container, false);
        mPublish = new PublishView(view);
        mPublish.setOnItemClickListener(new PublishView.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String value, int position) {
                // Writes the picked value into the matching row's text and redraws only that row;
                // values reported for any other id are ignored here.
                if (id == 2 || id == 4) {
                    PublishLine spp = (PublishLine) mAdapter.getItemById(id).getData();
                    spp.setText(value);
                    mAdapter.notifyItemChanged(mAdapter.getIndexById(id));
                }
            }
        });
        return view;
    }

    private void initRefresh() {
        getRefreshManager()
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int type) {
                        // The three requests run in parallel on every refresh and finish in any
                        // order; each success calls refreshSucceed and any failure calls
                        // refreshFailed on its own.
                        refreshBrand();
                        refreshAttachment();
                        refreshRepairsClassfiy();
                    }
                })
                .getRefreshLayout()
                .setEnablePureScrollMode(false)
                .setRefreshHeader(new MaterialHeader(this))
                .autoRefresh();
    }

    /***
     * get attachment data （网络获取发布页面附件数据）
     */
    private void refreshAttachment() {
        // Wraps each attachment name from the response in its own Attachment for the adapter;
        // unlike the other loaders, its success path does not call refreshSucceed.
        OkUtils.toObj(Attachment.class)
                .get("http://www.repair-service.example/zhjibao//enclosure/encl")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<Attachment>>() {
                    @Override
                    public void onSucceed(NetData<Attachment> data) {
                        Attachment attachment = data.getData();
                        List<Attachment> attachments = new ArrayList<>();
                        for (String enclName :attachment.getEnclName()) {
                            attachments.add(new Attachment(enclName));
                        }
                        mAdapter.setAttachments(attachments);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /***
     * get device models (网络获取设备型号)
     */
    private void getBrandTypeData(String deviceBrand,int itemId) {
        // Sends the chosen brand as the brand parameter and is tagged with this activity; it runs
        // each time the model row is tapped, so every tap fetches a fresh list.
        OkUtils.toObj(BrandTypeDataInfo.class)
                .get("http://www.repair-service.example/zhjibao//baseInfor/findType")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", deviceBrand)
                .execute(new Callback<NetData<BrandTypeDataInfo>>() {
                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> data) {
                        getRefreshManager().refreshSucceed();
                        BrandTypeDataInfo brandTypeDataInfo = data.getData();
                        // Example: the first tap creates the id 11 grid and shows it; a second tap
                        // after changing brand skips creation and shows the new list through
                        // showGrid.
                        if (isCreateAdapter) {
                            isCreateAdapter = false;
                            //修改 11  对应的设备型号数据
                            mAdapter.createGridAdapter(11, brandTypeDataInfo.getModel());
                        }
                        mAdapter.showGrid("请选择设备型号", itemId, brandTypeDataInfo.getModel());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /***
     * get brand data （网络获取品牌类型数据）
     */
    private void refreshBrand() {
        // One response feeds two grids: the type list goes to id 9 and the brand list to id 10,
        // both converted to strings by DataUtils.toStrList.
        OkUtils.toObj(BrandBean.class)
                .get("http://www.repair-service.example/zhjibao//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        getRefreshManager().refreshSucceed();
                        mBean = data.getData();
                        mAdapter.createGridAdapter(9, DataUtils.toStrList(mBean.getType()));
                        mAdapter.createGridAdapter(10, DataUtils.toStrList(mBean.getBrand()));
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /***
     * get repairs classify （网络获取报修类型）
     */
    private void refreshRepairsClassfiy() {
        // Each row's repairtype becomes a StringBean, and the converted list fills the grid for id
        // 15.
        OkUtils.toObj(RepairClassfiyBean.class)
                .get("http://www.repair-service.example/zhjibao//repairtype/androidJson")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<RepairClassfiyBean>>() {
                    @Override
                    public void onSucceed(NetData<RepairClassfiyBean> data) {
                        getRefreshManager().refreshSucceed();
                        // get repairs classify //
                        repairClassfiyBean = data.getData();
                        List<StringBean> datas = new ArrayList<StringBean>();
                        for (RepairClassfiyBean.RowsBean mRow : repairClassfiyBean.getRows()) {
                            datas.add(new StringBean(mRow.getRepairtype()));
                        }
                        //修改 15  对应的分类数据
                        mAdapter.createGridAdapter(15, DataUtils.toStrList(datas));
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Dispatches by the tapped row's id rather than its position, so reordering rows in onInit
     * does not change which picker opens.
     */
    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            MultiItem multiItem = (MultiItem) baseQuickAdapter.getItem(position);
            if (multiItem == null) {
                return;
            }
            switch (multiItem.getId()) {
                //设备类型 (DEVICE TYPE)
                case 9:
                    mAdapter.showGrid("请选择设备类型", multiItem.getId());
                    break;
                //品牌 (BRAND)
                case 10:
                    //clear device model
                    PublishLine deviceType = (PublishLine)mAdapter.getItemById(11).getData();
                    deviceType.setText("");
                    mAdapter.notifyDataSetChanged();

                    mAdapter.showGrid("请选择设备品牌", multiItem.getId());
                    break;
                //设备型号 (DEVICE MODEL)
                case 11:
                    // The model list depends on the brand; with brand empty a toast is shown and
                    // no request is sent.
                    String deviceBand = getItemText(10);
                    if (TextUtils.isEmpty(deviceBand)) {
                        ToastUtils.showLongToast(getApplicationContext(), "请先选择设备品牌");
                        return;
                    }
                    //get device models
                    getBrandTypeData(deviceBand, multiItem.getId());
                    break;
                //设备位置 (DEVICE LOCATION)
                case 14:
                    mAdapter.showCity("请选择设备位置", multiItem.getId());
                    break;
                //报修类型 (REPAIR TYPE)
                case 15:
                    mAdapter.showGrid("请选择报修类型", multiItem.getId());
                    break;
            }
        }
    };

    /**
     * Only valid for ids whose row data is a PublishLine, which are ids 7 to 15 from onInit; the
     * id 0 row holds a list and would fail the cast.
     */
    public String getItemText(int itemId) {
        PublishLine deviceType = (PublishLine)mAdapter.getItemById(itemId).getData();
        return deviceType.getText();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast and returning
     * false. An image list of size 1 holds only the placeholder, so no photo was picked. Phone
     * format is checked last, so an empty number reports as missing rather than invalid.
     */
    private boolean checkInput() {
        String linkman = getItemText(7);
        String phoneNo = getItemText(8);
        String deviceType = getItemText(9);
        String deviceBrand = getItemText(10);
        String deviceModel = getItemText(11);
        String deviceDesc = getItemText(12);
        String deviceLocation = getItemText(14);
        String repairClassify = getItemText(15);  //报修类型

        if (mAdapter.getmImageAdapter().getmData().size() == 1) {
            App.toast("请上传图片详情");
            return false;
        } else if (Text.isEmpty(linkman)) {
            App.toast("联系人不能为空");
            return false;
        } else if (Text.isEmpty(phoneNo)) {
            App.toast("手机号码不能为空");
            return false;
        } else if (Text.isEmpty(deviceType)) {
            App.toast("设备类型不能为空");
            return false;
        } else if (Text.isEmpty(deviceBrand)) {
            App.toast("设备品牌不能为空");
            return false;
        } else if (Text.isEmpty(deviceModel)) {
            App.toast("设备型号不能为空");
            return false;
        } else if (Text.isEmpty(repairClassify)) {
            App.toast("报修类型不能为空");
            return false;
        } else if (Text.isEmpty(deviceLocation)) {
            App.toast("设备位置不能为空");
            return false;
        } else if (Text.isEmpty(deviceDesc)) {
            App.toast("详情描述不能为空");
            return false;
        } else if (!Text.isPhoneSimple(phoneNo)) {
            App.toast("无效手机号");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {
        // Validation reads the same rows again below; nothing is sent unless every check passed.
        if (checkInput()) {
            String deviceLocation = getItemText(14);
            String linkman = getItemText(7);
            String phoneNo = getItemText(8);
            String deviceType = getItemText(9);
            String deviceBrand = getItemText(10);
            String deviceModel = getItemText(11);
            String desc = getItemText(12);
            String repairClassify = getItemText(15);  //报修类型

            List<File> mfiles = new ArrayList<>();
            // Index 0 is the placeholder resource id and is skipped; every later entry is cast to
            // File. Example: a list of size 4 sends 3 files.
            for (int index = 0; index<mAdapter.getmImageAdapter().getmData().size(); index++) {
                if (index != 0) {
                    mfiles.add((File)mAdapter.getmImageAdapter().getmData().get(index));
                }
            }
            //post to service.
            OkUtils.toObj()
                    .loading(this)
                    .loadingColor(Color.RED)
                    .post("http://www.repair-service.example/zhjibao//repair/repair")
                    .params("mfile", mfiles)
                    .params("tel", phoneNo)
                    .params("name", linkman)
                    .params("baseType",  deviceType)
                    .params("brand", deviceBrand)
                    .params("model", deviceModel)
                    .params("address", deviceLocation)
                    .params("type", repairClassify)
                    .params("describ", desc)
                    .execute(new Callback<NetData<Object>>() {
                        @Override
                        public void onSucceed(NetData<Object> data) {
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
        // The clicked view's tag must be a decimal integer string naming the attachment slot;
        // Integer.parseInt throws otherwise.
        String temp = mAdapter.getChoiceAttachmentName(Integer.parseInt(v.getTag().toString()));
        // An empty name or one still containing the 选择附件 prompt means no attachment was picked, so
        // no type request is sent.
        if (TextUtils.isEmpty(temp) || temp.contains("选择附件")) {
            ToastUtils.showLongToast(this.getApplicationContext(), "请先选择附件");
            return;
        }
        refreshAppendixType(temp);
    }

    /***
     * get  附件的类型数据 (网络获取附件的类型数据)
     */
    private void refreshAppendixType(String enclName) {
        // Fetches the types for one attachment name and passes them to the adapter as StringBean
        // items; it has no refresh layout attached, yet a failure still calls refreshFailed.
        OkUtils.toObj(EnclosureFindType.class)
                .get("http://www.repair-service.example/zhjibao//enclosure/findType")
                .params("enclName", enclName)
                .execute(new Callback<NetData<EnclosureFindType>>() {
                    @Override
                    public void onSucceed(NetData<EnclosureFindType> data) {
                        EnclosureFindType enclosureFindType = data.getData();
                        List<StringBean> type = new ArrayList<>();
                        for (String enclName : enclosureFindType.getType()) {
                            type.add(new StringBean(enclName));
                        }
                        mAdapter.setAppendixType(type);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

}
