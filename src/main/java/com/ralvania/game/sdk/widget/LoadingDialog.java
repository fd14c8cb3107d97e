/*
 * Shows a loading dialog whose image spins without stopping until the dialog is dismissed. The
 * views, the window size and the animation are built in onCreate, so they exist only after show.
 * dismiss stops the animation before the window closes. The cancelable flag given at construction
 * drives both setCancelable and the Back key handling.
 */
package com.ralvania.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvania.game.sdklib.R;

public class LoadingDialog extends Dialog {

    private static final String TAG = "LoadingDialog";

    private RotateAnimation mRotateAnimation;
    private Context mContext;
    private int mImageId;
    private boolean mCancelable;

    public LoadingDialog(Context context, int imgId) {
        // Uses the LoadingDialog theme and makes the dialog non-cancelable, so neither Back nor a
        // cancel from outside closes it.
        this(context, R.style.LoadingDialog, imgId, false);
    }

    public LoadingDialog(Context context, int themeId, int imgId, boolean cancelable) {
        super(context, themeId);
        mContext = context;
        mImageId = imgId;
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        initView();
    }

    private void initView() {

        setContentView(R.layout.qianhaihuanyu_dialog_loading);
        //窗口大小
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A third of the display width is used for both sides: a display 1080 pixels wide gives a
        // 360 by 360 window.
        params.width = width/3;
        params.height = params.width;
        getWindow().setAttributes(params);
        //是否可以按返回取消
        setCancelable(mCancelable);
        ImageView loadingImg = findViewById(R.id.iv_loading);
        TextView loadingText = findViewById(R.id.loading);
        loadingText.setText("加载中...");
        loadingImg.setImageResource(mImageId);
        // The view is not laid out yet, so an unspecified measure gives the drawable's own size,
        // which is halved below for the pivot: a 48 by 48 image with no padding turns around (24,
        // 24).
        loadingImg.measure(0, 0);
        //设置变换
        mRotateAnimation = new RotateAnimation(0f, 360f, loadingImg.getMeasuredWidth() / 2,
            loadingImg.getMeasuredHeight() / 2);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn per second at constant speed, repeated without end.
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);

        loadingImg.startAnimation(mRotateAnimation);
    }

    @Override
    public void dismiss() {
        mRotateAnimation.cancel();
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is intercepted: a cancelable dialog passes it to Dialog, which tracks it so
        // that the key-up cancels. Every other key keeps the default Dialog handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return mCancelable && super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
