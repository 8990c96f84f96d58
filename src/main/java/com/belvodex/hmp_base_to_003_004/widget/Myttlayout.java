package com.belvodex.hmp_base_to_003_004.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;

/**
 * One earlier record of a part's barcode: the number it replaced and the number fitted.
 */
public class Myttlayout extends LinearLayout {

    public Myttlayout(Context context, String oldNumHistory, String newNumHistory) {
        super(context);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.trace_history_row, this);
        ((TextView) findViewById(R.id.old_num_history)).setText(oldNumHistory);
        ((TextView) findViewById(R.id.new_num_history)).setText(newNumHistory);
    }
}
