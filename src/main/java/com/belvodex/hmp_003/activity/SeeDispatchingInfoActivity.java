/*
 * Screen for reviewing and editing a dispatched repair task, then saving it as a draft or
 * submitting it. On creation it reads the task id from the launching intent, wires the form, and
 * embeds a vehicle-info fragment and a failure-item fragment. It then loads the repair-worker list
 * and starts the task-detail query only once that result is handled, so the worker selector has
 * its options before the saved selection is applied. Save and submit both gather the form, the
 * fragments' data and the attachment list into one CreateRepairTask and send it in the background;
 * submit runs required-field checks first.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.belvodex.hmp_tools.activity.CallLogsActivity;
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

public class SeeDispatchingInfoActivity extends BaseActivityEx implements
		View.OnClickListener, View.OnTouchListener, VehicleInfoEditFragment.ICallBack {
	/**
	 * Passed as the task state by the save button; the submit button passes ASKFORTASK instead.
	 */
	public final static int ASKFORTASKSAVE = 0;// 领取保存任务
	public final static int ASKFORTASK = 1;// 领取提交任务
	private AddFailureFragment addFailureFragment;
	private VehicleInfoEditFragment vehicleInfoEditFragment;
	private Button add_newtask_qx, add_newtask_bc;
	private Button add_newtask_tj;
	/**
	 * Reused for every save or submit. Each call overwrites its fields before sending, so a value
	 * from an earlier attempt only survives where a setter is skipped, as with the maintain-remind
	 * id.
	 */
	private CreateRepairTask createRepairTask;

	private EditText add_newtask_khmc;
	private EditText add_newtask_lxr;
	private FaultFlagWidget head_attachment;
	private EditText add_newtask_lxdh;
	private EditText serviceDateET;
	private MapWidget mapWidget;

	/**
	 * Set from the 'repairTaskID' extra in onCreate. It keys the detail query and is sent back
	 * both as the task id and as the attachment owner id.
	 */
	private String repairTaskID = "";
	/**
	 * Starts as an empty entity so that saveOrSubmit can test getResult() before any details
	 * arrive. The detail query's result replaces it once it loads.
	 */
	private BaseInputEntity<RepairTaskInfoById> resultRepairTaskInfo;

	private RepairCommonService repairCommonService;
	private RepairManagerService repairManagerService;
	/**
	 * Handed to the attachment screen and sent with the task; nothing in this class adds to it.
	 */
	private List<Attachment> faileInfoList;// 附件列表

	/**
	 * Its getIsSelect value becomes the task's auditor on save or submit, and setIsSelect restores
	 * the saved workers from the task details.
	 */
	private MulitFlowViewGroup chooseWorker;// 选择的维修工
	/**
	 * Request code for picking a customer from the call logs; the choice is handled in
	 * onActivityResult.
	 */
	public static final int SELECTCALLLOGS = 2;
	private ImageView select_call_logs;// 呼叫记录选择按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.seetaskinfoaskfor_activity);// 这句放在控件调用上面
		setTitleText(R.string.lead_task_info);
		hideRightButton();
		// getExtras() is read without a null check, so the launching intent must carry extras.
		repairTaskID = getIntent().getExtras().getString("repairTaskID");
		initGui();
		// Must run after initGui, because the background work uses the services and views created
		// there.
		iniData();

	}

	protected void initGui() {
		add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		select_call_logs = (ImageView) findViewById(R.id.select_call_logs);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		add_newtask_bc = (Button) findViewById(R.id.add_newtask_bc);
		serviceDateET = (EditText) findViewById(R.id.et_serives_date);
		chooseWorker = (MulitFlowViewGroup) findViewById(R.id.choose_workers);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		mapWidget.initFindLocationView();
		repairCommonService = new RepairCommonService(this);
		repairManagerService = new RepairManagerService(this);
		faileInfoList = new ArrayList<Attachment>();
		createRepairTask = new CreateRepairTask();
		resultRepairTaskInfo = new BaseInputEntity<RepairTaskInfoById>();

		add_newtask_tj.setOnClickListener(this);
		add_newtask_qx.setOnClickListener(this);
		// Handled in onTouch, which opens a date dialog on ACTION_DOWN.
		serviceDateET.setOnTouchListener(this);
		head_attachment.setOnClickListener(this);
		add_newtask_bc.setOnClickListener(this);
		select_call_logs.setOnClickListener(this);
		initVehicle();
		initFailure();
	}

	/**
	 * 初始化车辆信息
	 */
	private void initVehicle() {
		vehicleInfoEditFragment = new VehicleInfoEditFragment();
		// Attached with replace, so a repeated call swaps in a fresh instance rather than stacking
		// a second one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, vehicleInfoEditFragment).commit();
	}

	/**
	 * 初始化故障信息
	 */
	private void initFailure() {
		addFailureFragment = new AddFailureFragment(2);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_failure, addFailureFragment).commit();
	}

	private void iniData() {
		// The wait layer stays up across both queries. The worker-list result (type 3) does not
		// close it and chains the detail query (type 1), whose result does.
		showWaitLayer();
		// The task id is carried even though the worker-list query does not use it, so that the
		// chained detail query can use it.
		new MyAsyncTask(repairTaskID, 3, null).executeTask();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.select_call_logs:
			Intent intent = new Intent();
			intent.setClass(this, CallLogsActivity.class);
			// The chosen customer comes back in onActivityResult under this request code.
			startActivityForResult(intent, SELECTCALLLOGS);
			break;
		case R.id.add_newtask_qx:// 取消
			finish();
			break;
		case R.id.add_newtask_bc:// 保存
			// Save skips the required-field checks, so a partly filled form can be stored.
			saveOrSubmit(ASKFORTASKSAVE, false);
			break;
		case R.id.add_newtask_tj:// 提交
			saveOrSubmit(ASKFORTASK, true);
			break;
		case R.id.widget_attachment:// 附件
			intent = new Intent();
			intent.putExtra("fkId", repairTaskID);
			// The list is passed for the media screen to show; that screen's reply only carries
			// the IsAttachment flag back.
			intent.putExtra("AttachmentList", (Serializable) faileInfoList);
			intent.putExtra("type", 2);
			intent.setClass(this, RepairMediaAddActivity.class);
			startActivityForResult(intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on the date field opens the dialog. Returning true consumes that event;
		// any other touch returns false and falls through.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.et_serives_date:
				DateSelectDialogUtil.showDateDialog(this, serviceDateET);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 附件管理
		if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
			// IsAttachment defaults to 0 when the media screen does not set it.
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
		} else if (requestCode == SELECTCALLLOGS && resultCode == RESULT_OK) {
			// The call-log screen returns a Customer under the 'data' extra. Only the name,
			// contact and phone are copied, not the address.
			Customer cl = (Customer) data.getExtras().getSerializable("data");
			setCustomer(cl);
		}
		// Every result, whatever its request code, is also forwarded to the map widget and the
		// failure fragment so they can handle their own requests.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
		addFailureFragment.onActivityResult(requestCode, resultCode, data);
	}

	/** 客户信息回调方法 */
	@Override
	public void initCustomer(Customer customer) {
		// Each field is overwritten only when the callback value is non-empty, so blank values
		// keep what the form already shows. A non-empty address also moves the map position.
		if (!"".equals(customer.getCName())) {
			add_newtask_khmc.setText(customer.getCName());
		}
		if (!"".equals(customer.getLinkMan())) {
			add_newtask_lxr.setText(customer.getLinkMan());
		}
		if (!"".equals(customer.getMobile())) {
			add_newtask_lxdh.setText(customer.getMobile());
		}
		if (!"".equals(customer.getAddress())) {
			mapWidget.setAddressText(customer.getAddress());
			mapWidget.setLongitude(customer.getLongitude());
			mapWidget.setLatitude(customer.getLatitude());
		}
	}

	/**
	 * 对我的派工 任务单 保存或者提交
	 * */
	private void saveOrSubmit(int state, boolean checkStatus) {
		// With checkStatus false this always returns a customer built from the form; it can only
		// return null on submit.
		Customer customer = getCustomerData(checkStatus);
		//拼接维修工
		createRepairTask.setAuditor(chooseWorker.getIsSelect());

		// Submit checks run in order and stop at the first failure with a toast. A worker must be
		// chosen, at least one customer field must be filled, and every failure item needs a
		// repair type.
		if (checkStatus) {
			// 提交时维修工必选
			if (BaseStringUtil.isEmpty(createRepairTask.getAuditor())) {
				ToastHelper.showToast(this, "请选择维修工");
				return;
			}
			//客户信息不为空
			if (customer == null) {
				ToastHelper.showToast(this, "客户信息不能为空");
				return;
			}
			List<RepairOrderItem> itemList = addFailureFragment.getData();
			// A repair type of null, empty or '0' counts as unset. An empty item list passes this
			// check.
			for (RepairOrderItem item : itemList) {
				//维修类型必选
				if (item.getRepairType() == null || "".equals(item.getRepairType())
						|| "0".equals(item.getRepairType())) {
					ToastHelper.showToast(this, "请选择故障件的维修类型");
					return;
				}
			}
		}

		// Every save and submit from this screen sends task type '1'.
		createRepairTask.setTaskType("1");
		createRepairTask.setRepairTaskId(repairTaskID);
		createRepairTask.setCustomer(customer);
		createRepairTask.setState(state);
		createRepairTask.setAttachmentList(faileInfoList);
		createRepairTask.setPlanDate(serviceDateET.getText().toString());
		createRepairTask.setRepairVehicle(vehicleInfoEditFragment
				.getRepairVehicle());
		createRepairTask.setTimeFee(vehicleInfoEditFragment.getTimeFee());
		createRepairTask.setItemList(addFailureFragment.getData());
		// The remind id is copied only after the task details have loaded. Otherwise the field
		// keeps whatever the reused object already held.
		if (resultRepairTaskInfo != null && resultRepairTaskInfo.getResult() != null) {
			createRepairTask.setMaintainRemindId(resultRepairTaskInfo.getResult().getMaintainRemindId());
		}
		showWaitLayer();
		// The result handler closes the screen only when the returned tag is '1'.
		new MyAsyncTask(null, 2, createRepairTask).executeTask();
	}

	/**
	 * Empty fields are counted only when checkStatus is true. Example: on submit with name,
	 * contact, address and phone all blank, the count reaches 4 and null is returned. With just
	 * the name blank, the count is 1 and a customer with an empty name is built. On save the count
	 * stays 0, so a customer is always built.
	 */
	private Customer getCustomerData(boolean checkStatus) {
		Customer customer = new Customer();
		int nullInfoNum = 0;
		if ("".equals(add_newtask_khmc.getText().toString().trim())
				&& checkStatus) {
			nullInfoNum += 1;
		}
		if ("".equals(add_newtask_lxr.getText().toString().trim())
				&& checkStatus) {
			nullInfoNum += 1;
		}
		if ("".equals(mapWidget.getAddressText()) && checkStatus) {
			nullInfoNum += 1;
		}
		if ("".equals(add_newtask_lxdh.getText().toString().trim())
				&& checkStatus) {
			nullInfoNum += 1;
		}
		if (nullInfoNum == 4) {
			customer = null;
		} else {
			customer.setCName(add_newtask_khmc.getText().toString().trim());
			customer.setLinkMan(add_newtask_lxr.getText().toString().trim());
			customer.setMobile(add_newtask_lxdh.getText().toString().trim());
			customer.setAddress(mapWidget.getAddressText());
			customer.setLatitude(mapWidget.getLatitude());
			customer.setLongitude(mapWidget.getLongitude());
		}
		return customer;
	}

	/** 给客户名称、联系人、联系电话赋值 */
	private void setCustomer(Customer customer) {
		// Unlike initCustomer, null values are also skipped here, and the address and map position
		// are left unchanged.
		if(customer.getCName()!=null&&!"".equals(customer.getCName())){
			add_newtask_khmc.setText(customer.getCName());
		}
		if(customer.getLinkMan()!=null&&!"".equals(customer.getLinkMan())){
			add_newtask_lxr.setText(customer.getLinkMan());
		}
		if(customer.getMobile()!=null&&!"".equals(customer.getMobile())){
			add_newtask_lxdh.setText(customer.getMobile());
		}
	}

	/**
	 * 创建异步任务处理类
	 * 
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {
		/**
		 * 1 loads the task details, 2 saves or submits createRepairTask, and 3 loads the worker
		 * list. Any other value yields a null result.
		 */
		int type = 0;// 要处理的类型
		/**
		 * Shadows the activity's field. The chained detail query passes this copy on.
		 */
		String repairTaskID = "";
		CreateRepairTask createRepairTask = new CreateRepairTask();

		/**
		 * 构造函数传入参数
		 */
		public MyAsyncTask(String repairTaskID, int type,
				CreateRepairTask createRepairTask) {
			super(type, true);
			this.repairTaskID = repairTaskID;
			this.type = type;
			this.createRepairTask = createRepairTask;
			
		}

		// 后台子线程执行方法
		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			switch (type) {
			case 1:
				result = repairCommonService
						.getDispatchRepairTaskById(repairTaskID);
				break;
			case 2:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case 3:
				result = repairManagerService.getRepairWorkerList();
				break;
			}
			return result;
		}

		// 结果处理方法
		@SuppressWarnings("unchecked")
		@Override
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			// A null result skips all handling. After a null worker list, the detail query is
			// started after the switch instead.
			if (result != null) {
				switch (type) {
				case 1:// 查询维修任务详情
					// Stored in the activity field so that saveOrSubmit can later read the
					// maintain-remind id.
					resultRepairTaskInfo = (BaseInputEntity<RepairTaskInfoById>) result;
					if (resultRepairTaskInfo == null
							|| resultRepairTaskInfo.getResult() == null) {
						Toast.makeText(SeeDispatchingInfoActivity.this,
								R.string.get_error2, Toast.LENGTH_SHORT).show();
						break;
					}

					// Filling the form here also restores the workers, vehicle data and failure
					// items saved with the task.
					add_newtask_khmc.setText(resultRepairTaskInfo.getResult()
							.getCustomer().getCName());
					add_newtask_lxr.setText(resultRepairTaskInfo.getResult()
							.getCustomer().getLinkMan());
					add_newtask_lxdh.setText(resultRepairTaskInfo.getResult()
							.getCustomer().getMobile());
					serviceDateET.setText(resultRepairTaskInfo.getResult()
							.getPlanDate());
					mapWidget.refresh(resultRepairTaskInfo.getResult()
							.getCustomer());
					head_attachment.setFlagType(resultRepairTaskInfo.getResult().getIsAttachment());
					// The selector already has its options here, because type 3 starts this query
					// only after it has handled the worker list.
					chooseWorker.setIsSelect(resultRepairTaskInfo.getResult()
							.getRepairWorker());
					vehicleInfoEditFragment.initView(resultRepairTaskInfo
							.getResult().getRepairVehicle(),
							resultRepairTaskInfo.getResult().getTimeFee());
					addFailureFragment.setData(resultRepairTaskInfo.getResult()
							.getItemList());
					break;
				case 2:// 保存或者提交维修任务
					BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
					// Tag '1' marks success: the server message is shown and the screen closes.
					// Any other tag shows the message and keeps the form for another try.
					if (resultString.getTag().equals("1")) {
						Toast.makeText(SeeDispatchingInfoActivity.this,
								resultString.getMessage(), Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						Toast.makeText(SeeDispatchingInfoActivity.this,
								resultString.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 3:// 查询维修工数据
					BaseInputEntity<List<RepairWorker>> list2 = (BaseInputEntity<List<RepairWorker>>) result;
					if (list2 != null && list2.getResult() != null
							&& list2.getResult().size()> 0) {
						chooseWorker.setView(list2.getResult());
					} else {// 无返回值时
						Toast.makeText(SeeDispatchingInfoActivity.this,
								R.string.get_error2, Toast.LENGTH_SHORT).show();
					}
					// 维修工列表加载完毕后再查询任务详情
					new MyAsyncTask(repairTaskID, 1, null).executeTask();
					break;
				}
			} else if (type == 3) {
				new MyAsyncTask(repairTaskID, 1, null).executeTask();
			}
			// Type 3 hands the wait layer over to the detail query.
			if (type != 3) {
				closeWaitLayer();
			}
		}
	}
}
