/*
 * Shows the user's coupons in a pull-to-refresh list and opens a detail screen when a row is
 * tapped. onInit sets up the header, click handler and refresh manager, and autoRefresh then
 * requests a page from the server. onSucceed writes the wrapper's total into the header and hands
 * the wrapper's list to the refresh manager to fill the adapter. convert then styles each row from
 * the coupon's frozen and status codes, greying out anything not usable. The header TextView field
 * is shared between onInit and the response callback.
 */
package com.melvolor.machine.ui.mine.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.R;
import com.ixvinia.android.adpter.ItemDecoration;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseRefreshActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.android.util.Action;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.io.Serializable;
import java.util.List;

public class CouponActivity extends BaseRefreshActivity<Coupon> {

    /**
     * Header that shows the total count; kept as a field so the network callback can rewrite it
     * after each refresh.
     */
    TextView textView;

    @Override
    public BaseQuickAdapter<Coupon, ? extends ViewHolder> bindAdapter() {
        // convert runs for every bound row, so both branches below set all backgrounds and
        // colours; otherwise a reused row would keep the previous coupon's look.
        return new BaseQuickAdapter<Coupon, ViewHolder>(R.layout.item_coupon) {
            @Override
            protected void convert(ViewHolder holder, Coupon item) {
                ImageView img_top = holder.getView(R.id.img_top);
                RelativeLayout layout1 = holder.getView(R.id.layout1);
                RelativeLayout layout_center = holder.getView(R.id.layout_center);
                TextView text_cate = holder.getView(R.id.text_cate);
                TextView text_money = holder.getView(R.id.text_money);
                TextView text_type = holder.getView(R.id.text_type);
                TextView text_time = holder.getView(R.id.text_time);

                // Only frozen 1 together with status 1 gets the orange, usable look; any other
                // pair, such as frozen 2 or status 2 or 3, falls to the gray style.
                if (item.getFrozen() == 1 && item.getStatus() ==  1){
                    layout1.setBackgroundResource(R.drawable.back_coupon);
                    layout_center.setBackgroundResource(R.drawable.back_coupon_center);
                    img_top.setBackgroundResource(R.drawable.back_coupon_orange_line);

                    text_cate.setTextColor(getResources().getColor(R.color.coupon_cate));
                    text_money.setTextColor(getResources().getColor(R.color.coupon_cate));
                    text_type.setTextColor(getResources().getColor(R.color.coupon_cate));
                    text_time.setTextColor(getResources().getColor(R.color.coupon_cate));
                }else {
                    layout1.setBackgroundResource(R.drawable.back_coupon_gray);
                    layout_center.setBackgroundResource(R.drawable.back_coupon_center_gray);
                    img_top.setBackgroundResource(R.drawable.back_coupon_top_gray);

                    text_cate.setTextColor(getResources().getColor(R.color.coupon_cate_gray));
                    text_money.setTextColor(getResources().getColor(R.color.coupon_cate_gray));
                    text_type.setTextColor(getResources().getColor(R.color.coupon_cate_gray));
                    text_time.setTextColor(getResources().getColor(R.color.coupon_cate_gray));
                }

                //状态
                String statusStr = "";
                // Status codes 1, 2 and 3 map to normal, redeemed and expired; any other code
                // leaves the word empty.
                switch (item.getStatus()){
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
                SpannableString validPeriod = new SpannableString("使用状态: " + statusStr+ (item.getFrozen() ==2?" 冻结":"") + " 可用时间:"+ item.getBeginTime() + "至" +item.getEndTime());
                if (item.getFrozen() ==2){
                    StrikethroughSpan strikethroughSpan1 = new StrikethroughSpan();
                    // Offset 6 is the length of the prefix '使用状态: ' (four characters, a colon and
                    // a space), so the strike covers exactly the status word: for status 2 the
                    // span is 6 to 9, and for an unknown status it is empty.
                    validPeriod.setSpan(strikethroughSpan1,6, 6 + statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);;
                }

                //金额
                SpannableString money = new SpannableString("￥" + item.getMoney());
                // The amount is struck through unless the coupon is in the usable state checked
                // above; the empty branch leaves usable amounts plain.
                if (item.getFrozen() == 1   && item.getStatus() ==  1){
                }else {
                    StrikethroughSpan strikethroughSpan2 = new StrikethroughSpan();
                    // Starting at 1 skips the currency sign, so for money 50 the text '￥50' is
                    // struck over indices 1 to 3 only.
                    money.setSpan(strikethroughSpan2, 1, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);;
                }
                // Shrinks the currency sign to half size on every row, struck or not.
                money.setSpan(new RelativeSizeSpan(0.5f),0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.text_cate,item.getTitle())
                        .setText(R.id.text_money, money)
                        .setText(R.id.text_type, item.getType())
                        .setText(R.id.text_time, item.getIntro())
                        .setText(R.id.text_valid_period, validPeriod);
            }
        };
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        getToolbarManager().setTitle("优惠券").setDividerVisible(true);

        setItemDecoration(new ItemDecoration().setColor(Color.TRANSPARENT).setDecorationSize(8).setBottomVisible(true));
        textView = (TextView) getLayoutInflater().inflate(R.layout.text_coupon_header,null, false);
        // Shows zero until the first response supplies the real total.
        textView.setText("全部优惠券(" + 0 + ")");
        mAdapter.addHeaderView(textView);

        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Passes the tapped Coupon under the key actionEntity, which CouponDetailActivity
                // reads back to get the id it fetches.
                Action.with(getActivity())
                        .putExtra("actionEntity", (Serializable)mAdapter.getItem(position))
                        .start(CouponDetailActivity.class);
            }
        });


        // Only pull-to-refresh is enabled; the rows value handed to onRefresh is sent as pageNo
        // with a fixed page size of 20, and autoRefresh starts the first load once setup ends.
        getRefreshManager()
                .setEnableLoadMore(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int rows) {
                        OkUtils.toObj(CouponWrapper.class).get("http://www.coupon-server.example/zhjibao//coupon/select")
                                .extra(getRefreshManager().getRefreshLayout())
                                .params("pageNo", rows)
                                .params("pageSize", 20)
                                .execute(new com.ixvinia.okgo.Callback<NetData<CouponWrapper>>() {
                                    @Override
                                    public void onSucceed(NetData<CouponWrapper> bean) {
                                        // The count comes from the server's total field, not from
                                        // the size of the returned list, so it can be larger than
                                        // the single page of 20 shown.
                                        textView.setText("全部优惠券(" + bean.getData().total + ")");
                                        getRefreshManager().refreshSucceed(mAdapter, bean.getData().list);
                                    }

                                    @Override
                                    public void onFailed(String message) {
                                        // On failure the header keeps its previous count.
                                        getRefreshManager().refreshFailed(message);
                                    }
                                });

                    }
                })
                .autoRefresh();
    }


    private void refreshData() {
        OkUtils.toList(Coupon.class).get("http://www.coupon-server.example/zhjibao//coupon/select")
                .extra(getRefreshManager().getRefreshLayout())
                .params("pageSize", 20)
                .execute(new com.ixvinia.okgo.Callback<NetData<List<Coupon>>>() {
                    @Override
                    public void onSucceed(NetData<List<Coupon>> bean) {
                        getRefreshManager().refreshSucceed(mAdapter, bean.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed(message);
                    }
                });
    }
}
