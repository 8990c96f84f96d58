/*
 * Loads one material requisition order in the background, using the id in the "MaterialOrderId"
 * extra. It then fills the header fields and appends one expandable row per material item.
 * PrecollarInfoTask shows a wait layer before the request and closes it in each branch of
 * onPostExecute. A result tagged "1" goes to initData, which feeds addView. In each row, tapping
 * the header strip toggles the detail area, and tapping the attachment flag opens
 * RepairMediaViewActivity with the item's repair order item id. The reject button closes the
 * screen, and the confirm button asks for confirmation before starting another task.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.GettingMaterialDetail;
import com.belvodex.hmp_003.vo.order.MaterialOrderDetail;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.util.ArrayList;
import java.util.List;

public class PrecollarDelayActivity extends BaseActivityEx implements View.OnClickListener {
	private TextView orderNum, customer, createDate, repairTaskNumTV;
	private Button field_confirmbtn, field_rejectbtn;
	/**
	 * Holds the holder of the row last built or last clicked. It is overwritten for every row, so
	 * the listeners read their own row's holder from a view tag instead.
	 */
	private ViewHold viewHold;
	/**
	 * Rebuilt on each addView call; it holds the inflated rows in list order.
	 */
	private List<View> views;
	private LinearLayout addll1;
	private BaseInputEntity<RepairOrderInfoById> repairOrders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.precollar_detail_activity);
		setTitleText(R.string.submit_lead_info);
		Intent itl = getIntent();
		// No request is made when there is no intent; a missing extra arrives as null and is
		// passed on as the order id.
		if (itl != null) {
			new PrecollarInfoTask(0).executeTask(itl.getStringExtra("MaterialOrderId"));
		}
		hideRightButton();
		initGui();
	}

	protected void initGui() {
		addll1 = (LinearLayout) findViewById(R.id.pi_addll1);
		field_rejectbtn = (Button) findViewById(R.id.field_rejectbtn);
		field_confirmbtn = (Button) findViewById(R.id.field_confirmbtn);
		orderNum = (TextView) findViewById(R.id.orderNum);
		repairTaskNumTV = (TextView) findViewById(R.id.tv_repair_task_num);
		customer = (TextView) findViewById(R.id.customer);
		createDate = (TextView) findViewById(R.id.data);

		field_rejectbtn.setOnClickListener(this);
		field_confirmbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_rejectbtn:
			finish();
			break;
		case R.id.field_confirmbtn:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle(R.string.dialog_title);
			dialog.setMessage(R.string.whether_confirm);
			// The dialog_no button only closes the dialog, while the dialog_ok action sits on the
			// neutral button.
			dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					new PrecollarInfoTask(1).executeTask();
				}

			});
			dialog.create().show();

			break;
		}
	}

	/**
	 * Appends rows to addll1 without removing earlier ones, so each call adds a further set; a
	 * null list adds nothing.
	 */
	public void addView(List<MaterialOrderDetail> material) {
		views = new ArrayList<View>();
		if (material != null) {
			for (int j = 0; j < material.size(); j++) {
				View view = LayoutInflater.from(this).inflate(R.layout.precollarinfo_items3, null);
				viewHold = new ViewHold();
				viewHold.fault_type = (TextView) view.findViewById(R.id.gzfl_textView);
				viewHold.gzms = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
				viewHold.availableQuantity = (TextView) view.findViewById(R.id.availableQuantity);
				viewHold.price = (TextView) view.findViewById(R.id.jg_textView);
				viewHold.unit = (TextView) view.findViewById(R.id.unit);
				viewHold.imageView = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
				viewHold.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHold.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHold.name = (TextView) view.findViewById(R.id.name);
				viewHold.pic_num = (TextView) view.findViewById(R.id.pic_num);
				viewHold.sl_textView = (TextView) view.findViewById(R.id.sl_textView);
				viewHold.outAlaery = (TextView) view.findViewById(R.id.outAlaery);
				// A new service looks up the fault class for each item; an item whose fault class
				// is not found gets an empty label.
				FailItem faileItem = new RepairCommonService(this).getFaultItemById(material.get(j).getFaultClass());
				viewHold.fault_type.setText(faileItem == null ? "" : faileItem.getSText());
				viewHold.name.setText(material.get(j).getMaterialName());
				viewHold.pic_num.setText(material.get(j).getMaterialNum());
				viewHold.availableQuantity.setText(material.get(j).getAvailableQuantity());
				viewHold.unit.setText(material.get(j).getUnit());
				// Concatenating an empty string turns the price into a String for display.
				viewHold.price.setText(material.get(j).getPrice() + "");
				viewHold.sl_textView.setText(material.get(j).getApplyAmount());
				viewHold.outAlaery.setText(material.get(j).getOutStorageQuantity());
				// The item id is kept in the holder's off-layout TextView so the attachment click
				// can read it back.
				viewHold.repairItemId.setText(material.get(j).getRepairOrderItemId());
				viewHold.gzms.setFlagType(material.get(j).getIsAttachment());
				// The tag links the widget to its own holder, so the click handler reads this
				// row's id rather than whatever viewHold holds at click time.
				viewHold.gzms.setTag(viewHold);
				viewHold.gzms.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						viewHold = (ViewHold) view.getTag();
						Intent intent = new Intent();
						intent.putExtra("fkId", viewHold.repairItemId.getText().toString());
						intent.setClass(PrecollarDelayActivity.this, RepairMediaViewActivity.class);
						startActivity(intent);
					}
				});
				viewHold.ll1.setTag(viewHold);
				viewHold.ll1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// view here is the row inflated in this iteration, and its tag is set to
						// the same holder below. Each tap switches ll2 between hidden and shown
						// and swaps the arrow image.
						viewHold = (ViewHold) view.getTag();
						if (viewHold.ll2.getVisibility() == View.GONE) {
							viewHold.ll2.setVisibility(View.VISIBLE);
							viewHold.imageView.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
						} else {
							viewHold.ll2.setVisibility(View.GONE);
							viewHold.imageView.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
						}
					}
				});
				// Rows start collapsed.
				viewHold.ll2.setVisibility(View.GONE);
				view.setTag(viewHold);
				views.add(view);
				addll1.addView(view);
			}
		}
	}

	/**
	 * Needs a non-null result object, since every field is read through getResult().
	 */
	private void initData(BaseInputEntity<GettingMaterialDetail> repairOrders) {
		orderNum.setText(repairOrders.getResult().getMaterialOrderNum());
		repairTaskNumTV.setText(repairOrders.getResult().getRepairTaskNum());
		customer.setText(repairOrders.getResult().getRequisitionUser());
		createDate.setText(repairOrders.getResult().getCreateDate());
		addView(repairOrders.getResult().getItem());
	}

	private class ViewHold {
		protected TextView fault_type, name, pic_num, availableQuantity, price, unit, sl_textView, outAlaery;
		// 不在布局中，仅用于保存条目ID
		protected TextView repairItemId = new TextView(PrecollarDelayActivity.this);
		protected ImageView imageView;
		protected LinearLayout ll1;
		protected LinearLayout ll2;
		protected FaultFlagWidget gzms;
	}

	/**
	 * flag receives 0 for the initial load and 1 for the confirm action.
	 */
	private class PrecollarInfoTask extends CustomAsyncTask<Object, Void, Object> {
		private int flag;
		private WarehouseManagerService whManager;

		public PrecollarInfoTask(int flag) {
			this.flag = flag;
			this.whManager = new WarehouseManagerService(PrecollarDelayActivity.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitLayer();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The first argument is cast to String and used as the material order id.
			return whManager.getMaterialOrderDetail(((String) params[0]));
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result shows the generic get_error2 message.
			if (result == null) {
				Toast.makeText(PrecollarDelayActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
				closeWaitLayer();
			} else {
				@SuppressWarnings("unchecked")
				BaseInputEntity<GettingMaterialDetail> param = (BaseInputEntity<GettingMaterialDetail>) result;
				// Only the tag "1" counts as success; any other tag, including null, shows the
				// message carried in the response.
				if (param.getTag() != null && param.getTag().equals("1")) {
					@SuppressWarnings("unchecked")
					BaseInputEntity<GettingMaterialDetail> repairOrders = (BaseInputEntity<GettingMaterialDetail>) result;
					initData(repairOrders);
					closeWaitLayer();
				} else {
					Toast.makeText(PrecollarDelayActivity.this, param.getMessage(), Toast.LENGTH_SHORT).show();
					closeWaitLayer();
				}
			}
		}
	}
}
