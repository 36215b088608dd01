/*
 * Builds a job-seeking resume form as a list of MultiItem rows, either blank or filled from a Job
 * passed in the intent, and posts it to the server. Each row is found by its id through the
 * adapter. Ids 0 to 14 are fixed fields and buttons, skill rows start at 200 in groups of three,
 * and project rows start at 300 in pairs, with mSkills and mExperiences recording those ids in row
 * order. EventBus events drive adding rows, picking images and submitting, so the registration in
 * onCreate must be in place before they arrive. A refresh loads brand and attachment data that
 * fills the adapter's choice lists, and submit validates the rows, turns the skill and project
 * groups into strings and sends one request.
 */
package com.melvolor.machine.ui.publish;

import android.content.Intent;
import android.os.Bundle;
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
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AddEvent;
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.event.UploadEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.Attachment;
import com.melvolor.machine.data.model.BrandTypeDataInfo;
import com.melvolor.machine.data.model.EnclosureFindType;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.data.model.job.Job;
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

/**
 * Also serves as the click listener for the adapter's attachment-type buttons, handled in onClick.
 */
public class PublishJobActivity extends BaseRefreshActivity<MultiItem> implements View.OnClickListener {
    private PublishAdapter mAdapter;
    /**
     * Bottom popup view, created in onCreateBottomView and handed to the adapter in bindAdapter.
     */
    private PublishView mPublish;
    /**
     * Job being edited. Null means a new resume, which selects initNew over initEdit and sends an
     * empty id on submit.
     */
    private Job mJob;
    /**
     * Brand data from the last successful refreshBrand; it stays null until that request succeeds.
     */
    private BrandBean mBean;

    /**
     * Image list for the picker: element 0 is the placeholder drawable, followed by one File per
     * selected image, as rebuilt in onActivityResult.
     */
    private List<Object> mObjects = new ArrayList<>();
    @Override
    public BaseQuickAdapter<MultiItem, ? extends ViewHolder> bindAdapter() {
        // Wires the adapter: attachment-type buttons call onClick, child clicks go to
        // mClickListener, and the popup receives whatever mPublish holds when this runs.
        mAdapter = new PublishAdapter();

        mAdapter.setAppendixTypeOnClickListener(this);
        mAdapter.setOnItemChildClickListener(mClickListener);
        mAdapter.bindPublishView(mPublish);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets addLines, uploadImages and submit receive events on the main
        // thread. onDestroy removes the registration so a destroyed activity gets no more events.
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
        getToolbarManager().setTitle("发布求职");
        getRefreshManager().setEnableLoadMore(false)
                .getRefreshLayout().setDisableContentWhenRefresh(true);
        // actionEntity carries the Job to edit. When it is absent, mJob is null and a blank form
        // is built.
        mJob = (Job) getIntent().getSerializableExtra("actionEntity");
        int type = getIntent().getIntExtra("reedit_type_key",-1);
        // Only reedit_type_key 1 changes the title. A missing key (-1) or any other value keeps
        // the publish title.
        if(type != -1){
            if(type == 1){
                getToolbarManager().setTitle("编辑简历");
            }
        }
        // The placeholder must be the first element of mObjects, and onActivityResult restores it
        // the same way.
        mObjects.add(R.drawable.bg_pager);
        if (mJob == null) {
            initNew();
        } else {
            initEdit();
        }
        // Rows are added before refresh starts, so refreshBrand's callback can find every id
        // listed in mSkills.
        initRefresh();
    }

    /**
     * Lays out the blank form: fixed rows with ids 0 to 12, one skill group with ids 200 to 202,
     * the add-skill button (id 13), one project pair 300 and 301, the add-project button (id 14)
     * and the submit row. Rows without an id are headers or spacers, and getItemText is never
     * called for them.
     */
    private void initNew() {
        addData(new MultiItem(208));
        addData(new MultiItem(201).setId(0).setData(new PublishLine("标题").setHint("请输入设置的标题（20字以内）")));
        addData(new MultiItem(207).setData(new PublishLine("基本信息")));
        addData(new MultiItem(209).setData(new PublishLine("头像")));
        addData(new MultiItem(201).setId(2).setData(new PublishLine("姓名").setHint("请输入姓名")));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("性别").setHint("请选择性别")));
        addData(new MultiItem(201).setId(4).setData(new PublishLine("年龄").setHint("请输入年龄").setInputType(InputType.TYPE_CLASS_NUMBER)));
        addData(new MultiItem(202).setId(5).setData(new PublishLine("学历").setHint("请选择学历")));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("专业").setHint("请选择专业")));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("工作经验").setHint("请输入工作经验").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("年")));
        addData(new MultiItem(202).setId(8).setData(new PublishLine("所在地址").setHint("请选择所在地址")));
        addData(new MultiItem(201).setId(9).setData(new PublishLine("手机号码").setHint("请输入手机号码").setInputType(InputType.TYPE_CLASS_PHONE)));
        addData(new MultiItem(207).setData(new PublishLine("求职意向")));
        addData(new MultiItem(201).setId(10).setData(new PublishLine("职位意向").setHint("请输入职位意向")));
        addData(new MultiItem(201).setId(11).setData(new PublishLine("最低薪资").setHint("请输入最低薪资").setUnit("元").setInputType(InputType.TYPE_CLASS_NUMBER)));
        addData(new MultiItem(202).setId(12).setData(new PublishLine("求职状态").setHint("请输入求职状态")));
        addData(new MultiItem(207).setData(new PublishLine("技能信息").setHint("技能信息为您会驾驶的机械信息")));
        addData(new MultiItem(207).setData(new PublishLine("技能信息一").setHeight(40)));

        addData(new MultiItem(202).setId(200).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
        addData(new MultiItem(202).setId(201).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
        addData(new MultiItem(202).setId(202).setData(new PublishLine("设备型号").setHint("请选择设备型号")));
        // Id 13 is the anchor that addLines uses to insert new skill groups above this button.
        addData(new MultiItem(211).setExtra(0).setId(13).setData(new PublishLine("添加技能信息")));

        //添加列来记录技能信息
        mSkills.add(200);
        // mSkills must list the ids in the same type, brand, model order as the rows, because
        // refreshBrand and isKillsOver work out each row's role from its position or its id.
        mSkills.add(201);
        mSkills.add(202);
        addData(new MultiItem(207).setData(new PublishLine("项目经验")));

        addData(new MultiItem(201).setId(300).setData(new PublishLine("项目名称").setHint("请输入项目名称")));
        addData(new MultiItem(205).setId(301).setData(new PublishLine("项目经验").setHeight(160)
                .setHint("主要填写项目时间、工程名称、所担任的职位。")));
        // Id 14 is the anchor for new project pairs in addLines.
        addData(new MultiItem(211).setExtra(1).setId(14).setData(new PublishLine("添加项目信息")));
        mExperiences.add(300);
        mExperiences.add(301);

        addData(new MultiItem(208));
        addData(new MultiItem(206).setData(new PublishLine("确认发布")));
    }

    /**
     * Builds the same layout as initNew, but fills text from mJob and its manipulator. It creates
     * one skill group per stored skill and one project pair per stored experience, with ids
     * stepping by 3 from 200 and by 2 from 300. With no stored skills or experiences, those
     * sections hold only their header and add button.
     */
    private void initEdit() {
        Job.ManipulatorBean manipulatorBean = mJob.getManipulator();

        addData(new MultiItem(208));
        addData(new MultiItem(201).setId(0).setData(new PublishLine("标题").setText(mJob.getTitle())));
        addData(new MultiItem(207).setData(new PublishLine("基本信息")));
        addData(new MultiItem(209).setData(new PublishLine("头像")));
        addData(new MultiItem(201).setId(2).setData(new PublishLine("姓名").setText(manipulatorBean.getName()).setHint("请输入姓名")));
        addData(new MultiItem(202).setId(3).setData(new PublishLine("性别").setText(manipulatorBean.getSex()).setHint("请选择性别")));
        addData(new MultiItem(201).setId(4).setData(new PublishLine("年龄").setText(manipulatorBean.getAge()+"").setHint("请输入年龄").setInputType(InputType.TYPE_CLASS_NUMBER)));
        addData(new MultiItem(202).setId(5).setData(new PublishLine("学历").setText(manipulatorBean.getEducation()).setHint("请选择学历")));
        addData(new MultiItem(201).setId(6).setData(new PublishLine("专业").setText(manipulatorBean.getMajor()).setHint("请输入专业")));
        addData(new MultiItem(201).setId(7).setData(new PublishLine("工作经验").setText(mJob.getYears() + "").setHint("请输入工作经验").setInputType(InputType.TYPE_CLASS_NUMBER).setUnit("年")));
        addData(new MultiItem(202).setId(8).setData(new PublishLine("所在地址").setText(manipulatorBean.getAddress()).setHint("请选择所在地址")));
        addData(new MultiItem(201).setId(9).setData(new PublishLine("手机号码").setText(mJob.getTel()).setHint("请输入手机号码").setInputType(InputType.TYPE_CLASS_PHONE)));
        addData(new MultiItem(207).setData(new PublishLine("求职意向")));
        addData(new MultiItem(201).setId(10).setData(new PublishLine("职位意向").setText(mJob.getPosition()).setHint("请输入职位意向")));
        addData(new MultiItem(201).setId(11).setData(new PublishLine("最低薪资").setText(mJob.getSalary()).setHint("请输入最低薪资").setUnit("元").setInputType(InputType.TYPE_CLASS_NUMBER)));
        // State 0 shows the searching text and any other value shows the found text. submit maps
        // the text back to 1 only when it contains 找到, which only the second string does.
        addData(new MultiItem(202).setId(12).setData(new PublishLine("求职状态").setText(mJob.getState()==0?"正在找工作":"已经找到工作").setHint("请选择求职状态")));

        addData(new MultiItem(207).setData(new PublishLine("技能信息").setHint("技能信息为您会驾驶的机械信息")));
        String[] indexArrays = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        int existsSkillCount = mJob.getSkills().size();
        Log.i("txxx", "initEdit: ===mJob.getSkills().size()=====>" + existsSkillCount);
        for (int i = 0; i < existsSkillCount; i++) {
            // The first ten headers use Chinese numerals. From the eleventh on, the zero-based
            // index is appended instead, so i = 10 gives 技能信息10.
            String indexStr = i<=indexArrays.length-1?"技能信息"+indexArrays[i]:"技能信息"+i;
            Job.SkillBean skillBean = mJob.getSkills().get(i);
            // A stored skill splits on / into type, brand and model, which fill the group's three
            // rows in that order. Group i uses ids 200 + 3i to 202 + 3i, so i = 1 gives 203, 204
            // and 205.
            String[] skill = skillBean.getSkill().split("/");
            addData(new MultiItem(207).setData(new PublishLine(indexStr).setHeight(40)));
            addData(new MultiItem(202).setId(BASE_SKILL_START_ID + i * 3).setData(new PublishLine("设备类型").setHint("请选择设备类型").setText(skill[0])));
            addData(new MultiItem(202).setId(BASE_SKILL_START_ID + i * 3+1).setData(new PublishLine("设备品牌").setHint("请选择设备品牌").setText(skill[1])));
            addData(new MultiItem(202).setId(BASE_SKILL_START_ID + i * 3+2).setData(new PublishLine("设备型号").setHint("请选择设备型号").setText(skill[2])));

            mSkills.add(BASE_SKILL_START_ID + i * 3);
            mSkills.add(BASE_SKILL_START_ID + i * 3+1);
            mSkills.add(BASE_SKILL_START_ID + i * 3+2);
        }
        addData(new MultiItem(211).setExtra(0).setId(13).setData(new PublishLine("添加技能信息")));
        addData(new MultiItem(207).setData(new PublishLine("项目经验")));

        int existsExperienceCount = mJob.getExperiences().size();
        for (int i = 0; i < existsExperienceCount; i++) {
            Job.ExperienceBean experience = mJob.getExperiences().get(i);
            // A stored experience is "name-detail". Only the first "-" separates, and a missing
            // detail loads as empty.
            String[] s = experience.getExperience().split("-", 2);
            // Pair i uses id 300 + 2i for the name and 301 + 2i for the detail, so i = 2 gives 304
            // and 305.
            addData(new MultiItem(201).setId(BASE_EXPERIENCE_START_ID + i * 2).setData(new PublishLine("项目名称").setHint("请输入项目名称").setText(s[0])));
            addData(new MultiItem(205).setId(BASE_EXPERIENCE_START_ID + i * 2 + 1).setData(new PublishLine("项目经验").setHeight(160).setText(s.length > 1 ? s[1] : "")
                    .setHint("主要填写项目时间、工程名称、所担任的职位。")));

            mExperiences.add(BASE_EXPERIENCE_START_ID + i * 2);
            mExperiences.add(BASE_EXPERIENCE_START_ID + i * 2 + 1);
        }
        addData(new MultiItem(211).setExtra(1).setId(14).setData(new PublishLine("添加项目信息")));
        addData(new MultiItem(208));
        addData(new MultiItem(206).setData(new PublishLine("确认修改")));
    }

    /**
     * Base ids for the repeated groups. A skill id's offset from 200, taken mod 3, gives its role
     * (0 type, 1 brand, 2 model). Project ids are even for names and odd for details.
     */
    private final static int BASE_SKILL_START_ID = 200;
    private final static int BASE_EXPERIENCE_START_ID = 300;
    /**
     * Ids of every skill row in row order, in groups of three. The last element is the newest
     * model id, which addLines uses to number the next group.
     */
    private List<Integer> mSkills = new ArrayList<>();
    /**
     * Ids of every project row in row order, in pairs. The last element is the newest detail id.
     */
    private List<Integer> mExperiences = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addLines(AddEvent event) {
        if (event.mType == 0) {
            int pos = mAdapter.getIndexById(13);

            int lastCode = mSkills.get(mSkills.size() - 1);

            // Index of the newest group. lastCode 202 gives 0, so the new group gets ids 203 to
            // 205 and the header 技能信息二. lastCode 214 gives 4 and the add is refused. indexArrays
            // covers exactly indices 0 to 3, the values that pass the check.
            int skillNum = (lastCode- BASE_SKILL_START_ID) / 3;
            Log.i("txxx", "addLines: ==========>" + skillNum);
            String[] indexArrays = {"二", "三", "四", "五"};
            if(skillNum >3){
                App.toast("技能信息添加上限");
                return;
            }
            // Each insert at the same pos pushes the earlier ones down. Adding model, then brand,
            // then type, then the header leaves them in top-down order above the button.
            lastCode= lastCode +3;
            addData(pos, new MultiItem(202).setId(lastCode).setData(new PublishLine("设备型号").setHint("请选择设备型号")));
            lastCode= lastCode-1;
            addData(pos, new MultiItem(202).setId(lastCode).setData(new PublishLine("设备品牌").setHint("请选择设备品牌")));
            lastCode= lastCode -1;
            addData(pos, new MultiItem(202).setId(lastCode).setData(new PublishLine("设备类型").setHint("请选择设备类型")));
            addData(pos, new MultiItem(207).setData(new PublishLine(Text.format("技能信息%s",indexArrays[skillNum])).setHeight(40)));

            // Ids are appended in type, brand, model order to keep the three-per-group layout that
            // refreshBrand and isKillsOver rely on.
            mSkills.add(lastCode);
            mSkills.add(lastCode+1);
            mSkills.add(lastCode+2);
            mAdapter.notifyDataSetChanged();

            // mBean comes from refreshBrand. If the brand request has not succeeded yet, mBean is
            // null here, and refreshBrand creates the grids for all of mSkills once it succeeds.
            if (mBean != null) {
                mAdapter.createGridAdapter(lastCode, DataUtils.toStrList(mBean.getType()));
                mAdapter.createGridAdapter(lastCode+1, DataUtils.toStrList(mBean.getBrand()));
                mAdapter.createGridAdapter(lastCode+2, DataUtils.toStrList(mBean.getModel()));
            }
        } else {
            int pos = mAdapter.getIndexById(14);
            int lastCode = mExperiences.get(mExperiences.size() - 1);
            // lastCode 301 gives 0 and new ids 302 and 303; lastCode 309 gives 4 and the add is
            // refused. No header row is inserted for projects.
            int expNum = (lastCode-BASE_EXPERIENCE_START_ID )/ 2;
            if(expNum >3){
                App.toast("项目经验添加上限");
                return;
            }

            // The detail row goes in first, then the name row at the same pos, so the name ends up
            // above its detail.
            lastCode= lastCode+2;
            addData(pos, new MultiItem(205).setId(lastCode).setData(new PublishLine("项目经验").setHeight(160)
                    .setHint("主要填写项目时间、工程名称、所担任的职位。")));
            lastCode= lastCode-1;
            addData(pos, new MultiItem(201).setId(lastCode).setData(new PublishLine("项目名称").setHint("请输入项目名称")));

            mExperiences.add(lastCode);
            mExperiences.add(lastCode+1);

            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadImages(UploadEvent event) {
        // Any UploadEvent opens the picker. Its result comes back through onActivityResult with
        // the same request code, 188.
        PictureSelector.create(this)
                //只选择图片
                .openGallery(PictureMimeType.ofImage())
                //多选模式
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(5)    //允许的最多图片
                .minSelectNum(1)
                .previewImage(true) //是否预览图片
                .isCamera(true)     //是否显示拍照按钮
                .isGif(false)       //是否显示gif
                .withAspectRatio(1, 1) //图片框的宽高比
                .forResult(188);    //回调requestCode
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other result code, leaves mObjects unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:

                    List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(data);
                    // Each selection replaces the previous one instead of adding to it, and the
                    // placeholder is put back first.
                    mObjects.clear();
                    mObjects.add(R.drawable.bg_pager);
                    for (LocalMedia lm :
                            selectImages) {
                        mObjects.add(new File(lm.getPath()));
                    }
                    // Only adapter position 1 is redrawn after the list changes.
                    mAdapter.notifyItemChanged(1);
                    break;
            }
        }
    }

    /**
     * Filled as a side effect of isKillsOver and isExperienceOver during checkInput, and read by
     * submit.
     */
    private String mSkillStr, mExperienceStr;

    /**
     * Joins the text of every skill row in mSkills order and returns false at the first empty row.
     * 200 + 3k leaves remainder 2 mod 3 and 202 + 3k leaves remainder 1, so the parts of a group
     * are joined by slashes and the group ends with a comma. Two groups give A/B/C,D/E/F once the
     * trailing comma is cut.
     */
    private boolean isKillsOver() {
        mSkillStr = "";
        for (int id : mSkills) {
            String text = getItemText(id);
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                String str = (id % 3) == 1 ? "," : "/";
                mSkillStr += text + str;
            }
        }
        mSkillStr = mSkillStr.substring(0, mSkillStr.length() - 1);
        Log.i("txxx", "isExperienceOver: ====mSkillStr========>" + mSkillStr.toString());
        return true;
    }

    /**
     * Works like isKillsOver for projects. Even ids (names) are followed by - and odd ids
     * (details) by </$>. Two pairs give N1-D1</$>N2-D2 once the trailing separator, measured by
     * its own length, is removed.
     */
    private boolean isExperienceOver() {
        mExperienceStr = "";
        for (int id : mExperiences) {
            Log.i("txxx", "isExperienceOver: =====>" + id);
            String text = getItemText(id);
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                String str = (id % 2) == 1 ? "</$>" : "-";
                mExperienceStr += text + str;
            }
        }
        mExperienceStr = mExperienceStr.substring(0, mExperienceStr.length() - "</$>".length());
        Log.i("txxx", "isExperienceOver: ====mExperienceStr========>" + mExperienceStr.toString());
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open popup from the adapter is closed first. Back leaves the activity only when no
        // popup is showing.
        if (mAdapter.isShowing()) {
            mAdapter.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onInitBottom(FrameLayout view, View contentView, boolean isAddBottom) {
        // Passes true whatever isAddBottom holds, then stretches the bottom container to match its
        // parent in both directions.
        super.onInitBottom(view, contentView, true);
        RelativeLayout.LayoutParams layoutparams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutparams);
    }

    @Override
    protected View onCreateBottomView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // Inflates the popup layout and keeps it in mPublish for bindAdapter. Its item click
        // listener is empty.
        View view = layoutInflater.inflate(R.layout.item_common_popup_publish, viewGroup, false);
        mPublish = new PublishView(view);
        mPublish.setOnItemClickListener(new PublishView.OnItemClickListener() {
            @Override
            public void onItemClick(int type, String title, int position) {

            }
        });
        return view;
    }

    private void initRefresh() {
        // Each refresh, including the automatic first one, starts the brand request and the
        // attachment request without waiting for either. Both report to the same refresh layout.
        getRefreshManager().setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int index) {
                refreshBrand();
                refreshAttachment();
            }
        }).getRefreshLayout().autoRefresh();
    }

    /**
     * Gates the one-time creation of the model grid in getBrandTypeData.
     */
    private boolean isCreateAdapter = true;

    /**
     * Fetches the models for the chosen brand and opens the model grid for position, which is a
     * model row id rather than an adapter index. Only the first successful response in this
     * activity creates a grid. Later responses, for any row or brand, only call showGrid with the
     * new model list.
     */
    private void getBrandTypeData(String brand, final int position) {
        OkUtils.toObj(BrandTypeDataInfo.class)
                .get("https://api.example/app//baseInfor/findType")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("brand", brand)
                .execute(new Callback<NetData<BrandTypeDataInfo>>() {
                    @Override
                    public void onSucceed(NetData<BrandTypeDataInfo> data) {
                        getRefreshManager().refreshSucceed();
                        BrandTypeDataInfo brandTypeDataInfo = data.getData();
                        if (isCreateAdapter) {
                            isCreateAdapter = false;
                            mAdapter.createGridAdapter(position, brandTypeDataInfo.getModel());
                        }
                        mAdapter.showGrid("请选择设备型号", position, brandTypeDataInfo.getModel());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Loads the attachment names and wraps each one in its own Attachment for the adapter. Success
     * does not call refreshSucceed here; refreshBrand's success ends a normal refresh.
     */
    private void refreshAttachment() {
        OkUtils.toObj(Attachment.class).get("https://api.example/app//enclosure/encl")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<Attachment>>() {
                    @Override
                    public void onSucceed(NetData<Attachment> data) {
                        Attachment attachment = data.getData();
                        List<Attachment> attachments = new ArrayList<>();
                        for (String str : attachment.getEnclName()) {
                            attachments.add(new Attachment(str));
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
     * Stores the brand data and builds a choice grid for every skill row now in mSkills. It picks
     * the type, brand or model list by position within the group (i % 3), so the order of mSkills
     * must match the row roles. It also builds the sex list (3), education grid (5) and job-status
     * list (12) that mClickListener opens.
     */
    private void refreshBrand() {
        OkUtils.toObj(BrandBean.class).get("https://api.example/app//baseInfor/brand")
                .extra(getRefreshManager().getRefreshLayout())
                .execute(new Callback<NetData<BrandBean>>() {
                    @Override
                    public void onSucceed(NetData<BrandBean> data) {
                        getRefreshManager().refreshSucceed();
                        mBean = data.getData();
                        int count = mSkills.size();
                        for (int i = 0; i < count; i++) {
                            int index = i % 3;
                            if (index == 0) {
                                mAdapter.createGridAdapter(mSkills.get(i), DataUtils.toStrList(mBean.getType()));
                            } else if (index == 1) {
                                mAdapter.createGridAdapter(mSkills.get(i), DataUtils.toStrList(mBean.getBrand()));
                            } else {
                                mAdapter.createGridAdapter(mSkills.get(i), DataUtils.toStrList(mBean.getModel()));
                            }
                        }
                        mAdapter.createAdapter(3, DataUtils.getSexSimpleList());
                        mAdapter.createGridAdapter(5, DataUtils.getEducationSimpleList());
                        mAdapter.createAdapter(12, DataUtils.getJobStatusList());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }

    /**
     * Reads the current text of the row carrying this id. Callers must pass an id that belongs to
     * a PublishLine row.
     */
    public String getItemText(int id) {
        return ((PublishLine) mAdapter.getItemById(id).getData()).getText();
    }

    /**
     * Checks the fixed fields in form order and shows a toast for the first problem only. The
     * skill and project checks run last, and only when every fixed field passes, because they also
     * build mSkillStr and mExperienceStr for submit.
     */
    private boolean checkInput() {
        String title = getItemText(0);
        String cn = getItemText(2);
        String sex = getItemText(3);
        String age = getItemText(4);
        String education = getItemText(5);
        String major = getItemText(6);
        String jobYears = getItemText(7);
        String address = getItemText(8);
        String phone = getItemText(9);
        String jobIntention = getItemText(10);
        String lowestSalary = getItemText(11);
        String jobStatus = getItemText(12);
        if (Text.isEmpty(title)) {
            App.toast("标题不能为空");
            return false;
        }
        if (Text.isEmpty(cn)) {
            App.toast("姓名不能为空");
            return false;
        }
        if(Text.isEmpty(sex)){
            App.toast("性别不能为空");
            return false;
        }
        if (Text.isEmpty(age)) {
            App.toast("年龄不能为空");
            return false;
        }
        if(Text.isEmpty(education)){
            App.toast("学历不能为空");
            return false;
        }
        if(Text.isEmpty(major)){
            App.toast("专业不能为空");
            return false;
        }
        if (Text.isEmpty(jobYears)) {
            App.toast("工作经验不能为空");
            return false;
        }
        if(Text.isEmpty(address)){
            App.toast("所在地址不能为空");
            return false;
        }
        if (Text.isEmpty(phone)) {
            App.toast("手机号码不能为空");
            return false;
        }
        //手机号码格式验证
        if (!Text.isPhoneSimple(phone)) {
            App.toast("无效手机号");
            return false;
        }
        if(Text.isEmpty(jobIntention)){
            App.toast("求职意向不能为空");
            return false;
        }
        if (Text.isEmpty(lowestSalary)) {
            App.toast("最低薪资不能为空");
            return false;
        }
        if(Text.isEmpty(jobStatus)){
            App.toast("求职状态不能为空");
            return false;
        }
        if (!isKillsOver()) {
            App.toast("请完善技能信息");
            return false;
        }
        if (!isExperienceOver()) {
            App.toast("请完善项目经验");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(PublishSubmitEvent event) {
        boolean b = checkInput();
        Log.i("txxx", "submit: ======>" + b);
        if (b) {
            String title = getItemText(0);
            String cn = getItemText(2);
            String sex = getItemText(3);
            String age = getItemText(4);
            String education = getItemText(5);
            String major = getItemText(6);
            String jobYears = getItemText(7);
            String address = getItemText(8);
            String phone = getItemText(9);
            String jobIntention = getItemText(10);
            String lowestSalary = getItemText(11);
            String jobStatus = getItemText(12);

            Log.i("txxx", "mSkillStr: ======>" + mSkillStr);

            // The id is empty for a new form and mJob's id when editing. years is sent as an int
            // while the other fields go as strings. state is 1 only when the status text contains
            // 找到, matching initEdit's mapping.
            OkUtils.toObj().post("https://api.example/app//resume/resume")
                    .loading(this)
                    .params("id", mJob == null ? "" : mJob.getId() + "")
                    .params("title", title)
                    .params("name", cn)
                    .params("tel", phone)
                    .params("age", age)

                    .params("sex", sex)
                    .params("education", education)
                    .params("major", major)
                    .params("address", address)

                    .params("years",Integer.valueOf(jobYears).intValue())
                    .params("salary", lowestSalary)
                    .params("industry", "")
                    .params("position", jobIntention)

                    .params("skill", mSkillStr)
                    .params("state", jobStatus.contains("找到")?1:0)
                    .params("experience", mExperienceStr)
                    .execute(new Callback<NetData<Object>>() {
                        @Override
                        public void onSucceed(NetData<Object> data) {
                            App.toast("发布成功，后台审核中");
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
     * Opens the chooser for a tapped row: ids 3, 5, 8 and 12 open the sex, education, city and
     * job-status pickers. After that, any id of 200 or more is handled by its offset from
     * BASE_SKILL_START_ID taken mod 3.
     */
    BaseQuickAdapter.OnItemChildClickListener mClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MultiItem item = (MultiItem) adapter.getItem(position);
            if (item == null) return;
            switch (item.getId()) {
                case 3: {
                    mAdapter.show("请选择性别", 3);
                }
                break;
                case 5: {
                    mAdapter.showGrid("请选择学历", 5);
                }
                break;
                case 8: {
                    mAdapter.showCity("请选择所在地点", 8);
                }
                break;
                case 12: {
                    mAdapter.show("请选择求职状态", 12);
                }
                break;
            }

            if (item.getId() >= BASE_SKILL_START_ID) {
                int id = item.getId();
                id -= BASE_SKILL_START_ID;
                switch (id % 3) {
                    case 0: {
                        mAdapter.showGrid("请选择设备类型", item.getId());
                    }
                    break;
                    // A new brand choice clears the model row just below it (id + 1), because the
                    // models depend on the brand.
                    case 1: {
                        ((PublishLine) mAdapter.getItemById(item.getId() + 1).getData()).setText("");
                        mAdapter.notifyDataSetChanged();
                        mAdapter.showGrid("请选择设备品牌", item.getId());
                    }
                    break;
                    case 2: {
                        // The model grid needs the brand text from the row above (id - 1). Tapping
                        // 205 reads 204, and if that is empty the user is asked to pick a brand
                        // and nothing is requested.
                        String brand = getItemText(item.getId() - 1);
                        if (TextUtils.isEmpty(brand)) {
                            ToastUtils.showLongToast(getApplicationContext(), "请先选择设备品牌");
                            return;
                        }
                        getBrandTypeData(brand, item.getId());
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        String item = mAdapter.getChoiceAttachmentName(Integer.parseInt(v.getTag().toString()));
        if (TextUtils.isEmpty(item) || item.contains("选择附件")) {
            ToastUtils.showLongToast(getApplicationContext(), "请先选择附件");
            return;
        }
        refreshAppendixType(item);
    }

    /**
     * Loads the types for the named attachment, wraps each string in a StringBean and gives the
     * list to the adapter. A failure is reported to the refresh layout, as the other requests do.
     */
    private void refreshAppendixType(String name) {
        OkUtils.toObj(EnclosureFindType.class).get("https://api.example/app//enclosure/findType")
                .params("enclName", name)
                .execute(new Callback<NetData<EnclosureFindType>>() {
                    @Override
                    public void onSucceed(NetData<EnclosureFindType> data) {
                        EnclosureFindType enclosureFindType = data.getData();
                        List<StringBean> attachments = new ArrayList<>();
                        for (String str : enclosureFindType.getType()) {
                            attachments.add(new StringBean(str));
                        }
                        mAdapter.setAppendixType(attachments);
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                    }
                });
    }
}
