/*
 * Switches a ViewPager to a fixed page on click: built with index 2, a tap selects the pager's
 * third page.
 */
package com.belvodex.hmp_003.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class TextViewListener implements View.OnClickListener {
	 
    private int index = 0;
 
    private ViewPager viewpager;
 
    public TextViewListener(ViewPager vp,int i) {
        this.viewpager = vp;
        index = i;
    }
 
    public void onClick(View v) {
        viewpager.setCurrentItem(index);
    }
 
}
