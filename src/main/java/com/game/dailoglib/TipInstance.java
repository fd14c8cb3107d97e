/*
 * A process-wide singleton that gates on the stored consent flag. If the flag is already true, the
 * caller's listener gets true at once and no UI appears. Otherwise one TipDialog is shown.
 * Agreeing stores true and notifies the caller. Declining stores false and ends the process.
 */
package com.game.dailoglib;

import android.content.Context;

public class TipInstance {

    private TipDialog tipDialog;

    private static TipInstance instance;

    private TipInstance() {
        super();
    }

    public static TipInstance getInstance() {
        if (instance == null) {
            synchronized (TipInstance.class) {
                if (instance == null) {
                    instance = new TipInstance();
                }
            }
        }
        return instance;
    }

    public void show(final Context context, final OnChangeListener onChangeListener) {
        if (SPUtils.getInstance(context).getBoolean(SPUtils.PREF_KEY_AGREE)) {
                onChangeListener.call(true);
        } else {
            // The dialog is built once and reused. Later show calls keep the first call's context
            // and listener until dismiss clears the field.
            if (tipDialog == null) {
                tipDialog = new TipDialog(context, new OnChangeListener() {
                    @Override
                    public void call(boolean isAgree) {
                        if (isAgree) {
                                onChangeListener.call(true);
                                // The listener runs before the flag is saved, so the caller sees
                                // the agreement before it is persisted.
                                tipDialog.dismiss();
                            SPUtils.getInstance(context).put(SPUtils.PREF_KEY_AGREE, true);
                        } else {
                            SPUtils.getInstance(context).put(SPUtils.PREF_KEY_AGREE, false);
                            // Terminates the whole process, so the caller's listener is never told
                            // about a refusal.
                            System.exit(0);
                        }
                    }
                });
                tipDialog.show();
            } else {
                tipDialog.show();
            }
        }
    }

    public void dismiss(Context context) {
        if (tipDialog != null) {
            tipDialog.dismiss();
            // Clearing the field makes the next show build a new dialog with fresh context and
            // listener.
            tipDialog = null;
        }
    }

}
