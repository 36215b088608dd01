/*
 * Shows one repair or logistics order and the quotes on it, chosen by the intent's "type" (33 is
 * repair, anything else is handled as logistics). onInit reads the intent and calls
 * getRepairInfo(true); when that request succeeds it parses the order into mRepairBean or
 * mLogisticsBean and calls initView, which builds the detail rows, an image pager, and either a
 * list of quotes (flag 17) or a bottom action button. Every action (quote, accept or refuse,
 * refund, complete, cancel, choose payment) is a GET request whose success calls
 * getRepairInfo(false). That refresh refills the shared quote list and, when flag is 18, rebuilds
 * the bottom button, while onRestart does the same on returning to the screen.
 */
package com.melvolor.machine.ui.mine.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Image;
import com.melvolor.machine.data.model.Logistics;
import com.melvolor.machine.data.remote.RepairBean;
import com.melvolor.machine.ui.CommonAdapter;
import com.melvolor.machine.ui.cloud.CloudPayOkActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
import com.melvolor.machine.util.Utils;
import com.melvolor.machine.view.MyListView;
import com.melvolor.machine.view.PayWayDialog;
import com.ixvinia.android.ui.BaseLineActivity;
import com.ixvinia.android.ui.line.CommonLine;
import com.ixvinia.android.ui.line.Line;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Both order beans are read through type checks throughout, so only the bean that matches type is
 * ever set, and every method that reads it must run after the first successful load.
 */
public class RepairInfoActivity extends BaseLineActivity implements View.OnClickListener {


    /**
     * Order id as a string from the intent; it is sent as the "id" parameter on load, quote,
     * dealQuote and onLine requests.
     */
    private String id;
    private RepairBean mRepairBean;
    private Logistics mLogisticsBean;
    private CommonLine line;
    /**
     * Layout mode from the intent "actionFlag": 17 shows the quote list and hides the bottom
     * button, 18 lets a refresh rebuild that button, and anything else only shows the button once
     * at creation.
     */
    private int flag = 0;
    private TextView tvSubmit;
    private View bottomView;
    private CommonAdapter adapter;
    private AlertDialog.Builder builder;
    /**
     * 33 selects the repair bean, endpoints and labels; 34 selects logistics. Other values get the
     * logistics title but build no detail rows.
     */
    private int type = 0;
    /**
     * Order price and state, overwritten each time a quote row is bound, so click handlers in the
     * rows read the values from the most recent bind.
     */
    private Double price;
    private int state;
    /**
     * Provider id from the intent; it picks which entry of the order's quote list getBusin returns
     * and is sent on load when nonzero.
     */
    private int logistic = 0;

    /**
     * Single list instance handed to the CommonAdapter; getRepairInfo clears and refills it in
     * place so the adapter sees new data after notifyDataSetChanged.
     */
    private List<RepairBean.BusinBean> list = new ArrayList<>();

    /**
     * Reads all intent extras before the request, because the request's endpoint and parameters
     * depend on type and logistic.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        setBackground(R.color.background);
        id = getIntent().getStringExtra("id");
        flag = getIntent().getIntExtra("actionFlag", 0);
        type = getIntent().getIntExtra("type", 0);
        logistic = getIntent().getIntExtra("logistic", 0);
        getToolbarManager().setTitle(type == 33 ? "维修详情" : "物流详情");
        // Template row that later rows are cloned from: read-only, grey value text, no arrow, 16
        // dp divider margins.
        line = Line.common("").setHintColor(ResUtils.getColor(R.color.hint)).setHintImgVisible(false).setDividerMargin(16, 16).setClickEnable(false);
        // The screen stays empty until this request returns, because initView needs the parsed
        // bean.
        getRepairInfo(true);
    }

    /**
     * Called only from the first successful load. initPager must run first so the image pager is
     * the top row above the details.
     */
    private void initView() {
        initPager();
        if (type == 33) {
            // The id is set on the template before it is cloned so the contact name and phone rows
            // can be found again as ids 0 and 1 by isShowContact.
            addLine(line.setId(0).clone().setName("联系人").setHint(mRepairBean.getName()));
            addLine(line.setId(1).clone().setName("联系方式").setHint(mRepairBean.getTel()));
            addLine(line.clone().setName("品牌").setHint(mRepairBean.getBrand()));
            addLine(line.clone().setName("机型").setHint(mRepairBean.getModel()));
            addLine(line.clone().setName("维修类型").setHint(mRepairBean.getType()));
            addLine(line.clone().setName("位置").setHint(mRepairBean.getAddress()));
            addLine(line.clone().setName("故障描述").setHint(mRepairBean.getDescrib()).setWrapHeight());
        } else if (type == 34) {
            addLine(line.setId(0).clone().setName("联系人").setHint(mLogisticsBean.getName()));
            addLine(line.setId(1).clone().setName("联系电话").setHint(mLogisticsBean.getTel()));
            addLine(line.clone().setName("设备类型").setHint(mLogisticsBean.getType()));
            addLine(line.clone().setName("设备品牌").setHint(mLogisticsBean.getBrand()));
            addLine(line.clone().setName("设备机型").setHint(mLogisticsBean.getModel()));
            addLine(line.clone().setName("起始地点").setHint(mLogisticsBean.getStart()));
            addLine(line.clone().setName("终点地址").setHint(mLogisticsBean.getEnding()));
            addLine(line.clone().setName("详细描述").setHint(mLogisticsBean.getDesc()).setWrapHeight());
        }

        // Flag 17 replaces the bottom button with a heading row plus the embedded quote list;
        // other flags keep the button and let the order state decide its text and action.
        if (flag == 17) {
            bottomView.setVisibility(View.GONE);
            addLine(line.clone(getResources().getColor(R.color.color_e6e6e6)).setName(type == 33 ? "维修商报价" : "物流商报价").setWrapHeight().setHint(""));
            initOfferView(true);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            initSubmit(bottomView);
        }
    }

    /**
     * Builds the image pager row and its "current/total" counter from the images of whichever bean
     * matches type.
     */
    private void initPager() {
        View view = ResUtils.inflate(this, R.layout.item_mine_repair_pager);
        addLine(Line.custom().setView(view).setMargin(0, 8, 0, 8));
        final ViewPager pager = (ViewPager) view.findViewById(R.id.item_pager);
        final TextView tag = (TextView) view.findViewById(R.id.item_tag);
        final List<RepairBean.ImgsBean> imsg = new ArrayList<>();
        final List<Image> logisticsImsg = new ArrayList<>();
        if(type == 33){
            imsg.addAll(mRepairBean.getImgs());
        }else{
            logisticsImsg.addAll(mLogisticsBean.getImages());
        }


        // The counter starts at "1/n" when there are images and "0/0" otherwise, e.g. 3 images
        // give "1/3".
        if (type == 33 ? imsg != null && imsg.size() > 0 : logisticsImsg != null && logisticsImsg.size() > 0) {
            tag.setText("1/" + (type == 33 ? imsg.size() : logisticsImsg.size()));
        } else {
            tag.setText("0/0");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero, so selecting position 2 of 3 images shows "3/3".
                tag.setText((position + 1) + "/" + (type == 33 ? imsg.size() : logisticsImsg.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final ImagePagerAdapter adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);
        // A path that contains "http" anywhere is used as it is; any other path is treated as
        // relative and prefixed with the service base address before going to the adapter.
        if (type == 33 ? imsg != null : logisticsImsg != null) {
            if (type == 33) {
                for (RepairBean.ImgsBean bean : imsg) {
                    adapter.addData(bean.getImgpath().indexOf("http") != -1 ? bean.getImgpath() : "http://www.service-host.example/api/" + bean.getImgpath());
                }
            } else if (type == 34) {
                for (Image image : logisticsImsg) {
                    adapter.addData(image.getPath().indexOf("http") != -1 ? image.getPath() : "http://www.service-host.example/api/" + image.getPath());
                }
            }
        }
    }

    /**
     * isAdd chooses between adding a new custom row and updating one; the adapter is created here
     * only, so it stays null on screens that never call this.
     */
    private void initOfferView(boolean isAdd) {
        View view = ResUtils.inflate(this, R.layout.item_mine_offer);
        if (isAdd) {
            addLine(Line.custom().setView(view).setMargin(0, 8, 0, 8));
        } else {
            updateLine(Line.custom().setView(view).setMargin(0, 8, 0, 8));
        }
        MyListView mlv = (MyListView) view.findViewById(R.id.mlv_offer);
        // Rows use the ViewHolder defined below and are filled by repairInfoHandle, with list as
        // their shared data.
        adapter = new CommonAdapter(this, list, R.layout.item_offer, ViewHolder.class, repairInfoHandle);
        mlv.setAdapter(adapter);
    }

    /**
     * Kept in a field because initView and later refreshes show, hide and reconfigure it.
     */
    @Override
    protected View onCreateBottomView(LayoutInflater inflater, @Nullable ViewGroup parent) {
        bottomView = inflater.inflate(R.layout.item_common_submit, parent, false);
        return bottomView;
    }

    /**
     * Sets the bottom button text, colour and click handling from the order state; it runs at
     * creation and again on refreshes when flag is 18.
     */
    private void initSubmit(View bottomView) {
        tvSubmit = (TextView) bottomView.findViewById(R.id.item_submit);
        // The listener is cleared first so the button does nothing unless a branch below turns it
        // on again; a refresh that leaves a state where no action fits therefore cannot keep an
        // old handler.
        tvSubmit.setOnClickListener(null);
        int mState = type == 33 ? mRepairBean.getState() : mLogisticsBean.getState();
        switch (mState) {
            // State 2 asks for a quote: contacts stay masked and a click opens the quote dialog in
            // onClick.
            case 2:
                isShowContact(false);
                tvSubmit.setText("立即报价");
                tvSubmit.setOnClickListener(this);
                break;
            case 3:
                tvSubmit.setText("未完成");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            // State 4 shows a grey label, but initSubmitBtn may then replace text, colour and
            // listener based on this provider's quote.
            case 4:
                tvSubmit.setText("被拒绝");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                initSubmitBtn();
                break;
            case 5:
                tvSubmit.setText("已完成");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            case 6:
                tvSubmit.setText("退款中");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            case 7:
                tvSubmit.setText("已退款");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            case 8:
                tvSubmit.setText("已取消");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            case 9:
                tvSubmit.setText("退款失败");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            case 10:
                tvSubmit.setText("取消中");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            case 11:
                tvSubmit.setText("取消失败");
                tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
                break;
            // State 12 with no price yet behaves like state 2; once a price exists the provider's
            // quote decides the button.
            case 12:
                if ((type == 33 ? mRepairBean.getPrice() : mLogisticsBean.getPrice()) == null) {
                    isShowContact(false);
                    tvSubmit.setText("立即报价");
                    tvSubmit.setOnClickListener(this);
                } else {
                    initSubmitBtn();
                }

                break;
        }
    }

    /**
     * Shows this provider's quote result, picked by getBusin. If no quote matches the logistic id,
     * the button is left as initSubmit set it.
     */
    private void initSubmitBtn() {
        RepairBean.BusinBean mBusin = getBusin();
        if (mBusin == null) {
            return;
        }
        // Pricestate 1 (accepted) shows the customer's full name and phone and a red row with the
        // accepted price; state 2 and 3 mask the contacts again and show a grey label only.
        if (mBusin.getPricestate() == 1) {
            isShowContact(true);
            // Rows with ids 2 to 4 are updated when they already exist, so repeated refreshes do
            // not add duplicate rows.
            if (getLineById(2) != null) {
                updateLine(((CommonLine) getLineById(2)).setName("已报价，被接受(￥" + mBusin.getPrice() + ")"));
            } else {
                addLine(line.clone().setId(2).setName("已报价，被接受(￥" + mBusin.getPrice() + ")").setWrapHeight().setHint("").setNameColor(this.getResources().getColor(R.color.liji_material_red_500)));
            }

            // With a worker name already set, the button confirms completion; without one it
            // starts worker assignment. onClick makes the same check on ename.
            if (!TextUtils.isEmpty(mBusin.getEname())) {
                if (getLineById(3) != null && getLineById(4) != null) {
                    updateLine(((CommonLine) getLineById(3)).setName((type == 33 ? "维修师傅:" : "物流师傅: ") + mBusin.getEname()));
                    updateLine(((CommonLine) getLineById(4)).setName("电话: " + mBusin.getEtel()));
                } else {
                    addLine(line.clone().setId(3).setName((type == 33 ? "维修师傅:" : "物流师傅: ") + mBusin.getEname()).setWrapHeight().setHint(""));
                    addLine(line.clone().setId(4).setName("电话: " + mBusin.getEtel()).setWrapHeight().setHint(""));
                }

                tvSubmit.setText("确认完成");
                tvSubmit.setBackgroundColor(this.getResources().getColor(R.color.colorAccent));
                tvSubmit.setOnClickListener(this);
            } else {
                tvSubmit.setText(type == 33 ? "指派维修师傅" : "指派物流师傅");
                tvSubmit.setBackgroundColor(this.getResources().getColor(R.color.colorAccent));
                tvSubmit.setOnClickListener(this);
            }

        } else if (mBusin.getPricestate() == 2) {
            // Pricestate 2 leaves the button grey and without a listener.
            isShowContact(false);
            tvSubmit.setText("已报价，被拒绝(￥" + mBusin.getPrice() + ")");
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
        } else if (mBusin.getPricestate() == 3) {
            isShowContact(false);
            tvSubmit.setText("已报价，待接受(￥" + mBusin.getPrice() + ")");
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.hint));
        }
    }

    /**
     * Scans the quote list of the loaded bean for the entry whose logistic equals the logistic
     * extra; if several match, the last one wins, and null means none matched.
     */
    private RepairBean.BusinBean getBusin() {
        List<RepairBean.BusinBean> list = null;
        if (type == 33) {
            list = mRepairBean.getBusin();
        } else {
            list = mLogisticsBean.getBusin();
        }

        RepairBean.BusinBean mBusin = null;
        for (int i = 0; i < list.size(); i++) {
            if (logistic == list.get(i).getLogistic()) {
                mBusin = list.get(i);
            }
        }
        return mBusin;
    }

    /**
     * Puts the customer's name and phone into rows 0 and 1, unmasked only when isShow is true.
     */
    private void isShowContact(boolean isShow) {
        String name = type == 33 ? mRepairBean.getName() : mLogisticsBean.getName();
        String tel = type == 33 ? mRepairBean.getTel() : mLogisticsBean.getTel();
        if (!isShow) {
            // Keeps the first character and appends "xx", so "abcd" becomes "axx".
            name = new StringBuffer(name).replace(1, name.length(), "xx").toString();
            // Keeps the first three and last four characters: "12345678901" loses indices 3 to 6
            // and becomes "123xxx8901".
            tel = new StringBuffer(tel).replace(3, tel.length() - 4, "xxx").toString();
        }
        updateLine(((CommonLine) getLineById(0)).setHint(name));
        updateLine(((CommonLine) getLineById(1)).setHint(tel));
    }

    /**
     * 判断来源,维修详情/物流详情
     *
     * @param isCreate 是否创建
     */
    private void getRepairInfo(final boolean isCreate) {
        // On success the parsed bean replaces the previous one, and the quote list is refilled for
        // both a first load and a refresh.
        OkUtils.toObj()
                .get(type == 33
                        ? "http://www.service-host.example/api//repair/get" : "http://www.service-host.example/api//logistics/get")
                .params("id", id)
                .params(logistic == 0 ? "" : "logistic", logistic)
                .loading(this)
                .loadingColor(-65536)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        // The data is turned back into JSON so Gson can map it onto the bean class
                        // for the current type.
                        String accountJson = new Gson().toJson(data.getData());
                        // When the payload serializes as an array, its first and last characters
                        // are removed so that a single element, "[{...}]", becomes "{...}" and can
                        // be parsed as one object.
                        if (accountJson.indexOf("[") == 0) {
                            accountJson = accountJson.substring(1, accountJson.length() - 1);
                        }
                        if (type == 33) {
                            mRepairBean = new Gson().fromJson(accountJson, RepairBean.class);
                            // A first load builds the whole screen. A refresh only rebuilds the
                            // bottom button when flag is 18, so under flag 17 the list is the only
                            // thing refreshed.
                            if (isCreate) {
                                initView();
                            } else {
                                if (flag == 18) {
                                    initSubmit(bottomView);
                                }

                            }
                        } else if (type == 34) {
                            mLogisticsBean = new Gson().fromJson(accountJson, Logistics.class);
                            if (isCreate) {
                                initView();
                            } else {
                                if (flag == 18) {
                                    initSubmit(bottomView);
                                }
                            }
                        }
                        // Cleared and refilled rather than replaced, because the adapter holds
                        // this same list instance.
                        if (list != null && list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(type == 33 ? mRepairBean.getBusin() : mLogisticsBean.getBusin());
                        // The adapter exists only when initOfferView has run, that is under flag
                        // 17.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * 报价
     *
     * @param price 报价价格
     */
    private void getRepairQuote(String price, String logisticId) {
        // The price is sent as the raw text typed into the dialog, not the parsed number; "state"
        // is 1 for repair and 2 otherwise.
        OkUtils.toObj().get("http://www.service-host.example/api//repair/quote")
                .loading(this)
                .loadingColor(-65536)
                .params("id", id)
                .params("logistic", logisticId)
                .params("price", price)
                .params("state", type == 33 ? 1 : 2)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast("报价成功");
                        getRepairInfo(false);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * 报价同意或拒绝
     *
     * @param state 2 拒绝
     */
    private void getRepairDealQuote(int state, int logisticId) {
        // Sends the customer's answer to one provider's quote; the only caller here passes state 2
        // from the refuse button.
        OkUtils.toObj().get(type == 33 ? "http://www.service-host.example/api//repair/dealQuote" : "http://www.service-host.example/api//logistics/dealQuote")
                .loading(this)
                .loadingColor(-65536)
                .params("id", id)
                .params("logistic", logisticId)
                .params("state", state)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast(data.getMessage());
                        getRepairInfo(false);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * 1 申请退款，2、3 确认完成
     *
     * @param sign
     */
    private void getRepairBackEnter(int sign, int logisticId) {
        // The order id here comes from the loaded bean rather than the id extra. Callers pass sign
        // 1 for a refund, 2 from the bottom confirm button and 3 from the row confirm button.
        OkUtils.toObj().get(type == 33 ? "http://www.service-host.example/api//repair/backEnter" : "http://www.service-host.example/api//logistics/backEnter")
                .loading(this)
                .loadingColor(-65536)
                .params("id", type == 33 ? mRepairBean.getId() : mLogisticsBean.getId())
                .params("logistic", logisticId)
                .params("sign", sign)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast(data.getMessage());
                        getRepairInfo(false);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * 取消订单
     */
    private void getRepairCancel() {
        // Used from a quote row when there is no positive price to refund; "type" is 1 for repair
        // and 2 otherwise.
        OkUtils.toObj().get("http://www.service-host.example/api//repair/cancel")
                .loading(this)
                .loadingColor(-65536)
                .params("id", type == 33 ? mRepairBean.getId() : mLogisticsBean.getId())
                .params("type", type == 33 ? 1 : 2)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        App.toast(data.getMessage());
                        getRepairInfo(false);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    /**
     * 选择支付方式后通知服务器
     */
    private void getRepairOnLine(int type, int logisticId) {
        // The parameter type is the chosen payment option and shadows the field, so the field is
        // read as this.type for the "is" value.
        OkUtils.toObj().get("http://www.service-host.example/api//repair/onLine")
                .loading(this)
                .loadingColor(-65536)
                .params("id", id)
                .params("is", this.type == 33 ? 1 : 2)
                .params("type", type)
                .params("logistic", logisticId)
                .execute(new Callback<NetData<Object>>() {
                    @Override
                    public void onSucceed(NetData<Object> data) {
                        getRepairInfo(false);
                    }

                    @Override
                    public void onFailed(String error) {
                        App.toast(error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the bottom submit button is routed here.
        if (v.getId() == R.id.item_submit) {
            List<RepairBean.BusinBean> list = null;
            if (type == 33) {
                list = mRepairBean.getBusin();
            } else {
                list = mLogisticsBean.getBusin();
            }
            // Once the order has quotes and a price, the button acts on this provider's quote;
            // otherwise it asks for a new quote.
            if (list != null && list.size() > 0 && (type == 33 ? mRepairBean.getPrice() : mLogisticsBean.getPrice()) != null) {
                // Depends on getBusin finding a match for the logistic id; with a worker name
                // already set, this confirms completion with sign 2.
                if (!TextUtils.isEmpty(getBusin().getEname())) {
                    getRepairBackEnter(2, getBusin().getLogistic());
                } else {
                    // Without a worker, opens StaffActivity with the order id and provider id so a
                    // worker can be assigned; it passes this class as the screen to return to.
                    Action.with(getActivity()).putExtra("actionFlag", type)
                            .putExtra("actionDeviceId", type == 33 ? mRepairBean.getId() + "" : mLogisticsBean.getId() + "")
                            .putExtra("id", getBusin().getLogistic())
                            .putExtra("actionToClass", RepairInfoActivity.class).start(StaffActivity.class);
                }
            } else {
                // Digits and a dot are the only characters the key listener accepts, but several
                // dots can still be typed, which is why parsing below is guarded.
                final EditText editText = new EditText(getActivity());
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                editText.setHint("请输入报价");
                builder = new AlertDialog.Builder(getActivity())
                        .setTitle(type == 33 ? "维修报价" : "物流报价")
                        .setView(editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String input = editText.getText().toString();
                                double quote;
                                try {
                                    // Empty text, text that is not a number and a zero value all
                                    // end up as quote 0.
                                    quote = TextUtils.isEmpty(input) ? 0 : Double.parseDouble(input);
                                } catch (NumberFormatException e) {
                                    quote = 0;
                                }
                                // A zero quote shows a prompt and sends nothing, e.g. an input of
                                // "." or "0.0".
                                if (quote == 0) {
                                    App.toast("请输入报价");
                                    return;
                                }
                                // The provider id for the quote is taken from Utils.ACCOUNTBEAN
                                // rather than from the logistic extra.
                                getRepairQuote(input, Utils.ACCOUNTBEAN.getiDNum());
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }

        }
    }

    /**
     * Fills one quote row. Provider contacts are masked by default and shown only for the accepted
     * quote of a state 4 order; buttons depend on the order state and on the quote's pricestate.
     */
    private CommonAdapter.HandleCallBack repairInfoHandle = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View view, ViewGroup viewGroup, Object o, List list) {
            final RepairBean.BusinBean businBean = (RepairBean.BusinBean) list.get(position);
            ViewHolder holder = (ViewHolder) o;
            // Refreshed from the bean on every bind, so the refund or cancel click below reads the
            // order's current price.
            state = type == 33 ? mRepairBean.getState() : mLogisticsBean.getState();
            price = type == 33 ? mRepairBean.getPrice() : mLogisticsBean.getPrice();
            holder.tvOfferCompanyName.setText(TextUtils.isEmpty(businBean.getName()) ? "" : businBean.getName());
            holder.tvOfferTime.setText(TextUtils.isEmpty(businBean.getDate()) ? "" : businBean.getDate());
            holder.tvOfferCompanyTel.setText(TextUtils.isEmpty(businBean.getTel()) ? "" : businBean.getTel());
            holder.tvOfferPrice.setText(businBean.getPrice() != null ? businBean.getPrice() + "元" : "0");
            holder.tvOfferName.setText(TextUtils.isEmpty(businBean.getEname()) ? "" : businBean.getEname());
            holder.tvOfferTel.setText(TextUtils.isEmpty(businBean.getEtel()) ? "" : businBean.getEtel());
            // Overwrites the name and phone texts set just above with masked versions.
            isShowMerchant(false, businBean, holder);
            if (type != 33) {
                holder.tvOfferCompanyNameTitle.setText("物流商");
                holder.tvOfferPriceTitle.setText("物流报价");
                holder.tvOfferCompanyTelTitle.setText("物流商电话");
                holder.tvOfferNameTitle.setText("物流师傅");
                holder.tvOfferTelTitle.setText("物流师傅电话");

            }
            // Worker rows and both buttons are hidden and unhooked before the switch so nothing
            // from a previous bind of a reused row view carries over; each case then turns on only
            // what it needs.
            holder.llOfferName.setVisibility(View.GONE);
            holder.llOfferTel.setVisibility(View.GONE);
            holder.tvOfferBtn1.setVisibility(View.GONE);
            holder.tvOfferBtn2.setVisibility(View.GONE);
            holder.tvOfferBtn1.setOnClickListener(null);
            holder.tvOfferBtn2.setOnClickListener(null);
            switch (state) {
                // State 4 shows worker rows when a worker is named and unmasks the accepted quote.
                // A pending quote (pricestate 3) first gets a grey refused label, which
                // setBusinStatus then replaces with agree and refuse buttons.
                case 4:
                    if (!TextUtils.isEmpty(businBean.getEname())) {
                        holder.llOfferName.setVisibility(View.VISIBLE);
                        holder.llOfferTel.setVisibility(View.VISIBLE);
                    }
                    if (businBean.getPricestate() == 1) {
                        isShowMerchant(true, businBean, holder);
                    } else if (businBean.getPricestate() == 3) {
                        holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                        holder.tvOfferBtn2.setText("已拒绝");
                        holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                        holder.tvOfferBtn2.setOnClickListener(null);
                    }
                    setBusinStatus(holder, businBean);
                    break;
                // State 5 on the accepted quote offers a refund or cancel button and a confirm
                // button; other quotes just get their status label.
                case 5:
                    if (businBean.getPricestate() == 1) {
                        if (!TextUtils.isEmpty(businBean.getEname())) {
                            holder.llOfferName.setVisibility(View.VISIBLE);
                            holder.llOfferTel.setVisibility(View.VISIBLE);
                        }
                        holder.tvOfferBtn1.setVisibility(View.VISIBLE);
                        holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                        // A positive price gives a refund request (sign 1); a null or zero price
                        // gives order cancellation.
                        holder.tvOfferBtn1.setText(price != null && price > 0 ? "申请退款" : "取消订单");
                        holder.tvOfferBtn1.setBackgroundResource(R.drawable.btn_theme_solid_radius5);
                        holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_theme_solid_radius5);
                        holder.tvOfferBtn2.setText("确认完成");
                        holder.tvOfferBtn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (price != null && price > 0) {
                                    getRepairBackEnter(1, businBean.getLogistic());
                                } else {
                                    getRepairCancel();
                                }
                            }
                        });
                        // userok 2 hides the refund button and shows a grey completed label on the
                        // second button.
                        if (businBean.getUserok() == 2) {
                            holder.tvOfferBtn1.setVisibility(View.GONE);
                            holder.tvOfferBtn2.setText("已完成");
                            holder.tvOfferBtn2.setOnClickListener(null);
                            holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                        }

                        holder.tvOfferBtn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getRepairBackEnter(3, businBean.getLogistic());
                            }
                        });

                    } else {
                        setBusinStatus(holder, businBean);
                    }

                    break;
                // States 6 to 11 show only a grey status label on the second button with no
                // action.
                case 6:
                    holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                    holder.tvOfferBtn2.setText("退款中");
                    holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                    holder.tvOfferBtn2.setOnClickListener(null);
                    break;
                case 7:
                    holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                    holder.tvOfferBtn2.setText("已退款");
                    holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                    holder.tvOfferBtn2.setOnClickListener(null);
                    break;
                case 8:
                    holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                    holder.tvOfferBtn2.setText("已取消");
                    holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                    holder.tvOfferBtn2.setOnClickListener(null);
                    break;
                case 9:
                    holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                    holder.tvOfferBtn2.setText("退款失败");
                    holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                    holder.tvOfferBtn2.setOnClickListener(null);
                    break;
                case 10:
                    holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                    holder.tvOfferBtn2.setText("取消中");
                    holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                    holder.tvOfferBtn2.setOnClickListener(null);
                    break;
                case 11:
                    holder.tvOfferBtn2.setVisibility(View.VISIBLE);
                    holder.tvOfferBtn2.setText("取消失败");
                    holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
                    holder.tvOfferBtn2.setOnClickListener(null);
                    break;
                // State 12 shows only the quote's status, including agree and refuse for a pending
                // quote.
                case 12:
                    setBusinStatus(holder, businBean);
                    break;
            }
        }
    };

    /**
     * 是否显示维修商信息，未接收隐藏
     *
     * @param isShow
     * @param holder
     */
    private void isShowMerchant(boolean isShow, RepairBean.BusinBean businBean, ViewHolder holder) {
        // Masks the provider's name and phone and the worker's name and phone unless isShow is
        // true; empty values become an empty string.
        String name = businBean.getName();
        String tel = businBean.getTel();
        String ename = businBean.getEname();
        String etel = businBean.getEtel();
        if (!isShow) {
            name = TextUtils.isEmpty(name) ? "" : new StringBuffer(name).replace(1, name.length(), "xx").toString();
            // The provider phone gets "xxx" when shorter than 7 characters, otherwise the first
            // three and last four are kept as in isShowContact.
            tel = TextUtils.isEmpty(tel) ? "" : tel.length() < 7 ? "xxx" : new StringBuffer(tel).replace(3, tel.length() - 4, "xxx").toString();
            ename = TextUtils.isEmpty(ename) ? "" : new StringBuffer(ename).replace(1, ename.length(), "xx").toString();
            etel = TextUtils.isEmpty(etel) ? "" : new StringBuffer(etel).replace(3, etel.length() - 4, "xxx").toString();
        }
        holder.tvOfferCompanyName.setText(name);
        holder.tvOfferCompanyTel.setText(tel);
        holder.tvOfferName.setText(ename);
        holder.tvOfferTel.setText(etel);
    }

    /**
     * Shows the quote's pricestate: 1 as a grey taken label, 2 as a grey refused label, and 3 as
     * agree and refuse buttons; other values leave the buttons as they were.
     */
    private void setBusinStatus(ViewHolder holder, final RepairBean.BusinBean businBean) {
        if (businBean.getPricestate() == 1) {
            holder.tvOfferBtn2.setVisibility(View.VISIBLE);
            holder.tvOfferBtn2.setText("已接单");
            holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
            holder.tvOfferBtn2.setOnClickListener(null);
        } else if (businBean.getPricestate() == 2) {
            holder.tvOfferBtn2.setVisibility(View.VISIBLE);
            holder.tvOfferBtn2.setText("已拒绝");
            holder.tvOfferBtn2.setBackgroundResource(R.drawable.btn_grey_solid_radius5);
            holder.tvOfferBtn2.setOnClickListener(null);
        } else if (businBean.getPricestate() == 3) {
            holder.tvOfferBtn1.setVisibility(View.VISIBLE);
            holder.tvOfferBtn2.setVisibility(View.VISIBLE);
            holder.tvOfferBtn1.setText("同意");
            holder.tvOfferBtn2.setText("拒绝");
            holder.tvOfferBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing first asks for a payment way; the dialog gets 1 and the quote
                    // price.
                    new PayWayDialog(RepairInfoActivity.this, 1, businBean.getPrice(), new PayWayDialog.PayWayCallBack() {
                        @Override
                        public void selectPayWay(int position) {
                            switch (position) {
                                // Option 1 opens CloudPayOkActivity with half the quote price as
                                // "payment", e.g. 200.0 gives 100.0, together with the order and
                                // provider ids.
                                case 1:
                                    Action.with(getActivity()).putExtra("actionFlag", type)
                                            .putExtra("payment", businBean.getPrice() / 2.0)
                                            .putExtra("logistic", businBean.getLogistic())
                                            .putExtra("id", type == 33 ? mRepairBean.getId() + "" : mLogisticsBean.getId() + "")
                                            .start(CloudPayOkActivity.class);
                                    break;
                                // Option 2 only tells the server, with payment type 2, and reloads
                                // the order when the request succeeds.
                                case 2:
                                    getRepairOnLine(2, businBean.getLogistic());
                                    break;
                            }
                        }
                    }).show();

                }
            });
            // Refusing calls dealQuote with state 2 for this provider.
            holder.tvOfferBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRepairDealQuote(2, businBean.getLogistic());
                }
            });
        }
    }

    /**
     * Reloads the order whenever the screen becomes visible again, for example after returning
     * from StaffActivity or the payment screen, so changes made there appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getRepairInfo(false);

    }

    /**
     * One quote row: provider name, time, phone and price, worker name and phone with their row
     * containers, the five title labels changed for logistics, and two action buttons.
     */
    public static class ViewHolder {

        @BindView(R.id.tv_offer_company_name_title)
        TextView tvOfferCompanyNameTitle;
        @BindView(R.id.tv_offer_price_title)
        TextView tvOfferPriceTitle;
        @BindView(R.id.tv_offer_company_tel_title)
        TextView tvOfferCompanyTelTitle;
        @BindView(R.id.tv_offer_name_title)
        TextView tvOfferNameTitle;
        @BindView(R.id.tv_offer_tel_title)
        TextView tvOfferTelTitle;
        @BindView(R.id.tv_offer_company_name)
        TextView tvOfferCompanyName;
        @BindView(R.id.ll_offer_company_name)
        LinearLayout llOfferCompanyName;
        @BindView(R.id.tv_offer_time)
        TextView tvOfferTime;
        @BindView(R.id.ll_offer_time)
        LinearLayout llOfferTime;
        @BindView(R.id.tv_offer_company_tel)
        TextView tvOfferCompanyTel;
        @BindView(R.id.ll_offer_company_tel)
        LinearLayout llOfferCompanyTel;
        @BindView(R.id.tv_offer_name)
        TextView tvOfferName;
        @BindView(R.id.ll_offer_price)
        LinearLayout llOfferPrice;
        @BindView(R.id.tv_offer_price)
        TextView tvOfferPrice;
        @BindView(R.id.ll_offer_name)
        LinearLayout llOfferName;
        @BindView(R.id.tv_offer_tel)
        TextView tvOfferTel;
        @BindView(R.id.ll_offer_tel)
        LinearLayout llOfferTel;
        @BindView(R.id.tv_offer_btn1)
        TextView tvOfferBtn1;
        @BindView(R.id.tv_offer_btn2)
        TextView tvOfferBtn2;

        /**
         * Binds all fields from the row view at once; a missing or mistyped view id throws here.
         */
        public ViewHolder(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
