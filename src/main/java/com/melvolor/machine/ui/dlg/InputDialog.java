/*
 * Shows a bottom sheet with a title, one text field, a hint label and cancel and submit buttons,
 * and returns the typed text through a callback. Values are chained on the fluent setters before
 * show(). setUiBeforShow then binds the views and copies every stored value onto them, and setters
 * called later also update the bound view directly. Pressing submit first asks the optional check
 * listener, then marks the dialog as submitted and dismisses it. dismiss hides the keyboard and
 * after that hands the text to the submit listener.
 */
package com.melvolor.machine.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.melvolor.machine.R;
import com.ixvinia.android.util.KeyboardUtils;
import com.ixvinia.android.util.ResUtils;

/**
 * description：底部输入框
 */
public class InputDialog extends BottomBaseDialog<InputDialog> {

    /**
     * Null until setUiBeforShow binds them, which is why the setters check for null before
     * touching a view.
     */
    private TextView mDialogTitle, mDialogCancel, mDialogSubmit, mDialogHint;
    private EditText mDialogInput;
    private LinearLayout mDialogContainer;

    /**
     * Default button labels; title, input and hint stay null unless set.
     */
    private CharSequence title, input, hint, cancelText = "取消", submitText = "确定";
    /**
     * maxLength feeds an InputFilter.LengthFilter, so with the default of 100 the field accepts at
     * most 100 characters of later typed or pasted text.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT, maxLength = 100;
    /**
     * commonColor and pressedColor are the button backgrounds. They are read only while building
     * the state lists in setUiBeforShow, so changing them after the dialog is shown has no visible
     * effect.
     */
    private int commonColor = ResUtils.getColor(R.color.foreground),
            pressedColor = ResUtils.getColor(R.color.hint),
            cancelColor = ResUtils.getColor(R.color.hint),
            submitColor = ResUtils.getColor(R.color.text);
    private float cancelSize = ResUtils.getDip(R.dimen.body),
            submitSize = ResUtils.getDip(R.dimen.body);

    private OnSubmitListener submitListener;
    private OnCheckListener checkListener;

    /**
     * Set only by the submit button, so dismiss can tell a submit from a cancel and notify the
     * submit listener only for a submit.
     */
    private boolean submit;

    public InputDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        return ResUtils.inflate(getContext(), R.layout.dlg_common_input);
    }

    @Override
    public void setUiBeforShow() {
        // With both flags off, the back key and taps outside do not close the dialog; it closes
        // through the buttons or an explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mDialogTitle = getCreateView().findViewById(R.id.dialog_title);
        mDialogHint = getCreateView().findViewById(R.id.dialog_hint);
        mDialogCancel = getCreateView().findViewById(R.id.dialog_cancel);
        mDialogSubmit = getCreateView().findViewById(R.id.dialog_submit);
        mDialogInput = getCreateView().findViewById(R.id.dialog_input);
        mDialogContainer = getCreateView().findViewById(R.id.dialog_container);

        mDialogCancel.setText(cancelText);
        mDialogCancel.setTextColor(cancelColor);
        mDialogCancel.setTextSize(cancelSize);

        mDialogSubmit.setText(submitText);
        mDialogSubmit.setTextColor(submitColor);
        mDialogSubmit.setTextSize(submitSize);

        mDialogTitle.setText(title);
        mDialogInput.setText(input);
        mDialogInput.setHint(hint);
        mDialogInput.setInputType(inputType);
        mDialogInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        // Must follow setText: it puts the cursor after any prefilled text.
        mDialogInput.setSelection(mDialogInput.getText().length());
        mDialogInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters inserted by this change, so any deletion
                // (count 0) clears the label even when text remains. For example, backspacing
                // "abc" to "ab" clears it, and typing the next character shows the hint again.
                if (count == 0) {
                    mDialogHint.setText("");
                } else {
                    mDialogHint.setText(hint);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The container gets a corner radius of toPixel(5) and both buttons toPixel(2).
        Drawable containerDrawable = CornerUtils.cornerDrawable(ResUtils.getColor(R.color.foreground), ResUtils.toPixel(5));
        Drawable commonDrawable = CornerUtils.cornerDrawable(commonColor, ResUtils.toPixel(2));
        Drawable pressedDrawable = CornerUtils.cornerDrawable(pressedColor, ResUtils.toPixel(2));

        StateListDrawable cancelBackground = new StateListDrawable();
        StateListDrawable submitBackground = new StateListDrawable();

        // The not-pressed entry is added before the pressed one. A StateListDrawable uses the
        // first entry whose state set matches, and the negated attribute matches only while the
        // view is not pressed.
        cancelBackground.addState(new int[]{-android.R.attr.state_pressed}, commonDrawable);
        cancelBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        submitBackground.addState(new int[]{-android.R.attr.state_pressed}, commonDrawable);
        submitBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        ViewCompat.setBackground(mDialogCancel, cancelBackground);
        ViewCompat.setBackground(mDialogSubmit, submitBackground);
        ViewCompat.setBackground(mDialogContainer, containerDrawable);

        mDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check listener that returns true vetoes the submit: the dialog stays open and
                // the submit listener is not called.
                if (checkListener != null) {
                    if (checkListener.onCheck(getInput())) {
                        return;
                    }
                }
                // The flag must be set before dismiss, because dismiss is where the submit
                // listener is called.
                submit = true;
                dismiss();
            }
        });

        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves submit false, so dismiss makes no submit callback.
                dismiss();
            }
        });
    }

    /**
     * Each setter stores the value for setUiBeforShow and, if the views are already bound, applies
     * it at once; each returns this for chaining.
     */
    public InputDialog title(CharSequence title) {
        this.title = title;
        if (mDialogTitle != null)
            mDialogTitle.setText(title);
        return this;
    }

    public InputDialog input(CharSequence input) {
        this.input = input;
        if (mDialogInput != null)
            mDialogInput.setText(input);
        return this;
    }

    public InputDialog hint(CharSequence hint) {
        this.hint = hint;
        if (mDialogHint != null)
            mDialogHint.setText(hint);
        return this;
    }

    public InputDialog cancel(CharSequence cancelText) {
        this.cancelText = cancelText;
        if (mDialogCancel != null)
            mDialogCancel.setText(cancelText);
        return this;
    }

    public InputDialog cancel(@StringRes int resId) {
        this.cancelText = ResUtils.getString(resId);
        if (mDialogCancel != null)
            mDialogCancel.setText(cancelText);
        return this;
    }

    public InputDialog cancelColor(@ColorInt int cancelColor) {
        this.cancelColor = cancelColor;
        if (mDialogCancel != null) {
            mDialogCancel.setTextColor(cancelColor);
        }
        return this;
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for a
     * string it cannot parse.
     */
    public InputDialog cancelColor(String color) {
        this.cancelColor = Color.parseColor(color);
        if (mDialogCancel != null) {
            mDialogCancel.setTextColor(cancelColor);
        }
        return this;
    }

    public InputDialog cancelSize(float cancelSize) {
        this.cancelSize = cancelSize;
        if (mDialogCancel != null) {
            mDialogCancel.setTextSize(cancelSize);
        }
        return this;
    }

    /**
     * Overload resolution picks this version for any int argument, so cancelSize(16) looks up
     * resource id 16 rather than using a size of 16; pass 16f to reach the float version.
     * submitSize works the same way.
     */
    public InputDialog cancelSize(@DimenRes int resId) {
        this.cancelSize = ResUtils.getDip(resId);
        if (mDialogCancel != null) {
            mDialogCancel.setTextSize(cancelSize);
        }
        return this;
    }

    public InputDialog submit(CharSequence submitText) {
        this.submitText = submitText;
        if (mDialogSubmit != null)
            mDialogSubmit.setText(submitText);
        return this;
    }

    public InputDialog submit(@StringRes int resId) {
        this.submitText = ResUtils.getString(resId);
        if (mDialogSubmit != null)
            mDialogSubmit.setText(submitText);
        return this;
    }

    public InputDialog submitColor(@ColorInt int submitColor) {
        this.submitColor = submitColor;
        if (mDialogSubmit != null) {
            mDialogSubmit.setTextColor(submitColor);
        }
        return this;
    }

    public InputDialog submitColor(String color) {
        this.submitColor = Color.parseColor(color);
        if (mDialogSubmit != null) {
            mDialogSubmit.setTextColor(submitColor);
        }
        return this;
    }

    public InputDialog submitSize(float submitSize) {
        this.submitSize = submitSize;
        if (mDialogSubmit != null) {
            mDialogSubmit.setTextSize(submitSize);
        }
        return this;
    }

    public InputDialog submitSize(@DimenRes int resId) {
        this.submitSize = ResUtils.getDip(resId);
        if (mDialogSubmit != null) {
            mDialogSubmit.setTextSize(submitSize);
        }
        return this;
    }

    public InputDialog inputType(int inputType) {
        this.inputType = inputType;
        if (mDialogInput != null)
            mDialogInput.setInputType(inputType);
        return this;
    }

    /**
     * setFilters replaces the field's whole filter array with this single length filter.
     */
    public InputDialog maxLength(int maxLength) {
        this.maxLength = maxLength;
        if (mDialogInput != null)
            mDialogInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        return this;
    }

    /**
     * Not pushed to any view, so it takes effect only when set before the dialog is shown.
     */
    public InputDialog commonColor(@ColorInt int commonColor) {
        this.commonColor = commonColor;
        return this;
    }

    public InputDialog commonColor(String color) {
        this.commonColor = Color.parseColor(color);
        return this;
    }

    public InputDialog pressedColor(@ColorInt int pressedColor) {
        this.pressedColor = pressedColor;
        return this;
    }

    public InputDialog pressedColor(String color) {
        this.pressedColor = Color.parseColor(color);
        return this;
    }

    public InputDialog submitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
        return this;
    }

    /**
     * Called with the current text on each submit press, before the dialog closes.
     */
    public InputDialog checkListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
        return this;
    }

    /**
     * subSequence over the full length turns the whole Editable into a plain String.
     */
    private String getInput() {
        return String.valueOf(mDialogInput.getText().subSequence(0, mDialogInput.getText().length()));
    }

    @Override
    public void dismiss() {
        // Runs for both submit and cancel, so the keyboard is hidden whichever button closed the
        // dialog.
        KeyboardUtils.hide(mDialogInput);
        super.dismiss();
        // The listener runs after super.dismiss, so it gets the text once the dialog is already
        // closing; the field still holds the text at that point.
        if (submit && submitListener != null)
            submitListener.onSubmit(getInput());
    }

    /**
     * Return true to reject the input and keep the dialog open, or false to let the submit go
     * ahead.
     */
    public interface OnCheckListener {
        boolean onCheck(String input);
    }

    public interface OnSubmitListener {
        void onSubmit(String input);
    }
}
