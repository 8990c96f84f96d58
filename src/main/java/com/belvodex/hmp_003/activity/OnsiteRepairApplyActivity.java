/*
 * Builds and sends an onsite repair application from a single form. onCreate starts two
 * MyAsyncTask jobs, the auditor list (flag 0) and the user's saved draft (flag 2), and their
 * results fill the auditor radio group and the form. A vehicle code, typed or reached through a
 * scan, runs VehicleInfoTask, which shows the vehicle data and then chains a customer lookup that
 * fills only empty customer fields. Part rows are inflated by addView into addll1, each row
 * carrying its RepairOrderItem as the view tag, and child screens report back through
 * onActivityResult, where request codes below 100 are row indexes. The confirm button calls
 * doSubmit with 3 (save draft) or 1 (submit), which rebuilds repairOrderInfoByIdTemp from the
 * views and hands it to MyAsyncTask.
 */
package com.belvodex.hmp_003.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.util.selectuser.SelectUserRadio;
import com.belvodex.hmp_003.vo.common.MaterialTraceList;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_base_to_003_004.widget.RepairEngineView;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the fixed views wired in initGui and as the touch listener for
 * the service date field.
 */
public class OnsiteRepairApplyActivity extends BaseActivityEx implements OnClickListener, OnTouchListener{

	private LinearLayout layout_ck_IsPicking;
	private CheckBox ck_IsPicking;
	/**
	 * Mirrors the checkbox as "1" (checked) or "0" (unchecked), and doSubmit sends it as the
	 * picking flag.
	 */
	private String isIsPicking;

	/**
	 * Holds the part rows. A row's child index is also the request code for the screens it opens,
	 * so onActivityResult can find the row again with getChildAt.
	 */
	private LinearLayout addll1;
	// 选择审核人
	private SelectUserRadio chooseManager;
	private EditText vehicleCodeEditText;
	private EditText usedTimeEditText;
	private EditText timeFeeET;
	private ImageView searchVehicleBtn;
	private ImageView twoDimensionCode;
	/**
	 * Request code for scanning a vehicle code. A non-empty result starts a vehicle lookup at
	 * once.
	 */
	private final int TWODIMENSIONCODE = 10001;

	/**
	 * Request code for CallLogsActivity, which returns a Customer under the extra "data".
	 */
	public static final int SELECTCALLLOGS = 10004;
	private TextView vehicleMatnrTextView;
	private TextView vehicleMaktxTextView;
	private EditText serviceDateET;
	private LinearLayout vehicleConfigLayout;
	private TextView purchaseDate;
	private LinearLayout field_mxqzk;
	private ImageView field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	
	
	private LinearLayout customerRating;
	

	/**
	 * Customer name, contact person and phone. They are filled from call logs, the draft or the
	 * vehicle lookups, and getCustomer reads them back.
	 */
	private EditText add_newtask_khmc, add_newtask_lxr, add_newtask_lxdh;
	private ImageView select_call_logs;
	private MapWidget mapWidget;
	private RepairEngineView repairengineview;
 
	
	private FaultFlagWidget head_attachment;
	/**
	 * Attachments of the order header. They come from the draft and from the XCXQ result, and
	 * doSubmit sets every id to 0 before sending.
	 */
	private List<Attachment> xcwxFaileInfoList;
	private LinearLayout ll_khpj;
 
	
	private LinearLayout componentInfoLayout;
	private LinearLayout addClaimPart;

	private List<FailItem> faileItemList;
	/**
	 * In-memory order that new part rows are appended to and long-press deletions are removed
	 * from. doSubmit builds its rows from addll1, not from this list.
	 */
	private RepairOrderInfoById repairOrderInfoById;
	/**
	 * The order that is sent. It holds the loaded draft when there is one, and doSubmit creates it
	 * on first use otherwise.
	 */
	private RepairOrderInfoById repairOrderInfoByIdTemp;
	/**
	 * Set by a successful vehicle lookup and set to null when the lookup returns neither MATNR nor
	 * MAKTX. doSubmit creates an empty one when it is null.
	 */
	private RepairVehicle repairVehicle;

	// 业务层
	private RepairWorkerService repairWorkerService;
	// 通用业务层
	private RepairCommonService repairCommonService;
	private RepairCommonRequest repairCommonRequest;
	/**
	 * Request code for the header attachment screen. Its result replaces the contents of
	 * xcwxFaileInfoList.
	 */
	public static final int XCXQ = 10005;
	// 工单id
	private String repairOrderId;
	
	private EditText edit_spareparts;
	private ImageView img_spareparts;
	/**
	 * Request code for scanning a part barcode. The result is turned into a vehicle number, which
	 * then runs the normal vehicle lookup.
	 */
	private final int TWODIMENSIONCODE_LBJ = 10008;
	
	
	
	/**
	 * Both background jobs start before initGui binds the views. The single wait layer shown first
	 * is closed by each MyAsyncTask in onPostExecute.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_onsite_repair_apply);
		setTitleText(R.string.onsite_repair_apply);
		repairCommonService = new RepairCommonService(this);
		repairWorkerService = new RepairWorkerService(this);
		// Fault items for the claim-part tree dialog opened from add_claimPart.
		faileItemList = repairCommonService
				.getFaultItemListInLocal("2000");
		// A missing extra becomes "" rather than null.
		repairOrderId = getIntent().getStringExtra("RepairOrderId") == null ? ""
				: getIntent().getStringExtra("RepairOrderId");
		showWaitLayer();
		// 审核人列表
		new MyAsyncTask(0)
				.executeTask();
		// 草稿
		new MyAsyncTask(2)
				.executeTask();
		// Shows the confirm button in the title bar. Its click handler is set in initGui through
		// setRightListener.
		hideRightButton(false);
		setRightImage(R.drawable.confirm_btn_icon);
		initGui();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Finds the views, wires their listeners and creates the empty in-memory order. It must run
	 * before addView, doSubmit or any result handling, because those read the fields it assigns.
	 */
	protected void initGui() {
		 
		repairengineview = (RepairEngineView) findViewById(R.id.repairengineview);
	
		add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		select_call_logs = (ImageView) findViewById(R.id.select_call_logs);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		mapWidget.initFindLocationView();
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		vehicleCodeEditText = (EditText) findViewById(R.id.vehiclecode_edit);
		timeFeeET = (EditText) findViewById(R.id.time_fee_edit);
	
		searchVehicleBtn = (ImageView) findViewById(R.id.search_vehicle_btn);
		twoDimensionCode = (ImageView) findViewById(R.id.two_dimension_code);
		
		field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
		field_mxqzk_img.setOnClickListener(this);
		vehicleMatnrTextView = (TextView) findViewById(R.id.vehiclematnr_text);
		vehicleMaktxTextView = (TextView) findViewById(R.id.vehiclemaktx_text);
		vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
		purchaseDate = (TextView) findViewById(R.id.purchase_date);
		serviceDateET = (EditText) findViewById(R.id.et_serives_date);
		field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		usedTimeEditText = (EditText) findViewById(R.id.usedtime_edit);
		customerRating = (LinearLayout) findViewById(R.id.customerRating);

		componentInfoLayout = (LinearLayout) findViewById(R.id.componentInfo_layout);

		// 索赔零件
		addClaimPart = (LinearLayout) findViewById(R.id.add_claimPart);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		chooseManager = (SelectUserRadio) findViewById(R.id.choose_workers);
		
		ll_khpj = (LinearLayout) findViewById(R.id.ll_khpj);
		
		layout_ck_IsPicking=(LinearLayout) findViewById(R.id.layout_ck_IsPicking);
		layout_ck_IsPicking.setVisibility(View.VISIBLE);
		ck_IsPicking=(CheckBox) findViewById(R.id.ck_IsPicking);
		ck_IsPicking.setChecked(false);
		// The flag starts as "0" while the box is unchecked, so the two agree before any user
		// action.
		isIsPicking="0";
		ck_IsPicking.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isIsPicking="1";
				}else {
					isIsPicking="0";
				}
			}
		});
		// Starts with an empty, growable item list. Without it, the add-part callback's null check
		// would refuse to append new rows.
		repairOrderInfoById = new RepairOrderInfoById();
		List<RepairOrderItem> items = new ArrayList<RepairOrderItem>();
		repairOrderInfoById.setItemList(items);

		xcwxFaileInfoList = new ArrayList<Attachment>();
		// 通讯录
		select_call_logs.setOnClickListener(this);

		addClaimPart.setOnClickListener(this);
		
		customerRating.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		head_attachment.setOnClickListener(this);
		vehicleConfigLayout.setOnClickListener(this);
		componentInfoLayout.setOnClickListener(this);
		vehicleConfigLayout.setOnClickListener(this);
		serviceDateET.setOnTouchListener(this);
		ll_khpj.setOnClickListener(this);
		// Only the IME "done" action starts a lookup, and only that action is reported as
		// consumed. Other editor actions go on to default handling.
		vehicleCodeEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean rtn = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					showWaitLayer();
					new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO).executeTask(new String[]{v.getText().toString()});
					rtn = true;
				}
				return rtn;
			}
		});

		searchVehicleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = vehicleCodeEditText.getText().toString();
				// An empty code shows a toast instead of starting a lookup.
				if (!Stringisempty(str) && str.length() > 0) {

					showWaitLayer();
					new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO).executeTask(new String[]{str});
				} else {
					Toast.makeText(OnsiteRepairApplyActivity.this, "车号不能为空",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		twoDimensionCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnsiteRepairApplyActivity.this, CaptureActivity.class);
				startActivityForResult(intent, TWODIMENSIONCODE);

			}
		});

		// The confirm dialog opens only when a vehicle code is entered. Its positive button saves
		// a draft (doSubmit(3)), its neutral button submits (doSubmit(1)) and its negative button
		// only dismisses.
		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vehicleCodeEditText.getText().toString().length() > 0) {
					Dialog dialog = new AlertDialog.Builder(
							OnsiteRepairApplyActivity.this)
							.setIcon(android.R.drawable.btn_star)
							.setTitle("温馨提示")
							.setPositiveButton(
									"保存草稿",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 保存草稿
											doSubmit(3);
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNeutralButton(
									"提交",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 提交
											doSubmit(1);
										}
									}).create();
					dialog.show();
				} else {
					Toast.makeText(OnsiteRepairApplyActivity.this, "请填写车号",
							1000).show();
				}
			}
		});
		
		edit_spareparts = (EditText) findViewById(R.id.edit_spareparts);
		img_spareparts = (ImageView) findViewById(R.id.img_spareparts);
		
		// Scans a part barcode and returns under TWODIMENSIONCODE_LBJ, where the part is resolved
		// to a vehicle number.
		img_spareparts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnsiteRepairApplyActivity.this, CaptureActivity.class);
				startActivityForResult(intent, TWODIMENSIONCODE_LBJ);
				
			}
		});

	}

	/**
	 * Copies the form into repairOrderInfoByIdTemp and starts MyAsyncTask with ntype, where 1
	 * submits and 3 saves a draft. Nothing is sent when the hour check or a price parse fails.
	 */
	private void doSubmit(int ntype) {
		
		if (repairOrderInfoByIdTemp == null) {
			repairOrderInfoByIdTemp = new RepairOrderInfoById();
		}
		repairOrderInfoByIdTemp.setIsPicking(isIsPicking);
		repairOrderInfoByIdTemp.setState("1");
		repairOrderInfoByIdTemp.setTimeFee(timeFeeET.getText().toString());
		
		// With no successful lookup, the vehicle carries only the typed number and the hours.
		if (repairVehicle == null) {
			repairVehicle = new RepairVehicle();
		}
		repairVehicle.setVehicleNum(vehicleCodeEditText.getText()
				.toString());
		String usernum = usedTimeEditText.getText().toString();
		// Accepts hours with no dot, or with exactly one character after the first dot. For "12.5"
		// the count is 4-1-2=1, which passes; for "12.50" it is 5-1-2=2 and for "12." it is
		// 3-1-2=0, both of which show the toast.
		if (!usernum.contains(".") || usernum.length()-1-usernum.indexOf(".")==1) {
			repairVehicle.setUsedHour(usedTimeEditText.getText().toString());
			repairOrderInfoByIdTemp.setRepairVehicle(repairVehicle);
			List<RepairOrderItem> itemList = new ArrayList<RepairOrderItem>();
			// The payload is rebuilt only from rows currently in addll1. A row removed by
			// long-press is not sent.
			for (int i = 0; i < addll1.getChildCount(); i++) {
				View view = addll1.getChildAt(i);
				// addView set this tag, so each row's RepairOrderItem is updated in place with the
				// text now in its fields.
				RepairOrderItem repairOrderItem = (RepairOrderItem) view
						.getTag();
				EditText mc_editText = (EditText) view
						.findViewById(R.id.mc_editText);
				EditText tjh_editText = (EditText) view
						.findViewById(R.id.tjh_editText);
				EditText apply_num_editText = (EditText) view
						.findViewById(R.id.apply_num_editText);
				EditText plan_num_editText = (EditText) view
						.findViewById(R.id.plan_num_editText);
				EditText dw_editText = (EditText) view
						.findViewById(R.id.dw_editText);
				EditText danjia_editText = (EditText) view
						.findViewById(R.id.danjia_editText);
				TextView repairType_textView = (TextView) view
						.findViewById(R.id.repairType_textView);
				TextView settlementType_editText = (TextView) view
						.findViewById(R.id.settlementType_editText);
				repairOrderItem.setMaterialName(mc_editText.getText()
						.toString());
				repairOrderItem.setMaterialNum(tjh_editText.getText()
						.toString());
				repairOrderItem.setApplyAmount(apply_num_editText.getText()
						.toString());
				repairOrderItem.setPlanAmount(plan_num_editText.getText()
						.toString());
				repairOrderItem.setUnit(dw_editText.getText().toString());
				// An empty price is 0; other text that is not a number stops the save with a toast.
				try {
					repairOrderItem.setPrice("".equals(danjia_editText.getText().toString()) ? 0
							: Double.parseDouble(danjia_editText.getText().toString()));
				} catch (NumberFormatException e) {
					TTDialogUtil.showMyToast(mcontext, getString(R.string.base_price_invalid));
					// Returning here happens before showWaitLayer and the task start, so the whole
					// save stops. Rows before this one have already been updated in place.
					return;
				}
	
				// The type ids are read back from the view tags, set by addView or by the pickers.
				repairOrderItem.setRepairType(String
						.valueOf(repairType_textView.getTag()));
				repairOrderItem.setSettlementType(String
						.valueOf(settlementType_editText.getTag()));
	
				// Every attachment of the row gets id 0 before sending, as the header attachments
				// do below.
				if (repairOrderItem.getAttachmentList() != null) {
					for (int j = 0; j < repairOrderItem.getAttachmentList()
							.size(); j++) {
						repairOrderItem.getAttachmentList().get(j)
								.setAttachmentId(0L);
					}
				}
				itemList.add(repairOrderItem);
			}
	
			repairOrderInfoByIdTemp.setAuditor(chooseManager
					.getCheckedRadioValue());
			repairOrderInfoByIdTemp.setItemList(itemList);
			// Null when all four customer inputs are blank; see getCustomer.
			repairOrderInfoByIdTemp.setCustomer(getCustomer());
			if (xcwxFaileInfoList != null) {
				for (int j = 0; j < xcwxFaileInfoList.size(); j++) {
					if (xcwxFaileInfoList.get(j) != null) {
						xcwxFaileInfoList.get(j).setAttachmentId(0L);
					}
				}
			}
			repairOrderInfoByIdTemp.setAttachmentList(xcwxFaileInfoList);
			repairOrderInfoByIdTemp.setPlanDate(serviceDateET.getText().toString());
			showWaitLayer();
			// The wait layer shown here is closed by MyAsyncTask.onPostExecute whichever flag ran.
			new MyAsyncTask(ntype).executeTask(repairOrderInfoByIdTemp);
		}else{
			TTDialogUtil.showMyToast(mcontext, "小时计小数点后只能保留一位");
		}
		
	}

	@Override
	public void onClick(View v) {
		// Handles only the fixed views registered in initGui. Each row wires its own listeners in
		// addView.
		switch (v.getId()) {
		case R.id.select_call_logs:
			Intent intent = new Intent();
			intent.setClass(this, CallLogsActivity.class);
			startActivityForResult(intent, SELECTCALLLOGS);
			break;
		case R.id.ll_khpj://客户评价
			Intent intentkhpj = new Intent();
			intentkhpj.setClass(this, CustomerRatingActivity.class);
			startActivity(intentkhpj);
			break;
		case R.id.add_claimPart:
			// Walks the fault tree. Picking a non-leaf node does nothing here, and a leaf opens
			// the add-failure dialog, whose item becomes a new row.
			FailureTreeHelper.showFailureTreeDialog(this, faileItemList,repairCommonService,
					1, new OnFailureTreeDialogItemClickListener.DoSomething() {

						@Override
						public void notLastToDo(FailItem faileItem) {

						}

						@Override
						public void lastToDo(final FailItem faileItem) {
							FailureTreeHelper.addFailureDialog(
									OnsiteRepairApplyActivity.this,
									faileItem,
									new FailureTreeHelper.AddFailureInterface<RepairOrderItem>() {

										@Override
										public void getRepairOrderItem(
												RepairOrderItem repairOrderItem) {
											// The new row goes in at the end of addll1, after any
											// draft rows, and the item is then appended to the list.
											if (repairOrderInfoById != null
													&& repairOrderInfoById
															.getItemList() != null) {
												addView(repairOrderItem,
														addll1.getChildCount());
												repairOrderInfoById
														.getItemList().add(
																repairOrderItem);
											}
										}
									});

						}
					});
			break;
		case R.id.field_mxqzk_img: {
			// The details toggle on their current visibility, so the first click collapses them
			// when shown. Row toggles in addView write fieldMxqzkState, which this does not read.
			if (field_mxqzk_mx.getVisibility() == View.GONE) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img
						.setImageDrawable(getResources().getDrawable(
								R.drawable.sp_click1));
				field_mxqzk_img
				.setScaleType(ScaleType.CENTER_CROP);
				fieldMxqzkState = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img
						.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				field_mxqzk_img
				.setScaleType(ScaleType.CENTER_CROP);
				fieldMxqzkState = 1;
			}
			break;
		}
		// Type 3 marks header attachments, while rows use type 4. With no draft the local list is
		// passed; with a draft its order id goes as fkId together with the draft's own attachment
		// list.
		case R.id.widget_attachment: {
			if (repairOrderInfoByIdTemp == null) {
				Intent intent2 = new Intent();
				intent2.putExtra("type", 3);
				intent2.putExtra("AttachmentList", (Serializable) xcwxFaileInfoList);
				intent2.setClass(this, RepairMediaAddActivity.class);

				startActivityForResult(intent2, XCXQ);
				
			}else {
				Intent intent2 = new Intent();
				intent2.putExtra("fkId", repairOrderInfoByIdTemp.getRepairOrderId());
				intent2.putExtra("AttachmentList", (Serializable) repairOrderInfoByIdTemp.getAttachmentList());
				intent2.putExtra("type", 3);
				intent2.setClass(this, RepairMediaAddActivity.class);
				startActivityForResult(intent2, XCXQ);
			}
			
			break;
		}
		// Both detail screens need a vehicle code and open the same activity, the vehicle
		// configuration one with ShowType "2" and the component one without it.
		case R.id.vehicleConfig_layout:
			if(!Stringisempty(vehicleCodeEditText.getText().toString())){
				Intent intent22 = new Intent();
				intent22.putExtra("VehicleCode", 
						vehicleCodeEditText.getText().toString());
				intent22.putExtra("ShowType", "2");
				intent22.setClass(this, VehicleDetailsActivity.class);
				startActivity(intent22);
			}
			break;
		case R.id.componentInfo_layout:
			if(!Stringisempty(vehicleCodeEditText.getText().toString())){
				Intent intent23 = new Intent();
				intent23.putExtra("VehicleCode",
						vehicleCodeEditText.getText().toString());
				intent23.setClass(this, VehicleDetailsActivity.class);
				startActivity(intent23);
			}
			break;
		}
	}

/**
 * Set to 0 after a section is expanded and to 1 after it is collapsed.
 */
private int fieldMxqzkState = 0;
	/**
	 * 动态加载View
	 */
	public void addView(RepairOrderItem repairOrderItem, final int point) {
		// Inflates one part row, fills it from repairOrderItem, wires its pickers, attachment,
		// barcode and delete handlers, tags it with the item and inserts it at position point in
		// addll1. Both the draft loader and the add-part callback build rows through here.
		LayoutInflater mInflater = LayoutInflater.from(this);
		final View view = mInflater.inflate(
				R.layout.fieldmaintenance_addview_edit003, null);
		TextView gzfl_textView = (TextView) view
				.findViewById(R.id.gzfl_textView);
		TextView mc_editText = (TextView) view.findViewById(R.id.mc_editText);
		final FaultFlagWidget add_gzms_item = (FaultFlagWidget) view
				.findViewById(R.id.widget_attachment);

		TextView tjh_editText = (TextView) view.findViewById(R.id.tjh_editText);
		TextView danjia_editText = (TextView) view
				.findViewById(R.id.danjia_editText);
		TextView apply_num_editText = (TextView) view
				.findViewById(R.id.apply_num_editText);
		TextView dw_editText = (TextView) view.findViewById(R.id.dw_editText);
		TextView plan_num_editText = (TextView) view
				.findViewById(R.id.plan_num_editText);
		final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);

		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		final TextView repairType_textView = (TextView) view
				.findViewById(R.id.repairType_textView);
		final LinearLayout settlementType_linearLayout = (LinearLayout) view
				.findViewById(R.id.settlementType_linearLayout);
		final TextView settlementType_editText = (TextView) view
				.findViewById(R.id.settlementType_editText);
		LinearLayout ll_barcode = (LinearLayout) view
				.findViewById(R.id.barcode_ll);
		ll_barcode.setVisibility(View.VISIBLE);
		TextView barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);

		// An unknown fault class id gives a blank FailItem, so the row still renders.
		FailItem faileItem = repairCommonService
				.getFaultItemById(repairOrderItem.getFaultClass());
		if (faileItem == null) {
			faileItem = new FailItem();
		}
		gzfl_textView.setText(faileItem.getSText());
		plan_num_editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mc_editText.setText(repairOrderItem.getMaterialName());
		tjh_editText.setText(repairOrderItem.getMaterialNum());
		apply_num_editText.setText(repairOrderItem.getApplyAmount());
		dw_editText.setText(repairOrderItem.getUnit());
		plan_num_editText.setText(repairOrderItem.getPlanAmount());
		danjia_editText.setText(repairOrderItem.getPrice() + "");
		
		
		
		add_gzms_item.setFlagType(repairOrderItem.getIsAttachment());
		// fkId is sent only once a draft is loaded, and it is the row's item id. The row's current
		// attachments are passed so the media screen can show them.
		add_gzms_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent2 = new Intent();
				if (repairOrderInfoByIdTemp != null) {
					intent2.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
				}
				intent2.putExtra("type", 4);
				intent2.putExtra("AttachmentList", (Serializable) repairOrderItem
						.getAttachmentList());
				intent2.setClass(OnsiteRepairApplyActivity.this,
						RepairMediaAddActivity.class);
				// The row's current index doubles as the request code, so onActivityResult can find
				// this row again via addll1.getChildAt(requestCode).
				startActivityForResult(intent2, addll1.indexOfChild(view));

			}
		});

		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ll2.getVisibility() == View.GONE) {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.sp_click1));
					sp_xq_imbtn.setScaleType(ScaleType.CENTER_CROP);
					fieldMxqzkState = 0;
				} else {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.sp_click2));
					sp_xq_imbtn.setScaleType(ScaleType.CENTER_CROP);
					fieldMxqzkState = 1;
				}
			}
		});
		// 长按删除所选中配件
		ll1.setOnLongClickListener(new OnLongClickListener(view));
		// A long press on the whole row opens the same delete confirmation as its header.
		view.setOnLongClickListener(new OnLongClickListener(view));
		// The repair type's text, color and tag are set only when the id maps to a non-empty name.
		if (!Stringisempty(getRepairType(repairOrderItem.getRepairType()))) {
			repairType_textView.setText(getRepairType(repairOrderItem
					.getRepairType()));
			repairType_textView.setTextColor(getResources().getColor(
					android.R.color.black));
			repairType_textView.setTag(repairOrderItem.getRepairType());
		}
		// The settlement row shows only for repair type "2". The picker below applies the same
		// rule when the type changes.
		if ("2".equals(repairOrderItem.getRepairType())) {
			settlementType_linearLayout.setVisibility(View.VISIBLE);
		} else {
			settlementType_linearLayout.setVisibility(View.GONE);
		}
		if (!Stringisempty(getSettlementType(repairOrderItem
				.getSettlementType()))) {
			settlementType_editText.setText(getSettlementType(repairOrderItem
					.getSettlementType()));
			settlementType_editText.setTextColor(getResources().getColor(
					android.R.color.black));
			settlementType_editText.setTag(repairOrderItem.getSettlementType());
		}
		// A pick writes the id to both the tag and the item. doSubmit reads the tag, so the two
		// stay in step.
		repairType_textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final List<BaseItem> repairTypeList = FailureTreeHelper
						.getRepairTypeList(OnsiteRepairApplyActivity.this);
				Builder chooseRepairType = new AlertDialog.Builder(
						OnsiteRepairApplyActivity.this);
				chooseRepairType.setTitle(R.string.wxlx);
				String[] repairType = getStringArray(repairTypeList);
				chooseRepairType.setItems(repairType,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								repairType_textView
										.setTag(repairTypeList.get(which)
												.getId());
								repairType_textView
										.setText(repairTypeList.get(which)
												.getName());
								repairType_textView.setTextColor(getResources()
										.getColor(android.R.color.black));
								repairOrderItem.setRepairType(repairTypeList
										.get(which).getId());
								if ("2".equals(repairTypeList
										.get(which).getId())) {
									settlementType_linearLayout
											.setVisibility(View.VISIBLE);
								} else {
									settlementType_linearLayout
											.setVisibility(View.GONE);
								}
							}
						});
				chooseRepairType.create().show();
			}
		});
		// Sets the settlement type's tag, text and item id together, just as the repair type
		// picker does.
		settlementType_editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final List<BaseItem> settlementTypeList = FailureTreeHelper
						.getSettlementTypeList(OnsiteRepairApplyActivity.this);
				Builder chooseRepairType = new AlertDialog.Builder(
						OnsiteRepairApplyActivity.this);
				chooseRepairType.setTitle(R.string.jslx);
				String[] payType = getStringArray(settlementTypeList);
				chooseRepairType.setItems(payType,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								settlementType_editText
										.setTag(settlementTypeList.get(which)
												.getId());
								settlementType_editText
										.setText(settlementTypeList.get(which)
												.getName());
								settlementType_editText
										.setTextColor(getResources().getColor(
												android.R.color.black));
								repairOrderItem
										.setSettlementType(settlementTypeList
												.get(which).getId());
							}
						});
				chooseRepairType.create().show();
			}
		});
		// Tagged before insertion so that getChildAt(index).getTag() in onActivityResult and
		// doSubmit returns this item.
		view.setTag(repairOrderItem);
		addll1.addView(view, point);
		// A row without an order item id opens the barcode list for a result keyed by its row
		// index, so the trace items come back through onActivityResult. A row that has an id opens
		// it without a result.
		barcode_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent barcodrIntent = new Intent(OnsiteRepairApplyActivity.this,
						OnsitePepairBarcodeList.class);
				// The trace list is passed only while this row is still in addll1.
				if (addll1.indexOfChild(view) >= 0) {
					barcodrIntent
							.putExtra(
									"materialTraceItemList",
									(Serializable) ((RepairOrderItem) view
											.getTag())
											.getTraceItemList());
				}
				
				if (Stringisempty(repairOrderItem.getRepairOrderItemId())) {
					startActivityForResult(barcodrIntent, addll1.indexOfChild(view));
				}else {
					startActivity(barcodrIntent);
				}
				
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On a press on the date field, this opens the date dialog and returns true, consuming the
		// event so the EditText does not handle it itself. Other events return false.
		int action = event.getAction();// 触屏类型
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
				case R.id.et_serives_date:
					DateSelectDialogUtil.showDateDialog(OnsiteRepairApplyActivity.this,serviceDateET);
					return true;
			}
			break;
		default:
			break;
		}

		return false;
	}

	// 车辆信息显示
	public void setVehicleView(RepairVehicle repairVehicle) {
		// A null vehicle leaves every field unchanged, so a failed lookup keeps whatever text was
		// there.
		if (repairVehicle != null) {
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
		// The fixed request codes are checked first, and any remaining code below 100 is treated
		// as a row index. A result that matches no branch is left to the map widget alone.
		if (requestCode == TWODIMENSIONCODE && resultCode == RESULT_OK) {
			if (data != null && data.hasExtra("barCode")) {
				String barCode = data.getStringExtra("barCode");
				vehicleCodeEditText.setText(barCode);
				// The scanned code is shown even when it is empty, but only a non-empty one starts
				// a lookup.
				if (barCode.length() > 0) {
					showWaitLayer();
					new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO).executeTask(new String[]{barCode});
				} else {
					Toast.makeText(OnsiteRepairApplyActivity.this, "车号不能为空",
							2000).show();
				}
			}
		}else if (requestCode == TWODIMENSIONCODE_LBJ && resultCode == RESULT_OK) {
			if (data != null && data.hasExtra("barCode")) {
				String barCode = data.getStringExtra("barCode");
				edit_spareparts.setText(barCode);
				if (barCode.length() > 0) {
					// 根据零件的零件号得到整机车号
					new CustomAsyncTask<String, Void, BaseInputEntity<SaveVehicleNumberWerks>>() {
						@Override
						protected void onPreExecute() {
							showWaitLayer();
						}

						@Override
						protected BaseInputEntity<SaveVehicleNumberWerks> doInBackground(
								String... params) {

							String SPAREPARTS = params[0];
							return repairWorkerService.GetVehicleNumberByTraceNum(SPAREPARTS);
						}

						@Override
						protected void onPostExecute(
								BaseInputEntity<SaveVehicleNumberWerks> result) {
							closeWaitLayer();
							if (result != null && result.getTag().equals("1")) {
								SaveVehicleNumberWerks entity = result
										.getResult();
								vehicleCodeEditText.setText(entity
										.getVehicleNumber());
								if (entity.getVehicleNumber() != null
										&& entity.getVehicleNumber()
												.length() > 0) {
									showWaitLayer();
									new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO)
										.executeTask(new String[] { entity
												.getVehicleNumber() });
								} else {
									Toast.makeText(
											OnsiteRepairApplyActivity.this,
											R.string.barcodenotfound_number_other_parts_scanning,
											2000).show();
								}
							} else {
								// Shows the server's message when there is a result, and the
								// generic error text when the result is null.
								Toast
										.makeText(OnsiteRepairApplyActivity.this,
												result != null ? result.getMessage()
														: getResources().getString(R.string.get_data_error),
												2000)
										.show();
							}
						}
					}.execute(new String[] { barCode });
				} else {
					Toast.makeText(OnsiteRepairApplyActivity.this,
							"条码错误，查看其它零部件条码", 2000).show();
				}
			}
		} else if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
			@SuppressWarnings("unchecked")
			ArrayList<Attachment> faileInfoList = (ArrayList<Attachment>) data
					.getSerializableExtra("FailureList");
			repairOrderInfoById.setAttachmentList(faileInfoList);
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
		} else if (requestCode == SELECTCALLLOGS
				&& resultCode == RESULT_OK) {
			Customer cl = (Customer) data.getExtras()
					.getSerializable("data");
			setCustomer(cl);
		} else if (requestCode == XCXQ && resultCode == MaintainConfig.INTENT_RETURN) {
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
			xcwxFaileInfoList.clear();
			xcwxFaileInfoList.addAll((ArrayList<Attachment>) data
					.getSerializableExtra("FailureList"));
		} else if (requestCode < 100) {
			// requestCode is the row index taken when the screen was launched. RESULT_OK comes
			// from the barcode list and carries trace items, while INTENT_RETURN comes from the
			// media screen and carries attachments plus the flag.
			FaultFlagWidget add_gzms_item = (FaultFlagWidget) addll1
					.getChildAt(requestCode).findViewById(R.id.widget_attachment);
			RepairOrderItem repairOrderItem = (RepairOrderItem) addll1
					.getChildAt(requestCode).getTag();
			// 扫描条码自动带出零件
			if (resultCode == RESULT_OK) {
				repairOrderItem
						.setTraceItemList(((MaterialTraceList) data
								.getSerializableExtra("TraceItemList"))
								.getItemList());
			} else if (resultCode == MaintainConfig.INTENT_RETURN) {
				@SuppressWarnings("unchecked")
				List<Attachment> faileInfoList = (ArrayList<Attachment>) data
						.getSerializableExtra("FailureList");
				int isAttachment = data.getIntExtra("IsAttachment", 0);
				repairOrderItem.setAttachmentList(faileInfoList);
				add_gzms_item.setFlagType(isAttachment);
			}
		}

		// The map widget receives every result, including the ones already handled above.
		mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only non-empty values overwrite the form, so a contact with no phone keeps the phone already
	 * typed.
	 */
	private void setCustomer(Customer customer) {
		if (!Stringisempty(customer.getCName())) {
			add_newtask_khmc.setText(customer.getCName());
		}
		if (!Stringisempty(customer.getLinkMan())) {
			add_newtask_lxr.setText(customer.getLinkMan());
		}

		if (!Stringisempty(customer.getMobile())) {
			add_newtask_lxdh.setText(customer.getMobile());
		}
	}

	@SuppressLint("ShowToast")
	private Customer getCustomer() {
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
		int nullInfoNum = 0;
		if (Stringisempty(add_newtask_khmc.getText().toString().trim())) {
			nullInfoNum++;
		}
		if (Stringisempty(add_newtask_lxr.getText().toString().trim())) {
			nullInfoNum++;
		}
		if (Stringisempty(mapWidget.getAddressText())) {
			nullInfoNum++;
		}
		if (Stringisempty(add_newtask_lxdh.getText().toString().trim())) {
			nullInfoNum++;
		}
		if (nullInfoNum == 4) {
			customer = null;
		}
		return customer;
	}

	/**
	 * One background job per flag: 0 auditors, 1 submit, 2 load draft, 3 save draft, 4 header
	 * attachments by foreign key. Flags 0 to 3 each build a fresh RepairWorkerService.
	 */
	private class MyAsyncTask extends CustomAsyncTask {
		private int taskFlag = 0;

		public MyAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			switch (taskFlag) {
			case 0: {
				result = new RepairWorkerService(OnsiteRepairApplyActivity.this)
						.getRepairManagerList();
				break;
			}
			case 1: {
				result = new RepairWorkerService(OnsiteRepairApplyActivity.this)
						.createRepairTaskOnSite((RepairOrderInfoById) params[0]);
				break;
			}
			case 2: {
				result = new RepairWorkerService(OnsiteRepairApplyActivity.this)
						.GetTempRepairOrderByUserName();
				break;
			}
			case 3: {
				// A failed draft save is printed and leaves the result null.
				try {
					result = new RepairWorkerService(OnsiteRepairApplyActivity.this)
						.saveRepairTaskTemp((RepairOrderInfoById) params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			}
			case 4: {
				// The key arrives as an Object and is parsed through its string form, so both a
				// Long and a numeric String work.
				long id =  Long.parseLong(String.valueOf(params[0]));
				BaseInputEntity<List<Attachment>> alist = repairCommonRequest
				.getAttachmentListByFKId(id,
						0);
				List<Attachment> list = alist.getResult();
				repairOrderInfoByIdTemp.setAttachmentList(list);
				break;
			}
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			// Closes the wait layer for every flag. The flag-specific handling is in
			// onProcessingResult.
			super.onPostExecute(o);
			closeWaitLayer();
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			switch (taskFlag) {
			// Adds one radio button per worker with its real name, user name and checked state. An
			// empty or failed list leaves the group empty.
			case 0: {
				BaseInputEntity<List<RepairWorker>> list = (BaseInputEntity<List<RepairWorker>>) result;
				if (list != null && list.getResult() != null
						&& list.getResult().size() > 0) {
					for (RepairWorker repairWorker : list.getResult()) {
						chooseManager.addRadioButton(
								repairWorker.getRealName(),
								repairWorker.getUserName(),
								repairWorker.getChecked());
					}
					
				}
				break;
			}
			// Loads the draft into the form: customer, location, vehicle number, hours, time fee,
			// part rows in list order, the header flag and its attachments. It then runs a vehicle
			// lookup for the draft's vehicle number.
			case 2:
				BaseInputEntity<RepairOrderInfoById> res = (BaseInputEntity<RepairOrderInfoById>) result;
				if (res != null && res.getResult() != null) {
					repairOrderInfoByIdTemp = res.getResult();
					if (repairOrderInfoByIdTemp != null&&repairOrderInfoByIdTemp.getCustomer()!=null) {
						add_newtask_khmc.setText(repairOrderInfoByIdTemp.getCustomer().getCName());
						add_newtask_lxr.setText(repairOrderInfoByIdTemp.getCustomer().getLinkMan());
						add_newtask_lxdh.setText(repairOrderInfoByIdTemp.getCustomer().getMobile());
						if (repairOrderInfoByIdTemp.getCustomer().getAddress()!=null) {
							mapWidget.setAddressText(repairOrderInfoByIdTemp.getCustomer().getAddress());
							mapWidget.setLatitude(repairOrderInfoByIdTemp.getCustomer().getLatitude());
							mapWidget.setLongitude(repairOrderInfoByIdTemp.getCustomer().getLongitude());
						}
					}
					vehicleCodeEditText.setText(repairOrderInfoByIdTemp
							.getRepairVehicle().getVehicleNumber());
					usedTimeEditText.setText(repairOrderInfoByIdTemp
							.getRepairVehicle().getUsedHour());
					timeFeeET.setText(repairOrderInfoByIdTemp
							.getTimeFee());
					if (repairOrderInfoByIdTemp.getItemList() != null
							&& repairOrderInfoByIdTemp.getItemList()
									.size() > 0) {
						for (int n = 0; n < repairOrderInfoByIdTemp
								.getItemList().size(); n++) {
							// Draft rows are added in list order with index n.
							addView(
									repairOrderInfoByIdTemp.getItemList().get(
											n), n);
						}

					}
					head_attachment
							.setFlagType(repairOrderInfoByIdTemp
									.getIsAttachment());
					if (repairOrderInfoByIdTemp.getAttachmentList() != null) {
						// The draft's attachments are appended to the header list, which then
						// supplies the payload in doSubmit.
						xcwxFaileInfoList.addAll(repairOrderInfoByIdTemp.getAttachmentList());
					}
					String str = vehicleCodeEditText.getText().toString();
					if (!Stringisempty(str) && str.length() > 0) {

						showWaitLayer();
						new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO).executeTask(new String[]{str});
					} else {
						Toast.makeText(OnsiteRepairApplyActivity.this, "车号不能为空",
								Toast.LENGTH_SHORT).show();
					}
				}
				ToastHelper.showToast(OnsiteRepairApplyActivity.this,
						R.string.get_temp_task_success);
				break;
			case 3:
				ToastHelper.showToast(OnsiteRepairApplyActivity.this,
						R.string.save_temp_task_success);
				break;
			// After a successful submit the screen closes.
			case 1: {
				ToastHelper.showToast(OnsiteRepairApplyActivity.this,
						R.string.creata_success);
				finish();
				break;
			}
			
			}
		}
	}

	/**
	 * Holds the row it was created for, so the confirmation removes that row whichever of its
	 * views was long-pressed.
	 */
	private class OnLongClickListener implements View.OnLongClickListener {

		View view = null;

		public OnLongClickListener(View view) {
			this.view = view;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed.
			DialogHelper.Confirm(OnsiteRepairApplyActivity.this,
					R.string.delect, R.string.whether_delect_this_data,
					R.string.confrim, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							addll1.removeView(view);
							// Removes by the row's tagged item object from the in-memory list,
							// after the view has left addll1.
							repairOrderInfoById.getItemList().remove(view.getTag());
						}
					}, R.string.cancel, null);
			return false;
		}
	}

	/**
	 * True for null or "", and false for whitespace such as "  ".
	 */
	boolean Stringisempty(String string) {
		return string == null || string.isEmpty();
	}
	
	/**
	 * GET_VEHICLE_INFO fetches vehicle data and, on success, starts a GET_CUSTOMER_BY_VEHICLE task
	 * for the same code. vehicleCode keeps the uppercased code for onPostExecute.
	 */
	private class VehicleInfoTask extends CustomAsyncTask<String, Void, BaseInputEntity> {
		public static final int GET_VEHICLE_INFO = 0x01;
		public static final int GET_CUSTOMER_BY_VEHICLE = 0x02;
		
		String vehicleCode;
		public VehicleInfoTask(int flag) {
			super(flag);
		}

		@Override
		protected BaseInputEntity doInBackground(String... params) {
			BaseInputEntity result = null;
			switch (getAsyncTaskFlag()) {
			case GET_VEHICLE_INFO:
				// The lookup, the stored vehicle number and the chained customer lookup all use
				// the uppercased code, e.g. "ab12" becomes "AB12".
				vehicleCode = params[0].toUpperCase();
				result = repairCommonService.getVehicleInfo(vehicleCode);
				break;
			case GET_CUSTOMER_BY_VEHICLE:
				result = repairCommonService
					.getCustomerByVehicle(params[0]);
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(BaseInputEntity result) {
			super.onPostExecute(result);
			
			String msg = "";
			
			// A null result shows the generic error. A tag other than "1" shows the server
			// message, except in the customer lookup, where the toast "未获取用户信息" appears only while
			// the name field is still empty.
			if (result != null ) {
				if ("1".equals(result.getTag())) {
					switch (getAsyncTaskFlag()) {
					case GET_VEHICLE_INFO:
						
						/**
						 * NOTE:接口参数对应表
						 * 发动机         DL_NR 
						 * 采购日期     DELIVERY_DATE 
						 * 物料号         MATNR 
						 * 物料描述     MAKTX 
						 * 客户名称     CUSTNAME 
						 * 客户联系人 LINKMAN 
						 * 客户联系电话 TELEPHONE 
						 * **/
						
						// 车辆信息获取
						SAPOutputEntity sapOutputEntity = (SAPOutputEntity) result
								.getResult();
						// Flat output fields from the vehicle response. The key meanings are in
						// the NOTE above.
						Map<String, String> map = sapOutputEntity.getOutField();
							String matnr = map.get("MATNR");
							String maktx = map.get("MAKTX");
							String deliveryDate = map.get("DELIVERY_DATE");
							// 客户信息获取
							String custName = map.get("CUSTNAME");
							String linkMan = map.get("LINKMAN");
							String telephone = map.get("TELEPHONE");
							
							List<List<Map<String, String>>> outTable = sapOutputEntity.getOutTable();

							// Scans the rows of the first output table and takes DESCR_CVAL from
							// the first row whose CHARACTERNAME is "DL_NR" as the engine model.
							if (outTable != null && outTable.size() > 0
									&& outTable.get(0) != null
									&& outTable.get(0).size() > 0) {
								List<Map<String, String>> row = outTable.get(0);
								for (Map<String, String> item : row) {
									if (item.get("CHARACTERNAME") != null&& item.get("CHARACTERNAME").equals("DL_NR")) {
										repairengineview.setEnginemodel(item.get("DESCR_CVAL")
												.toString());
										break;
									}
								}
							}
						  
						// 设置客户信息
						if (!Stringisempty(custName)) {
							// The response fills only empty fields, so typed or draft values are
							// kept.
							if (TTStringUtil.isNullorEmpty(add_newtask_khmc.getText().toString())) {
								add_newtask_khmc.setText(custName);
							}
						}
						if (!TTStringUtil.isNullorEmpty(linkMan)) {
							if (TTStringUtil.isNullorEmpty(add_newtask_lxr.getText().toString())) {
								add_newtask_lxr.setText(linkMan);
							}
						}
						if (!TTStringUtil.isNullorEmpty(telephone)) {
							if (TTStringUtil.isNullorEmpty(add_newtask_lxdh.getText().toString())) {
								add_newtask_lxdh
										.setText(telephone);
							}
						}
                      	// 设置车辆信息
						if (Stringisempty(matnr) && Stringisempty(maktx)) {
							Toast.makeText(OnsiteRepairApplyActivity.this,
									R.string.get_vehivle_info_error,
									Toast.LENGTH_SHORT).show();
							repairVehicle = null;
						} else {
							Toast.makeText(OnsiteRepairApplyActivity.this,
									R.string.get_vehivle_info_success,
									Toast.LENGTH_SHORT).show();
							repairVehicle = new RepairVehicle();
							repairVehicle.setVehicleNum(vehicleCode);
							repairVehicle.setBuyDate(deliveryDate);
							repairVehicle.setVehicleType(matnr);
							repairVehicle.setVehcileDescription(maktx);
							repairVehicle.setUsedHour(usedTimeEditText.getText().toString());
						}
						setVehicleView(repairVehicle);
						
						// 获取客户信息
						new VehicleInfoTask(GET_CUSTOMER_BY_VEHICLE).executeTask(new String[]{vehicleCode});
						break;
						
					case GET_CUSTOMER_BY_VEHICLE:
						// Like the vehicle step, the customer lookup fills each field only when
						// the response value is non-empty and the field is empty.
						Customer temp = (Customer) result.getResult();
						if (!TTStringUtil.isNullorEmpty(temp.getCName()) && TTStringUtil.isNullorEmpty(add_newtask_khmc.getText().toString())) {
								add_newtask_khmc.setText(temp.getCName());
						}
						if (!TTStringUtil.isNullorEmpty(temp.getLinkMan()) && TTStringUtil.isNullorEmpty(add_newtask_lxr.getText().toString())) {
								add_newtask_lxr.setText(temp.getLinkMan());
						}
						if (!TTStringUtil.isNullorEmpty(temp.getMobile()) && TTStringUtil.isNullorEmpty(add_newtask_lxdh.getText().toString())) {
								add_newtask_lxdh.setText(temp.getMobile());
						}
						break;
					default:
						break;
					}
				} else {
					msg = result.getMessage();
					if (getAsyncTaskFlag() == GET_CUSTOMER_BY_VEHICLE) {
						msg = "";
						if (Stringisempty(add_newtask_khmc.getText().toString())) {
							msg = "未获取用户信息";
						}
					}
				} 
			} else {
				msg = getResources().getString(R.string.get_data_error);
			}
			if (!Stringisempty(msg)) {
				Toast.makeText(OnsiteRepairApplyActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
			// The layer closes at the end of each vehicle task, whatever the outcome.
			closeWaitLayer();
		}
	}
}
