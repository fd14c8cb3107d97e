/*
 * Shows modal dialogs on Unity's current activity that end by restarting the app, exiting it,
 * opening a URL or going on with an APK install, and it also starts the package installer. The
 * install path runs showInstallAlertDialog, then checkPermission from its positive button. On
 * Android 8.0 and later without install permission, this opens the unknown-sources settings
 * screen, and the host must pass that result to onActivityInstallResult. dialogListener is the
 * state shared across these calls: onResponseDialog fires it once and clears it. Every dialog in
 * this class ends the process when cancelled.
 */
package com.synotra.jarvis.mobileupgrade;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class MuUtility {

    private static MuUtility instance;
    /**
     * Request code for the unknown-sources settings screen; onActivityInstallResult takes only a
     * result code, so matching this code is left to its caller.
     */
    private final short CODE_REQUEST_INSTALLATION_UNKNOWN_APK = 10001;
    private final short CODE_INSTALLATION_APK_RESULT = 10002;


    /**
     * Lazily creates the one shared instance, taking the class lock only while it is still null.
     */
    public static MuUtility getInstance() {
        if (instance == null) {
            synchronized (MuUtility.class) {
                if (instance == null) {
                    instance = new MuUtility();
                }
            }
        }
        return instance;
    }

    /**
     * Schedules the launch intent through AlarmManager for the current time, so the app starts
     * again after ExitApp ends the process.
     */
    private void RestartApp() {
        Intent intent = UnityPlayer.currentActivity.getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(UnityPlayer.currentActivity.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        this.ExitApp();
    }

    private void ExitApp() {
        UnityPlayer.currentActivity.finish();
        // finish closes only the activity; System.exit(0) ends the whole process.
        System.exit(0);
    }

    //显示对话框，确认或取消后重启应用
    public void soLibFinish(String content, String exit) {
        Log.i("unity", "Call soLibFinish");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
        alertDialog.setMessage(content);
        // Both the button and a cancel restart, so this dialog offers no way to stay in the
        // running app.
        alertDialog.setPositiveButton(exit, (dialog, which) -> RestartApp());
        alertDialog.setOnCancelListener(dialog -> RestartApp());
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    //打开相应URL
    private void startUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * 安装APK
     */
    public void installAPK(String file) {
        File apkFile = new File(file);
        // A missing file is only logged; no callback or dialog reports it.
        if (!apkFile.exists()) {
            Log.d("Unity", "apk安装失败，文件不存在" + file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, passing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI with read permission granted is used instead. Its authority
        // must match the provider declared for this package.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri apkUri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // Started for a result under CODE_INSTALLATION_APK_RESULT; below 7.0 the installer
            // starts plainly with NEW_TASK.
            UnityPlayer.currentActivity.startActivityForResult(intent, CODE_INSTALLATION_APK_RESULT);

        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
        }

    }

    public void checkPermission(MuInstallDialogListener listener) {
        // Stored before branching so that the settings round trip can still reach it later through
        // onActivityInstallResult.
        dialogListener = listener;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//如果 API level 是大于等于 26 (8.0)
            // Without the per-app install permission, the settings screen opens and the listener
            // waits for onActivityInstallResult.
            boolean canInstall = UnityPlayer.currentActivity.getPackageManager().canRequestPackageInstalls();

            if (!canInstall) {//没有权限
                Uri selfPackageUri = Uri.parse("package:" + UnityPlayer.currentActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                UnityPlayer.currentActivity.startActivityForResult(intent, CODE_REQUEST_INSTALLATION_UNKNOWN_APK);
            } else {
                onResponseDialog();
            }
        } else {//直接安装
            onResponseDialog();
        }
    }

    public void onActivityInstallResult(int resultCode) {
        // Any result other than RESULT_OK ends the process instead of asking again.
        if (resultCode != Activity.RESULT_OK) {//安装失败
            ExitApp();
        } else {
            onResponseDialog();
        }
    }

    private MuInstallDialogListener dialogListener;

    private void onResponseDialog() {
        if (dialogListener != null) {
            dialogListener.onOk();
            // Cleared after the call so a later result cannot fire the same listener twice.
            dialogListener = null;
        }
    }

    /**
     * 弹出安装APK的对话框
     */
    public void showInstallAlertDialog(String content, String ok, MuInstallDialogListener listener) {
        // The positive button passes this same listener into checkPermission, which stores it
        // again; cancelling exits the app.
        dialogListener = listener;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
        alertDialog.setMessage(content);

        alertDialog.setPositiveButton(ok, (dialog, which) -> checkPermission(listener));
        alertDialog.setOnCancelListener(dialog -> ExitApp());
        alertDialog.create().show();

    }

    //显示对话框，是否到相应URL 点击退出游戏
    public void gotoUrl(String content, String exit, String url) {
        Log.i("unity", "Call gotoUrl");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
        alertDialog.setMessage(content);
        // startUrl runs before ExitApp, so the viewing app is launched just before this process
        // ends.
        alertDialog.setPositiveButton(exit, (dialog, which) -> {
            startUrl(url);
            ExitApp();
        });
        alertDialog.setOnCancelListener(dialog -> ExitApp());
        alertDialog.create().show();
    }

    /**
     * The button and a cancel both exit, leaving this message as the last thing shown.
     */
    private void showErrorAndExit(String content, String exit) {
        Log.i("SDK", "Call showErrorAndExit");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(exit, (dialog, which) -> ExitApp());
        alertDialog.setOnCancelListener(dialog -> ExitApp());
        alertDialog.create().show();
    }
}
