/*
 * Extracts a zip archive into a directory on a background thread and reports through a
 * MuZipListener. The archive comes either from the app's assets or from a file path. run first
 * finds the total uncompressed size with getAssetZipTrueSize or getZipTrueSize, then streams every
 * entry through resolveEntry into the output directory. Bytes written so far across all entries,
 * set against that total, give a percentage that updateProgress forwards only when it rises. Any
 * exception, including an entry that resolves outside the output directory, ends the run with
 * zipFail; otherwise zipSuccess follows the last entry, and all listener calls happen on this
 * worker thread.
 */
package com.synotra.jarvis.mobileupgrade;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class MuUnZipMainThread extends Thread {

    /**
     * Highest percentage reported so far; it starts at 0, so a computed 0% is never sent to
     * zipProgress.
     */
    int lastProgress = 0;
    /**
     * Selects the source: AssetsFile opens zipFileString from the activity's assets, OutFile opens
     * it as a file path, and any other value ends the run with zipFail.
     */
    public int type = AssetsFile;
    public final static int AssetsFile = 1;
    public final static int OutFile = 2;
    String zipFileString;
    String outPathString;
    MuZipListener listener;
    Activity activity;

    public MuUnZipMainThread(int type,Activity activity, String zipFileString, String outPathString, MuZipListener progressCallback) {
        this.zipFileString = zipFileString;
        this.outPathString = outPathString;
        this.type = type;
        this.listener = progressCallback;
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();

        try {
            // 压缩文件对象
            listener.zipStart();
            FileInputStream inputStream = null;
            InputStream assetInputStream = null;
            ZipInputStream inZip = null;
            long trueSize = 0;
            if (type == OutFile) { //外部存储
                inputStream = new FileInputStream(zipFileString);
                // The total comes from a separate ZipFile read of the same path before streaming
                // starts.
                trueSize = getZipTrueSize(zipFileString);
                inZip = new ZipInputStream(inputStream);
            } else if (type == AssetsFile) {
                assetInputStream = activity.getAssets().open(zipFileString);
                inZip = new ZipInputStream(assetInputStream);

                // The asset is only readable as a stream, so its total needs a separate full pass
                // in getAssetZipTrueSize.
                trueSize = getAssetZipTrueSize(zipFileString);
            }
            if (inZip == null) {
                listener.zipFail();
                return;
            }
            ZipEntry zipEntry;
            String szName;
            long size = 0;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (zipEntry.isDirectory()) {
                    // get the folder name
                    szName = szName.substring(0, szName.length() - 1);
                    resolveEntry(outPathString, szName).mkdirs();
                } else {
                    File file = resolveEntry(outPathString, szName);
                    // Parent directories are created here as well, since a file entry can come
                    // before or without its directory entry.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so files already in the output
                    // directory are overwritten.
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // read
                    while ((len = inZip.read(buffer)) != -1) {
                        size += len;
                        // size is not reset per entry, so progress spans the whole archive: after
                        // 1536 of 3072 total bytes, 1536/3072*100 gives 50.
                        int progress = (int) ((float) size / (float) trueSize * 100);
                        updateProgress(progress, listener);
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            inZip.close();
            if (type == OutFile) {
                if (inputStream != null) {
                    inputStream.close();
                }
            } else if (type == AssetsFile) {
                if (assetInputStream != null) {
                    assetInputStream.close();
                }
            }

            listener.zipSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            listener.zipFail();
        }
    }


    /**
     * Same total for an asset, found by walking the stream; any exception is swallowed and the sum
     * so far is returned.
     */
    public int getAssetZipTrueSize(String zipFileString) {
        int size = 0;
        try {
            InputStream baseInputStream = activity.getAssets().open(zipFileString);
            ZipInputStream inZip = new ZipInputStream(baseInputStream);
            ZipEntry zipEntry;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // Read past the data first: an entry whose size sits in a data descriptor after
                // it reports -1 until then.
                inZip.closeEntry();
                size += zipEntry.getSize();
            }
            inZip.close();
            baseInputStream.close();
        } catch (Exception ignored) {

        }

        return size;
    }

    /**
     * Rejects the entry unless its canonical path equals the canonical base or lies under it. For
     * "../x" the path leaves the base, and the IOException ends the run through zipFail. The
     * trailing separator in prefix stops a sibling such as "out2" from matching base "out".
     */
    private static File resolveEntry(String basePath, String name) throws IOException {
        String base = new File(basePath + File.separator).getCanonicalPath();
        File target = new File(basePath + File.separator + name);
        String targetPath = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!targetPath.equals(base) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside of target directory: " + name);
        }
        return target;
    }

    /**
     * Only rising values pass, so zipProgress gets each percentage at most once per thread, even
     * when many 1024-byte reads round to the same value.
     */
    private void updateProgress(int progress, MuZipListener callback) {
        if (progress > lastProgress) {
            lastProgress = progress;
            callback.zipProgress(lastProgress);
        }
    }

    /**
     * Sums each entry's uncompressed size as listed by ZipFile; on an IOException the sum so far,
     * possibly 0, is returned.
     */
    public long getZipTrueSize(String zipfile) {
        long size = 0;
        try {
            ZipFile zip = new ZipFile(zipfile);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {

                ZipEntry entry = entries.nextElement();
                size += entry.getSize();
            }
            zip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return size;
    }
}
