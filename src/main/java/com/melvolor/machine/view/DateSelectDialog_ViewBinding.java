/*
 * Connects DateSelectDialog's annotated fields to its views and routes clicks to it. The
 * constructor finds each required view under the given root, casts it into the dialog's field, and
 * gives the close, header and confirm views debounced listeners that call onViewClicked. unbind
 * clears those fields, detaches the listeners and drops the target. A second unbind throws.
 */
package com.melvolor.machine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.melvolor.machine.R;

public class DateSelectDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a repeated unbind is detected.
     */
    private DateSelectDialog target;

    /**
     * Kept so unbind can detach the click listeners it attached.
     */
    private View tvDateCloseView;
    private View tvDateView;
    private View tvDateAffirmView;

    @UiThread
    public DateSelectDialog_ViewBinding(DateSelectDialog target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DateSelectDialog_ViewBinding(DateSelectDialog target, View view) {
        this.target = target;
        // Throws if the id is absent from the layout; the description string names the field and
        // method in that error.
        View viewtemp = Utils.findRequiredView(view, R.id.tv_date_close, "field 'tvDateClose' and method 'onViewClicked'");
        target.tvDateClose = Utils.castView(viewtemp, R.id.tv_date_close, "field 'tvDateClose'", ImageView.class);
        tvDateCloseView = viewtemp;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so quick double taps do not dismiss or confirm twice.
        viewtemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewtemp = Utils.findRequiredView(view, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
        target.tvDate = Utils.castView(viewtemp, R.id.tv_date, "field 'tvDate'", TextView.class);
        tvDateView = viewtemp;
        viewtemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        viewtemp = Utils.findRequiredView(view, R.id.tv_date_affirm, "field 'tvDateAffirm' and method 'onViewClicked'");
        target.tvDateAffirm = Utils.castView(viewtemp, R.id.tv_date_affirm, "field 'tvDateAffirm'", TextView.class);
        tvDateAffirmView = viewtemp;
        viewtemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The calendar has no click handler, so it is only found and cast.
        target.calendarView = Utils.findRequiredViewAsType(view, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DateSelectDialog target = this.target;
        // Catches a second unbind instead of failing later on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDateClose = null;
        target.tvDate = null;
        target.tvDateAffirm = null;
        target.calendarView = null;

        // Detaching listeners releases their references back to the dialog.
        tvDateCloseView.setOnClickListener(null);
        tvDateCloseView = null;
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        tvDateAffirmView.setOnClickListener(null);
        tvDateAffirmView = null;
    }
}
