/*
 * Shows one repair task for approval and lets the user either reject it with a typed reason or
 * approve it with chosen repair workers. onCreate reads the task ID, builds the views and services
 * in initGui, then iniData starts two background loads. Type 6 fetches the worker list and, when
 * it returns, starts type ASKFORTASK to load the task details into the form, map and vehicle
 * fragment. Type 7 fetches attachments. Both buttons submit a MaintainOutEntity through type 5,
 * and every result is applied in MyAsyncTask.onPostExecute, which ends by closing the wait layer.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.util.selectuser.MulitFlowViewGroup;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审批任务明细界面<br/>
 * 
 */
public class AuditTaskFragmentItemDetailActivity extends BaseActivityEx implements View.OnClickListener {
	/**
	 * Type code that makes MyAsyncTask load the task details; it is started only from the type 6
	 * result handler, never directly from iniData.
	 */
	public static final int ASKFORTASK = 1;
	public static final int ASKFORTASKSAVE = 0;
	private EditText add_newtask_khmc;
	private EditText add_newtask_lxr;
	private EditText add_newtask_lxdh;
	private TextView serviceDateTV;
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;

	private MulitFlowViewGroup chooseManager;
	private FaultFlagWidget head_attachment;
	/**
	 * Static, so one list is shared by every instance of this activity; it is replaced with a new
	 * empty list in initGui and again when the task details arrive, and the attachment widget
	 * passes it to RepairMediaViewActivity.
	 */
	private static List<Attachment> faileInfoList; // 故障信息Files
	private MapWidget mapWidget;
	/**
	 * Only its auditor is read, on reject, as the worker stored on the submitted entity.
	 */
	private CreateRepairTask createRepairTask;

	private RepairCommonService repairCommonService;
	private RepairManagerService repairManagerService;
	private List<RepairWorker> repairWorkerItemList;
	private String repairTaskID = "";
	private Button rejectBtn, agreeBtn;
	/**
	 * Worker IDs as returned by chooseManager.getIsSelect(); an empty string means nobody is
	 * selected and approval is refused.
	 */
	private String repairWorkerIds = "";
	private RepairCommonRequest repairCommonRequest;

	private LinearLayout ll_info;
	private TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_audit_task_item_detail);
		setTitleText(R.string.lead_task_info);
		hideRightButton();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must pass the task ID under "ID"; type 7 later runs Long.parseLong on it, so
		// a non-numeric value makes that background task throw.
		repairTaskID = bundle.getString("ID");
		// initGui must run before iniData, because the async results write into the views and use
		// the services created there.
		initGui();
		iniData();

	}

	protected void initGui() {
		add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		serviceDateTV = (TextView) findViewById(R.id.tv_serives_date);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		chooseManager = (MulitFlowViewGroup) findViewById(R.id.choose_workers);

		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		tv_info = (TextView) findViewById(R.id.tv_info);

		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		rejectBtn = (Button) findViewById(R.id.btn_reject);
		agreeBtn = (Button) findViewById(R.id.btn_agree);

		repairCommonService = new RepairCommonService(this);
		faileInfoList = new ArrayList<Attachment>();
		createRepairTask = new CreateRepairTask();

		head_attachment.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);

		repairManagerService = new RepairManagerService(this);
		repairCommonRequest = new RepairCommonRequest(this);
		initVehicle();
	}

	private void initVehicle() {
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
		// The same fragment instance is filled later by initView when the task details arrive.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
	}

	/**
	 * 初始化方法<br/>
	 * 
	 */
	private void iniData() {
		// One wait layer for two tasks; each onPostExecute calls closeWaitLayer, so whichever
		// finishes first hides it.
		showWaitLayer();
		// The worker list is loaded first because its handler starts the details load, which then
		// preselects a worker in the group this list fills.
		new MyAsyncTask(repairTaskID, 6).executeTask();
		new MyAsyncTask(repairTaskID, 7).executeTask();
	}

	@Override
	public void onClick(View view) {
		// Built fresh on every click with the task ID; state "2" marks a rejection and "1" an
		// approval.
		final MaintainOutEntity au = new MaintainOutEntity();
		au.setId(repairTaskID);
		switch (view.getId()) {
		case R.id.btn_reject:
			au.setState("2");
			au.setRepairWorker(createRepairTask.getAuditor());
			showRejectReasonDialog(au);
			break;
		case R.id.btn_agree:
			repairWorkerIds = chooseManager.getIsSelect();
			// With no worker selected only a toast is shown and nothing is submitted.
			if ("".equals(repairWorkerIds)) {
				ToastHelper.showToast(this, R.string.no_repair_worker);
				break;
			}
			// 弹框确认
			DialogHelper.Confirm(this, R.string.submit, R.string.submit_message, R.string.confrim,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							au.setState("1");
							au.setReason("");
							au.setRepairWorker(repairWorkerIds);
							showWaitLayer();
							// The task ID argument is null because type 5 reads only params[0],
							// the entity.
							new MyAsyncTask(null, 5).executeTask(au);
						}
					}, R.string.cancel, null);

			break;
		case R.id.widget_attachment:
			Intent intent = new Intent();
			intent.putExtra("fkId", repairTaskID);
			intent.putExtra("AttachmentList", (Serializable) faileInfoList);
			intent.setClass(AuditTaskFragmentItemDetailActivity.this, RepairMediaViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * The entity's reason is set from the dialog text only when the user confirms; cancelling
	 * drops the rejection.
	 */
	private void showRejectReasonDialog(final MaintainOutEntity au) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);// 定义一个弹出框对象
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_detail_layout, null, false);
		final EditText reasonEt = (EditText) layout.findViewById(R.id.et_reason);

		b.setView(layout).setTitle(R.string.reject_reason).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						au.setReason(reasonEt.getText().toString());
						// Unlike approval, no wait layer is shown here, though onPostExecute still
						// calls closeWaitLayer.
						new MyAsyncTask(null, 5).executeTask(au);
					}
				});
		AlertDialog alertDialog = b.create();
		alertDialog.show();
	}

	/**
	 * 自定义异步线程
	 * 
	 * 
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {
		int type = 0;
		/**
		 * Shadows the activity's field of the same name; types 1 and 7 read this copy, type 5
		 * ignores it.
		 */
		String repairTaskID = "";

		public MyAsyncTask(String repairTaskID, int type) {
			this.repairTaskID = repairTaskID;
			this.type = type;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			// Type codes: 1 task details, 5 submit the audit, 6 worker list, 7 attachments; any
			// other code returns null.
			switch (type) {
			case ASKFORTASK:
				result = repairCommonService.getRepairTaskById(repairTaskID);
				break;

			case 5:
				result = repairManagerService.auditRepairTask((MaintainOutEntity) params[0]);
				break;
			case 6:
				result = repairManagerService.getRepairWorkerList();
				break;
			case 7:
				result = repairCommonRequest.getAttachmentListByFKId(Long.parseLong(repairTaskID), 0);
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
			// A null result skips all UI updates, but the wait layer is still closed below.
			if (result != null) {
				switch (type) {
				case ASKFORTASK:
					BaseInputEntity<RepairTaskInfoById> list = (BaseInputEntity<RepairTaskInfoById>) result;
					if (list == null || list.equals("") || list.getResult() == null) {
						Toast.makeText(AuditTaskFragmentItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
					} else {
						add_newtask_khmc.setText(list.getResult().getCustomer().getCName());
						add_newtask_lxr.setText(list.getResult().getCustomer().getLinkMan());
						add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());
						serviceDateTV.setText(list.getResult().getPlanDate());
						head_attachment.setFlagType(list.getResult().getIsAttachment());
						mapWidget.initView(MapWidget.MapFlag.VIEW_LOCATION, list.getResult().getCustomer());
						faileInfoList = new ArrayList<Attachment>();

						// Marks the task's creator as selected in the worker group, which type 6
						// has filled before starting this load when it got any workers.
						chooseManager.setIsSelect(list.getResult().getCreateUser());
						vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(), list.getResult()
								.getTimeFee());

					}

					break;

				case 5:
					BaseInputEntity<String> btnResult = (BaseInputEntity<String>) result;

					// Tag "1" means success; otherwise the server message is toasted if present.
					if (btnResult.getTag() != null && "1".equals(btnResult.getTag())) {
						Toast.makeText(AuditTaskFragmentItemDetailActivity.this, R.string.executed_success,
								Toast.LENGTH_SHORT).show();
					} else {
						if (btnResult.getMessage() != null) {
							Toast.makeText(AuditTaskFragmentItemDetailActivity.this, btnResult.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}
					// The screen closes after any non-null submit result, success or not.
					finish();
					break;
				case 6:
					BaseInputEntity<List<RepairWorker>> repairWorkerList = (BaseInputEntity<List<RepairWorker>>) result;
					if (repairWorkerList != null && repairWorkerList.getResult() != null
							&& repairWorkerList.getResult().size() > 0) {
						repairWorkerItemList = repairWorkerList.getResult();
						chooseManager.setView(repairWorkerItemList);
					} else {
						Toast.makeText(AuditTaskFragmentItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
					}
					// The details load is started even when the worker list was empty or missing.
					new MyAsyncTask(repairTaskID, ASKFORTASK).executeTask();
					break;
				case 7:
					BaseInputEntity<List<Attachment>> listResult = (BaseInputEntity<List<Attachment>>) result;
					// Shows the description of the first attachment whose type is 1 and stops
					// there; with none, ll_info is left as the layout set it.
					if (listResult.getResult() != null && listResult.getResult().size() > 0) {
						for (Attachment item : listResult.getResult()) {
							if (item.getAttachmentType() == 1) {
								tv_info.setText(item.getDescription());
								ll_info.setVisibility(View.VISIBLE);
								break;
							}
						}
					}

					break;
				default:
					break;
				}
			}

			closeWaitLayer();
		}
	}
}
