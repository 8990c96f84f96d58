/*
 * Hosts a MyCalendarFragment in fl_container and passes it the "menuId" extra from the launching
 * intent. initVariable creates and configures the fragment, so it must run before initContentView
 * commits it.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.MyCalendarFragment;

public class MaintenanceDispatchActivity extends Hlmip003BaseActivity {
	private MyCalendarFragment calendarFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_dispatch);
		initVariable();
		initContentView();
	}

	/**
	 * @Description: 初始化变量
	 */
	@Override
	public void initVariable() {
		calendarFragment = new MyCalendarFragment();
		/*设置父模块id*/
		Intent intent = getIntent();
		// When the extra is absent, setMenuId receives null.
		if(intent != null){
			calendarFragment.setMenuId(intent.getStringExtra("menuId"));
		}
	}

	/**
	 * @Description: 初始化视图
	 */
	@Override
	public void initContentView() {
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.fl_container,calendarFragment)
		.commit();
	}
}
