package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A group of views (e.g. check boxes) laid out in wrapping rows, as FlowLayout does.
 */
public class FlowViewGroup extends FlowLayout {

    public FlowViewGroup(Context context) {
        super(context);
    }

    public FlowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
