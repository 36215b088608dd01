/*
 * Attaches OrderActivity.onClick to the four bottom menu buttons by id, and unbind detaches them.
 * Each button's view is kept in its own field so that unbind can remove its listener.
 */
package com.melvolor.machine.ui.mine.rent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  private View orderMenu1View;

  private View orderMenu2View;

  private View orderMenu3View;

  private View orderMenu4View;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // The window's decor view is searched, so the bottom layout must already be in the view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // Each button must exist. A missing one fails here with a message that names onClick.
    view = Utils.findRequiredView(source, R.id.order_menu1, "method 'onClick'");
    orderMenu1View = view;
    // The debounced listener passes the tapped view on, and onClick tells the slots apart by its
    // id.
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
    OrderActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the buttons' references to the activity.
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
