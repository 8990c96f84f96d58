/*
 * Lists the payment items of one repair fund and lets the user add or delete items. The fund id
 * arrives in the Intent extra "id". MyAsyncTask carries three kinds of request to
 * RepairFundSerivice, chosen by the flag given at construction. After an add or delete result is
 * processed, a fresh load starts, so the totals and the list come from the service again. The add
 * dialog builds a CreateRepairFundItem from its inputs, and a long press on a row opens a delete
 * confirmation keyed by that row's item id. Each request started by the user shows the wait layer,
 * which onPostExecute closes.
 */
package com.belvodex.hmp_003.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.RepairDetailAdapter;
import com.belvodex.hmp_003.service.impl.RepairFundSerivice;
import com.belvodex.hmp_003.vo.repairfund.CreateRepairFundItem;
import com.belvodex.hmp_003.vo.repairfund.RepairFundDetailItem;
import com.belvodex.hmp_003.vo.repairfund.RepairFundDetailMoreItem;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待收款页面
 * 
 */
public class RepairFundWaitActivity extends Hlmip003BaseActivity implements
		View.OnClickListener {
	/**
	 * Fund id from the launching Intent, null when absent; used both for the load and as the fund
	 * id of new items.
	 */
	private String id;

	private TextView totalFundTV;// 维修总金额
	private TextView alreadyTV;// 已付金额
	private TextView unPayTV;// 未付金额
	private LinearLayout addLL;
	private ListView lv;

	private List<RepairFundDetailMoreItem> dataList;
	private RepairDetailAdapter adapter;

	private RepairFundSerivice serivice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_fund_wait);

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
		addLL = (LinearLayout) findViewById(R.id.addLL);
		lv = (ListView) findViewById(R.id.lv);

		dataList = new ArrayList<RepairFundDetailMoreItem>();
	}

	@Override
	public void initContentView() {
		addLL.setOnClickListener(this);

		showWaitLayer();
		new MyAsyncTask(MyAsyncTask.GET_REPAIR_FUND_BY_ID).executeTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addLL:
			// A new dialog view is inflated on every tap, so the inputs start empty each time; the
			// final fields are read later by the submit callback.
			final View view = LayoutInflater.from(getmContext()).inflate(
					R.layout.view_repair_fund_dtail_add, null);
			final EditText fundET = (EditText) view.findViewById(R.id.fundET);
			final RadioGroup fundMethodRG = (RadioGroup) view
					.findViewById(R.id.fundMethodRG);
			final EditText receiptNoEt = (EditText) view
					.findViewById(R.id.receiptNoET);

			new AlertDialog.Builder(getmContext()).setView(view)
					.setNegativeButton("取消", null)
					.setPositiveButton("提交", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CreateRepairFundItem params = new CreateRepairFundItem();
							params.setRepairFundId(id);
							params.setRepairFundItemId("0");
							params.setFund(fundET.getText().toString());

							// -1 means no radio button is checked, in which case fundMethod is
							// never set on params.
							int isCheckId = fundMethodRG
									.getCheckedRadioButtonId();
							if (isCheckId != -1) {
								RadioButton isCheckRB = (RadioButton) view
										.findViewById(fundMethodRG
												.getCheckedRadioButtonId());

								// Maps the checked button's label to a code: 现金 gives 1, 支票 gives
								// 2, 承兑 gives 3; any other label keeps -1.
								int fundMethod = -1;
								if ("现金".equals(isCheckRB.getText().toString())) {
									fundMethod = 1;
								} else if ("支票".equals(isCheckRB.getText()
										.toString())) {
									fundMethod = 2;
								} else if ("承兑".equals(isCheckRB.getText()
										.toString())) {
									fundMethod = 3;
								}
								params.setFundMethod(fundMethod);
							}

							params.setReceiptNo(receiptNoEt.getText()
									.toString());

							// Validation runs after params is filled. With no method checked or an
							// empty amount, only a toast is shown and nothing is sent.
							if (isCheckId == -1
									|| "".equals(fundET.getText().toString())) {
								ToastHelper.showToast(
										RepairFundWaitActivity.this, "金额和收款方式不能为空！");
							} else {
								showWaitLayer();
								new MyAsyncTask(
										MyAsyncTask.CREATE_REPAIR_FUND_ITEM)
										.executeTask(params);
							}
						}
					}).create().show();
			break;
		}
	}

	private void setData2View(RepairFundDetailItem data) {
		dataList.clear();
		dataList.addAll(data.getItemList());

		totalFundTV.setText(data.getTotalFund());
		alreadyTV.setText(data.getAlreadyFund());

		// BigDecimal.valueOf goes through the double's shortest decimal form, so "0.3" minus "0.1"
		// shows "0.2" rather than the 0.19999999999999998 that a plain double subtraction gives.
		unPayTV.setText(BigDecimal.valueOf(Double.parseDouble(data.getTotalFund()))
				.subtract(BigDecimal.valueOf(Double.parseDouble(data.getAlreadyFund())))
				.toPlainString());

		// The long-press listener is attached only together with the first adapter. It reads
		// dataList when the delete button is pressed, so after a reload the position refers to the
		// refreshed rows.
		if (adapter == null) {
			adapter = new RepairDetailAdapter(this, dataList);
			lv.setAdapter(adapter);

			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {

					new AlertDialog.Builder(getmContext())
							.setTitle("提示").setMessage("是否删除该条数据？")
							.setNegativeButton("取消", null)
							.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The service receives the row's item id under the key "Id".
									Map<String, String> params = new HashMap<String, String>();
									params.put(
											"Id",
											dataList.get(position)
													.getRepairFundItemId());

									showWaitLayer();
									new MyAsyncTask(
											MyAsyncTask.DELETE_REPAIR_FUND_ITEM_BY_ID)
											.executeTask(params);
								}
							}).create().show();

					// Returning true consumes the long press, so no item click follows it.
					return true;
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private class MyAsyncTask extends CustomAsyncTask {

		public static final int GET_REPAIR_FUND_BY_ID = 1;// 根据订单Id获取收款列表
		public static final int CREATE_REPAIR_FUND_ITEM = 2;// 添加收款明细
		public static final int DELETE_REPAIR_FUND_ITEM_BY_ID = 3;// 根据Id删除收款明细

		public MyAsyncTask(int asyncTaskFlag) {
			super(asyncTaskFlag);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			Object reuslt = null;
			// CREATE and DELETE expect their request object as params[0], which is what
			// executeTask was given in onClick and in the delete dialog; GET reads the id field
			// instead.
			switch (getAsyncTaskFlag()) {
			case GET_REPAIR_FUND_BY_ID:
				reuslt = serivice.getRepairFundById(id);
				break;
			case CREATE_REPAIR_FUND_ITEM:
				reuslt = serivice.createRepairFundItem((CreateRepairFundItem) params[0]);
				break;
			case DELETE_REPAIR_FUND_ITEM_BY_ID:
				reuslt = serivice.deleteRepairFundItemById((Map<String, String>) params[0]);
				break;
			default:
				break;
			}
			return reuslt;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Closes the wait layer opened before the request; the reload started after an add or
			// delete opens none of its own.
			closeWaitLayer();
		}

		@SuppressWarnings("unchecked")
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			switch (getAsyncTaskFlag()) {
			case GET_REPAIR_FUND_BY_ID:
				BaseInputEntity<RepairFundDetailItem> data = (BaseInputEntity<RepairFundDetailItem>) result;
				setData2View(data.getResult());
				break;
			case CREATE_REPAIR_FUND_ITEM:
				// Re-fetches the whole fund so the totals, the unpaid amount and the list reflect
				// the new item; the toast appears at once, not after the reload ends.
				new MyAsyncTask(MyAsyncTask.GET_REPAIR_FUND_BY_ID)
						.executeTask();
				ToastHelper.showToast(RepairFundWaitActivity.this, "添加成功");
				break;
			case DELETE_REPAIR_FUND_ITEM_BY_ID:
				new MyAsyncTask(MyAsyncTask.GET_REPAIR_FUND_BY_ID)
						.executeTask();
				ToastHelper.showToast(RepairFundWaitActivity.this, "删除成功");
				break;
			}
		}
	}
}
