/*
 * Robolectric tests of the game's helper classes: zip extraction with progress callbacks, the
 * unknown-sources install permission, the APK hand-off to the installer, the restart, open-url and
 * error dialogs of MuUtility and UpdateMethod, AotUtility's exit and MmUtility's memory reading.
 * Unzip calls report through the shared recorder into the events queue. run() drains that queue up
 * to the first success or fail, so each UnZipFile call is followed by run() before the next one.
 * Dialog tests press buttons through pressAndExit, and ProcessMemory shadows ActivityManager only
 * for the memory test.
 */
package com.synotra.billiards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;

import com.synotra.aot.AotUtility;
import com.synotra.jarvis.mobileupgrade.MuUnZipMainThread;
import com.synotra.jarvis.mobileupgrade.MuUtility;
import com.synotra.jarvis.mobileupgrade.MuZipProgressUtil;
import com.synotra.jarvis.modulememory.MmUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest extends AppTestBase {

    /**
     * A thread-safe blocking queue, so events can be added from another thread while run() waits
     * on it.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Turns each callback into a string event; zipProgress(100), for example, adds "100".
     */
    private final ZipListener recorder = new ZipListener() {
        @Override
        public void zipStart() {
            events.add("start");
        }

        @Override
        public void zipSuccess() {
            events.add("success");
        }

        @Override
        public void zipFail() {
            events.add("fail");
        }

        @Override
        public void zipProgress(int progress) {
            events.add(String.valueOf(progress));
        }
    };

    /**
     * Builds dir/pack.zip from name and size pairs, overwriting any earlier one; each entry holds
     * that many zero bytes. ("two.bin", "2000") writes a 2000-byte entry, and a name ending in /
     * is a directory entry, given size 0. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private static File zip(File dir, String... namesAndSizes) throws Exception {
        File zip = new File(dir, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndSizes.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndSizes[i]));
                out.write(new byte[Integer.parseInt(namesAndSizes[i + 1])]);
            }
        }
        return zip;
    }

    /**
     * Collects events up to and including the first success or fail; anything queued after it is
     * left for the next run().
     */
    private List<String> run() throws InterruptedException {
        List<String> seen = new ArrayList<>();
        String event;
        do {
            event = await(events);
            seen.add(event);
        } while (!event.equals("success") && !event.equals("fail"));
        return seen;
    }

    /**
     * Button 0 matches no DialogInterface button constant, since those are negative, so it stands
     * for cancelling the dialog.
     */
    private static void pressAndExit(int button) {
        // Takes the most recently shown AlertDialog, so call this right after the code that shows
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        expectExit(() -> {
            if (button == 0) {
                dialog.cancel();
            } else {
                dialog.getButton(button).performClick();
            }
            // Idling the main looper runs the work the click posted, inside expectExit.
            shadowOf(Looper.getMainLooper()).idle();
        });
    }

    @Test
    public void unzipWritesEveryFileWithRisingProgress() throws Exception {
        Activity activity = gameActivity();
        File out = new File(activity.getFilesDir(), "out");
        // One directory a/, then a/one.bin with 3000 bytes and two.bin with 2000 bytes, 5000 bytes
        // in all.
        File zip = zip(activity.getCacheDir(), "a/", "0", "a/one.bin", "3000", "two.bin", "2000");
        MuZipProgressUtil.UnZipFile(activity, MuUnZipMainThread.OutFile, zip.getPath(), out.getPath(), recorder);
        List<String> seen = run();
        assertEquals("start", seen.get(0));
        assertEquals("success", seen.get(seen.size() - 1));
        // Starts at 2 because seen.get(1) is the first progress value, with nothing before it to
        // compare. Every later value must be strictly greater, and the last one before success
        // must be 100.
        for (int i = 2; i < seen.size() - 1; i++) {
            assertTrue(Integer.parseInt(seen.get(i)) > Integer.parseInt(seen.get(i - 1)));
        }
        assertEquals("100", seen.get(seen.size() - 2));
        // The nested file lands under its directory with its size kept.
        assertEquals(3000, new File(out, "a/one.bin").length());
        assertEquals(2000, new File(out, "two.bin").length());
    }

    @Test
    public void unzipRefusesEntriesOutsideTheFolderAndMissingAssets() throws Exception {
        Activity activity = gameActivity();
        File out = new File(activity.getFilesDir(), "out");
        // ../evil.bin would resolve to files/evil.bin, outside out, so the unzip must fail and
        // write nothing there.
        File zip = zip(activity.getCacheDir(), "../evil.bin", "10");
        ZipProgressUtil.UnZipFile(activity, 2, zip.getPath(), out.getPath(), recorder);
        // Index 1, because index 0 is start: fail must follow it directly, with no progress in
        // between.
        assertEquals("fail", run().get(1));
        assertFalse(new File(activity.getFilesDir(), "evil.bin").exists());
        // An archive path that names no file must also fail straight after start.
        ZipProgressUtil.UnZipFile(activity, 1, "missing.zip", out.getPath(), recorder);
        assertEquals("fail", run().get(1));
    }

    @Test
    public void installAsksForThePermissionThenGoesOnOnce() {
        Activity game = gameActivity();
        // A one-element array, so the lambdas can raise a counter of how often the continuation
        // ran.
        int[] ok = {0};
        MuUtility.getInstance().showInstallAlertDialog("update", "OK", () -> ok[0]++);
        // Without the install permission, which Robolectric withholds by default, OK opens the
        // unknown-sources settings screen and holds back the continuation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(0, ok[0]);
        // Two RESULT_OK answers run the continuation once, so the first result consumes it.
        MuUtility.getInstance().onActivityInstallResult(Activity.RESULT_OK);
        MuUtility.getInstance().onActivityInstallResult(Activity.RESULT_OK);
        assertEquals(1, ok[0]);

        // Once the permission is granted, checkPermission runs the continuation synchronously,
        // raising the count to 2.
        shadowOf(game.getPackageManager()).setCanRequestPackageInstalls(true);
        MuUtility.getInstance().checkPermission(() -> ok[0]++);
        assertEquals(2, ok[0]);
        // A cancelled settings result is expected to end the process.
        expectExit(() -> MuUtility.getInstance().onActivityInstallResult(Activity.RESULT_CANCELED));
    }

    @Test
    public void installerGetsTheApkThroughTheFileProvider() throws Exception {
        Activity game = gameActivity();
        File apk = new File(game.getFilesDir(), "update.apk");
        // The file must exist: the missing.apk call below starts nothing.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        MuUtility.getInstance().installAPK(apk.getPath());
        Intent installer = shadowOf(game).getNextStartedActivity();
        Uri uri = installer.getData();
        // The APK goes to the installer as a content URI under the app's FileProvider authority
        // with the package-archive MIME type.
        assertEquals("content", uri.getScheme());
        assertEquals("com.selneren.qhhy.billiards.mi.fileprovider", uri.getAuthority());
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // getNextStartedActivity gives null when no intent is queued, so a missing file starts no
        // installer.
        MuUtility.getInstance().installAPK(new File(game.getFilesDir(), "missing.apk").getPath());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void engineDialogsRestartOpenTheUrlOrExit() throws Exception {
        Activity game = gameActivity();
        // Pressing Restart must schedule an alarm whose PendingIntent relaunches InjectActivity,
        // and must finish the game activity.
        MuUtility.getInstance().soLibFinish("broken", "Restart");
        pressAndExit(DialogInterface.BUTTON_POSITIVE);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        // Unwraps the PendingIntent of the next scheduled alarm into the Intent it was made from.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(InjectActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(game.isFinishing());

        MuUtility.getInstance().gotoUrl("new version", "Go", "https://example.org/app");
        pressAndExit(DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/app", browser.getDataString());

        // showErrorAndExit is private, so reflection calls it; cancelling its dialog with
        // pressAndExit(0) must exit as well.
        Method showErrorAndExit = MuUtility.class.getDeclaredMethod("showErrorAndExit", String.class, String.class);
        showErrorAndExit.setAccessible(true);
        showErrorAndExit.invoke(MuUtility.getInstance(), "error", "Exit");
        pressAndExit(0);
    }

    @Test
    public void updateDialogsAndAotExitEndTheProcess() throws Exception {
        Activity game = gameActivity();
        // For UpdateMethod's version, which takes the activity as an argument, even cancelling the
        // restart dialog must still schedule the relaunch of InjectActivity.
        UpdateMethod.soLibFinish(game, "broken", "Restart");
        pressAndExit(0);
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        assertEquals(InjectActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        UpdateMethod.gotoUrl(game, "new version", "Go", "https://example.org/app");
        pressAndExit(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.org/app", shadowOf(game).getNextStartedActivity().getDataString());

        UpdateMethod.showErrorAndExit(game, "error", "Exit");
        pressAndExit(DialogInterface.BUTTON_POSITIVE);

        Method exitApp = AotUtility.class.getDeclaredMethod("ExitApp");
        exitApp.setAccessible(true);
        expectExit(() -> {
            try {
                exitApp.invoke(AotUtility.getInstance());
            } catch (ReflectiveOperationException e) {
                // invoke wraps what ExitApp throws in an InvocationTargetException; rethrowing the
                // cause lets the exception raised inside ExitApp reach expectExit unwrapped.
                throw (RuntimeException) e.getCause();
            }
        });
        // ExitApp also finishes the game activity.
        assertTrue(game.isFinishing());
    }

    /** The device's answer for this process: 1234 kB private dirty. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * Ignores the pids and returns a single entry, so the result does not depend on the
         * process id asked for.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 1000;
            info.nativePrivateDirty = 200;
            info.otherPrivateDirty = 34;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Test
    @Config(shadows = ProcessMemory.class)
    public void memoryUseIsReadOrMinusOne() {
        // GetMemory must sum the shadow's private dirty fields: 1000 + 200 + 34 = 1234.
        assertEquals(1234, MmUtility.getInstance().GetMemory(gameActivity()));
        // A null context gives -1 instead of throwing.
        assertEquals(-1, MmUtility.getInstance().GetMemory(null));
    }
}
