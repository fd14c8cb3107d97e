/*
 * Three static helpers each show an AlertDialog with a message and button label from the caller.
 * The button and a cancel both lead to an ending action: exit, a scheduled restart, or, for the
 * gotoUrl button, a browser launch followed by exit. Exit finishes the given activity and kills
 * the process. Restart first sets an alarm that holds a pending intent for the app's launcher
 * activity. The dialog is shown at once, so the caller must pass a live activity.
 */
package com.synotra.billiards;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class UpdateMethod {

    /**
     * Both the button and a cancel exit the app.
     */
    public static void showErrorAndExit(final Activity activity, String errorMsg, String buttonName) {
        Log.i("SDK", "Call showErrorAndExit");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitApp(activity);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ExitApp(activity);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The dialog has the same shape, but both paths schedule a relaunch of the app before exiting.
     */
    public static void soLibFinish(final Activity activity, String errorMsg, String buttonName){
        Log.i("unity", "Call soLibFinish");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RestartApp(activity);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RestartApp(activity);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void gotoUrl(final Activity activity, String message, String buttonName, final String url) {
        Log.i("unity", "Call gotoUrl");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The browser intent is sent before the exit, so it leaves this process before
                // System.exit ends it.
                startUrl(activity,url);
                ExitApp(activity);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ExitApp(activity);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private static void ExitApp(Activity activity) {
        activity.finish();
        // Ends the whole process right after the activity finishes, so any other activities and
        // work in this process stop as well.
        System.exit(0);
    }

    private static void startUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(launchBrowser);
    }

    private static void RestartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent for the
        // launcher activity and replaces its extras.
        PendingIntent restartIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //定时重新启动，然后退出程序
        AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm at the current time is already due. The system, not this process, then
        // starts the launcher activity, so the relaunch survives the exit below.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);

        ExitApp(activity);
    }
}
