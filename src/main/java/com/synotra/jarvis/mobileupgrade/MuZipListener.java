/*
 * Callbacks for an unzip run: start, rising percentage, then success or failure.
 */
package com.synotra.jarvis.mobileupgrade;

public interface MuZipListener {
    void zipStart();

    void zipProgress(int progress);

    void zipSuccess();

    void zipFail();
}
