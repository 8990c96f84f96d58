/*
 * Base activity for this module's screens: on create it keeps the activity as mcontext for
 * subclasses, sets pan mode for the soft keyboard and logs the class name. On the first onResume
 * of each instance it attaches GotoForkliftHistoryRepairListUtil to the chehaotitle and
 * vehiclecode_edit views.
 */
package com.belvodex.hmp_003.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.activity.GotoForkliftHistoryRepairListUtil;
import com.belvodex.hmp_base_to_003_004.activity.Hmp003004BaseActivtiy;

/**
 * 基础继承Activity <br>
 * 
 */
public class BaseActivityEx extends Hmp003004BaseActivtiy {
	protected Context mcontext;
	private boolean GotoForkliftHistoryRepairListUtil = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主要用于给子类继承
		mcontext = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Log.i("BaseActivityEx-start", this.getClass().getSimpleName());
	}

	// 检修历史紧者获取紧修记录需要的3个参数
	@Override
	protected void onResume() {
		super.onResume();
		// The per-instance flag is cleared after setup, so later resumes do not attach the helper
		// again.
		if (GotoForkliftHistoryRepairListUtil == true) {
			GotoForkliftHistoryRepairListUtil button = new GotoForkliftHistoryRepairListUtil();
			button.init(BaseActivityEx.this, R.id.chehaotitle, R.id.vehiclecode_edit);
			GotoForkliftHistoryRepairListUtil = false;
		}
	}
}
