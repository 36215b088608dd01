/*
 * Binds NewRepairRecordActivity's two EditText fields to their views in the layout, and clears
 * them again on unbind. The one-argument constructor searches under the window's decor view.
 * unbind may be called once only.
 */
package com.melvolor.machine.ui.mine.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvolor.machine.R;

public class NewRepairRecordActivity_ViewBinding implements Unbinder {

    private NewRepairRecordActivity target;

    @UiThread
    public NewRepairRecordActivity_ViewBinding(NewRepairRecordActivity target) {
        // The decor view is the search root, so the activity's content view must already be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewRepairRecordActivity_ViewBinding(NewRepairRecordActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not an EditText, so a
        // layout mismatch fails here at bind time.
        target.etRecordTitle = Utils.findRequiredViewAsType(source, R.id.et_record_title, "field 'etRecordTitle'", EditText.class);
        target.etRecordDescribe = Utils.findRequiredViewAsType(source, R.id.et_record_describe, "field 'etRecordDescribe'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRepairRecordActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already cleared and fails here instead of doing
            // nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etRecordTitle = null;
        target.etRecordDescribe = null;
    }
}
