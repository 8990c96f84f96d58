/*
 * Shows a swipe-refreshable list of repair orders from
 * RepairWorkerService.getWorkerRepairOrderList with "4" and the type field, and opens
 * FieldMaintenanceInfo2Activity for a tapped order. getInstance hands out one instance kept in a
 * static field. initVariable, called from onActivityCreated, builds the view. lazyLoad, onRefresh
 * and a resume after onPause all call obtainData, whose MyAsyncTask result fills resultList and
 * creates or notifies rejectAdapter.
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
import com.belvodex.hmp_003.activity.FieldMaintenanceInfo2Activity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceCreateAdapter;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.order.FinishOrderInfo;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 已申请驳回办事员申请效果展示
 * 
 */
public class FieldMaintenanceAlreadyFragment extends Base003LazyFragment
		implements SwipeRefreshLayout.OnRefreshListener {
	private View mView;
	private SwipeRefreshLayout mSwipeLayout;
	private Context context;
	private ListView approval_listview;
	private FieldmaintenanceCreateAdapter rejectAdapter;
	private ArrayList<FinishOrderInfo> orderInfos;
	private RepairWorkerService repairWorkerService;
	private List<RepairOrder> resultList;
	/**
	 * Holds the instance returned by getInstance; it is created on the first call and reused on
	 * every later call.
	 */
	private static FieldMaintenanceAlreadyFragment fieldmaintenanceAlreadyFragment;
	/**
	 * Sent as the second request argument; it starts as "1", and no code in this class changes it.
	 */
	private String type = "1";
	private boolean isOnPause = false;

	/**
	 * Each call replaces the shared instance's arguments with a new bundle holding "type", even
	 * when the instance already existed.
	 */
	public static FieldMaintenanceAlreadyFragment getInstance(int type) {
		if (fieldmaintenanceAlreadyFragment == null)
			fieldmaintenanceAlreadyFragment = new FieldMaintenanceAlreadyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fieldmaintenanceAlreadyFragment.setArguments(bundle);
		return fieldmaintenanceAlreadyFragment;
	}

	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		mView = li.inflate(R.layout.fieldmaintenancealready_fragment,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		repairWorkerService = new RepairWorkerService(getActivity());
		context = getActivity();
		// The same FinishOrderInfo object is added four times, so orderInfos holds four references
		// to one instance.
		orderInfos = new ArrayList<FinishOrderInfo>();
		FinishOrderInfo finishOrderInfo = new FinishOrderInfo();
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		approval_listview = (ListView) mView
				.findViewById(R.id.approval_listview);
		approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Taps read the order id through rejectAdapter, which exists only after the first
				// non-empty result.
				intent.putExtra("RepairOrderId", rejectAdapter.getItem(
						position).getRepairOrderId());
				intent.setClass(getActivity(),
						FieldMaintenanceInfo2Activity.class);
				startActivity(intent);
			}
		});
		// resultList is the list handed to rejectAdapter when it is created, and every later
		// refresh refills it.
		resultList = new ArrayList<RepairOrder>();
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
		initVariable();
		setContentView(mView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the first resume so that the initial fetch comes only from lazyLoad.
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
	 * 下载数据
	 */
	private void obtainData() {
		// The flag 0 is passed to the base task; doInBackground here calls the same service method
		// whatever the flag.
		new MyAsyncTask(this, 0).executeTask("4", type);
	}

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
			return repairWorkerService.getWorkerRepairOrderList(
					(String) params[0], (String) params[1]);
		}

		@Override
		public void onDetailExecute(Object detailResult) {
			BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;
			// resultList is cleared only inside the non-empty branch, so an empty response keeps
			// the previous orders while the content is marked empty.
			if (result.getResult().size() > 0) {
				resultList.clear();
				resultList.addAll(result.getResult());
				// The first order's create date is saved under key 3.
				saveCreateDate(3,
						result.getResult().get(0).getCreateDate());
				// The adapter is created on the first non-empty result; later results notify it
				// and scroll to the top.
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
			// Always runs after a response, so the spinner stops in both branches.
			mSwipeLayout.setRefreshing(false);
		}
	}
}
