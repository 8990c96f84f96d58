/*
 * Shows one repair order's item rows for write-off and, in edit mode, submits each row's return
 * quantity once it passes a quantity check. onCreate reads the mode and order id from the Intent,
 * then starts background task 1 to load the order. On success that task fills the header and calls
 * addView once per item, and each call records its row's views in ets. The confirm dialog reads
 * ets back, checks every row against its demand quantity and sends the rows through task 2. When
 * task 2 succeeds the screen closes after a short delay.
 */
package com.belvodex.hmp_003.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.CheckRepairOrderEntitry;
import com.belvodex.hmp_003.vo.order.CheckRepairOrderItemEntitry;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class WriteOffInfoActivity extends BaseActivityEx implements View.OnClickListener {
	/**
	 * Accepted values of the TYPE_FLAG extra: 1 shows the reject/confirm bar and editable return
	 * fields, 2 shows the order read-only with the bar hidden.
	 */
	public static final int WRITE_OFF = 1;
	public static final int WRITE_OFF_SEARCH = 2;
	public static final String TYPE_FLAG = "typeFlag";
	private int typeFlag;
	private LinearLayout addll1;
	private LinearLayout actionLL;
	private Button field_rejectbtn, field_confirmbtn;
	private TextView repairTaskNum, customer, data;
	private WareHouseRepairOrderById wareHouseRepairOrderById;
	/**
	 * One map per item row, added in addView in the same order as the loaded items, keyed "xzet",
	 * "shsl", "xzsq" and "xusl"; the confirm handler reads row values only from here.
	 */
	private List<Map<String, View>> ets;
	private WarehouseManagerService warehouseManagerService;
	private RepairCommonService repairCommonService;
	private String repairOrderId;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.writeoff_info_activity);
		hideRightButton();
		initGui();
		initData();
	}

	protected void initGui() {
		context = this;
		addll1 = (LinearLayout) this.findViewById(R.id.pi_addll1);
		actionLL = (LinearLayout) this.findViewById(R.id.ll_action);
		field_rejectbtn = (Button) this.findViewById(R.id.field_rejectbtn);
		field_confirmbtn = (Button) this.findViewById(R.id.field_confirmbtn);
		repairTaskNum = (TextView) this.findViewById(R.id.repairOrderNum);
		customer = (TextView) this.findViewById(R.id.customer);
		data = (TextView) this.findViewById(R.id.data);

		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is absent, which matches neither mode, so the title and
			// action-bar visibility keep their layout defaults.
			typeFlag = intent.getIntExtra(TYPE_FLAG, 0);
		}

		if (typeFlag == WRITE_OFF) {
			setTitleText(R.string.write_off_detail);
			actionLL.setVisibility(View.VISIBLE);
		} else if (typeFlag == WRITE_OFF_SEARCH) {
			setTitleText(R.string.write_off_detail_search);
			actionLL.setVisibility(View.GONE);
		}

		ets = new ArrayList<Map<String, View>>();
		repairCommonService = new RepairCommonService(this);
		field_rejectbtn.setOnClickListener(this);
		field_confirmbtn.setOnClickListener(this);
		// The order id comes from the extras as a Serializable, so the caller must put it with the
		// key "repairOrderId".
		repairOrderId = (String) getIntent().getExtras().getSerializable("repairOrderId");
	}

	private void initData() {
		warehouseManagerService = new WarehouseManagerService(context);
		// Loading runs off the UI thread; rows appear only when task 1's result comes back in
		// onPostExecute.
		new MyAsyncTask(1).executeTask(repairOrderId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.field_rejectbtn:
				this.finish();
				break;
			case R.id.field_confirmbtn:
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.dialog_title);
				dialog.setMessage(R.string.whether_write_off);
				// The button labelled "no" has no listener and only dismisses the dialog;
				// submission hangs on the neutral "ok" button.
				dialog.setPositiveButton(R.string.dialog_no, null);
				dialog.setNeutralButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// Guards against confirming before task 1 has delivered an order,
								// for example after a failed load.
								if (wareHouseRepairOrderById == null) {
									Toast.makeText(WriteOffInfoActivity.this, R.string.get_data_error, Toast.LENGTH_SHORT).show();
									return;
								}
								CheckRepairOrderEntitry checkRepairOrderEntitry = new CheckRepairOrderEntitry();
								checkRepairOrderEntitry
										.setRepairOrderId(wareHouseRepairOrderById.getRepairOrderId());
								List<CheckRepairOrderItemEntitry> itemList = new ArrayList<CheckRepairOrderItemEntitry>();
								boolean showfalg = true;
								String alertmsg = "";
								for (Map<String, View> mapItem : ets) {
									// Each value starts at "0" so a row missing a key still
									// parses; tag starts empty, and the switch below ignores it,
									// so such a row skips the quantity check.
									String hxsl = "0", shsl = "0", xzsq = "0", xusl = "0", tag = "";
									CheckRepairOrderItemEntitry itemEntitry = new CheckRepairOrderItemEntitry();
									Iterator<Map.Entry<String, View>> iterator = mapItem
											.entrySet().iterator();
									while (iterator.hasNext()) {
										Entry<String, View> mapEntry = iterator
												.next();
										String key = mapEntry.getKey();
										View value = mapEntry.getValue();
										// HashMap order is not fixed, but each key only fills its
										// own variable, so the checks after the loop see the same
										// values in any order.
										switch (key) {
											case "xzet":
												hxsl = ((TextView) value).getText()
														.toString();
												// The tag set in addView holds the repair order item
												// id, which links this submitted row to its server
												// item.
												itemEntitry
														.setRepairOrderItemId((String) ((TextView) value)
																.getTag());
												itemEntitry
														.setCheckQuantity(""
																.equals(hxsl) ? "0"
																: hxsl);
												break;
											case "xusl":
												xusl = ((TextView) value).getText().toString();
												// The demand-quantity view's tag holds the item's
												// repair type, which decides which rule applies
												// below.
												tag = (String) ((TextView) value).getTag();
												break;
											case "xzsq":
												xzsq = ((TextView) value).getText().toString();
												itemEntitry.setSettlementQuantity("".equals(xzsq) ? "0" : xzsq);
												break;
											case "shsl":
												shsl = ((EditText) value).getText().toString();
												// An empty return field counts as 0, matching what
												// setETNormalText writes when the field loses focus.
												if (shsl.equals("")) shsl = "0";
												itemEntitry.setReturnQuantity("".equals(shsl) ? "0" : shsl);
												Log.i("shli", shsl);
												break;
										}
									}
									// Type "1" needs returned + checked == demand (returned 2,
									// checked 3, demand 5 passes); type "2" needs settlement +
									// returned == demand (settlement 4, returned 1, demand 5
									// passes); other types are not checked.
									switch (tag) {
										case "1"://非三包件
											if (Double.valueOf(shsl) + Double.valueOf(hxsl) != Double.valueOf(xusl)) {
												showfalg = false;
												alertmsg = "非三包件 实还数量加核消数量必须等于需求数量";
											}
											break;
										case "2"://三包件
											if (Double.valueOf(xzsq) + Double.valueOf(shsl) != Double.valueOf(xusl)) {
												showfalg = false;
												alertmsg = "股份三包件 实还数量加结算数量必须等于需求数量";
											}
											break;
									}

									// Stops at the first failing row, so alertmsg names that row's
									// rule and the partly built itemList is never sent.
									if (!showfalg) break;
									itemList.add(itemEntitry);
								}

								if (showfalg) {
									checkRepairOrderEntitry.setItemList(itemList);
									// The wait layer shown here is closed in onPostExecute when
									// task 2 finishes.
									showWaitLayer();
									new MyAsyncTask(2).executeTask(checkRepairOrderEntitry);
								} else {
									Log.i("warring", "无法提交数据");
									Toast.makeText(WriteOffInfoActivity.this, alertmsg, Toast.LENGTH_LONG).show();
								}
							}
						});
				dialog.create().show();
				break;
		}
	}


	@SuppressLint("ResourceAsColor")
	public void addView(final WareRepairOrderItem orderItem) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.writeoffinfo_items, null);
		final ImageView reasonTagIV = (ImageView) view.findViewById(R.id.iv_reason_tag);
		final LinearLayout reasonLL = (LinearLayout) view.findViewById(R.id.ll_reason);
		final TextView reasonTV = (TextView) view.findViewById(R.id.tv_reason);
		// Shows the settlement quantity with trailing zeros stripped, so "3.00" becomes "3" while
		// "2.50" stays as it is; the confirm handler reads this text back.
		final TextView xz_Settlement_quantity = (TextView) view.findViewById(R.id.xz_Settlement_quantity);
		final TextView gzflTextView = (TextView) view
				.findViewById(R.id.gzfl_textView);
		TextView mcTextView = (TextView) view.findViewById(R.id.mc_textView);
		TextView tpTextView = (TextView) view.findViewById(R.id.tp_textView);
		TextView tjhTextView = (TextView) view.findViewById(R.id.tjh_textView);
		TextView slTextView = (TextView) view.findViewById(R.id.sl_textView);
		final TextView xzET = (TextView) view.findViewById(R.id.xz_textView);

		FaultFlagWidget gzms_item = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
		// The widget's look follows the item's attachment flag, and tapping it opens the media
		// viewer with the item id and type 4.
		gzms_item.setFlagType(orderItem.getIsAttachment());

		gzms_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(MultimediaConfig.FK_ID, orderItem.getRepairOrderItemId());
				intent.putExtra(MultimediaConfig.TYPE, 4);
				intent.setClass(WriteOffInfoActivity.this, RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});

		final EditText shsl = (EditText) view.findViewById(R.id.shsl);

		if (typeFlag == WRITE_OFF_SEARCH) {
			// In search mode the return field is locked and shows the stored return quantity, so
			// it is read back unchanged on confirm.
			shsl.setEnabled(false);
			shsl.setBackgroundColor(getResources().getColor(android.R.color.white));
			shsl.setText(orderItem.getReturnQuantity());
		}

		// 查询异常原因
		if (!"1".equals(orderItem.getAuditState())) {
			// Any audit state other than "1" shows the cancel icon and the reason row.
			reasonTagIV.setImageResource(R.drawable.ic_cancel);
			reasonLL.setVisibility(View.VISIBLE);
			reasonTV.setText(orderItem.getReason());
		} else {
			reasonLL.setVisibility(View.GONE);
		}

		// 实还数量 输入框
		shsl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus clears the field for typing, and leaving it empty puts back "0".
				setETNormalText(hasFocus, shsl);
			}
		});

		// 核销数量
		xzET.setText(orderItem.getUsedQuantity());
		// 结算数量
		xz_Settlement_quantity.setText(orderItem.getSettlement_quantity().replaceAll("\\.0+$",""));
		// tag 为维修单明细id
		xzET.setTag(orderItem.getRepairOrderItemId());



		final TextView repairTextView = (TextView) view
				.findViewById(R.id.repair_textView);
		final ImageView sp_xq_imbtn = (ImageView) view
				.findViewById(R.id.sp_xq_imbtn);
		final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		// 查询故障分类
		FailItem faileItem = repairCommonService.getFaultItemById(orderItem
				.getFaultClass());
		// An unknown fault class falls back to an empty FailItem so the fault-part text can still
		// be set.
		if (faileItem == null) {
			faileItem = new FailItem();
		}
		// 故障部位
		tpTextView.setText(faileItem.getSText());
		// 物料名称
		mcTextView.setText(orderItem.getMaterialName());
		// 物料号
		tjhTextView.setText(orderItem.getMaterialNum());
		// 需求数量
		slTextView.setText(orderItem.getPlanAmount());
		// tag 为维修类型
		slTextView.setTag(orderItem.getRepairType());
		// The keys must match the cases in the confirm handler, since that handler finds each
		// value only through these keys.
		Map<String, View> et = new HashMap<String, View>();
		et.put("xzet", xzET);
		et.put("shsl", shsl);
		et.put("xzsq", xz_Settlement_quantity);
		et.put("xusl", slTextView);
		ets.add(et);

		// 计算维修类型
		String repairType = getRepairType(orderItem.getRepairType());
		repairTextView.setText(repairType);

		// Tapping the header row toggles the detail section and swaps the arrow icon to match.
		ll1.setOnClickListener(new View.OnClickListener() {
			int clickCount = 0;

			@Override
			public void onClick(View v) {
				if (ll2.getVisibility() == View.VISIBLE) {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click2));

				} else {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click1));
				}
			}
		});

		// Rows are appended in call order, which keeps the screen in step with ets.
		addll1.addView(view);
	}

	/**
	 * Focus handler for return fields: gaining focus empties the field, and losing focus with
	 * empty text writes "0", so the stored text is never left blank.
	 */
	private void setETNormalText(boolean hasFocus, EditText et) {
		if (hasFocus) {
			et.setText("");
		} else {
			if ("".equals(et.getText().toString())) {
				et.setText("0");
			}
		}
	}

	/**
	 * One background request selected by taskFlag: 1 loads the order by id, 2 submits the
	 * write-off entity; any other flag returns null.
	 */
	private class MyAsyncTask extends CustomAsyncTask<Object, Void, Object> {
		private int taskFlag;

		public MyAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			switch (taskFlag) {
				case 1:
					result = warehouseManagerService
							.GetCheckRepairOrderById((String) (params[0]));
					break;
				case 2:
					result = warehouseManagerService
							.checkRepairOrder((CheckRepairOrderEntitry) (params[0]));
					break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			String hintMsg = "";
			if (o != null) {
				// A result tag of "1" means success; any other tag shows the returned message and
				// changes nothing.
				BaseInputEntity<String> result = (BaseInputEntity<String>) o;
				if ("1".equals(result.getTag())) {
					switch (taskFlag) {
						case 1:
							// Stores the loaded order, which the confirm handler needs, fills the
							// header and builds one row per item.
							wareHouseRepairOrderById = ((BaseInputEntity<WareHouseRepairOrderById>) o).getResult();
							repairTaskNum.setText(wareHouseRepairOrderById.getRepairTaskNum());
							customer.setText(wareHouseRepairOrderById.getCustomer().getCName());
							data.setText(wareHouseRepairOrderById.getCreateDate());
							for (int i = 0; i < wareHouseRepairOrderById.getItemList().size(); i++) {
								addView(wareHouseRepairOrderById.getItemList().get(i));
							}
							break;
						case 2:
							hintMsg = result.getMessage();
							// Closing is delayed 500 ms so the success message is shown before the
							// screen goes.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									WriteOffInfoActivity.this.finish();
								}
							}, 500);
							break;
					}

				} else {
					hintMsg = result.getMessage();
				}
			} else {
				// A null result, from a failed request or an unknown flag, shows the generic
				// load-error text.
				hintMsg = getResources().getString(R.string.get_data_error);
			}

			if (!"".equals(hintMsg)) {
				Toast.makeText(context, hintMsg, Toast.LENGTH_SHORT).show();
			}
			// Runs on every outcome, so a wait layer opened before submitting is always closed.
			closeWaitLayer();
		}
	}
}
