package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;

/**
 * The attachment marker of an order, task or part: a coloured mark and the words "有附件" or
 * "无附件". The screens make it clickable to open the attachments.
 */
public class FaultFlagWidget extends LinearLayout {
    private final View mark;
    private final TextView text;

    public FaultFlagWidget(Context context) {
        this(context, null);
    }

    public FaultFlagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.fault_flag_widget, this, true);
        mark = findViewById(R.id.fault_flag_mark);
        text = (TextView) findViewById(R.id.fault_flag_text);
        setFlagType(0);
    }

    /** The IsAttachment flag: 0 no attachments, any other value some. */
    public void setFlagType(int flagType) {
        boolean has = flagType != 0;
        mark.setBackgroundColor(getResources().getColor(has ? R.color.fault_flag_has : R.color.fault_flag_none));
        text.setText(has ? R.string.base_attachment_has : R.string.base_attachment_none);
    }

    /** The IsAttachment flag as text: null or empty counts as 0. */
    public void setFlagType(String flagType) {
        setFlagType(flagType == null || flagType.isEmpty() ? 0 : Integer.parseInt(flagType));
    }
}
