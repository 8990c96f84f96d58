/*
 * Abstract base that logs each subclass's simple class name under the tag "Hlmip003BaseActivity"
 * on creation; the static cls starts null.
 */
package com.belvodex.hmp_003.activity;

import android.os.Bundle;
import android.util.Log;

import com.belvodex.hmp_tools.activity.HlmipBaseActivity;

public abstract class Hlmip003BaseActivity extends HlmipBaseActivity {

	public static Class<?> cls = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Hlmip003BaseActivity", this.getClass().getSimpleName());
	}

}
