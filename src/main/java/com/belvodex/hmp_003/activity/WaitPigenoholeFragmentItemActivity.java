/*
 * Shows one repair order's details and lets the user archive it. initData takes a RepairOrder from
 * the launching intent and starts background task 1 (getArchiveRepairOrderById). When that
 * returns, the task fills the vehicle fields and inflates one row per order item into addll1. The
 * confirm button in the title bar asks for confirmation, then runs task 2
 * (handleArchiveRepairOrderById); on a success tag the screen closes after 500 ms. detailResult
 * stays null until task 1 succeeds, so the clicks that need server data check it first.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_003.vo.task.HandleArchiveRepairOrderByIdParams;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.List;

public class WaitPigenoholeFragmentItemActivity extends BaseActivityEx implements OnClickListener{
	private FaultFlagWidget head_attachment;
	private LinearLayout field_mxqzk,field_mxqzk_mx,ll_gjlbjh,ll_pzxx,customerRating,fm_taskinfo_ll,addll1;
	private RepairCommonService repairCommonService;
	private RepairOrder repairOrder;
	private RepairManagerService repairManagerService;
	/**
	 * Set only by a successful task 1, and stays null before that; the task-info and attachment
	 * click cases skip their action while it or its result is null.
	 */
	private BaseInputEntity<WareHouseRepairOrderById> detailResult;
	private TextView vehicleNumberTV,vehicleTypeTV,vehicleDescriptionTV,buyDateTV,usedHourTV;
	/**
	 * 0 means the detail panel field_mxqzk_mx is shown and 1 means it is hidden; onClick flips it
	 * together with the arrow drawable.
	 */
	private int detailCollapsed = 0;
	private ImageView field_mxqzk_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_wait_pigenohole_fragment_item);
		setTitleText(R.string.wait_pigeonhole_detail);
		hideRightButton(false);
		setRightImage(R.drawable.confirm_btn_icon);
		
		initGui();
		initData();
	}
	
	private void initData(){
		repairCommonService = new RepairCommonService(this);
		repairManagerService = new RepairManagerService(this);
		// getExtras() returns null when the intent carries no extras, so this screen must be
		// started with a serializable "RepairOrder" extra or it throws here.
		repairOrder = (RepairOrder) getIntent().getExtras().getSerializable("RepairOrder");
		// Both services must already exist at this point, because doInBackground calls
		// repairManagerService.
		new MyAsyncTask(1).executeTask(repairOrder.getRepairOrderId());
	}
	
	protected void initGui() {
		field_mxqzk=(LinearLayout)findViewById(R.id.field_mxqzk);
		field_mxqzk_mx=(LinearLayout)findViewById(R.id.field_mxqzk_mx);
		head_attachment=(FaultFlagWidget)findViewById(R.id.widget_attachment);
		field_mxqzk_img=(ImageView)findViewById(R.id.field_mxqzk_img);
		ll_pzxx =(LinearLayout)findViewById(R.id.ll_pzxx);
		ll_gjlbjh = (LinearLayout)findViewById(R.id.ll_gjlbjh);
		customerRating = (LinearLayout)findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout)findViewById(R.id.fm_taskinfo_ll);
		addll1 = (LinearLayout)findViewById(R.id.addll1);
		
		// Listeners are attached before any data has loaded, which is why the click cases that
		// read detailResult guard against null.
		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		head_attachment.setOnClickListener(this);
		ll_pzxx.setOnClickListener(this);
		ll_gjlbjh.setOnClickListener(this);
		customerRating.setOnClickListener(this);
		
		vehicleNumberTV=(TextView)findViewById(R.id.vehicleNumber);
		vehicleTypeTV=(TextView)findViewById(R.id.vehicleTypeTV);
		vehicleDescriptionTV=(TextView)findViewById(R.id.vehicleDescriptionTV);
		buyDateTV=(TextView)findViewById(R.id.buyDate);
		usedHourTV=(TextView)findViewById(R.id.usedHour);
		
		// Confirmation is required before archiving; Cancel passes a null listener, so it only
		// dismisses the dialog.
		this.setRightListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WaitPigenoholeFragmentItemActivity.this);
		        builder.setTitle(R.string.dialog_title)
		               .setMessage(R.string.whether_pigenohole)
		               .setNegativeButton(R.string.cancel, null)
		               .setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   HandleArchiveRepairOrderByIdParams params =new HandleArchiveRepairOrderByIdParams();
		                	   // repairOrder is assigned in initData, which runs right after
		                	   // initGui in onCreate, so it is set before the user can tap this
		                	   // button.
		                	   params.setRepairOrderId(repairOrder.getRepairOrderId());
		                	   new MyAsyncTask(2).executeTask(params);
		                   }
		               });
		        builder.create().show();  
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:
			if (detailResult == null || detailResult.getResult() == null) {
				break;
			}
			Intent intent = new Intent();
			// Only the task id from the loaded detail is passed on; TaskDetailActivity fetches the
			// rest itself.
			intent.putExtra("RepairTaskId", this.detailResult.getResult().getRepairTaskId());
			intent.setClass(WaitPigenoholeFragmentItemActivity.this,
					TaskDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.field_mxqzk:
			// Toggles the panel. Starting from 0, the first tap hides the panel and shows
			// sp_click2; a second tap shows it again with sp_click1.
			if (detailCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				detailCollapsed =0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				detailCollapsed =1;
			}
			break;
		case R.id.customerRating:
			intent = new Intent();
			intent.setClass(WaitPigenoholeFragmentItemActivity.this,
					CustomerRatingActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_pzxx:
			intent = new Intent();
			// The vehicle code is read back from the text view that setRepairVehicleInfo filled.
			// This case adds ShowType "2", while the ll_gjlbjh case opens the same activity
			// without a ShowType.
			intent.putExtra("VehicleCode", vehicleNumberTV.getText()
					.toString());
			intent.putExtra("ShowType", "2");
			intent.setClass(WaitPigenoholeFragmentItemActivity.this,
					VehicleDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_gjlbjh:
			intent = new Intent();
			intent.putExtra("VehicleCode", vehicleNumberTV.getText()
					.toString());
			intent.setClass(WaitPigenoholeFragmentItemActivity.this,
					VehicleDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.widget_attachment:
			if (detailResult == null || detailResult.getResult() == null) {
				break;
			}
			intent = new Intent();
			// The order-level attachments are keyed by the order id; each item row instead uses
			// its item id (see addView).
			intent.putExtra("fkId", detailResult.getResult().getRepairOrderId());
			intent.putExtra("AttachmentList",
					(Serializable) detailResult.getResult().getAttachmentList());
			intent.setClass(WaitPigenoholeFragmentItemActivity.this,
					RepairMediaViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}	
	
	private void setRepairVehicleInfo(RepairVehicle repairVehicle){
		// repairVehicle must be non-null, because each getter is called on it directly.
		vehicleNumberTV.setText(repairVehicle.getVehicleNum());
		vehicleTypeTV.setText(repairVehicle.getVehicleType());
		vehicleDescriptionTV.setText(repairVehicle.getVehcileDescription());
		buyDateTV.setText(repairVehicle.getBuyDate());
		usedHourTV.setText(repairVehicle.getUsedHour());
		
	}
	
	public void addView(final WareRepairOrderItem item) {
		// 第一步：获取LayoutInflater对象...
		View itemView;
		LayoutInflater inflater = LayoutInflater
				.from(WaitPigenoholeFragmentItemActivity.this);
		itemView = inflater.inflate(R.layout.mrequisitioninfo_addview, null);
		final TextView textView1 = (TextView) itemView
				.findViewById(R.id.gzfl_textView);
		final TextView textView2 = (TextView) itemView
				.findViewById(R.id.mc_textView);
		final TextView textView4 = (TextView) itemView
				.findViewById(R.id.tjh_textView);
		final TextView textView5 = (TextView) itemView
				.findViewById(R.id.sl_textView);
		final TextView textView6 = (TextView) itemView
				.findViewById(R.id.lqsl_tv);
		final TextView textView7 = (TextView) itemView
				.findViewById(R.id.wxlx_tv);
		// A switch on a String throws NullPointerException if the repair type is null. Any type
		// other than "1", "2" or "3" leaves the label as it was inflated.
		switch (item.getRepairType()) {
		case "1":
			textView7.setText("非三包");
			break;
		case "2":
			// For type "2", the settlement type picks the label: "1" gives the first label, "2"
			// the second, and anything else an empty string. A null settlement type would throw in
			// equals.
			textView7.setText(item.getSettlementType().equals("1")?"股份实物":
				item.getSettlementType().equals("2")?"股份货币":"");
			break;
		case "3":
			textView7.setText("网点三包");
			break;
		default:
			break;
		}
		
		final FaultFlagWidget item_attachment = (FaultFlagWidget)itemView.findViewById(R.id.widget_attachment);
		final ImageView sp_xq_imbtn = (ImageView)itemView.findViewById(R.id.sp_xq_imbtn);		
		final LinearLayout ll1 = (LinearLayout)itemView.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout)itemView.findViewById(R.id.ll2);
		
		// The fault class id is looked up locally. When the lookup finds nothing, an empty
		// FailItem stands in, so getSText can still be called and the fault label shows that
		// object's default text.
		FailItem faileItem = repairCommonService.getFaultItemById(item.getFaultClass());
		if(null==faileItem){
			faileItem = new FailItem();
		}
		textView2.setText(item.getMaterialName());		
		textView1.setText(faileItem.getSText());
		textView4.setText(item.getMaterialNum());
		textView5.setText(item.getApplyAmount());
		textView6.setText(item.getOutStorageQuantity());
		item_attachment.setFlagType(item.getIsAttachment());
		
		// The item is captured as final, so each row's listener opens the attachments of its own
		// item.
		item_attachment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fkId", item.getRepairOrderItemId());
				intent.putExtra("AttachmentList",
						(Serializable) item.getAttachmentList());
				intent.setClass(WaitPigenoholeFragmentItemActivity.this,
						RepairMediaViewActivity.class);
				startActivity(intent);			
			}
		});
		
		// Expanded state is read from ll2's current visibility rather than from a field, so every
		// row toggles on its own.
		ll1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll2.getVisibility()==View.VISIBLE){
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click2));
				}else{
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click1));
				}
			}
		});
		// Rows are only ever appended, never cleared; each call adds one more row below the
		// existing ones.
		addll1.addView(itemView);
	}
	
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {
		
		/**
		 * 1 loads the order detail; 2 submits the archive request. onPostExecute uses the same
		 * flag to decide how to handle the response.
		 */
		private int taskFlag;
		
		public MyAsyncTask(int taskFlag){
			this.taskFlag = taskFlag;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			switch (taskFlag) {
			case 1:
				// params[0] is the repair order id passed in initData.
				result = repairManagerService.getArchiveRepairOrderById((String)params[0]);
				break;
			case 2:
				// params[0] is the HandleArchiveRepairOrderByIdParams built in the confirm dialog.
				result = repairManagerService.handleArchiveRepairOrderById((HandleArchiveRepairOrderByIdParams)params[0]);
			default:
				break;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Object response) {
			super.onPostExecute(response);
			String hintMsg = "";
			if (null != response) {
				// Because of type erasure, this unchecked cast succeeds whatever the real type
				// argument is; it is only used to read the tag and message, which both tasks
				// share.
				BaseInputEntity<String> results = (BaseInputEntity<String>) response;
				// A tag of "1" counts as success; any other tag shows the server's message
				// instead.
				if ("1".equals(results.getTag())) {
					switch (taskFlag) {
					case 1:
						// The same response object is cast again to its detail type and kept,
						// which unlocks the task-info and attachment clicks.
						detailResult = (BaseInputEntity<WareHouseRepairOrderById>) response;
						if(null!=detailResult.getResult()){
							head_attachment.setFlagType(detailResult.getResult().getIsAttachment());
							setRepairVehicleInfo(detailResult.getResult().getRepairVehicle());
							List<WareRepairOrderItem> itemList =detailResult.getResult().getItemList();
							for(int i=0;i<itemList.size();i++){
								addView(itemList.get(i));
							}
						}else{
							hintMsg = getResources().getString(R.string.get_data_error_or_empty);
						}
						break;
					case 2:
						// The server's message is shown as a toast. The activity finishes 500 ms
						// later on the main thread, through a Handler created here in the UI
						// callback.
						hintMsg = results.getMessage();
						
						//第一个参数是Handler消息队列当中的一个Runnable对象 
		                new Handler().postDelayed(new Runnable() {
		                    @Override
		                    public void run() {
		                    	WaitPigenoholeFragmentItemActivity.this.finish();
		                    }
		                }, 500);
		                break;
					default:
						break;
					}

				} else {
					hintMsg = results.getMessage();
				}
			} else {
				// A null response means doInBackground produced nothing, for example because the
				// flag matched no case or the service returned null, so a generic error is shown.
				hintMsg = getResources().getString(R.string.get_data_error);
			}
			// hintMsg stays empty only when task 1 succeeds with data, so that case shows no
			// toast.
			if (!"".equals(hintMsg)) {
				Toast.makeText(WaitPigenoholeFragmentItemActivity.this, hintMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
