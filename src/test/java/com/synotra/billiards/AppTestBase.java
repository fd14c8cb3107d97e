/*
 * Sets up each Robolectric test of the app. Before a test it nulls the static singletons by
 * reflection and resets the static token and language, so nothing from an earlier test leaks in.
 * It then starts a new SdkBackend on a free port, and stops it after the test. The helpers build
 * the engine activity, wait for answers while running the main looper, and turn System.exit into
 * an exception.
 */
package com.synotra.billiards;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.dailoglib.TipInstance;
import com.ralvania.game.backend.SdkBackend;
import com.ralvania.game.sdk.SDKAPI;
import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;
import com.ralvania.game.sdk.widget.ProgressDialog;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Each test starts with fresh app singletons, as a new process would, and its own backend.
 */
public abstract class AppTestBase {

    protected SdkBackend backend;

    @Before
    public void resetProcess() throws Exception {
        // The names must match the private static fields exactly, or getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        clear(com.game.dailoglib.SPUtils.class, "mSPUtils");
        clear(com.ralvania.game.sdk.util.SPUtils.class, "mSPUtils");
        clear(TipInstance.class, "instance");
        clear(SDKAPI.class, "instance");
        clear(ProgressDialog.class, "instance");
        // Empty strings, not null, so a test that never logs in reads "" as its token.
        RetrofitClientFinal.setToken("");
        RetrofitClientFinal.setLanguage("");
        backend = new SdkBackend(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        // setAccessible allows writing a private field, and the null receiver works only because
        // the field is static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The engine's activity, as the game runs in it. */
    protected static Activity gameActivity() {
        return Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    /** The next answer, from a worker thread or the main thread, with the main thread kept running. */
    protected static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        // Up to 500 rounds of idling plus a 20 ms poll, about ten seconds, before giving up with
        // "no answer".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = queue.poll(20, TimeUnit.MILLISECONDS);
            if (value != null) {
                // Idles once more after an answer, so work the callback posted, such as dismissing
                // a dialog, has run before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return value;
            }
        }
        throw new AssertionError("no answer");
    }

    /** Runs the action up to its System.exit, which is stopped there. */
    protected static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // This manager permits everything except exit, which it turns into a SecurityException so
        // the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reaching this line means the action returned without exiting; fail throws
            // AssertionError, which the SecurityException catch does not swallow.
            fail("the process did not exit");
        } catch (SecurityException expected) {
        } finally {
            // The previous manager is restored even when the test fails, so later tests run
            // without the exit hook.
            System.setSecurityManager(previous);
        }
    }
}
