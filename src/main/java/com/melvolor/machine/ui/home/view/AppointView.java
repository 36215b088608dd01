/*
 * Lazily inflates a layout holding a range slider with OK and cancel buttons, and reports the
 * slider's left value as a whole-number string. The first show() inflates the stub, looks up the
 * views and wires the listeners; later calls only make the slider's parent container visible
 * again. Moving the slider keeps the rounded left value in mValue, which OK reads after hiding the
 * container. Cancel hides nothing itself and only forwards the click to the listener given to
 * setCancelListener.
 */
package com.melvolor.machine.ui.home.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.melvolor.machine.R;

public class AppointView implements SimpleView {

    private ViewStub mViewStub;
    private RangeSeekBar mRange;
    private RelativeLayout mContainer;
    private TextView mOk;
    private TextView mCancel;

    /**
     * Rounded left-thumb value; it stays 0 until the slider first reports a change, so pressing OK
     * without moving sends "0".
     */
    private int mValue;
    private AppointCallback mCallback;
    private View.OnClickListener mCancelListener;

    public AppointView(ViewStub viewStub) {
        this.mViewStub = viewStub;
    }

    @Override
    public void show() {
        if (mViewStub == null) {
            return;
        }
        // mRange doubles as the first-show flag: null means the stub has not been inflated yet.
        if (mRange == null) {
            // The parent is read before inflating because an inflated ViewStub removes itself from
            // its parent, and the new views are then found through that parent.
            View parent = (View) mViewStub.getParent();
            mViewStub.setVisibility(View.VISIBLE);
            mRange = parent.findViewById(R.id.item_range1);
            // The slider's parent is the container that later show() and dismiss() calls toggle.
            mContainer = (RelativeLayout) mRange.getParent();
            mOk = parent.findViewById(R.id.item_ok);
            mCancel = parent.findViewById(R.id.item_cancel);

            mRange.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    view.setIndicatorTextDecimalFormat("0");
                    // Only the left thumb is kept, e.g. 3.6 rounds to 4 and 3.4 to 3.
                    mValue = Math.round(leftValue);
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });

            mOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The container is hidden before the callback runs.
                    dismiss();
                    if (mCallback != null) {
                        mCallback.onSelected(mValue + "");
                    }
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelListener != null) {
                        mCancelListener.onClick(v);
                    }
                }
            });
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Only the container is hidden; the inflated views stay in place and the next show()
        // reuses them.
        mContainer.setVisibility(View.GONE);
    }

    public void setCallback(AppointCallback callback) {
        this.mCallback = callback;
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.mCancelListener = listener;
    }

}
