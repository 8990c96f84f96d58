/*
 * Shows a read-only breakdown of payments for one repair fund. The id passed in the launching
 * Intent under "id" is sent to RepairFundSerivice on a background task, and the returned detail
 * fills the three amount labels and the item list. onCreate must call initVariable before
 * initContentView, because the task reads id and serivice and its result writes to the views found
 * there. A wait layer is shown before the request and closed when the task finishes.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.RepairDetailAdapter;
import com.belvodex.hmp_003.service.impl.RepairFundSerivice;
import com.belvodex.hmp_003.vo.repairfund.RepairFundDetailItem;
import com.belvodex.hmp_003.vo.repairfund.RepairFundDetailMoreItem;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 已付维修款明细
 * 
 */
public class RepairFundAlreadyActivity extends Hlmip003BaseActivity {
	/**
	 * Stays null when the activity has no Intent or the extra is absent; it is passed to the
	 * service unchanged.
	 */
	private String id;

	private TextView totalFundTV;// 维修总金额
	private TextView alreadyTV;// 已付金额
	private TextView unPayTV;// 未付金额
	private ListView lv;

	private List<RepairFundDetailMoreItem> dataList;
	private RepairDetailAdapter adapter;

	private RepairFundSerivice serivice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_fund_already);

		initVariable();
		initContentView();
	}

	@Override
	public void initVariable() {
		serivice = new RepairFundSerivice(this);

		Intent intent = getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
		}

		totalFundTV = (TextView) findViewById(R.id.totalFundTV);
		alreadyTV = (TextView) findViewById(R.id.alreadyFundTV);
		unPayTV = (TextView) findViewById(R.id.unPayFundTV);
		lv = (ListView) findViewById(R.id.lv);

		dataList = new ArrayList<RepairFundDetailMoreItem>();
	}

	@Override
	public void initContentView() {

		showWaitLayer();
		new MyAsyncTask(MyAsyncTask.GET_REPAIR_FUND_BY_ID).executeTask();
	}

	private void setData2View(RepairFundDetailItem data) {
		// Clearing and then adding keeps the same list object the adapter was built with, so a
		// later load needs only a change notification.
		dataList.clear();
		dataList.addAll(data.getItemList());

		totalFundTV.setText(data.getTotalFund());
		alreadyTV.setText(data.getAlreadyFund());

		// Unpaid amount is total minus paid, exact in decimals: "1000" and "250" give "750.0".
		// A null or non-numeric amount string makes parseDouble throw.
		unPayTV.setText(BigDecimal.valueOf(Double.parseDouble(data.getTotalFund()))
				.subtract(BigDecimal.valueOf(Double.parseDouble(data.getAlreadyFund())))
				.toPlainString());

		// The adapter and its binding to lv are created on the first load only; a repeat load just
		// calls notifyDataSetChanged.
		if (adapter == null) {
			adapter = new RepairDetailAdapter(this, dataList);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private class MyAsyncTask extends CustomAsyncTask {

		public static final int GET_REPAIR_FUND_BY_ID = 1;// 根据订单Id获取收款列表

		public MyAsyncTask(int asyncTaskFlag) {
			super(asyncTaskFlag);
		}

		protected Object doInBackground(Object[] params) {
			Object reuslt = null;
			// GET_REPAIR_FUND_BY_ID is the only flag this task handles; any other flag returns
			// null.
			switch (getAsyncTaskFlag()) {
			case GET_REPAIR_FUND_BY_ID:
				reuslt = serivice.getRepairFundById(id);
				break;
			default:
				break;
			}
			return reuslt;
		}

		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			closeWaitLayer();
		}

		@SuppressWarnings("unchecked")
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			switch (getAsyncTaskFlag()) {
			case GET_REPAIR_FUND_BY_ID:
				// The result is cast to the entity wrapper, and the detail inside it goes straight
				// to setData2View.
				BaseInputEntity<RepairFundDetailItem> data = (BaseInputEntity<RepairFundDetailItem>) result;
				setData2View(data.getResult());
				break;
			}
		}
	}
}
