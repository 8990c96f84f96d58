/*
 * Shows a pull-to-refresh list of repair tasks fetched with the arguments "0" and "1". It opens a
 * detail screen on tap and deletes a task after a long-press confirmation. Loading follows the
 * same lifecycle as the other list fragments: lazyLoad, the swipe gesture and a resume after a
 * pause call obtainData. MyAsyncTask runs one of two jobs chosen by taskFlag. Flag 1 loads the
 * list and updates the tab count. Flag 2 deletes the first entry of deleteList, then calls
 * obtainData, so the rows and the count are rebuilt after every delete. deleteList is filled on
 * the UI thread before task 2 starts and is read by its background thread.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.SeeDispatchingInfoActivity;
import com.belvodex.hmp_003.adapter.DispatchingWaitAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 待提交派工列表界面
 * 
 * 
 */
public class UncommittedDispatchFragment extends Base003LazyFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private View mView;
	private ListView audittask_List;
	private RepairCommonService repairCommonService;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Created at declaration so the click listeners can index it before the first load finishes.
	 */
	private List<RepairTask> listRepairTask = new ArrayList<RepairTask>();
	private DispatchingWaitAdapter dispatchingWaitAdapter;
	private boolean isOnPause = false;
	private Context context;
	/**
	 * Holds exactly the one entry chosen for deletion: it is cleared before each add, and
	 * doInBackground reads only index 0.
	 */
	private List<BaseOutEntity> deleteList;

	public UncommittedDispatchFragment() {

	}

	/**
	 * Whatever context is passed here is replaced by getActivity() in initVariable.
	 */
	public UncommittedDispatchFragment(Context context) {
		this.context = context;
	}

	@Override
	protected void initVariable() {
		LayoutInflater li = getActivity().getLayoutInflater();
		// The view pager is passed only to supply layout parameters; false keeps the view
		// unattached until setContentView.
		mView = li.inflate(R.layout.uncommitteddispatchingwait_fragment,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		context = getActivity();
		repairCommonService = new RepairCommonService(context);
		deleteList = new ArrayList<BaseOutEntity>();

		audittask_List = (ListView) mView.findViewById(R.id.audittask_List);
		audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("repairTaskID",
						listRepairTask.get(position).getRepairTaskId());
				intent.setClass(context, SeeDispatchingInfoActivity.class);
				startActivity(intent);
			}

		});

		audittask_List.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only the OK button has a listener that deletes; the cancel button's listener is
				// null.
				DialogHelper.Confirm(context, R.string.dialog_title,
						R.string.whether_delect, R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// position is the row that was long-pressed, read when the user
								// confirms.
								String id = listRepairTask.get(position).getRepairTaskId();
								BaseOutEntity baseOutEntity = new BaseOutEntity();
								baseOutEntity.setId(id);
								// only the entry just chosen is deleted
								deleteList.clear();
								deleteList.add(baseOutEntity);
								new MyAsyncTask(UncommittedDispatchFragment.this, 2).executeTask(deleteList);
							}
						}, R.string.dialog_no, null);

				// Returning true consumes the long press, so the row's normal click does not also
				// fire.
				return true;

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
		initVariable();
		setContentView(mView);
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

	@Override
	public void onRefresh() {
		obtainData();
	}

	// 获得缺省数据
	private void obtainData() {
		new MyAsyncTask(UncommittedDispatchFragment.this, 1).executeTask("0",
				"1"); // 获取维修派工任务列表

	}

	private class MyAsyncTask extends LazyFragmentAsyncTask {

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		/* 后台线程 */
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;

			switch (taskFlag) {
			case 1:
				result = repairCommonService.getRepairTaskList(
						(String) params[0], (String) params[1]);
				break;
			case 2:
				result = repairCommonService.deleteRepairTask(deleteList.get(0));
				break;
			}
			return result;
		}

		/* UI线程调用:UI回调 */
		@SuppressWarnings("unchecked")
		@Override
		public void onDetailExecute(Object detailResult) {
			switch (taskFlag) {
			case 1:
				BaseInputEntity<List<RepairTask>> result = (BaseInputEntity<List<RepairTask>>) detailResult;
				// The list is emptied before the size check, so an empty response leaves no stale
				// rows behind.
				listRepairTask.clear();
				if (result.getResult().size() > 0) {
					listRepairTask.addAll(result.getResult());
					// Saves the create date of the first returned task under slot 0.
					saveCreateDate(0, result.getResult().get(0)
							.getCreateDate());
					if (dispatchingWaitAdapter == null) {
						dispatchingWaitAdapter = new DispatchingWaitAdapter(
								context, listRepairTask);
						audittask_List.setAdapter(dispatchingWaitAdapter);
					} else {
						dispatchingWaitAdapter.notifyDataSetChanged();
						audittask_List.setSelection(0);
					}

				} else {
					setContentEmpty(true);
				}
				// Runs after both branches, so the tab shows 0 on an empty result and, for
				// example, 3 after three tasks load.
				setCountOnTheTab(R.id.nodispatchwait, "未派工", listRepairTask.size());
				break;
			case 2:
				// The delete response itself is not inspected; the list is simply fetched again.
				obtainData();
				break;
			}

			// For flag 2 this stops the spinner before the reload ends; the reload's own callback
			// stops it again.
			mSwipeLayout.setRefreshing(false);
		}
	}


}
