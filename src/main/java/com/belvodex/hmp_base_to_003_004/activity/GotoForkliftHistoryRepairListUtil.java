package com.belvodex.hmp_base_to_003_004.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

/**
 * On screens with a vehicle number, a tap on the number's title opens the forklift's repair
 * history for the number typed: the app's repair-record search list (MaintainRecordSearchListActivity)
 * with only the vehicle number set. The app's classes are named by name, so this module needs none
 * of them; an app without that screen gets no link.
 */
public class GotoForkliftHistoryRepairListUtil {
    static final String HISTORY_LIST = "com.belvodex.hmp_003.activity.MaintainRecordSearchListActivity";
    static final String HISTORY_PARAMS = "com.belvodex.hmp_003.vo.ReportForms.RepairOrderReportParams";

    public void init(final Activity activity, int titleId, int vehicleCodeId) {
        View title = activity.findViewById(titleId);
        final TextView vehicleCode = (TextView) activity.findViewById(vehicleCodeId);
        if (title == null || vehicleCode == null) {
            return;
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = vehicleCode.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(number)) {
                    return;
                }
                try {
                    // every state ("-1"), any other filter unset
                    Object params = Class.forName(HISTORY_PARAMS).newInstance();
                    params.getClass().getMethod("setVehicleNumber", String.class).invoke(params, number);
                    params.getClass().getMethod("setState", String.class).invoke(params, "-1");
                    params.getClass().getMethod("setRepairState", String.class).invoke(params, "-1");
                    activity.startActivity(new Intent().setClassName(activity, HISTORY_LIST)
                            .putExtra("params", (Serializable) params));
                } catch (ReflectiveOperationException e) {
                    Log.w("GotoForkliftHistory", "no repair history screen", e);
                }
            }
        });
    }
}
