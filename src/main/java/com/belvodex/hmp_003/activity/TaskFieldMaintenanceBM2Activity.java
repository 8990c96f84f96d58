/*
 * Shows one repair order. onCreate reads the repairOrderId intent extra, binds the views, then
 * starts MyAsyncTask. That task fetches the order through RepairCommonService and, in
 * onPostExecute, fills the vehicle text fields and appends one row per order item through addView.
 * The repairOrder field is shared between the task and onClick, which reads ids and attachments
 * from it, and the vehicle number from the filled view, to open the task detail, media, vehicle
 * detail and customer rating screens. A header section and each item row can each be collapsed or
 * expanded, and the arrow icon is swapped to match.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.Serializable;
import java.util.List;

public class TaskFieldMaintenanceBM2Activity extends BaseActivityEx implements
		View.OnClickListener {

	private LinearLayout field_mxqzk, field_mxqzk_mx, field_mdata;
	/**
	 * 0 means the item detail block field_mxqzk_mx is shown and 1 means it is hidden. It starts at
	 * 0, so the first tap on field_mxqzk collapses the block.
	 */
	private int detailCollapsed = 0;
	private ImageView field_mxqzk_img;
	private LinearLayout customerRating;
	private LinearLayout fm_taskinfo_ll;
	private String repairOrderId;
	private TextView carNumTextView;// 车号
	private TextView purchaseDate;// 购买时间
	private TextView carTypeTextView;// 车型
	private TextView materielDescText;
	private TextView usedTimeText;// 使用小时
	/**
	 * Container that receives one inflated row per RepairOrderItem. Rows are only ever appended
	 * here.
	 */
	private LinearLayout addll1;// 维修项目添加列表
	private LinearLayout vehicleConfig_layout;
	private LinearLayout componentInfo_layout;
	private RepairCommonService repairCommonService;
	/**
	 * Replaced by the loaded order in onPostExecute. Until then it is the empty instance created
	 * in initGui.
	 */
	private RepairOrderInfoById repairOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.taskfield_maintenancebm2_activity);
		setTitleText(R.string.task_field_maintenance_info);
		this.hideRightButton();
		// Created before initGui and the task start, because both the background fetch and the
		// fault-class lookup in addView go through this service.
		repairCommonService = new RepairCommonService(this);
		repairOrderId = this.getIntentStringValue("repairOrderId");
		initGui();
		// The load starts only after initGui, so every view that onPostExecute writes to is
		// already bound.
		new MyAsyncTask(repairOrderId).executeTask();
	}

	protected void initGui() {
		field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
		field_mdata = (LinearLayout) findViewById(R.id.field_mdata);
		field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
		customerRating = (LinearLayout) findViewById(R.id.customerRating);// 顾客评价
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		carNumTextView = (TextView) findViewById(R.id.car_num_text);
		carTypeTextView = (TextView) findViewById(R.id.car_type_text);
		materielDescText = (TextView) findViewById(R.id.materiel_desc_text);
		usedTimeText = (TextView) findViewById(R.id.usedtime_textview);
		purchaseDate = (TextView) findViewById(R.id.purchase_date);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		vehicleConfig_layout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
		componentInfo_layout = (LinearLayout) findViewById(R.id.componentInfo_layout);
		// Gives the click handlers an object to read if they are tapped before the fetch finishes.
		// If the fetch fails, this instance stays in place.
		repairOrder = new RepairOrderInfoById();
		customerRating.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		field_mdata.setOnClickListener(this);
		vehicleConfig_layout.setOnClickListener(this);
		componentInfo_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fm_taskinfo_ll:
			Intent intent1 = new Intent();
			intent1.putExtra("RepairTaskId", repairOrder.getRepairTaskId());
			intent1.setClass(TaskFieldMaintenanceBM2Activity.this,
					TaskDetailActivity.class);
			startActivity(intent1);
			break;
		case R.id.field_mxqzk:
			// Toggles the detail block. The expanded state shows sp_click1 and the collapsed state
			// shows sp_click2, the same pairing that the item rows use.
			if (detailCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				detailCollapsed = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				detailCollapsed = 1;
			}
			break;
		case R.id.customerRating:
			Intent intent = new Intent();
			intent.setClass(this, CustomerRatingActivity.class);
			startActivity(intent);
			break;
		// Both this case and componentInfo_layout open VehicleDetailsActivity with the vehicle
		// number. Only this case adds ShowType "2".
		case R.id.vehicleConfig_layout:
			Intent intentConfig = new Intent();
			// The number is read from the text view, so it matches the loaded vehicle only once
			// onPostExecute has set it.
			intentConfig.putExtra("VehicleCode", carNumTextView.getText()
					.toString());
			intentConfig.putExtra("ShowType", "2");
			intentConfig.setClass(this, VehicleDetailsActivity.class);
			startActivity(intentConfig);
			break;
		case R.id.componentInfo_layout:
			Intent intent2 = new Intent();

			intent2.putExtra("VehicleCode", carNumTextView.getText().toString());
			intent2.setClass(TaskFieldMaintenanceBM2Activity.this,
					VehicleDetailsActivity.class);
			startActivity(intent2);
			break;
		case R.id.field_mdata:
			Intent intent3 = new Intent();
			// Passes the order id and its attachment list to the media viewer. The cast works only
			// if the list object is Serializable at runtime.
			intent3.putExtra("fkId", repairOrder.getRepairOrderId());
			intent3.putExtra("AttachmentList", (Serializable) repairOrder
					.getAttachmentList());
			intent3.setClass(TaskFieldMaintenanceBM2Activity.this,
					RepairMediaViewActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}

	}

	/**
	 * Inflates one item row, fills it from repairOrderItem, wires its own expand/collapse toggle,
	 * and appends it to addll1. Rows are not cleared first, so each call adds another row.
	 */
	public void addView(RepairOrderItem repairOrderItem, String repairTaskID) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.tfm_activity_addview2, null);
		TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
		TextView textView2 = (TextView) view.findViewById(R.id.mc_textView);
		TextView textView4 = (TextView) view.findViewById(R.id.tjh_textView);
		TextView textView5Apply = (TextView) view
				.findViewById(R.id.applynum_textView);
		TextView textView5Plan = (TextView) view
				.findViewById(R.id.plannum_textView);
		TextView dw_textView = (TextView) view.findViewById(R.id.dw_textview);
		TextView textView5settlement = (TextView) view
				.findViewById(R.id.settlementType_text);
		TextView textView6 = (TextView) view.findViewById(R.id.repairType_text);
		final ImageView sp_xq_imbtn = (ImageView) view
				.findViewById(R.id.sp_xq_imbtn);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		// Resolves the item's fault class code to a FailItem so the row can show its display text.
		FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
		// When no fault item matches, an empty FailItem is used, so the text comes from a default
		// instance and the row still renders.
		if(faileItem==null){faileItem=new FailItem();}
		textView1.setText(faileItem.getSText());
		textView2.setText(repairOrderItem.getMaterialName());
		textView4.setText(repairOrderItem.getMaterialNum());
		textView5Apply.setText(repairOrderItem.getApplyAmount());
		textView5Plan.setText(repairOrderItem.getPlanAmount());
		dw_textView.setText(repairOrderItem.getUnit());
		// The raw repair type and settlement type codes are turned into display text by the
		// activity's getRepairType and getSettlementType before being shown.
		textView6.setText(this.getRepairType(repairOrderItem.getRepairType()));
		textView5settlement.setText(this.getSettlementType(repairOrderItem
				.getSettlementType()));
		// Each row has its own listener that reads ll2's current visibility instead of a shared
		// field. Rows therefore toggle independently, and the icon follows the new state.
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
	 * 任务，查询
	 * 
	 */
	private class MyAsyncTask extends
			CustomAsyncTask<Void, Void, BaseInputEntity<RepairOrderInfoById>> {
		/**
		 * Keeps its own copy of the id passed in at construction. The fetch uses this copy, not
		 * the activity field.
		 */
		String repairOrderId = "";

		public MyAsyncTask(String repairOrderId) {
			super();
			this.repairOrderId = repairOrderId;
		}

		protected BaseInputEntity<RepairOrderInfoById> doInBackground(
				Void... params) {
			// Runs off the UI thread. It returns the service's wrapper, which onPostExecute checks
			// for null.
			return repairCommonService.getRepairOrderById(repairOrderId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(
				BaseInputEntity<RepairOrderInfoById> result) {
			super.onPostExecute(result);
			// If the wrapper or its result is null, nothing is filled in. The placeholder
			// repairOrder and empty views stay as they are.
			if (result != null
					&& (result.getResult() != null)) {// list不为空
				// Replaces the placeholder first, so later clicks on task info and media use the
				// loaded order's ids and attachments.
				repairOrder = result.getResult();
				carNumTextView.setText(new StringBuilder(String
						.valueOf(repairOrder.getRepairVehicle().getVehicleNum()))
						.toString());
				carTypeTextView.setText(new StringBuilder(String
						.valueOf(repairOrder.getRepairVehicle()
								.getVehicleType())).toString());
				materielDescText.setText(new StringBuilder(String
						.valueOf(repairOrder.getRepairVehicle()
								.getVehcileDescription())).toString());
				// The buy date is formatted by DateUtils.getDateString before display.
				purchaseDate.setText(new StringBuilder(String
						.valueOf(DateUtils.getDateString(repairOrder
								.getRepairVehicle().getBuyDate())))
						.toString());
				usedTimeText.setText(new StringBuilder(String
						.valueOf(repairOrder.getRepairVehicle().getUsedHour()))
						.toString());
				// A null item list adds no rows. Otherwise each item becomes one row in list
				// order.
				List<RepairOrderItem> repairOrderItemList=repairOrder.getItemList();
				if(repairOrderItemList!=null){
					for(RepairOrderItem repairOrderItem:repairOrderItemList){
						addView(repairOrderItem, result.getResult().getRepairTaskId());
					}
				}
			}
		}
	}

}
