/*
 * Shows one already-submitted field-repair order read-only and lets the user close it. onCreate
 * starts MyAsyncTask with the order id from the intent and then binds the views in initGui. The
 * task's result handler stores the order in repairOrder and fills the vehicle fields. It adds one
 * inflated row per order item through addView, and it adds a rejection notice when the conditions
 * for one are met. onClick routes taps to the close-order request, to the detail collapse toggle,
 * or to other activities. Most of those branches do nothing until repairOrder has been loaded.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.HandleTransferRepairOrderByIdAsyncTask;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderById;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 现场维修已提交Activity.
 */
public class TaskFieldMaintenanceAlreadyActivity extends BaseActivityEx implements View.OnClickListener {
	/**
	 * Created in onCreate before the task starts, because the task uses it on a background thread
	 * to fetch the order. addView also uses it to look up each item's fault class.
	 */
	private RepairCommonService repairCommonService;
	/**
	 * Stays null until the load returns a non-null result, so the click branches that read it
	 * check for null first.
	 */
	private RefuseRepairOrderById repairOrder;
	private LinearLayout field_mxqzk;
	private ImageView field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	private LinearLayout customerRating;

	private FaultFlagWidget gzms;
	private LinearLayout fm_taskinfo_ll;
	private LinearLayout vehicleConfigLayout;
	private LinearLayout componentInfoLayout;

	private TextView carNumTextView;
	private TextView carTypeTextView;
	private TextView materielDescText;
	private TextView purchaseDate;
	private TextView timeFeeEdit;
	private TextView usedTimeText;

	/**
	 * addll1 receives one inflated row per repair item, in list order. addll2 holds only the
	 * rejection notice and is made visible only when that notice is added.
	 */
	private LinearLayout addll1, addll2;
	/**
	 * Its visibility is decided in initGui from the intent. The load result later reads that
	 * visibility as a condition for showing the rejection notice.
	 */
	private Button bt_close_wxd;
	private int mxqzkCollapsed = 0;// 明细区展开状态； 0-展开 1-折叠

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.taskfield_maintenancealready_activity);
		setTitleText(R.string.task_field_maintenance_info);
		hideRightButton();
		repairCommonService = new RepairCommonService(this);
		new RepairManagerService(this);

		// The wait layer is shown before the task starts and closed at the end of onPostExecute,
		// whether or not the load produced a result.
		String repairOrderId = getIntentStringValue("RepairOrderId");
		showWaitLayer();
		new MyAsyncTask(repairOrderId).executeTask();

		// The result handler writes into views that are looked up here, so these bindings must be
		// in place before a result is applied.
		initGui();
	}

	/**
	 * Fetches the order off the UI thread with getRepairOrderById2, then fills the screen from the
	 * result in onPostExecute.
	 */
	private class MyAsyncTask extends
			CustomAsyncTask<Void, Void, BaseInputEntity<RefuseRepairOrderById>> {
		String repairOrderId = "";

		public MyAsyncTask(String repairOrderId) {
			this.repairOrderId = repairOrderId;
		}

		@Override
		protected BaseInputEntity<RefuseRepairOrderById> doInBackground(
				Void... params) {
			return repairCommonService.getRepairOrderById2(repairOrderId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(
				BaseInputEntity<RefuseRepairOrderById> result) {
			super.onPostExecute(result);
			// When the entity or its payload is null, repairOrder stays null and the fields stay
			// empty; only the wait layer is closed.
			if (result != null && result.getResult() != null) {
				repairOrder = result.getResult();
				// 车辆详情
				carNumTextView.setText(repairOrder.getRepairVehicle()
						.getVehicleNum());
				carTypeTextView.setText(repairOrder.getRepairVehicle()
						.getVehicleType());
				materielDescText.setText(repairOrder.getRepairVehicle()
						.getVehcileDescription());
				// The purchase date is formatted through DateUtils.getDateString rather than shown
				// raw.
				purchaseDate.setText(DateUtils.getDateString(repairOrder
						.getRepairVehicle().getBuyDate()));
				usedTimeText.setText(repairOrder.getRepairVehicle()
						.getUsedHour());

				timeFeeEdit.setText(repairOrder.getTimeFee());

				// 故障描述
				gzms.setFlagType(repairOrder.getIsAttachment());
				// 维修明细
				List<RefuseRepairOrderItem> repairOrderItemList = repairOrder
						.getItemList();
				// A null item list adds no rows. Otherwise each item becomes one row appended to
				// addll1 in list order.
				if (repairOrderItemList != null) {
					for (int i = 0; i < repairOrderItemList.size(); i++) {
						RepairOrderItem repairOrderItem = repairOrderItemList
								.get(i);
						addView(repairOrderItem);
					}
				}
				// 审批信息
				if (!TTStringUtil
						.isNullorEmpty(repairOrder.getAuditState())
						&& repairOrder.getAuditState().equals("2")
						&& bt_close_wxd.getVisibility() == View.VISIBLE) {
					// The notice needs two things: the order's audit state must be "2", and the
					// close button must be visible, which means the intent's AuditState was "2" or
					// "4". For example, intent "4" with order "2" shows the notice, while intent
					// "4" with order "1" shows nothing.
					TextView ybhTextView = new TextView(
							TaskFieldMaintenanceAlreadyActivity.this);
					ybhTextView.setText(R.string.ybh);
					ybhTextView.setPadding(10, 10, 10, 10);
					ybhTextView.setTextColor(getResources().getColor(
							android.R.color.holo_red_dark));
					TextView reasonTextView = new TextView(
							TaskFieldMaintenanceAlreadyActivity.this);
					// Builds one text block: the reason label and the rejection reason, then a
					// line break, then the rejection-time label and the audit date.
					reasonTextView.setText(getResources().getString(
							R.string.bhyy)
							+ repairOrder.getReason()
							+ "\n驳回时间" + repairOrder.getAuditDate());
					reasonTextView.setPadding(10, 10, 10, 10);
					reasonTextView.setTextColor(getResources().getColor(
							android.R.color.holo_red_dark));
					addll2.addView(ybhTextView);
					addll2.addView(reasonTextView);
					addll2.setVisibility(View.VISIBLE);
				}
			}
			closeWaitLayer();
		}
	}

	/**
	 * Binds every view the screen uses and registers this activity as the shared click listener,
	 * so onClick tells the sources apart by view id.
	 */
	protected void initGui() {
		field_mxqzk = (LinearLayout) this.findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) this.findViewById(R.id.field_mxqzk_mx);
		gzms = (FaultFlagWidget) this.findViewById(R.id.widget_attachment);
		field_mxqzk_img = (ImageView) this.findViewById(R.id.field_mxqzk_img);
		customerRating = (LinearLayout) this.findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout) this.findViewById(R.id.fm_taskinfo_ll);
		vehicleConfigLayout = (LinearLayout) this
				.findViewById(R.id.vehicleConfig_layout);
		componentInfoLayout = (LinearLayout) this
				.findViewById(R.id.componentInfo_layout);

		carNumTextView = (TextView) this.findViewById(R.id.car_num_text);
		carTypeTextView = (TextView) this.findViewById(R.id.car_type_text);
		materielDescText = (TextView) this.findViewById(R.id.materiel_desc_text);
		purchaseDate = (TextView) this.findViewById(R.id.purchase_date);
		usedTimeText = (TextView) this.findViewById(R.id.usedtime_textview);
		timeFeeEdit = (TextView) this.findViewById(R.id.time_fee_edit);
		addll1 = (LinearLayout) this.findViewById(R.id.addll1);
		addll2 = (LinearLayout) this.findViewById(R.id.addll2);

		purchaseDate.setOnClickListener(this);
		customerRating.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		gzms.setOnClickListener(this);
		componentInfoLayout.setOnClickListener(this);
		vehicleConfigLayout.setOnClickListener(this);

		bt_close_wxd = (Button) findViewById(R.id.bt_close_wxd);
		// The emptiness check runs before equals, so a missing AuditState extra is skipped without
		// calling equals on null. Only "2" or "4" makes the button visible and gives it a
		// listener. Any other value keeps the layout's own visibility and leaves the button
		// without a handler.
		if (!TTStringUtil.isNullorEmpty(getIntent().getStringExtra(
				"AuditState"))
				&& (getIntent().getStringExtra("AuditState").equals("2") || getIntent()
						.getStringExtra("AuditState").equals("4"))) {
			bt_close_wxd.setVisibility(View.VISIBLE);
			bt_close_wxd.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_close_wxd:// 关闭维修单
			// A tap that arrives before the order has loaded is ignored.
			if (repairOrder == null) {
				break;
			}
			// The request carries the order id, the logged-in user's user name, and the value 4.
			HandleTransferRepairOrderByIdParams param = new HandleTransferRepairOrderByIdParams(
					repairOrder.getRepairOrderId(), LoginApplication
							.getInstance().getUserinfo().get_user()
							.getUserName(), 4);
			new HandleTransferRepairOrderByIdAsyncTask(this) {
				@Override
				protected void onPostExecute(Object result) {
					// A null result shows nothing, and the screen stays open. Tag "1" shows the
					// server message and then finishes the activity. Any other tag only shows the
					// message. An empty or null message is shown as an empty toast.
					if (result != null) {
						BaseInputEntity<String> bi = (BaseInputEntity<String>) result;
						if (bi.getTag().equals("1")) {
							TTDialogUtil.showMyToast(
									TaskFieldMaintenanceAlreadyActivity.this,
									TTStringUtil.isNullorEmpty(bi.getMessage())
											? ""
											: bi.getMessage());
							// The finish is posted 500 ms later, so the activity closes half a
							// second after the toast is requested instead of immediately.
							new Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											TaskFieldMaintenanceAlreadyActivity.this
													.finish();
										}
									},
									500L);
						} else {
							TTDialogUtil.showMyToast(
									TaskFieldMaintenanceAlreadyActivity.this,
									TTStringUtil.isNullorEmpty(bi.getMessage())
											? ""
											: bi.getMessage());
						}
					}

				}
			}.executeTask(param);
			break;
		// 明细折叠按钮
		case R.id.field_mxqzk:
			// The flag and the view's visibility change together. Expanding shows the detail area
			// with sp_click1, and collapsing hides it with sp_click2.
			if (mxqzkCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				mxqzkCollapsed = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				mxqzkCollapsed = 1;
			}
			break;

		// 任务信息
		case R.id.fm_taskinfo_ll:
			// The task detail screen is opened with the order's RepairTaskId, so nothing happens
			// until the order has loaded.
			if (repairOrder != null) {
				Intent intent0 = new Intent();
				intent0.putExtra("RepairTaskId",
						repairOrder.getRepairTaskId());
				intent0.setClass(this, TaskDetailActivity.class);
				startActivity(intent0);
			}
			break;
		// 评价
		case R.id.customerRating:
			// Unlike the other branches, this one does not check repairOrder. It opens the rating
			// screen with no extras.
			Intent intent = new Intent();
			intent.setClass(this, CustomerRatingActivity.class);
			startActivity(intent);
			break;
		// 故障描述
		case R.id.widget_attachment:
			if (repairOrder == null) {
				break;
			}
			// The media viewer is keyed by fkId, set to the order id, and receives an empty
			// attachment list.
			List<Attachment> faileInfoList = new ArrayList<Attachment>();
			Intent intent2 = new Intent();
			intent2.putExtra("fkId", repairOrder.getRepairOrderId());
			intent2.putExtra("AttachmentList", (Serializable) faileInfoList);
			intent2.setClass(this, RepairMediaViewActivity.class);
			startActivity(intent2);
			break;
		// 车辆配置
		case R.id.vehicleConfig_layout:
			// Both vehicle branches need the order and its vehicle, and both pass the vehicle
			// number as VehicleCode. This branch also adds ShowType "2"; the component branch
			// below does not.
			if (repairOrder != null
					&& repairOrder.getRepairVehicle() != null) {
				Intent intent3 = new Intent();
				intent3.putExtra("VehicleCode", repairOrder
						.getRepairVehicle().getVehicleNum());
				intent3.putExtra("ShowType", "2");
				intent3.setClass(this, VehicleDetailsActivity.class);
				startActivity(intent3);
			}
			break;
		// 零部件信息
		case R.id.componentInfo_layout:
			if (repairOrder != null
					&& repairOrder.getRepairVehicle() != null) {
				Intent intent4 = new Intent();
				intent4.putExtra("VehicleCode", repairOrder
						.getRepairVehicle().getVehicleNum());
				intent4.setClass(this,
						VehicleDetailsActivity.class);
				startActivity(intent4);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates one item row, fills it from the item, wires its attachment viewer and its expand
	 * toggle, and appends it to addll1. It is called from the load result once per item.
	 */
	public void addView(final RepairOrderItem repairOrderItem) {
		LayoutInflater flater = LayoutInflater.from(this);
		View view = flater.inflate(R.layout.tfm_activity_addview2, null);
		TextView gzflTextView = (TextView) view
				.findViewById(R.id.gzfl_textView);
		TextView mcTextView = (TextView) view.findViewById(R.id.mc_textView);
		FaultFlagWidget gzms_item = (FaultFlagWidget) view
				.findViewById(R.id.widget_attachment);
		gzms_item.setFlagType(repairOrderItem.getIsAttachment());
		TextView tjhTextView = (TextView) view.findViewById(R.id.tjh_textView);
		TextView priceTextView = (TextView) view.findViewById(R.id.danjia_textView);
		mcTextView.setEnabled(false);
		tjhTextView.setEnabled(false);

		TextView applyNum = (TextView) view.findViewById(R.id.applynum_textView);
		TextView planNum = (TextView) view.findViewById(R.id.plannum_textView);
		TextView unitText = (TextView) view.findViewById(R.id.dw_textview);

		TextView repairRemark_text = (TextView) view.findViewById(R.id.repairRemark_text);
		TextView settlementTypeText = (TextView) view.findViewById(R.id.settlementType_text);
		TextView repairTypeTextView = (TextView) view.findViewById(R.id.repairType_text);

		final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
		LinearLayout settlementTypeLinearLayout = (LinearLayout)view.findViewById(R.id.settlementType_linearLayout);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		repairRemark_text.setText(repairOrderItem.getRemark());
		// The fault class id is resolved to a FailItem. When the lookup finds nothing, a blank
		// FailItem takes its place, so getSText still has an object to call.
		FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
		if(faileItem == null){
			faileItem =  new FailItem();
		}
		gzflTextView.setText(faileItem.getSText());
		mcTextView.setText(repairOrderItem.getMaterialName());
		tjhTextView.setText(repairOrderItem.getMaterialNum());
		applyNum.setText(repairOrderItem.getApplyAmount());

		planNum.setText(repairOrderItem.getPlanAmount());
		unitText.setText(repairOrderItem.getUnit());
		priceTextView.setText(repairOrderItem.getPrice() + "");
		repairTypeTextView.setText(getRepairType(repairOrderItem
				.getRepairType()));
		settlementTypeText.setText(getSettlementType(repairOrderItem
				.getSettlementType()));
		// The settlement-type row shows only for repair type "2". For example, "1" or null hides
		// it, and because the literal is compared with equals, a null type is handled.
		if ("2".equals(repairOrderItem.getRepairType())) {
			settlementTypeLinearLayout.setVisibility(View.VISIBLE);
		} else {
			settlementTypeLinearLayout.setVisibility(View.GONE);
		}
		List<BaseItem> settlementTypeList = FailureTreeHelper.getSettlementTypeList(this);

		for (BaseItem item : settlementTypeList) {
			if (item.getId().equals(repairOrderItem.getSettlementType())) {
			}
		}

		// Opens the media viewer keyed by this item's own id, not the order id. It gets an empty
		// list, as the order-level viewer does.
		gzms_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				List<Attachment> faileInfoList = new ArrayList<Attachment>();
				intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
				intent.putExtra("AttachmentList", (Serializable) faileInfoList);
				intent.setClass(TaskFieldMaintenanceAlreadyActivity.this, RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});

		// The toggle reads ll2's current visibility, so each row keeps its own state in the view.
		// The icons follow the same pattern as the main toggle: sp_click1 when expanded and
		// sp_click2 when collapsed.
		ll1.setOnClickListener(new View.OnClickListener() {
			int expanded = 0;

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
		view.setTag(this);
		// Rows are added in call order, so the screen shows the items in the order the server
		// returned them.
		addll1.addView(view);

	}

}
