/*
 * A FlowLayout subclass whose two constructors both call init, which does nothing, so it lays out
 * children exactly as FlowLayout does.
 */
package com.belvodex.hmp_003.util.selectuser;

import android.content.Context;
import android.util.AttributeSet;

import com.belvodex.hmp_tools.view.FlowLayout;

public class SelectUserBox extends FlowLayout {

	public SelectUserBox(Context context) {
		super(context);
		init();
	}

	public SelectUserBox(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	private void init() {
	}

}
