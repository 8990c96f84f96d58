/*
 * Shows a rejected field-repair report so it can be corrected and sent again. onCreate loads the
 * order by the id from the intent in MyAsyncTask. The result fills the vehicle fields, hour meter,
 * labour fee and one editable row per order item in addll1, and builds auditRepairOrderVo as the
 * request that all later edits write into. Rows added through the fault tree or deleted by long
 * press change addll1 and the vo's item list together, so both keep the same order. saveOrSubmit
 * checks the form and each row, copies row text back into the items and posts the vo through
 * ApplyAsyncTask, while VehicleInfoTask looks a vehicle up by code and replaces repairVehicle.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.vo.order.AuditRepairOrderVo;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.HandleTransferRepairOrderByIdAsyncTask;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderById;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderItem;
import com.belvodex.hmp_003.vo.task.SaveRepairVehicleWerksTask;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailChangeActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
 * 功能描述：已驳回现场维修提报
 */
public class TaskFieldMaintenanceAlreadyRefuse2Activity extends BaseActivityEx implements View.OnClickListener {
	private FaultFlagWidget gzms;
	private LinearLayout field_mxqzk;
	private LinearLayout field_mxqzk_mx;
	private ImageView field_mxqzk_img;
	/**
	 * Toggle for the fault detail panel: 0 means field_mxqzk_mx is showing and 1 means it is
	 * hidden; it starts at 0, so the first tap hides the panel.
	 */
	private int detailToggleState = 0;
	private EditText vehicleCodeEditText;
	private EditText usedTimeEditText;
	private TextView purchaseDate;
	private TextView vehicleMatnrTextView;
	private TextView vehicleMaktxTextView;
	private ImageView twoDimensionCode;
	private ImageView searchVehicleBtn;
	/**
	 * Request code for the scan screen; onActivityResult matches it to put the scanned code in the
	 * vehicle field and look it up.
	 */
	private final int TWODIMENSIONCODE = 10001;
	private LinearLayout vehicleConfigLayout;
	private LinearLayout componentInfoTextView;
	private String repairOrderId;
	private List<FailItem> faileItemList;
	
	/**
	 * Position in addll1 of the row whose attachment widget was last tapped; onActivityResult uses
	 * it to find that row when the media screen returns, and it stays -1 until such a tap.
	 */
	private int index = -1;
	
	private RepairCommonService repairCommonService;
	private RepairManagerService repairManagerService;
	/**
	 * Vehicle from the last successful code lookup, or null when no lookup ran or it found
	 * nothing; saveOrSubmit creates one if null and then overwrites its number, type, description
	 * and hour from the form.
	 */
	private RepairVehicle repairVehicle;
	/**
	 * Order loaded by MyAsyncTask; it stays null until that load succeeds, and the click handlers
	 * that read it return early while it is null.
	 */
	private RefuseRepairOrderById repairOrder;
	
	private LinearLayout addClaimPart;
	/**
	 * addll1 holds one inflated row per order item, each tagged with its RepairOrderItem; addll2
	 * receives the rejection notice when the order's audit state is "2".
	 */
	private LinearLayout addll1,addll2;
	private Button bt_close_wxd;
	
	private EditText timeFeeEdit;
	/**
	 * Request body for save, submit and reject. It is created only when the order loads, so
	 * saving, rejecting and adding parts do nothing before then, and its item list must stay in
	 * step with the rows in addll1.
	 */
	private AuditRepairOrderVo auditRepairOrderVo;
	private LinearLayout customerRating;
	private LinearLayout fm_taskinfo_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.taskfield_maintenancealready_2activity);
		setTitleText(R.string.task_field_maintenance_info);
		repairCommonService = new RepairCommonService(this);
		repairManagerService = new RepairManagerService(this);
		// Fault classes read from local storage; they are handed to the fault-tree dialog when a
		// claim part is added.
		faileItemList = repairCommonService.getFaultItemListInLocal("2000");//获取故障分类
		repairOrderId = getIntentStringValue("RepairOrderId");
		// The wait layer stays up until MyAsyncTask's onPostExecute closes it, whether or not the
		// load returned an order.
		showWaitLayer();
		new MyAsyncTask(repairOrderId).executeTask();
		// initGui binds the views that the load's result handler writes into, so the views must be
		// bound before that handler runs.
		initGui();//初始化界面
		
		setRightImage(R.drawable.confirm_btn_icon);
		// The title bar's confirm icon asks first and then submits with state "1", the same path
		// as the field_confirmbtn case in onClick.
		setRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				dialog.setTitle(R.string.dialog_title);
				dialog.setMessage(R.string.submit_message);
				dialog.setNegativeButton(R.string.dialog_no, null);
				dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						saveOrSubmit("1");
					}

				});
				dialog.create().show();
			}
		});
	}
	
	protected void initGui() {
		 vehicleCodeEditText = (EditText)findViewById(R.id.vehiclecode_edit);
		 searchVehicleBtn = (ImageView) findViewById(R.id.search_vehicle_btn);
		 twoDimensionCode = (ImageView) findViewById(R.id.two_dimension_code);
		 field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
		 vehicleMatnrTextView = (TextView) findViewById(R.id.vehiclematnr_text);
		 vehicleMaktxTextView = (TextView) findViewById(R.id.vehiclemaktx_text);
		 vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
		 purchaseDate = (TextView) findViewById(R.id.purchase_date);
		 field_mxqzk = (LinearLayout)findViewById(R.id.field_mxqzk);
		 field_mxqzk_mx = (LinearLayout)findViewById(R.id.field_mxqzk_mx);
		 gzms = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		 customerRating = (LinearLayout) findViewById(R.id.customerRating);
		 fm_taskinfo_ll =(LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		 componentInfoTextView = (LinearLayout) findViewById(R.id.componentInfo_layout);
		 usedTimeEditText = (EditText) findViewById(R.id.usedtime_edit);
		 timeFeeEdit = (EditText)findViewById(R.id.time_fee_edit);
		 
		 addClaimPart = (LinearLayout)findViewById(R.id.add_claimPart); //故障分类
		 addll1 = (LinearLayout)findViewById(R.id.addll1);
		 addll2 = (LinearLayout)findViewById(R.id.addll2);
		 addClaimPart.setOnClickListener(this);
		 customerRating.setOnClickListener(this);
		 fm_taskinfo_ll.setOnClickListener(this);
		 field_mxqzk.setOnClickListener(this);
		 componentInfoTextView.setOnClickListener(this);
		 vehicleConfigLayout.setOnClickListener(this);
		 gzms.setOnClickListener(this);
		 bt_close_wxd = (Button) findViewById(R.id.bt_close_wxd);
		 bt_close_wxd.setVisibility(View.VISIBLE);
		 bt_close_wxd.setOnClickListener(this);
		
		 
		 // Pressing Done on the keyboard looks up the typed code without an empty check, unlike
		 // the search button below.
		 vehicleCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if(actionId == EditorInfo.IME_ACTION_DONE){
						showWaitLayer();
						new VehicleInfoTask(v.getText().toString()).executeTask();
						handled = true;
					}
					return handled;
				}
			});

			//查询按钮
			searchVehicleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String vehicleCode = vehicleCodeEditText.getText().toString();
					if(!"".equals(vehicleCode)){
						showWaitLayer();
						new VehicleInfoTask(vehicleCode).executeTask();
					}else{
						Toast.makeText(TaskFieldMaintenanceAlreadyRefuse2Activity.this, R.string.please_fill_in_the_number, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			//二维码扫描
			twoDimensionCode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(TaskFieldMaintenanceAlreadyRefuse2Activity.this, CaptureActivity.class);
					// The scanned code comes back under TWODIMENSIONCODE and is handled in
					// onActivityResult.
					startActivityForResult(intent, TWODIMENSIONCODE);
				}
			});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			// Opens the task detail for the loaded order's task; the tap is ignored until the
			// order has loaded.
			case R.id.fm_taskinfo_ll:
				if (repairOrder == null) break;
				intent = new Intent();
				intent.putExtra("RepairTaskId", repairOrder.getRepairTaskId());
				intent.setClass(this, TaskDetailChangeActivity.class);
				startActivity(intent);
				break;
		case R.id.field_mxqzk://故障信息
			// Flips between showing and hiding the detail panel and swaps the arrow icon to match.
			if (detailToggleState == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
				detailToggleState = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
				detailToggleState = 1;
			};
			break;
		case R.id.customerRating: //客户评价
			intent = new Intent();
			intent.setClass(this, CustomerRatingActivity.class);
			startActivity(intent);
			break;
		case R.id.add_claimPart:
			// Opens the fault tree; choosing a node that is not a leaf does nothing here, and only
			// a leaf opens the dialog whose new item becomes a row.
			FailureTreeHelper.showFailureTreeDialog(this, faileItemList, repairCommonService, 1, new OnFailureTreeDialogItemClickListener.DoSomething() {
				
				@Override
				public void notLastToDo(FailItem faileItem) {//不用做什么
					
				}
				
				@Override
				public void lastToDo(FailItem faileItem) {
					FailureTreeHelper.addFailureDialog(TaskFieldMaintenanceAlreadyRefuse2Activity.this , faileItem, new FailureTreeHelper.AddFailureInterface<RepairOrderItem>() {
						
						@Override
						public void getRepairOrderItem(RepairOrderItem repairOrderItem) {
							if (auditRepairOrderVo!=null && auditRepairOrderVo.getItemList()!=null) {
								// The row is inserted at the current list size before the item is
								// added, so with 3 items the new row lands at position 3 and the
								// item at list index 3, keeping addll1 and the list aligned.
								addView(repairOrderItem, auditRepairOrderVo.getItemList().size());
								auditRepairOrderVo.getItemList().add(repairOrderItem);
							}
						}
					});
				}
			});
			break;//添加索赔配件
		case R.id.widget_attachment:
			// Attachments of the whole order open the media screen with type 3; the result comes
			// back under INTENT_REQUEST_CODE_ATTACHMENT and only updates the flag icon.
			if (repairOrder == null) break;
			intent = new Intent();
			intent.putExtra("fkId", repairOrder.getRepairOrderId());
			intent.putExtra("AttachmentList", (Serializable) repairOrder.getAttachmentList());
			intent.putExtra("type", 3);
			intent.setClass(this, RepairMediaAddActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		case R.id.vehicleConfig_layout:
			// Shows the loaded order's vehicle by its stored number, with ShowType "2".
			if(repairOrder != null && repairOrder.getRepairVehicle() != null){
				intent = new Intent();
				intent.putExtra("VehicleCode", repairOrder.getRepairVehicle().getVehicleNum());//车牌号
				intent.putExtra("ShowType", "2");
				intent.setClass(this, VehicleDetailsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.componentInfo_layout:
			if(repairOrder != null && repairOrder.getRepairVehicle() != null){
				intent = new Intent();
				// Uses whatever code is in the edit box now, which can differ from the loaded
				// vehicle after a new lookup.
				intent.putExtra("VehicleCode", vehicleCodeEditText.getText().toString());//车牌号
				intent.setClass(this, VehicleDetailsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.field_rejectbtn://驳回
			
			// The reject dialog holds an edit box for the reason, read when the user confirms.
			final EditText et = new EditText(this);
			et.setHint(R.string.the_resaon_of_reject);
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.dialog_title);
			dialog.setMessage(R.string.sfqrbh);
			dialog.setView(et);
			// The buttons are labelled so that the positive button cancels and the neutral button
			// carries the confirm action.
			dialog.setPositiveButton(R.string.dialog_no, null);
			dialog.setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (auditRepairOrderVo != null) {
						// State "2" with the typed reason goes through the same ApplyAsyncTask as
						// save and submit, without the form checks in saveOrSubmit.
						auditRepairOrderVo.setState("2");
						auditRepairOrderVo.setReason(et.getText().toString());
						showWaitLayer();
						new ApplyAsyncTask(auditRepairOrderVo).executeTask();
					}
				}

			});
			dialog.create().show();			
		
			break;
			case R.id.field_confirmbtn:
				DialogHelper.Confirm(this, R.string.dialog_title, R.string.submit_message, R.string.dialog_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveOrSubmit("1");
					}
				}, R.string.dialog_no, null);
				break;
			case R.id.field_save:
				// State "0" saves and "1" submits; both pass through the same checks in
				// saveOrSubmit.
				saveOrSubmit("0");
				break;
				case R.id.bt_close_wxd:
					if (repairOrder == null) break;
					// Transfer request for the loaded order, carrying the logged-in user's name
					// and the code 4.
					final HandleTransferRepairOrderByIdParams params = new HandleTransferRepairOrderByIdParams(repairOrder.getRepairOrderId(), LoginApplication.getInstance_2().getUserinfo().get_user().getUserName() , 4);
					new HandleTransferRepairOrderByIdAsyncTask(this) {
						@Override
						protected void onPostExecute(Object result) {
							if(result != null)
							{
								BaseInputEntity<String> entity =(BaseInputEntity<String>) result;
								// Tag "1" means success: the toast shows the server message, or
								// nothing when it is blank, and finish runs 500 ms later on the
								// main thread. Any other tag only shows the message and keeps the
								// screen open, and a null result does nothing.
								if(entity.getTag().equals("1")){
									TTDialogUtil.showMyToast(TaskFieldMaintenanceAlreadyRefuse2Activity.this, TTStringUtil.isNullorEmpty(entity.getMessage())?"":entity.getMessage());

			//						使用Handler的postDelayed函数使其延迟加载finish()；
									Handler handler=new Handler();
									handler.postDelayed(new Runnable() {
										public void run() {
											TaskFieldMaintenanceAlreadyRefuse2Activity.this.finish();//执行延迟的操作
										}
									}, 500);//设置为0.5秒
								}else{
									TTDialogUtil.showMyToast(TaskFieldMaintenanceAlreadyRefuse2Activity.this, TTStringUtil.isNullorEmpty(entity.getMessage())?"":entity.getMessage());
								}
							}
						}
					}.executeTask(params);

					break;
				default:
					break;
		}
		
	}
	
	/**
	 * Checks the form in a fixed order and stops at the first failure with a toast: hour meter and
	 * labour fee both filled, hour meter not zero, at most one digit after a point, the fee check,
	 * then every row through checkSaveItem. Only then does it show the wait layer and send the vo;
	 * if the order never loaded it does nothing after the hour-meter zero check.
	 */
	private void saveOrSubmit(String state) {
		if (TTStringUtil.isNullorEmpty(usedTimeEditText.getText().toString()) || TTStringUtil.isNullorEmpty(timeFeeEdit.getText().toString())) {
			TTDialogUtil.showMyToast(this,"请填写小时计  和 工时费");
			return;
		}

		if(Float.parseFloat(usedTimeEditText.getText().toString())==0){
			TTDialogUtil.showMyToast(this,"小时计不能为零");
			return;
		}

		if (auditRepairOrderVo!=null) {
			auditRepairOrderVo.setState(state);
			// Without a prior lookup a fresh vehicle is built; both branches take number, type,
			// description and hour from the screen, so the form always wins over lookup data.
			if (repairVehicle == null) {
				repairVehicle = new RepairVehicle();
				repairVehicle.setVehicleNumber(vehicleCodeEditText.getText().toString());
				repairVehicle.setVehicleType(vehicleMatnrTextView.getText().toString());
				repairVehicle.setVehicleDescription(vehicleMaktxTextView.getText().toString());
				String usernum = usedTimeEditText.getText().toString();
				// Accepts no point or exactly one digit after it: for "12.5" the length 4 minus 1
				// minus index 2 gives 1 and passes, while "12.55" gives 2 and "12." gives 0, both
				// rejected.
				if (usernum.contains(".") && usernum.length() - 1 - usernum.indexOf(".") != 1) {
					TTDialogUtil.showMyToast(mcontext,"小时计小数点后只能保留一位");
					return;
				}
				repairVehicle.setUsedHour(usedTimeEditText.getText().toString());
			}else{
				repairVehicle.setVehicleNumber(vehicleCodeEditText.getText().toString());
				repairVehicle.setVehicleType(vehicleMatnrTextView.getText().toString());
				repairVehicle.setVehicleDescription(vehicleMaktxTextView.getText().toString());
				String usernum = usedTimeEditText.getText().toString();
				if (usernum.contains(".") && usernum.length() - 1 - usernum.indexOf(".") != 1) {
					TTDialogUtil.showMyToast(mcontext,"小时计小数点后只能保留一位");
					return;
				}
				repairVehicle.setUsedHour(usedTimeEditText.getText().toString());
			}
			// The vehicle id always comes from the loaded order, so a looked-up vehicle still
			// points at the order's vehicle record.
			repairVehicle.setRepairVehicleId(repairOrder.getRepairVehicle().getRepairVehicleId());
			auditRepairOrderVo.setRepairVehicle(repairVehicle);

			float timeFee = Float.parseFloat(timeFeeEdit.getText().toString());
			// When the parsed fee passes, the text is sent exactly as typed; otherwise the gsfbnwy
			// toast ends the save.
			if(  (timeFee >= 0) && (timeFee!=1) ){
				auditRepairOrderVo.setTimeFee(timeFeeEdit.getText().toString());
			}else{
				ToastHelper.showToast(this, R.string.gsfbnwy);
				return;
			}


			if (auditRepairOrderVo.getItemList() != null) {
				// Each row's tag is its item, so checkSaveItem copies the row text into the vo's
				// items. The loop stops at the first invalid row, and rows before it have already
				// been copied.
				for (int i = 0; i < addll1.getChildCount(); i++) {
					View view = addll1.getChildAt(i);
					if (!checkSaveItem(view, true)) {
						return;
					}
				}
			}
			showWaitLayer();

			// The id stored when the order loaded is sent as the repair order id.
			auditRepairOrderVo.setRepairOrderId(auditRepairOrderVo.getId());

			new ApplyAsyncTask(auditRepairOrderVo).executeTask();
		}
	}
	
	/**
	 * 
	 * @Description 检查新增项是否全部填写  和保存
	 * @param view
	 * @param checkStatus   是否需要检查
	 * @return
	 */
	private boolean checkSaveItem(View view , boolean checkStatus) {
		// Checks name, apply quantity, plan quantity and unit in that order, then repair type; for
		// repair type "2" it also needs a vehicle code on screen and a settlement type. The first
		// miss shows its toast and returns false, and a type of null, empty or "0" counts as not
		// chosen.
		boolean valid = false;//是否通过检查
		// The tag set in addView is the RepairOrderItem that this row edits.
		RepairOrderItem repairOrderItem = (RepairOrderItem) view.getTag();
		 EditText mc_edit = (EditText) view.findViewById(R.id.mc_textView);   //物料／服务品名称
	     EditText tjh_edit =(EditText) view.findViewById(R.id.tjh_textView);   // 材料编号
		 EditText apply_edit = (EditText) view.findViewById(R.id.apply_num_textView);//申请数量
		 EditText plan_edit =(EditText) view.findViewById(R.id.plan_num_textView);//需求数量
		 EditText unit_edit = (EditText) view.findViewById(R.id.dw_editText);//单位
		 EditText Price = (EditText) view.findViewById(R.id.danjia_editText);
		if (checkStatus) {
			if("".equals(mc_edit.getText().toString())){
				Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
				return valid;
			}else if("".equals(apply_edit.getText().toString())){
				Toast.makeText(this, R.string.input_sqsl, Toast.LENGTH_SHORT).show();
				return valid;
			}else if("".equals(plan_edit.getText().toString())){
				Toast.makeText(this, R.string.input_xqsl, Toast.LENGTH_SHORT).show();
				return valid;
			}else if("".equals(unit_edit.getText().toString())){
				Toast.makeText(this, R.string.input_unit, Toast.LENGTH_SHORT).show();
				return valid;
			}
			if(repairOrderItem.getRepairType() == null || "".equals(repairOrderItem.getRepairType()) || "0".equals(repairOrderItem.getRepairType())){
				Toast.makeText(this, R.string.select_wxlx, Toast.LENGTH_SHORT).show();
				return valid;
			}else if("2".equals(repairOrderItem.getRepairType()) && "".equals(vehicleCodeEditText.getText().toString())){//外出需要填写车辆编号
				Toast.makeText(this, R.string.input_vehcle_num, Toast.LENGTH_SHORT).show();
				return valid;
			}else if("2".equals(repairOrderItem.getRepairType()) && ((repairOrderItem.getSettlementType() == null || "".equals(repairOrderItem.getSettlementType()) || "0".equals(repairOrderItem.getSettlementType())))){
				Toast.makeText(this, R.string.select_jslx, Toast.LENGTH_SHORT).show();
				return valid;
			}
		}
		// Reached when every check passes or checking is off; the row's text is written into its
		// item, an empty price becomes 0, and any other price text is parsed as a double.
		repairOrderItem.setMaterialName(mc_edit.getText().toString()); 
		repairOrderItem.setMaterialNum(tjh_edit.getText().toString()); 	
		repairOrderItem.setApplyAmount(apply_edit.getText().toString()); 	
		repairOrderItem.setPlanAmount(plan_edit.getText().toString());
		repairOrderItem.setUnit(unit_edit.getText().toString());
		repairOrderItem.setPrice("".equals(Price.getText().toString()) ? 0 : Double.parseDouble(Price.getText().toString()));
		return true;
	}
	
	public void addView(final RepairOrderItem repairOrderItem,final int point){
		// Builds one editable row for an item, fills it from the item, wires its pickers, collapse
		// toggle, attachment button and long-press delete, tags it and inserts it into addll1 at
		// point. Picker choices go straight into the item, but text fields reach it only when
		// checkSaveItem runs.
		final View view = LayoutInflater.from(this).inflate(R.layout.tfm_activity_addview_edit, null);
		TextView textView1=(TextView) view.findViewById(R.id.gzfl_textView);//故障分类
	    final EditText textView2 =(EditText) view.findViewById(R.id.mc_textView);   //物料／服务品名称
	    final EditText textViewPrice = (EditText) view.findViewById(R.id.danjia_editText);//价格

		final FaultFlagWidget gzms_item = (FaultFlagWidget) view.findViewById(R.id.widget_attachment); //故障描述
	    // The attachment flag icon starts from the item's own flag.
	    gzms_item.setFlagType(repairOrderItem.getIsAttachment());
		final EditText textView4 =(EditText) view.findViewById(R.id.tjh_textView);   // 材料编号
		final EditText textView5 = (EditText) view.findViewById(R.id.apply_num_textView);   //申请数量
		final EditText planNumTextView = (EditText) view.findViewById(R.id.plan_num_textView);   //需求数量
		final EditText unitTextView =(EditText) view.findViewById(R.id.dw_editText); // 单位
		final LinearLayout settlementTypeLinearLayout = (LinearLayout) view.findViewById(R.id.settlementType_linearLayout); //结算类型
		final TextView textView7 = (TextView) view.findViewById(R.id.settlementType_editText);
		final TextView textView6=(TextView) view.findViewById(R.id.repairType_textView);//维修类型
		final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);

		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		// A fault class id that is not found shows an empty label.
		FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
		textView1.setText(faileItem!=null?faileItem.getSText():"");
		textView2.setText(repairOrderItem.getMaterialName());
		textView4.setText(repairOrderItem.getMaterialNum());
		textView5.setText(repairOrderItem.getApplyAmount());
		textViewPrice.setText(repairOrderItem.getPrice()+"");
		unitTextView.setText(repairOrderItem.getUnit());
		planNumTextView.setText(repairOrderItem.getPlanAmount());

		planNumTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		gzms_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The list is created and stored in the item first, so the media screen gets a
				// list and the item keeps the same list object.
				List<Attachment> faileInfoList = repairOrderItem.getAttachmentList();
				if(faileInfoList == null){
					faileInfoList = new ArrayList<Attachment>();
					repairOrderItem.setAttachmentList(faileInfoList);
				}
				// Records this row's current position, which shifts when rows before it are
				// deleted.
				index = addll1.indexOfChild(view);
				// An existing item id is sent as fkId only when it is longer than two characters;
				// otherwise the media screen gets no fkId.
				if(!TTStringUtil.isNullorEmpty(repairOrderItem.getRepairOrderItemId()) && repairOrderItem.getRepairOrderItemId().length() > 2){
					intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
				}
				TTLogUtil.i(TTStringUtil.isNullorEmpty(repairOrderItem.getRepairOrderItemId()) ? "-NULL--" : repairOrderItem.getRepairOrderItemId()+"--"+repairOrderItem.getRepairOrderItemId().length());
				intent.putExtra("AttachmentList", (Serializable) faileInfoList);
				intent.putExtra("type", 4);
				intent.setClass(TaskFieldMaintenanceAlreadyRefuse2Activity.this, RepairMediaAddActivity.class);
				startActivityForResult(intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT_EX);
			}
		});
		
		// A code for which getRepairType returns an empty label keeps the layout's default text
		// and colour.
		if(!"".equals(getRepairType(repairOrderItem.getRepairType()))){
			textView6.setText(getRepairType(repairOrderItem.getRepairType()));
			textView6.setTextColor(getResources().getColor(android.R.color.black));
		}
		// The settlement row shows only for repair type "2", the case in which checkSaveItem
		// requires a settlement type.
		if("2".equals(repairOrderItem.getRepairType())){
			settlementTypeLinearLayout.setVisibility(View.VISIBLE);
		}else{
			settlementTypeLinearLayout.setVisibility(View.GONE);
		}
		if(!"".equals(getSettlementType(repairOrderItem.getSettlementType()))){
			textView7.setText(getSettlementType(repairOrderItem.getSettlementType()));
			textView7.setTextColor(getResources().getColor(android.R.color.black));
		}
		
		textView6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<BaseItem> repairTypeList = FailureTreeHelper.getRepairTypeList(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				chooseRepairType.setTitle(R.string.wxlx);
				String[] repairType = getStringArray(repairTypeList);
				chooseRepairType.setItems(repairType, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface,int which) {
						textView6.setText(repairTypeList.get(which).getName());
						textView6.setTextColor(getResources().getColor(android.R.color.black));
						// The chosen id goes into the item at once, and the settlement row is
						// shown or hidden for "2" just as in the setup above.
						repairOrderItem.setRepairType(repairTypeList.get(which).getId());
						if("2".equals(repairTypeList.get(which).getId())){
							settlementTypeLinearLayout.setVisibility(View.VISIBLE);
						}else{
							settlementTypeLinearLayout.setVisibility(View.GONE);
						}
					}
				});
				chooseRepairType.create().show();
			}
		});
		
		textView7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<BaseItem> settlementTypeList = FailureTreeHelper.getSettlementTypeList(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				chooseRepairType.setTitle(R.string.jslx);
				String[] payType = getStringArray(settlementTypeList);
				chooseRepairType.setItems(payType, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface,int which) {
						textView7.setText(settlementTypeList.get(which).getName());
						textView7.setTextColor(getResources().getColor(android.R.color.black));
						// The chosen settlement id is stored in the item at once; checkSaveItem
						// reads it from there.
						repairOrderItem.setSettlementType(settlementTypeList.get(which).getId());
						}
				});
				chooseRepairType.create().show();
			}
		});
		
		ll1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the header collapses or expands the row body and swaps the arrow icon to
				// match.
				if (ll2.getVisibility() == View.VISIBLE) {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
				}else{
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));

				}
			}
		});
		OnLongClickListener listener;
		// The header row gets a listener that carries the item id, so deleting from there queues
		// the id for removal on the server. The listener on the whole row carries an empty id, so
		// deleting from there only removes the row and its item.
		ll1.setOnLongClickListener((listener = new OnLongClickListener(view,isNullorEmpty(repairOrderItem.getRepairOrderItemId()) ? "" : repairOrderItem.getRepairOrderItemId())));
		view.setOnLongClickListener(new OnLongClickListener(view));
		// The tag links the row to its item for checkSaveItem, onActivityResult and deletion.
		view.setTag(repairOrderItem);
		// point is the insertion index: the loop index when loading, the list size when adding.
		addll1.addView(view,point);
	}
	
	/**
	 * @Description 判断字符串是否为空或零长度
	 * @param string
	 * @return
	 */
	private boolean isNullorEmpty(String string) {
		// Null and "" count as empty; a string of spaces does not.
		return string == null || string.equals("");
	}
	/**
	 * 
	 * @Description 设置车辆信息视图
	 * @param repairVehicle
	 */
	public void setVehicleView(RepairVehicle repairVehicle){
		// A null vehicle leaves every field as it is; the buy date is shown as stored, while the
		// load path formats it with DateUtils.
		if(repairVehicle != null){
			vehicleCodeEditText.setText(repairVehicle.getVehicleNum());
			vehicleMatnrTextView.setText(repairVehicle.getVehicleType());
			vehicleMaktxTextView.setText(repairVehicle.getVehcileDescription());
			purchaseDate.setText(repairVehicle.getBuyDate());
			usedTimeEditText.setText(repairVehicle.getUsedHour());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A scanned code fills the vehicle field and starts the same lookup as the search button.
		if(requestCode == TWODIMENSIONCODE && resultCode == RESULT_OK && data != null){ //二维码扫描
			if(data.hasExtra("barCode")){
				String barCode = data.getStringExtra("barCode");
				vehicleCodeEditText.setText(barCode);
				//查询车辆
				showWaitLayer();
				new VehicleInfoTask(barCode).executeTask();
			}
		}

		// Whole-order attachment result: only the flag icon is updated from IsAttachment, which
		// defaults to 0.
		if(requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN){
			int isAttachment = data.getIntExtra("IsAttachment", 0);	
			gzms.setFlagType(isAttachment);
			List<Attachment> attachmentList = (List<Attachment>)data.getSerializableExtra("FailureList");
		}else if(requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT_EX && resultCode == MaintainConfig.INTENT_RETURN){
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			// index from the last row attachment tap picks the row; the returned list is stored
			// only for an item whose id is blank.
			FaultFlagWidget add_gzms = (FaultFlagWidget)addll1.getChildAt(index).findViewById(R.id.widget_attachment);
			add_gzms.setFlagType(isAttachment);
			RepairOrderItem repairOrderItem = (RepairOrderItem)addll1.getChildAt(index).getTag();
			if (repairOrderItem != null && BaseStringUtil.isBlank(repairOrderItem.getRepairOrderItemId())) {
				repairOrderItem.setAttachmentList((ArrayList<Attachment>)data.getSerializableExtra("FailureList"));
			}
		}
	
	}
	
	//获取任务
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<RefuseRepairOrderById>>{
		/**
		 * Loads the rejected order by id in the background, then on the main thread fills the
		 * form, builds auditRepairOrderVo and the rows, and shows any rejection notice.
		 */
		String repairOrderId = "";
		public MyAsyncTask(String repairOrderId) {
			this.repairOrderId = repairOrderId;
		}
		@Override
		protected BaseInputEntity<RefuseRepairOrderById> doInBackground(Void... args) {
			return repairManagerService.GetRefuseRepairOrderById(repairOrderId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseInputEntity<RefuseRepairOrderById> result) {
			super.onPostExecute(result);
			BaseInputEntity<RefuseRepairOrderById> list = result;
			// A null result or null order leaves auditRepairOrderVo and repairOrder null, so the
			// form stays empty and save does nothing.
			if (list != null && list.getResult() != null) {
				auditRepairOrderVo = new AuditRepairOrderVo();
				repairOrder = list.getResult();
				if (repairOrder.getRepairVehicle() != null) {
				vehicleCodeEditText.setText(repairOrder.getRepairVehicle().getVehicleNum());
				vehicleMatnrTextView.setText(repairOrder.getRepairVehicle().getVehicleType());
				vehicleMaktxTextView.setText(repairOrder.getRepairVehicle().getVehcileDescription());
				purchaseDate.setText(DateUtils.getDateString(repairOrder.getRepairVehicle().getBuyDate()));
				usedTimeEditText.setText(repairOrder.getRepairVehicle().getUsedHour());
				}
				auditRepairOrderVo.setId(repairOrder.getRepairOrderId());
				timeFeeEdit.setText(repairOrder.getTimeFee());
				gzms.setFlagType(repairOrder.getIsAttachment());
				List<RefuseRepairOrderItem>repairOrderItemList=repairOrder.getItemList();
				List<RepairOrderItem>dd=new ArrayList<RepairOrderItem>();
				if (repairOrderItemList != null) {
					// Each item becomes row i and entry i of the vo's list, so the row and the
					// list index hold the same object.
					for (int i =0; i < repairOrderItemList.size(); i++) {
						RepairOrderItem repairOrderItem = repairOrderItemList.get(i);
						addView(repairOrderItem, i);
						dd.add(repairOrderItem);

					}
				}
				auditRepairOrderVo.setItemList(dd);
			}
			// Audit state "2" adds two red lines to addll2, the rejected label and then the reason
			// with the rejection time, and makes addll2 visible.
			if (repairOrder != null && !TTStringUtil.isNullorEmpty(repairOrder.getAuditState()) && repairOrder.getAuditState().equals("2")) {
				TextView text = new TextView(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				text.setText(R.string.ybh);
				text.setPadding(10, 10, 10, 10);
				text.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
				TextView text1 = new TextView(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
				text1.setText(getResources().getString(R.string.bhyy)+repairOrder.getReason()+"\n"+"驳回时间"+repairOrder.getAuditDate());
				text1.setPadding(10, 10, 10, 10);
				text1.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
				addll2.addView(text);
				addll2.addView(text1);
				addll2.setVisibility(View.VISIBLE);
			}
			// The wait layer opened in onCreate closes here on every outcome.
			closeWaitLayer();
			}
	}

	
	//获取车辆信息
	private class VehicleInfoTask extends CustomAsyncTask<Void, Void, BaseInputEntity<SAPOutputEntity>>{
		/**
		 * The code is upper-cased in the constructor, so "ab12" is queried as "AB12"; the result's
		 * output map supplies material number, description, plant and delivery date.
		 */
		String vehicleCode;
		public VehicleInfoTask(String vehicleCode) {
			this.vehicleCode = vehicleCode.toUpperCase();
		}
		@Override
		protected BaseInputEntity<SAPOutputEntity> doInBackground(Void... args) {
			return repairCommonService.getVehicleInfo(vehicleCode);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseInputEntity<SAPOutputEntity> result) {
			super.onPostExecute(result);
			String msg = "";
			if (result != null) {
				if ("1".equals(result.getTag())) {
					SAPOutputEntity sapOutputEntity = result.getResult();
					Map<String, String> map = sapOutputEntity.getOutField();
					String matnr = map.get("MATNR");
					String maktx = map.get("MAKTX");
					String werks = map.get("MADE_IN_WERK");//生产工厂
					String deliveryDate = map.get("DELIVERY_DATE");
					// The lookup counts as found when either the material number or the
					// description is non-empty; repairVehicle is then replaced and the code and
					// plant are saved by a separate task. Otherwise repairVehicle becomes null and
					// setVehicleView leaves the screen unchanged.
					if((matnr != null && !"".equals(matnr)) || (maktx != null && !"".equals(maktx))){
						Toast.makeText(TaskFieldMaintenanceAlreadyRefuse2Activity.this, R.string.get_vehivle_info_success, Toast.LENGTH_SHORT).show();
						repairVehicle = new RepairVehicle();
						repairVehicle.setVehicleNum(vehicleCode);
						repairVehicle.setBuyDate(deliveryDate);
						repairVehicle.setVehicleType(matnr);
						repairVehicle.setVehcileDescription(maktx);
						
						//保存车辆、工厂信息
						SaveVehicleNumberWerks numberWerks = new SaveVehicleNumberWerks();
						numberWerks.setVehicleNumber(vehicleCode);
						numberWerks.setWerks(werks);
						new SaveRepairVehicleWerksTask(numberWerks).executeTask();
					}else{
						Toast.makeText(TaskFieldMaintenanceAlreadyRefuse2Activity.this, R.string.get_vehivle_info_error, Toast.LENGTH_SHORT).show();
						repairVehicle = null;
					}
					setVehicleView(repairVehicle);
				}else{
					// A tag other than "1" shows the server message, a null result shows
					// get_data_error, and an empty message shows nothing.
					msg = result.getMessage();
				}
			}else{
				msg = getResources().getString(R.string.get_data_error);
			}

			if(!"".equals(msg)){
				Toast.makeText(TaskFieldMaintenanceAlreadyRefuse2Activity.this, msg, Toast.LENGTH_SHORT).show();
			}
			closeWaitLayer();
		}
	}
	//保存与提交
	private class ApplyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<String>>{
		/**
		 * Sends the vo for save, submit or reject; on tag "1" the screen closes after the message
		 * toast, otherwise it stays open for further edits.
		 */
		AuditRepairOrderVo auditRepairOrderVo;

		public ApplyAsyncTask(AuditRepairOrderVo auditRepairOrderVo) {
			this.auditRepairOrderVo = auditRepairOrderVo;
		}
		@Override
		protected BaseInputEntity<String> doInBackground(Void... args) {
			return repairManagerService.handleRefuseRepairOrderById(auditRepairOrderVo);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseInputEntity<String> result) {
			super.onPostExecute(result);
			closeWaitLayer();
			BaseInputEntity<String> list = result;
			if (list != null) {
				Toast.makeText(TaskFieldMaintenanceAlreadyRefuse2Activity.this, list.getMessage(), Toast.LENGTH_SHORT).show();
				if ("1".equals(list.getTag())) {
					finish();
				}
			}
			closeWaitLayer();
		}
	}
	
	
	private class OnLongClickListener implements View.OnLongClickListener{
		/**
		 * Asks before deleting a row: view is the row to remove, and the id, empty by default, is
		 * what goes into the vo's delete list.
		 */
		View view = null;
		String DeleteauditRepairOrderVoid = "";
		
		public OnLongClickListener(View view) {
			this.view = view;
		}
		
		public OnLongClickListener(View view,String string) {
			this.view = view;
			this.DeleteauditRepairOrderVoid = string;
		};
		
		@Override
		public boolean onLongClick(View arg0) {
			AlertDialog.Builder dialog =new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuse2Activity.this);
			dialog.setTitle(R.string.delect);
			dialog.setMessage(R.string.whether_delect_this_data);
			// As in the reject dialog, the positive button cancels and the negative button
			// deletes.
			dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (DeleteauditRepairOrderVoid!=null && !DeleteauditRepairOrderVoid.equals("")) {
						// Only items that already have an id are added to the delete list.
						auditRepairOrderVo.getDelItemList().add(DeleteauditRepairOrderVoid);
					}
					// The item is removed by its tag object, so the rows and the list lose the
					// same entry; rows are only built after the vo exists.
					addll1.removeView(view);
					auditRepairOrderVo.getItemList().remove(view.getTag());
				}
			});
			dialog.create().show();
			// Returning false leaves the long click unconsumed.
			return false;
		}
	};
	
	}
