/*
 * Shows a bottom sheet that estimates freight from a fixed start city to a destination the user
 * types. Typing, or pressing Done, asks FreightUtils for the distance, updates the distance label
 * and enables the submit button. The first submit hides the input step, shows the waiting step and
 * asks FreightUtils for a cost; that callback swaps in the result step. mOk records that this
 * first submit has happened, so the next click only dismisses.
 */
package com.melvolor.machine.ui.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.melvolor.machine.R;
import com.melvolor.machine.util.FreightUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.java.util.Text;

public class DetailReckonDialog extends BottomBaseDialog<DetailReckonDialog> {

    /**
     * Origin for every distance and cost request; the destination comes from the location field.
     */
    private String mStartCity;
    /**
     * False until the first submit click; after that the submit button acts as a close button.
     */
    private boolean mOk;
    private LinearLayout mStep3;
    private FrameLayout mStep2;
    private TextView mText1, mText2, mDistance;

    public DetailReckonDialog(Context context, String startCity) {
        super(context);
        mStartCity = startCity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        return getLayoutInflater().inflate(R.layout.dlg_detail_reckon, null);
    }

    @Override
    public void setUiBeforShow() {

        final View view = getCreateView();
        final TextView location = view.findViewById(R.id.reckon_location);
        final LinearLayout step1 = view.findViewById(R.id.reckon_step1);
        mText1 = view.findViewById(R.id.reckon_text1);
        mText2 = view.findViewById(R.id.reckon_text2);
        mStep2 = view.findViewById(R.id.reckon_step2);
        final TextView submit = view.findViewById(R.id.reckon_submit);
        mStep3 = view.findViewById(R.id.reckon_step3);
        mDistance = view.findViewById(R.id.reckon_distance);

        // Starts at zero before any lookup; later updates use %s with a formatted float instead of
        // %d.
        mDistance.setText(Text.format("距离：%dKM", 0));

        view.findViewById(R.id.reckon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Disabled until a distance lookup answers, so the first cost request waits until some
        // destination has produced a distance.
        view.findViewById(R.id.reckon_submit).setEnabled(false);
        view.findViewById(R.id.reckon_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOk) {
                    dismiss();
                    return;
                }
                submit.setText("完成");
                step1.setVisibility(View.GONE);
                mStep2.setVisibility(View.VISIBLE);
                // Set before the cost answer arrives, so a click while the waiting step is shown
                // also dismisses.
                mOk = true;
                FreightUtils.calculateMoney(getContext(), mStartCity, location.getEditableText().toString(), new FreightUtils.Callback() {
                    @Override
                    public void onCallback(float ks, float money) {
                        mStep2.setVisibility(View.GONE);
                        mStep3.setVisibility(View.VISIBLE);
                        // The cost is truncated, not rounded: 1234.9 shows as 1234.
                        mText2.setText(Text.format("%d元！", (int) money));
                    }
                });
            }
        });

        location.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each non-empty edit sends its own distance request, and each answer updates the
                // label whenever it arrives; clearing the field sends nothing, so the last
                // distance stays shown.
                if (!TextUtils.isEmpty(s)) {
                    FreightUtils.calculateDistance(getContext(), mStartCity, s.toString(), new FreightUtils.Callback() {
                        @Override
                        public void onCallback(float km, float money) {
                            mDistance.setText(Text.format("距离：%sKM", Utils.toMoneyStr(km)));
                            view.findViewById(R.id.reckon_submit).setEnabled(true);
                        }
                    });
                }
            }
        });

        location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(v.getText())) {
                    FreightUtils.calculateDistance(getContext(), mStartCity, v.getEditableText().toString(), new FreightUtils.Callback() {
                        @Override
                        public void onCallback(float km, float money) {
                            mDistance.setText(Text.format("距离：%sKM", Utils.toMoneyStr(km)));
                            view.findViewById(R.id.reckon_submit).setEnabled(true);
                        }
                    });
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }
        });
    }
}
