/*
 * Shows a swipe-refreshable list of repair tasks fetched through RepairCommonService with the
 * arguments "3" and "1", and opens SeeDispathingInfoRejectActivity with the tapped task's id.
 * onActivityCreated builds the view through initVariable and installs it. lazyLoad, a swipe and a
 * resume after a pause all call obtainData, which runs a MyAsyncTask with flag 1. onDetailExecute
 * replaces listRepairTask when the result has items, builds the adapter once, saves the first
 * create date and stops the spinner. listRepairTask is created once and shared by the adapter and
 * the click listener.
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
import com.belvodex.hmp_003.activity.SeeDispathingInfoRejectActivity;
import com.belvodex.hmp_003.adapter.DispatchingWaitAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class ReturnDispatchAlreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener{

	private ListView audittask_List;
	/**
	 * Created at construction and only cleared and refilled after that, so the adapter and click
	 * listener always see the current items.
	 */
	private List<RepairTask> listRepairTask = new ArrayList<RepairTask>();
	private DispatchingWaitAdapter dispatchingWaitAdapter;
	private View mView;
	private SwipeRefreshLayout mSwipeLayout;
	private boolean isOnPause = false;//判断是否是重新绘制Fragment
	private Context context;
	private RepairCommonService repairCommonService;
	private static final int DISPATCHUNCOMMITTED = 3;
	private static final String DISPATCHUNCOMMITTEDTASTYPE = "1";

	/**
	 * The context given here is used only to build the service in initVariable; after that, the
	 * field holds the activity.
	 */
	public ReturnDispatchAlreadyFragment(Context context){
		this.context = context;
	}
	/**
	 * The no-argument form leaves context null, so the service is built from the activity instead.
	 */
	public ReturnDispatchAlreadyFragment(){
	}
	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		// The viewpager is used only for layout parameters, and the view is not attached to it.
		mView = li.inflate(R.layout.returndispatchingalready_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		// The service is built from the constructor's context, or the activity if none was given. This line must stay before the next
		// one, which switches context to the activity.
		repairCommonService = new RepairCommonService(context != null ? context : getActivity());
		context = getActivity();

		//获取控件
		audittask_List = (ListView) mView.findViewById(R.id.dispatchingalready_List);

		audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes listRepairTask, which is the same list the adapter displays.
				intent.putExtra("repairTaskID",listRepairTask.get(position).getRepairTaskId());
				// By the time a click happens, context already holds the activity assigned in
				// initVariable.
				intent.setClass(context,SeeDispathingInfoRejectActivity.class);
				startActivity(intent);
			}
		});

		mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
			android.R.color.holo_green_light, android.R.color.holo_blue_bright);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initVariable();
		setContentView(mView);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Only a resume after a pause refetches; the first load comes from lazyLoad.
		if(isOnPause){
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
	 * The fetch is called with "3" and "1" as the first and second string arguments of
	 * getRepairTaskList.
	 */
	private void obtainData() {
		//调用网络接口获取首页数据
		new MyAsyncTask(this, 1).executeTask("3", "1");
	}

	/**
	 * 修理派工首页列表异步加载
	 *
	 */
	private class MyAsyncTask extends LazyFragmentAsyncTask {

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Only flag 1 calls the service; any other flag hands null to onDetailExecute.
			Object result = null;
			switch (taskFlag) {
				case 1:
					result = repairCommonService.getRepairTaskList((String) params[0],(String) params[1]);
					break;
				default:
					break;
			}
			return result;
		}

		@Override
		public void onDetailExecute(Object detailResult) {
			switch (taskFlag) {
				case 1:
					BaseInputEntity<List<RepairTask>> result = (BaseInputEntity<List<RepairTask>>)detailResult;
					// An empty result leaves the previous listRepairTask untouched and only
					// switches to the empty view.
					if (result.getResult().size()>0) {
						listRepairTask.clear();
						listRepairTask.addAll(result.getResult());

						// The first task's create date is stored under index 2.
						saveCreateDate(2,result.getResult().get(0).getCreateDate());


						// The adapter is built on the first non-empty result and only notified
						// afterwards, because it holds listRepairTask itself.
						if(dispatchingWaitAdapter==null){
							dispatchingWaitAdapter = new DispatchingWaitAdapter(context, listRepairTask);
							audittask_List.setAdapter(dispatchingWaitAdapter);
						}else{
							dispatchingWaitAdapter.notifyDataSetChanged();
							//刷新后滚动回第一个item
							audittask_List.setSelection(0);
						}

					}else{
						//设置没有数据
						setContentEmpty(true);
					}
					break;

				default:
					break;
			}
			// This runs after every flag, so a swipe always ends its spinner.
			mSwipeLayout.setRefreshing(false);
		}
	}
}
