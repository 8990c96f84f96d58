/*
 * Shows a swipe-refreshable list of warehouse repair orders that is loaded in the background, and
 * opens a detail screen for the tapped order. onActivityCreated builds the layout through
 * initVariable and passes it to setContentView. The base class's lazyLoad, a swipe gesture and a
 * resume after a pause all call obtainData, which starts a PrecollarnAsyncTask with flag 1. The
 * task fetches through WarehouseManagerService in doInBackground. onDetailExecute then refills
 * orderInfos, creates or refreshes the adapter, updates the tab count and stops the spinner.
 * orderInfos is the one list read by both the adapter and the click listener, so it is cleared and
 * refilled in place.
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
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.PrecollarInfoActivity;
import com.belvodex.hmp_003.adapter.PrecollarnoAdapter;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.WarehousRepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class PrecollarnoFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

	private View mView;
	private Context context;
	private ArrayList<WarehousRepairOrder> orderInfos;
	private ListView approval_listview;
	private PrecollarnoAdapter precollarnoAdapter;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Set by onPause and read and reset by onResume. The first resume therefore does not fetch,
	 * because lazyLoad handles the first load, and only a resume that follows a pause reloads.
	 */
	private boolean isOnPause = false;//是否为重新绘制界面
	@Override
	protected void initVariable() {
		 LayoutInflater li = getActivity().getLayoutInflater();
		    // The viewpager is passed only as the parent for layout parameters; with attachToRoot
		    // false the view is not added to it here.
		    mView = li.inflate(R.layout.precollarno_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		    ViewGroup viewGroup = (ViewGroup) mView.getParent();

		   // removeAllViewsInLayout empties the parent's children without requesting a new layout
		   // pass.
		   if (viewGroup != null) {
		      viewGroup.removeAllViewsInLayout();
		    }
		context = getActivity();
		orderInfos = new ArrayList<WarehousRepairOrder>();

		approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
		mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
			android.R.color.holo_green_light, android.R.color.holo_blue_bright);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initVariable needs getActivity to be non-null, and it must run before setContentView
		// because it assigns mView.
		initVariable();

		setContentView(mView);
	}


	@Override
	protected void lazyLoad() {
		obtainData();
	}

	private void obtainData() {
		//调用接口获取首页数据
		new PrecollarnAsyncTask(this, 1).executeTask("0");
	}

	@Override
	public void onResume() {
		super.onResume();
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

	/**
	 * 异步加载数据
	 *
	 */
	public class PrecollarnAsyncTask extends LazyFragmentAsyncTask {
		/**
		 * This reads the context field when the task is constructed, so tasks must be created only
		 * after initVariable has set context.
		 */
		private WarehouseManagerService requsetService = new WarehouseManagerService(context);

		public PrecollarnAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Only flag 1 fetches anything; every other flag returns null to onDetailExecute.
			switch (taskFlag) {
				case 1:
					BaseInputEntity<List<WarehousRepairOrder>> wareHouseRepairOrderList =
							requsetService.getWareHouseRepairOrderList((String) params[0]);
					return wareHouseRepairOrderList;

			}
			return null;
		}

		@Override
		public void onDetailExecute(Object result) {
			switch (taskFlag) {
				case 1:
					BaseInputEntity<List<WarehousRepairOrder>> detailResult =
							(BaseInputEntity<List<WarehousRepairOrder>>) result;
					// The list is cleared before the check, so an empty or null result leaves it
					// empty and the tab shows 0.
					orderInfos.clear();
					if(detailResult.getResult()!=null&&detailResult.getResult().size()>0){
						orderInfos.addAll(detailResult.getResult());
						// The create date of the first order is stored under index 0, while the
						// other fragments use 2 and 3.
						saveCreateDate(0,detailResult.getResult().get(0).getCreateDate());

						// The adapter and click listener are built once, on the first non-empty
						// result. Later loads only notify, because the adapter holds this same
						// orderInfos list.
						if(precollarnoAdapter == null){
							precollarnoAdapter = new PrecollarnoAdapter(context, orderInfos);
							approval_listview.setAdapter(precollarnoAdapter);
							approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
														int position, long id) {
									Intent intent = new Intent();
									// position indexes orderInfos directly, which stays valid
									// because the adapter shows that same list.
									intent.putExtra("RepairOrderId",orderInfos.get(position).getRepairOrderId());
									intent.setClass(getActivity(), PrecollarInfoActivity.class);
									startActivity(intent);
								}
							});

						}else{
							precollarnoAdapter.notifyDataSetChanged();
							//刷新后滚动回第一个item
							approval_listview.setSelection(0);
						}
					}else{
						setContentEmpty(true);
					}
					// This runs on both branches, so the "待发料" tab count always matches the list
					// size after a load.
					setCountOnTheTab(R.id.noapproval, "待发料", orderInfos.size());
					break;

				// Flag 2 shows a success toast and then reloads the list through obtainData, which
				// starts a flag 1 task.
				case 2:
					Toast.makeText(context, getResources().getString(R.string.successful_operation),
							Toast.LENGTH_SHORT).show();
					//操作成功后重新查询列表
					obtainData();
					break;
				default:
					break;
			}
			// The swipe spinner stops after every flag, including the default case.
			mSwipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		// A swipe re-runs the same fetch as the first load.
		obtainData();

	}
}
