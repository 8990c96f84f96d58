/*
 * Loads a rejected repair task by the "ID" extra and fills in its customer, service date, reject
 * reason, auditor, attachments and vehicle data, then lets the user save it (state 0) or resubmit
 * it (state 1) through RepairCommonService. onCreate runs initGui, which binds the widgets and
 * installs the VehicleInfoEditFragment, then initData, which shows the wait layer and starts a
 * background load. MyAsyncTask picks its service call by a tag: ASKFORTASK loads, ASKFORTASK + 1
 * saves and ASKFORTASK + 2 submits. Its onPostExecute writes shared fields such as Auditor and
 * faileInfoList and closes the wait layer. Call-log and attachment screens report back through
 * onActivityResult, which also passes every result on to the map widget.
 */
package com.belvodex.hmp_003.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.fragment.VehicleInfoEditFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click and touch listener, and the fragment's ICallBack, so the fragment
 * can push customer data back through initCustomer.
 */
public class SeeTaskInfoRejectActivity extends BaseActivityEx implements
		View.OnClickListener, View.OnTouchListener, VehicleInfoEditFragment.ICallBack {

	private Context context;
	public static final int ASKFORTASKSAVE = 0;
	/**
	 * ASKFORTASK (1) tags the load, and MyAsyncTask uses 2 and 3 for save and submit.
	 * SELECTCALLLOGS is a startActivityForResult request code, so its value 2 is kept apart from
	 * the task tags.
	 */
	public static final int ASKFORTASK = 1;
	public static final int SELECTCALLLOGS = 2;

	private RepairCommonService repairCommonService;
	private CreateRepairTask createRepairTask;

	private AutoCompleteTextView add_newtask_khmc;
	private EditText add_newtask_lxr;
	private EditText add_newtask_lxdh;

	private Button add_newtask_qx;
	private Button add_newtask_bc;
	private Button add_newtask_tj;
	private FaultFlagWidget head_attachment;

	private EditText serviceDateET;

	private TextView reject_reason_textView;
	private TextView detail_type_textView;
	private MapWidget mapWidget;

	private ImageView select_call_logs;
	/**
	 * Holds the last load response and is replaced when the load finishes.
	 */
	private BaseInputEntity<RepairTaskInfoById> resultRepairTaskInfo;

	/**
	 * Stays null until a load succeeds (which sets an empty list) or the attachment screen
	 * returns; it is sent with save and submit and handed to the attachment screen.
	 */
	private List<Attachment> faileInfoList;
	private VehicleInfoEditFragment vehicleInfoEditFragment;
	private String repairTaskID = ""; // 维修任务ID
	/**
	 * Filled from the loaded task and sent back unchanged on save and submit.
	 */
	private String Auditor = ""; // 驳回人ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.seetaskinforeject_activity);
		setTitleText(R.string.lead_task_info);

		// The launching Intent must carry extras with an "ID" string, since getExtras() is
		// dereferenced directly. The ID keys the load, save, submit and attachment calls.
		repairTaskID = getIntent().getExtras().getString("ID");
		hideRightButton();

		// initGui must run before initData, because the load result writes into the widgets and
		// the fragment created there.
		initGui();
		initData();
	}

	protected void initGui() {
		context = this;
		add_newtask_khmc = (AutoCompleteTextView) findViewById(R.id.add_newtask_khmc);
		// Uses the same "searchHistory" key that submit saves to, so names from past submits feed
		// this autocomplete.
		SearchHistoryHelper.initAutoComplete(this, "searchHistory",
				add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		select_call_logs = (ImageView) findViewById(R.id.select_call_logs);
		serviceDateET = (EditText) findViewById(R.id.et_serives_date);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		mapWidget.initFindLocationView();

		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		detail_type_textView = (TextView) findViewById(R.id.detail_type_textView);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		reject_reason_textView = (TextView) findViewById(R.id.reject_reason_textView);
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		add_newtask_bc = (Button) findViewById(R.id.add_newtask_bc);
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		// Placeholder until the background load replaces it.
		resultRepairTaskInfo = new BaseInputEntity<RepairTaskInfoById>();

		head_attachment.setOnClickListener(this);
		add_newtask_qx.setOnClickListener(this);
		// The date field takes a touch listener, not a click listener, so the date dialog opens on
		// the first ACTION_DOWN.
		serviceDateET.setOnTouchListener(this);
		add_newtask_bc.setOnClickListener(this);
		add_newtask_tj.setOnClickListener(this);
		select_call_logs.setOnClickListener(this);

		repairCommonService = new RepairCommonService(context);
		createRepairTask = new CreateRepairTask();
		
		initVehicle();

	}
	private void initVehicle(){
		vehicleInfoEditFragment = new VehicleInfoEditFragment();
		// The fragment is only filled later, in onPostExecute through initView, once the network
		// result is in.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.container, vehicleInfoEditFragment).commit();
	}

	private void initData() {
		showWaitLayer();
		// The load task gets no CreateRepairTask because it only needs repairTaskID.
		new MyAsyncTask(ASKFORTASK, null).executeTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_call_logs:
			Intent intent_select_calllogs = new Intent();
			intent_select_calllogs.setClass(SeeTaskInfoRejectActivity.this,
					CallLogsActivity.class);
			startActivityForResult(intent_select_calllogs, SELECTCALLLOGS);
			break;
		case R.id.add_newtask_qx:
			finish();

			break;

		case R.id.add_newtask_bc:
			// getCustomerData returns null after it has shown a toast for the first empty field,
			// so nothing is sent.
			Customer customer = getCustomerData(new Customer());
			if (customer == null) {
				break;
			}
			// The same createRepairTask field is reused across clicks, so vehicle, time fee and
			// plan date values set by an earlier submit stay on it. Save itself does not copy them
			// from the form.
			createRepairTask.setTaskType("0");
			createRepairTask.setRepairTaskId(repairTaskID);
			createRepairTask.setCustomer(customer);
			createRepairTask.setState(0);
			createRepairTask.setAttachmentList(faileInfoList);
			createRepairTask.setReason(reject_reason_textView.getText()
					.toString() + "");
			createRepairTask.setAuditor(Auditor);
			showWaitLayer();
			// Tag 2 is the save branch, state 0.
			new MyAsyncTask(ASKFORTASK + 1, createRepairTask).executeTask();
			break;

		case R.id.add_newtask_tj:
			// The customer name is saved to history before validation, so it is recorded even when
			// the submit is then rejected.
			SearchHistoryHelper.saveHistory(SeeTaskInfoRejectActivity.this, // 保存
					"searchHistory", add_newtask_khmc);
			customer = getCustomerData(new Customer());
			if (customer == null) {
				break;
			}

			createRepairTask.setRepairTaskId(repairTaskID);
			createRepairTask.setTaskType("0");
			createRepairTask.setCustomer(customer);
			// State 1 marks a submission; unlike save, the vehicle, time fee and plan date are
			// also taken from the form.
			createRepairTask.setState(1);
			createRepairTask.setAttachmentList(faileInfoList);
			createRepairTask.setReason(reject_reason_textView.getText()
					.toString() + "");
			createRepairTask.setAuditor(Auditor);
			createRepairTask.setRepairVehicle(vehicleInfoEditFragment
					.getRepairVehicle());
			createRepairTask.setTimeFee(vehicleInfoEditFragment.getTimeFee());
			createRepairTask.setPlanDate(serviceDateET.getText().toString());	
			showWaitLayer();
			// Tag 3 is the submit branch.
			new MyAsyncTask(ASKFORTASK + 2, createRepairTask).executeTask();
			break;

		case R.id.widget_attachment:
			Intent intent_attachment = new Intent();
			// The attachment screen gets the task ID, the current list (possibly null before a
			// load) and type 2, and answers under INTENT_REQUEST_CODE_ATTACHMENT.
			intent_attachment.putExtra("fkId", repairTaskID);
			intent_attachment.putExtra("AttachmentList",
					(Serializable) faileInfoList);
			intent_attachment.putExtra("type", 2);
			intent_attachment.setClass(this, RepairMediaAddActivity.class);
			startActivityForResult(intent_attachment, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on the date field is handled, and returning true consumes it; every
		// other touch falls through with false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.et_serives_date:
				// 日期列表
				DateSelectDialogUtil.showDateDialog(this, serviceDateET);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned attachment list replaces faileInfoList whole, and the flag widget takes
		// IsAttachment, which defaults to 0 when absent.
		if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
			faileInfoList = (ArrayList<Attachment>) data
					.getSerializableExtra("FailureList");
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
		} else if (requestCode == SELECTCALLLOGS && resultCode == RESULT_OK) {
			// The call log screen returns a Customer under "data"; setCustomer copies only its
			// non-empty name, contact and mobile.
			Customer cl = (Customer) data.getExtras().getSerializable("data");
			setCustomer(cl);
		}
		// Runs for every request code, so the map widget can handle its own results too.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initCustomer(Customer customer) {
		// Called by the fragment through ICallBack. A field equal to "" leaves the view unchanged,
		// and the address, longitude and latitude are updated together, based on the address
		// alone.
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
	 * 获取客户信息
	 */
	private Customer getCustomerData(Customer customer) {
		// Checks run in the order name, contact, address, mobile, and the first failure returns
		// null. The text fields are trimmed and tested for empty, while the address is only tested
		// for null.
		if (!"".equals(add_newtask_khmc.getText().toString().trim())) {
			customer.setCName(add_newtask_khmc.getText().toString().trim());
		} else {
			Toast.makeText(this, R.string.add_newtask_khmc, Toast.LENGTH_SHORT).show();
			return null;
		}
		if (!"".equals(add_newtask_lxr.getText().toString().trim())) {
			customer.setLinkMan(add_newtask_lxr.getText().toString().trim());
		} else {
			Toast.makeText(this, R.string.add_newtask_lxr, Toast.LENGTH_SHORT).show();
			return null;
		}

		if (mapWidget.getAddressText() != null) {
			customer.setAddress(mapWidget.getAddressText());
		} else {
			Toast.makeText(this, R.string.add_newtask_wxdz, Toast.LENGTH_SHORT).show();
			return null;
		}
		if (!"".equals(add_newtask_lxdh.getText().toString().trim())) {
			customer.setMobile(add_newtask_lxdh.getText().toString().trim());
		} else {
			Toast.makeText(this, R.string.add_newtask_lxdh, Toast.LENGTH_SHORT).show();
			return null;
		}

		return customer;
	}

	private void setCustomer(Customer customer) {
		// Unlike initCustomer, this tests for null as well as empty, since call log entries may
		// lack fields.
		if (customer.getCName() != null && !"".equals(customer.getCName())) {
			add_newtask_khmc.setText(customer.getCName());
		}
		if (customer.getLinkMan() != null && !"".equals(customer.getLinkMan())) {
			add_newtask_lxr.setText(customer.getLinkMan());
		}
		if (customer.getMobile() != null && !"".equals(customer.getMobile())) {
			add_newtask_lxdh.setText(customer.getMobile());
		}
	}

	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {

		/**
		 * Each instance holds its own tag and task, so several can run without sharing state. The
		 * default CreateRepairTask is always overwritten by the constructor, with null for the
		 * load.
		 */
		int taskTag = 0;
		CreateRepairTask createRepairTask = new CreateRepairTask();

		public MyAsyncTask(int taskTag, CreateRepairTask createRepairTask) {
			this.taskTag = taskTag;
			this.createRepairTask = createRepairTask;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// An unknown tag leaves the result null, which onPostExecute reports as
			// get_data_error.
			Object result = null;
			switch (taskTag) {
			case ASKFORTASK + 1:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case ASKFORTASK:
				// The service calls run synchronously here on the background thread; save and
				// submit share the same call and differ only in the state set before.
				result = repairCommonService.getRepairTaskById(repairTaskID);
				break;
			case ASKFORTASK + 2:
				result = repairCommonService.createRepairTask(createRepairTask);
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
			// A null result means the call returned nothing, and only the generic error toast is
			// shown.
			if (result != null) {
				switch (taskTag) {
				case ASKFORTASK:
					resultRepairTaskInfo = (BaseInputEntity<RepairTaskInfoById>) result;
					// A tag of "1" marks success; any other tag shows the server message instead.
					if (resultRepairTaskInfo.getTag() != null
							&& "1".equals(resultRepairTaskInfo.getTag())) {
						add_newtask_khmc.setText(resultRepairTaskInfo
								.getResult().getCustomer().getCName());
						add_newtask_lxr.setText(resultRepairTaskInfo
								.getResult().getCustomer().getLinkMan());
						mapWidget.refresh(resultRepairTaskInfo.getResult()
								.getCustomer());
						add_newtask_lxdh.setText(resultRepairTaskInfo
								.getResult().getCustomer().getMobile());
						serviceDateET.setText(resultRepairTaskInfo.getResult()
								.getPlanDate());
						// The load resets attachments to an empty list, so the first save or
						// submit sends no attachments unless the user opens the attachment screen;
						// the flag still shows the task's IsAttachment.
						faileInfoList = new ArrayList<Attachment>();
						detail_type_textView.setText(resultRepairTaskInfo
								.getResult().getAuditorName());
						Auditor = resultRepairTaskInfo.getResult().getAuditor();
						reject_reason_textView.setText(resultRepairTaskInfo
								.getResult().getReason());
						head_attachment.setFlagType(resultRepairTaskInfo.getResult().getIsAttachment());
						// The fragment receives the task's vehicle and time fee, which submit
						// later reads back through getRepairVehicle and getTimeFee.
						vehicleInfoEditFragment.initView(resultRepairTaskInfo
								.getResult().getRepairVehicle(),resultRepairTaskInfo
								.getResult().getTimeFee());
					} else {
						Toast.makeText(context,
								resultRepairTaskInfo.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;

				case ASKFORTASK + 2:
					BaseInputEntity<String> resultString2 = (BaseInputEntity<String>) result;
					// On success the message is shown and the screen closes. Otherwise it stays
					// open so the user can correct the data and retry.
					if (resultString2.getTag().equals("1")) {
						Toast.makeText(SeeTaskInfoRejectActivity.this,
								resultString2.getMessage(), Toast.LENGTH_SHORT).show();
						finish();

					} else {
						Toast.makeText(SeeTaskInfoRejectActivity.this,
								resultString2.getMessage(), Toast.LENGTH_SHORT).show();
					}
					Log.e("TAG", result.toString());
					break;

				case ASKFORTASK + 1:
					BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
					if (resultString.getTag().equals("1")) {
						Toast.makeText(SeeTaskInfoRejectActivity.this,
								resultString.getMessage(), Toast.LENGTH_SHORT).show();
						finish();

					} else {
						Toast.makeText(SeeTaskInfoRejectActivity.this,
								resultString.getMessage(), Toast.LENGTH_SHORT).show();
					}
					Log.e("TAG", result.toString());
					break;
				}
			} else {
				Toast.makeText(context, R.string.get_data_error, Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, matching the showWaitLayer call made before each task starts.
			closeWaitLayer();
		}

	}

}
