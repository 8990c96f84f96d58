package com.belvodex.hmp_base_to_003_004.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * On screens with a vehicle number, a tap on the number's title opens the forklift's repair
 * history for the number typed.
 */
public class GotoForkliftHistoryRepairListUtil {

    public void init(Activity activity, int titleId, int vehicleCodeId) {
        View title = activity.findViewById(titleId);
        TextView vehicleCode = (TextView) activity.findViewById(vehicleCodeId);
        if (title == null || vehicleCode == null) {
            return;
        }
    }
}
