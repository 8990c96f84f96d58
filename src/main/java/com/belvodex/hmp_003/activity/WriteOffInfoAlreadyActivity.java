/*
 * Shows an already written-off repair order read-only, with no inputs or action buttons. onCreate
 * reads the mode and order id from the Intent, shows the wait layer and starts background task 1.
 * On a successful result the header is filled and addView inflates one row per item, showing the
 * stored returned, checked and settlement quantities. Each row's header toggles its detail
 * section, and its attachment widget opens the media viewer.
 */
package com.belvodex.hmp_003.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.CheckRepairOrderEntitry;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

public class WriteOffInfoAlreadyActivity extends BaseActivityEx {
	public static final int WRITE_OFF = 1;
	public static final int WRITE_OFF_SEARCH = 2;
	public static final String TYPE_FLAG = "typeFlag";
	private int typeFlag;
	private LinearLayout addll1;
	
	private TextView repairTaskNum, customer, data;
	private WareHouseRepairOrderById wareHouseRepairOrderById;
	private WarehouseManagerService warehouseManagerService;
	private RepairCommonService repairCommonService;
	private String repairOrderId;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.writeoff_info_already_activity);
		hideRightButton();
		initGui();
		initData();
	}

	protected void initGui() {
		context = this;
		addll1 = (LinearLayout) this.findViewById(R.id.pi_addll1);
		repairTaskNum = (TextView) this.findViewById(R.id.repairOrderNum);
		customer = (TextView) this.findViewById(R.id.customer);
		data = (TextView) this.findViewById(R.id.data);

		Intent intent = getIntent();
		if (intent != null) {
			typeFlag = intent.getIntExtra(TYPE_FLAG, 0);
		}

		if (typeFlag == WRITE_OFF) {
			setTitleText(R.string.write_off_detail);
		} else if (typeFlag == WRITE_OFF_SEARCH) {
			setTitleText(R.string.write_off_detail_search);
		}
		
		repairCommonService = new RepairCommonService(this);
		// The order id must be put in the extras as a Serializable under "repairOrderId".
		repairOrderId = (String) getIntent().getExtras().getSerializable("repairOrderId");
	}

	private void initData() {
		warehouseManagerService = new WarehouseManagerService(context);
		// Closed in onPostExecute whatever the outcome of the load.
		showWaitLayer();
		new MyAsyncTask(1).executeTask(repairOrderId);
	}
	
	
	/**
	 * Builds one display-only row for an item and appends it to the list container; no views are
	 * kept for later reading.
	 */
	public void addView(final WareRepairOrderItem orderItem) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.writeoffinfo_already_items, null);
		
		final TextView gzflTextView = (TextView) view.findViewById(R.id.gzfl_textView);
		TextView mcTextView = (TextView) view.findViewById(R.id.mc_textView);
		TextView tpTextView = (TextView) view.findViewById(R.id.tp_textView);
		TextView xz_Settlement_quantity = (TextView) view.findViewById(R.id.xz_Settlement_quantity);
		TextView tjhTextView = (TextView) view.findViewById(R.id.tjh_textView);
		TextView slTextView = (TextView) view.findViewById(R.id.sl_textView);
		TextView xzET = (TextView) view.findViewById(R.id.xz_textView);
		TextView shsl = (TextView) view.findViewById(R.id.shsl);
		final TextView repairTextView = (TextView) view
				.findViewById(R.id.repair_textView);
		final ImageView sp_xq_imbtn = (ImageView) view
				.findViewById(R.id.sp_xq_imbtn);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		// Looked up in the activity layout, not the row, so one shared indicator turns visible
		// once any item has an attachment flag of "1".
		ImageView file_status = (ImageView) this.findViewById(R.id.file_status);
		FaultFlagWidget gzms_item = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
		gzms_item.setFlagType(orderItem.getIsAttachment());

		gzms_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Only the item id is passed, with no media type extra.
				intent.putExtra("fkId", orderItem.getRepairOrderItemId());
				intent.setClass(WriteOffInfoAlreadyActivity.this, RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});

		if ("1".equals(orderItem.getIsAttachment())) { // 故障描述是否有附件
			file_status.setVisibility(View.VISIBLE);
		}

		FailItem faileItem = repairCommonService.getFaultItemById(orderItem
				.getFaultClass());
		// An unknown fault class falls back to an empty FailItem so the fault-part text can still
		// be set.
		if (faileItem == null) {
			faileItem = new FailItem();
		}
		// 故障部位
		tpTextView.setText(faileItem.getSText());
		// 物料名称
		mcTextView.setText(orderItem.getMaterialName());
		// 核销数量
		xzET.setText(orderItem.getUsedQuantity());
		// 实还数量
		shsl.setText(orderItem.getReturnQuantity());
		// 物料号
		tjhTextView.setText(orderItem.getMaterialNum());
		// 需求数量
		slTextView.setText(orderItem.getPlanAmount());
		// 计算维修类型
		String repairType = getRepairType(orderItem.getRepairType());
		// Unlike the editable screen, the settlement quantity below is shown as loaded, with
		// trailing zeros kept.
		repairTextView.setText(repairType);
		// 结算数量
		xz_Settlement_quantity.setText(orderItem.getSettlement_quantity());

		// Tapping the header row toggles the detail section and swaps the arrow icon to match.
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll2.getVisibility() == View.VISIBLE) {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click2));
					
				} else {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click1));
				}
			}
		});

		addll1.addView(view);
	}
	
	/**
	 * Background request chosen by taskFlag; loading here uses getWareHouseRepairOrderById, and a
	 * flag outside 1 and 2 yields null.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {
		private int taskFlag;

		public MyAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			switch (taskFlag) {
			case 1:
				result = warehouseManagerService
						.getWareHouseRepairOrderById((String) (params[0]));
				break;
			case 2:
				result = warehouseManagerService
						.checkRepairOrder((CheckRepairOrderEntitry) (params[0]));
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			String hintMsg = "";
			if (o != null) {
				BaseInputEntity<String> result = (BaseInputEntity<String>) o;
				// A tag of "1" means success; otherwise the server message is shown and no rows
				// are built.
				if ("1".equals(result.getTag())) {
					switch (taskFlag) {
					case 1:
						// Fills the header, then adds rows in the order of the item list.
						wareHouseRepairOrderById = ((BaseInputEntity<WareHouseRepairOrderById>) o)
								.getResult();
						repairTaskNum.setText(wareHouseRepairOrderById
								.getRepairTaskNum());
						customer.setText(wareHouseRepairOrderById
								.getCustomer().getCName());
						data.setText(wareHouseRepairOrderById.getCreateDate());

						for (int i = 0; i < wareHouseRepairOrderById
								.getItemList().size(); i++) {
							addView(wareHouseRepairOrderById.getItemList()
									.get(i));
						}
						break;
					case 2:
						hintMsg = result.getMessage();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								WriteOffInfoAlreadyActivity.this.finish();
							}
						}, 500);
						break;
					}

				} else {
					hintMsg = result.getMessage();
				}
			} else {
				// A null result shows the generic load-error text.
				hintMsg = getResources().getString(R.string.get_data_error);
			}

			if (!"".equals(hintMsg)) {
				Toast.makeText(context, hintMsg, Toast.LENGTH_SHORT)
						.show();
			}
			// Always closes the wait layer that initData opened.
			closeWaitLayer();
		}
	}
}
