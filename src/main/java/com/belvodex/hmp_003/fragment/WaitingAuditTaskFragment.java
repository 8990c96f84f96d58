/*
 * Lists repair tasks awaiting audit and opens a task's audit detail screen by its ID when tapped.
 * The list reloads on the lazy first load, on pull-down, and on return to the page. initVariable
 * builds the views and the service, and obtainData starts AuditAsyncTask. Its onDetailExecute
 * refills resultList, binds or notifies the adapter and updates the tab count. The flag set in
 * onPause makes onResume refetch only after a pause.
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
import com.belvodex.hmp_003.activity.AuditTaskFragmentItemDetailActivity;
import com.belvodex.hmp_003.adapter.AuditTaskLazyAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待审核任务Fragment
 *         
 */

public class WaitingAuditTaskFragment extends Base003LazyFragment implements OnRefreshListener {
	//待审核任务ListView 控件
	private ListView audittask_List;
	//待审核任务 适配器
	private AuditTaskLazyAdapter auditTaskAlreadyAdapter;
	//服务类
	private RepairCommonService repairCommonService;
	//维修任务集合
	private List<RepairTask> resultList;
	//上下文
	private Context context;
	private View mContentView;
	private SwipeRefreshLayout mSwipeLayout;
	//是否暂停标识
	private boolean isOnPause = false;

	@Override
	protected void initVariable() {
		context = getActivity();
		mContentView = LayoutInflater.from(context).inflate(R.layout.audittask_already_fragment, null);
		mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);
		audittask_List = (ListView) mContentView.findViewById(R.id.audittask_List);
		
		repairCommonService = new RepairCommonService(context);
		// Created empty here and never replaced; every later result is copied into this same list,
		// which the adapter and the click handler both read.
		resultList = new ArrayList<RepairTask>();

	}

	@Override

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		initVariable();
		setContentView(mContentView);
	}

	@Override
	protected void lazyLoad() {
		obtainData();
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

	/**
	 * 获取数据
	 */
	private void obtainData() {
		// doInBackground here ignores taskFlag and always calls getAuditRepairTaskList with these
		// two strings as params[0] and params[1].
		new AuditAsyncTask(this, 1).executeTask("0", "1");

	}

	@Override
	public void onRefresh() {
		obtainData();
	}


	private class AuditAsyncTask extends LazyFragmentAsyncTask {

		public AuditAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Returns the service result unchanged; onDetailExecute casts it back to the generic
			// entity type.
			return repairCommonService.getAuditRepairTaskList((String) params[0], (String) params[1]);
		}

		@Override
		public void onDetailExecute(Object result) {

			BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity<List<RepairTask>>) result;

			// Cleared first, so the list, adapter and tab count reflect only the latest response;
			// with zero tasks the list stays empty and the empty view is shown.
			resultList.clear();
			if (detailResult.getResult().size() > 0) {
				resultList.addAll(detailResult.getResult());
				saveCreateDate(0, detailResult.getResult().get(0).getCreateDate());
				if (auditTaskAlreadyAdapter == null) {
					auditTaskAlreadyAdapter = new AuditTaskLazyAdapter(context, resultList);
					audittask_List.setAdapter(auditTaskAlreadyAdapter);
					// The click listener is attached only here, together with the first adapter,
					// so taps are handled only once a non-empty result has arrived; it sends the
					// tapped task's ID rather than the whole object.
					audittask_List.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							Intent intent = new Intent();
							intent.putExtra("ID", resultList.get(position).getRepairTaskId());
							intent.setClass(getActivity(), AuditTaskFragmentItemDetailActivity.class);
							startActivity(intent);

						}
					});
				} else {
					// The adapter was built on this same list object, so notifying is enough;
					// selection 0 scrolls back to the top.
					auditTaskAlreadyAdapter.notifyDataSetChanged();
					audittask_List.setSelection(0);
				}
			} else {
				setContentEmpty(true);
			}
			mSwipeLayout.setRefreshing(false);
			// The tab shows the row count just loaded, for example 0 after an empty response.
			setCountOnTheTab(R.id.noapproval, "待审核", resultList.size());
		}

	}

}
