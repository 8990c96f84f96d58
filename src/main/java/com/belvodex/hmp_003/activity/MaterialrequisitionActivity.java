package com.belvodex.hmp_003.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.MaterialrequisitionAlreadyFragment;
import com.belvodex.hmp_003.fragment.MaterialrequisitionFragment;

import java.util.ArrayList;

/**
 * 领料 (worker): the material orders issued to the worker, in two tabs: to receive (tab
 * untgnoapproval, all repair types) and received (tab noapproval).
 */
public class MaterialrequisitionActivity extends BaseActivityEx {
	private ViewPager viewpager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.materialrequisition_activity);
		setTitleText(R.string.material_requisition);
		hideRightButton();
		TextView waiting = (TextView) findViewById(R.id.untgnoapproval);
		TextView received = (TextView) findViewById(R.id.noapproval);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MaterialrequisitionFragment());
		fragmentList.add(new MaterialrequisitionAlreadyFragment());
		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList));
		tabs = new TextView[]{waiting, received};
		waiting.setOnClickListener(new TabListener(0));
		received.setOnClickListener(new TabListener(1));
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markTab(position);
				hideMessageNotifyByPosition(position);
			}
		});
		markTab(0);
		showMessageNotify(waiting, received);
	}

	/** The tab of the page shown in the highlight colour. */
	private void markTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.master_font_select : R.color.master_font));
		}
	}

	private class TabListener implements View.OnClickListener {
		private final int index;

		TabListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}
}
