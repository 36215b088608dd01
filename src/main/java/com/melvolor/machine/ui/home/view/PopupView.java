/*
 * Runs a five-tab dropdown: a root view holding a tab strip and five panels (sort, brand,
 * location, appointment, filter), with one panel shown at a time. mPosition is the shared state
 * that names the active tab. Tab clicks and the showX methods save the old position, switch
 * mPosition, then call show(old), so the old tab's arrow and color are reset and the new tab is
 * highlighted. Each panel's pick goes to an optional outside callback and closes the popup, and a
 * tap on the root backdrop also closes it.
 */
package com.melvolor.machine.ui.home.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.melvolor.machine.R;
import com.melvolor.machine.data.model.Filter;
import com.melvolor.machine.data.remote.BrandBean;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.widget.DrawableTextView;

public class PopupView {

    /**
     * Index i here must match the panel the init methods store at mViews[i]: 0 sort, 1 brand, 2
     * location, 3 appoint, 4 filter. setBrandBean and the showX methods rely on this order.
     */
    private static final int[] IDS = new int[] { R.id.item_tab1, R.id.item_tab2, R.id.item_tab3, R.id.item_tab4, R.id.item_tab5 };

    private View mView;
    private LinearLayout mTabLayout;
    private DrawableTextView[] mTextViews;

    private SimpleView[] mViews;
    /**
     * Index of the current or last opened tab. It starts at 0 and dismiss leaves it unchanged, so
     * the next show treats it as the previous tab.
     */
    private int mPosition;

    private SimpleCallback mSortCallback;
    private SimpleCallback mBrandCallback;
    private FilterCallback mFilterCallback;
    private LocationCallback mLocationCallback;
    private AppointCallback mAppointCallback;

    public PopupView(View view) {
        this.mView = view;
        // The root starts hidden and lets touches pass through until show makes it clickable.
        mView.setClickable(false);
        mView.setFocusable(false);
        mView.setVisibility(View.GONE);
        mTabLayout = mView.findViewById(R.id.item_tab_layout);
        mTextViews = new DrawableTextView[IDS.length];
        mViews = new SimpleView[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            mTextViews[i] = mView.findViewById(IDS[i]);
            final int index = i;
            mTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is saved first because dismiss closes the panel at mPosition
                    // and show needs it to reset that tab. For example, with tab 2 open, tapping
                    // tab 4 closes panel 2, sets mPosition to 4, then runs show(2).
                    int position = mPosition;
                    dismiss();
                    mPosition = index;
                    show(position);
                }
            });
        }
        // These calls fill mViews in IDS order, so they must finish before any show or
        // setBrandBean.
        initSort();
        initBrand();
        initLocation();
        initAppoint();
        initFilter();
    }

    /**
     * Brand data goes to both the brand panel at index 1 and the filter panel at index 4; the
     * casts depend on the types the init methods store there.
     */
    public void setBrandBean(BrandBean cars) {
        BrandView viewBrand = (BrandView) mViews[1];
        viewBrand.setBrandBean(cars);
        FilterView viewFilter = (FilterView) mViews[4];
        viewFilter.setBrandBean(cars);
    }

    /**
     * The showX methods differ only in the index they pick and follow the same save-then-switch
     * order as tab clicks.
     */
    public void showSort() {
        int position = mPosition;
        mPosition = 0;
        show(position);
    }

    public void showBrand() {
        int position = mPosition;
        mPosition = 1;
        show(position);
    }

    public void showLocation() {
        int position = mPosition;
        mPosition = 2;
        show(position);
    }

    public void showAppoint() {
        int position = mPosition;
        mPosition = 3;
        show(position);
    }

    public void showFilter() {
        int position = mPosition;
        mPosition = 4;
        show(position);
    }

    /**
     * The previous tab is reset before the current one is styled. When lastPosition equals
     * mPosition, the second pair of calls wins and that tab keeps the up arrow and accent color.
     */
    private void show(int lastPosition) {
        mViews[mPosition].show();
        mView.setClickable(true);
        mView.setFocusable(true);
        mView.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        mTextViews[lastPosition].setDrawable(2, ResUtils.getDrawable(R.drawable.ic_arrow_down), ResUtils.toPixel(12f), ResUtils.toPixel(12f));
        mTextViews[mPosition].setDrawable(2, ResUtils.getDrawable(R.drawable.ic_arrow_up), ResUtils.toPixel(12f), ResUtils.toPixel(12f));
        mTextViews[lastPosition].setTextColor(ResUtils.getColor(R.color.text));
        mTextViews[mPosition].setTextColor(ResUtils.getColor(R.color.colorAccent));
        // A new listener is set on every show, so a tap on the root outside the panel closes the
        // popup.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Closes only the panel at mPosition and hides the tab strip and root, keeping mPosition for
     * the next show.
     */
    private void dismiss() {
        mViews[mPosition].dismiss();
        mView.setClickable(false);
        mView.setFocusable(false);
        mTabLayout.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
    }

    private void initSort() {
        ViewStub viewStub = mView.findViewById(R.id.item_sort);
        mViews[0] = new SortView(viewStub);
        ((SortView) mViews[0]).setCallback(new SimpleCallback() {

            // The outside callback, if one is set, runs before dismiss; the popup closes either
            // way.
            @Override
            public void onSelected(int position, String text) {
                if (mSortCallback != null) {
                    mSortCallback.onSelected(position, text);
                }
                dismiss();
            }
        });
    }

    private void initBrand() {
        ViewStub viewStub = mView.findViewById(R.id.item_brand);
        mViews[1] = new BrandView(viewStub);
        ((BrandView) mViews[1]).setCallback(new SimpleCallback() {

            @Override
            public void onSelected(int position, String text) {
                if (mBrandCallback != null) {
                    mBrandCallback.onSelected(position, text);
                }
                dismiss();
            }
        });
    }

    private void initLocation() {
        ViewStub viewStub = mView.findViewById(R.id.item_location);
        mViews[2] = new LocationView(viewStub);
        ((LocationView) mViews[2]).setCallback(new LocationCallback() {

            @Override
            public void onSelected(String province, String city, String area) {
                if (mLocationCallback != null) {
                    mLocationCallback.onSelected(province, city, area);
                }
                dismiss();
            }
        });
    }

    private void initAppoint() {
        ViewStub viewStub = mView.findViewById(R.id.item_appoint);
        mViews[3] = new AppointView(viewStub);
        ((AppointView) mViews[3]).setCallback(new AppointCallback() {

            // Unlike the other panels, this one closes the popup before the outside callback runs.
            @Override
            public void onSelected(String time) {
                dismiss();
                if (mAppointCallback != null) {
                    mAppointCallback.onSelected(time);
                }
            }
        });
        ((AppointView) mViews[3]).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initFilter() {
        ViewStub viewStub = mView.findViewById(R.id.item_filter);
        mViews[4] = new FilterView(viewStub);
        ((FilterView) mViews[4]).setCallback(new FilterCallback() {
            @Override
            public void onFiltered(Filter filter) {
                if (mFilterCallback != null) {
                    mFilterCallback.onFiltered(filter);
                }
                dismiss();
            }
        });
    }

    /**
     * Callbacks can be set or replaced at any time, because the wrappers read these fields only
     * when an event fires; with none set, a pick just closes the popup.
     */
    public void setSortCallback(SimpleCallback sortCallback) {
        this.mSortCallback = sortCallback;
    }

    public void setBrandCallback(SimpleCallback brandCallback) {
        this.mBrandCallback = brandCallback;
    }

    public void setFilterCallback(FilterCallback mFilterCallback) {
        this.mFilterCallback = mFilterCallback;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.mLocationCallback = locationCallback;
    }

    public void setAppointCallback(AppointCallback mAppointCallback) {
        this.mAppointCallback = mAppointCallback;
    }
}
