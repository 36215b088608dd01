/*
 * A text button for sending a code. send() saves the current text, disables the view and runs a
 * 60-second timer that shows the remaining seconds, then restores the text and enables the view
 * again.
 */
package com.ixvinia.android.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 验证码按钮：send() 后禁用并倒计时秒数，结束后恢复原文字并可再次点击
 */
public class CodeView extends AppCompatTextView {

    private static final int SECONDS = 60;

    private CharSequence mText;
    private CountDownTimer mTimer;

    public CodeView(Context context) {
        super(context);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void send() {
        // Ignored while a countdown is running.
        if (mTimer != null) return;
        mText = getText();
        setEnabled(false);
        // CountDownTimer 在创建它的线程（主线程）Looper 上回调
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms shows 60s and 1 ms shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so the next send() can start a new countdown.
                mTimer = null;
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }
}
