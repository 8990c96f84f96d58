/*
 * Shows one onsite repair order read-only. onCreate binds the layout in initGui, then starts an
 * OnsiteRepairAsyncTask with flag 0 and the RepairOrderId intent extra. The loaded entity reaches
 * initData, the IInitData callback, which fills the time fee, vehicle and fault-description fields
 * and calls addView to inflate one row per order item. Each row keeps its views in a ViewHold
 * stored as the row's tag. The single viewHold field is reassigned by addView, by row clicks and
 * by getRepairOnsiteOrder, and onActivityResult writes attachments into whichever holder it holds
 * at that moment. Header clicks open the media, vehicle, task and rating screens.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.IInitData;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.util.OnsiteRepairAsyncTask;
import com.belvodex.hmp_003.vo.order.OnsiteRepairItem;
import com.belvodex.hmp_003.vo.order.RepairOnsiteOrder;
import com.belvodex.hmp_003.vo.order.WorkerRpairOrderById;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.entitry.WorkerRepairOrder;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请详情
 */
public class OnsiteRepairAlreadyActivity extends BaseActivityEx implements
		View.OnClickListener, IInitData<BaseInputEntity<WorkerRpairOrderById>> {

	private LinearLayout customerRating;// 客户评价
	private FaultFlagWidget header_gzms;// 故障描述
	private LinearLayout vehicleConfig_layout;// 整机配置清单
	private LinearLayout componentInfo_layout;// 部件剪信息
	private LinearLayout repair_detail_addll1;
	private TextView purchase_date;
	private TextView used_hours;
	private Button field_rejectbtn;// 驳回按钮;
	private Button field_confirmbtn;// 确认按钮;
	private Button field_change;// 更换按钮;
	private TextView vechileNum;
	private TextView vechileType;
	private TextView materialInfo;
	private LinearLayout rdi_taskinfo_ll;
	private TextView tv_gsf;
	private LinearLayout field_mxqzk;
	private ImageView field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	/**
	 * Holder most recently assigned: one per row in addView, then replaced by the tagged holder on
	 * each row click, attachment click and loop pass of getRepairOnsiteOrder.
	 */
	private ViewHold viewHold;
	/**
	 * Inflated item rows in display order; replaced with a new list on every addView call, and
	 * read back by getRepairOnsiteOrder through each row's tag.
	 */
	private List<View> views;
	private LinearLayout bottom_button;
	/**
	 * Copied from the loaded result and sent to TaskDetailActivity; it stays null until initData
	 * receives a non-null result.
	 */
	private String repairTaskId;
	
	private LinearLayout ll_khpj;
	
	// view item
	private class ViewHold {
		private LinearLayout ll1;
		private LinearLayout ll2;
		private ImageView sp_xq_imbtn;
		protected TextView net_name;
		protected TextView net_picNum;
		protected TextView settlement_type;
		protected TextView repair_type;
		protected TextView fault_type;
		private TextView Price;
		protected FaultFlagWidget gzms;
		protected TextView plant_count;
		protected TextView used_count;
		protected TextView apply_count;
		protected TextView back_reason;
		/**
		 * Set only in onActivityResult; it is null until then, both for the media viewer extra and
		 * for the submitted item.
		 */
		private List<Attachment> faileItemList;
		/**
		 * Never attached to a layout; this off-screen TextView exists only to carry the item id as
		 * text, so getRepairOnsiteOrder can read it back like the other row fields.
		 */
		protected TextView repairOrderItemId = new TextView(OnsiteRepairAlreadyActivity.this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.onsiterepair_already_fragment);
		setTitleText(R.string.onsite_repair_info);
		hideRightButton();
		initGui();
		// The load starts only after initGui, so every field that initData writes to is already
		// bound when the result arrives.
		requstData(0,
				getIntentStringValue("RepairOrderId"));
	}

	private void requstData(int taskFlag, Object... params) {

		// Each call builds a new task and forwards params unchanged to executeTask.
		new OnsiteRepairAsyncTask(this, taskFlag).executeTask(params);
	}

	protected void initGui() {
		repair_detail_addll1 = (LinearLayout) findViewById(R.id.repair_detail_addll1);
		rdi_taskinfo_ll = (LinearLayout) findViewById(R.id.rdi_taskinfo_ll);
		// 客户评价
		customerRating = (LinearLayout) findViewById(R.id.customerRating);
		// 故障描述
		header_gzms = (FaultFlagWidget) findViewById(R.id.widget_attachment);

		tv_gsf = (TextView) findViewById(R.id.tv_gsf);

		// 明细清单按钮
		field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
		field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
		field_rejectbtn = (Button) findViewById(R.id.field_rejectbtn);
		field_confirmbtn = (Button) findViewById(R.id.field_confirmbtn);
		field_change = (Button) findViewById(R.id.field_change);
		bottom_button = (LinearLayout) findViewById(R.id.bottom_button);
		// The action bar starts hidden, and nothing in this class makes it visible again.
		bottom_button.setVisibility(View.GONE);
		vechileType = (TextView) findViewById(R.id.vechileType);
		materialInfo = (TextView) findViewById(R.id.materialInfo);
		vechileNum = (TextView) findViewById(R.id.vechileNum);
		// 使用小时
		used_hours = (TextView) findViewById(R.id.used_hours);
		// Used hours is display only here: the view is disabled and its background cleared.
		used_hours.setEnabled(false);
		used_hours.setBackgroundResource(R.color.transparent);
		// 购买日期
		purchase_date = (TextView) findViewById(R.id.purchase_date);
		// 整机配置清单
		vehicleConfig_layout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
		// 部件信息
		componentInfo_layout = (LinearLayout) findViewById(R.id.componentInfo_layout);
		
		ll_khpj = (LinearLayout) findViewById(R.id.ll_khpj);
		
		// Every listener below routes to onClick, where the view id selects the action.
		vehicleConfig_layout.setOnClickListener(this);
		componentInfo_layout.setOnClickListener(this);
		ll_khpj.setOnClickListener(this);
		rdi_taskinfo_ll.setOnClickListener(this);

		customerRating.setOnClickListener(this);// 客户评价
		field_mxqzk.setOnClickListener(this);// 明细清单折叠
		field_rejectbtn.setOnClickListener(this);
		field_confirmbtn.setOnClickListener(this);
		field_change.setOnClickListener(this);
		header_gzms.setOnClickListener(this);
	}

	/**
	 * Holds the last response whose result was non-null; the fault-description click does nothing
	 * while this is still null.
	 */
	private BaseInputEntity<WorkerRpairOrderById> baseInputEntity;

	@Override
	public void initData(BaseInputEntity<WorkerRpairOrderById> baseInputEntity) {

		// A response with a null result changes nothing on screen and adds no rows.
		if (baseInputEntity.getResult() != null) {

			this.baseInputEntity = baseInputEntity;

			tv_gsf.setText(this.baseInputEntity.getResult().getTimeFee());

			repairTaskId = this.baseInputEntity.getResult().getRepairTaskId();

			// The vehicle block is skipped when the result has no RepairVehicle, which leaves
			// those fields at their layout defaults.
			if (this.baseInputEntity != null
					&& this.baseInputEntity.getResult() != null
					&& this.baseInputEntity.getResult().getRepairVehicle() != null) {
				RepairVehicle vehicle = this.baseInputEntity.getResult()
						.getRepairVehicle();
				vechileNum.setText(vehicle.getVehicleNum());
				purchase_date.setText(vehicle.getBuyDate());
				used_hours.setText(vehicle.getUsedHour());
				vechileType.setText(vehicle.getVehicleType());
				materialInfo.setText(vehicle.getVehcileDescription());
			}

			this.header_gzms.setFlagType(this.baseInputEntity.getResult()
					.getIsAttachment());

			addView(baseInputEntity.getResult().getItemList());
		}

	}

	/**
	 * Inflates one row per WorkerRepairOrder, binds its values into a fresh ViewHold, tags the row
	 * and its clickable parts with that holder, and appends the row to repair_detail_addll1. A
	 * null list leaves views empty and adds no rows.
	 */
	public void addView(List<WorkerRepairOrder> list) {
		views = new ArrayList<View>();
		if (list != null)
			for (final WorkerRepairOrder item : list) {

				// 循环加载控件
				LayoutInflater inflater = LayoutInflater.from(this);
				final View view = inflater.inflate(
						R.layout.onsite_repair_already_addview, null);
				viewHold = new ViewHold();
				viewHold.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHold.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHold.sp_xq_imbtn = (ImageView) view
						.findViewById(R.id.sp_xq_imbtn);
				viewHold.net_name = (TextView) view.findViewById(R.id.net_name);
				viewHold.net_picNum = (TextView) view
						.findViewById(R.id.net_picNum);
				viewHold.settlement_type = (TextView) view
						.findViewById(R.id.SettlementType);
				viewHold.used_count = (TextView) view
						.findViewById(R.id.used_count);
				viewHold.repair_type = (TextView) view
						.findViewById(R.id.repair_type);
				viewHold.fault_type = (TextView) view
						.findViewById(R.id.gzfl_textView);

				viewHold.Price = (TextView) view
						.findViewById(R.id.danjia_editText);
				viewHold.gzms = (FaultFlagWidget) view
						.findViewById(R.id.widget_attachment);

				viewHold.plant_count = (TextView) view
						.findViewById(R.id.plant_count);
				viewHold.apply_count = (TextView) view
						.findViewById(R.id.apply_count);

				LinearLayout settlementTypeLinearLayout = (LinearLayout) view
						.findViewById(R.id.settlementType_linearLayout);

				// Turns the fault class code into display text with RepairCommonService. When the
				// lookup returns null, the fault type keeps its layout text.
				FailItem failItem = new RepairCommonService(this)
						.getFaultItemById(item.getFaultClass());
				if (failItem != null) {
					viewHold.fault_type.setText(failItem.getSText());
				}

				viewHold.net_name.setText(item.getMaterialName());
				viewHold.net_picNum.setText(item.getMaterialNum());
				viewHold.settlement_type.setText(getSettlementType(item
						.getSettlementType()));// 结算类型
				viewHold.repair_type.setText(getRepairType(item.getRepairType()));// 维修分类
				// 维修分类为"2"时显示结算类型，否则不显示
				if ("2".equals(item.getRepairType())) {
					settlementTypeLinearLayout.setVisibility(View.VISIBLE);
				} else {
					settlementTypeLinearLayout.setVisibility(View.GONE);
				}
				// 获取维修项目ID
				viewHold.repairOrderItemId.setText(item.getRepairOrderItemId());
				// 实用数量
				viewHold.used_count.setText(item.getUsedQuantity());

				// 计划数量
				viewHold.plant_count.setText(item.getPlanAmount());

				// 申请数量
				viewHold.apply_count.setText(item.getApplyAmount());

				viewHold.Price.setEnabled(false);
				// Price is the only value passed through String.valueOf; the other fields are set
				// directly from the item getters.
				viewHold.Price.setText(String.valueOf(item.getPrice()));

				// Audit state "2" shows the back-reason row and icon and fills back_reason. For
				// any other state, back_reason stays unset in this holder.
				if ("2".equals(item.getAuditState())) {
					LinearLayout backReason_ll = (LinearLayout) view
							.findViewById(R.id.back_reason_ll);
					ImageView backReason_img = (ImageView) view
							.findViewById(R.id.back_reason_img);
					backReason_ll.setVisibility(View.VISIBLE);
					backReason_img.setVisibility(View.VISIBLE);
					viewHold.back_reason = (TextView) view
							.findViewById(R.id.back_reason);

					viewHold.back_reason.setText(item.getReason());
				}

				// The holder is stored as a tag because the listener is shared in shape across
				// rows. Reading the viewHold field at click time would give the last row's holder,
				// not this row's.
				viewHold.ll1.setTag(viewHold);

				viewHold.ll1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view1) {

						viewHold = (ViewHold) view1.getTag();
						// 8 is View.GONE. A collapsed detail area expands and shows sp_click1; an
						// expanded one collapses and shows sp_click2.
						if (viewHold.ll2.getVisibility() == 8) {
							viewHold.ll2.setVisibility(View.VISIBLE);
							viewHold.sp_xq_imbtn.setImageDrawable(getResources()
									.getDrawable(R.drawable.sp_click1));
						} else {
							viewHold.ll2.setVisibility(View.GONE);
							viewHold.sp_xq_imbtn.setImageDrawable(getResources()
									.getDrawable(R.drawable.sp_click2));
						}
					}
				});

				viewHold.gzms.setFlagType(item.getIsAttachment());
				viewHold.gzms.setTag(viewHold);
				viewHold.gzms.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// fkId comes from the captured item, but the attachment list comes from
						// the tagged holder, so it is null unless onActivityResult has filled that
						// holder.
						viewHold = (ViewHold) v.getTag();
						Intent intentImg = new Intent();
						intentImg.putExtra("fkId",
								item.getRepairOrderItemId());
						intentImg.putExtra("AttachmentList",
								(Serializable) viewHold.faileItemList);
						intentImg
								.setClass(OnsiteRepairAlreadyActivity.this,
										RepairMediaViewActivity.class);
						OnsiteRepairAlreadyActivity.this
								.startActivity(intentImg);
					}
				});

				// This tag lets getRepairOnsiteOrder recover each row's holder from views.
				view.setTag(viewHold);
				views.add(view);
				repair_detail_addll1.addView(view);
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled. The videoData list is stored on the
		// current viewHold, not on a row chosen from the result.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle mBundle = data.getExtras();
			viewHold.faileItemList = (List<Attachment>) mBundle
					.getSerializable("videoData");
		}
	}

	/**
	 * Returns the tag cast to String when BaseStringUtil.textIsNotBlank accepts the view and a tag
	 * is set, and an empty string otherwise. A tag of another type makes the cast throw.
	 */
	private String getStringTag(TextView tw) {
		String settlementType = "";

		if (BaseStringUtil.textIsNotBlank(tw) && tw.getTag() != null) {
			settlementType = (String) tw.getTag();
		} else {
			settlementType = "";
		}
		return settlementType;
	}

	/**
	 * Builds a submission from the rows: item id, used-quantity text and attachments for each
	 * holder. params[0] becomes the state and params[1], if present, the remark. A call with no
	 * params still reaches params[0] and throws. A null views list returns an empty order with no
	 * id or state.
	 */
	private RepairOnsiteOrder getRepairOnsiteOrder(List<View> views,
			String... params) {
		RepairOnsiteOrder repairOnsiteOrder = new RepairOnsiteOrder();
		if (views != null) {
			ArrayList<OnsiteRepairItem> itemList = new ArrayList<OnsiteRepairItem>();
			for (View item : views) {
				viewHold = (ViewHold) item.getTag();
				OnsiteRepairItem repairOrderItem = new OnsiteRepairItem();
				repairOrderItem.setRepairOrderItemId(viewHold.repairOrderItemId
						.getText().toString());
				repairOrderItem
						.setUsedQuantity(viewHold.used_count.getText().toString());
				repairOrderItem.setAttachmentList(viewHold.faileItemList);
				itemList.add(repairOrderItem);
			}
			repairOnsiteOrder.setItemList(itemList);
			if (params != null) {
				repairOnsiteOrder.setState(params[0]);
				if (params.length > 1)
					repairOnsiteOrder.setRemark(params[1]);
			}
			repairOnsiteOrder.setRepairOrderId(getIntentStringValue("RepairOrderId"));
			repairOnsiteOrder.setItemList(itemList);
			return repairOnsiteOrder;
		}
		return repairOnsiteOrder;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_mxqzk:// 明细清单折叠
			if (field_mxqzk_mx.getVisibility() == LinearLayout.GONE) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
			}

			break;
		case R.id.ll_khpj: {// 客户评价
			Intent intent = new Intent();
			intent.setClass(this, CustomerRatingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.widget_attachment: {// 故障描述
			// The extras come from the response, so a tap before loading finishes is ignored.
			if (baseInputEntity == null) {
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("fkId", baseInputEntity.getResult()
					.getRepairOrderId());
			intent.putExtra("AttachmentList",
					(Serializable) baseInputEntity.getResult()
							.getAttachmentList());
			intent.setClass(this, RepairMediaViewActivity.class);
			// With SINGLE_TOP plus CLEAR_TOP, an existing media viewer in the task is brought back
			// with the screens above it cleared, instead of a second instance being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		case R.id.vehicleConfig_layout: {// 整机配置清单
			Intent intent = new Intent();
			intent.putExtra("VehicleCode", vechileNum.getText().toString());
			// ShowType "2" is the only thing that differs from the component-info case, which
			// sends no ShowType.
			intent.putExtra("ShowType", "2");
			intent.setClass(this, VehicleDetailsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.componentInfo_layout: {// 部件信息
			Intent intent = new Intent();
			intent.putExtra("VehicleCode", vechileNum.getText().toString());
			intent.setClass(this, VehicleDetailsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rdi_taskinfo_ll: {
			Intent intent = new Intent();
			// This is still null if the row is tapped before initData has stored a result.
			intent.putExtra("RepairTaskId", repairTaskId);
			intent.setClass(this, TaskDetailActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

}
