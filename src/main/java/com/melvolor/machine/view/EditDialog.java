/*
 * Bottom-anchored, full-width dialog that edits one line of text and hands it to an EditListener.
 * The title, hint and initial text come from the constructor. onCreate sizes the window, finds the
 * views, and styles the cancel and submit buttons. Cancel just dismisses. Submit rejects empty
 * input. When the title is the ID-number label, submit also rejects input that is neither an 18-
 * nor a 15-character ID according to Text. Otherwise it passes the text to the listener and
 * dismisses.
 */
package com.melvolor.machine.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.java.util.Text;

public class EditDialog extends Dialog implements View.OnClickListener {

    /**
     * Held as an Activity because setDialog needs its window manager to read the display width.
     */
    private Activity context;

    private EditListener listener;

    private String title;

    private String input;

    private String hint;

    private TextView dialogTitle;

    private EditText dialogInput;

    private TextView dialogCancel;

    private TextView dialogSubmit;

    public EditDialog(@NonNull Activity context, String title, String msg, String hint, EditListener listener) {
        super(context, R.style.dialog_btm_back);
        this.context = context;
        this.title = title;
        this.hint = hint;
        this.input = msg;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        setDialog();
        initView();
    }

    private void initView() {
        dialogTitle = findViewById(R.id.dialog_title);
        dialogInput = findViewById(R.id.dialog_input);
        dialogCancel = findViewById(R.id.dialog_cancel);
        dialogSubmit = findViewById(R.id.dialog_submit);

        dialogCancel.setText("取消");
        dialogCancel.setTextColor(ResUtils.getColor(R.color.hint));
        dialogCancel.setTextSize(ResUtils.getDip(R.dimen.body));
        dialogSubmit.setText("确定");
        dialogSubmit.setTextColor(ResUtils.getColor(R.color.text));
        dialogSubmit.setTextSize(ResUtils.getDip(R.dimen.body));
        dialogInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Filters are in place before setText, and TextView applies them to set text too, so a
        // prefilled msg longer than 100 characters is cut to 100.
        dialogInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(100)
        });
        dialogInput.setHint(hint);
        dialogTitle.setText(title);
        dialogInput.setText(input);
        // Puts the cursor after the prefilled text.
        dialogInput.setSelection(dialogInput.getText().length());

        // Both drawables have corner radius ResUtils.toPixel(2.0F); going by the states below, a
        // button shows the foreground colour at rest and the hint colour while pressed.
        Drawable pressDrawable = CornerUtils.cornerDrawable(ResUtils.getColor(R.color.foreground), ResUtils.toPixel(2.0F));
        Drawable normalDrawable = CornerUtils.cornerDrawable(ResUtils.getColor(R.color.hint), ResUtils.toPixel(2.0F));
        // Each button gets its own StateListDrawable, since one drawable instance tracks the state
        // of one view.
        StateListDrawable cancel = new StateListDrawable();
        StateListDrawable submit = new StateListDrawable();
        cancel.addState(new int[]{-android.R.attr.state_pressed}, pressDrawable);
        cancel.addState(new int[]{android.R.attr.state_pressed},normalDrawable);
        submit.addState(new int[]{-android.R.attr.state_pressed},pressDrawable);
        submit.addState(new int[]{android.R.attr.state_pressed},normalDrawable);
        ViewCompat.setBackground(dialogCancel,cancel);
        ViewCompat.setBackground(dialogSubmit,submit);

        dialogSubmit.setOnClickListener(this);
        dialogCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_submit:
                // Empty input leaves the dialog open with a toast.
                if (TextUtils.isEmpty(dialogInput.getText().toString())) {
                    App.toast("不能为空");
                } else {
                    // Only checked for the ID-number title; the input is rejected only if it fails
                    // both formats, and the return keeps the dialog open for correction.
                    if (TextUtils.equals(title, "身份证号") && !Text.isIDCard18(dialogInput.getText().toString()) && !Text.isIDCard15(dialogInput.getText().toString())){
                        App.toast("无效身份证号");
                        return;
                    }
                    // Listener runs before dismiss, and only with non-empty, validated text.
                    listener.onSubmit(dialogInput.getText().toString());
                    dismiss();
                }
                break;
        }
    }

    private void setDialog(){
        // Width is the Activity display's width in pixels, and the dialog is pinned to the bottom.
        Display d = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    public interface EditListener {
        void onSubmit(String text);
    }
}
