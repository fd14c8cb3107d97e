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
        // thread, and creation runs on the UI thread, which checks again so that two quick calls
        // from another thread still build one dialog.
        if (loadingDialog == null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) return;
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
                    } catch (Exception e) {

                    }
                    // Cleared, even when dismiss failed, so the next show builds a fresh dialog.
                    loadingDialog = null;
                }
            }
        });
    }
}
