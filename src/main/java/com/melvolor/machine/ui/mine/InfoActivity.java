/*
 * Shows the signed-in account as a list of lines and lets the user change the avatar, real name,
 * ID number and address. Starting values come from the account cached under CACHE_ACCOUNT. Each
 * edit goes into mSaveUser, redraws its line and shows the toolbar's save text. Saving posts only
 * the fields filled in mSaveUser, while a new avatar is uploaded as soon as the picker returns.
 * Both requests post an AccountEvent on success, which MineFragment receives so it can reload and
 * re-cache the account.
 */
package com.melvolor.machine.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AccountEvent;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.ui.user.PhoneActivity;
import com.melvolor.machine.util.SharedUtils;
import com.melvolor.machine.view.EditDialog;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.HeadLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */
public class InfoActivity extends BaseLineActivity {
    /**
     * Holds only the values edited on this screen. It starts as an empty Account, so any field the
     * user never touched stays empty and updateUser skips it.
     */
    private Account mSaveUser;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("个人信息").setText1("保存").setText1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateUser();
            }
        });
        mSaveUser = new Account();
        // This is the account that MineFragment caches after a successful load, and every line
        // below takes its starting hint from it.
        Account account = (Account) SharedUtils.newInstance().getSerializable("CACHE_ACCOUNT");
        // Template row: each row below copies its divider margins and name and hint colors through
        // clone().
        CommonLine common = Line.common("").setDividerMargin(16, 16).setNameColor(ResUtils.getColor(R.color.text)).setHintColor(ResUtils.getColor(R.color.hint));
        // Head line with id 0. Taps on its image are sent to onItemClick, the same as a row tap,
        // which opens the picker.
        addLine(Line.head("头像").setId(0).setHeight(60).setMarginTop(8).setDividerMargin(16, 16).setHeadImg(account.getImgPath()).setHeadDefImg(R.drawable.ic_default_head_big).setHeadClickListener(new HeadLine.OnHeadClickListener() {
            @Override
            public void onHeadClick(ImageView imgHead, HeadLine line) {
                onItemClick(line);
            }
        }).setHintImgVisible(true));
        // The account name is shown with clicks disabled, and onItemClick has no case for id 1.
        addLine(common.clone().setId(1).setName("账户名").setHint(account.getName()).setHintImgVisible(false).setClickEnable(false));
        addLine(common.clone().setId(2).setName("真实姓名").setHint(account.getRealName()).setHintImgVisible(false));
        addLine(common.clone().setId(3).setName("身份证号码").setHint(account.getiDNum()).setHintImgVisible(false));
        // Phone and address keep the template's hint image. Phone changes are made in
        // PhoneActivity, not collected into mSaveUser.
        addLine(common.clone().setId(4).setName("手机号码").setHint(account.getTel()));
        addLine(common.clone().setId(5).setName("地址").setHint(account.getAddress()));
        // Records whether the merchant line (id 6) was added, so the next optional line knows its
        // top margin.
        boolean flag = false;
        // Ids 6, 7 and 8 are added only when getMember, getLogistic or getMaintainer equals 2, and
        // onItemClick's default case opens SellerInfoActivity for them.
        if (account.getMember() == 2) {
            flag = true;
            addLine(((CommonLine) common.clone().setId(6).setName("商家资料").setMarginTop(8)).setClickEnable(true));
        }
        if (account.getLogistic() == 2) {
            // The top margin is 8 unless the merchant line was added, in which case this row sits
            // directly under it with margin 0.
            addLine(((CommonLine) common.clone().setId(7).setName("物流商资料").setMarginTop(flag ? 0 : 8)).setClickEnable(true));
        }
        if (account.getMaintainer() == 2) {
            addLine(((CommonLine) common.clone().setId(8).setName("维修商资料").setMarginTop(flag ? 0 : 8)).setClickEnable(true));
        }
        getRefreshManager().setPureScrollMode(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a successful result from the picker started in onItemClick case 0.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectedList = PictureSelector.obtainMultipleResult(data);
            HeadLine headLine = (HeadLine) getLineById(0);
            // The picker uses single selection, so the first entry is the chosen image. The line
            // shows the local path before the upload finishes, so it keeps that image even if
            // uploadHead fails.
            headLine.setHeadImg(selectedList.get(0).getPath());
            updateLine(headLine);
            uploadHead(new File(selectedList.get(0).getPath()));
        }
    }

    @Override
    public void onItemClick(Line line) {
        switch (line.getId()) {
            case 0:
                // Opens the gallery for one still image, with the camera allowed, GIFs off and a
                // 1:1 crop ratio. The result returns through CHOOSE_REQUEST to onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isGif(false)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case 2:
                new EditDialog(this, "真实姓名", ((CommonLine) line).getHint(), "请输入真实姓名", new EditDialog.EditListener() {
                    @Override
                    public void onSubmit(String input) {
                        // Keeps the edit for updateUser, shows it as the row hint and reveals the
                        // save text. Nothing is sent until save is pressed.
                        mSaveUser.setRealName(String.valueOf(input));
                        ((CommonLine) line).setHint(input);
                        updateLine(line);
                        getToolbarManager().setText1Visible(true);
                    }
                }).show();

                break;
            case 3:
                new EditDialog(this, "身份证号", ((CommonLine) line).getHint(), "请输入身份证号", new EditDialog.EditListener() {
                    @Override
                    public void onSubmit(String input) {
                        // Same flow as the real-name case, feeding iDNum into the next save.
                        mSaveUser.setiDNum(String.valueOf(input));
                        ((CommonLine) line).setHint(input);
                        updateLine(line);
                        getToolbarManager().setText1Visible(true);
                    }
                }).show();
                break;
            case 4:
                // Starts PhoneActivity with actionFlag 0, and this screen sends nothing for the
                // phone itself.
                Action.with(this).putExtra("actionFlag", 0).start(PhoneActivity.class);
                break;
            case 5:
                JDCityPicker cityPicker = new JDCityPicker();
                cityPicker.init(this);
                cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // Names are joined with no separator: province A, city B and district C
                        // give "ABC". The row is looked up by id 5 instead of using the tapped
                        // line.
                        mSaveUser.setAddress(province.getName() + city.getName() + district.getName());
                        CommonLine mLine = (CommonLine) getLineById(5);
                        mLine.setHint(mSaveUser.getAddress());
                        updateLine(mLine);
                        getToolbarManager().setText1Visible(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                cityPicker.showCityPicker();
                break;
            default:
                // Maps line ids 6, 7 and 8 to actionFlag 0, 1 and 2 for SellerInfoActivity.
                Action.with(getActivity()).putExtra("actionFlag", line.getId() - 6).start(SellerInfoActivity.class);
                break;
        }
    }

    private void uploadHead(File f) {
        // Sends the image as multipart field mfile. On success the AccountEvent makes MineFragment
        // reload the account, so the cached copy picks up the new avatar.
        OkUtils.toObj().post("http://app.example/service//account/saveImg")
                .params("mfile", f)
                .loading(this)
                .execute(new com.ixvinia.okgo.Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> obj) {
                        App.toast("头像上传成功");
                        EventBus.getDefault().post(new AccountEvent());
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

    private void updateUser() {
        Map<String, String> params = new HashMap<>(10);
        // Only non-empty fields are sent. For example, editing only the real name posts just
        // realName. With no edits at all, the map is empty and the post is still made.
        if (!Text.isEmpty(mSaveUser.getiDNum())) {
            params.put("iDNum", mSaveUser.getiDNum());
        }
        if (!Text.isEmpty(mSaveUser.getRealName())) {
            params.put("realName", mSaveUser.getRealName());
        }
        if (!Text.isEmpty(mSaveUser.getAddress())) {
            params.put("address", mSaveUser.getAddress());
        }
        OkUtils.toObj().post("http://app.example/service//account/updateSelf")
                .params(params, true)
                .loading(this)
                .execute(new com.ixvinia.okgo.Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> obj) {
                        App.toast("保存成功");
                        // Lets MineFragment refresh its header and re-cache the account.
                        EventBus.getDefault().post(new AccountEvent());
                        // Hides the save text again until the next edit.
                        getToolbarManager().setText1Visible(false);
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }
}
