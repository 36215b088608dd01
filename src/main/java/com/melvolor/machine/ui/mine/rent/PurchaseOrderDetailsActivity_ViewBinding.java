/*
 * Connects the four bottom menu views of the order details activity to its onClick and detaches
 * them again. The constructor looks up each view under the given root, stores it and attaches a
 * click listener. unbind clears the target and every listener, and it can run only once.
 */
package com.melvolor.machine.ui.mine.rent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class PurchaseOrderDetailsActivity_ViewBinding implements Unbinder {
  private PurchaseOrderDetailsActivity target;

  private View orderMenu1View;
  private View orderMenu2View;
  private View orderMenu3View;
  private View orderMenu4View;

  @UiThread
  public PurchaseOrderDetailsActivity_ViewBinding(PurchaseOrderDetailsActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseOrderDetailsActivity_ViewBinding(final PurchaseOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its message names the onClick method it
    // was bound for.
    view = Utils.findRequiredView(source, R.id.order_menu1, "method 'onClick'");
    orderMenu1View = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_menu2, "method 'onClick'");
    orderMenu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_menu3, "method 'onClick'");
    orderMenu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_menu4, "method 'onClick'");
    orderMenu4View = view;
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
    PurchaseOrderDetailsActivity target = this.target;
    // A second call throws. The target is cleared before the listeners are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    orderMenu1View.setOnClickListener(null);
    orderMenu1View = null;
    orderMenu2View.setOnClickListener(null);
    orderMenu2View = null;
    orderMenu3View.setOnClickListener(null);
    orderMenu3View = null;
    orderMenu4View.setOnClickListener(null);
    orderMenu4View = null;
  }
}
