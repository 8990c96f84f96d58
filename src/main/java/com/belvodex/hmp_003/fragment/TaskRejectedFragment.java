/*
 * Lists repair tasks from RepairCommonService requested with parameters "3" and "0", and opens
 * SeeTaskInfoRejectActivity with the tapped task's id under the extra "ID". Loading follows the
 * same pattern as the sibling fragments: lazyLoad, swipe refresh and a resume after a pause all
 * call obtainData, which starts MyAsyncTask with flag 1. The background and result methods both
 * switch on that flag, and only case 1 does work. This fragment takes its context from the
 * activity inside initVariable, and it switches the empty view both on and off.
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
import com.belvodex.hmp_003.activity.SeeTaskInfoRejectActivity;
import com.belvodex.hmp_003.adapter.RejectAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskRejectedFragment extends Base003LazyFragment implements
		OnRefreshListener {
	private View mContentView;
	private ListView lv;
	private List<RepairTask> resultList;
	private SwipeRefreshLayout mSwipeLayout;
	private RejectAdapter adapter; // 被拒绝list的适配器

	private Context context;
	private RepairCommonService repairCommonService;

	@Override
	protected void initVariable() {
		// The context comes from the host activity each time views are built, so initVariable
		// relies on onActivityCreated having run.
		context = getActivity();
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.reject_fragment, null);
		mSwipeLayout = (SwipeRefreshLayout) mContentView
				.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		lv = (ListView) mContentView.findViewById(R.id.reject_listview);
		repairCommonService = new RepairCommonService(context);
		new RepairManagerService(context);
		resultList = new ArrayList<RepairTask>();
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The detail screen receives the id under the key "ID", unlike the "repairTaskID"
				// key used by the unhandled list.
				intent.putExtra("ID", resultList.get(position).getRepairTaskId());
				intent.setClass(getActivity(), SeeTaskInfoRejectActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views and the list must exist before the base class gets the content view and before any
		// load starts.
		initVariable();
		setContentView(mContentView);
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

	/**
	 * onPause sets this and onResume clears it after reloading; it starts false so the first
	 * resume does not fetch.
	 */
	private boolean isOnPause = false;

	@Override
	protected void lazyLoad() {
		obtainData();
	}

	/**
	 * Flag 1 is the only case that both task methods act on, and the two strings arrive as
	 * params[0] and params[1].
	 */
	private void obtainData() {
		// 检查已拒绝的任务
		new MyAsyncTask(this, 1).executeTask("3", "0");
	};

	@Override
	public void onRefresh() {
		obtainData();
	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			BaseInputEntity<List<RepairTask>> result = null;
			// Any other flag leaves result null; onDetailExecute's default case then only stops
			// the spinner.
			switch (taskFlag) {
			case 1:
				// 未通过 已拒绝的
				result = repairCommonService.getRepairTaskList(
						(String) params[0], (String) params[1]);
				break;
			}
			return result;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void onDetailExecute(Object result) {
			int length = 0;
			switch (taskFlag) {
			case 1:
				// The argument is whatever doInBackground returned, cast back through a raw type.
				BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity) result;
				length = detailResult.getResult().size();
				// On an empty response the old rows stay in resultList, but the empty view is
				// shown.
				if (length > 0) {
					resultList.clear();
					resultList.addAll(detailResult.getResult());
					// Slot 2 stores the first task's create date.
					saveCreateDate(2, detailResult.getResult().get(0)
							.getCreateDate());
					if (adapter == null) {
						adapter = new RejectAdapter(context, resultList);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
						lv.setSelection(0);
					}
					// Turning the empty view off here lets a non-empty load after an empty one
					// show the list again.
					setContentEmpty(false);
				} else {
					setContentEmpty(true);
				}
				break;
			default:
				break;
			}
			// The spinner stops for every flag, including the default case.
			mSwipeLayout.setRefreshing(false);
		}
	}
}
