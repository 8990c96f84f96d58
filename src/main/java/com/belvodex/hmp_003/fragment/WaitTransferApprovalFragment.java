/*
 * Shows the store manager's list of repair orders waiting to be transferred, with pull-to-refresh
 * and a tap that opens one order's detail screen. onActivityCreated builds the views through
 * initVariable. lazyLoad and onRefresh both call obtainData, which starts an AuditAsyncTask. That
 * task fetches the orders in doInBackground and refills resultList in onDetailExecute. resultList
 * is the one list shared by the adapter, the click handler and the tab count, and onPause with
 * onResume refetches when the user comes back to the page.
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
import com.belvodex.hmp_003.activity.WaitTransferApprovalFragmentItemActivity;
import com.belvodex.hmp_003.adapter.WaitTransferApprovalAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店面经理主页待转单Fragment
 *
 */
public class WaitTransferApprovalFragment extends Base003LazyFragment implements OnRefreshListener {

	private Context context;
	private View mContentView;
	private SwipeRefreshLayout mSwipeLayout;
	private ListView lv;
	private List<RepairOrder> resultList;
	private RepairManagerService repairManagerService;
	private WaitTransferApprovalAdapter waitTransferApprovalAdapter;
	/**
	 * Set by onPause and consumed by onResume, so a refetch happens only on a resume that follows
	 * a pause, never on the first resume.
	 */
	private boolean isOnPause = false;

	@Override
	protected void initVariable() {
		context = getActivity();
		// Inflated without a parent; onActivityCreated hands this view to setContentView
		// afterwards, so initVariable must run before it.
		mContentView = LayoutInflater.from(context).inflate(R.layout.fragment_wait_transfer_approval, null);
		mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);
		lv = (ListView) mContentView.findViewById(R.id.lv);
		repairManagerService = new RepairManagerService(context);
		resultList = new ArrayList<RepairOrder>();
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes resultList directly, matching the adapter rows; the cast
				// requires RepairOrder to be Serializable, or the tap throws ClassCastException.
				intent.putExtra("RepairOrder", (Serializable) resultList.get(position));
				intent.setClass(getActivity(), WaitTransferApprovalFragmentItemActivity.class);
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
		// Task flag 1 is the only case AuditAsyncTask handles; the two strings arrive as params[0]
		// and params[1] of doInBackground.
		new AuditAsyncTask(this, 1).executeTask("0", "15");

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
			BaseInputEntity<List<RepairOrder>> entity = null;
			// Any other taskFlag returns null without a request, and onDetailExecute then only
			// stops the spinner.
			switch (taskFlag) {
			// 店面经理主界面待转单请求
			case 1:
				entity = repairManagerService.GetManagerTransferRepairOrderList((String) params[0], (String) params[1]);
				break;
			default:
				break;
			}
			return entity;
		}

		@Override
		public void onDetailExecute(Object result) {
			switch (taskFlag) {
			// 店面经理主界面待转单解析
			case 1:
				BaseInputEntity<List<RepairOrder>> detailResult = (BaseInputEntity<List<RepairOrder>>) result;
				// Cleared before the size check so an empty response leaves no stale rows.
				// Example: three orders come back, so the list becomes those three, the first
				// one's create date is saved under slot 0 and the tab shows 3. If zero come back,
				// the list stays empty, the empty view is shown and the tab shows 0.
				resultList.clear();
				if (detailResult.getResult().size() > 0) {
					resultList.addAll(detailResult.getResult());				
					saveCreateDate(0, detailResult.getResult().get(0).getCreateDate());
					// The adapter is built once, on the first non-empty result, from the
					// resultList object; later results refill that same list in place, notify the
					// adapter and scroll back to the top.
					if (waitTransferApprovalAdapter == null) {
						waitTransferApprovalAdapter = new WaitTransferApprovalAdapter(resultList, context);
						lv.setAdapter(waitTransferApprovalAdapter);
					} else {
						waitTransferApprovalAdapter.notifyDataSetChanged();
						lv.setSelection(0);
					}
				} else {
					setContentEmpty(true);
				}
				setCountOnTheTab(R.id.noapproval, "待转单", resultList.size());
				break;
			default:
				break;
			}
			// Runs after every branch so the pull-to-refresh spinner stops whether or not rows
			// arrived.
			mSwipeLayout.setRefreshing(false);

		}

	}

}
