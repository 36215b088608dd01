/*
 * Shows a contract as a vertical stack of images fetched from the server. The record id and lease
 * flag come either from a see_contract_key extra, which always means a lease, or from a goods
 * entity in actionEntity, where a LeaseInfo means a lease. Each refresh asks the lease or
 * second-hand contract endpoint for a list of image paths and rebuilds the image column from them.
 */
package com.melvolor.machine.ui.mine.second;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.BaseGoods;
import com.melvolor.machine.data.model.lease.LeaseInfo;
import com.melvolor.machine.util.ImageUtils;
import com.ixvinia.android.Android;
import com.ixvinia.android.ui.BaseActivity;
import com.ixvinia.android.ui.RefreshManager;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractActivity extends BaseActivity{

    @BindView(R.id.rl_contract)
    LinearLayout rlContract;

    /**
     * If getIntent returns null, id stays 0 and lease stays false for every request.
     */
    private long id;
    private BaseGoods goods;
    private boolean lease;
    private List<String> imgData = new ArrayList<>();


    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        setContentView(R.layout.activity_mine_contract);
        getToolbarManager().setTitle("合同");

        Intent intent = getIntent();
        if (intent != null) {
            // Without a contract id, fall back to the passed goods entity
            long longExtra = intent.getLongExtra("see_contract_key", -1);
            // -1 is the default returned when the key is absent; in that case the caller must
            // supply a non-null actionEntity, or reading its id throws.
            if (longExtra == -1) {
                goods = (BaseGoods) intent.getSerializableExtra("actionEntity");
                id=goods.getId();
                lease = goods instanceof LeaseInfo;
            }else {
                id=longExtra;
                lease = true;
            }
        }

        // The callback passes the fields set just above, so every refresh requests the same
        // contract.
        getRefreshManager().setPureScrollMode(false).setEnableLoadMore(false).setOnRefreshCallback(new RefreshManager.OnRefreshCallback() {
            @Override
            public void onRefresh(RefreshManager manager, int page) {
                refreshData(id,lease);
            }
        }).autoRefresh();

    }

    private void refreshData(long id,boolean lease) {
        OkUtils.toList(String.class)
                .get(lease ? "http://www.backend.example/app//leaseOrder/getContract" : "http://www.backend.example/app//secondhandOrder/getContract")
                .tag(this)
                .extra(getRefreshManager().getRefreshLayout())
                .params("id", id)
                .execute(new Callback<NetData<List<String>>>() {
                    @Override
                    public void onSucceed(NetData<List<String>> data) {
                        getRefreshManager().refreshSucceed();
                        // Old images are removed first, so a repeated refresh does not stack
                        // duplicates.
                        rlContract.removeAllViews();
                        // An empty list leaves the column empty and only shows a long toast.
                        if (data.getData().size() <= 0) {
                            ToastUtils.showLongToast(getApplicationContext(), "暂无合同资料");
                           return;
                        }
                        for(String str:data.getData()){
                            // Full width, wrap height and adjustViewBounds let each image keep its
                            // proportions as it loads, and the bottom padding of 8 spaces the
                            // stack; each returned path is relative and gets the server base
                            // prepended.
                            ImageView imageView = new ImageView(Android.getContext());
                            LinearLayout.LayoutParams params =
                                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            imageView.setLayoutParams(params);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setAdjustViewBounds(true);
                            imageView.setPadding(0,0,0,8);
                            ImageUtils.setImageBitmap(imageView,"http://www.backend.example/app/"+str);
                            rlContract.addView(imageView);
                        }


                    }

                    @Override
                    public void onFailed(String msg) {
                        getRefreshManager().refreshFailed(msg);
                    }
                });
    }


}
