/*
 * Binds SceneActivity's seven view fields from its layout and routes clicks on the dial and submit
 * views to its onClick. It keeps those two views so unbind can detach their listeners.
 */
package com.melvolor.machine.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.CircleImageView;

public class SceneActivity_ViewBinding implements Unbinder {

  private SceneActivity target;

  private View view2131297281;

  private View view2131297285;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run when
   * this constructor is called.
   */
  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneActivity_ViewBinding(final SceneActivity target, View source) {
    this.target = target;

    View view;
    target.mSceneHead = Utils.findRequiredViewAsType(source, R.id.scene_head, "field 'mSceneHead'", CircleImageView.class);
    target.mSceneName = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'mSceneName'", TextView.class);
    target.mScenePhone = Utils.findRequiredViewAsType(source, R.id.scene_phone, "field 'mScenePhone'", TextView.class);
    // Each clickable view is looked up once, cast into its field and stored privately; its
    // debouncing listener captures target.
    view = Utils.findRequiredView(source, R.id.scene_dial, "field 'mSceneDial' and method 'onClick'");
    target.mSceneDial = Utils.castView(view, R.id.scene_dial, "field 'mSceneDial'", TextView.class);
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSceneDevice = Utils.findRequiredViewAsType(source, R.id.scene_device, "field 'mSceneDevice'", TextView.class);
    target.mSceneTime = Utils.findRequiredViewAsType(source, R.id.scene_time, "field 'mSceneTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_submit, "field 'mSceneSubmit' and method 'onClick'");
    target.mSceneSubmit = Utils.castView(view, R.id.scene_submit, "field 'mSceneSubmit'", TextView.class);
    view2131297285 = view;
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
    SceneActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSceneHead = null;
    target.mSceneName = null;
    target.mScenePhone = null;
    target.mSceneDial = null;
    target.mSceneDevice = null;
    target.mSceneTime = null;
    target.mSceneSubmit = null;

    // Removing the listeners drops their captured reference to the activity, after which the saved
    // views are released.
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131297285.setOnClickListener(null);
    view2131297285 = null;
  }
}
