/*
 * Shows a bottom sheet where the user proposes a lower price for a goods item, shows the item's
 * current price, and uploads the offer. setUiBeforShow wires the close and submit buttons and
 * fills the price label. submit checks the typed amount against a cap that depends on whether the
 * goods is a LeaseInfo, then sends a GET request with the goods id, flag and raw price text.
 * Success and failure both toast a message and close the sheet.
 */
package com.melvolor.machine.ui.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.java.util.Text;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class DetailBargainDialog extends BottomBaseDialog<DetailReckonDialog> {

    private BaseGoods mGoods;
    public DetailBargainDialog(Context context, BaseGoods goods) {
        super(context);
        mGoods = goods;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        return getLayoutInflater().inflate(R.layout.dlg_detail_bargain, null);
    }

    @Override
    public void setUiBeforShow() {

        View view = getCreateView();
        ViewHolder holder = new ViewHolder(view);
        holder.getView(R.id.item_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.getView(R.id.item_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // A flag of 1 picks the plain price wording; any other flag adds a per-month suffix.
        holder.setText(R.id.item_cost, Text.format(mGoods.getFlag() == 1 ? "设备原价：%s万" :"设备原价：%s万/月", Utils.toMoneyStr(mGoods.getPrice())))
                .setText(R.id.item_title, "我要砍价");
    }

    private void submit() {

        // The price is read as typed, without trimming, and is sent unchanged once it passes the
        // checks.
        final String price = ((EditText)findViewById(R.id.item_price)).getText().toString();
        // An exception thrown by the prefix check is handled the same way as a failed check.
        try {
            if (!Utils.isStartWithNumber(price)) {
                App.toast("请输入正确的格式");
                return;
            }
        } catch (Exception e) {
            App.toast("请输入正确的格式");
            return;
        }
        final boolean flag = mGoods instanceof LeaseInfo;
        try {
            if (TextUtils.isEmpty(price)) {
                App.toast("你想砍多少");
                return;
            } else if (flag && Integer.valueOf(price) > 5000) {
                App.toast("太狠了，请重新输入");
                return;
            } else if (!flag && Integer.valueOf(price) > 50000) {
                App.toast("太狠了，请重新输入");
                return;
            }
        } catch (NumberFormatException e) {
            App.toast("请输入正确的格式");
            return;
        }

        OkUtils.toObj().get("http://www.api.example/app//device/bargain")
                .loading(getContext())
                .params("id", mGoods.getId())
                .params("type", mGoods.getFlag())
                .params("price", price)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        dismiss();
                        App.toast("砍价信息已上传");
                    }

                    @Override
                    public void onFailed(String msg) {
                        App.toast(msg);
                        dismiss();
                    }
                });
    }

}
