package com.belvodex.hmp_tools.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.belvodex.hmp_003.R;

/**
 * A "please wait" layer shown over the screen while a request runs.
 */
public class WaitLayer {
    private final ProgressDialog dialog;

    public WaitLayer(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.wait_layer_text));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
