/*
 * Profile tab that shows the current account's avatar, name and phone, and routes taps on its menu
 * entries to other screens. The account is loaded from the server on setup, whenever the tab is
 * shown again, and on every AccountEvent. A successful load is cached under CACHE_ACCOUNT for
 * InfoActivity, while a response without account data triggers sign-out. showViewData decides
 * which entries are enabled or visible from the login state and the member, logistic and
 * maintainer values. The toolbar and status bar fade in as the page scrolls, and mCurrentAlpha
 * keeps the current alpha so it can be reapplied when the tab returns.
 */
package com.melvolor.machine.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AccountEvent;
import com.melvolor.machine.data.model.Account;
import com.melvolor.machine.ui.MainActivity;
import com.melvolor.machine.ui.cloud.CloudGoodsActivity;
import com.melvolor.machine.ui.home.MessageActivity;
import com.melvolor.machine.ui.mine.apply.ApplyIntroduceActivity;
import com.melvolor.machine.ui.mine.apply.ApplySellerActivity;
import com.melvolor.machine.ui.mine.cloud.OrderActivity;
import com.melvolor.machine.ui.mine.coupon.CouponActivity;
import com.melvolor.machine.ui.mine.other.JobActivity;
import com.melvolor.machine.ui.mine.other.LogisticsActivity;
import com.melvolor.machine.ui.mine.other.RepairActivity;
import com.melvolor.machine.ui.mine.rent.LeaseActivity;
import com.melvolor.machine.ui.mine.rent.RentActivity;
import com.melvolor.machine.ui.mine.rent.RentingActivity;
import com.melvolor.machine.ui.mine.second.BuyActivity;
import com.melvolor.machine.ui.mine.second.BuyingActivity;
import com.melvolor.machine.ui.mine.second.SaleActivity;
import com.melvolor.machine.ui.mine.staff.StaffActivity;
import com.melvolor.machine.ui.user.LoginActivity;
import com.melvolor.machine.util.CallPhoneUtils;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.MessageUtils;
import com.melvolor.machine.util.SharedUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.screen.Screen;
import com.ixvinia.android.ui.BaseFragment;
import com.ixvinia.android.util.Action;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.widget.CircleImageView;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

  @BindView(R.id.mine_toolbar)
  RelativeLayout mMineToolbar;
  @BindView(R.id.mine_msg1)
  ImageView mMineMsg1;
  @BindView(R.id.mine_msg2)
  ImageView mMineMsg2;
  @BindView(R.id.mine_scroll)
  NestedScrollView mMineScroll;
  @BindView(R.id.mine_head)
  CircleImageView mMineHead;
  @BindView(R.id.mine_name)
  TextView mMineName;
  @BindView(R.id.mine_tel)
  TextView mMineTel;
  @BindView(R.id.mine_logistics)
  TextView mMineLogistics;
  @BindView(R.id.mine_repair)
  TextView mMineRepair;
  @BindView(R.id.mine_staff)
  TextView mMineStaff;
  @BindView(R.id.mine_job)
  TextView mMineJob;
  @BindView(R.id.mine_rent)
  TextView mMineRent;
  @BindView(R.id.mine_renting)
  TextView mMineRenting;
  @BindView(R.id.mine_lease)
  TextView mMineLease;
  @BindView(R.id.mine_machine)
  TextView mMineMachine;
  @BindView(R.id.mine_machine_buy)
  TextView mMineMachineBuy;
  @BindView(R.id.mine_sale)
  TextView mMineSale;
  @BindView(R.id.mine_buy)
  TextView mMineBuy;
  @BindView(R.id.mine_buying)
  TextView mMineBuying;
  @BindView(R.id.mine_order)
  TextView mMineOrder;
  @BindView(R.id.mine_seller)
  TextView mMineSeller;
  @BindView(R.id.mine_apply_logistics)
  TextView mMineApplyLogistics;
  @BindView(R.id.mine_apply_repair)
  TextView mMineApplyRepair;
  @BindView(R.id.mine_apply_setting)
  TextView mMineSetting;
  @BindView(R.id.mine_img1)
  ImageView mMineImg1;
  @BindView(R.id.mine_img2)
  ImageView mMineImg2;
  @BindView(R.id.mine_img3)
  ImageView mMineImg3;

  /**
   * Drives the unread state of both message icons and is refreshed each time the tab is shown
   * again.
   */
  MessageUtils mMessageUtils;
  /**
   * Status bar alpha in the range 0 to 255. The scroll listener writes it, and onInit and
   * onHiddenChanged reapply it.
   */
  int mCurrentAlpha = 0;
  @BindView(R.id.mine_coupon)
  TextView mine_coupon;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so refreshInfo gets AccountEvents for the
    // fragment's whole life, including while it is hidden.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onInit(Bundle savedInstanceState) {

    // The status bar starts at mCurrentAlpha, which is 0 on first setup, matching the fully
    // transparent toolbar below.
    Screen.with(mActivity)
            .fitStatusBar(R.id.mine_toolbar)
            .fitStatusBar(R.id.mine_msg2)
            .immerseStatusBar()
            .statusBarAlpha(mCurrentAlpha)
            .statusBarLightFont()
            .statusBarColor(Color.parseColor("#F99B09"));

    mMessageUtils = new MessageUtils(mMineMsg1, mMineMsg2);
    mMineToolbar.setBackgroundColor(Color.parseColor("#F99B09"));
    // The toolbar starts fully transparent, and the scroll listener raises its alpha as the page
    // moves.
    mMineToolbar.setAlpha(0);

    mMineName.setText("未登录");

    // 滑动过程中改变Toolbar的透明度
    mMineScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fade finishes after 120 units passed through ResUtils.toPixel. If that gives 360 px,
        // scrollY 180 sets the toolbar alpha to 0.5 and the status bar to 127 (255 × 0.5
        // truncated). Any scrollY of 360 or more caps at 1.0 and 255.
        int maxHeight = ResUtils.toPixel(120);
        int diff = Math.min(maxHeight, scrollY);
        mMineToolbar.setAlpha(diff * 1.0f / maxHeight);
        mCurrentAlpha = (int) (255 * diff * 1.0f / maxHeight);
        Screen.with(mActivity).statusBarAlpha(mCurrentAlpha);

        // The second message icon is shown only at the very top and hidden as soon as the page
        // scrolls.
        mMineMsg2.setVisibility(scrollY <= 0 ? View.VISIBLE : View.INVISIBLE);
      }
    });
    // These entries stay hidden until showViewData decides from the loaded account.
    mMineSeller.setVisibility(View.GONE);
    mMineApplyLogistics.setVisibility(View.GONE);
    mMineApplyRepair.setVisibility(View.GONE);
    mMineSetting.setVisibility(View.GONE);

    // Called directly with a null event to do the first load, since no event has arrived yet.
    refreshInfo(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void firstRefresh() {

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Runs when the tab becomes visible again. It restores the status bar at the saved scroll
    // alpha and reloads messages and account data.
    if (!hidden) {

      Screen.with(mActivity)
              .immerseStatusBar()
              .statusBarAlpha(mCurrentAlpha)
              .statusBarLightFont()
              .statusBarColor(Color.parseColor("#F99B09"));

      mMessageUtils.refreshMessages();
      getUserInfo();
    }
  }

  @Override
  public View onCreateLayoutView(LayoutInflater inflater, @Nullable ViewGroup container) {
    return inflater.inflate(R.layout.fragment_mine, container, false);
  }

  @OnClick({R.id.mine_msg1, R.id.mine_msg2, R.id.mine_head, R.id.mine_name, R.id.mine_logistics,
          R.id.mine_repair, R.id.mine_staff, R.id.mine_job, R.id.mine_rent, R.id.mine_renting,
          R.id.mine_lease, R.id.mine_machine, R.id.mine_machine_buy, R.id.mine_sale, R.id.mine_buy,
          R.id.mine_buying, R.id.mine_order, R.id.mine_seller, R.id.mine_apply_logistics,
          R.id.mine_apply_repair, R.id.mine_apply_setting, R.id.mine_apply_tel, R.id.mine_coupon})
  public void onClick(View view) {
    // The head and name taps reach InfoActivity only while showViewData has them enabled, which is
    // when an account was loaded. InfoActivity depends on the cached account saved in that case.
    switch (view.getId()) {
      case R.id.mine_msg1:
      case R.id.mine_msg2:
        // Marks messages as read before opening the list.
        mMessageUtils.readMessage();
        Action.with(getContext()).start(MessageActivity.class);
        break;
      // 个人信息
      case R.id.mine_head:
      case R.id.mine_name:
        Action.with(this).start(InfoActivity.class);
        break;
      // 物流订单
      case R.id.mine_logistics:
        Action.with(getContext()).start(LogisticsActivity.class);
        break;
      // 维修订单
      case R.id.mine_repair:
        Action.with(getContext()).start(RepairActivity.class);
        break;
      // 员工
      case R.id.mine_staff:
        Action.with(getContext()).start(StaffActivity.class);
        break;
      // 人员招聘
      case R.id.mine_job:
        Action.with(getContext()).start(JobActivity.class);
        break;
      // 租赁机械订单
      case R.id.mine_rent:
        Action.with(this).start(RentActivity.class);
        break;
      // 租赁中
      case R.id.mine_renting:
        Action.with(this).start(RentingActivity.class);
        break;
      // 发布
      case R.id.mine_lease:
        Action.with(this).start(LeaseActivity.class);
        break;
      // 上传云机
      case R.id.mine_machine:
        // Switches the main activity to fragment index 1 instead of starting a new screen.
        MainActivity.sInstance.showFragment(1);
        break;
     // 采购订单
      case R.id.mine_machine_buy:
        Action.with(this).start(CloudGoodsActivity.class);
        break;
      // 发布售卖
      case R.id.mine_sale:
        Action.with(this).start(SaleActivity.class);
        break;
      // 发布求购
      case R.id.mine_buy:
        Action.with(this).start(BuyActivity.class);
        break;
      // 购买中
      case R.id.mine_buying:
        Action.with(this).start(BuyingActivity.class);
        break;
      // 订单
      case R.id.mine_order:
        Action.with(this).start(OrderActivity.class);
        break;
      case R.id.mine_coupon:// 优惠券管理
        Action.with(getContext()).start(CouponActivity.class);
        break;
      // 商家入驻
      case R.id.mine_seller:
        Action.with(getContext()).start(ApplyIntroduceActivity.class);
        break;
      case R.id.mine_apply_setting:
        Action.with(getContext()).start(SettingActivity.class);
        break;
      // 物流商入驻
      case R.id.mine_apply_logistics:
        // Logistics and repair both open ApplySellerActivity and differ only in the type constant
        // passed as actionFlag.
        Action.with(getContext()).putExtra("actionFlag", ApplySellerActivity.TYPE_LOGISTICS).start(ApplySellerActivity.class);
        break;
      case R.id.mine_apply_repair:
        Action.with(getContext()).putExtra("actionFlag", ApplySellerActivity.TYPE_REPAIR).start(ApplySellerActivity.class);
        break;
      case R.id.mine_apply_tel:
        // Hands a fixed number to CallPhoneUtils.call.
        CallPhoneUtils.call(mActivity, "4000000000");
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshInfo(AccountEvent event) {
    Log.i("txx", "--Api-------->http://app.example/service//account/my");
    getUserInfo();
  }

  private void getUserInfo() {
    if (App.isLogin()) {
      // Loads the account only when App.isLogin is true. Otherwise the else branch resets the
      // header to the logged-out state.
      OkUtils.toObj(Account.class).get("http://app.example/service//account/my").execute(new Callback<NetData<Account>>() {
        @Override
        public void onSucceed(NetData<Account> obj) {
          try {
            Account account = obj.getData();
            // Stored in Utils.ACCOUNTBEAN before the null check, so a response without data also
            // sets it to null.
            Utils.ACCOUNTBEAN=account;
            Log.i("txx","=111===Address====>"+String.valueOf(obj.getData()));
            // A successful response that carries no account is treated as a lost session and goes
            // to getSignOutLogin.
            if(obj.getData() != null){
              // This cached copy is what InfoActivity reads to fill its rows.
              SharedUtils.newInstance().put("CACHE_ACCOUNT", account);
            Glide.with(getContext()).load(account.getImgPath()).apply(ImageUtils.getDefault(R.drawable.ic_default_head_big)).into(mMineHead);
            // Shows the real name when one is set, and falls back to the account name otherwise.
            mMineName.setText(TextUtils.isEmpty(account.getRealName()) ? account.getName() : account.getRealName());
            mMineTel.setText(account.getTel());
            // showViewData always hides the three badges, so the badge lines after it must run in
            // this order to show the ones whose value equals 2.
            showViewData(account);
            mMineImg1.setVisibility(account.getMember() == 2 ? View.VISIBLE : View.GONE);
            mMineImg2.setVisibility(account.getLogistic() == 2 ? View.VISIBLE : View.GONE);
            mMineImg3.setVisibility(account.getMaintainer() == 2 ? View.VISIBLE : View.GONE);
            }else {
              getSignOutLogin();
            }

          }catch (Exception e){

          }

        }

        @Override
        public void onFailed(String message) {

        }
      });
    } else {
      // Logged out: default avatar and placeholder name, the cached account is dropped, and
      // showViewData(null) disables the head and name.
      Glide.with(getContext()).load(R.drawable.ic_default_head_big).apply(ImageUtils.getDefault(R.drawable.ic_default_head_big)).into(mMineHead);
      mMineName.setText("未登录");
      SharedUtils.newInstance().remove("CACHE_ACCOUNT");
      showViewData(null);
    }
  }

  private void showViewData(Account info) {
    // With no account, the head and name can't be tapped, so InfoActivity is never opened without
    // cached data.
    mMineHead.setEnabled(info != null);
    mMineName.setEnabled(info != null);
    mMineTel.setVisibility(info != null ? View.VISIBLE : View.GONE);
    mMineSetting.setVisibility(info != null ? View.VISIBLE : View.GONE);
    // The merchant apply entry shows when logged out or when getMember is not 2. For example,
    // member 2 hides it.
    mMineSeller.setVisibility((info == null || info.getMember() != 2) ? View.VISIBLE : View.GONE);
    mMineApplyLogistics.setVisibility((info == null || info.getLogistic() != 2) ? View.VISIBLE : View.GONE);
    // The same rule as the two lines above, written the other way round: the entry is hidden only
    // for a loaded account whose maintainer value is 2.
    mMineApplyRepair.setVisibility((info != null && info.getMaintainer() == 2) ? View.GONE : View.VISIBLE);

    // Badges are always hidden here, and getUserInfo shows them again after a successful load.
    mMineImg1.setVisibility(View.GONE);
    mMineImg2.setVisibility(View.GONE);
    mMineImg3.setVisibility(View.GONE);
  }

  private void getSignOutLogin() {
    // 注销时，清除推送别名
    JPushInterface.setAlias(getActivity(), 0, "");
    // When logged in, this flips the login flag, drops cookies and posts logout. The activity
    // stack is cleared and login opened only after that post succeeds. On error it just shows a
    // toast.
    if (App.isLogin()) {
      App.setLogin(false);
      OkUtils.getCookieJar().getCookieStore().removeAllCookie();
      OkGo.<String>post("http://app.example/service//logout").execute(new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {

          App.setLogin(false);
          Action.removeAllActivities();
          Action.with(mActivity).start(LoginActivity.class);

        }

        @Override
        public void onError(Response<String> response) {
          super.onError(response);
          App.toast(response.message());
        }
      });
    } else {
      // Already logged out: the same local reset is done and login opens right away, without a
      // server call.
      OkUtils.getCookieJar().getCookieStore().removeAllCookie();
      App.setLogin(false);
    Action.removeAllActivities();
      Action.with(mActivity).start(LoginActivity.class);
    }
  }
}
