/*
 * Shows a dispatched repair task that is still pending and lets the worker accept or reject it.
 * Loading works as in the confirmed-task screen: the task ID comes from the "ID" extra, and a
 * background lookup fills the form and both fragments. Agree sends state "1" with an empty reason
 * right away. Reject opens a dialog and, on confirm, sends state "2" with the typed reason. Both
 * go through MyAsyncTask type 5, whose callback toasts and finishes the activity. The attachment
 * widget opens an add-media screen for a result, and onActivityResult updates the shared
 * attachment list and the flag from what it returns.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.fragment.AddFailureFragment;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [Description] 待办任务详情  待确认的派工任务
 * 
 */
public class LeadTaskItemDetailActivity extends BaseActivityEx implements View.OnClickListener {

	/**
	 * Key for the lookup and the "fkId" extra sent to the add-media screen.
	 */
	private String repairTaskID="";
	
	private EditText add_newtask_khmc; // 客户名称
	private EditText add_newtask_lxr; // 联系人
	private EditText add_newtask_lxdh; // 联系电话
	private MapWidget mapWidget; // 位置
	private TextView serviceDateTV; // 预计服务时间
	private FaultFlagWidget head_attachment; // 附件
	
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment; // 维修信息
	private AddFailureFragment addFailureFragment; // 故障处理
	private Button rejectBtn;//拒绝任务按钮
	private Button agreeBtn;//接受任务按钮
	
	private RepairCommonService repairCommonService;
	private RepairWorkerService repairWorkerService; // 工单服务类
	/**
	 * Static, so all instances share one list; it is replaced by initGui, by each successful
	 * lookup and by the list returned from the add-media screen.
	 */
	private static List<Attachment> faileInfoList;

	/**
	 * Request code matched in onActivityResult; it is separate from MyAsyncTask's type numbers,
	 * even though task type 2 has the same value.
	 */
	public static final int SELECTCALLLOGS = 2;	//呼叫信息
	public static final int ASKFORTASK = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置子类布局
		this.setTitleContentView(R.layout.activity_lead_task_item_detail);
		this.setTitleText(R.string.lead_task_info);
		this.hideRightButton();
		
		//取到任务单详情中传过来的任务任务ID
		Intent intent = this.getIntent();
		// The launching intent must carry extras with an "ID" string, because getExtras() returns
		// null when no extras are attached.
		this.repairTaskID = intent.getExtras().getString("ID");
		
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
		rejectBtn = (Button) findViewById(R.id.btn_reject);
		agreeBtn = (Button) findViewById(R.id.btn_agree);
		
		repairCommonService = new RepairCommonService(this);
		repairWorkerService = new RepairWorkerService(this);
		faileInfoList = new ArrayList<Attachment>();
		
		head_attachment.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
		
		//2,添加客户车辆信息的fragment
		initVehicle();
		//3,添加故障处理信息的fragment
        initFailure();
        
	}
	//2,添加客户车辆信息的fragment
	private void initVehicle() {  
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
	}
	
	//3,添加故障处理信息的fragment
	private void initFailure() {  
		addFailureFragment = new AddFailureFragment(3);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_failure, addFailureFragment).commit();
	}
	
	private void iniData() {

		showWaitLayer();

		MyAsyncTask myAsyncTask = new MyAsyncTask(repairTaskID,ASKFORTASK ,null);
		myAsyncTask.executeTask();
	}
	//点击事件
	@Override
	public void onClick(View view) {
		// A new entity is built on each click and carries the task ID; the reject and agree
		// branches add the state and reason before sending it.
		MaintainOutEntity maintainOutEntity = new MaintainOutEntity();
		maintainOutEntity.setId(repairTaskID);
		
		switch (view.getId()) {
		case R.id.btn_reject://拒绝任务
			// The reason is added only when the dialog is confirmed; cancelling discards this
			// entity.
			maintainOutEntity.setState("2");
			showRejectReasonDialog(maintainOutEntity);
			
			break;
		case R.id.widget_attachment:
			Intent intent = new Intent();
			intent.putExtra("fkId", repairTaskID);
			intent.putExtra("AttachmentList", (Serializable)faileInfoList);
			intent.putExtra("type", 2);
			intent.setClass(LeadTaskItemDetailActivity.this, RepairMediaAddActivity.class);
			// Request code 100 is what onActivityResult checks to read the returned attachments.
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_agree://接受任务
			maintainOutEntity.setState("1");
			maintainOutEntity.setReason("");
			
			showWaitLayer();
			// The ID argument is empty because type 5 reads the entity from params[0], not from
			// the constructor.
			MyAsyncTask mAsyncTask = new MyAsyncTask("",5,null);
			mAsyncTask.executeTask(maintainOutEntity);
			break;
		default:
			break;
		}

	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and MaintainConfig.INTENT_RETURN must match. "IsAttachment"
		// defaults to 0 when the extra is absent.
		if(requestCode == 100 && resultCode == MaintainConfig.INTENT_RETURN){
			faileInfoList = (ArrayList<Attachment>)data.getSerializableExtra("FailureList");
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
		}else if(requestCode == SELECTCALLLOGS && resultCode == RESULT_OK){
			//拿到呼叫信息
			Customer cl = (Customer) data.getExtras().getSerializable("data");
			setCustomer(cl);
		}
		// The map widget receives every result, including ones already handled above.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 
	 * [Summary]
	 *       驳回原因对话框
	 * @param maintainOutEntity
	 */
	private void showRejectReasonDialog(final MaintainOutEntity maintainOutEntity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_detail_layout, null, false);
		final EditText reasonEt = (EditText) layout.findViewById(R.id.et_reason);
		
		 // The negative button has a null listener, so it only dismisses the dialog; the reason
		 // text is read when the positive button is pressed.
		 builder.setView(layout).setTitle(R.string.reject_reason)
			.setNegativeButton(R.string.cancel, null)
			.setPositiveButton(R.string.confrim, new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					maintainOutEntity.setReason(reasonEt.getText().toString());
					// Unlike the agree path, no wait layer is shown before this request;
					// onPostExecute still calls closeWaitLayer.
					MyAsyncTask mAsyncTask = new MyAsyncTask("",5,null);
					mAsyncTask.executeTask(maintainOutEntity);
				}
			});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {

		/**
		 * type picks both the service call and the onPostExecute branch, so the two switches must
		 * agree.
		 */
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
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case 3:
				result = repairWorkerService.getRepairManagerList();
				break;
			case 4:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case 5:
				// params[0] must be a MaintainOutEntity, which both the agree and reject paths
				// pass to executeTask.
				result = repairWorkerService.confirmRepairTask((MaintainOutEntity)params[0]);
				break;
			default:
				break;
			}
			return result;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				
				switch (type) {
				case ASKFORTASK:
					BaseInputEntity<RepairTaskInfoById> list = ((BaseInputEntity<RepairTaskInfoById>) result);
					
					// On failure this branch only toasts; the wait layer is closed by the
					// unconditional call after the switch.
					if(list == null || list.equals("") || list.getResult() == null){
						Toast.makeText(LeadTaskItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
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
					head_attachment.setFlagType(list.getResult().getIsAttachment());
					faileInfoList = new ArrayList<Attachment>();
					//维修信息
					vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(),list.getResult().getTimeFee());
					//故障信息，维修项目信息，配件信息
					addFailureFragment.setData(list.getResult().getItemList());
					addFailureFragment.isOnlyDisplay();
					
					closeWaitLayer();
					}
					
					break;
				case 2:
					BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
					if (resultString.getTag().equals("1")) {
						Toast.makeText(LeadTaskItemDetailActivity.this, resultString.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LeadTaskItemDetailActivity.this, resultString.getMessage(), Toast.LENGTH_SHORT).show();
					}
					Log.e("TAG", result.toString());
					break;

				case 4:
					BaseInputEntity<String> resultStringC = (BaseInputEntity<String>) result;
					if (resultStringC.getTag().equals("1")) {
						Toast.makeText(LeadTaskItemDetailActivity.this, resultStringC.getMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(LeadTaskItemDetailActivity.this, resultStringC.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 5:
					BaseInputEntity<String> btnResult = (BaseInputEntity<String>) result;
					
					// Success means the tag equals "1". Otherwise the server's message is shown if
					// present, and a null tag with a null message shows no toast.
					if(btnResult.getTag() != null && "1".equals(btnResult.getTag())){
						Toast.makeText(LeadTaskItemDetailActivity.this, R.string.successful_operation, Toast.LENGTH_SHORT).show();
					}else if(btnResult.getMessage() != null){
						Toast.makeText(LeadTaskItemDetailActivity.this, btnResult.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// The activity closes whatever the outcome, so after accepting or rejecting
					// the user always returns to the previous screen.
					finish();
					break;
				default:
					break;
				}
			}
			// The wait layer is closed for every result, including null.
			closeWaitLayer();
		}
	}
	/**
	 * 设置呼叫信息
	 * @param customer
	 */
	private void setCustomer(Customer customer){
		// Each field is overwritten only when its value is non-null and non-empty. For example, a
		// customer with name "" and a mobile number set changes only the phone field.
		if(customer.getCName() != null && !"".equals(customer.getCName())){
			add_newtask_khmc.setText(customer.getCName());
		}
		if(customer.getLinkMan() != null && !"".equals(customer.getLinkMan())){
			add_newtask_lxr.setText(customer.getLinkMan());
		}
		if(customer.getMobile() != null && !"".equals(customer.getMobile())){
			add_newtask_lxdh.setText(customer.getMobile());
		}		
	}
}
