/*
 * Shows a bottom sheet where the user picks a number of days on a range slider and confirms a
 * booking for the item whose id was given at construction. The slider listener keeps the rounded
 * left value in mValue. The OK button closes the sheet and sends a GET request carrying id and
 * days, showing a red loading indicator and handing the response to the caller's callback. Cancel
 * only closes the sheet.
 */
package com.melvolor.machine.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.melvolor.machine.R;
import com.ixvinia.okgo.Callback;
import com.ixvinia.okgo.NetData;
import com.ixvinia.okgo.OkUtils;

public class AppointDialog extends BottomBaseDialog<AppointDialog> {

    private TextView mOk, mCancel;
    private RangeSeekBar mRange;
    /**
     * Days to book, copied from the slider on each change; it stays 0 if the slider never reports
     * a change.
     */
    private int mValue;
    private long mId;
    /**
     * Receives the booking response; this dialog never inspects it.
     */
    private Callback<NetData<Object>> mCallback;

    private ViewStub mViewStub;
    private Context mContext;

    public AppointDialog(Context context, long id, Callback<NetData<Object>> callback) {
        super(context);
        mId = id;
        mContext = context;
        mCallback = callback;
    }

    @Override
    public View onCreateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.dlg_lease_appoint,null);
    }

    @Override
    public void setUiBeforShow() {
        mRange = findViewById(R.id.item_range1);
        mOk = findViewById(R.id.item_ok);
        mCancel = findViewById(R.id.item_cancel);

        mRange.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                view.setIndicatorTextDecimalFormat("0");
                // Rounds to the nearest whole day, so 2.5 becomes 3 and 2.4 becomes 2.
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
                // The sheet closes before the request is sent, and the loading indicator and
                // request tag are tied to mContext rather than to the sheet.
                dismiss();
                OkUtils.toObj().get("http://www.api.example/app//leaseInfor/bespeak")
                        .tag(mContext)
                        .params("id", mId)
                        .params("days", mValue)
                        .loadingColor(Color.RED)
                        .loading(mContext)
                        .execute(mCallback);
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
