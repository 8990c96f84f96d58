/*
 * Shows a pull-to-refresh list of repair orders fetched through RepairManagerService, and opens
 * WaitPigenoholeFragmentItemActivity for the tapped order. Loading happens on the lazy fragment's
 * first lazyLoad, on each swipe, and on each resume that follows a pause. Every load runs
 * AuditAsyncTask with flag 1, refills resultList in place and updates the tab count.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.WaitPigenoholeFragmentItemActivity;
import com.belvodex.hmp_003.adapter.WaitPigeonholeAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaitPigeonholeFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
	private List<RepairOrder> resultList;
	private RepairManagerService repairManagerService;
	private WaitPigeonholeAdapter waitPigeonholeAdapter;
	private ListView lv;
	private Context context;
	private SwipeRefreshLayout mSwipeLayout;
	private View mContentView;
	/**
	 * Set in onPause so only a resume after a pause reloads; the first load comes from lazyLoad.
	 */
	private boolean isOnPause = false;
	
	@Override
	protected void initVariable() {
		context = getActivity();
		// The layout built here is passed to setContentView in onActivityCreated, which is why
		// initVariable runs first there.
		mContentView = View.inflate(context,
				R.layout.fragment_wait_pigeonhole, null);

		mSwipeLayout = (SwipeRefreshLayout) mContentView
				.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		
		lv = (ListView) mContentView.findViewById(R.id.lv);
		repairManagerService = new RepairManagerService(context);
		resultList = new ArrayList<RepairOrder>();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("RepairOrder",
						(Serializable) resultList.get(position));
				intent.setClass(getActivity(),
						WaitPigenoholeFragmentItemActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initVariable();
		setContentView(mContentView);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isOnPause) {
			obtainData();
			isOnPause = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnPause = true;
	}

	@Override
	protected void lazyLoad() {
		obtainData();
	}

	private void obtainData() {
		// The two string arguments reach getManagerArchiveRepairOrderList unchanged.
		new AuditAsyncTask(this, 1).executeTask("16", "0");
	}

	@Override
	public void onRefresh() {
		obtainData();

	}

	private class AuditAsyncTask extends LazyFragmentAsyncTask {

		public AuditAsyncTask(ProgressFragment progressFragment, int taskFalg) {
			super(progressFragment, taskFalg);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... param) {
			BaseInputEntity<List<RepairOrder>> result = null;
			switch (taskFlag) {
			case 1:
				result = repairManagerService.getManagerArchiveRepairOrderList(
						(String) param[0], (String) param[1]);
				break;
			}
			return result;
		}

		@Override
		public void onDetailExecute(Object result) {

			switch (taskFlag) {
			case 1:
				BaseInputEntity<List<RepairOrder>> baseInputEntity = (BaseInputEntity<List<RepairOrder>>) result;
				// Cleared and refilled in place rather than replaced, because the adapter holds
				// this same list reference.
				resultList.clear();
				if (baseInputEntity.getResult().size() > 0) {
					resultList.addAll(baseInputEntity.getResult());
					saveCreateDate(0, baseInputEntity.getResult().get(0)
							.getCreateDate());
					// The adapter is created on the first non-empty result; later loads only
					// notify it and scroll back to the top.
					if (waitPigeonholeAdapter == null) {
						waitPigeonholeAdapter = new WaitPigeonholeAdapter(
								resultList, context);
						lv.setAdapter(waitPigeonholeAdapter);
					} else {
						waitPigeonholeAdapter.notifyDataSetChanged();
						lv.setSelection(0);
					}
				} else {
					// An empty result switches to the empty state, with the list already cleared.
					setContentEmpty(true);
				}
				// Updated in both branches, so the tab shows 0 after an empty load.
				setCountOnTheTab(R.id.noapproval, "待归档", resultList.size());
				break;
			}
			// Stops the swipe spinner after every handled result, whether the list was filled or
			// empty.
			mSwipeLayout.setRefreshing(false);
		}

	}

}
