/*
 * Finds each view of RecruitInfoActivity by id and stores it in the matching field, then clears
 * those fields again on unbind. The one-argument constructor searches the activity's decor view,
 * and unbind may run only once.
 */
package com.melvolor.machine.ui.home.job;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.CircleImageView;

public class RecruitInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RecruitInfoActivity target;

  @UiThread
  public RecruitInfoActivity_ViewBinding(RecruitInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitInfoActivity_ViewBinding(RecruitInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string names the field in that error.
    target.mInfoHead = Utils.findRequiredViewAsType(source, R.id.info_head, "field 'mInfoHead'", CircleImageView.class);
    target.mInfoName = Utils.findRequiredViewAsType(source, R.id.info_name, "field 'mInfoName'", TextView.class);
    target.mInfoPhone = Utils.findRequiredViewAsType(source, R.id.info_phone, "field 'mInfoPhone'", TextView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", TextView.class);
    target.mInfoPrice = Utils.findRequiredViewAsType(source, R.id.info_price, "field 'mInfoPrice'", TextView.class);
    target.mInfoText1 = Utils.findRequiredViewAsType(source, R.id.info_text1, "field 'mInfoText1'", TextView.class);
    target.mInfoText2 = Utils.findRequiredViewAsType(source, R.id.info_text2, "field 'mInfoText2'", TextView.class);
    target.mInfoText3 = Utils.findRequiredViewAsType(source, R.id.info_text3, "field 'mInfoText3'", TextView.class);
    target.mInfoText4 = Utils.findRequiredViewAsType(source, R.id.info_text4, "field 'mInfoText4'", TextView.class);
    target.mInfoText5 = Utils.findRequiredViewAsType(source, R.id.info_text5, "field 'mInfoText5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitInfoActivity target = this.target;
    // A second call finds target already null and fails, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoHead = null;
    target.mInfoName = null;
    target.mInfoPhone = null;
    target.mInfoTitle = null;
    target.mInfoPrice = null;
    target.mInfoText1 = null;
    target.mInfoText2 = null;
    target.mInfoText3 = null;
    target.mInfoText4 = null;
    target.mInfoText5 = null;
  }
}
