/*
 * Shows a dispatched repair task that has already been confirmed, read-only, with no accept or
 * reject actions. onCreate reads the task ID, builds the views and two fragments, then starts one
 * background lookup while the wait layer is shown. MyAsyncTask.onPostExecute runs the result into
 * the customer fields, map, planned date, attachment flag and both fragments, then locks the
 * failure fragment to display-only. Tapping the attachment widget opens a media viewer with the
 * task ID and the shared attachment list. The static faileInfoList is shared by every instance of
 * this activity.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.AddFailureFragment;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [Description] 待办任务详情  已确认的派工任务
 * 
 */
public class LeadTaskAlreadyItemDetailActivity extends BaseActivityEx implements View.OnClickListener {

	/**
	 * Key for the lookup and the "fkId" extra sent to the media viewer.
	 */
	private String repairTaskID="";
	
	private EditText add_newtask_khmc; // 客户名称
	private EditText add_newtask_lxr; // 联系人
	private EditText add_newtask_lxdh; // 联系电话
	private MapWidget mapWidget; // 位置
	private TextView serviceDateTV; // 预计服务时间
	private FaultFlagWidget head_attachment; // 附件
	
	private VehicleInfoDisplayFragment vehicleInfodisplayFragment; // 维修信息
	private AddFailureFragment addFailureFragment; // 故障处理
	
	private RepairCommonService repairCommonService;
	private RepairWorkerService repairWorkerService; // 工单服务类
	/**
	 * Static, so all instances share one list; it is replaced with a new empty list in initGui and
	 * again after each successful lookup.
	 */
	private static List<Attachment> faileInfoList;

	public static final int ASKFORTASKSAVE = 0;
	public static final int ASKFORTASK = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置子类布局
		this.setTitleContentView(R.layout.activity_lead_task_already_item_detail);
		this.setTitleText(R.string.lead_task_info);
		this.hideRightButton();
		
		//取到任务单详情中传过来的任务任务ID
		Intent intent = this.getIntent();
		// The launching intent must carry extras with an "ID" string, because getExtras() returns
		// null when no extras are attached and this call would then throw.
		this.repairTaskID = intent.getExtras().getString("ID");
		
		// initGui must run before iniData, because the async callback writes into the views and
		// fragments that initGui creates.
		initGui();

		iniData();
	}

	protected void initGui() {
		add_newtask_khmc = (EditText) this.findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) this.findViewById(R.id.add_newtask_lxr);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		add_newtask_lxdh = (EditText) this.findViewById(R.id.add_newtask_lxdh);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		serviceDateTV = (TextView) findViewById(R.id.tv_serives_date);
		
		repairCommonService = new RepairCommonService(this);
		repairWorkerService = new RepairWorkerService(this);
		faileInfoList = new ArrayList<Attachment>();
		
		head_attachment.setOnClickListener(this);
		//2,添加客户车辆信息的fragment
		initVehicle();
		//3,添加故障处理信息的fragment
        initFailure();
        
	}
	//2,添加客户车辆信息的fragment
	private void initVehicle() {  
		vehicleInfodisplayFragment = new VehicleInfoDisplayFragment();
		// commit() schedules the transaction rather than running it at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfodisplayFragment).commit();
	}
	
	//3,添加故障处理信息的fragment
	private void initFailure() {  
		addFailureFragment = new AddFailureFragment(3);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_failure, addFailureFragment).commit();
	}
	
	private void iniData() {

		// The wait layer stays up until onPostExecute closes it, on both the success and the
		// failure path of the lookup.
		showWaitLayer();

		MyAsyncTask myAsyncTask = new MyAsyncTask(repairTaskID,ASKFORTASK ,null);
		myAsyncTask.executeTask();
	}
	//点击事件
	public void onClick(View view) {
		MaintainOutEntity maintainOutEntity = new MaintainOutEntity();
		maintainOutEntity.setId(repairTaskID);
		
		switch (view.getId()) {
		case R.id.widget_attachment:
			Intent intent = new Intent();
			intent.putExtra("fkId", repairTaskID);
			// The cast holds because faileInfoList is only ever assigned an ArrayList.
			intent.putExtra("AttachmentList", (Serializable)faileInfoList);
			intent.setClass(LeadTaskAlreadyItemDetailActivity.this, RepairMediaViewActivity.class);
			// This is a plain startActivity, so nothing the viewer does comes back to this screen.
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * type picks both the service call in doInBackground and the branch in onPostExecute, so the
	 * two switches must agree; the repairTaskID field shadows the activity's field of the same
	 * name.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {

		int type = 0;
		String repairTaskID="";
		CreateRepairTask createRepairTask;

		public MyAsyncTask(String repairTaskID,int type, CreateRepairTask createRepairTask) {
			this.repairTaskID = repairTaskID;
			this.type = type;
			this.createRepairTask = createRepairTask;
		}

		@Override
		protected Object doInBackground(Object... params) {

			Object result = null;
			switch (type) {
			case ASKFORTASK:
				result = repairCommonService.getDispatchRepairTaskById(repairTaskID);
				break;
			case 2:
				// Types 2 and 4 make the same call; they differ only in onPostExecute, where type
				// 4 also finishes the activity on success.
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case 3:
				result = repairWorkerService.getRepairManagerList();
				break;
			case 4:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			default:
				break;
			}
			// Unknown types return null, which onPostExecute treats the same as a failed call.
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result skips every branch; for the lookup it shows an error and closes the wait layer.
			if (result != null) {
				
				switch (type) {
				case ASKFORTASK:
					@SuppressWarnings("unchecked")
					BaseInputEntity<RepairTaskInfoById> list = ((BaseInputEntity<RepairTaskInfoById>) result);
					
					// A wrapper with a null result shows the error toast and closes the wait layer
					// instead of filling the form.
					if(list == null || list.equals("") || list.getResult() == null){
						Toast.makeText(LeadTaskAlreadyItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
						closeWaitLayer();
						break;
					}else{
	
					// getCustomer() is dereferenced without a check, so the server is expected to
					// always return a customer.
					add_newtask_khmc.setText(list.getResult().getCustomer().getCName());
					add_newtask_lxr.setText(list.getResult().getCustomer().getLinkMan());
					//设置地图
					mapWidget.initViewLocationView(list.getResult().getCustomer());
					add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());
					
					//预计服务时间、是否有附件
					serviceDateTV.setText(list.getResult().getPlanDate());
					// IsAttachment must be a decimal integer string. Null, empty or non-numeric
					// text leaves the flag unset.
					try {
						// For example "1" gives setFlagType(1); " 1" with a space throws and
						// leaves the flag unchanged.
						head_attachment.setFlagType(Integer.parseInt(list.getResult().getIsAttachment()));
					} catch (NumberFormatException e) {
						// flag left as it is
					}
					// The list is emptied after every load, so the viewer opens with no
					// attachments from this lookup.
					faileInfoList = new ArrayList<Attachment>();
					//维修信息
					vehicleInfodisplayFragment.initView(list.getResult().getRepairVehicle(),list.getResult().getTimeFee());
					//故障信息，维修项目信息，配件信息
					addFailureFragment.setData(list.getResult().getItemList());
					// Called after setData, so the items are loaded before the fragment is
					// switched to display-only.
					addFailureFragment.isOnlyDisplay();
					
					// The wait layer is closed here on success.
					closeWaitLayer();
					}
					
					break;
				case 2:
					@SuppressWarnings("unchecked")
					BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
					// Tag "1" and any other tag both toast the server's message.
					if (resultString.getTag().equals("1")) {
						Toast.makeText(LeadTaskAlreadyItemDetailActivity.this, resultString.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LeadTaskAlreadyItemDetailActivity.this, resultString.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;

				case 4:
					BaseInputEntity<String> resultStringC = (BaseInputEntity<String>) result;
					// Only tag "1" closes the screen; any other tag keeps it open after the
					// message.
					if (resultStringC.getTag().equals("1")) {
						Toast.makeText(LeadTaskAlreadyItemDetailActivity.this, resultStringC.getMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(LeadTaskAlreadyItemDetailActivity.this, resultStringC.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} else if (type == ASKFORTASK) {
				Toast.makeText(LeadTaskAlreadyItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
				closeWaitLayer();
			}
		}
	}

}
