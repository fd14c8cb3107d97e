/*
 * Extends Android's CountDownTimer so that the countdown swaps two text views inside one layout.
 * The constructor only sets the background. After the caller starts the timer, onTick runs every
 * countDownInterval and onFinish runs once at the end.
 */
package com.ralvania.game.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvania.game.sdklib.R;

/**
 * Drives a verification-code button: while counting, the layout is locked and
 * countdownText shows the seconds left; at the end verificationCodeText returns and the
 * layout unlocks.
 */
public class CountDownTimerUtils extends CountDownTimer {
    
    private RelativeLayout verificationCodeLayout;
    private TextView verificationCodeText, countdownText;
    private Context context;
    
    
    public CountDownTimerUtils(Context context, RelativeLayout verificationCodeLayout, TextView verificationCodeText, TextView countdownText, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verificationCodeLayout = verificationCodeLayout;
        this.verificationCodeText = verificationCodeText;
        this.countdownText = countdownText;
        this.context = context;
        verificationCodeLayout.setBackgroundResource(R.drawable.verification_code);
    }
    
    //计时过程
    @Override
    public void onTick(long millisUntilFinished) {
        // The lock is applied in onTick, not in the constructor, so it takes effect with the first
        // tick.
        verificationCodeLayout.setClickable(false);
        verificationCodeLayout.setBackgroundResource(R.drawable.verification_code);
        // Seconds are whole and truncated: 59,850 ms left shows 59, and a tick with under 1000 ms
        // left shows 0.
        countdownText.setText(millisUntilFinished / 1000 + "");
        verificationCodeText.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
    }
    
    //计时完毕的方法
    @Override
    public void onFinish() {
        verificationCodeLayout.setClickable(true);
        verificationCodeLayout.setBackgroundResource(R.drawable.verification_code);
        // The restored label is left visible with no text unless text is set again after this
        // call.
        verificationCodeText.setText("");//点击后跳掉的按钮的文字
        countdownText.setText("");
        verificationCodeText.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
    }
}
