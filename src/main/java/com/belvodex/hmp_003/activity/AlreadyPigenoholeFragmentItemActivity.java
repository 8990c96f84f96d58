/*
 * Shows the detail of an archived repair order passed in the RepairOrder extra: vehicle data, one
 * row per material item, and links to related screens. onCreate binds the views in initGui first.
 * initData then creates the services and starts MyAsyncTask, which fetches the order by id off the
 * main thread. onPostExecute stores the response in detailResult, fills the vehicle text views and
 * appends one row per item through addView, or shows a toast when the fetch fails. The click
 * handler reads both detailResult and the vehicle number view, so the screen depends on that fetch
 * having finished.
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
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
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

public class AlreadyPigenoholeFragmentItemActivity extends BaseActivityEx implements View.OnClickListener {

	private LinearLayout  field_mxqzk;
	private LinearLayout  field_mxqzk_mx;
	private LinearLayout  fm_taskinfo_ll;
	private LinearLayout addll1;
	private LinearLayout ll_pzxx;
	private LinearLayout ll_gjlbjh;
	private LinearLayout customerRating;
	private FaultFlagWidget head_attachment;
	private ImageView field_mxqzk_img;
	
	private RepairManagerService  repairManagerService;
	
	/**
	 * Holds the fetched order response and stays null until onPostExecute receives a successful
	 * result. The click cases that read it check for null first, so before loading those links do
	 * nothing.
	 */
	private BaseInputEntity<WareHouseRepairOrderById>  detailResult;
	
	private RepairCommonService repairCommonService;
	
	private RepairOrder repairOrder;
	
	
	private TextView vehicleNumberTV;
	private TextView vehicleTypeTV;
	private TextView vehicleDescriptionTV;
	private TextView buyDateTV;
	private TextView usedHourTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.already_pigenohole_fragment_item_activity);
		setTitleText(R.string.already_pigenohole_detail);
		hideRightButton(true);
		initGui();
		initData();
	}
	
	private void initData(){
		repairManagerService = new RepairManagerService(this);
		repairCommonService = new RepairCommonService(this);
		// The launching intent must carry a serializable RepairOrder extra; without extras
		// getExtras returns null and this line throws.
		repairOrder = (RepairOrder) getIntent().getExtras().getSerializable("RepairOrder");
		// Task flag 1 makes doInBackground call getArchiveRepairOrderById, and the order id
		// arrives there as params[0].
		new MyAsyncTask(1).executeTask(repairOrder.getRepairOrderId());
	}

	protected void initGui() {
		field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
		ll_pzxx = (LinearLayout) findViewById(R.id.ll_pzxx);
		ll_gjlbjh = (LinearLayout) findViewById(R.id.ll_gjlbjh);
		customerRating = (LinearLayout) findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		
		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		head_attachment.setOnClickListener(this);
		ll_pzxx.setOnClickListener(this);
		ll_gjlbjh.setOnClickListener(this);
		customerRating.setOnClickListener(this);
		vehicleNumberTV = (TextView) findViewById(R.id.vehicleNumber);
		vehicleTypeTV = (TextView) findViewById(R.id.vehicleTypeTV);
		vehicleDescriptionTV = (TextView) findViewById(R.id.vehicleDescriptionTV);
		buyDateTV = (TextView) findViewById(R.id.buyDate);
		usedHourTV = (TextView) findViewById(R.id.usedHour);
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.fm_taskinfo_ll:
				if (detailResult == null || detailResult.getResult() == null) {
					break;
				}
				Intent intent = new Intent();
				// The task id comes from the loaded order detail, not from the RepairOrder extra.
				intent.putExtra("RepairTaskId",detailResult.getResult().getRepairTaskId());
				intent.setClass(this, TaskDetailActivity.class);
				startActivity(intent);
				break;
			
			case R.id.field_mxqzk:
				// 切换明细区的显示与隐藏
				if(mxqzkCollapsed == 1){
					field_mxqzk_mx.setVisibility(View.VISIBLE);
					field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
					mxqzkCollapsed = 0;
				} else {
					field_mxqzk_mx.setVisibility(View.GONE);
					field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
					mxqzkCollapsed = 1;
				}
				break;
				
			case R.id.customerRating:
				 Intent crintent = new Intent();
				 crintent.setClass(this, CustomerRatingActivity.class);
				 startActivity(crintent);
				 break;
	
			case R.id.ll_pzxx: 
				Intent intent2 = new Intent();	
				// Both vehicle links read the vehicle number from the text view, which holds only
				// what the layout gives it until setRepairVehicleInfo runs. This link also passes
				// ShowType 2, while the key-part link passes no ShowType.
				intent2.putExtra("VehicleCode", vehicleNumberTV.getText().toString());
				intent2.putExtra("ShowType", "2");
				intent2.setClass(this,
						VehicleDetailsActivity.class);
				startActivity(intent2);
				
				break;
				
		   case R.id.ll_gjlbjh:// 关键零部件寿命
				Intent intent3 = new Intent();
				intent3.putExtra("VehicleCode", vehicleNumberTV.getText().toString());
				intent3.setClass(this, VehicleDetailsActivity.class);
				startActivity(intent3);
				break;
	
			case R.id.widget_attachment:
				if (detailResult == null || detailResult.getResult() == null) {
					break;
				}
				Intent intent4 = new Intent();
				// Opens the whole order's attachments with the order id as fkId; each material row
				// does the same with its own item id and list.
				intent4.putExtra("fkId", detailResult.getResult().getRepairOrderId());        
				intent4.putExtra("AttachmentList",  (Serializable) detailResult.getResult().getAttachmentList());     
				intent4.setClass(this, RepairMediaViewActivity.class);
				AlreadyPigenoholeFragmentItemActivity.this.startActivity(intent4);
				break;
	
			default:
				break;
			}
	}
	
	/**
	 * State of the detail toggle in onClick: 0 means the next click hides the detail area, and 1
	 * means it shows it.
	 */
	private int mxqzkCollapsed = 0;
	/**
	 * Runs the request chosen by taskFlag in the background and reports the outcome on the main
	 * thread. Only flag 1 is handled; any other flag returns null, which onPostExecute shows as a
	 * load error.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object>{
			
		private int taskFlag;
		public MyAsyncTask (int taskFlag){
			this.taskFlag = taskFlag;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			Object results = null;
			switch (taskFlag) {
			case 1:
				results =  repairManagerService .getArchiveRepairOrderById((String)params[0]);
				break;
			default:
				break;
			}
			return results;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String hintMsg = "";
			if (result != null) {
				@SuppressWarnings("unchecked")
				BaseInputEntity<Object> results = (BaseInputEntity<Object>) result;
				// A tag of "1" marks success; any other tag makes the toast show the response's
				// own message and leaves the views untouched.
				if("1".equals(results.getTag())){
					switch (taskFlag) {
					case 1:
						// Keeps the typed response so the click handlers can read the repair task
						// id, order id and attachment list.
						detailResult = (BaseInputEntity<WareHouseRepairOrderById>) result;
						if (detailResult.getResult() != null) {
							head_attachment.setFlagType(detailResult.getResult().getIsAttachment());
							setRepairVehicleInfo(detailResult.getResult().getRepairVehicle());
							
							//装配订货单物料
							List<WareRepairOrderItem>  itemList = detailResult.getResult().getItemList();
							// Appends one row per item and never clears earlier rows; getItemList
							// must not return null when the result is present.
							for(int i=0;i<itemList.size();i++){
								addView(itemList.get(i));
							}
						} else {
							hintMsg = getResources().getString(R.string.get_data_error_or_empty);
						}
						break;
					default:
						break;
				
					}
				}else{
					hintMsg =  results.getMessage();
				}
			} else {
				hintMsg = getResources().getString(R.string.get_data_error);
			}
			// An empty hint means the data was shown, so no toast appears.
			if(!"".equals(hintMsg)){
				Toast.makeText(AlreadyPigenoholeFragmentItemActivity.this, hintMsg , Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 设置车辆信息
	 * @param repairVehicle
	 */
	private void setRepairVehicleInfo(RepairVehicle repairVehicle) {
		//车辆
		vehicleNumberTV.setText(repairVehicle.getVehicleNum());
		// Called only from onPostExecute with the loaded order's vehicle, whose getter values go
		// straight into the text views.
		vehicleTypeTV.setText(repairVehicle.getVehicleType());
		vehicleDescriptionTV.setText(repairVehicle.getVehcileDescription());
		buyDateTV.setText(repairVehicle.getBuyDate());
		usedHourTV.setText(repairVehicle.getUsedHour());
		
	}
	/**
	 * 物料信息
	 */
	
	public void addView(final WareRepairOrderItem item) {
		
		// Inflated without a parent and attached to addll1 at the end, so each call builds one row
		// that is independent of the others.
		View v = LayoutInflater.from(this).inflate(R.layout.mrequisitioninfo_addview, null);
		TextView gzfl_textView = (TextView) v.findViewById(R.id.gzfl_textView);
		TextView  mc_textView = (TextView) v.findViewById(R.id.mc_textView);
		TextView tjh_textView = (TextView) v.findViewById(R.id.tjh_textView);
		TextView sl_textView = (TextView) v.findViewById(R.id.sl_textView);
		
		TextView lqsl_tv = (TextView) v.findViewById(R.id.lqsl_tv);
		TextView wxlx_tv = (TextView) v.findViewById(R.id.wxlx_tv);
		
		// 增加附件标志位
		final FaultFlagWidget item_attachment =  (FaultFlagWidget) v.findViewById(R.id.widget_attachment);
		final ImageView sp_xq_imbtn = (ImageView) v.findViewById(R.id.sp_xq_imbtn);
		final LinearLayout ll1 = (LinearLayout) v.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) v.findViewById(R.id.ll2);
		// Looks up the fault item for the row's fault class. When none is found, an empty FailItem
		// is used, so the fault text view is still set.
		FailItem faileItem = repairCommonService.getFaultItemById(item.getFaultClass());
		if (faileItem == null ){ 
			faileItem = new FailItem(); 
		}

		
		
		mc_textView.setText(item.getMaterialName());

		
		gzfl_textView.setText(faileItem.getSText());
		
		tjh_textView.setText(item.getMaterialNum());
		
		sl_textView.setText(item.getApplyAmount());
		
		lqsl_tv.setText(item.getOutStorageQuantity());
		
		item_attachment.setFlagType(item.getIsAttachment());

		
		
		// Maps the repair type to a label. "1" and "3" set fixed labels, and "2" picks one by
		// settlement type ("1", "2", otherwise blank); any other type leaves the view as inflated.
		// equals is called on these values, so the repair type must not be null, nor the
		// settlement type when the type is "2".
		if(item.getRepairType().equals("1")){
			wxlx_tv.setText("非三包");
		}else if(item.getRepairType().equals("2")){
			if(item.getSettlementType().equals("1")){
				wxlx_tv.setText("股份实物");
			}else if(item.getSettlementType().equals("2")){
				wxlx_tv.setText("股份货币");
			}else{
				wxlx_tv.setText("");
			}
		}else if(item.getRepairType().equals("3")){
			wxlx_tv.setText("网点三包");
		}
		
		// Opens this row's own attachments, keyed by the item id as fkId.
		item_attachment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.putExtra("fkId",item.getRepairOrderItemId());        
				intent2.putExtra("AttachmentList",  (Serializable) item.getAttachmentList());     
				intent2.setClass(AlreadyPigenoholeFragmentItemActivity.this, RepairMediaViewActivity.class);
				startActivity(intent2);
			}
		});

	
		
		// Toggles from the detail area's current visibility rather than a stored flag, so each row
		// folds on its own, with the arrow image following the same two drawables as the header
		// toggle.
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll2.getVisibility() == View.VISIBLE){
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
				}else{
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
				}
			}
		});
		addll1.addView(v);
	}
		
}
