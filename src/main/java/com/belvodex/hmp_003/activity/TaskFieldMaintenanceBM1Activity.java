/*
 * Shows one repair order so a branch manager can approve or reject it. onCreate binds the views in
 * initGui and then runs MyAsyncTask with flag 0 to load the order. onPostExecute fills the vehicle
 * fields and calls addView once per order item. Reject asks for a reason in a dialog and runs flag
 * 1; confirm asks for confirmation and runs flag 2. Both send the same audit call and close the
 * screen only when the returned tag is "1", while the shared repairOrder field holds whatever the
 * click handlers read.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.BranchManagerService;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.List;

/**
 * 分公司经理现场维修，定点维修界面
 * 
 */
public class TaskFieldMaintenanceBM1Activity extends BaseActivityEx implements
		View.OnClickListener {
	/**
	 * Both are built in onCreate with this activity; branchManagerService serves the load and
	 * audit tasks, and repairCommonService resolves fault class codes for each item row.
	 */
	private BranchManagerService branchManagerService;
	private RepairCommonService repairCommonService;

	/** 通过 */
	private static final String THROUGH = "1";
	/** 驳回 */
	private static final String REJECT = "2";

	/**
	 * Read from the launching intent's extras; it is the id for the load request and for both
	 * audit entities.
	 */
	private String repairOrderId = "";
	/**
	 * Starts as the empty instance created in initGui and is replaced only when the load returns a
	 * non-null result, so clicks before then read the empty instance.
	 */
	private RepairOrderInfoById repairOrder;

	// views
	private TextView usedTimeText;
	private TextView materielDescText;
	/**
	 * Receives one inflated row per order item; addView only appends to it.
	 */
	private LinearLayout addll1;

	// 质保信息二级菜单
	private LinearLayout field_mxqzk;
	private ImageView field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	private LinearLayout fm_taskinfo_ll;

	/**
	 * 0 means the detail panel is shown with the sp_click1 icon and 1 means it is hidden with
	 * sp_click2, so starting at 0 makes the first tap hide it.
	 */
	private int detailsCollapsed = 0;

	private LinearLayout vehicleConfig_layout;
	private LinearLayout componentInfo_layout;

	private LinearLayout field_mdata; // 用于查看图片
	private LinearLayout customerRating;

	/**
	 * Besides showing the car number, its current text is sent as VehicleCode to the vehicle
	 * config and component screens, so those screens get whatever it shows at click time.
	 */
	private TextView carNumTextView;

	private TextView carTypeTextView;

	private TextView purchaseDate;

	private Button field_rejectbtn;
	private Button field_confirmbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.taskfield_maintenancebm1_activity);
		setTitleText(R.string.task_field_maintenance_info);
		hideRightButton();
		branchManagerService = new BranchManagerService(this);
		repairCommonService = new RepairCommonService(this);
		repairOrderId = this.getIntentStringValue("repairOrderId");
		// Must run before the load task starts, because onPostExecute writes into the views bound
		// here.
		initGui();
		// 获取任务信息
		new MyAsyncTask(0, repairOrderId, null).executeTask();
	}

	/**
	 * Binds every view, sets the placeholder repairOrder and registers this activity as click
	 * listener; purchaseDate has no case in onClick, so its clicks reach the default branch.
	 */
	protected void initGui() {
		field_mxqzk = (LinearLayout) this.findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) this.findViewById(R.id.field_mxqzk_mx);
		field_mdata = (LinearLayout) this.findViewById(R.id.field_mdata);
		field_mxqzk_img = (ImageView) this.findViewById(R.id.field_mxqzk_img);
		customerRating = (LinearLayout) this.findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout) this.findViewById(R.id.fm_taskinfo_ll);

		carNumTextView = (TextView) this.findViewById(R.id.car_num_text);
		carTypeTextView = (TextView) this.findViewById(R.id.car_type_text);
		materielDescText = (TextView) this.findViewById(R.id.materiel_desc_text);
		purchaseDate = (TextView) this.findViewById(R.id.purchase_date);
		usedTimeText = (TextView) this.findViewById(R.id.usedtime_textview);

		addll1 = (LinearLayout) this.findViewById(R.id.addll1);

		field_rejectbtn = (Button) this.findViewById(R.id.field_rejectbtn);

		field_confirmbtn = (Button) this.findViewById(R.id.field_confirmbtn);

		vehicleConfig_layout = (LinearLayout) this.findViewById(R.id.vehicleConfig_layout);

		componentInfo_layout = (LinearLayout) this.findViewById(R.id.componentInfo_layout);

		repairOrder = new RepairOrderInfoById();

		purchaseDate.setOnClickListener(this);

		customerRating.setOnClickListener(this);

		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		field_mdata.setOnClickListener(this);

		field_rejectbtn.setOnClickListener(this);

		field_confirmbtn.setOnClickListener(this);

		vehicleConfig_layout.setOnClickListener(this);

		componentInfo_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view, one case per area registered in initGui.
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:
			if (repairOrder != null) {
				Intent intent = new Intent();
				intent.putExtra("RepairTaskId", repairOrder.getRepairTaskId()); // 维修任务编码
				intent.setClass(this, TaskDetailActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.field_mxqzk:
			// Flips the panel between shown and hidden; the flag is updated in the same branch so
			// the next tap takes the other path.
			if (detailsCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				detailsCollapsed = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				detailsCollapsed = 1;
			}

			break;
		case R.id.customerRating: // 客户评价
			Intent intent = new Intent();
			intent.setClass(this, CustomerRatingActivity.class);
			startActivity(intent);

			break;

		case R.id.vehicleConfig_layout: // 整车配置

			Intent intentConfig = new Intent();
			intentConfig.putExtra("VehicleCode", carNumTextView.getText()
					.toString());
			// ShowType "2" is the only difference from the component-info case below, which opens
			// the same VehicleDetailsActivity without it.
			intentConfig.putExtra("ShowType", "2");
			intentConfig.setClass(this, VehicleDetailsActivity.class);
			startActivity(intentConfig);

			break;
		case R.id.componentInfo_layout: { // 主要总成件信息
			Intent intent1 = new Intent();
			intent1.putExtra("VehicleCode", carNumTextView.getText()
					.toString());
			intent1.setClass(this, VehicleDetailsActivity.class);
			startActivity(intent1);
			break;
		}
		case R.id.field_mdata: {
			// 点击查看图片
			Intent intent1 = new Intent();
			// Passes the attachments of the whole order keyed by the order id, whereas item rows
			// pass their own attachments keyed by the repair task id; the cast requires the list
			// to be serializable for the intent extra.
			intent1.putExtra("fkId", repairOrder.getRepairOrderId());
			intent1.putExtra("AttachmentList",
					(Serializable) repairOrder.getAttachmentList());
			intent1.setClass(TaskFieldMaintenanceBM1Activity.this,
					RepairMediaViewActivity.class);
			startActivity(intent1);
			break;
		}
		case R.id.field_rejectbtn:

			// The reject entity is built before the dialog with id, state "2" and the logged-in
			// user's name as repair worker; the reason is added only if the dialog is confirmed.
			MaintainOutEntity maintainOutEntity = new MaintainOutEntity();
			maintainOutEntity.setId(repairOrderId);
			maintainOutEntity.setState(REJECT);
			maintainOutEntity.setRepairWorker(LoginApplication.getInstance().getUserinfo().get_user().getUserName());

			showRejectReasonDialog(maintainOutEntity);

			break;
		case R.id.field_confirmbtn:

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder.setTitle(R.string.dialog_title);
			alertDialogBuilder.setMessage(R.string.dialog_message2);
			// The OK label sits on the negative button slot and runs the approval; the positive
			// slot, labelled no, only dismisses the dialog.
			alertDialogBuilder.setNegativeButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Unlike the reject path, the approve entity carries only the id and
							// state "1", with no worker or reason.
							MaintainOutEntity maintainOutEntity = new MaintainOutEntity();
							maintainOutEntity.setId(repairOrderId);
							maintainOutEntity
									.setState(TaskFieldMaintenanceBM1Activity.THROUGH);
							new MyAsyncTask(2, null, maintainOutEntity)
									.executeTask();

						}
					});
			alertDialogBuilder.setPositiveButton(R.string.dialog_no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

			break;

		default:
			break;

		}
	}
	
	/**
	 * Cancelling dismisses without a request; confirming copies the text, which may be empty, into
	 * the entity's reason and runs flag 1.
	 */
	private void showRejectReasonDialog(final MaintainOutEntity maintainOutEntity){
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  View view = LayoutInflater.from(this).inflate(R.layout.dialog_detail_layout, null, false);
		  final EditText reasonEt=(EditText)view.findViewById(R.id.et_reason);
		  builder.setView(view).setTitle(R.string.reject_reason).setNegativeButton(R.string.cancel, null)
		  .setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		      maintainOutEntity.setReason(reasonEt.getText().toString());
		      new MyAsyncTask(1, null, maintainOutEntity).executeTask();
		    }
		  });
		  AlertDialog alertDialog= builder.create();
		  alertDialog.show();
		}

	/**
	 * flag selects the operation: 0 loads the order, 1 rejects and 2 approves. Flags 1 and 2 make
	 * the same service call and differ only in the state already set on the entity. Its own
	 * repairOrderId shadows the activity's and is null for the audits.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {
		int flag = 0;
		String repairOrderId = "";
		/**
		 * Overwritten by the constructor, so for the load task it is null.
		 */
		MaintainOutEntity asyncTaskMaintainOutEntity = new MaintainOutEntity();

		public MyAsyncTask(int flag, String repairOrderId,
				MaintainOutEntity maintainOutEntity) {
			this.flag = flag;
			this.repairOrderId = repairOrderId;
			asyncTaskMaintainOutEntity = maintainOutEntity;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			switch (flag) {
			case 0:
				result = branchManagerService
						.getBranchRepairOrderById(repairOrderId);
				break;
			case 1:
				result = branchManagerService
						.auditBranchThreeGuarantee(asyncTaskMaintainOutEntity);
				break;
			case 2:
				result = branchManagerService
						.auditBranchThreeGuarantee(asyncTaskMaintainOutEntity);
				break;
			default:
				break;
			}

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			switch (flag) {
			case 0: // 获取详细信息
				BaseInputEntity<RepairOrderInfoById> list = (BaseInputEntity<RepairOrderInfoById>) result;
				if (list != null) {
					if (list.getResult() != null) {
						repairOrder = list.getResult();
						carNumTextView.setText(repairOrder.getRepairVehicle()
								.getVehicleNum());
						carTypeTextView.setText(repairOrder
								.getRepairVehicle().getVehicleType());
						materielDescText.setText(repairOrder
								.getRepairVehicle().getVehcileDescription());
						// DateUtils turns the vehicle's buy date into display text.
						purchaseDate
								.setText(DateUtils.getDateString(repairOrder
										.getRepairVehicle().getBuyDate()));
						usedTimeText.setText(repairOrder.getRepairVehicle()
								.getUsedHour());
						List<RepairOrderItem> repairOrderItemList = repairOrder
								.getItemList();
						if (repairOrderItemList != null) {
							// Each item becomes a row in list order, and the order's repair task
							// id is passed as the fkId for that row's attachment viewer.
							for (RepairOrderItem repairOrderItem : repairOrderItemList) {
								addView(repairOrderItem,
										list.getResult().getRepairTaskId());
							}
						}

					}

				}
				break;
			case 1: // 驳回
				BaseInputEntity<String> rejectResult = (BaseInputEntity<String>) result;
				if (rejectResult != null) {
					// Tag "1" means success: the message is shown and the screen closes; any other
					// tag only shows the message, so the manager stays on the screen and can try
					// again.
					if (rejectResult.getTag().equals("1")) { // 成功后关闭界面
						Toast.makeText(TaskFieldMaintenanceBM1Activity.this,
								rejectResult.getMessage(), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(TaskFieldMaintenanceBM1Activity.this,
								rejectResult.getMessage(), Toast.LENGTH_LONG).show();
					}

				}
				break;
			case 2: // 通过
				BaseInputEntity<String> thouroughResult = (BaseInputEntity<String>) result;
				if (thouroughResult != null) {
					if (thouroughResult.getTag().equals("1")) { // 成功后关闭界面
						Toast.makeText(TaskFieldMaintenanceBM1Activity.this,
								thouroughResult.getMessage(), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(TaskFieldMaintenanceBM1Activity.this,
								thouroughResult.getMessage(), Toast.LENGTH_LONG).show();
					}

				}
				break;
			}

		}

	}

	/**
	 * Inflates one item row, fills its material, amount, unit, repair type and settlement fields,
	 * and wires two handlers: the attachment widget opens the media viewer with this item's
	 * attachments, and tapping ll1 folds or unfolds ll2.
	 */
	public void addView(final RepairOrderItem repairOrderItem,
			final String repairTaskID) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.tfm_activity_addview2, null);

		TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);

		TextView textView2 = (TextView) view.findViewById(R.id.mc_textView);

		FaultFlagWidget widget_attachment = (FaultFlagWidget) view
				.findViewById(R.id.widget_attachment);

		TextView textView4 = (TextView) view.findViewById(R.id.tjh_textView);
		TextView applyNum = (TextView) view.findViewById(R.id.applynum_textView);
		TextView planNum = (TextView) view.findViewById(R.id.plannum_textView);
		TextView unitText = (TextView) view.findViewById(R.id.dw_textview);
		TextView settlementTypeText = (TextView) view.findViewById(R.id.settlementType_text);
		TextView textView6 = (TextView) view.findViewById(R.id.repairType_text);

		final ImageView sp_xq_imbtn = (ImageView) view
				.findViewById(R.id.sp_xq_imbtn);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		// 故障分类
		FailItem faileItem = repairCommonService
				.getFaultItemById(repairOrderItem.getFaultClass());
		// An unknown fault class code yields no item, so an empty FailItem stands in and the label
		// gets whatever its getSText returns instead of failing on null.
		if (faileItem == null) {
			faileItem = new FailItem();
		}
		textView1.setText(faileItem.getSText());

		textView2.setText(repairOrderItem.getMaterialName());

		textView4.setText(repairOrderItem.getMaterialNum());
		applyNum.setText(repairOrderItem.getApplyAmount());
		planNum.setText(repairOrderItem.getPlanAmount());
		unitText.setText(repairOrderItem.getUnit());
		// Repair and settlement codes pass through getRepairType and getSettlementType before
		// display rather than being shown raw.
		textView6.setText(getRepairType(repairOrderItem.getRepairType()));
		settlementTypeText.setText(getSettlementType(repairOrderItem.getSettlementType()));
		widget_attachment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("fkId", repairTaskID);
				intent.putExtra("AttachmentList",
						(Serializable) repairOrderItem.getAttachmentList());
				intent.setClass(TaskFieldMaintenanceBM1Activity.this,
						RepairMediaViewActivity.class);
				startActivity(intent);

			}
		});
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The toggle reads the row's current visibility instead of a field, so each row
				// keeps its own fold state independently.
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
		// Appended after earlier rows, so the rows appear in the order the item list was iterated.
		addll1.addView(view);

	}
}
