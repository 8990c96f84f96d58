/*
 * Screen for creating a repair task. It loads the repair managers into a radio group in the
 * background, then collects customer fields, a planned date, a pick-up choice and the vehicle data
 * held by an embedded VehicleInfoEditFragment. Submission runs in two steps through MyAsyncTask:
 * type 2 saves the task with state 0. If the server answers with tag "1", a dialog lets the user
 * resubmit it as type 3 with the returned task id and state 1, or leave the screen. Customer
 * fields can also be filled from a call-log picker or from the fragment's initCustomer callback.
 */
package com.belvodex.hmp_003.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoEditFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.util.selectuser.SelectUserRadio;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.SearchHistoryHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增维修任务
 * 
 */
public class AskforTaskActivity extends BaseActivityEx implements View.OnClickListener, View.OnTouchListener,VehicleInfoEditFragment.ICallBack {
	/**
	 * 作为保存标示
	 */
	public final static int ASKFORTASKSAVE = 0;
	/**
	 * 作为确定标示
	 */
	public final static int ASKFORTASK = 1;
	
	/**
	 * Request code for CallLogsActivity; onActivityResult reads a Customer from the result only
	 * when this code comes back with RESULT_OK.
	 */
	public final static int SELECTCALLLOGS=2; 

	private AutoCompleteTextView add_newtask_khmc;// 客户
	private EditText add_newtask_lxr;// 联系人
	private EditText add_newtask_lxdh;// 联系电话
	private Button add_newtask_tj;
	private Button add_newtask_qx;
	/**
	 * Radio group of repair managers filled by MyAsyncTask type 1; its checked value is a
	 * manager's user name and becomes the task auditor on submit.
	 */
	private SelectUserRadio chooseManager;
	private RepairCommonService repairCommonService;
	/**
	 * One task object built up on submit and reused by the type 3 resubmission, which only adds
	 * the id, the state and the attachments to it.
	 */
	private CreateRepairTask createRepairTask;
	private List<RepairWorker> repairWorkerList;
	private EditText serviceDateET;
	private MapWidget mapWidget;
	private RepairWorkerService repairWorkerService;
	private VehicleInfoEditFragment vehicleInfoEditFragment;
	private ImageView select_call_logs;
	
	
	private LinearLayout layout_ck_IsPicking;
	private CheckBox ck_IsPicking;
	/**
	 * Kept in step with ck_IsPicking by its listener and copied into the task on submit; it starts
	 * as "0" because the box starts unchecked.
	 */
	private String isIsPicking;//是否拣车，0:否 1：是

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.askfortask_activity);
		setTitleText(R.string.askfor_task);
		hideRightButton();
		initGui();
		// The manager list request uses chooseManager and repairWorkerService, so it must run
		// after initGui has set them.
		iniData();

	}

	protected void initGui() {
		add_newtask_khmc = (AutoCompleteTextView) findViewById(R.id.add_newtask_khmc);
		SearchHistoryHelper.initAutoComplete(this, "searchHistory", add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		serviceDateET = (EditText) findViewById(R.id.et_serives_date);
		chooseManager = (SelectUserRadio) findViewById(R.id.choose_workers);
		select_call_logs=(ImageView)findViewById(R.id.select_call_logs);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		mapWidget.initFindLocationView();
		createRepairTask = new CreateRepairTask();
		repairCommonService = new RepairCommonService(this);
		repairWorkerService = new RepairWorkerService(this);
		add_newtask_tj.setOnClickListener(this);
		add_newtask_qx.setOnClickListener(this);
		select_call_logs.setOnClickListener(this);
		// A touch listener rather than a click listener, so the date dialog opens on the first
		// press; see onTouch.
		serviceDateET.setOnTouchListener(this);
		
		
		layout_ck_IsPicking=(LinearLayout) findViewById(R.id.layout_ck_IsPicking);
		layout_ck_IsPicking.setVisibility(View.VISIBLE);
		
		ck_IsPicking=(CheckBox) findViewById(R.id.ck_IsPicking);
		ck_IsPicking.setChecked(false);
		isIsPicking="0";
		ck_IsPicking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					isIsPicking="1";
				}else{
					isIsPicking="0";
				}
			}
		});
		
		initVehicle();
	}

	private void initVehicle() {
		vehicleInfoEditFragment = new VehicleInfoEditFragment();
		// The fragment is placed in R.id.container; onClick reads its getRepairVehicle and
		// getTimeFee, so submitting depends on this fragment being present.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoEditFragment).commit();
	}

	private void iniData() {
		new MyAsyncTask(1, null).executeTask();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_call_logs:
			Intent intent = new Intent();
			intent.setClass(this, CallLogsActivity.class);
			startActivityForResult(intent, SELECTCALLLOGS);
			break;
		case R.id.add_newtask_qx:
			finish();
			break;
		case R.id.add_newtask_tj:
			// A non-empty vehicle number from the fragment is required first. The checks below
			// then require a chosen manager and at least one customer field, each returning early
			// with a toast, before type 2 is started.
			if(vehicleInfoEditFragment!=null&&vehicleInfoEditFragment.getRepairVehicle().getVehicleNumber().length()>0){
				SearchHistoryHelper.saveHistory(this, "searchHistory", add_newtask_khmc);
				createRepairTask.setTaskType("0");
				createRepairTask.setCustomer(getCustomer());
				// The first save uses state 0; the confirm dialog later resubmits the same object
				// with state 1.
				createRepairTask.setState(ASKFORTASKSAVE);
				createRepairTask.setIsPicking(isIsPicking);
				String repairWorkerId = chooseManager.getCheckedRadioValue();
				if(repairWorkerId == null || "".equals(repairWorkerId)){
					ToastHelper.showToast(AskforTaskActivity.this, "请选择维修经理");
					return;
				}
				
				// getCustomer returns null only when name, contact, address and phone are all
				// empty.
				if(createRepairTask.getCustomer()==null){
					ToastHelper.showToast(AskforTaskActivity.this, "客户信息不能为空");
					return;
				}
				createRepairTask.setAuditor(repairWorkerId);
				createRepairTask.setRepairVehicle(vehicleInfoEditFragment.getRepairVehicle());
				createRepairTask.setTimeFee(vehicleInfoEditFragment.getTimeFee());
				createRepairTask.setPlanDate(serviceDateET.getText().toString());
				new MyAsyncTask(2, createRepairTask).executeTask();
			}else{
				Toast.makeText(this, "车号不能为空", 1000).show();
			}
			break;
		}
	}

	/**
	 * Runs one of three requests chosen by type: 1 loads repair managers, while 2 and 3 both call
	 * createRepairTask and differ only in how onPostExecute reacts. A null result from the
	 * background call ends onPostExecute without any message.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {
		int type = 0;
		CreateRepairTask createRepairTask;

		public MyAsyncTask(int type, CreateRepairTask createRepairTask) {
			this.type = type;
			this.createRepairTask = createRepairTask;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			switch (type) {
			case 1:
				result = repairWorkerService.getRepairManagerList();
				break;
			case 2:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			case 3:
				result = repairCommonService.createRepairTask(createRepairTask);
				break;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		@SuppressLint("ShowToast")
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (null == result)
				return;
			switch (type) {
			case 1:
				@SuppressWarnings("unchecked")
				BaseInputEntity<List<RepairWorker>> result_list = (BaseInputEntity<List<RepairWorker>>) result;
				// A missing or empty manager list shows an error toast. Otherwise one radio button
				// is added per worker, labelled with the real name, valued with the user name and
				// preselected according to getChecked.
				if (result_list.getResult() == null||result_list.getResult().size()<=0) {
					Toast.makeText(AskforTaskActivity.this,R.string.hqwxshrsb,Toast.LENGTH_SHORT).show();
				} else {
					repairWorkerList = result_list.getResult();
					for (RepairWorker repairWorker : repairWorkerList) {
						chooseManager.addRadioButton(repairWorker.getRealName(), repairWorker.getUserName(),repairWorker.getChecked());
					}
				}
				break;
			case 2:
				final BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
				// Tag "1" means the save succeeded and getResult holds the new task id; any other
				// tag shows the server message and keeps the screen open.
				if (resultString.getTag().equals("1")) {
					DialogHelper.Confirm(AskforTaskActivity.this, R.string.dialog_title, R.string.dialog_message3, R.string.submit,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									// Resubmits the saved task under its returned id with state 1
									// and an empty attachment list, as type 3.
									List<Attachment> faileInfoList = new ArrayList<Attachment>();
									createRepairTask.setRepairTaskId(resultString.getResult());
									createRepairTask.setTaskType("0");
									createRepairTask.setState(1);
									createRepairTask.setAttachmentList(faileInfoList);
									new MyAsyncTask(3, createRepairTask).executeTask();
								}
							},R.string.upload_files, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The second button closes the screen, leaving the task as
									// saved with state 0.
									finish();
								}
							});
				} else {
					Toast.makeText(AskforTaskActivity.this,resultString.getMessage(), Toast.LENGTH_SHORT).show();
				}
				Log.e("TAG", resultString.toString());
				break;
			case 3:
				final BaseInputEntity<String> resultStringz = (BaseInputEntity<String>) result;
				// Only tag "1" closes the screen after the final submit; both outcomes show the
				// server message.
				if (resultStringz.getTag().equals("1")) {
					Toast.makeText(AskforTaskActivity.this,resultStringz.getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AskforTaskActivity.this,resultStringz.getMessage(), Toast.LENGTH_SHORT).show();
				}
				Log.e("TAG", resultStringz.toString());
				break;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN on the date field opens the picker, and it returns true to consume the
		// touch; every other touch returns false so normal handling continues.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			switch(v.getId()){
			case R.id.et_serives_date :
				DateSelectDialogUtil.showDateDialog(this,serviceDateET);
				return true;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void initCustomer(Customer customer) {
		// Each field is filled only when the incoming value is non-empty and the field is still
		// empty, so typed input is kept. For example, with a name already typed and the contact
		// empty, only the contact and later fields can change. The coordinates are set only
		// together with an address, and only when the map has no address yet.
		if(!"".equals(customer.getCName()) && "".equals(add_newtask_khmc.getText().toString())){
			add_newtask_khmc.setText(customer.getCName());
		}
		if(!"".equals(customer.getLinkMan()) &&"".equals(add_newtask_lxr.getText().toString())){
			add_newtask_lxr.setText(customer.getLinkMan());
		}
		if(!"".equals(customer.getMobile()) &&"".equals(add_newtask_lxdh.getText().toString())){
			add_newtask_lxdh.setText(customer.getMobile());
		}
		if(!"".equals(customer.getAddress()) &&mapWidget.getAddressText().length()<1){
			mapWidget.setAddressText(customer.getAddress());
			mapWidget.setLongitude(customer.getLongitude());
			mapWidget.setLatitude(customer.getLatitude());
		}
	}
	/**
	 * 获取客户信息
	 */
	@SuppressLint("ShowToast")
	private Customer getCustomer() {
		// Copies the trimmed name, contact and phone, plus the map address with its coordinates,
		// into a new Customer.
		Customer customer = new Customer();
		if (add_newtask_khmc.getText().toString().trim() != null) {
			customer.setCName(add_newtask_khmc.getText().toString().trim());
		}
		if (add_newtask_lxr.getText().toString().trim() != null) {
			customer.setLinkMan(add_newtask_lxr.getText().toString().trim());
		}
		if (mapWidget.getAddressText() != null) {
			customer.setAddress(mapWidget.getAddressText());
			customer.setLatitude(mapWidget.getLatitude());
			customer.setLongitude(mapWidget.getLongitude());
		}
		if (add_newtask_lxdh.getText().toString().trim() != null) {
			customer.setMobile(add_newtask_lxdh.getText().toString().trim());
		}
		// Counts empty fields. For example, with only the phone filled the count is 3 and the
		// customer is still returned, while a count of 4 makes the result null, which onClick
		// rejects. A null address text is not counted as empty.
		int nullInfoNum=0;
		if("".equals(add_newtask_khmc.getText().toString().trim())){
			nullInfoNum++;
		}
		if("".equals(add_newtask_lxr.getText().toString().trim())){
			nullInfoNum++;
		}
		if("".equals(mapWidget.getAddressText())){
			nullInfoNum++;
		}
		if("".equals(add_newtask_lxdh.getText().toString().trim())){
			nullInfoNum++;
		}
		if(nullInfoNum==4){
			customer=null;
		}
		return customer;
	}
	
	
	private void setCustomer(Customer customer){
		// Unlike initCustomer, this overwrites a field whenever the picked value is non-null and
		// non-empty; the address and map are not touched.
		if(customer.getCName()!=null && !"".equals(customer.getCName())){
			add_newtask_khmc.setText(customer.getCName());
		}
		if(customer.getLinkMan()!=null&&!"".equals(customer.getLinkMan())){
			add_newtask_lxr.setText(customer.getLinkMan());
		}
		if(customer.getMobile()!=null&&!"".equals(customer.getMobile())){
			add_newtask_lxdh.setText(customer.getMobile());
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == SELECTCALLLOGS&&resultCode == android.app.Activity.RESULT_OK){
			// data is read only for the call-log request with RESULT_OK, and the picked Customer
			// is expected as a Serializable under the key "data".
			Customer customer = (Customer) data.getExtras().getSerializable("data");
			setCustomer(customer);
		}
		// Every result, whatever its request code or outcome, is also passed to the map widget.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
	}
}
