/*
 * Builds one-button alert dialogs on an activity. callDialog only closes the dialog on OK, while
 * callDialogOkFinish also closes the activity.
 */
package com.app.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain message dialogs with one OK button. Nothing is shown once the activity is finishing.
 */
public class Dialog {

    /**
     * context must be an Activity, because the isFinishing check casts it; an application or
     * service context throws ClassCastException.
     */
    public static void callDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        if (!((Activity) context).isFinishing()) {
            alert.show();
        }
    }

    /**
     * As callDialog, but OK also finishes the activity.
     */
    public static void callDialogOkFinish(String title, String message, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The dialog is cancelled first, then the activity it was built on is
                        // finished.
                        activity.finish();
                    }
                });
        AlertDialog alert = builder.create();
        if (!activity.isFinishing()) {
            alert.show();
        }
    }
}
