/*
 * Shows one resume passed in as a Job under "actionEntity", and closes at once if none is there.
 * The text fields are filled straight from that Job. A separate request by the Job's id runs in
 * the background and only supplies the avatar image. Skills are split across two columns and
 * experiences are listed one per line, and each section is revealed only when its list is
 * non-empty. The bottom button opens the dialer with the Job's phone number.
 */
package com.melvolor.machine.ui.home.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.JobWantedResumeDetailsataInfo;
import com.melvolor.machine.data.model.job.Job;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.widget.CircleImageView;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.List;

/**
 * 求职详情
 */
public class JobInfoActivity extends BaseActivity {

    @BindView(R.id.info_head)
    CircleImageView mInfoHead;

    @BindView(R.id.info_name)
    TextView mInfoName;

    @BindView(R.id.info_phone)
    TextView mInfoPhone;

    @BindView(R.id.info_title)
    TextView mInfoTitle;

    @BindView(R.id.info_price)
    TextView mInfoPrice;

    @BindView(R.id.info_text1)
    TextView mInfoText1;

    @BindView(R.id.info_text2)
    TextView mInfoText2;

    @BindView(R.id.info_text3)
    TextView mInfoText3;

    @BindView(R.id.info_text4)
    TextView mInfoText4;

    @BindView(R.id.info_text5)
    TextView mInfoText5;

    @BindView(R.id.info_text6)
    TextView mInfoText6;

    @BindView(R.id.info_text7)
    TextView mInfoText7;

    @BindView(R.id.info_text8)
    TextView mInfoText8;

    @BindView(R.id.info_skill)
    TextView mInfoSkill;

    @BindView(R.id.info_experience)
    TextView mInfoExperience;

    /**
     * Set once in onInit and read later by the avatar request, for the id, and by the dial button,
     * for the phone number.
     */
    private Job mJob;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_home_job_info);

        getToolbarManager().setTitle("求职详情");

        mJob = (Job) getIntent().getSerializableExtra("actionEntity");
        // Returning here keeps the rest of onInit from running without an entity.
        if (mJob == null) {
            finish();
            return;
        }

        // Started before the texts are set. Its callback runs later and only touches mInfoHead.
        getResumeDetailsInfo();

        Job.ManipulatorBean manipulatorBean = mJob.getManipulator();

        mInfoName.setText(manipulatorBean.getName());
        mInfoPhone.setText(mJob.getTel());
        mInfoTitle.setText(mJob.getTitle());
        mInfoPrice.setText(mJob.getSalary() + "元/月");

        // Each summary view gets its first line with setText, which clears the layout text, and
        // its later lines with append.
        mInfoText1.setText(Text.format("姓名：%s\n", manipulatorBean.getName()));
        mInfoText1.append(Text.format("地点：%s\n", manipulatorBean.getAddress()));
        mInfoText1.append(Text.format("工作经验：%s年", mJob.getYears()));

        mInfoText2.setText(Text.format("年龄：%d\n", manipulatorBean.getAge()));
        mInfoText2.append(Text.format("学历：%s", manipulatorBean.getEducation()));

        mInfoText3.setText(Text.format("性别：%s\n", manipulatorBean.getSex()));
        mInfoText3.append(Text.format("专业：%s", manipulatorBean.getMajor()));

        mInfoText4.setText(Text.format("职位意向：%s\n", mJob.getPosition()));
        // Uses the same state rule as the list rows: 0 means still looking, and anything else
        // means found.
        mInfoText4.append(Text.format("求职状态：%s", mJob.getState()==0?"正在找工作":"已经找到工作"));

        mInfoText5.setText(Text.format("期望薪资：%s", mJob.getSalary()));

        // The skills section keeps its layout-defined visibility unless the list has at least one
        // entry.
        if (mJob.getSkills() != null && mJob.getSkills().size() > 0) {
            mInfoSkill.setVisibility(View.VISIBLE);
            Log.e("数据", "6666");
            ((ViewGroup)mInfoText6.getParent()).setVisibility(android.view.View.VISIBLE);
            List<Job.SkillBean> beanList = mJob.getSkills();
            // Skills alternate between the two columns
            TextView[] textViews = new TextView[] {
                    mInfoText6, mInfoText7
            };
            // Even indexes go to the left column and odd indexes to the right. A newline follows
            // an item only when i < size - 2, which means another item will come in the same
            // column. With four skills s0..s3, the left column shows "s0\ns2" and the right
            // "s1\ns3"; with three, they show "s0\ns2" and "s1".
            for(int i = 0; i < beanList.size(); i++) {
                // The first item of each column uses setText to replace the layout text, and later
                // items append. With a single skill, mInfoText7 is never written and keeps its
                // layout text.
                if(i == 0) {
                    textViews[0].setText(beanList.get(0).getSkill());
                } else if(i == 1) {
                    textViews[1].setText(beanList.get(1).getSkill());
                } else {
                    if(i % 2 == 0) {
                        textViews[0].append(beanList.get(i).getSkill());
                    } else {
                        textViews[1].append(beanList.get(i).getSkill());
                    }
                }
                if (i < beanList.size()-2) {
                    textViews[i % 2].append("\n");
                }
            }
        }

        // Uses the same pattern with one column: entries are joined by newlines with none after
        // the last, so e0, e1, e2 become "e0\ne1\ne2".
        if (mJob.getExperiences() != null && mJob.getExperiences().size() > 0) {
            mInfoExperience.setVisibility(View.VISIBLE);
            mInfoText8.setVisibility(View.VISIBLE);

            List<Job.ExperienceBean> bandList = mJob.getExperiences();
            TextView[] textViews = new TextView[] {
                    mInfoText8
            };
            for(int i = 0; i < bandList.size(); i++) {
                if(i == 0) {
                    textViews[0].setText(bandList.get(0).getExperience());
                } else {
                    textViews[0].append(bandList.get(i).getExperience());
                }
                if (i != bandList.size() - 1) {
                    textViews[0].append("\n");
                }
            }
        }
    }


    /**
     * Fetches the resume by id to get the avatar path. It uses only the first element of the list,
     * if there is one.
     */
    private void getResumeDetailsInfo(){
        // The response is parsed as a list even though one id is sent. The refresh layout passed
        // as extra is ended by refreshSucceed or refreshFailed.
        OkUtils.toList(JobWantedResumeDetailsataInfo.class)
                .get("http://www.machine-app.example/api//resume/get")
                .extra(getRefreshManager().getRefreshLayout())
                .params("id",mJob.getId())
                .execute(new Callback<NetData<List<JobWantedResumeDetailsataInfo>>>() {
                    @Override
                    public void onSucceed(NetData<List<JobWantedResumeDetailsataInfo>> data) {
                        getRefreshManager().refreshSucceed();
                        List<JobWantedResumeDetailsataInfo> list = data.getData();
                        // With no entries there is no avatar to load, and the head keeps its
                        // current image.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        // Manipulator, account, image and path are checked in turn, and any null
                        // value or empty path leaves the head image unchanged.
                        JobWantedResumeDetailsataInfo.ManipulatorBean manipulatorBean = list.get(0).getManipulator();
                        if(manipulatorBean != null){
                            JobWantedResumeDetailsataInfo.ManipulatorBean.AccountBean accountBean = manipulatorBean.getAccount();
                            if(accountBean != null){
                                JobWantedResumeDetailsataInfo.ManipulatorBean.AccountBean.ImgBean imgBean = accountBean.getImg();
                                if(imgBean != null){
                                    String img = imgBean.getImgpath();
                                    if(!TextUtils.isEmpty(img)){
                                        Glide.with(JobInfoActivity.this)
                                                .load("http://www.machine-app.example/api/" + img)
                                                .apply(ImageUtils.getDefault(R.drawable.ic_default_head_big))
                                                .into(mInfoHead);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                    }
                });

    }

    @Override
    protected android.view.View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Inflated without attaching to the parent, and the returned button becomes this screen's
        // bottom view.
        final TextView button = (TextView) inflater.inflate(R.layout.item_common_submit, parent, false);
        button.setText("联系他");
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mJob.getTel()));
                getActivity().startActivity(intent);
            }
        });
        return button;
    }
}
