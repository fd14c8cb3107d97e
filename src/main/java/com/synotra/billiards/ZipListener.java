/*
 * Unzip callbacks for start, success, failure and integer progress, added to the base listener.
 */
package com.synotra.billiards;

import com.synotra.jarvis.mobileupgrade.MuZipListener;

public interface ZipListener extends MuZipListener {
    void zipStart();
    void zipSuccess();
    void zipFail();
    void zipProgress(int progress);
}
