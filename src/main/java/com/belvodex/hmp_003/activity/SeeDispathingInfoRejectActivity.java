/*
 * Shows a dispatched repair task that was rejected, lets the supervisor edit it and save or
 * resubmit it. onCreate builds the views, the vehicle and failure-item fragments and two services,
 * then starts two MyAsyncTask requests: one loads the worker list into the worker picker, the
 * other loads the task detail into the form. Save and Submit both go through saveOrSubmit, which
 * fills one shared CreateRepairTask and sends it with task tag 2; on success the screen closes.
 * Results from the attachment screen replace faileInfoList, which is sent with the task.
 */
package com.belvodex.hmp_003.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.fragment.AddFailureFragment;
import com.belvodex.hmp_003.fragment.VehicleInfoEditFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.util.selectuser.MulitFlowViewGroup;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看派工信息被驳回之后的详情页。
 *
 */
public class SeeDispathingInfoRejectActivity extends BaseActivityEx implements View.OnClickListener, View.OnTouchListener, VehicleInfoEditFragment.ICallBack{
	/**
	 * Set in initGui and used as the toast context in MyAsyncTask callbacks.
	 */
	private Context context;
	/**
	 * One request object reused for every save or submit; saveOrSubmit overwrites its fields each
	 * time before handing it to MyAsyncTask.
	 */
	private   CreateRepairTask createRepairTask ;
	private   RepairManagerService  repairManagerService;
	private   RepairCommonService repairCommonService;
	private EditText add_newtask_khmc; //客户名称        
	private EditText add_newtask_lxr;//联系人
	private EditText serviceDateET;//服务日期
	private MapWidget mapWidget;
	private EditText add_newtask_lxdh;//联系电话       
	private TextView detail_type_textView;//审核人员
	private MulitFlowViewGroup chooseWorker;//工作人员   
	private FaultFlagWidget head_attachment;//附件       
	private Button add_newtask_qx;
	private Button add_newtask_bc;//保存
	private Button add_newtask_tj;//提交	
	/**
	 * Null until the task detail loads, then an empty list, then whatever list the attachment
	 * screen returns; it is both passed to that screen and sent with the task.
	 */
	private List<Attachment> faileInfoList;//附件数据
	/**
	 * Filled by the task-detail request; saveOrSubmit reads the maintain-remind id from it only
	 * once it has loaded.
	 */
	private BaseInputEntity<RepairTaskInfoById> repairTaskInfoById;//派工详情
	private TextView reject_reason_textView;//驳回原因
	private VehicleInfoEditFragment vehicleInfoEditFragment;//添加车辆信息
	private AddFailureFragment addFailureFragment;//维修项目信息
	/**
	 * Task tags for MyAsyncTask: this one loads the worker list, ASKFORTASK loads the task detail,
	 * and the literal tags 2 and 3 send createRepairTask.
	 */
	public static final int ASKFORTASKSAVE    =0;
	public static final int ASKFORTASK    =1;
	private String repairTaskID = "";
	private String Auditor = "";//审核人员
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleContentView(R.layout.seedispathinginforeject_activity);
		this.setTitleText(R.string.dispath_task_info);
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry the "repairTaskID" string; the id is used for loading, submitting and attachments.
		repairTaskID =  getIntent().getExtras().getString("repairTaskID");
		hideRightButton(); // 右侧按钮不显示
		// Views, services and fragments must exist before initData, because the request callbacks
		// write into them.
		initGui(); //加载控件
		initData();
	}

	/**
	 * 加载控件
	 */
	protected void initGui() {
		context  = this;
		add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		serviceDateET = (EditText) findViewById(R.id.et_serives_date);     //服务日期
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		mapWidget.initFindLocationView();
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		detail_type_textView= (TextView) findViewById(R.id.detail_type_textView);     //审核人员
		head_attachment =(FaultFlagWidget)findViewById(R.id.widget_attachment);
		reject_reason_textView =(TextView)findViewById(R.id.reject_reason_textView);     //驳回原因
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		add_newtask_bc = (Button) findViewById(R.id.add_newtask_bc);
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		chooseWorker = (MulitFlowViewGroup) findViewById(R.id.choose_workers);

		head_attachment.setOnClickListener(this);//附件
		add_newtask_qx.setOnClickListener(this);//取消
		serviceDateET.setOnTouchListener(this);// 开启时间选择器	
		add_newtask_bc.setOnClickListener(this);//保存
		add_newtask_tj.setOnClickListener(this);//提交
		repairManagerService = new RepairManagerService(this);// 维修主管服务
		repairCommonService = new RepairCommonService(this);
		createRepairTask = new  CreateRepairTask();
		initVehicle();//添加车辆信息
		initFailure();//添加项目信息。

	}
	/**
	 * 添加车辆信息
	 */

	private void initVehicle(){
		vehicleInfoEditFragment= new VehicleInfoEditFragment();
		// The vehicle fragment is later filled by initView from the task detail and read back
		// through getRepairVehicle and getTimeFee on save.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoEditFragment).commit();

	}

	/**
	 * 添加 项目信息
	 */
	private void initFailure(){
		// This fragment's item list is filled by setData from the task detail, checked for repair
		// type on submit and sent as the item list.
		this.addFailureFragment=new AddFailureFragment(2);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_failure, this.addFailureFragment).commit();	
	}
	/**
	 * 加载数据
	 	*/
	private void initData() {
		// The two requests are independent; each one's onPostExecute also calls closeWaitLayer.
		new MyAsyncTask(ASKFORTASKSAVE,null).executeTask();//获取维修工人信息
		new MyAsyncTask(ASKFORTASK,null).executeTask();//获取派工任务详情
	}

	/**
	 * 实现View.OnClickListener接口的方法
	 	*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_newtask_qx://取消按钮
			finish();
			break;
		case R.id.add_newtask_bc://保存
			// Save sends state 0 with no checks; Submit sends state 1 only after the checks in
			// saveOrSubmit pass.
			saveOrSubmit(0,false);
			break;
		case R.id.add_newtask_tj://提交
			saveOrSubmit(1,true);
			break;
		case R.id.widget_attachment:
			Intent taskIn = new Intent();
			taskIn.putExtra("fkId", repairTaskID);
			taskIn.putExtra("type", 2);
			// The list may still be null here if the task detail has not loaded yet.
			taskIn.putExtra("AttachmentList",  (Serializable)faileInfoList );
			taskIn.setClass(SeeDispathingInfoRejectActivity.this, RepairMediaAddActivity.class);  // 进入到维修附件主页
			startActivityForResult(taskIn, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		default:
			break;
		}
	}

	//提交，保存
	private void saveOrSubmit(int state ,boolean check){
		// With check false no field is counted as blank, so a customer is always returned for a
		// plain save.
		Customer customer = getCustomerData(check);//获取客户信息
		// The selected worker is copied before validation, so a plain save also carries it.
		createRepairTask.setAuditor(chooseWorker.getIsSelect());
		if(check){
			if(BaseStringUtil.isEmpty(createRepairTask.getAuditor())){//验证维修工
				ToastHelper.showToast(this,"请选择维修工");
				return;
			}
			if(customer == null){
				ToastHelper.showToast(this,"客户信息不能为空");
				return;
			}
			List<RepairOrderItem> itemList = this.addFailureFragment.getData();
			// Every item must have a repair type other than null, "" or "0"; for example types "1"
			// and "0" stop at the second item with a toast and nothing is sent.
			for(RepairOrderItem item : itemList){
				//验证维修类型
				if(item.getRepairType() == null ||"".equals(item.getRepairType()) ||"0".equals(item.getRepairType())){
					ToastHelper.showToast(this,"请选择故障件的维修类型");
					return;
				}

			}
		}
		createRepairTask.setTaskType("1");
		createRepairTask.setRepairTaskId(repairTaskID);//维修任务Id
		createRepairTask.setCustomer(customer);//客户信息
		createRepairTask.setState(state);//维修主管状态
		createRepairTask.setAttachmentList(faileInfoList);//附件
		createRepairTask.setPlanDate(serviceDateET.getText().toString());//预约服务日期
		createRepairTask.setRepairVehicle(vehicleInfoEditFragment.getRepairVehicle());//车辆信息
		createRepairTask.setTimeFee(vehicleInfoEditFragment.getTimeFee());//工时费等信息
		createRepairTask.setItemList(addFailureFragment.getData());//故障件
		if(repairTaskInfoById!=null && repairTaskInfoById.getResult()!=null){
			createRepairTask.setMaintainRemindId(repairTaskInfoById.getResult().getMaintainRemindId());
		}
		// The wait layer shown here is closed in onPostExecute of the tag 2 task.
		showWaitLayer();
		new MyAsyncTask(2,createRepairTask).executeTask();//维修主管任务流转
	}

	/**
	 * 获取输入框中的客户信息
	 * @param checkstatus 保存不验证，提交验证
	 * @return
	 */
	private Customer getCustomerData(boolean  checkstatus ) {
		Customer customer = new Customer();
		// Counts blank fields only when checkstatus is true.
		int numstatus  =0;
		if("".equals(add_newtask_khmc.getText().toString().trim())&&checkstatus){	
			numstatus  ++;
		}
		if("".equals(add_newtask_lxr.getText().toString().trim())&&checkstatus){
			numstatus  ++;
		}
		if("".equals(mapWidget.getAddressText())&&checkstatus){
			numstatus  ++;
		}
		if("".equals(add_newtask_lxdh.getText().toString().trim())&&checkstatus){
			numstatus  ++;
		}
		// Null only when all four fields are blank; with just the name filled the count is 3 and a
		// customer with empty contact, address and phone is returned.
		if(numstatus == 4){
			customer =null;
		}else{
			customer.setCName(add_newtask_khmc.getText().toString().trim());//客户名称
			customer.setLinkMan(add_newtask_lxr.getText().toString().trim());//联系人
			customer.setMobile(add_newtask_lxdh.getText().toString().trim());//联系电话
			customer.setAddress(mapWidget.getAddressText());//地址
			customer.setLatitude(mapWidget.getLatitude());//地址
			customer.setLongitude(mapWidget.getLongitude());//地址
		}
		return customer;
	}

	/**
	 * 实现OnTouch接口的方法
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press opens the dialog; other touch actions fall through to false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.et_serives_date: // 服务日期
				DateSelectDialogUtil.showDateDialog(SeeDispathingInfoRejectActivity.this, serviceDateET);//选择表单时吸入日期
				// Returning true consumes the press, so the field's own touch handling does not
				// run for it.
				return true;
			}
		}
		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// Only request 10002 with result 200 replaces the attachment list and the flag.
		case MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT:
			if(resultCode==MaintainConfig.INTENT_RETURN){
				faileInfoList =  (ArrayList<Attachment>) data.getSerializableExtra("FailureList");
				head_attachment.setFlagType(data.getIntExtra("IsAttachment", 0));
			}
			break;
		}
		// Every result is forwarded whatever the request code, so the map widget and the failure
		// fragment can pick up their own requests.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
		this.addFailureFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据客户档案
	 */
	@Override
	public void initCustomer(Customer customer) {
		// Only non-empty values overwrite the form; a non-empty address also replaces the map
		// coordinates, otherwise the coordinates are left as they are.
		if(!"".equals(customer.getCName())){
			add_newtask_khmc.setText(customer.getCName());
		}
		if(!"".equals(customer.getLinkMan())){
			add_newtask_lxr.setText( customer.getLinkMan());
		}
		if(!"".equals(customer.getMobile())){
			add_newtask_lxdh.setText(customer.getMobile());
		}
		if(!"".equals(customer.getAddress())){
			mapWidget.setAddressText(customer.getAddress());
			mapWidget.setLongitude(customer.getLongitude());
			mapWidget.setLatitude(customer.getLatitude());
		}
	}

	/**
	 * 封装
	 * @param customer
	 * @return
	 */
	private Customer getCustomerData(Customer customer) {
		// The checks run in the order name, contact, address, phone; the first branch that fails
		// shows its toast and returns null instead of the customer.
		if(add_newtask_khmc.getText().toString().trim() != null){
			customer.setCName(add_newtask_khmc.getText().toString().trim());//客户名称

			if(add_newtask_lxr.getText().toString().trim() != null){
				customer.setLinkMan(add_newtask_lxr.getText().toString().trim());//联系人


				if(mapWidget.getAddressText() != null){
					customer.setAddress(mapWidget.getAddressText());//维修地址
					customer.setLongitude(mapWidget.getLongitude());
					customer.setLatitude(mapWidget.getLatitude());


					if(add_newtask_lxdh.getText().toString().trim() != null){
						customer.setMobile(add_newtask_lxdh.getText().toString().trim());//联系电话
					}else{
						Toast.makeText(this,R.string.add_newtask_lxdh,Toast.LENGTH_SHORT).show();
						customer = null;
					}
				}else{
					Toast.makeText(this,R.string.add_newtask_wxdz,Toast.LENGTH_SHORT).show();
					customer = null;
				}
			}else{
				Toast.makeText(this,R.string.add_newtask_lxr,Toast.LENGTH_SHORT).show();
				customer = null;
			}
		}else{
			Toast.makeText(this,R.string.add_newtask_khmc,Toast.LENGTH_SHORT).show();
			customer = null;
		}
		return customer;
	}

	/**
	 * The tag picks both the service call in doInBackground and the handling in onPostExecute.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object>{
		int taskTag = -1;
		/**
		 * The initial value is replaced by the constructor argument, which is null for the two
		 * load tasks.
		 */
		CreateRepairTask  createRepairTask  = new CreateRepairTask();
		public MyAsyncTask(int taskTag,CreateRepairTask createRepairTask) {
			super();
			this.taskTag = taskTag;
			this.createRepairTask = createRepairTask;
		}
		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			// An unknown tag leaves result null, which onPostExecute reports with the generic
			// load-error toast.
			switch (taskTag) {
			case ASKFORTASKSAVE :
				result = repairManagerService.getRepairWorkerList();//获取维修工人信息
				break;
			case ASKFORTASK :
				result = repairCommonService.getDispatchRepairTaskById(repairTaskID);//获取派工任务详情
				break;
			case 2 :
				result = repairCommonService.createRepairTask(createRepairTask);//维修主管任务流转
				break;

			case 3 :
				result = repairCommonService.createRepairTask(createRepairTask);//维修主管任务流转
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
			if(result != null){
				switch(taskTag){
				case ASKFORTASKSAVE :
					// An empty worker list shows the get_error2 toast and leaves the picker
					// unfilled.
					BaseInputEntity<List<RepairWorker>> repaireList = (BaseInputEntity<List<RepairWorker>>)result;//维修工人信息	
					if(repaireList.getResult().size() > 0){
						chooseWorker.setView(repaireList.getResult());//加载维修工人信息
					} else{
						Toast.makeText(context,R.string.get_error2,Toast.LENGTH_LONG).show();
					}
					break;
				case ASKFORTASK:
					repairTaskInfoById = (BaseInputEntity<RepairTaskInfoById>)result;//派工详情信息信息
					// A tag of "1" marks success; any other tag shows the server message and
					// leaves the form empty.
					if(repairTaskInfoById != null && repairTaskInfoById.getTag() != null &&"1".equals(repairTaskInfoById.getTag())){
						add_newtask_khmc.setText((repairTaskInfoById.getResult().getCustomer().getCName()));//客户名称
						add_newtask_lxr.setText((repairTaskInfoById.getResult().getCustomer().getLinkMan()));//联系人
						serviceDateET.setText(repairTaskInfoById.getResult().getPlanDate());
						mapWidget.refresh(repairTaskInfoById.getResult().getCustomer());
						add_newtask_lxdh.setText((repairTaskInfoById.getResult().getCustomer().getMobile()));//电话
						head_attachment.setFlagType(repairTaskInfoById.getResult().getIsAttachment());//附件
						// Only the attachment flag comes from the server; the list starts empty
						// until the attachment screen returns one.
						faileInfoList = new ArrayList<Attachment>();//附件数据	
						detail_type_textView.setText(repairTaskInfoById.getResult().getAuditorName());//审核人员	
						// The auditor id is kept and also preselected in the worker picker.
						Auditor = repairTaskInfoById.getResult().getAuditor();
						reject_reason_textView.setText(repairTaskInfoById.getResult().getReason());//驳回原因
						chooseWorker.setIsSelect(repairTaskInfoById.getResult().getAuditor());
						vehicleInfoEditFragment.initView(repairTaskInfoById.getResult().getRepairVehicle(),repairTaskInfoById.getResult().getTimeFee());
						addFailureFragment.setData(repairTaskInfoById.getResult().getItemList());
					}else{
						Toast.makeText(context, repairTaskInfoById.getMessage(),Toast.LENGTH_SHORT).show();
					}
					break;

				case 2:
					BaseInputEntity<String> resultString4 = (BaseInputEntity<String>) result;
					// On success the message is shown and the screen closes; otherwise the form
					// stays filled so the user can retry.
					if(resultString4.getTag().equals("1")){
						Toast.makeText(SeeDispathingInfoRejectActivity.this, resultString4.getMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(SeeDispathingInfoRejectActivity.this, resultString4.getMessage(), Toast.LENGTH_SHORT).show();
					}
					Log.e("TAG", result.toString());
					break;
				case 3:
					BaseInputEntity<String> resultString3 = (BaseInputEntity<String>) result;
					if(resultString3.getTag().equals("1")){
						Toast.makeText(SeeDispathingInfoRejectActivity.this, resultString3.getMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(SeeDispathingInfoRejectActivity.this, resultString3.getMessage(), Toast.LENGTH_SHORT).show();
					}
					Log.e("TAG", result.toString());
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(context,R.string.get_data_error,Toast.LENGTH_SHORT).show();
			}
			// Runs for every tag, including the two load tasks.
			closeWaitLayer();
		}
	}







}
