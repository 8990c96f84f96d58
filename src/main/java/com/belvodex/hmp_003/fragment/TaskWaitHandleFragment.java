/*
 * Shows a pull-to-refresh list of repair tasks fetched with the arguments "1" and "0", and opens a
 * detail screen for a tapped task. onActivityCreated calls initVariable to build the view and its
 * listeners before handing the view to setContentView. lazyLoad, the swipe gesture and a resume
 * after a pause all call obtainData, which starts MyAsyncTask: doInBackground fetches the list
 * through RepairCommonService off the UI thread, and onDetailExecute copies the result into
 * resultList on the UI thread. resultList is shared by the adapter and the item click listener, so
 * both always see the same rows in the same order.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.SeeTaskInfoAlreadyActivity;
import com.belvodex.hmp_003.adapter.RejectAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修任务待处理
 * 
 * 
 */
public class TaskWaitHandleFragment extends Base003LazyFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private Context context;

	private View mContentView;

	private ListView lv;

	private RejectAdapter adapter;
	/**
	 * Set in onPause and cleared in onResume after reloading; it starts false, so the first resume
	 * does not reload and the initial load is left to lazyLoad.
	 */
	private boolean isOnPause = false;
	private RepairCommonService repairCommonService;
	/**
	 * Cleared and refilled in place rather than replaced, so the adapter built over this list
	 * keeps seeing the current rows.
	 */
	private List<RepairTask> resultList;
	private SwipeRefreshLayout mSwipeLayout;

	@Override
	protected void initVariable() {
		context = getActivity();
		// Inflated with no parent because the view is attached later through setContentView.
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.approval_fragment, null);

		mSwipeLayout = (SwipeRefreshLayout) mContentView
				.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		lv = (ListView) mContentView.findViewById(R.id.approval_listview);
		repairCommonService = new RepairCommonService(context);
		resultList = new ArrayList<RepairTask>();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes resultList directly, which matches the list order because the
				// adapter wraps this same list.
				intent.putExtra("repairTaskID",
						resultList.get(position).getRepairTaskId());
				intent.setClass(getActivity(),
						SeeTaskInfoAlreadyActivity.class);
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
		// Flag 1 selects the list fetch in both doInBackground and onDetailExecute.
		new MyAsyncTask(this, 1).executeTask("1", "0"); // 获取维修派工任务列表
	}

	@Override
	public void onRefresh() {
		obtainData();
	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@SuppressWarnings("unchecked") // 压制警告
		@Override
		protected Object doInBackground(Object... params) {
			BaseInputEntity<List<RepairTask>> repairTaskList = null;
			// Only flag 1 is handled; any other flag returns null.
			switch (taskFlag) {
			case 1:

				repairTaskList = repairCommonService.getRepairTaskList(
						(String) params[0], (String) params[1]);
				break;

			}
			return repairTaskList;

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onDetailExecute(Object result) {

			switch (taskFlag) {
			case 1:
				BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity<List<RepairTask>>) result;

				// On an empty result, resultList keeps its previous rows and only the empty state
				// is switched on.
				if (detailResult.getResult().size() > 0) {

					resultList.clear();
					resultList.addAll(detailResult.getResult());
					// Saves the create date of the first returned task under slot 1.
					saveCreateDate(1, detailResult.getResult().get(0)
							.getCreateDate());
					// The adapter is created on the first non-empty load; later loads only notify
					// it and scroll back to the top.
					if (adapter == null) {
						adapter = new RejectAdapter(context, resultList);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
						lv.setSelection(0);
					}
					setContentEmpty(false);
				} else {
					setContentEmpty(true);
				}
				break;

			}

			// Stops the refresh spinner whether or not rows came back.
			mSwipeLayout.setRefreshing(false);

		}

	}

}
