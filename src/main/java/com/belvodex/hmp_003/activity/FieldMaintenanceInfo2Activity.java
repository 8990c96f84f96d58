/*
 * Shows the read-only details of one field repair order. onCreate reads the order id from the
 * intent, shows a wait layer and binds the views, then starts MyAsyncTask, which fetches the order
 * through RepairCommonService on a background thread. onPostExecute stores the result in
 * repairOrderInfoById, fills in the vehicle and fee fields, and calls addView once per order item
 * to append an expandable row to addll1. The task, attachment and vehicle click handlers do
 * nothing until repairOrderInfoById has been loaded.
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
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.List;

public class FieldMaintenanceInfo2Activity extends BaseActivityEx implements
		View.OnClickListener {
	
	/**
	 * Serves both the background order fetch and the fault-class lookup in addView; it is created
	 * in onCreate before the task starts.
	 */
	private RepairCommonService repairCommonService;
	// 组件详情
	private LinearLayout field_mxqzk;
	// 附件
    private FaultFlagWidget widget_attachment;
    
    private LinearLayout field_mxqzk_mx;

	private ImageView field_mxqzk_img;
	/**
	 * Expanded state of field_mxqzk_mx; starts false, so the first tap on field_mxqzk shows the
	 * block and sets the sp_click1 icon.
	 */
	private boolean isShow = false;

	private LinearLayout customerRating;

	private LinearLayout fm_taskinfo_ll;

	private LinearLayout vehicleConfigLayout;

	private LinearLayout componentInfoLayout;

	// 车辆编号text
	private TextView vehicleCodeText;

	// 已用时间text
	private TextView usedTimeText;

	// 车型text
	private TextView vehicleMatnrTextView;

	// 车辆描述text
	private TextView vehicleMaktxTextView;

	// 购买日期
	private TextView purchaseDate;

	/**
	 * Never null after onCreate, because a missing "RepairOrderId" extra becomes "", which is
	 * still sent to the fetch.
	 */
	private String repairOrderId;
	
	/**
	 * Stays null until onPostExecute receives a non-null result, so taps made before loading
	 * finishes, or after a failed load, fall through the null guards in onClick.
	 */
	private RepairOrderInfoById repairOrderInfoById;
	
	/**
	 * Receives one inflated row per order item, in list order, from addView.
	 */
	private LinearLayout addll1;
	// 时间费用
	private TextView timeFeeTV;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.fieldmaintenanceinfo2_activity);
		setTitleText(R.string.askfor_task_field_maintenance);
		hideRightButton();
		repairCommonService = new RepairCommonService(this);
		repairOrderId = getIntent().getStringExtra("RepairOrderId") == null ? "" : getIntent().getStringExtra("RepairOrderId");
		// initGui must run before the task starts, because onPostExecute writes to the views it
		// binds; closeWaitLayer in onPostExecute removes this layer on every outcome.
		showWaitLayer();
		initGui();
		new MyAsyncTask(repairOrderId).executeTask();
	}

	protected void initGui() {
		field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
		field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
		widget_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		customerRating = (LinearLayout) findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
		componentInfoLayout = (LinearLayout) findViewById(R.id.componentInfo_layout);
		vehicleCodeText = (TextView) findViewById(R.id.vehiclecode_text);
		usedTimeText = (TextView) findViewById(R.id.usedtime_text);
		vehicleMatnrTextView = (TextView) findViewById(R.id.vehiclematnr_text);
		vehicleMaktxTextView = (TextView) findViewById(R.id.vehiclemaktx_text);
		purchaseDate = (TextView)findViewById(R.id.purchase_date);
		addll1 = (LinearLayout)findViewById(R.id.addll1);
		timeFeeTV = (TextView)findViewById(R.id.tv_time_fee);
		customerRating.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		vehicleConfigLayout.setOnClickListener(this);
		componentInfoLayout.setOnClickListener(this);
		widget_attachment.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fm_taskinfo_ll:
			// Without loaded data there is no task id to pass, so the tap is ignored.
			if (repairOrderInfoById == null) {
				break;
			}
			Intent intent = new Intent();
			// 任务ID
			intent.putExtra("RepairTaskId", repairOrderInfoById.getRepairTaskId());
			intent.setClass(FieldMaintenanceInfo2Activity.this,
					TaskDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.field_mxqzk:
			// Toggles on isShow rather than on the view's visibility; sp_click1 marks the expanded
			// state and sp_click2 the collapsed one.
			if (!isShow) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				isShow = true;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				isShow = false;
			}
			break;
		case R.id.customerRating:
			// Opens the rating screen with no extras and without waiting for the order to load.
			intent = new Intent();
			intent.setClass(FieldMaintenanceInfo2Activity.this,
					CustomerRatingActivity.class);
			startActivity(intent);
			break;
			
		case R.id.widget_attachment:
			if (repairOrderInfoById == null) {
				break;
			}
			Intent intentMedia = new Intent();
			// The attachment viewer is keyed by the order id here, while item rows in addView use
			// the item id as "fkId".
			intentMedia.putExtra("fkId", repairOrderInfoById.getRepairOrderId());
			// The cast selects the Serializable overload of putExtra; it throws ClassCastException
			// at runtime if the returned list object is not Serializable.
			intentMedia.putExtra("AttachmentList", (Serializable)repairOrderInfoById.getAttachmentList());
			intentMedia.setClass(FieldMaintenanceInfo2Activity.this, RepairMediaViewActivity.class);
			startActivity(intentMedia);
			break;
		case R.id.vehicleConfig_layout:
			// Both nesting levels must pass, because the vehicle number comes from the nested
			// RepairVehicle.
			if (repairOrderInfoById != null) {
				if (repairOrderInfoById.getRepairVehicle() != null) {
					Intent intentVehicle = new Intent();
					intentVehicle.putExtra("VehicleCode",repairOrderInfoById.getRepairVehicle().getVehicleNum());
					intentVehicle.putExtra("ShowType", "2"); // 2查看车辆配置
					intentVehicle.setClass(FieldMaintenanceInfo2Activity.this,VehicleDetailsActivity.class);
					startActivity(intentVehicle);
				}
			}
			
			break;
		case R.id.componentInfo_layout:
			if (repairOrderInfoById != null) {
				if (repairOrderInfoById.getRepairVehicle() != null) {
					// Same target screen as the vehicle-config branch but with no "ShowType"
					// extra.
					Intent intentVehicle = new Intent();
					intentVehicle.putExtra("VehicleCode",repairOrderInfoById.getRepairVehicle().getVehicleNum());
					intentVehicle.setClass(FieldMaintenanceInfo2Activity.this,VehicleDetailsActivity.class);
					startActivity(intentVehicle);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only the attachment request with the INTENT_RETURN result is handled; data is read
		// without a null check, and IsAttachment defaults to 0 when absent.
		if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
			 int isAttachment = data.getIntExtra("IsAttachment", 0);
			 widget_attachment.setFlagType(isAttachment);
		}
	}
	/**
	 * Builds one item row: it inflates the row layout, fills the text fields from the item, wires
	 * the attachment and expand toggles, and appends the row to addll1; it is called only from
	 * onPostExecute on the UI thread.
	 */
	public void addView(final RepairOrderItem repairOrderItem) {

		View view = LayoutInflater.from(this).inflate(R.layout.fieldmaintenance_addview, null);

		// 故障分类
		TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
		// 名称
		TextView textView2 = (TextView) view.findViewById(R.id.mc_textView);
		// 故障描述
		final FaultFlagWidget gzms = (FaultFlagWidget)view.findViewById(R.id.widget_attachment);
		// 物资编号
		TextView textView4 = (TextView) view.findViewById(R.id.tjh_textView);
		// 申请数量
		TextView textView5 = (TextView) view.findViewById(R.id.apply_num_textView);
		// 单位
		TextView textView6 = (TextView) view.findViewById(R.id.dw_textView);
		// 领取数量
		TextView textView7 = (TextView) view.findViewById(R.id.plan_num_textView);
		
		final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
		
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		// 维修类型
		LinearLayout wxlxLL = (LinearLayout) view.findViewById(R.id.ll_wxlx);
		TextView repairTypeTV = (TextView) view.findViewById(R.id.repairType_textView);
		// 结算方式
		LinearLayout settlementTypeLinearLayout = (LinearLayout) view.findViewById(R.id.settlementType_linearLayout);
		TextView settlementTypeTV = (TextView) view.findViewById(R.id.settlementType_editText);
		
		// An unknown fault class yields null, which is replaced by an empty FailItem so setText
		// still runs instead of throwing.
		FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
		if (faileItem==null) {
			faileItem = new FailItem();
		}
		textView1.setText(faileItem.getSText());
		textView2.setText(repairOrderItem.getMaterialName());
		textView4.setText(repairOrderItem.getMaterialNum());
		textView5.setText(repairOrderItem.getApplyAmount());
		textView6.setText(repairOrderItem.getUnit());
		textView7.setText(repairOrderItem.getPlanAmount());
		// The repair-type row is made visible only when getRepairType maps the code to a non-empty
		// label; otherwise it keeps its layout default.
		if (!"".equals(getRepairType(repairOrderItem.getRepairType()))) {
			wxlxLL.setVisibility(View.VISIBLE);
			repairTypeTV.setText(getRepairType(repairOrderItem.getRepairType()));
		}
		// 2自修
		if ("2".equals(repairOrderItem.getRepairType())) {
			// The settlement row is forced visible only for repair type "2" and hidden for all
			// others, even though its text is set below either way.
			settlementTypeLinearLayout.setVisibility(View.VISIBLE);
		}else {
			settlementTypeLinearLayout.setVisibility(View.GONE);
		}
		if (!"".equals(getSettlementType(repairOrderItem.getSettlementType()))) {
			settlementTypeTV.setText(getSettlementType(repairOrderItem.getSettlementType()));
		}
		
		// The null check lets rows whose layout lacks widget_attachment still be filled; each
		// item's viewer gets that item's own id and attachment list.
		if (gzms!=null) {
			gzms.setFlagType(repairOrderItem.getIsAttachment());
			gzms.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
					intent.putExtra("AttachmentList", (Serializable)repairOrderItem.getAttachmentList());
					intent.setClass(FieldMaintenanceInfo2Activity.this, RepairMediaViewActivity.class);
					startActivity(intent);
				}
			});
		}
		// Toggles on ll2's current visibility instead of a shared flag, so each row keeps its own
		// expanded state; the icons follow the same sp_click1/sp_click2 convention as the top
		// block.
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (ll2.getVisibility() == View.VISIBLE) {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn
							.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
					sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn
							.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
					sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
		});
		addll1.addView(view);
	}

	/**
	 * Inner class so the callbacks can write the activity's views and repairOrderInfoById
	 * directly.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<RepairOrderInfoById>>{

		/**
		 * Holds its own copy of the id, which shadows the activity field of the same name.
		 */
		String repairOrderId = "";
		public MyAsyncTask(String repairOrderId) {
			super();
			this.repairOrderId = repairOrderId;
		}
		@Override
		protected BaseInputEntity<RepairOrderInfoById> doInBackground(
				Void... arg0) {
			// Only the service call runs off the main thread; no views are touched here.
			return repairCommonService.getRepairOrderById(repairOrderId);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(
				BaseInputEntity<RepairOrderInfoById> result) {
			super.onPostExecute(result);
			// A null result or a null payload leaves every field empty, and only the wait layer is
			// closed.
			if (result!=null) {
				
				if (result.getResult()!=null) {
					repairOrderInfoById = result.getResult();
					
					RepairVehicle repairVehicle = repairOrderInfoById.getRepairVehicle();
					// A missing vehicle is replaced by an empty object so the five setText calls
					// below still run.
					if (repairVehicle ==null) {
						repairVehicle = new RepairVehicle();
					}
					vehicleCodeText.setText(repairVehicle.getVehicleNum());
					vehicleMatnrTextView.setText(repairVehicle.getVehicleType());
					vehicleMaktxTextView.setText(repairVehicle.getVehcileDescription());
					purchaseDate.setText(repairVehicle.getBuyDate());
					usedTimeText.setText(repairVehicle.getUsedHour());
					widget_attachment.setFlagType(repairOrderInfoById.getIsAttachment());
					timeFeeTV.setText(repairOrderInfoById.getTimeFee());
					// A null item list adds no rows; an empty list likewise adds nothing.
					List<RepairOrderItem> list = repairOrderInfoById.getItemList();
					if (list!=null) {
						for (RepairOrderItem repairOrderItem : list) {
							addView(repairOrderItem);
						}
					}
				}
			}
			// Reached on every path through this method, so the wait layer opened in onCreate is
			// always closed here.
			closeWaitLayer();
		}
	}
	
}
