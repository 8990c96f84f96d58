package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.List;

/**
 * 待转单的维修单详情: the order of the pending tab (extra "RepairOrder"), loaded as its twin
 * AlreadyTransferApprovalFragmentItemActivity does with state "0"; the manager approves (1) or
 * cancels (4) the transfer through HandleTransferRepairOrderById.
 */
public class WaitTransferApprovalFragmentItemActivity extends BaseActivityEx implements View.OnClickListener {

	/** The state of a pending transfer, and the handling codes sent. */
	private static final String PENDING = "0";
	private static final int APPROVE = 1;
	private static final int CANCEL = 4;

	private FaultFlagWidget head_attachment;
	private LinearLayout fm_taskinfo_ll, addll1, customerRateLL;

	private RepairOrder repairOrder;
	private BaseInputEntity<RepairOrderInfoById> detailResult;

	private RepairCommonService repairCommonService;
	private RepairManagerService repairManagerService;
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.wait_transfer_approval_fragment_item_activity);
		setTitleText(R.string.wait_transfer_approval_detail);
		hideRightButton();
		initGui();
		initData();
	}

	private void initData() {
		repairCommonService = new RepairCommonService(this);
		repairManagerService = new RepairManagerService(this);
		repairOrder = (RepairOrder) getIntent().getExtras().getSerializable("RepairOrder");
		new MyAsyncTask(1).executeTask(PENDING, repairOrder.getRepairOrderId());
	}

	protected void initGui() {
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		customerRateLL = (LinearLayout) findViewById(R.id.ll_customer_rate);
		customerRateLL.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		head_attachment.setOnClickListener(this);
		findViewById(R.id.btn_approve_transfer).setOnClickListener(this);
		findViewById(R.id.btn_cancel_transfer).setOnClickListener(this);
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment(true);
		getSupportFragmentManager().beginTransaction().add(R.id.container, vehicleInfoDisplayFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:
			Intent intent = new Intent();
			intent.putExtra("RepairTaskId", detailResult.getResult().getRepairTaskId());
			intent.setClass(this, TaskDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.widget_attachment:
			Intent intent1 = new Intent();
			intent1.putExtra("fkId", detailResult.getResult().getRepairOrderId());
			intent1.putExtra("AttachmentList", (Serializable) detailResult.getResult().getAttachmentList());
			intent1.setClass(this, RepairMediaViewActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_customer_rate:
			Intent intent2 = new Intent();
			intent2.setClass(this, CustomerRatingActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_approve_transfer:
			confirmHandle(R.string.whether_approve_transfer, APPROVE);
			break;
		case R.id.btn_cancel_transfer:
			confirmHandle(R.string.whether_cancel_transfer, CANCEL);
			break;
		default:
			break;
		}
	}

	/** Asks message; on confirm sends the order with the signed-in manager and state. */
	private void confirmHandle(int message, final int state) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(message)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String auditor = LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();
						new MyAsyncTask(2).executeTask(new HandleTransferRepairOrderByIdParams(
								repairOrder.getRepairOrderId(), auditor, state));
					}
				}).create().show();
	}

	/**
	 * 装载listItem里面的数据
	 */
	public void addView(final RepairOrderItem item) {
		View view = LayoutInflater.from(this).inflate(R.layout.mrequisitioninfo_addview, null);
		TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
		TextView textView2 = (TextView) view.findViewById(R.id.mc_textView);
		TextView textView4 = (TextView) view.findViewById(R.id.tjh_textView);
		TextView textView5 = (TextView) view.findViewById(R.id.sl_textView);
		TextView textView6 = (TextView) view.findViewById(R.id.lqsl_tv);
		FaultFlagWidget item_attachment = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
		final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		FailItem faileItem = repairCommonService.getFaultItemById(item.getFaultClass());
		if (faileItem == null) {
			faileItem = new FailItem();
		}
		textView1.setText(faileItem.getSText());
		textView2.setText(item.getMaterialName());
		textView4.setText(item.getMaterialNum());
		textView5.setText(item.getApplyAmount());
		textView6.setText(item.getOutStorageQuantity());
		item_attachment.setFlagType(item.getIsAttachment());

		item_attachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fkId", item.getRepairOrderItemId());
				intent.putExtra("AttachmentList", (Serializable) item.getAttachmentList());
				intent.setClass(WaitTransferApprovalFragmentItemActivity.this, RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ll2.getVisibility() == View.VISIBLE) {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
				} else {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
				}
			}
		});
		addll1.addView(view);
	}

	/**
	 * Flag 1 loads the order (state, id); flag 2 posts HandleTransferRepairOrderByIdParams.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {
		private int taskFlag;

		public MyAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			switch (taskFlag) {
			case 1:
				return repairCommonService.getTransferRepairOrderById((String) params[0], (String) params[1]);
			case 2:
				return repairManagerService.HandleTransferRepairOrderById((HandleTransferRepairOrderByIdParams) params[0]);
			default:
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object response) {
			super.onPostExecute(response);
			String hintMsg = "";
			if (response != null) {
				BaseInputEntity<Object> results = (BaseInputEntity<Object>) response;
				if ("1".equals(results.getTag())) {
					switch (taskFlag) {
					case 1:
						detailResult = (BaseInputEntity<RepairOrderInfoById>) response;
						if (detailResult.getResult() != null) {
							head_attachment.setFlagType(detailResult.getResult().getIsAttachment());
							vehicleInfoDisplayFragment.initView(detailResult.getResult().getRepairVehicle(), detailResult.getResult().getTimeFee());
							List<RepairOrderItem> itemList = detailResult.getResult().getItemList();
							for (int i = 0; i < itemList.size(); i++) {
								addView(itemList.get(i));
							}
						} else {
							hintMsg = getResources().getString(R.string.get_data_error_or_empty);
						}
						break;
					case 2:
						hintMsg = getResources().getString(R.string.successful_operation);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 500);
						break;
					}
				} else {
					hintMsg = results.getMessage();
				}
			} else {
				hintMsg = getResources().getString(R.string.get_data_error);
			}
			if (!"".equals(hintMsg)) {
				Toast.makeText(WaitTransferApprovalFragmentItemActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
