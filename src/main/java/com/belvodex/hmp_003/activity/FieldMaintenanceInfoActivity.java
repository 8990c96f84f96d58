/*
 * Loads one repair order for field maintenance, lets the worker edit its item rows and vehicle
 * data, and submits the result. onCreate starts MyAsyncTask to fetch the order by the id in the
 * intent; its onPostExecute stores repairOrderInfoById, builds one editable row per item through
 * addView and fills VehicleInfoEditFragment. Each row keeps its RepairOrderItem as the view tag,
 * so the confirm button can copy the edited fields back into those items and send them, with the
 * fragment's vehicle and time fee, through ApplyTask. Long pressing a row removes it and can
 * record its server id for deletion. Attachment screens are started for a result and routed back
 * by request code.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.fragment.VehicleInfoEditFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the header views wired in initGui; each item row gets its own anonymous
 * listeners in addView.
 */
public class FieldMaintenanceInfoActivity extends BaseActivityEx implements OnClickListener {
	public static final int APPLY = 1;
	/**
	 * Compared with the intent's taskFlag extra in initGui; only an equal value makes the reason
	 * section visible.
	 */
	public static final int RETURN = 2;
	private LinearLayout addClaimPart, customerRating, fm_taskinfo_ll;
	private LinearLayout addll1;
	private TextView rejectReasonTV;
	private LinearLayout rejectReasonLL;

	/**
	 * Null until MyAsyncTask delivers a result, so the header click handlers test it before use.
	 */
	private RepairOrderInfoById repairOrderInfoById;
	private RepairCommonService repairCommonService;
	private RepairWorkerService repairWorkerService;
	/**
	 * Loaded once in onCreate from the local store and passed to every failure-tree dialog opened
	 * from add_claimPart.
	 */
	private List<FailItem> faileItemList;
	/**
	 * Never null after onCreate: a missing extra becomes an empty string, and submit then returns
	 * without sending anything.
	 */
	private String repairOrderId;
	private FaultFlagWidget head_attachment;
	private TextView reasonTV;
	private LinearLayout reasonLL;
	private VehicleInfoEditFragment vehicleInfoEditFragment;
	private RepairVehicle repairVehicle;
	private final int TWODIMENSIONCODE = 10001;


	private int counter = 0;
	/**
	 * One request object reused for every submit, so ids added to its delete list by long presses
	 * stay there for the life of the activity.
	 */
	private RepairOrderInfoById applyRepairEntity = new RepairOrderInfoById();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.fieldmaintenanceinfo_activity);
		setTitleText(R.string.askfor_task_field_maintenance);
		repairCommonService = new RepairCommonService(FieldMaintenanceInfoActivity.this);
		repairWorkerService = new RepairWorkerService(FieldMaintenanceInfoActivity.this);
		faileItemList = repairCommonService.getFaultItemListInLocal("2000");

		// Null is turned into an empty string so later code only has to test for empty.
		repairOrderId = getIntent().getStringExtra("RepairOrderId") == null ? "" : getIntent().getStringExtra(
				"RepairOrderId");
		// Closed again in MyAsyncTask.onPostExecute, whether or not a result arrived.
		showWaitLayer();

		// The load starts before initGui runs, but its onPostExecute uses views and the fragment
		// that initGui sets up, so it depends on the result arriving after onCreate finishes.
		MyAsyncTask myAsyncTask = new MyAsyncTask(repairOrderId);
		myAsyncTask.executeTask();

		hideRightButton(false);
		// The right button becomes the submit button; its listener is set in initGui.
		setRightImage(R.drawable.confirm_btn_icon);

		initGui();
	}

	/**
	 * Looks up the views, shows or hides the reason section, wires click handlers including the
	 * submit flow, and finally adds the vehicle fragment.
	 */
	protected void initGui() {
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		customerRating = (LinearLayout) findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		addClaimPart = (LinearLayout) findViewById(R.id.add_claimPart);
		addll1 = (LinearLayout) findViewById(R.id.addll1);

		rejectReasonTV = (TextView) findViewById(R.id.reject_reason);
		rejectReasonLL = (LinearLayout) findViewById(R.id.ll_reject_resaon);

		reasonTV = (TextView) findViewById(R.id.tv_reason);
		reasonLL = (LinearLayout) findViewById(R.id.ll_reason);

		// The default of 0 means an intent without taskFlag hides the reason section.
		if (getIntent().getIntExtra("taskFlag", 0) == RETURN) {
			reasonLL.setVisibility(View.VISIBLE);
		} else {
			reasonLL.setVisibility(View.GONE);
		}

		addClaimPart.setOnClickListener(this);
		customerRating.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		head_attachment.setOnClickListener(this);
		// Submit first asks for confirmation; all of the request building happens only after the
		// user confirms.
		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.Confirm(FieldMaintenanceInfoActivity.this, R.string.submit, R.string.submit_message,
						R.string.confrim, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Without an order id there is nothing to apply, so the confirm
								// does nothing.
								if (repairOrderId == null || "".equals(repairOrderId)) {
									return;
								}
								applyRepairEntity.setRepairOrderId(repairOrderId);
								applyRepairEntity.setState("1");
								applyRepairEntity.setRepairVehicle(repairVehicle);
								List<RepairOrderItem> itemList = new ArrayList<RepairOrderItem>();
								// Each child of addll1 is a row built by addView whose tag is the
								// same RepairOrderItem object held in repairOrderInfoById's item
								// list, so writing the edits into it also updates that list.
								for (int i = 0; i < addll1.getChildCount(); i++) {
									View view = addll1.getChildAt(i);
									RepairOrderItem repairOrderItem = (RepairOrderItem) view.getTag();
									EditText materialNameET = (EditText) view.findViewById(R.id.mc_editText);
									EditText priceET = (EditText) view.findViewById(R.id.danjia_editText);
									EditText materialNumET = (EditText) view.findViewById(R.id.tjh_editText);
									EditText applyNumET = (EditText) view.findViewById(R.id.apply_num_editText);
									EditText planNumET = (EditText) view.findViewById(R.id.plan_num_editText);
									EditText unitET = (EditText) view.findViewById(R.id.dw_editText);
									TextView repairTypeTV = (TextView) view.findViewById(R.id.repairType_textView);
									TextView settlementTypeTV = (TextView) view.findViewById(R.id.settlementType_editText);

									repairOrderItem.setMaterialName(materialNameET.getText().toString());
									repairOrderItem.setMaterialNum(materialNumET.getText().toString());
									repairOrderItem.setApplyAmount(applyNumET.getText().toString());
									repairOrderItem.setPlanAmount(planNumET.getText().toString());
									repairOrderItem.setUnit(unitET.getText().toString());
									// The tag is set when a type is shown by addView or picked from the dialog.
									if (repairTypeTV.getTag() != null) {
										repairOrderItem.setRepairType(String.valueOf(repairTypeTV.getTag()));
									}
									// An empty price becomes 0 and "12.5" becomes 12.5; text such
									// as "abc" shows a toast and aborts the whole submit, though
									// rows earlier in the loop already hold their new values.
									try {
										repairOrderItem.setPrice("".equals(priceET.getText().toString()) ? 0 : Double.parseDouble(priceET.getText().toString()));
									} catch (NumberFormatException e) {
										TTDialogUtil.showMyToast(FieldMaintenanceInfoActivity.this, getString(R.string.base_price_invalid));
										return;
									}
									if (settlementTypeTV.getTag() != null) {
										repairOrderItem.setSettlementType(String.valueOf(settlementTypeTV.getTag()));
									}

									itemList.add(repairOrderItem);
								}

								// Vehicle and time fee are read from the fragment here, replacing
								// the vehicle set from repairVehicle above.
								applyRepairEntity.setItemList(itemList);
								applyRepairEntity.setRepairVehicle(vehicleInfoEditFragment.getRepairVehicle());
								applyRepairEntity.setTimeFee(vehicleInfoEditFragment.getTimeFee());
								// An empty vehicle number stops the submit before any request is
								// sent.
								if (TTStringUtil.isNullorEmpty(vehicleInfoEditFragment.getRepairVehicle()
										.getVehicleNumber())) {
									TTDialogUtil.showMyToast(FieldMaintenanceInfoActivity.this, "请输入车号");
									return;
								}

								// The wait layer is closed in ApplyTask.onPostExecute.
								showWaitLayer();
								new ApplyTask(applyRepairEntity).executeTask();
							}
						}, R.string.no,null);
			}
		});

		initVehicle();
	}

	/**
	 * Places the vehicle editor into R.id.container, replacing anything there; MyAsyncTask later
	 * fills it through initView.
	 */
	private void initVehicle() {
		vehicleInfoEditFragment = new VehicleInfoEditFragment(true);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoEditFragment)
				.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:
			Intent intent = new Intent();
			// Before the order has loaded there is no task id, so the click is ignored.
			if (repairOrderInfoById == null) {
				break;
			}
			intent.putExtra("RepairTaskId", repairOrderInfoById.getRepairTaskId());
			intent.setClass(FieldMaintenanceInfoActivity.this, TaskDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.customerRating:
			intent = new Intent();
			intent.setClass(FieldMaintenanceInfoActivity.this, CustomerRatingActivity.class);
			startActivity(intent);
			break;
		case R.id.add_claimPart:
			// Opens the failure tree; only choosing a leaf (lastToDo) leads on to the dialog that
			// creates a new item, while notLastToDo does nothing.
			FailureTreeHelper.showFailureTreeDialog(FieldMaintenanceInfoActivity.this, faileItemList, repairCommonService, 1,
					new OnFailureTreeDialogItemClickListener.DoSomething() {

						@Override
						public void lastToDo(FailItem faileItem) {
							FailureTreeHelper.addFailureDialog(FieldMaintenanceInfoActivity.this,
									faileItem, new FailureTreeHelper.AddFailureInterface<RepairOrderItem>() {

										@Override
										public void getRepairOrderItem(RepairOrderItem repairOrderItem) {
											// The new row goes in at the current list size, the
											// end when rows match the list, and the item is then
											// appended so both stay aligned; it is dropped if the
											// order or its list is missing.
											if (repairOrderInfoById != null && repairOrderInfoById.getItemList() != null) {
												addView(repairOrderItem, repairOrderInfoById.getItemList().size());
												repairOrderInfoById.getItemList().add(repairOrderItem);
											}
										}
									});
						}

						@Override
						public void notLastToDo(FailItem faileItem) {

						}
					});
			break;
		case R.id.widget_attachment:
			// Header attachments use the fixed request code INTENT_REQUEST_CODE_ATTACHMENT, which
			// onActivityResult tells apart from row indexes.
			if (repairOrderInfoById == null) {
				break;
			}
			intent = new Intent();
			intent.putExtra("fkId", repairOrderInfoById.getRepairOrderId());
			intent.putExtra("type", 3);
			intent.putExtra("AttachmentList", (Serializable) repairOrderInfoById.getAttachmentList());
			intent.setClass(FieldMaintenanceInfoActivity.this, RepairMediaAddActivity.class);
			startActivityForResult(intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates one editable row for an item and inserts it into addll1 at point. The row's current
	 * index is the request code for its attachment screen, so onActivityResult finds the row again
	 * with getChildAt.
	 */
	public void addView(final RepairOrderItem repairOrderItem, final int point) {
		View view = LayoutInflater.from(FieldMaintenanceInfoActivity.this).inflate(
				R.layout.fieldmaintenance_addview_edit003, null);
		TextView faultClassTV = (TextView) view.findViewById(R.id.gzfl_textView);
		TextView materialNameTV = (TextView) view.findViewById(R.id.mc_editText);
		FaultFlagWidget item_attachment = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
		TextView materialNumTV = (TextView) view.findViewById(R.id.tjh_editText);
		EditText text = (EditText) view.findViewById(R.id.danjia_editText);
		TextView applyNumTV = (TextView) view.findViewById(R.id.apply_num_editText);
		TextView unitTV = (TextView) view.findViewById(R.id.dw_editText);
		TextView planNumTV = (TextView) view.findViewById(R.id.plan_num_editText);
		EditText textPrice = (EditText) view.findViewById(R.id.danjia_editText);
		ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		TextView repairTypeTV = (TextView) view.findViewById(R.id.repairType_textView);
		final LinearLayout settlementTypeLinearLayout = (LinearLayout) view.findViewById(R.id.settlementType_linearLayout);
		final TextView settlementTypeTV = (TextView) view.findViewById(R.id.settlementType_editText);

		// An unknown fault class gives an empty FailItem, so the label is filled from a blank item
		// instead of failing on null.
		FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
		if (faileItem == null) {
			faileItem = new FailItem();
		}
		faultClassTV.setText(faileItem.getSText());

		planNumTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		materialNameTV.setText(repairOrderItem.getMaterialName());
		materialNumTV.setText(repairOrderItem.getMaterialNum());
		applyNumTV.setText(repairOrderItem.getApplyAmount());
		unitTV.setText(repairOrderItem.getUnit());
		planNumTV.setText(repairOrderItem.getPlanAmount());
		textPrice.setText(repairOrderItem.getPrice() + "");

		// The row's attachment flag comes from the item's isAttachment value.
		item_attachment.setFlagType(repairOrderItem.getIsAttachment());

		// The row index is used as the request code so the result can be routed back to this row.
		item_attachment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
				intent.putExtra("type", 4);
				intent.putExtra("AttachmentList", (Serializable) repairOrderItem.getAttachmentList());
				intent.setClass(FieldMaintenanceInfoActivity.this, RepairMediaAddActivity.class);
				startActivityForResult(intent, addll1.indexOfChild(view));
			}
		});

		// Tapping the row header toggles the detail section ll2 and swaps the arrow icon to match.
		ll1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ll2.getVisibility() == View.VISIBLE) {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
					sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);

				} else {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
					sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}

			}
		});
		OnLongClickListener listener;
		// The header's long-press listener carries the item's server id, or an empty string for
		// new items, so deleting through it can record the id.
		ll1.setOnLongClickListener((listener = new OnLongClickListener(
				view,
				isNullorEmpty(repairOrderItem
						.getRepairOrderItemId()) ? "" : repairOrderItem.getRepairOrderItemId())));
		view.setOnLongClickListener(new OnLongClickListener(view));

		// Label, black color and tag are set only when getRepairType returns text; the tag keeps
		// the code that submit reads back.
		if (!"".equals(getRepairType(repairOrderItem.getRepairType()))) {
			repairTypeTV.setText(getRepairType(repairOrderItem.getRepairType()));
			repairTypeTV.setTextColor(getResources().getColor(android.R.color.black));
			repairTypeTV.setTag(repairOrderItem.getRepairType());
		}

		// The settlement type section is shown only for repair type "2", the same rule the picker
		// below applies.
		if ("2".equals(repairOrderItem.getRepairType())) {
			settlementTypeLinearLayout.setVisibility(View.VISIBLE);
		} else {
			settlementTypeLinearLayout.setVisibility(View.GONE);
		}

		if (!"".equals(getSettlementType(repairOrderItem.getSettlementType()))) {
			settlementTypeTV.setText(getSettlementType(repairOrderItem.getSettlementType()));
			settlementTypeTV.setTextColor(getResources().getColor(android.R.color.black));
			settlementTypeTV.setTag(repairOrderItem.getSettlementType());
		}

		// Choosing a repair type updates the label, the tag and the item together, and reapplies
		// the "2" visibility rule.
		repairTypeTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<BaseItem> repairTypeList = FailureTreeHelper.getRepairTypeList(FieldMaintenanceInfoActivity.this);
				AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(FieldMaintenanceInfoActivity.this);
				chooseRepairType.setTitle(R.string.wxlx);
				String[] RepairType = getStringArray(repairTypeList);
				chooseRepairType.setItems(RepairType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						repairTypeTV.setTag(repairTypeList.get(which).getId());
						repairTypeTV.setText(repairTypeList.get(which).getName());
						repairTypeTV.setTextColor(getResources().getColor(android.R.color.black));
						repairOrderItem.setRepairType(repairTypeList.get(which).getId());
						if ("2".equals(repairTypeList.get(which).getId())) {
							settlementTypeLinearLayout.setVisibility(View.VISIBLE);
						} else {
							settlementTypeLinearLayout.setVisibility(View.GONE);
						}
					}
				});
				chooseRepairType.create().show();
			}
		});

		// Choosing a settlement type updates the label, the tag and the item together.
		settlementTypeTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<BaseItem> settlementTypeList = FailureTreeHelper.getSettlementTypeList(FieldMaintenanceInfoActivity.this);
				AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(FieldMaintenanceInfoActivity.this);
				chooseRepairType.setTitle(R.string.jslx);
				String[] payType = getStringArray(settlementTypeList);
				chooseRepairType.setItems(payType, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						settlementTypeTV.setTag(settlementTypeList.get(which).getId());
						settlementTypeTV.setText(settlementTypeList.get(which).getName());
						settlementTypeTV.setTextColor(getResources().getColor(android.R.color.black));
						repairOrderItem.setSettlementType(settlementTypeList.get(which).getId());
					}
				});
				chooseRepairType.create().show();
			}
		});
		// The tag is set before the row is inserted; submit and onActivityResult both read the
		// item back from it.
		view.setTag(repairOrderItem);
		addll1.addView(view, point);
	}

	/**
	 * Confirms and deletes one row on long press; a non-empty repairOrderItemId is also queued in
	 * applyRepairEntity's delete list so the next submit carries it.
	 */
	private class OnLongClickListener implements View.OnLongClickListener {
		View view = null;
		String repairOrderItemId = "";

		public OnLongClickListener(View view) {
			this.view = view;
		}

		public OnLongClickListener(View view, String string) {
			this.view = view;
			this.repairOrderItemId = string;
		}

		@Override
		public boolean onLongClick(View v) {
			DialogHelper.Confirm(FieldMaintenanceInfoActivity.this, R.string.delect,
					R.string.whether_delect_this_data, R.string.confrim, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only rows with a server id are recorded for deletion. Rows added in
							// this session have an empty id.
							if (repairOrderItemId != null && !repairOrderItemId.equals("")) {
								// Rows added in this session have an empty id and are only removed
								// locally.
								applyRepairEntity.getDelItemList().add(repairOrderItemId);
							}
							// The row leaves the screen and the item list, so a later add goes at
							// the end. Any id was recorded above for the server to delete.
							addll1.removeView(view);
							repairOrderInfoById.getItemList().remove(view.getTag());
						}
					}, R.string.cancel,null);
			// Returning true consumes the long press, so no click follows on release.
			return true;
		}

	}

	/**
	 * Fetches the order by id in the background and fills the screen on completion.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<RepairOrderInfoById>> {
		String repairOrderId = "";

		public MyAsyncTask(String repairOrderId) {
			this.repairOrderId = repairOrderId;
		}

		@Override
		protected BaseInputEntity<RepairOrderInfoById> doInBackground(Void... params) {
			return repairCommonService
					.getRepairOrderById(repairOrderId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseInputEntity<RepairOrderInfoById> result) {
			super.onPostExecute(result);

			// With no result or an empty payload the screen stays unfilled, but the wait layer
			// below is still closed.
			if (result != null && result.getResult() != null) {
				repairOrderInfoById = result.getResult();
				if (result.getResult().getReason() != null && !"".equals(result.getResult().getReason())) {
					rejectReasonLL.setVisibility(View.VISIBLE);
					rejectReasonTV.setText(result.getResult().getReason());
				} else {
					rejectReasonLL.setVisibility(View.GONE);
				}

				head_attachment.setFlagType(repairOrderInfoById.getIsAttachment());
				List<RepairOrderItem> list = repairOrderInfoById.getItemList();

				// A null list is treated as empty here only; repairOrderInfoById keeps its null
				// list, so later adds from the failure tree are skipped.
				if (list == null) {
					list = new ArrayList<RepairOrderItem>();
				}

				for (int i = 0; i < list.size(); i++) {
					RepairOrderItem repairOrderItem = list.get(i);
					// Index i is the insert position.
					addView(repairOrderItem, i);

				}
				// Hands the loaded vehicle and time fee to the fragment that submit later reads
				// them from.
				vehicleInfoEditFragment.initView(repairOrderInfoById.getRepairVehicle(),
						repairOrderInfoById.getTimeFee());

				reasonTV.setText(repairOrderInfoById.getReason());
			}
			closeWaitLayer();
		}
	}

	/**
	 * Sends the assembled order in the background and reports the server's answer.
	 */
	private class ApplyTask extends CustomAsyncTask<Void, Void, BaseInputEntity<String>> {
		RepairOrder outEntity;

		public ApplyTask(RepairOrder outEntity) {
			this.outEntity = outEntity;
		}

		@Override
		protected BaseInputEntity<String> doInBackground(Void... params) {
			return repairWorkerService
					.applyRepairOrder(outEntity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(BaseInputEntity<String> result) {
			super.onPostExecute(result);
			closeWaitLayer();
			if (result != null) {
				Toast.makeText(FieldMaintenanceInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				// Only a tag of "1" closes the screen; otherwise the message is shown and the user
				// can edit and submit again.
				if ("1".equals(result.getTag())) {
					finish();
				}
			}
		}
	}

	private boolean isNullorEmpty(String string) {
		return string == null || string.equals("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results returned with INTENT_RETURN are applied; any other result code is ignored.
		if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
			@SuppressWarnings("unchecked")
			ArrayList<Attachment> faileInfoList = (ArrayList<Attachment>) data
					.getSerializableExtra("FailureList");
			// The header's attachment list and flag are replaced by what the picker returned.
			repairOrderInfoById.setAttachmentList(faileInfoList);
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			head_attachment.setFlagType(isAttachment);
		} else if (resultCode == MaintainConfig.INTENT_RETURN) {
			// Any other request code is the index of the item row that requested attachments.
			@SuppressWarnings("unchecked")
			ArrayList<Attachment> faileInfoList = (ArrayList<Attachment>) data.getSerializableExtra("FailureList");
			int isAttachment = data.getIntExtra("IsAttachment", 0);
			// The request code is the row index given in addView, so for example a result for code
			// 2 updates the flag and attachment list of the third row's item.
			FaultFlagWidget add_gzms_item = (FaultFlagWidget) addll1.getChildAt(requestCode).findViewById(
					R.id.widget_attachment);
			add_gzms_item.setFlagType(isAttachment);
			RepairOrderItem repairOrderItem = (RepairOrderItem) addll1.getChildAt(requestCode).getTag();
			repairOrderItem.setAttachmentList(faileInfoList);

		}
	}
}
