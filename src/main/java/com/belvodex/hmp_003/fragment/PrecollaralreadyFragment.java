/*
 * Lists material orders from WarehouseManagerService, queried with the argument "2", and opens
 * PrecollarDetailActivity with the tapped order's id. Setup mirrors the other precollar page:
 * initVariable inflates the layout and binds a placeholder adapter to an empty list, and
 * onActivityCreated shows the content at once. Each load runs the inner PrecollarnAsyncTask with
 * flag 1. Its background step calls the service, and its result step refills the shared list,
 * records the first order's create date with the first argument 2, builds the real adapter and
 * click listener on first success, and ends the refresh animation. lazyLoad, pull-to-refresh and
 * resume after pause all start a load.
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
import com.belvodex.hmp_003.activity.PrecollarDetailActivity;
import com.belvodex.hmp_003.adapter.PrecollarAlreadyAdapter;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class PrecollaralreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

	private View mView;
	// 页面暂停后,恢复时重新加载数据
	private boolean isOnPause = false;
	private ListView approval_listview;
	private Context context;
	private PrecollarAlreadyAdapter precollarAlreadyAdapter;
	/**
	 * Shared by the placeholder adapter, the real adapter and the click listener; the task refills
	 * it in place with clear then addAll.
	 */
	private ArrayList<MaterialOrder> orderInfos;
	private SwipeRefreshLayout mSwipeLayout;

	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		mView = li.inflate(R.layout.precollaralready_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager),
				false);
		ViewGroup mViewgroup = (ViewGroup) mView.getParent();
		if (mViewgroup != null) {
			mViewgroup.removeAllViewsInLayout();
		}
		context = getActivity();
		orderInfos = new ArrayList<MaterialOrder>();
		approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
		approval_listview.setAdapter(new PrecollarAlreadyAdapter(context, orderInfos));


		mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化
		initVariable();
		setContentView(mView);
		setContentShown(true);

	}

	private class PrecollarnAsyncTask extends LazyFragmentAsyncTask {

		/**
		 * Reads the outer context field at construction, so obtainData must run after
		 * initVariable.
		 */
		private WarehouseManagerService requsetService = new WarehouseManagerService(context);

		public PrecollarnAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@Override
		protected Object doInBackground(Object... params) {

			BaseInputEntity<List<MaterialOrder>> warehouseResult = null;
			switch (taskFlag) {
			case 1:

				// params[0] is the string passed to executeTask, which is "2" from obtainData.
				warehouseResult = requsetService.getWareHouseMaterialOrderList((String) params[0]);
				break;
			}
			return warehouseResult;
		}

		@Override
		public void onDetailExecute(Object result) {
			switch (taskFlag) {
			case 1:
				BaseInputEntity<List<MaterialOrder>> baseInputEntity = (BaseInputEntity<List<MaterialOrder>>) result;
				// Guards against a missing or empty list; in that case setContentEmpty(true) is
				// shown while the old rows in orderInfos stay untouched.
				if (baseInputEntity.getResult() != null && baseInputEntity.getResult().size() > 0) {
					orderInfos.clear();
					orderInfos.addAll(baseInputEntity.getResult());
					saveCreateDate(2,baseInputEntity.getResult().get(0).getCreateDate());
					// Null until the first non-empty result, since initVariable's adapter is never
					// stored here; that result installs a new adapter and one click listener, and
					// later results just notify it and jump to row 0.
					if (precollarAlreadyAdapter == null) {
						precollarAlreadyAdapter = new PrecollarAlreadyAdapter(context, orderInfos);
						approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent();
								intent.putExtra("MaterialOrderId", orderInfos.get(position).getMaterialOrderId());
								intent.setClass(getActivity(), PrecollarDetailActivity.class);
								startActivity(intent);
							}
						});
						approval_listview.setAdapter(precollarAlreadyAdapter);
					} else {
						precollarAlreadyAdapter.notifyDataSetChanged();
						approval_listview.setSelection(0);
					}
				}else{
					setContentEmpty(true);
				}

				break;
			// After a success message, reloads the list with a fresh flag-1 task.
			case 2:
				Toast.makeText(context,
						getResources().getString(R.string.successful_operation), Toast.LENGTH_SHORT)
						.show();
				obtainData();
				break;
			}
			// Reached for every flag, so an empty or refreshed result always ends the pull
			// animation.
			mSwipeLayout.setRefreshing(false);
		}
	}

	private void obtainData(){
		PrecollarnAsyncTask requestAsyncTask = new PrecollarnAsyncTask(PrecollaralreadyFragment.this, 1);
		requestAsyncTask.executeTask("2");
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
	@Override
	public void onRefresh() {
		obtainData();
	}
}
