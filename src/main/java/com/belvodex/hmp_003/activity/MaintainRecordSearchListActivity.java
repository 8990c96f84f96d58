/*
 * Lists repair orders that match the search parameters passed as the Serializable extra "params",
 * using a ListFragment whose callback loads the data, builds the adapter and handles taps. An
 * action-bar drop-down starts at the state position stored in params. Choosing an entry writes the
 * matching state id into the same params object and refreshes the fragment, so the next load uses
 * the new state. Tapping a row opens MaintainRecordSearchDetailActivity with that row's repair
 * order id.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.MaintainRecordSearchListAdapter;
import com.belvodex.hmp_003.service.impl.ReportService;
import com.belvodex.hmp_003.vo.ReportForms.RepairOrderReportParams;
import com.belvodex.hmp_003.vo.ReportForms.RepiarOrderReportListItem;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.view.ListFragment;

import java.util.List;

public class MaintainRecordSearchListActivity extends Hlmip003BaseActivity {
	private ListFragment listFragment;
	private RepairOrderReportParams params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_record_search_list);
		// 将默认标题去掉
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		//获取查询参数
		params = (RepairOrderReportParams) getIntent().getExtras().getSerializable("params");
		//创建fragement
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		listFragment = new ListFragment(new ListFragment.ICallBack() {
			
			@Override
			public Object getData() {
				// params is read at each load, so a state chosen in the drop-down takes effect on
				// the refresh.
				return new ReportService(getmContext()).GetRepairOrderReportListByRole(params);
			}
			
			@Override
			public ListFragment.ListAdapter initAdapter(List resultList) {
				return new MaintainRecordSearchListAdapter(getmContext(), resultList);
			}
			
			@Override
			public void onItemClick(List data, int position) {
				Intent intent = new Intent(getmContext(), MaintainRecordSearchDetailActivity.class);
				// The detail activity reads the order id from the "id" extra.
				intent.putExtra("id", ((RepiarOrderReportListItem)data.get(position)).getRepairOrderId());
				startActivity(intent);
			}
		});
		transaction.replace(R.id.container, listFragment);
		transaction.commit();
		//初始化下拉框
		initActionBarSp(R.array.maintenance_state, params.getStatePosition(), new HlmipBaseActivity.ICallBack() {
			
			@Override
			public void onNavigationItemSelected(int itemPosition) {
				// The drop-down position indexes maintain_satate_id directly; for example,
				// position 2 selects the third id in that array.
				params.setState(getMaintainStateId(itemPosition));
				listFragment.onRefresh();
			}
		});
	}
	/**
	 * @param itemPosition
	 * @return
	 * @Return: String
	 * @Description: 获取维护状态的id
	 */
	private String getMaintainStateId(int itemPosition) {
		// maintain_satate_id needs at least as many entries as maintenance_state, or a late
		// position throws ArrayIndexOutOfBoundsException.
		return getResources().getStringArray(R.array.maintain_satate_id)[itemPosition];
	}
	@Override
	public void initVariable() {
		
	}
	@Override
	public void initContentView() {
		
	}

}
