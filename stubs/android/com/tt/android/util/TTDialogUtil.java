/*
 * Stand-in for the outside helper library com.tt.android.util, which no registry serves: the
 * dialog and toast helpers its callers use, written from those callers.
 */
package com.tt.android.util;

import android.content.Context;
import android.widget.Toast;

public class TTDialogUtil {
    public static void showMyToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
