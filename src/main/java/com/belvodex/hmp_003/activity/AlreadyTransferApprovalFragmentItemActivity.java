/*
 * Shows the detail of a repair order that has already been transferred for approval. onCreate sets
 * the title and builds the views, then initData reads the "state" and "RepairOrder" extras and
 * starts a background load. When the load returns tag "1", onPostExecute stores it in
 * detailResult, sets the header attachment flag, fills the vehicle fragment and inflates one row
 * per order item into addll1. The task-info and attachment click handlers read detailResult and do
 * nothing until it is set. The task class has a second mode that confirms a material order and
 * then closes the screen.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.List;

/**
 * 已转批的申请单详情
 */
public class AlreadyTransferApprovalFragmentItemActivity extends BaseActivityEx implements View.OnClickListener{

	private FaultFlagWidget head_attachment;
	private LinearLayout fm_taskinfo_ll, addll1,customerRateLL;
	private int counter = 0;
	
	private RepairOrder repairOrder;
	/**
	 * Set only in onPostExecute for flag 1 with tag "1"; it stays null before the load finishes or
	 * after a failed load, so readers must check it.
	 */
	private BaseInputEntity<RepairOrderInfoById> detailResult;
	
	private WarehouseManagerService whManager;
	private RepairWorkerService repairWorkerService;
	private RepairCommonService repairCommonService;
	private String state;
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.already_tranfer_approval_fragment_item_activity);
		// 指定标题
		String taskTitle = getIntent().getStringExtra("taskTitle");
		// Falls back to the detail string resource when the launching intent carries no taskTitle
		// extra.
		if (taskTitle == null) {// 默认值
			taskTitle = getResources().getString(R.string.detail);
		}
		setTitleText(taskTitle);
		hideRightButton();

		// initGui runs before initData, so the views and the vehicle fragment exist by the time
		// the async result arrives and writes to them.
		initGui();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		state = getIntent().getStringExtra("state");
		whManager = new WarehouseManagerService(this);
		repairWorkerService = new RepairWorkerService(this);
		repairCommonService=new RepairCommonService(this);
		// Expects the intent extras to hold a Serializable RepairOrder; its id is sent together
		// with state as the two query parameters.
		repairOrder = (RepairOrder) getIntent().getExtras().getSerializable("RepairOrder");
		
		// Flag 1 selects the load branch, where params[0] is the state and params[1] the order id,
		// both cast to String.
		new MyAsyncTask(1).executeTask(state, repairOrder.getRepairOrderId());
	}

	protected void initGui() {
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		customerRateLL=(LinearLayout) findViewById(R.id.ll_customer_rate);
		customerRateLL.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		head_attachment.setOnClickListener(this);
		initVehicle();
	}

	private void initVehicle() {
		// Kept in a field so that onPostExecute can later call initView on it with the loaded
		// vehicle and time fee.
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment)
				.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:
			// Ignores the tap until a load has produced a non-null result.
			if (detailResult == null || detailResult.getResult() == null) {
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("RepairTaskId", detailResult.getResult().getRepairTaskId());
			intent.setClass(this, TaskDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.widget_attachment:
			if (detailResult == null || detailResult.getResult() == null) {
				break;
			}
			Intent intent1 = new Intent();
			intent1.putExtra("fkId", detailResult.getResult().getRepairOrderId());
			// The header widget keys the media viewer by the order id; item rows use their own
			// item id instead.
			intent1.putExtra("AttachmentList", (Serializable) detailResult.getResult().getAttachmentList());
			intent1.setClass(this, RepairMediaViewActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_customer_rate:
			// Unlike the other cases, this opens the rating screen without a guard and without
			// extras.
			Intent intent2=new Intent();
			intent2.setClass(this, CustomerRatingActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 装载listItem里面的数据
	 */
	public void addView(final RepairOrderItem item) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent; the view is attached to addll1 only at the end of this
		// method.
		View view = inflater.inflate(R.layout.mrequisitioninfo_addview, null);  //加载Item布局
		
		TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
		TextView textView2 = (TextView) view.findViewById(R.id.mc_textView);
		TextView textView3 = (TextView) view.findViewById(R.id.tp_textView);
		TextView textView4 = (TextView) view.findViewById(R.id.tjh_textView);
		TextView textView5 = (TextView) view.findViewById(R.id.sl_textView);
		TextView textView6 = (TextView) view.findViewById(R.id.lqsl_tv);
		final FaultFlagWidget item_attachment = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
		final ImageView file_status = (ImageView) view.findViewById(R.id.file_status);
		// The status icon is made visible only when the item's isAttachment flag is exactly "1";
		// otherwise it keeps its layout visibility.
		if("1".equals(item.getIsAttachment())){
			file_status.setVisibility(View.VISIBLE);
		}
		final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		// When no fault item matches the fault class, an empty FailItem is used so the text lookup
		// below does not dereference null.
		FailItem faileItem=repairCommonService.getFaultItemById(item.getFaultClass());
		if(faileItem==null){
			faileItem=new FailItem();
		}
		
		textView2.setText(item.getMaterialName());	
		textView1.setText(faileItem.getSText());
		textView4.setText(item.getMaterialNum());
		textView5.setText(item.getApplyAmount());
		textView6.setText(item.getOutStorageQuantity());
		item_attachment.setFlagType(item.getIsAttachment());
		
		//查看附件
		item_attachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fkId", item.getRepairOrderItemId());
				intent.putExtra("AttachmentList", (Serializable) item.getAttachmentList());
				intent.setClass(AlreadyTransferApprovalFragmentItemActivity.this, RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});
		
		// Tapping the row header toggles ll2 between VISIBLE and GONE and swaps the arrow:
		// sp_click1 when expanded, sp_click2 when collapsed.
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll2.getVisibility()==View.VISIBLE)
				{
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
				}else{
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
				}
			}
		});
		// Rows are appended in call order, so they follow the order of itemList.
		addll1.addView(view);
	}
	
	/**
	 * 异步任务
	 * 
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {
		/**
		 * Chooses both the background call and the post-handling: 1 loads the order detail, 2
		 * confirms a material order.
		 */
		private int taskFlag;

		public MyAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// A flag that matches no case leaves result null, which onPostExecute reports with the
			// get_data_error message.
			Object result = null;
			switch (taskFlag) {
			case 1:
				result = repairCommonService.getTransferRepairOrderById((String)params[0],(String)params[1]);
				break;
			case 2:
				result = repairWorkerService.confirmMaterialOrder((BaseOutEntity) params[0]);
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object response) {
			super.onPostExecute(response);
			String hintMsg = "";
			if (response != null) {
				// Both response kinds are read through BaseInputEntity; tag "1" means success, and
				// any other tag shows the server message.
				BaseInputEntity<Object> results = ((BaseInputEntity<Object>) response);
				if ("1".equals(results.getTag())) {
					switch (taskFlag) {
					case 1:
						detailResult = (BaseInputEntity<RepairOrderInfoById>) response;
						if (detailResult.getResult() != null) {
							head_attachment.setFlagType(detailResult.getResult().getIsAttachment());
							vehicleInfoDisplayFragment.initView(detailResult.getResult().getRepairVehicle(), detailResult.getResult().getTimeFee());
							List<RepairOrderItem> itemList = detailResult.getResult().getItemList();
							// Each item goes through addView in turn and is added after any rows
							// already in addll1.
							for (int i = 0; i < itemList.size(); i++) { // ListItem
								addView(itemList.get(i));
							}
						} else {
							hintMsg = getResources().getString(R.string.get_data_error_or_empty);
						}
						break;
					case 2:
						hintMsg = results.getMessage();
						// The confirm message is still toasted below after finish, because the
						// toast takes the activity as its context.
						finish();
						break;
					}
				} else {
					hintMsg = results.getMessage();
				}
			} else {
				hintMsg = getResources().getString(R.string.get_data_error);
			}
			// Only a successful detail load leaves hintMsg empty, so it is the one path that shows
			// no toast.
			if (!"".equals(hintMsg)) {
				Toast.makeText(AlreadyTransferApprovalFragmentItemActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
