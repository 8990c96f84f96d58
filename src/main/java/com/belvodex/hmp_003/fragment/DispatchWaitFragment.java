/*
 * Shows repair tasks requested from RepairCommonService with the arguments "1" and "1",
 * refreshable by swipe and without paging. initVariable, called from onActivityCreated, builds the
 * view and wires row taps to a detail activity keyed by repairTaskID. lazyLoad, onRefresh and a
 * resume after onPause all call obtainData, which runs MyAsyncTask. Its result replaces
 * listRepairTask and creates or notifies the adapter.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.SeeDispathingAlreadyActivity;
import com.belvodex.hmp_003.adapter.DispatchingWaitAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待分派页面
 * 
 */
public class DispatchWaitFragment extends Base003LazyFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private View mView;
	private SwipeRefreshLayout mSwipeLayout;
	private Context context;
	private ListView audittask_List;
	private RepairCommonService repairCommonService;
	private DispatchingWaitAdapter dispatchingWaitAdapter;
	private List<RepairTask> listRepairTask = new ArrayList<RepairTask>();
	private boolean isOnPause = false;

	public DispatchWaitFragment() {
	}

	/**
	 * The context stored here is replaced by the hosting activity once initVariable runs.
	 */
	public DispatchWaitFragment(Context context) {
		this.context = context;
	}

	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		// attachToRoot false takes layout params from the view pager but leaves attaching the view
		// to setContentView.
		mView = li.inflate(R.layout.dispatchingwait_fragment,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		context = getActivity();
		repairCommonService = new RepairCommonService(context);
		audittask_List = (ListView) mView.findViewById(R.id.audittask_List);
		audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The tapped position indexes listRepairTask directly, so that list's order must
				// match the adapter's rows.
				intent.putExtra("repairTaskID", listRepairTask.get(position)
						.getRepairTaskId());
				intent.setClass(context, SeeDispathingAlreadyActivity.class);
				startActivity(intent);
			}
		});
		mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mView only exists after initVariable, so this order is required.
		initVariable();
		setContentView(mView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume finds isOnPause false and does not fetch, leaving the initial load to
		// lazyLoad.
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

	@Override
	public void onRefresh() {
		obtainData();
	}

	/**
	 * 下载数据
	 */
	private void obtainData() {
		// These strings reach getRepairTaskList as its first and second arguments.
		new MyAsyncTask(this, 1).executeTask("1", "1");
	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {
		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			switch (taskFlag) {
			case 1:
				result = repairCommonService.getRepairTaskList(
						(String) params[0], (String) params[1]);
				break;

			// For any flag other than 1, a null result is passed on, and onDetailExecute only
			// stops the spinner.
			default:
				break;
			}
			return result;
		}

		@Override
		public void onDetailExecute(Object detailResult) {
			switch (taskFlag) {
			case 1:
				@SuppressWarnings("unchecked")
				BaseInputEntity<List<RepairTask>> result = (BaseInputEntity<List<RepairTask>>) detailResult;
				// Only a non-empty result replaces the rows; an empty one leaves listRepairTask as
				// it was and marks the content empty.
				if (result.getResult().size() > 0) {
					listRepairTask.clear();
					listRepairTask.addAll(result.getResult());
					// The first row's create date is stored under key 1 via the inherited
					// saveCreateDate.
					saveCreateDate(1,
							result.getResult().get(0).getCreateDate());
					// The adapter is built once on the first non-empty result; afterwards the list
					// is refilled in place and the adapter notified.
					if (dispatchingWaitAdapter == null) {
						dispatchingWaitAdapter = new DispatchingWaitAdapter(
								context, listRepairTask);
						audittask_List.setAdapter(dispatchingWaitAdapter);
					} else {
						dispatchingWaitAdapter.notifyDataSetChanged();
						audittask_List.setSelection(0);
					}
				} else {
					setContentEmpty(true);
				}
				break;
			}
			// Stops the swipe spinner after every outcome, including an empty result.
			mSwipeLayout.setRefreshing(false);
		}

	}
}
