/*
 * Binds CloudBoxActivity's annotated fields to views by id and wires the share and other buttons
 * to its onClick; unbind undoes all of it. The one-argument constructor searches the window's
 * decor view, so it must run after setContentView has inflated the layout. Each required lookup
 * throws if an id is missing or the view has the wrong type.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.code.banner.Banner;

public class CloudBoxActivity_ViewBinding implements Unbinder {
  private CloudBoxActivity target;

  /**
   * Kept so that unbind can remove the click listener from the share button.
   */
  private View view7f080184;

  /**
   * Kept so that unbind can remove the click listener from the other button.
   */
  private View view7f080183;

  @UiThread
  public CloudBoxActivity_ViewBinding(CloudBoxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudBoxActivity_ViewBinding(final CloudBoxActivity target, View source) {
    this.target = target;

    View view;
    target.mBoxBanner = Utils.findRequiredViewAsType(source, R.id.box_banner, "field 'mBoxBanner'", Banner.class);
    target.mBoxTitle = Utils.findRequiredViewAsType(source, R.id.box_title, "field 'mBoxTitle'", TextView.class);
    target.mBoxContent = Utils.findRequiredViewAsType(source, R.id.box_content, "field 'mBoxContent'", TextView.class);
    target.mBoxPrice1 = Utils.findRequiredViewAsType(source, R.id.box_price1, "field 'mBoxPrice1'", TextView.class);
    target.mBoxPrice2 = Utils.findRequiredViewAsType(source, R.id.box_price2, "field 'mBoxPrice2'", TextView.class);
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.vv_content_id, "field 'mWeb'", WebView.class);
    view = Utils.findRequiredView(source, R.id.box_share, "method 'onClick'");
    view7f080184 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding one to
    // target.onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.box_other, "method 'onClick'");
    view7f080183 = view;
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
    CloudBoxActivity target = this.target;
    // A null target means unbind already ran; because the target is cleared first, a second call
    // always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoxBanner = null;
    target.mBoxTitle = null;
    target.mBoxContent = null;
    target.mBoxPrice1 = null;
    target.mBoxPrice2 = null;
    target.mWeb = null;

    // Removing the listeners drops their references to the activity, which each anonymous listener
    // captured as target.
    view7f080184.setOnClickListener(null);
    view7f080184 = null;
    view7f080183.setOnClickListener(null);
    view7f080183 = null;
  }
}
