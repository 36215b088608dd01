/*
 * Connects RentActivity's annotated fields to views in its layout and sends clicks on the five
 * filter tabs to RentActivity.onClick. The constructor finds each view by id through Butterknife's
 * required-view helpers, which throw when a view is missing or has the wrong type. It keeps each
 * tab view so unbind can remove the click listener later. unbind clears the fields and listeners
 * and may run only once, because a second call throws.
 */
package com.melvolor.machine.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvolor.machine.R;
import com.ixvinia.android.widget.DrawableTextView;

public class RentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as cleared.
     */
    private RentActivity target;

    /**
     * Kept only so unbind can detach the click listeners from these views.
     */
    private View rentTab1View;
    private View rentTab2View;
    private View rentTab3View;
    private View rentTab4View;
    private View rentTab5View;

    @UiThread
    public RentActivity_ViewBinding(RentActivity target) {
        // Searches the whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RentActivity_ViewBinding(final RentActivity target, View source) {
        this.target = target;

        View view;
        target.mFooterTranslation = Utils.findRequiredViewAsType(source, R.id.footer_translation, "field 'mFooterTranslation'", RecyclerView.class);
        // The same view is used for both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.rent_tab1, "field 'mRentTab1' and method 'onClick'");
        target.mRentTab1 = Utils.castView(view, R.id.rent_tab1, "field 'mRentTab1'", DrawableTextView.class);
        rentTab1View = view;
        // Butterknife's debouncing listener drops a click that arrives right after another one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rent_tab2, "field 'mRentTab2' and method 'onClick'");
        target.mRentTab2 = Utils.castView(view, R.id.rent_tab2, "field 'mRentTab2'", DrawableTextView.class);
        rentTab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rent_tab3, "field 'mRentTab3' and method 'onClick'");
        target.mRentTab3 = Utils.castView(view, R.id.rent_tab3, "field 'mRentTab3'", DrawableTextView.class);
        rentTab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rent_tab4, "field 'mRentTab4' and method 'onClick'");
        // The fourth tab is cast to a plain TextView, matching the type of its field.
        target.mRentTab4 = Utils.castView(view, R.id.rent_tab4, "field 'mRentTab4'", TextView.class);
        rentTab4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rent_tab5, "field 'mRentTab5' and method 'onClick'");
        target.mRentTab5 = Utils.castView(view, R.id.rent_tab5, "field 'mRentTab5'", DrawableTextView.class);
        rentTab5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRentBar = Utils.findRequiredViewAsType(source, R.id.rent_bar, "field 'mRentBar'", AppBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RentActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's references to its views.
        target.mFooterTranslation = null;
        target.mRentTab1 = null;
        target.mRentTab2 = null;
        target.mRentTab3 = null;
        target.mRentTab4 = null;
        target.mRentTab5 = null;
        target.mRentBar = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // click callbacks.
        rentTab1View.setOnClickListener(null);
        rentTab1View = null;
        rentTab2View.setOnClickListener(null);
        rentTab2View = null;
        rentTab3View.setOnClickListener(null);
        rentTab3View = null;
        rentTab4View.setOnClickListener(null);
        rentTab4View = null;
        rentTab5View.setOnClickListener(null);
        rentTab5View = null;
    }
}
