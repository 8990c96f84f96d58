/*
 * Lists unhandled repair tasks from RepairCommonService requested with "0" and "0". A tap opens
 * SeeTaskInfoAskforActivity with the task id under "repairTaskID", and a long press asks for
 * confirmation and then deletes the task. MyAsyncTask serves both jobs: the flag given at
 * construction (1 to load, 2 to delete) picks the service call in doInBackground and the branch in
 * onDetailExecute. The deleteId field carries the chosen id from the dialog to the delete branch,
 * which removes the matching row from the shared resultList the adapter displays. After each load
 * and each delete, the row count is written onto the tv_not_approval tab. initVariable must run,
 * via onActivityCreated, before any of this.
 */
package com.belvodex.hmp_003.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.SeeTaskInfoAskforActivity;
import com.belvodex.hmp_003.adapter.RejectAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskUnhandledFragment extends Base003LazyFragment implements
		OnRefreshListener {
	private View mContentView;
	private ListView lv;
	private List<RepairTask> resultList;
	private SwipeRefreshLayout mSwipeLayout;
	private RejectAdapter adapter; // 未处理的adapter

	private Context context;
	private RepairCommonService repairCommonService;

	@Override
	protected void initVariable() {
		// The context comes from the host activity; the dialog builder and the adapter both use
		// it.
		context = getActivity();
		mContentView = LayoutInflater.from(context).inflate(
				R.layout.noapproval_fragment2, null);
		mSwipeLayout = (SwipeRefreshLayout) mContentView
				.findViewById(R.id.swipe);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		lv = (ListView) mContentView.findViewById(R.id.noapproval_listview);
		repairCommonService = new RepairCommonService(context);
		resultList = new ArrayList<RepairTask>();
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// The detail screen reads the id under "repairTaskID".
				intent.putExtra("repairTaskID", resultList.get(position)
						.getRepairTaskId());
				intent.setClass(getActivity(), SeeTaskInfoAskforActivity.class);
				startActivity(intent);
			}

		});

		// 删除
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long itemId) {
				// This dialog only confirms the delete; the negative button has no listener, so it
				// just closes the dialog.
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle(R.string.dialog_title);
				dialog.setMessage(R.string.whether_delect);
				dialog.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// deleteId is a single field shared by every delete task. Case 2
								// looks the row up by this id, so a reload that changes resultList
								// in between does not make it remove a different row.
								String id = resultList.get(position)
										.getRepairTaskId();
								deleteId = id;
								// The entity carries only the id of the task to delete.
								BaseOutEntity baseOutEntity = new BaseOutEntity();
								baseOutEntity.setId(id);
								List<BaseOutEntity> deleteList = new ArrayList<BaseOutEntity>();
								deleteList.add(baseOutEntity);
								// Flag 2 sends doInBackground to deleteRepairTask and
								// onDetailExecute to the row-removal branch.
								new MyAsyncTask(
										TaskUnhandledFragment.this, 2)
										.executeTask(deleteList);
							}
						});
				dialog.setNegativeButton(R.string.dialog_no, null);
				dialog.create().show();
				// Returning true consumes the long press, so the item click listener does not also
				// open the detail screen.
				return true;
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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

	private boolean isOnPause = false;

	@Override
	protected void lazyLoad() {
		obtainData();
	}

	/**
	 * Flag 1 loads the list; the two strings arrive as params[0] and params[1].
	 */
	private void obtainData() {
		// 检查未处理的任务
		new MyAsyncTask(this, 1).executeTask("0", "0");
	}

	@Override
	public void onRefresh() {
		obtainData();
	}

	/**
	 * The delete confirmation sets this, and it is read when the delete result arrives.
	 */
	private String deleteId;

	private class MyAsyncTask extends LazyFragmentAsyncTask {

		public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
			super(progressFragment, taskFlag);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		protected Object doInBackground(Object... params) {
			// A raw type is used because case 1 and case 2 return entities with different
			// contents.
			BaseInputEntity result = null;
			switch (taskFlag) {
			case 1:
				// 未处理的任务
				result = repairCommonService.getRepairTaskList(
						(String) params[0], (String) params[1]);
				break;
			case 2:
				// params[0] is the one-item list built in the dialog, and only its first entity is
				// sent to the service.
				result = repairCommonService
						.deleteRepairTask(((List<BaseOutEntity>) params[0])
								.get(0));
				break;
			}
			return result;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void onDetailExecute(Object result) {
			int length = 0;
			switch (taskFlag) {
			case 1:
				BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity) result;
				// The list is cleared before the size check, so an empty response leaves no rows
				// and the tab count below becomes 0.
				resultList.clear();
				length = detailResult.getResult().size();
				if (length > 0) {
					resultList.addAll(detailResult.getResult());
					// Slot 0 takes the first task's create date; TaskFieldMaintenanceList3Fragment
					// writes the same slot.
					saveCreateDate(0, detailResult.getResult().get(0)
							.getCreateDate());
					// 未提交的adapter初始化
					if (adapter == null) {
						adapter = new RejectAdapter(context, resultList);
						lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
						lv.setSelection(0);
					}
					setContentEmpty(false);
				} else {
					setContentEmpty(true);
				}
				// Each load rewrites the tab count, e.g. 4 returned tasks show 4.
				setCountOnTheTab(R.id.tv_not_approval,
						"\u672a\u63d0\u4ea4", resultList.size());// 修改标签上显示的未提交个数
				break;
			case 2:
				// The row is found by id and the first match is removed; the delete result itself
				// is not read. If no row matches, nothing is removed and the success toast still
				// shows.
				for (int i = 0; i < resultList.size(); i++) {
					if (TextUtils.equals(deleteId, resultList.get(i).getRepairTaskId())) {
						resultList.remove(i);
						break;
					}
				}
				// A row can only be long-pressed after a non-empty load created the adapter, so it
				// already exists here.
				adapter.notifyDataSetChanged();
				Toast.makeText(getActivity(), R.string.delect_success,
						Toast.LENGTH_SHORT).show();
				// 设置标签上显示的未提交个数
				setCountOnTheTab(R.id.tv_not_approval,
						"\u672a\u63d0\u4ea4", resultList.size());
				break;
			}
			// The spinner stops after both loads and deletes.
			mSwipeLayout.setRefreshing(false);
		}
	}
}
