/*
 * Callback that runs once the user may proceed with an install.
 */
package com.synotra.jarvis.mobileupgrade;

public interface MuInstallDialogListener {
    void onOk();
}
