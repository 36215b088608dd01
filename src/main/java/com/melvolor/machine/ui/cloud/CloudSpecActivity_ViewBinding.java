/*
 * Binds the WebView of a CloudSpecActivity from its decor view and clears it on unbind; it sets no
 * listeners, so unbind only nulls the field and rejects a second call.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class CloudSpecActivity_ViewBinding implements Unbinder {
  private CloudSpecActivity target;

  @UiThread
  public CloudSpecActivity_ViewBinding(CloudSpecActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudSpecActivity_ViewBinding(CloudSpecActivity target, View source) {
    this.target = target;

    // Throws at once, naming the quoted field, if spec_web is missing or is not a WebView.
    target.mSpecWeb = Utils.findRequiredViewAsType(source, R.id.spec_web, "field 'mSpecWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudSpecActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpecWeb = null;
  }
}
