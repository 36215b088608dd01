/*
 * Application form for becoming a merchant, logistics provider or repair provider, with the role
 * taken from "actionFlag". Four text rows with ids 0 to 3 keep their values in the row hint,
 * filled in through an input dialog opened from onItemClick. Tapping the license image opens a
 * gallery picker; its result, request code 188, is compressed into mFile and previewed. The bottom
 * button runs submit, which reads the rows back by id, validates them and the file, then posts a
 * multipart request to an endpoint chosen by role.
 */
package com.melvolor.machine.ui.mine.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.dlg.DialogManger;
import com.melvolor.machine.ui.dlg.InputDialog;
import com.melvolor.machine.util.CompressUtils;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.LabelLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.File;
import java.util.List;

public class ApplySellerActivity extends BaseLineActivity {

    /**
     * Values of the actionFlag extra. Any value other than 0 or 1 gets the repair title.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_LOGISTICS = 1;
    public static final int TYPE_REPAIR = 2;

    /**
     * Role read once in onInit; it chooses the title, the endpoint and the parameter names.
     */
    private int mType;

    private ImageView mImage;
    private ImageView mCamera;

    /**
     * Compressed license image. It stays null until a picture is picked, and submit refuses to
     * send without it.
     */
    private File mFile;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);

        // A missing extra defaults to TYPE_COMMON.
        mType = getIntent().getIntExtra("actionFlag", 0);

        if (mType == TYPE_COMMON) {
            getToolbarManager().setTitle("申请成为商家");
        } else if (mType == TYPE_LOGISTICS) {
            getToolbarManager().setTitle("申请成为物流商");
        } else {
            getToolbarManager().setTitle("申请成为维修商");
        }

        // Style template cloned for each row, so each row holds its own hint value.
        CommonLine linearLine = Line.common("")
                .setNameColor(Color.parseColor("#555555"))
                .setHintColor(Color.parseColor("#555555"))
                .setDividerMargin(16, 16);

        addLine(((LabelLine) Line.label("").setHeight(8)).setBackground(null));

        // Ids 0 to 3 are what submit passes to getLineById, so changing them here means changing
        // submit too.
        addLine(linearLine.clone()
                .setNameImg(R.drawable.t_mingcheng)
                .setId(0)
                .setName("公司名称"));

        addLine(linearLine.clone()
                .setNameImg(R.drawable.t_xingming)
                .setId(1)
                .setName("法人姓名"));

        addLine(linearLine.clone()
                .setNameImg(R.drawable.t_dizhi2)
                .setId(2)
                .setName("公司地址"));

        addLine(linearLine.clone()
                .setNameImg(R.drawable.t_lianxi)
                .setId(3)
                .setName("联系方式"));

        View view = ResUtils.inflate(this, R.layout.activity_mine_apply_license);

        // The camera icon sits over the image placeholder and is hidden once a picture is chosen.
        mCamera = view.findViewById(R.id.apply_camera);
        mImage = view.findViewById(R.id.apply_license);

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a single image, with camera capture allowed, no GIFs and a square crop.
                // Request code 188 must match the check in onActivityResult.
                PictureSelector.create(ApplySellerActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isGif(false)
                        .cropCompressQuality(50)
                        .withAspectRatio(1, 1)
                        .forResult(188);
            }
        });

        addLine(Line.custom().setView(view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick does not return RESULT_OK, so mFile and the preview stay unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // Single-selection mode, so only the first entry is used. It is compressed to a
                // new path, which becomes mFile.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(intent);
                mFile = new File(CompressUtils.compressImage(getActivity(), list.get(0).getPath()));
                Glide.with(mImage).load(mFile).into(mImage);
                mCamera.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup bottomView) {
        View view = inflater.inflate(R.layout.item_common_submit, bottomView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onItemClick(final Line line) {
        // The row name is used as the dialog title and inside the hint and error texts. It is also
        // compared below to choose the phone keyboard.
        final String title = (String) ((CommonLine) line).getName();

        InputDialog inputDialog = DialogManger.createInput(this)
                .title(title)
                .hint(Text.format("请输入%s", title))
                .checkListener(new InputDialog.OnCheckListener() {
                    @Override
                    public boolean onCheck(String text) {
                        // Empty input shows a warning toast and returns true; any non-empty text
                        // returns false.
                        if (TextUtils.isEmpty(text)) {
                            App.toast(Text.format("%s不能为空", title));
                            return true;
                        }
                        return false;
                    }
                }).submitListener(new InputDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(String value) {
                        CommonLine line1 = (CommonLine) line;
                        // The entered value is stored as the row hint, which submit reads back;
                        // updateLine redraws that row.
                        line1.setHint(value);
                        updateLine(line1);
                    }
                });

        // Matched by the displayed name, so renaming the contact row would lose the phone
        // keyboard.
        if (title.equals("联系方式")) {
            inputDialog.inputType(InputType.TYPE_CLASS_PHONE);
        }

        inputDialog.show();
    }

    private void submit() {
        String company = ((CommonLine) getLineById(0)).getHint();
        String legal = ((CommonLine) getLineById(1)).getHint();
        String address = ((CommonLine) getLineById(2)).getHint();
        String tel = ((CommonLine) getLineById(3)).getHint();

        // Checks run in order and stop at the first failure. For example, with company and legal
        // filled but address empty, only the address message shows.
        if (TextUtils.isEmpty(company)) {
            App.toast("公司名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(legal)) {
            App.toast("法人姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(address)) {
            App.toast("公司地址不能为空");
            return;
        }

        if (TextUtils.isEmpty(tel)) {
            App.toast("联系方式不能为空");
            return;
        }

        // The format check comes after the emptiness check, so an empty number is reported as
        // missing rather than invalid.
        if (!Text.isPhoneSimple(tel)) {
            App.toast("无效联系方式");
            return;
        }

        if (mFile == null) {
            App.toast("营业执照不能为空");
            return;
        }
        // Endpoint chosen by role: the merchant default, 1 for logistics and 2 for maintainer.
        String url = "http://www.server.example/api//business/busin";
        if (mType == 1) {
            url = "http://www.server.example/api//logisticDealer/apply";
        } else if (mType == 2) {
            url = "http://www.server.example/api//maintainer/apply";
        }
        // Merchants send the company and name fields, other roles send name and legal, matching
        // the getters SellerInfoActivity reads for each role. The image goes as the "mfile" part.
        OkUtils.<Object>toObj()
                .post(url)
                .loading(this)
                .params("mfile", mFile)
                .params(mType == 0 ? "company" : "name", company)
                .params(mType == 0 ? "name" : "legal", legal)
                .params("address", address)
                .params("tel", tel)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("申请信息已上传，后台审核中");
                        // Closes the form on success. On failure the screen stays open with the
                        // entered values, so the user can submit again.
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }

}
