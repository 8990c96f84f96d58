/*
 * Shows repair orders waiting to be written off, in one of two modes chosen at construction: a
 * plain listing or a search listing, each backed by a different WarehouseManagerService call. The
 * mode goes into the arguments, is read back in initVariable, and becomes the task flag that
 * steers both doInBackground and onDetailExecute of MyAsyncTask. obtainData is the
 * WriteOffFragment entry point for filtered reloads. Each result refills resultList, binds or
 * notifies the adapter and updates the tab count. Tapping a row opens the write-off screen for
 * that order.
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
import com.belvodex.hmp_003.activity.WriteOffInfoActivity;
import com.belvodex.hmp_003.adapter.WriteOffAdapter;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.WriteOffRepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待销账Fragment
 *
 */
public class WriteOffWaitFragment extends WriteOffFragment implements OnRefreshListener {

	private Context context;
	private View mContentView;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView lv;
	private List<WriteOffRepairOrder> resultList;
	private WarehouseManagerService warehouseManagerService;
	/**
	 * Public, unlike the other fields; it stays null until the first non-empty result arrives.
	 */
	public WriteOffAdapter adapter;
	/**
	 * Doubles as the async task flag; only WRITE_OFF and WRITE_OFF_SEARCH below are handled.
	 */
	private int typeFlag;
	public static final int WRITE_OFF = 1;
	public static final int WRITE_OFF_SEARCH = 2;
	private boolean isOnPause = false;

	/**
	 * typeFlag is fixed for the life of this instance, and a restored page reads it back from its
	 * arguments. Values other than WRITE_OFF and WRITE_OFF_SEARCH fetch nothing.
	 */
	public WriteOffWaitFragment() {
	}

	public WriteOffWaitFragment(int typeFlag) {
		super();
		this.typeFlag = typeFlag;
		// Kept in the arguments too, because initVariable replaces the field with the argument
		// value.
		Bundle arguments = new Bundle();
		arguments.putInt("typeFlag", typeFlag);
		setArguments(arguments);
	}

	@Override
	protected void initVariable() {
		// Requires arguments; a page made by the empty constructor without setArguments would fail
		// here.
		typeFlag = getArguments().getInt("typeFlag");
		context = getActivity();
		mContentView = LayoutInflater.from(context).inflate(R.layout.materialrequisition_fragment, null);
		mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);
		lv = (ListView) mContentView.findViewById(R.id.audittask_List);

		warehouseManagerService = new WarehouseManagerService(context);
		resultList = new ArrayList<WriteOffRepairOrder>();

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes resultList, the list behind the adapter rows; the order ID
				// travels with the current mode.
				intent.putExtra("repairOrderId", resultList.get(position).getRepairOrderId());
				intent.putExtra("typeFlag", typeFlag);
				intent.setClass(getActivity(), WriteOffInfoActivity.class);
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
			// Reloads unfiltered after a pause, for example on return from the write-off screen.
			obtainData("", "");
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
		obtainData("", "");
	}

	@Override
	public void obtainData(String userName, String repairTaskNum) {
		// The first argument matches the written-off page but the second differs; the filters
		// follow as params[2] and params[3].
		new MyAsyncTask(this, typeFlag).executeTask("14", "0", userName, repairTaskNum);
	}

	@Override
	public void onRefresh() {
		obtainData("", "");
	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			BaseInputEntity<List<WriteOffRepairOrder>> detailResult = null;
			// Any flag other than the two modes returns null without a request.
			switch (taskFlag) {
			case WRITE_OFF:
				detailResult = warehouseManagerService.getCheckRepairOrderList((String) params[0],
						(String) params[1], (String) params[2], (String) params[3]);
				break;

			case WRITE_OFF_SEARCH:
				detailResult = warehouseManagerService.getCommonCheckRepairOrderList(
						(String) params[0], (String) params[1], (String) params[2],
						(String) params[3]);
				break;
			default:
				break;
			}
			return detailResult;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onDetailExecute(Object result) {
			switch (taskFlag) {
			case WRITE_OFF:
			case WRITE_OFF_SEARCH:
				BaseInputEntity<List<WriteOffRepairOrder>> detailResult = (BaseInputEntity<List<WriteOffRepairOrder>>) result;
				// Cleared before the size check, so an empty response empties the list and the tab
				// count drops to 0. Example: four orders come back, the list holds those four, the
				// first one's create date is saved under slot 0 and the tab shows 4.
				resultList.clear();
				if (detailResult.getResult().size() > 0) {
					resultList.addAll(detailResult.getResult());
					saveCreateDate(0, detailResult.getResult().get(0).getCreateDate());
					// Created once from resultList; later results refill that same list, notify
					// the adapter and scroll to the top.
					if (adapter == null) {
						adapter = new WriteOffAdapter(context, resultList);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
						lv.setSelection(0);
					}
				} else {
					setContentEmpty(true);
				}
				setCountOnTheTab(R.id.noapproval, "待销帐", resultList.size());
				break;

			default:
				break;
			}
			// Stops the pull-to-refresh spinner after every outcome, including an unhandled flag.
			mSwipeLayout.setRefreshing(false);
		}

	}

}
