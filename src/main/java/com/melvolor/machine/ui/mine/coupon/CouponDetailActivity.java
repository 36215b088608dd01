/*
 * Shows the full details of one coupon. It takes the Coupon passed by the list screen, fetches a
 * fresh copy by id, and fills the bound views from that copy. getData replaces the coupon field on
 * success and closes the screen on failure, so initData only runs with server data.
 */
package com.melvolor.machine.ui.mine.coupon;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melvolor.machine.R;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class CouponDetailActivity extends BaseActivity {
    /**
     * Holds the passed coupon until the server reply replaces it; it must be non-null when getData
     * reads its id.
     */
    Coupon coupon;

    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.text_intro)
    TextView text_intro;
    @BindView(R.id.img_erweima)
    ImageView img_erweima;
    @BindView(R.id.text_no)
    TextView text_no;
    @BindView(R.id.text_statue)
    TextView text_statue;
    @BindView(R.id.text_requirement)
    TextView text_requirement;
    @BindView(R.id.text_time)
    TextView text_time;
    @BindView(R.id.text_des)
    TextView text_des;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_mine_coupon_detail);
        getToolbarManager().setTitle("使用规则").setDividerVisible(true);

        coupon = (Coupon) getIntent().getSerializableExtra("actionEntity");
        getData();
    }

    private void getData(){
        OkUtils.toObj(Coupon.class).get("http://www.coupon-server.example/zhjibao//coupon/getInfo")
                .params("id",coupon.getId())
                .execute(new com.ixvinia.okgo.Callback<NetData<Coupon>>() {
                    @Override
                    public void onSucceed(NetData<Coupon> bean) {
                        // The server's copy is swapped in before initData, so the views show
                        // current data rather than what the list passed.
                        coupon = bean.getData();
                        initData();
                    }

                    @Override
                    public void onFailed(String message) {
                        // Any request failure closes the screen instead of showing partial data.
                        finish();
                    }
                });
    }

    private void initData(){
        text_title.setText(coupon.getTitle());
        text_intro.setText("可抵消：￥" + coupon.getMoney());
        text_no.setText("优惠编码：" + coupon.getCouponNum());

        //状态
        String statusStr = "";
        switch (coupon.getStatus()){
            case 1:
                statusStr = "正常";
                break;
            case 2:
                statusStr = "已核销";
                break;
            case 3:
                statusStr = "已失效";
                break;
        }
        // Unlike the list, every frozen value other than 1 adds the frozen marker and strikes the
        // status word.
        if (coupon.getFrozen() == 1) {
            text_statue.setText("使用状态：" + statusStr);
        }else {
            SpannableString validPeriod = new SpannableString("使用状态：" + statusStr + " 冻结");
            StrikethroughSpan strikethroughSpan1 = new StrikethroughSpan();
            // Offset 5 is the prefix '使用状态：' with its full-width colon, one shorter than the list
            // screen's prefix; for status 3 the span is 5 to 8.
            validPeriod.setSpan(strikethroughSpan1, 5, 5 + statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);;
            text_statue.setText(validPeriod);
        }

        text_requirement.setText("使用条件：" + coupon.getIntro());
        text_time.setText("可用时间：" + coupon.getBeginTime()+"至"+ coupon.getEndTime());
        // The use rules arrive as HTML and are shown as styled text.
        text_des.setText(Html.fromHtml(coupon.getUseIntro()));
        // The image path from getCouponNumImg is appended to the server's base address.
        ImageUtils.setImage(img_erweima, "http://www.coupon-server.example/" + coupon.getCouponNumImg());
    }
}
