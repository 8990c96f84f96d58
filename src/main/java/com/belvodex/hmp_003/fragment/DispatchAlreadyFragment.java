/*
 * Shows a swipe-refreshable, pageable list of repair tasks fetched through RepairCommonService,
 * and opens a detail screen for a tapped row. initVariable, called from onActivityCreated, builds
 * the view. Data loads on lazyLoad, on swipe refresh, on reaching the list bottom, and on a resume
 * that follows a pause. Every load goes through obtainData into MyAsyncTask: its background step
 * calls getRepairTaskList, and its result step either appends a page or replaces listRepairTask.
 * The pull-up flag and page index belong to the inherited base class and are set before the
 * request.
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
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.SeeDispatchInfoAlreadyActivity;
import com.belvodex.hmp_003.adapter.DispatchingWaitAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.DropDownListView;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已分派页面
 * 
 */
public class DispatchAlreadyFragment extends Base003LazyFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private View mView;
	private SwipeRefreshLayout mSwipeLayout;
	private Context context;
	private DropDownListView audittask_List;
	private RepairCommonService repairCommonService;
	private DispatchingWaitAdapter dispatchingWaitAdapter;
	private List<RepairTask> listRepairTask = new ArrayList<RepairTask>();
	private boolean isOnPause = false;

	public DispatchAlreadyFragment() {
	}

	/**
	 * The context stored here is overwritten with the hosting activity in initVariable, so the
	 * value passed in only lasts until then.
	 */
	public DispatchAlreadyFragment(Context context) {
		this.context = context;
	}

	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		// Inflating against the view pager with attachToRoot false gives the root its layout
		// params without adding it to the pager.
		mView = li.inflate(R.layout.dispatchingalready_fragment,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		context = getActivity();
		repairCommonService = new RepairCommonService(context);
		audittask_List = (DropDownListView) mView
				.findViewById(R.id.dispatchingalready_List);
		audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Rows are looked up in listRepairTask by position, so that list must stay in the
				// same order as the rows the adapter shows.
				intent.putExtra("repairTaskID", listRepairTask.get(position)
						.getRepairTaskId());
				intent.setClass(context, SeeDispatchInfoAlreadyActivity.class);
				startActivity(intent);
			}
		});
		// 向上滑动
		audittask_List.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are set before the request so that onDetailExecute takes the append
				// branch; for example, page index 1 becomes 2.
				setIsPullUp(true);
				setpIndex(getpIndex() + 1);
				obtainData();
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
		// initVariable must run first because it creates mView, which setContentView then
		// installs.
		initVariable();
		setContentView(mView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isOnPause is false on the first resume, so the first load comes from lazyLoad alone;
		// only a resume after onPause reloads.
		if (isOnPause) {
			initRefresh();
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
		initRefresh();
		obtainData();
	}

	@Override
	public void onRefresh() {
		initRefresh();
		obtainData();
	}

	/**
	 * 下载数据
	 */
	private void obtainData() {
		// The two strings become the two arguments of getRepairTaskList in doInBackground, and
		// taskFlag 1 selects that call.
		new MyAsyncTask(this, 1).executeTask("2", "1");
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

			// Any taskFlag other than 1 returns null, and onDetailExecute then only stops the
			// refresh spinner.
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
				// A pull-up appends the new page to the rows already shown, while a refresh
				// replaces them.
				if (isPullUp()) {
					if (result.getResult().size() > 0) {
						listRepairTask.addAll(result.getResult());
						dispatchingWaitAdapter.notifyDataSetChanged();
						setContentEmpty(false);
					} else {
						// 底部
						audittask_List.setOnBottomStyle(false); // 到底了
						Toast.makeText(context,
								getResources().getString(R.string.is_bottom),
								Toast.LENGTH_SHORT).show();
					}
					// Called for both a filled page and an empty page, so the bottom loader is
					// released either way.
					audittask_List.onBottomComplete();
				} else {
					if (result.getResult().size() > 0) {
						listRepairTask.clear();
						listRepairTask.addAll(result.getResult());
						// The first row's create date is saved under key 3 through the inherited
						// saveCreateDate.
						saveCreateDate(3,
								result.getResult().get(0).getCreateDate());
						// The adapter is created on the first non-empty refresh; later refreshes
						// change listRepairTask in place, notify the adapter and scroll back to
						// the top.
						if (dispatchingWaitAdapter == null) {
							dispatchingWaitAdapter = new DispatchingWaitAdapter(
									context, listRepairTask);
							audittask_List.setAdapter(dispatchingWaitAdapter);
						} else {
							dispatchingWaitAdapter.notifyDataSetChanged();
							audittask_List.setSelection(0);
						}
						setContentEmpty(false);
					} else {
						setContentEmpty(true);
					}
				}
				break;
			}
			// Runs after every branch, so the swipe spinner stops whether the result was empty,
			// filled or of an unhandled flag.
			mSwipeLayout.setRefreshing(false);
		}

	}
}
