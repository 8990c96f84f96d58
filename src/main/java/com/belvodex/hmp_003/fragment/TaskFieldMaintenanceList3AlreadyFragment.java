/*
 * Shows a pull-to-refresh list of repair orders fetched from BranchManagerService with step "10"
 * and state "1". Tapping a row opens TaskFieldMaintenanceBM2Activity with that order's id. Every
 * load path (lazyLoad, a swipe refresh, or a resume that follows a pause) goes through obtainData,
 * which starts a MyAsyncTask. The task fetches in doInBackground, then fills the shared resultList
 * in onDetailExecute, and the adapter reads that list by reference. initVariable must run before
 * any load, because it creates the list, the service and the views the task uses.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceBM2Activity;
import com.belvodex.hmp_003.adapter.TaskFieldMaintenanceList3alreadyAdapter;
import com.belvodex.hmp_003.service.impl.BranchManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskFieldMaintenanceList3AlreadyFragment extends Base003LazyFragment implements
		OnRefreshListener {
	private View mView;
	/**
	 * These are the two request parameters; the pending-list fragment uses the same step with
	 * state "0".
	 */
	private static final String STEPNUM = "10";
	private static final String STATE = "1";
	private ListView allotOrderList;
	private List<RepairOrder> resultList;
	private TaskFieldMaintenanceList3alreadyAdapter adapter;
	private BranchManagerService branchManagerService;
	/**
	 * The one-argument constructor sets this; otherwise onActivityCreated fills it from
	 * getActivity() before initVariable needs it.
	 */
	private Context context;
	/**
	 * onPause sets this and onResume clears it after refetching, so only a resume that follows a
	 * pause reloads.
	 */
	private boolean isOnPause = false;
	private SwipeRefreshLayout mSwipeLayout;

	public TaskFieldMaintenanceList3AlreadyFragment() {
	}

	public TaskFieldMaintenanceList3AlreadyFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The no-argument constructor leaves context null, so fall back to the host activity
		// before views are inflated with it.
		if (context == null) {
			context = getActivity();
		}
		initVariable();
		// initVariable has to run first, or mView is still null when it is handed to the base
		// class.
		setContentView(mView);
	}

	@Override
	public void onRefresh() {
		obtainData();
	}

	@Override
	protected void initVariable() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.taskfieldmaintenancelist3already_fragment, null);
		mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		branchManagerService = new BranchManagerService(context);
		resultList = new ArrayList<RepairOrder>();
		allotOrderList = (ListView) mView.findViewById(R.id.wlallotOrderList);
		allotOrderList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The adapter shows resultList in order, so position picks the same order that was
				// tapped.
				intent.putExtra("repairOrderId", resultList.get(position)
						.getRepairOrderId());
				intent.setClass(context, TaskFieldMaintenanceBM2Activity.class);
				startActivity(intent);
			}
		});
	}

	// 第一次resume不加载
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
		new MyAsyncTask(this, 0).executeTask(STEPNUM, STATE);
	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {
		BaseInputEntity<List<RepairOrder>> result;
		private String STEPNUM = "";
		private String STATE = "";

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The task keeps the result in a field and also returns it; onDetailExecute reads the
			// field, not its argument.
			result = branchManagerService.getBranchRepairOrderList(
					(String) params[0], (String) params[1]);
			return result;
		}

		@Override
		public void onDetailExecute(Object result) {
			int length = 0;
			BaseInputEntity<List<RepairOrder>> listResult = this.result;
			length = listResult.getResult().size();
			// An empty response leaves resultList holding its previous rows; only the empty view
			// is switched on.
			if (length > 0) {
				resultList.clear();
				resultList.addAll(listResult.getResult());
				// Slot 1 stores the first returned order's create date; the other fragments here
				// use slots 0 and 2.
				saveCreateDate(1, listResult.getResult().get(0).getCreateDate());
				// The adapter is built once around resultList. Later loads change that same list
				// in place, notify, and scroll back to the top.
				if (adapter == null) {
					adapter = new TaskFieldMaintenanceList3alreadyAdapter(
							context, resultList);
					allotOrderList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					allotOrderList.setSelection(0);
				}
			} else {
				setContentEmpty(true);
			}
			// This stops the swipe spinner whether or not rows came back.
			mSwipeLayout.setRefreshing(false);
		}
	}
}
