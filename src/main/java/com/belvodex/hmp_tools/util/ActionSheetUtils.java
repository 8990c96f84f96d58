package com.belvodex.hmp_tools.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvodex.hmp_003.R;

/**
 * A sheet of actions on a phone number: dial it (the dialler opens with the number filled in)
 * or write it a text message.
 */
public class ActionSheetUtils {
    public static void showActionSheet(final Context context, final String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            ToastHelper.showToast(context, R.string.forms_no_phone);
            return;
        }
        final String number = phoneNumber.trim();
        String[] items = {
                context.getString(R.string.forms_call_number, number),
                context.getString(R.string.forms_send_sms)
        };
        new AlertDialog.Builder(context)
                .setTitle(number)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (which == 0) {
                            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        } else {
                            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.forms_cancel, null)
                .show();
    }
}
