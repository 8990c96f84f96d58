/*
 * Edits a requested repair task, then saves or submits it. Loading is done by two chained
 * background requests: type 3 fetches the repair managers and adds one radio button for each, then
 * type 1 loads the task into the customer fields, plan date, map, attachment flag, checked manager
 * and vehicle fragment. One wait layer stays up across both requests. Save (state 0) and submit
 * (state 1) both need a vehicle number; saveOrSubmit then copies the form into the shared
 * createRepairTask and sends it as type 2, and a success tag finishes the activity. Call-log picks
 * and attachment edits come back through onActivityResult.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.fragment.VehicleInfoEditFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.util.selectuser.SelectUserRadio;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeeTaskInfoAskforActivity extends BaseActivityEx implements
		View.OnClickListener, View.OnTouchListener, VehicleInfoEditFragment.ICallBack {
	public static final int ASKFORTASKSAVE = 0;
	public static final int ASKFORTASK = 1;
	/**
	 * Request code for the call-log picker. onActivityResult checks for it when reading a picked
	 * customer.
	 */
	public static final int SELECTCALLLOGS = 2;
	private RepairCommonService repairCommonService;
	private RepairWorkerService repairWorkerService;
	private String repairTaskID = "";
	private AutoCompleteTextView add_newtask_khmc;
	private EditText add_newtask_lxr;
	private EditText add_newtask_lxdh;

	private Button add_newtask_tj;
	private Button add_newtask_qx;
	private Button add_newtask_bc;
	// 地图
	private MapWidget mapWidget;
	private EditText serviceDateET;
	private ImageView select_call_logs;
	private FaultFlagWidget head_attachment;
	private List<Attachment> faileInfoList;
	private CreateRepairTask createRepairTask;
	/**
	 * Replaced by the object returned from the type 1 request.
	 */
	private BaseInputEntity<RepairTaskInfoById> resultRepairTaskInfo;
	// 车辆编辑Fragment
	private VehicleInfoEditFragment vehicleInfoEditFragment;
	//选择经理
	private SelectUserRadio  chooseManager;
	//车辆编辑Fragment的容器
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_seetaskinfoaskfor);
		setTitleText(R.string.lead_task_info);
		hideRightButton();
		// The launching intent must carry extras holding "repairTaskID". The id feeds the detail
		// request, the saved task and the attachment screen.
		repairTaskID = this.getIntent().getExtras().getString("repairTaskID");
		initGui();
		iniData();
	}

	protected void initGui() {
		// 初始化控件
		add_newtask_khmc = (AutoCompleteTextView) findViewById(R.id.add_newtask_khmc);
		SearchHistoryHelper.initAutoComplete(SeeTaskInfoAskforActivity.this, "searchHistory",
				add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		serviceDateET = (EditText) findViewById(R.id.et_serives_date);
		select_call_logs = (ImageView) findViewById(R.id.select_call_logs);
		// 初始化附件控件
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		// 初始化确认、取消、保存按钮
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		add_newtask_bc = (Button) findViewById(R.id.add_newtask_bc);
		// 选择维修经理
		chooseManager = (SelectUserRadio) findViewById(R.id.choose_workers);
		// 地图
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		// 开始定位信息
		mapWidget.initFindLocationView();
		//编辑车辆的Fragmen的容器
		container=(LinearLayout)findViewById(R.id.container);

		// Both services must exist before iniData starts the first request, which uses
		// repairWorkerService.
		repairCommonService = new RepairCommonService(
				SeeTaskInfoAskforActivity.this);
		repairWorkerService = new RepairWorkerService(SeeTaskInfoAskforActivity.this);
		faileInfoList = new ArrayList<Attachment>();
		// One instance is reused for every save or submit. saveOrSubmit overwrites its fields
		// before each send.
		createRepairTask = new CreateRepairTask();
		resultRepairTaskInfo = new BaseInputEntity<RepairTaskInfoById>();

		// 为控件添加监听事件
		add_newtask_tj.setOnClickListener(this);
		add_newtask_qx.setOnClickListener(this);
		serviceDateET.setOnTouchListener(this);
		head_attachment.setOnClickListener(this);
		add_newtask_bc.setOnClickListener(this);
		select_call_logs.setOnClickListener(this);

		initVehicle();
	}

	/**
	 * 初始化车辆编辑控件
	 */
	private void initVehicle() {
		vehicleInfoEditFragment = new VehicleInfoEditFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container,vehicleInfoEditFragment).commit();
	}

	private void iniData() {
		showWaitLayer();
		// 先加载维修经理列表，完成后再加载任务详情
		new MyAsyncTask(repairTaskID, 3,null).executeTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_call_logs:
			Intent intent = new Intent();
			intent.setClass(this, CallLogsActivity.class);
			// The pick comes back in onActivityResult under SELECTCALLLOGS and is copied into the
			// form by setCustomer.
			startActivityForResult(intent, SELECTCALLLOGS);
			break;
		// 取消
		case R.id.add_newtask_qx:
			SeeTaskInfoAskforActivity.this.finish();
			break;
		// 保存
		case R.id.add_newtask_bc:
			// Saving is refused when the vehicle number read from the edit fragment is empty.
			if(vehicleInfoEditFragment.getRepairVehicle().getVehicleNumber().length()>0){
				saveOrSubmit(0, false);
			}else {
				Toast.makeText(this, "车号不能为空", 1000).show();
			}
			break;
		// 提交
		case R.id.add_newtask_tj:
			// Only a submit records the customer name. It goes under the same "searchHistory" key
			// that initGui uses for the autocomplete.
			SearchHistoryHelper.saveHistory(SeeTaskInfoAskforActivity.this, "searchHistory",
					add_newtask_khmc);
			if(vehicleInfoEditFragment.getRepairVehicle().getVehicleNumber().length()>0){
				// Submit passes state 1 and turns on the manager and customer checks. Save passes
				// state 0 and skips those checks.
				saveOrSubmit(1, true);
			}else {
				Toast.makeText(this, "车号不能为空", 1000).show();
			}
			break;
		case R.id.widget_attachment:
			intent = new Intent();
			intent.putExtra("fkId", repairTaskID);
			intent.putExtra("AttachmentList", (Serializable) faileInfoList);
			// The media screen reports back with INTENT_RETURN and an "IsAttachment" flag, which
			// onActivityResult applies to the widget.
			intent.putExtra("type",2);
			intent.setClass(SeeTaskInfoAskforActivity.this, RepairMediaAddActivity.class);
			startActivityForResult(intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_DOWN on the date field opens the date dialog. Returning true consumes that
		// touch; every other touch returns false and is handled normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.et_serives_date:
				DateSelectDialogUtil.showDateDialog(SeeTaskInfoAskforActivity.this,serviceDateET);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
			// When the screen sends no flag, this defaults to 0.
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
		} else if (requestCode == SELECTCALLLOGS && resultCode == RESULT_OK) {
			Customer cl = (Customer) data.getExtras().getSerializable("data");
			setCustomer(cl);
		}
		// Every result is forwarded to the map widget, whatever its code, so the widget can handle
		// results from its own requests.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initCustomer(Customer customer) {
		if (!"".equals(customer.getCName())) {
			add_newtask_khmc.setText(customer.getCName());// 客户名称
		}
		if (!"".equals(customer.getLinkMan())) {
			add_newtask_lxr.setText(customer.getLinkMan());// 联系人
		}
		if (!"".equals(customer.getMobile())) {
			add_newtask_lxdh.setText(customer.getMobile());// 联系电话
		}
		if (!"".equals(customer.getAddress())) {
			mapWidget.setAddressText(customer.getAddress());// addressTV
			mapWidget.setLongitude(customer.getLongitude());
			mapWidget.setLatitude(customer.getLatitude());
		}
	}

	private void saveOrSubmit(int state, boolean checkStatus) {
		//获得客户信息
		Customer customer = getCustomerData(checkStatus);
		//获得维修经理
		createRepairTask.setAuditor(chooseManager.getCheckedRadioValue());
		// Checks run only on submit: first a manager must be chosen, then the customer must not be
		// entirely blank. Example: a manager is picked but all four customer fields are empty, so
		// getCustomerData returns null, a toast appears and nothing is sent.
		if (checkStatus) {
			if (BaseStringUtil.isEmpty(createRepairTask.getAuditor())) {
				ToastHelper.showToast(SeeTaskInfoAskforActivity.this,"请选择维修经理");
				return;
			}
			if (customer == null) {
				ToastHelper.showToast(SeeTaskInfoAskforActivity.this,"客户信息不能为空");
				return;
			}
		}
		// Task type is fixed at "0". Setting repairTaskID ties the request to the task being
		// edited.
		createRepairTask.setTaskType("0");
		createRepairTask.setRepairTaskId(repairTaskID);
		createRepairTask.setCustomer(customer);
		createRepairTask.setState(state);
		createRepairTask.setAttachmentList(faileInfoList);

		//维修车辆信息
		createRepairTask.setRepairVehicle(vehicleInfoEditFragment.getRepairVehicle());
		//获取时间段标识
		createRepairTask.setTimeFee(vehicleInfoEditFragment.getTimeFee());

		createRepairTask.setPlanDate(serviceDateET.getText().toString());
		// Removed in onPostExecute, which also closes the activity when the type 2 tag is "1".
		showWaitLayer();
		new MyAsyncTask(null, 2, createRepairTask).executeTask();
	}

	/**
	 * checkStatus为true时，判断输入的客户信息是否全部为空，全部为空则返回null.
	 *
	 * @return
	 */
	private Customer getCustomerData(boolean checkStatus) {
		Customer customer = new Customer();
		// Blank fields are counted only when checkStatus is true. A null customer results only
		// when all four are blank. Example: three blank fields and a phone number still produce a
		// Customer with three empty fields. With checkStatus false the count stays 0, so a
		// Customer is always returned.
		int nullInfoNum = 0;
		if ("".equals(add_newtask_khmc.getText().toString().trim())&& checkStatus) {
			nullInfoNum++;
		}
		if ("".equals(add_newtask_lxr.getText().toString().trim())&& checkStatus) {
			nullInfoNum++;
		}
		// The address is compared exactly as the map widget returns it, without trimming.
		if ("".equals(mapWidget.getAddressText()) && checkStatus) {
			nullInfoNum++;
		}
		if ("".equals(add_newtask_lxdh.getText().toString().trim())&& checkStatus) {
			nullInfoNum++;
		}
		if (nullInfoNum == 4) {
			customer = null;
		} else {
			customer.setCName(add_newtask_khmc.getText().toString().trim()); // 客户名称
			customer.setLinkMan(add_newtask_lxr.getText().toString().trim()); // 联系人
			customer.setMobile(add_newtask_lxdh.getText().toString().trim()); // 联系方式
			customer.setAddress(mapWidget.getAddressText()); // 地址
			customer.setLatitude(mapWidget.getLatitude());
			customer.setLongitude(mapWidget.getLongitude());
		}
		return customer;
	}

	/**
	 * 从通话记录中得到客户信息
	 *
	 * @param customer
	 */
	private void setCustomer(Customer customer) {
		// Fills only name, contact and phone from the call log. Null or empty values leave the
		// current text, and the address and map are not changed.
		if (customer.getCName() != null && !"".equals(customer.getCName())) {
			add_newtask_khmc.setText(customer.getCName());// 客户名称
		}
		if (customer.getLinkMan() != null && !"".equals(customer.getLinkMan())) {
			add_newtask_lxr.setText(customer.getLinkMan());// 联系人
		}
		if (customer.getMobile() != null && !"".equals(customer.getMobile())) {
			add_newtask_lxdh.setText(customer.getMobile());// 联系电话
		}
	}

	/**
	 * 开启线程
	 *
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {
		/**
		 * 1 loads the task details, 2 sends createRepairTask, and 3 loads the manager list.
		 */
		int type = 0;
		/**
		 * Hides the activity's field of the same name. Type 2 passes null here because it does not
		 * use it.
		 */
		String repairTaskID = "";
		/**
		 * The constructor replaces this initial object. Type 1 and type 3 set it to null.
		 */
		CreateRepairTask createRepairTask = new CreateRepairTask();

		public MyAsyncTask(String repairTaskID, int type,CreateRepairTask createRepairTask) {
			super();
			this.repairTaskID = repairTaskID;
			this.type = type;
			this.createRepairTask = createRepairTask;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			switch (type) {
			case 1:
				result = repairCommonService.getRepairTaskById(repairTaskID);
				break;
			case 2:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case 3:
				result = repairWorkerService.getRepairManagerList();
				break;
			}
			return result;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result != null) {
				switch (type) {
				case 1:
					resultRepairTaskInfo = (BaseInputEntity<RepairTaskInfoById>) result;
					// Only a non-null result body is required here; the tag is not checked on this
					// path.
					if (resultRepairTaskInfo != null
							&& resultRepairTaskInfo.getResult() != null) {
						add_newtask_khmc
								.setText(resultRepairTaskInfo.getResult()
										.getCustomer().getCName());
						add_newtask_lxr.setText(resultRepairTaskInfo
								.getResult().getCustomer().getLinkMan());
						add_newtask_lxdh.setText(resultRepairTaskInfo
								.getResult().getCustomer().getMobile());
						serviceDateET.setText(resultRepairTaskInfo.getResult()
								.getPlanDate());
						// 根据用户填写的有无地址显示地图
						mapWidget.refresh(resultRepairTaskInfo.getResult()
								.getCustomer());
						head_attachment.setFlagType(resultRepairTaskInfo.getResult().getIsAttachment());
						// 设置经理的选择按钮
						String selectedAuditor = resultRepairTaskInfo.getResult().getAuditor();
						// Works only because type 3 added the manager radio buttons before
						// starting this request.
						chooseManager.setCheckByValue(selectedAuditor);
                        //初始化车辆信息
						vehicleInfoEditFragment.initView(resultRepairTaskInfo.getResult().getRepairVehicle(),resultRepairTaskInfo.getResult().getTimeFee());
					} else {
						Toast.makeText(SeeTaskInfoAskforActivity.this,
								R.string.get_error2, Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					@SuppressWarnings("unchecked")
					BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
					// Tag "1" means the save succeeded and the activity finishes. Otherwise the
					// server message is shown and the form stays open.
					if (resultString.getTag().equals("1")) {
						Toast.makeText(SeeTaskInfoAskforActivity.this,
								resultString.getMessage(), Toast.LENGTH_SHORT)
								.show();
						SeeTaskInfoAskforActivity.this.finish();
					} else {
						Toast.makeText(SeeTaskInfoAskforActivity.this,
								resultString.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
					Log.e("TAG", result.toString());
					break;
				case 3:
					@SuppressWarnings("unchecked")
					BaseInputEntity<List<RepairWorker>> workers = (BaseInputEntity<List<RepairWorker>>) result;
					// Each manager becomes a radio button labelled with the real name and valued
					// with the user name. saveOrSubmit reads that value back as the auditor.
					if(workers != null && workers.getResult() != null && workers.getResult().size() > 0){
						for(RepairWorker repairWorker : workers.getResult()){
							chooseManager.addRadioButton(repairWorker.getRealName(), repairWorker.getUserName());
						}
					} else {
						Toast.makeText(SeeTaskInfoAskforActivity.this,
								R.string.get_error2, Toast.LENGTH_SHORT).show();
					}
					// Started here so the saved auditor is checked only after the radio buttons
					// exist. If the manager request returned null, this branch is skipped and the
					// details are requested after the switch instead.
					new MyAsyncTask(repairTaskID, 1,null).executeTask();
					break;
				}
			} else if (type == 3) {
				// Even when the manager request returned nothing, the task details are still
				// loaded, just without manager buttons.
				new MyAsyncTask(repairTaskID, 1,null).executeTask();
			}
			// Runs at the end of every request type except 3, which hands over to the detail request.
			if (type != 3) {
				closeWaitLayer();
			}
		}
	}
}
