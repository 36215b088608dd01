/*
 * Binds the activity's PhotoView field from a root view, and unbind clears that field and the
 * target. The first unbind nulls the target, so a second call throws IllegalStateException.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.melvolor.machine.R;

public class CloudMechanicalImgDetails_ViewBinding implements Unbinder {
  private CloudMechanicalImgDetails target;

  @UiThread
  public CloudMechanicalImgDetails_ViewBinding(CloudMechanicalImgDetails target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudMechanicalImgDetails_ViewBinding(CloudMechanicalImgDetails target, View source) {
    this.target = target;

    // Fails at bind time if the id is absent or not a PhotoView.
    target.ivCloudImgId = Utils.findRequiredViewAsType(source, R.id.iv_cloud_img_id, "field 'ivCloudImgId'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMechanicalImgDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloudImgId = null;
  }
}
