/*
 * Shows a pull-to-refresh list of repair orders from BranchManagerService with step "10" and state
 * "0", and opens TaskFieldMaintenanceBM1Activity with the tapped order's id. obtainData starts a
 * MyAsyncTask and is called on lazyLoad, on swipe refresh and on a resume that follows a pause.
 * The task fetches in the background, then rewrites the shared resultList, refreshes the adapter
 * and writes the row count onto a tab. onActivityCreated must run initVariable before any load,
 * since the task uses the list, service and views it creates.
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
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceBM1Activity;
import com.belvodex.hmp_003.adapter.TaskFieldMaintenanceList3Adapter;
import com.belvodex.hmp_003.service.impl.BranchManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskFieldMaintenanceList3Fragment extends Base003LazyFragment
		implements OnRefreshListener {
	private View mView;
	private static final String STEPNUM = "10";
	/**
	 * State "0" selects this list; the already-handled counterpart sends state "1" with the same
	 * step.
	 */
	private static final String STATE = "0";
	private ListView allotOrderList;
	private List<RepairOrder> resultList;
	private TaskFieldMaintenanceList3Adapter adapter;
	private BranchManagerService branchManagerService;
	private Context context;
	/**
	 * Starts false so the first resume does not fetch; onPause sets it and onResume clears it
	 * after refetching.
	 */
	private boolean isOnPause = false;
	private SwipeRefreshLayout mSwipeLayout;

	public TaskFieldMaintenanceList3Fragment() {
	}

	public TaskFieldMaintenanceList3Fragment(Context context) {
		this.context = context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The no-argument constructor leaves this null, so the host activity is used before
		// initVariable inflates views.
		if (context == null) {
			context = getActivity();
		}
		initVariable();
		setContentView(mView);
	}

	// 第一次resume不加载
	@Override
	public void onResume() {
		super.onResume();

		if (isOnPause) {
			// Returning from a pause, for example back from the detail screen, reloads so the list
			// reflects changes made meanwhile.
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

	// 网络请求
	private void obtainData() {
		new MyAsyncTask(this, 0).executeTask(STEPNUM, STATE);
	}

	@Override
	public void onRefresh() {
		obtainData();
	}

	// 异步请求
	private class MyAsyncTask extends LazyFragmentAsyncTask {
		BaseInputEntity<List<RepairOrder>> result;
		private String STEPNUM = "";
		private String STATE = "";

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The task stores the result in a field that onDetailExecute reads, rather than using
			// the passed argument.
			result = branchManagerService.getBranchRepairOrderList(
					(String) params[0], (String) params[1]);
			return result;
		}

		@Override
		public void onDetailExecute(Object result) {
			int length = 0;
			BaseInputEntity<List<RepairOrder>> listResult = this.result;
			length = listResult.getResult().size();
			// The list is cleared before the size check, so an empty response empties resultList
			// and the tab count below becomes 0.
			resultList.clear();
			if (length > 0) {
				resultList.addAll(listResult.getResult());
				// Slot 0 receives the create date of the first returned order.
				saveCreateDate(0, listResult.getResult().get(0).getCreateDate());
				// The first load builds the adapter over resultList; later loads only notify it
				// and return to the top row.
				if (adapter == null) {
					adapter = new TaskFieldMaintenanceList3Adapter(context,
							resultList);
					allotOrderList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					allotOrderList.setSelection(0);
				}
			} else {
				setContentEmpty(true);
			}
			mSwipeLayout.setRefreshing(false);
			// This sets the noapproval tab to the fixed label with the current row count; for
			// example, 3 returned orders give a count of 3.
			setCountOnTheTab(R.id.noapproval, "\u5f85\u5ba1\u6279",
					resultList.size());
		}
	}

	@Override
	protected void initVariable() {
		mView = LayoutInflater.from(context).inflate(
				R.layout.taskfieldmaintenancelist3_fragment, null);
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
				// position indexes resultList, which the adapter displays in the same order.
				RepairOrder repairOrder = resultList.get(position);
				intent.putExtra("repairOrderId",
						repairOrder.getRepairOrderId());
				intent.setClass(context, TaskFieldMaintenanceBM1Activity.class);
				startActivity(intent);
			}
		});

	}
}
