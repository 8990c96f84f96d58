package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.ArrayList;

/**
 * The rows of the on-site orders completed or awaiting the manager's check: the same rows as the
 * orders to complete.
 */
public class OnsiteRepairAlreadyFragmentAdapter extends OnsiteRepairDelayFragmentAdapter {

    public OnsiteRepairAlreadyFragmentAdapter(Context context, ArrayList<RepairOrder> list) {
        super(context, list);
    }
}
