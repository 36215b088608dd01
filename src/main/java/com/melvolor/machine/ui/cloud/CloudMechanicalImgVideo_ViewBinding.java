/*
 * Binds four views of the activity into its fields and attaches debouncing click listeners to the
 * two tab labels. Both listeners forward to the activity's onClick with the clicked view. The two
 * tab views are kept as fields so unbind can remove their listeners after clearing the activity's
 * fields. A second unbind throws IllegalStateException because the target is already null.
 */
package com.melvolor.machine.ui.cloud;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class CloudMechanicalImgVideo_ViewBinding implements Unbinder {
  private CloudMechanicalImgVideo target;

  private View tvPhotoIdView;
  private View tvVideoIdView;

  @UiThread
  public CloudMechanicalImgVideo_ViewBinding(CloudMechanicalImgVideo target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudMechanicalImgVideo_ViewBinding(final CloudMechanicalImgVideo target, View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.common_title, "field 'commonTitle'", LinearLayout.class);
    target.flCloudImgVideoId = Utils.findRequiredViewAsType(source, R.id.fl_cloud_img_video_id, "field 'flCloudImgVideoId'", FrameLayout.class);
    // One lookup serves both the field and the click binding; the message names both so a missing
    // view is reported for each use.
    view = Utils.findRequiredView(source, R.id.tv_photo_id, "field 'tvPhotoId' and method 'onClick'");
    target.tvPhotoId = Utils.castView(view, R.id.tv_photo_id, "field 'tvPhotoId'", TextView.class);
    tvPhotoIdView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before onClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_id, "field 'tvVideoId' and method 'onClick'");
    target.tvVideoId = Utils.castView(view, R.id.tv_video_id, "field 'tvVideoId'", TextView.class);
    tvVideoIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudMechanicalImgVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.commonTitle = null;
    target.flCloudImgVideoId = null;
    target.tvPhotoId = null;
    target.tvVideoId = null;

    // Removing the listeners stops the views from calling into an activity that has been unbound.
    tvPhotoIdView.setOnClickListener(null);
    tvPhotoIdView = null;
    tvVideoIdView.setOnClickListener(null);
    tvVideoIdView = null;
  }
}
