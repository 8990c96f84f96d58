/*
 * Shows a swipe-refreshable list of repair orders from
 * RepairWorkerService.getWorkerRepairOrderList with "3" and the type number, and opens
 * FieldMaintenanceInfoActivity for a tapped order. After every response it also sets the "未申请" tab
 * count to the number of orders loaded. getInstance hands out one static instance, and
 * initVariable builds the view from onActivityCreated. lazyLoad, onRefresh and a resume after
 * onPause all run MyAsyncTask through obtainData.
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
import com.belvodex.hmp_003.activity.FieldMaintenanceInfoActivity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceCreateAdapter;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 未申请驳回申请页面
 * 
 */
public class FieldMaintenanceCreateFragment extends Base003LazyFragment
		implements SwipeRefreshLayout.OnRefreshListener {
	private final String TAG = this.getClass().getSimpleName();
	private View mView;
	private SwipeRefreshLayout mSwipeLayout;
	private Context context;
	private ListView approval_listview;
	private FieldmaintenanceCreateAdapter rejectAdapter;
	private RepairWorkerService repairWorkerService;
	private List<RepairOrder> resultList;
	/**
	 * The single instance handed out by getInstance, created on the first call and reused on every
	 * later call.
	 */
	private static FieldMaintenanceCreateFragment fieldmaintenanceCreateFragment;
	/**
	 * Sent as text through type + ""; with 0, the request is ("3", "0").
	 */
	private int type = 0;
	private boolean isOnPause = false;

	/**
	 * Every call installs a fresh arguments bundle with "type" on the shared instance.
	 */
	public static FieldMaintenanceCreateFragment getInstance(int type) {
		if (fieldmaintenanceCreateFragment == null)
			fieldmaintenanceCreateFragment = new FieldMaintenanceCreateFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fieldmaintenanceCreateFragment.setArguments(bundle);
		return fieldmaintenanceCreateFragment;
	}

	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		mView = li.inflate(R.layout.fieldmaintenance_fragment,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		context = getActivity();
		approval_listview = (ListView) mView
				.findViewById(R.id.approval_listview);
		approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FieldMaintenanceInfoActivity.class);
				// The detail activity receives the flag 1 along with the tapped order's id.
				intent.putExtra("taskFlag", 1);
				// The id comes from rejectAdapter, so taps depend on a non-empty result having
				// created the adapter.
				intent.putExtra("RepairOrderId", rejectAdapter.getItem(
						position).getRepairOrderId());
				startActivity(intent);
			}
		});
		repairWorkerService = new RepairWorkerService(getActivity());
		resultList = new ArrayList<RepairOrder>();
		mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isOnPause is false on the first resume, so the first load is left to lazyLoad.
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

	/**
	 * 刷新数据
	 */
	private void obtainData() {
		new MyAsyncTask(this, 0).executeTask("3", type + "");
	}

	@Override
	public void onRefresh() {
		obtainData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initVariable();
		setContentView(mView);
	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {
		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return repairWorkerService.getWorkerRepairOrderList(
					(String) params[0], (String) params[1]);
		}

		@Override
		public void onDetailExecute(Object detailResult) {
			// Unchecked cast: the service result is assumed to wrap a list of RepairOrder.
			BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;
			// Clearing before the size check means an empty response also empties resultList, so
			// the tab count below drops to 0.
			resultList.clear();
			if (result.getResult().size() > 0) {
				resultList.addAll(result.getResult());
				// The first order's create date is stored under key 0 via saveCreateDate.
				saveCreateDate(0,
						result.getResult().get(0).getCreateDate());
				// The adapter is built on the first non-empty result; after that the list is
				// refilled in place, the adapter notified and the list scrolled to the top.
				if (rejectAdapter == null) {
					rejectAdapter = new FieldmaintenanceCreateAdapter(context,
							resultList);
					approval_listview.setAdapter(rejectAdapter);
				} else {
					rejectAdapter.notifyDataSetChanged();
					approval_listview.setSelection(0);
				}
			} else {
				setContentEmpty(true);
			}
			mSwipeLayout.setRefreshing(false);
			// Uses the refreshed resultList size; for example, 5 orders shows 5 on the 未申请 tab,
			// and an empty response shows 0.
			setCountOnTheTab(R.id.noapply, "未申请", resultList.size());
		}
	}
}
