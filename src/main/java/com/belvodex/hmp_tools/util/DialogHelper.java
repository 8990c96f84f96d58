package com.belvodex.hmp_tools.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs: a title, a message and two buttons, each with its own listener (a null
 * listener just closes the dialog).
 */
public class DialogHelper {
    public static void Confirm(Context context, int titleId, int messageId,
            int positiveTextId, DialogInterface.OnClickListener positiveListener,
            int negativeTextId, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, positiveListener)
                .setNegativeButton(negativeTextId, negativeListener)
                .show();
    }
}
