/*
 * Builds and submits a logistics order form as a list of typed rows, each tagged with an id from 0
 * to 13 that every lookup, check and submission goes through. onInit lays out the rows, then an
 * automatic refresh loads brand, type and attachment lists from the server into the adapter's
 * pickers. Row clicks open city or grid pickers, and the chosen values are written back into each
 * row's PublishLine. EventBus events trigger image picking, the freight estimate, the agreement
 * screen and submission. Submission validates every row and posts them along with the picked image
 * files.
 */
package com.melvolor.machine.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AgreementEvent;
import com.melvolor.machine.data.event.CalculateEvent;
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.event.UploadEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.Attachment;
import com.melvolor.machine.data.model.BrandTypeDataInfo;
import com.melvolor.machine.data.model.EnclosureFindType;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.remote.BrandBean;
import com.melvolor.machine.ui.AgreementActivity;
import com.melvolor.machine.util.DataUtils;
import com.melvolor.machine.util.FreightUtils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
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

/**
 * description 提交物流订单
 */
public class PublishLogisticsActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener {

    /**
     * Bottom popup view, created in onCreateBottomView. bindAdapter passes the adapter whatever
     * value this field holds at that moment.
     */
    private PublishView mPublish;
    private PublishAdapter mAdapter;
    /**
     * Data for the image row: index 0 is always the placeholder drawable, followed by the picked
     * files.
     */
    private List<Object> mObjects = new ArrayList<>();
    /**
     * Holds the latest brand response, used right after it arrives to build the type and brand
     * grids.
     */
    private BrandBean mBean;

    /**
     * Attachment-type clicks are routed to onClick and row child clicks to mClickListener.
     */
    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        mAdapter = new PublishAdapter();
        mAdapter.setAppendixTypeOnClickListener(this);//设置附件类型的点击事件
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Registered after super so the @Subscribe handlers below receive events for the
        // activity's whole life; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInit(Bundle instance) {
        this.setBackground(R.color.background);
        this.getToolbarManager().setTitle("提交物流订单");

        // Pure scroll mode is turned off again in initRefresh, which runs last so that the refresh
        // header and auto refresh take effect.
        this.getRefreshManager().setPureScrollMode(true);

        // The placeholder is kept at index 0; onActivityResult restores it and submit skips it.
        mObjects.add(R.drawable.bg_pager);
        // Rows are found later by the id given to setId, not by position. The exception is the
        // image row at position 1, which onActivityResult refreshes by index.
        addData(new MultiItem(208));
        addData(new MultiItem(200).setId(0).setData(mObjects));
        addData(new MultiItem(208));
        addData(new MultiItem(201).setId(1).setData(new PublishLine("标        题").setHint("请输入设置的标题（20字以内）")));
        addData(new MultiItem(202).setId(2).setData(new PublishLine("运输起点").setHint("请选择运输起点")));
        addData(new MultiItem(201).setExtra(100).setId(3).setData(new PublishLine("起点详细").setHint("请输入详细起点")));
        addData(new MultiItem(202).setId(4).setData(new PublishLine("运输终点").setHint("请选择运输终点")));
        addData(new MultiItem(201).setExtra(101).setId(5).setData(new PublishLine("终点详细").setHint("请输入详细终点")));
        // Read-only row; calculatePrice fills it with a whole-yuan amount.
        addData(new MultiItem(201).setId(6).setData(new PublishLine("运费估算").setHint("还未选择地址").setEnable(false)));
        addData(new MultiItem(208));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("联  系  人").setHint("请输入联系人姓名")));
        addData(new MultiItem(201).setId(8).setData(new PublishLine("手机号码").setInputType(3).setHint("请输入联系人手机号码")));
        addData(new MultiItem(208));
        addData(new MultiItem(202).setId(9).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        addData(new MultiItem(202).setId(10).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        addData(new MultiItem(202).setId(11).setData(new PublishLine("设备型号").setHint("请选择设备型号").setDividerVisible(false)));
        addData(new MultiItem(205).setId(12).setData(new PublishLine("详情描述(最多250字)").setHint("请详细描述设备的情况").setMaxLength(250)));
        addData(new MultiItem(206).setId(13).setData(new PublishLine("确认发布").setText("《运输协议》")));

        // Must come after the rows exist, since the auto refresh fills the grids that these rows
        // open.
        this.initRefresh();
    }


    /**
     * 选择图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImages(UploadEvent event) {
        // The result comes back to onActivityResult under request code 188, with at least 1 and at
        // most 5 images.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(2)
                .maxSelectNum(5)
                .minSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .isGif(false)
                .withAspectRatio(1, 1)
                .forResult(188);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calculatePrice(CalculateEvent event) {
        // Each endpoint is the picked city text followed by the typed detail, with no separator;
        // e.g. city "A" and detail "B" give "AB".
        FreightUtils.calculateMoney(this, getItemText(2) + getItemText(3), getItemText(4) + getItemText(5), new FreightUtils.Callback() {
            // The int cast truncates, so a price of 1234.7 shows as "1234元"; submit strips the "元"
            // and sends "1234".
            @Override
            public void onCallback(float miles, float price) {

                ((PublishLine) mAdapter.getItemById(6).getData()).setText(Text.format("%d元", (int) price));
                mAdapter.notifyItemChanged(mAdapter.getIndexById(6));

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the current images untouched.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // A new pick replaces the earlier set rather than adding to it, and the placeholder
            // stays first.
            mObjects.clear();
            mObjects.add(R.drawable.bg_pager);
            for (LocalMedia media : selectList) {
                mObjects.add(new File(media.getPath()));
            }
            // Position 1 is the id-0 image row in the list built by onInit.
            mAdapter.notifyItemChanged(1);
        }
    }


    @Override
    public void onBackPressed() {
        // An open picker is closed first, so only a second back press leaves the activity.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onInitBottom(FrameLayout bottomView, View rootView, boolean isPopup) {
        // Always passes true for isPopup, whatever the caller gave. The bottom view is then
        // stretched to fill its parent, since -1 is the match-parent size.
        super.onInitBottom(bottomView, rootView, true);
        bottomView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_common_popup_publish, parent, false);
        mPublish = new PublishView(view);
        mPublish.setOnItemClickListener(new PublishView.OnItemClickListener() {
            @Override
            public void onItemClick(int id, String name, int position) {
                // Only the start and end city rows take their text from this picker; other ids are
                // ignored here.
                if (id == 2 || id == 4) {
                    ((PublishLine) mAdapter.getItemById(id).getData()).setText(name);
                    mAdapter.notifyItemChanged(mAdapter.getIndexById(id));
                }
            }
        });
        return view;
    }

    private void initRefresh() {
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
        OkUtils.toObj(Attachment.class).get("http://www.server.example/app//enclosure/encl")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<Attachment>>() {

                    @Override
                    public void onSucceed(NetData<Attachment> data) {
                        // Each attachment name becomes its own Attachment entry in the adapter's
                        // attachment chooser.
                        Attachment attachment = data.getData();
                        List<Attachment> sources = new ArrayList<>();
                        for (String name : attachment.getEnclName()) {
                            sources.add(new Attachment(name));
                        }
                        mAdapter.setAttachments(sources);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });

    }

    /**
     * Flips to false after the first model response, so the id-11 grid adapter is built only from
     * the first brand's models. Later responses are passed to showGrid only.
     */
    private boolean isCreateAdapter = true;//创建了一次就不再创建了

    /**
     * 查询型号
     */
    private void getBrandTypeData(String brand, final int id) {
        // The request is tagged with this activity, and the response opens the model grid for the
        // row whose id was passed in.
        OkUtils.toObj(BrandTypeDataInfo.class).get("http://www.server.example/app//baseInfor/findType").tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", brand)
                .execute(new Callback<NetData<BrandTypeDataInfo>>() {

                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> data) {
                        getRefreshManager().refreshSucceed();
                        final BrandTypeDataInfo info = data.getData();
                        //只创建一次适配器
                        if (isCreateAdapter) {
                            isCreateAdapter = false;
                            mAdapter.createGridAdapter(11, info.getModel());
                        }

                        mAdapter.showGrid("请选择设备型号", id, info.getModel());


                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });

    }

    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class).get("http://www.server.example/app//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<BrandBean>>() {

                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        getRefreshManager().refreshSucceed();
                        mBean = data.getData();
                        // Rows 9 and 10 get grids built from the type and brand lists. The model
                        // grid for row 11 waits until a brand is chosen.
                        mAdapter.createGridAdapter(9, DataUtils.toStrList(mBean.getType()));
                        mAdapter.createGridAdapter(10, DataUtils.toStrList(mBean.getBrand()));
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });

    }


    /**
     * Looks the row up by id; callers pass ids 1 to 12, whose data is always a PublishLine.
     */
    public String getItemText(int id) {
        return ((PublishLine) mAdapter.getItemById(id).getData()).getText();
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        String title = getItemText(1);
        String startCity = getItemText(2);
        String startAddress = getItemText(3);
        String endCity = getItemText(4);
        String endAddress = getItemText(5);
        getItemText(6);
        String contact = getItemText(7);
        String phone = getItemText(8);
        String deviceType = getItemText(9);
        String brand = getItemText(10);
        String type = getItemText(11);
        String detail = getItemText(12);

        // A size of 1 means only the placeholder at index 0 is present, so no image was picked.
        if (mAdapter.getmImageAdapter().getmData().size() == 1) {
            App.toast("请上传图片详情");
            return false;
        }

        // Checks run in row order and stop at the first failure, so each attempt shows only one
        // toast.
        if (Text.isEmpty(title)) {
            App.toast("标题不能为空");
            return false;
        }
        if (Text.isEmpty(startCity) || Text.isEmpty(startAddress)) {
            App.toast("请完善运输起点信息");
            return false;
        }
        if (Text.isEmpty(endCity) || Text.isEmpty(endAddress)) {
            App.toast("请完善运输终点信息");
            return false;
        }

        if (Text.isEmpty(contact)) {
            App.toast("联系人不能为空");
            return false;
        }

        if (Text.isEmpty(phone)) {
            App.toast("手机号码不能为空");
            return false;
        }
        if (Text.isEmpty(deviceType)) {
            App.toast("设备类型不能为空");
            return false;
        }
        if (Text.isEmpty(brand)) {
            App.toast("设备品牌不能为空");
            return false;
        }
        if (Text.isEmpty(type)) {
            App.toast("设备型号不能为空");
            return false;
        }
        if (Text.isEmpty(detail)) {
            App.toast("详情描述不能为空");
            return false;
        }

        // The phone format is checked only after every field is known to be non-empty.
        if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
            return false;
        }

        // The agreement state is read from the adapter and checked last, after all field checks
        // pass.
        if (!mAdapter.isAgreed()) {
            App.toast("请阅读并同意《运输协议》");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void agreement(AgreementEvent event) {
        // Opens AgreementActivity with its title passed under "agreement_title_key".
        Action.with(this).putExtra("agreement_title_key", "运输协议").start(AgreementActivity.class);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {


        // Nothing is sent unless every check passes, and the failing check has already shown its
        // toast.
        if (checkInput()) {

            String title = getItemText(1);
            String startCity = getItemText(2);
            String startAddress = getItemText(3);
            String endCity = getItemText(4);
            String endAddress = getItemText(5);
            String price = getItemText(6);

            String contact = getItemText(7);
            String phone = getItemText(8);
            String deviceType = getItemText(9);
            String brand = getItemText(10);
            String type = getItemText(11);
            String detail = getItemText(12);

            List<File> mFiles = new ArrayList<>();

            // Skips index 0, the placeholder, and casts the rest to File, matching the layout
            // onActivityResult builds. Start and end are then sent joined the same way as the
            // freight estimate, and the price is sent without its "元" suffix.
            for (int i = 0; i < mAdapter.getmImageAdapter().getmData().size(); i++) {
                if (i == 0) {
                    continue;
                }
                mFiles.add((File) mAdapter.getmImageAdapter().getmData().get(i));
            }

            //提交订单
            OkUtils.toObj().loading(this)
                    .post("http://www.server.example/app//logistics/order")
                    .params("mfile", mFiles)
                    .params("title", title)
                    .params("tel", phone)
                    .params("name", contact)
                    .params("baseType", deviceType)
                    .params("brand", brand)
                    .params("model", type)
                    .params("start", startCity + startAddress)
                    .params("ending", endCity + endAddress)
                    .params("price", price.replace("元", ""))
                    .params("describ", detail)
                    .execute(new Callback<NetData<Object>>() {
                        @Override
                        public void onSucceed(NetData<Object> data) {
                            // The activity closes only on success. On failure the server's message
                            // is shown and the form stays filled.
                            finish();
                        }

                        @Override
                        public void onFailed(String message) {
                            App.toast(message);
                        }
                    });
        }


    }

    /**
     * 选择附件文件类型
     */
    @Override
    public void onClick(View view) {
        // The clicked view's tag holds the attachment index as text; a tag that is not a whole
        // number makes parseInt throw.
        String enclName = mAdapter.getChoiceAttachmentName(Integer.parseInt(view.getTag().toString()));


        // An empty name and the "选择附件" prompt text both mean no attachment has been chosen yet.
        if (TextUtils.isEmpty(enclName) || enclName.contains("选择附件")) {
            ToastUtils.showLongToast(getApplicationContext(), "请先选择附件");
        } else {
            refreshAppendixType(enclName);
        }
    }


    /**
     * 刷新附件类型
     */
    private void refreshAppendixType(String enclName) {

        OkUtils.toObj(EnclosureFindType.class).get("http://www.server.example/app//enclosure/findType")
                .params("enclName", enclName)
                .execute(new Callback<NetData<EnclosureFindType>>() {

                    @Override
                    public void onSucceed(NetData<EnclosureFindType> data) {
                        // Each type name is wrapped in a StringBean and handed to the adapter as
                        // the choices for the chosen attachment.
                        EnclosureFindType attachment = data.getData();
                        List<StringBean> sources = new ArrayList<>();
                        for (String name : attachment.getType()) {
                            sources.add(new StringBean(name));
                        }
                        mAdapter.setAppendixType(sources);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }


    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A null item, e.g. a position outside the adapter's data, is ignored.
            MultiItem item = (MultiItem) adapter.getItem(position);
            if (item == null) {
                return;
            }
            switch (item.getId()) {
                case 2:
                    mAdapter.showCity("请选择运输起点", item.getId());
                    break;
                case 4:
                    mAdapter.showCity("请选择运输终点", item.getId());
                    break;

                case 9://设备类型
                    mAdapter.showGrid("请选择设备类型", item.getId());
                    break;

                // Picking a brand first clears the model row, since models are fetched per brand.
                // The whole list is refreshed before the brand grid opens.
                case 10://设备品牌
                    ((PublishLine) mAdapter.getItemById(11).getData()).setText("");//清空型号
                    mAdapter.notifyDataSetChanged();
                    mAdapter.showGrid("请选择设备品牌", item.getId());
                    break;

                case 11://型号
                    // The model list depends on the brand, so the request is sent only once row 10
                    // has text.
                    String brandName = getItemText(10);
                    if (TextUtils.isEmpty(brandName)) {
                        ToastUtils.showLongToast(getApplicationContext(), "请先选择设备品牌");
                    } else {
                        getBrandTypeData(brandName, item.getId());
                    }


                    break;

            }
        }
    };

}
