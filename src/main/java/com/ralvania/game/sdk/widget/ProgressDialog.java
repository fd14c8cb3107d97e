package com.ralvania.game.sdk.widget;

import android.app.Activity;
import android.content.Context;

import com.ralvania.game.sdklib.R;

/**
 * Process-wide holder for at most one LoadingDialog. The context passed in must be an Activity.
 */
public class ProgressDialog {
    private static volatile ProgressDialog instance;

    private ProgressDialog() {

    }

    LoadingDialog loadingDialog;

    /**
     * 创建并获取实例
     */
    public static ProgressDialog getInstance() {
        if (instance == null) {
            synchronized (ProgressDialog.class) {
                if (instance == null) {
                    instance = new ProgressDialog();
                }
            }
        }

        return instance;
    }

    public void show(final Context context) {
        // A second show while a dialog exists does nothing. This check runs on the caller's
        // thread, and creation runs on the UI thread.
        if (loadingDialog == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new LoadingDialog(context, R.drawable.progressbar_1);
                    loadingDialog.show();
                }
            });
        }
    }

    public void dismiss(Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    try {
                        loadingDialog.dismiss();
                        // Cleared so the next show builds a fresh dialog.
                        loadingDialog = null;
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
