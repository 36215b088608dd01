/*
 * Binds the views of a fragment's inflated layout onto a MineFragment's fields and wires their
 * clicks to it, then undoes all of it on unbind. The constructor looks up each id in the source
 * view with Butterknife's Utils, casts it to the declared widget type and stores it in the
 * fragment's field. Most of these views also get a debouncing click listener that forwards to the
 * single target.onClick. Each clickable view is also kept in a private field of its own, only so
 * unbind can detach its listener. The constructor runs once after the layout exists and unbind
 * once afterwards; a second unbind throws.
 */
package com.melvolor.machine.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {

  /**
   * Fragment whose fields are filled; set in the constructor and set to null in unbind, where null
   * marks the bindings as already released.
   */
  private MineFragment target;

  /**
   * This and the 22 View fields below each keep one view that got a click listener in the
   * constructor, so unbind can later detach it; views bound only as fields, such as the images,
   * the phone text, the scroll view and the toolbar, get no such field.
   */
  private View view2131296835;

  private View view2131296844;

  private View view2131296845;

  private View view2131296846;

  private View view2131296840;

  private View view2131296848;

  private View view2131296849;

  private View view2131296851;

  private View view2131296832;

  private View view2131296833;

  private View view2131296847;

  private View view2131296842;

  private View view2131296843;

  private View view2131296850;

  private View view2131296841;

  private View view2131296839;

  private View view2131296854;

  private View view2131296834;

  private View view2131296853;

  private View view2131296828;

  private View view2131296829;

  private View view2131296830;

  private View view2131296831;

  /**
   * Needs a source view that already contains every id listed below. A missing id makes
   * findRequiredView throw, and a view of another type makes castView or findRequiredViewAsType
   * throw, so a layout change that drops or retypes a view fails here at bind time rather than
   * later as a null field. There is no single-argument form, so the caller supplies the root view
   * to search.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One scratch reference serves every clickable view: it is looked up, cast into the fragment
    // field, saved into its private field, then given its listener.
    View view;
    // The description string is used only in the error message thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.mine_head, "field 'mMineHead' and method 'onClick'");
    target.mMineHead = Utils.castView(view, R.id.mine_head, "field 'mMineHead'", CircleImageView.class);
    view2131296835 = view;
    // Each anonymous DebouncingOnClickListener suppresses rapid repeat clicks and captures target,
    // which is why unbind must detach every one of them to let go of the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this one handler, so the fragment's onClick receives the
        // clicked view and has to tell the views apart by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_msg1, "field 'mMineMsg1' and method 'onClick'");
    target.mMineMsg1 = Utils.castView(view, R.id.mine_msg1, "field 'mMineMsg1'", ImageView.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_msg2, "field 'mMineMsg2' and method 'onClick'");
    target.mMineMsg2 = Utils.castView(view, R.id.mine_msg2, "field 'mMineMsg2'", ImageView.class);
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three image views are bound as fields only and get no listener, so they have no private
    // view field and unbind only nulls them.
    target.mMineImg1 = Utils.findRequiredViewAsType(source, R.id.mine_img1, "field 'mMineImg1'", ImageView.class);
    target.mMineImg2 = Utils.findRequiredViewAsType(source, R.id.mine_img2, "field 'mMineImg2'", ImageView.class);
    target.mMineImg3 = Utils.findRequiredViewAsType(source, R.id.mine_img3, "field 'mMineImg3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_name, "field 'mMineName' and method 'onClick'");
    target.mMineName = Utils.castView(view, R.id.mine_name, "field 'mMineName'", TextView.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone text is display-only: it has no listener and no saved view.
    target.mMineTel = Utils.findRequiredViewAsType(source, R.id.mine_tel, "field 'mMineTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_lease, "field 'mMineLease' and method 'onClick'");
    target.mMineLease = Utils.castView(view, R.id.mine_lease, "field 'mMineLease'", TextView.class);
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rent, "field 'mMineRent' and method 'onClick'");
    target.mMineRent = Utils.castView(view, R.id.mine_rent, "field 'mMineRent'", TextView.class);
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_renting, "field 'mMineRenting' and method 'onClick'");
    target.mMineRenting = Utils.castView(view, R.id.mine_renting, "field 'mMineRenting'", TextView.class);
    view2131296849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sale, "field 'mMineSale' and method 'onClick'");
    target.mMineSale = Utils.castView(view, R.id.mine_sale, "field 'mMineSale'", TextView.class);
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_buy, "field 'mMineBuy' and method 'onClick'");
    target.mMineBuy = Utils.castView(view, R.id.mine_buy, "field 'mMineBuy'", TextView.class);
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_buying, "field 'mMineBuying' and method 'onClick'");
    target.mMineBuying = Utils.castView(view, R.id.mine_buying, "field 'mMineBuying'", TextView.class);
    view2131296833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_order, "field 'mMineOrder' and method 'onClick'");
    target.mMineOrder = Utils.castView(view, R.id.mine_order, "field 'mMineOrder'", TextView.class);
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_machine, "field 'mMineMachine' and method 'onClick'");
    target.mMineMachine = Utils.castView(view, R.id.mine_machine, "field 'mMineMachine'", TextView.class);
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_machine_buy, "field 'mMineMachineBuy' and method 'onClick'");
    target.mMineMachineBuy = Utils.castView(view, R.id.mine_machine_buy, "field 'mMineMachineBuy'", TextView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_repair, "field 'mMineRepair' and method 'onClick'");
    target.mMineRepair = Utils.castView(view, R.id.mine_repair, "field 'mMineRepair'", TextView.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_logistics, "field 'mMineLogistics' and method 'onClick'");
    target.mMineLogistics = Utils.castView(view, R.id.mine_logistics, "field 'mMineLogistics'", TextView.class);
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_job, "field 'mMineJob' and method 'onClick'");
    target.mMineJob = Utils.castView(view, R.id.mine_job, "field 'mMineJob'", TextView.class);
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_staff, "field 'mMineStaff' and method 'onClick'");
    target.mMineStaff = Utils.castView(view, R.id.mine_staff, "field 'mMineStaff'", TextView.class);
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This field keeps the name mine_coupon, unlike its neighbours; MineFragment must declare a
    // field with exactly that name for this assignment to compile.
    view = Utils.findRequiredView(source, R.id.mine_coupon, "field 'mine_coupon' and method 'onClick'");
    target.mine_coupon = Utils.castView(view, R.id.mine_coupon, "field 'mine_coupon'", TextView.class);
    view2131296834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_seller, "field 'mMineSeller' and method 'onClick'");
    target.mMineSeller = Utils.castView(view, R.id.mine_seller, "field 'mMineSeller'", TextView.class);
    view2131296853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scroll view and toolbar are bound with the exact types NestedScrollView and
    // RelativeLayout; a layout that uses a different class for either id fails the cast here.
    target.mMineScroll = Utils.findRequiredViewAsType(source, R.id.mine_scroll, "field 'mMineScroll'", NestedScrollView.class);
    target.mMineToolbar = Utils.findRequiredViewAsType(source, R.id.mine_toolbar, "field 'mMineToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_apply_logistics, "field 'mMineApplyLogistics' and method 'onClick'");
    target.mMineApplyLogistics = Utils.castView(view, R.id.mine_apply_logistics, "field 'mMineApplyLogistics'", TextView.class);
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_apply_repair, "field 'mMineApplyRepair' and method 'onClick'");
    target.mMineApplyRepair = Utils.castView(view, R.id.mine_apply_repair, "field 'mMineApplyRepair'", TextView.class);
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id mine_apply_setting fills the field mMineSetting; renaming either one means editing
    // both this lookup and the matching null in unbind.
    view = Utils.findRequiredView(source, R.id.mine_apply_setting, "field 'mMineSetting' and method 'onClick'");
    target.mMineSetting = Utils.castView(view, R.id.mine_apply_setting, "field 'mMineSetting'", TextView.class);
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound for mine_apply_tel, with no field, so this view lives only in its
    // private field and unbind has no fragment field to clear for it.
    view = Utils.findRequiredView(source, R.id.mine_apply_tel, "method 'onClick'");
    view2131296831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second call: target is nulled before any other work, so a repeat unbind
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 28 fragment fields, including those that never had a listener, so the fragment
    // holds none of these views once unbound.
    target.mMineHead = null;
    target.mMineMsg1 = null;
    target.mMineMsg2 = null;
    target.mMineImg1 = null;
    target.mMineImg2 = null;
    target.mMineImg3 = null;
    target.mMineName = null;
    target.mMineTel = null;
    target.mMineLease = null;
    target.mMineRent = null;
    target.mMineRenting = null;
    target.mMineSale = null;
    target.mMineBuy = null;
    target.mMineBuying = null;
    target.mMineOrder = null;
    target.mMineMachine = null;
    target.mMineMachineBuy = null;
    target.mMineRepair = null;
    target.mMineLogistics = null;
    target.mMineJob = null;
    target.mMineStaff = null;
    target.mine_coupon = null;
    target.mMineSeller = null;
    target.mMineScroll = null;
    target.mMineToolbar = null;
    target.mMineApplyLogistics = null;
    target.mMineApplyRepair = null;
    target.mMineSetting = null;

    // Detaching each listener drops the anonymous instance that captured target, and nulling the
    // field then releases the view from this binder. Every saved field is non-null here, because
    // the constructor either assigns all of them or throws.
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131296849.setOnClickListener(null);
    view2131296849 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296833.setOnClickListener(null);
    view2131296833 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131296834.setOnClickListener(null);
    view2131296834 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    // The last pair covers the listener-only view from mine_apply_tel, which had no fragment field
    // to clear above.
    view2131296831.setOnClickListener(null);
    view2131296831 = null;
  }
}
