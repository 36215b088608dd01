/*
 * Shows the details of one rent or buy request, named by an id from the starting intent, and lets
 * the user delete it. The rent flag chooses the endpoint, bean type and labels used throughout.
 * onInit first draws empty labels, then auto-refresh fetches the record and initData redraws every
 * field from it. The delete button sends a delete request and closes the screen on success.
 */
package com.melvolor.machine.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BuyOrRent;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

/**
 * 求购
 * 求租
 * 页面
 */


public class BuyOrRentActivity extends BaseActivity {

    @BindView(R.id.br_base)
    TextView brBase;
    @BindView(R.id.rv_attachment)
    RecyclerView rvAttachment;
    @BindView(R.id.br_attachment_left)
    TextView brAttachmentLeft;
    @BindView(R.id.br_detail)
    TextView brDetail;
    @BindView(R.id.br_user)
    TextView brUser;
    @BindView(R.id.br_delete)
    TextView brDelete;
    @BindView(R.id.br_hint)
    TextView brHint;

    /**
     * Id kept as text for the request params; a missing extra gives "0".
     */
    private String id;
    /**
     * Read from the intent extra, which defaults to true; it stays false only when there is no
     * intent.
     */
    private boolean rent;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_or_rent);
        setBackground(R.color.foreground);

        Intent intent = getIntent();
        if (intent != null) {
            long id = intent.getLongExtra("rent_purchase_details_id", 0);
            this.id = String.valueOf(id);
            rent = intent.getBooleanExtra("actionToClass", true);
        }
        // The toolbar's text slot is emptied here and later shows the review status once data
        // arrives.
        getToolbarManager()
                .setTitle(rent?"求租详情":"求购详情")
                .setText1("")
                .setText1Visible(true);

        brDelete.setText(rent?"删除求租":"删除求购");

        brHint.setText(rent?"删除求租":"删除求购");

        brHint.append("后，就看不到这条记录了。");

        // Draws the labels with empty values so the screen is not blank while the first request
        // runs.
        initData(null);

        // Pull to refresh only, with no paging. autoRefresh calls onRefresh right away, so the
        // record is fetched when the screen opens and again on each pull.
        getRefreshManager()
                .setEnableLoadMore(false)
                .setPureScrollMode(false)
                .setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
                    @Override
                    public void onRefresh(RefreshManager manager, int pageNum) {
                        refreshData();
                    }
                }).autoRefresh();

        brDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    /**
     * 设置view
     * @param data
     */
    private void initData(BuyOrRent data){
        // Empty beans are used when data is null so the getters below can still be called; with
        // data, only the first element of the release or buy list is shown.
        BuyOrRent.ReleaseBean releaseBean = new BuyOrRent.ReleaseBean();
        BuyOrRent.BuyBean buyBean = new BuyOrRent.BuyBean();
        if(rent){
            if(data!=null)
            releaseBean = data.getRelease().get(0);
        }else{
            if(data!=null)
            buyBean = data.getBuy().get(0);
        }
        brBase.setText(Text.format("设备类型：%s\n",getValidationNull(rent ? releaseBean.getBaseType() : buyBean.getBaseType())));
        brBase.append("\n");
        brBase.append(Text.format("设备品牌：%s\n",getValidationNull(rent ? releaseBean.getBrand() : buyBean.getBrand())));
        brBase.append("\n");
        brBase.append(Text.format("设备型号：%s\n",getValidationNull(rent ? releaseBean.getModel() : buyBean.getModel())));
        brBase.append("\n");
        // Keeps only the first four characters of the purchase time, followed by the year suffix;
        // an empty time gives an empty value.
        brBase.append(Text.format("购买年限：%s\n",getValidationNull( rent?(TextUtils.isEmpty(releaseBean.getBuyTime())?"":releaseBean.getBuyTime().substring(0, 4)+"年"):(TextUtils.isEmpty(buyBean.getBuytime())?"":buyBean.getBuytime().substring(0,4)+"年"))));
        brBase.append("\n");
        // With data, the hours value gets an hours suffix; without data the field is empty.
        brBase.append(Text.format("使用时长：%s\n", data==null?"":(rent ? releaseBean.getUseTime() : buyBean.getUsetime()) + "小时"));
        brBase.append("\n");

        // Rent requests show the entry time. Buy requests show instead the price range, built from
        // the low and high values, and the payment method.
        if(rent)
        brBase.append(Text.format("进场时间：%s\n", data==null?"":releaseBean.getBeginTime()));
        if(!rent) brBase.append(Text.format("价格区间：%s\n", data == null ? "" : buyBean.getMini() + "万—" + buyBean.getHigh() + "万"));
        if (!rent) brBase.append("\n");
        String pay = "";
        // Payment codes 0, 1 and 2 map to three labels, and any other code leaves the value empty.
        // It is read from the buy bean and printed only in buy mode.
        switch (buyBean.getPay()) {
            case 0:
                pay = "现款";
                break;
            case 1:
                pay = "分期付款";
                break;
            case 2:
                pay = "协商付款";
                break;
        }
        if (!rent)brBase.append(Text.format("付款方式：%s\n", data == null ? "" : pay));

        brAttachmentLeft.setText("配套附件");

        // The two-column attachment grid is built only when there is data, and each refresh sets a
        // new adapter so rows are not added twice. An entry whose name is the no-attachment label
        // shows only that name; other entries show name, type and size.
        if (data != null) {
            BaseQuickAdapter<BuyOrRent.EnclosureBean, ViewHolder> adapter = new BaseQuickAdapter<BuyOrRent.EnclosureBean, ViewHolder>(R.layout.item_attachment) {

                @Override
                protected void convert(ViewHolder helper, BuyOrRent.EnclosureBean item) {
                    helper.setText(R.id.item_text_l, TextUtils.equals(item.getEnclname(), "无附件") ? item.getEnclname() : item.getEnclname() + "-" + item.getEncltype() + ":" + item.getSize());
                }
            };
            rvAttachment.setLayoutManager(new GridLayoutManager(rvAttachment.getContext(), 2));
            adapter.addData(data.getEnclosure());
            rvAttachment.setAdapter(adapter);
        }

        brDetail.setText("描述:\n");
        brDetail.append("\n");
        System.out.println("===>" + releaseBean.toString());
        if (data!=null)
        brDetail.append(getValidationNull(rent?releaseBean.getDescri():buyBean.getDescription()));
        brDetail.append("\n");

        brUser.setText(Text.format("联系人：%s\n", getValidationNull(rent?releaseBean.getLlessor():  buyBean.getSellname())));
        brUser.append("\n");
        brUser.append(Text.format("联系电话：%s", getValidationNull(rent?  releaseBean.getLtel() : buyBean.getSetel())));
        brUser.append("\n");

        String status = "";
        // Review state 0, 1 or 2 maps to pending, approved or rejected, and other values give an
        // empty status. The status appears in the toolbar only when data is present.
        switch (rent?releaseBean.getLstate():buyBean.getSestate()) {
            case 0:
                status = "待审核";
                break;
            case 1:
                status = "审核通过";
                break;
            case 2:
                status = "审核未通过";
                break;
        }

        if (data != null) getToolbarManager().setText1(status).setText1Visible(true);

    }

    /**
     * Turns null or empty into an empty string so the formatted labels never show a null value.
     */
    private String getValidationNull(String str){
        return TextUtils.isEmpty(str)?"":str;
    }

    /**
     * Fetches the record by id from the rent or buy endpoint. On success it ends the refresh and
     * redraws; on failure it ends the refresh as failed and shows the message.
     */
    private void refreshData() {

        System.out.println((rent?"http://www.app.example/api//leaseInfor/release":"http://www.app.example/api//leaseInfor/buyOne")+"?id="+id);

        OkUtils.toObj(BuyOrRent.class)
                .get(rent?"http://www.app.example/api//leaseInfor/release":"http://www.app.example/api//leaseInfor/buyOne")
                .params("id",id,new boolean[0])
                .execute(new Callback<NetData<BuyOrRent>>() {
                    @Override
                    public void onSucceed(NetData<BuyOrRent> data) {
                        getRefreshManager().refreshSucceed();
                        initData(data.getData());
                    }

                    @Override
                    public void onFailed(String message) {
                        getRefreshManager().refreshFailed();
                        App.toast(message);
                    }
                });
    }

    /**
     * Sends the delete request with a loading indicator. On success it shows any returned data and
     * closes the screen; on failure it shows the message and stays.
     */
    private void delete() {
        OkUtils.toObj()
                .get(rent?"http://www.app.example/api//leaseInfor/deleteRelease":"http://www.app.example/api//leaseInfor/deleteBuy")
                .params("id", id, new boolean[0])
                .loading(this)
                .loadingColor(Color.RED)
                .execute(new Callback<NetData<Object>>() {

                    @Override
                    public void onSucceed(NetData<Object> data) {
                        Log.i("tets", "======>" + data.getData());
                        if (data.getData() != null) App.toast(data.getData().toString());
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        App.toast(message);
                    }
                });
    }
}
