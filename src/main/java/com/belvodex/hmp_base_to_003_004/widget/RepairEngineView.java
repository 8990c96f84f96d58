package com.belvodex.hmp_base_to_003_004.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;

/**
 * The engine model of the vehicle on a repair form: a label and the model the vehicle look-up
 * gives (SAP's configuration line DL_NR).
 */
public class RepairEngineView extends LinearLayout {
    private final TextView model;

    public RepairEngineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.repair_engine_view, this);
        model = (TextView) findViewById(R.id.engine_model);
    }

    public void setEnginemodel(String enginemodel) {
        model.setText(enginemodel);
    }
}
