package com.synotra.billiards;

/**
 * Callbacks for one unzip run: start, progress updates, then success or failure.
 */
public interface ZipListener {
    void zipStart();
    void zipSuccess();
    void zipFail();
    void zipProgress(int progress);
}
