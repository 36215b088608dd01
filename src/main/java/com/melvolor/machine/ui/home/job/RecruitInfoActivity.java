/*
 * Shows one job posting passed in the "actionEntity" extra, then reloads that posting from the
 * server by its id and redraws it. onInit first fills the screen from the passed copy, so the page
 * is not blank while the request runs. On success the server copy replaces mRecruit and
 * showRecruit runs again over the same views. The bottom button reads mRecruit at click time, so
 * after a successful reload it dials the number from the refreshed publisher account.
 */
package com.melvolor.machine.ui.home.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.data.model.job.Recruit;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.widget.CircleImageView;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * 招聘详情
 */
public class RecruitInfoActivity extends BaseActivity {

    /**
     * These view fields are assigned by the constructor of RecruitInfoActivity_ViewBinding and
     * cleared by its unbind, so they can only be used between the two.
     */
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

    /**
     * Starts as the copy from the intent and is replaced by the server copy on a successful
     * reload; both showRecruit and the dial button read it.
     */
    private Recruit mRecruit;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_home_job_info);

        getToolbarManager().setTitle("招聘详情");

        mRecruit = (Recruit) getIntent().getSerializableExtra("actionEntity");
        // Without a posting there is nothing to show and no id to fetch, so the screen closes
        // before either call dereferences it.
        if (mRecruit == null) {
            finish();
            return;
        }
        showRecruit();
        getRecruitInfo();
    }

    /**
     * Every text view begins with setText before any append, so a second call overwrites the
     * earlier text instead of adding to it.
     */
    private void showRecruit() {
        mInfoTitle.setText(mRecruit.getTitle());
        // If Utils.toMoneyStr renders the minimum and maximum salaries as "3000" and "5000", this
        // shows "3000-5000元/月".
        mInfoPrice.setText(Text.format("%s-%s元/月", Utils.toMoneyStr(mRecruit.getMinsalary()), Utils.toMoneyStr(mRecruit.getMaxsalary())));

        mInfoText1.setText(Text.format("地点：%s\n", mRecruit.getAddress()));
        mInfoText1.append(Text.format("工作经验：%s年\n", mRecruit.getExperience()));
        mInfoText1.append(Text.format("发布时间：%s", mRecruit.getReleaseTime()));
        mInfoText2.setText(Text.format("年龄：%s\n", mRecruit.getAge()));
        mInfoText2.append(Text.format("学历：%s", mRecruit.getEducation()));
        mInfoText3.setText(Text.format("性别：%s", mRecruit.getSex()));
        mInfoText4.setText(Text.format("设备类型：%s\n", mRecruit.getBaseType()));
        mInfoText4.append(Text.format("设备型号：%s", mRecruit.getModel()));
        // Only a susp value of 1 shows the paused state; 0 or any other value shows it as
        // recruiting.
        mInfoText5.setText(mRecruit.getSusp() == 1 ? "招聘状态：暂停招聘" : "招聘状态：正在招聘");

        Account account = mRecruit.getAccount();
        // When there is no account, the name, phone and avatar keep whatever they showed before.
        if (account != null) {
            mInfoName.setText(account.getName());
            mInfoPhone.setText(account.getTel());
            // The stored image path is relative and is appended to the server base; with an empty
            // path the avatar is left as it is.
            if (!TextUtils.isEmpty(account.getImgPath())) {
                Glide.with(this)
                        .load("http://www.machine-app.example/api/" + account.getImgPath())
                        .apply(ImageUtils.getDefault(R.drawable.ic_default_head_big))
                        .into(mInfoHead);
            }
        }
    }

    /**
     * The passed post may come without its publisher; the detail brings the account to call.
     */
    private void getRecruitInfo() {
        // The request is tagged with this activity and bound to the refresh layout, and it sends
        // only the id of the current posting.
        OkUtils.toObj(Recruit.class)
                .get("http://www.machine-app.example/api//recruitment/get")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("id", mRecruit.getId())
                .execute(new Callback<NetData<Recruit>>() {
                    @Override
                    public void onSucceed(NetData<Recruit> data) {
                        getRefreshManager().refreshSucceed();
                        mRecruit = data.getData();
                        showRecruit();
                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed();
                        App.toast(msg);
                    }
                });
    }

    @Override
    protected android.view.View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        final TextView button = (TextView) inflater.inflate(R.layout.item_common_submit, parent, false);
        button.setText("联系他");
        button.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (mRecruit.getAccount() == null) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mRecruit.getAccount().getTel()));
                getActivity().startActivity(intent);
            }
        });
        return button;
    }
}
