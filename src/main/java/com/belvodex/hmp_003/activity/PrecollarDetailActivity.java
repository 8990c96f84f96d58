/*
 * Fetches a material requisition order by the "MaterialOrderId" extra on a background task and
 * shows its header fields plus one collapsible row per material item. PrecollarInfoTask brackets
 * the request with the wait layer. On a result tagged "1" it calls initData, which passes the item
 * list to addView. Each row can expand its detail area or open RepairMediaViewActivity for the
 * item's attachments. Here the repair order item id is held in a TextView from the row layout, and
 * the confirmation dialog uses negative and positive buttons.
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
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.util.ArrayList;
import java.util.List;

public class PrecollarDetailActivity extends BaseActivityEx implements View.OnClickListener {
	private TextView orderNum, customer, createDate, repair_task_num;
	private Button field_confirmbtn, field_rejectbtn;
	/**
	 * Overwritten for every row built and on every row click, so the listeners take their own
	 * row's holder from view tags rather than trusting this field.
	 */
	private ViewHold viewHold;
	/**
	 * Recreated on each addView call, holding the inflated rows in list order.
	 */
	private List<View> views;
	private LinearLayout addll1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.precollar_detail_activity);
		setTitleText(R.string.submit_lead_info);
		Intent intent = getIntent();
		// When there is no intent nothing is requested; a missing extra reaches the task as a null
		// id.
		if (intent != null) {
			new PrecollarInfoTask(0).executeTask(intent.getStringExtra("MaterialOrderId"));
		}
		hideRightButton();
		initGui();
	}

	protected void initGui() {
		addll1 = (LinearLayout) findViewById(R.id.pi_addll1);
		field_rejectbtn = (Button) findViewById(R.id.field_rejectbtn);
		field_confirmbtn = (Button) findViewById(R.id.field_confirmbtn);
		orderNum = (TextView) findViewById(R.id.orderNum);
		customer = (TextView) findViewById(R.id.customer);
		createDate = (TextView) findViewById(R.id.data);
		repair_task_num = (TextView) findViewById(R.id.tv_repair_task_num);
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
			// Declining only dismisses the dialog; confirming starts a task with flag 1.
			dialog.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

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
	 * Adds rows after any already in addll1, so calling it again adds a second set; a null list
	 * leaves the layout unchanged.
	 */
	public void addView(List<MaterialOrderDetail> material) {
		views = new ArrayList<View>();
		if (material != null) {
			for (int j = 0; j < material.size(); j++) {
				View view = LayoutInflater.from(this).inflate(R.layout.precollarinfo_items3, null);
				viewHold = new ViewHold();
				viewHold.fault_type = (TextView) view.findViewById(R.id.gzfl_textView);
				viewHold.gzms = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
				viewHold.name = (TextView) view.findViewById(R.id.name);
				viewHold.pic_num = (TextView) view.findViewById(R.id.pic_num);
				// Unlike a holder that makes its own TextView, this one uses a view inside the row
				// layout to keep the repair order item id.
				viewHold.repairItemId = (TextView) view.findViewById(R.id.repairOrderItemId);
				viewHold.availableQuantity = (TextView) view.findViewById(R.id.availableQuantity);
				viewHold.price = (TextView) view.findViewById(R.id.jg_textView);
				viewHold.unit = (TextView) view.findViewById(R.id.unit);
				viewHold.imageView = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
				viewHold.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHold.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHold.sl_textView = (TextView) view.findViewById(R.id.sl_textView);
				viewHold.outAlaery = (TextView) view.findViewById(R.id.outAlaery);
				// Each item gets its own service lookup of the fault class; when none is found the
				// label is left empty.
				FailItem faileItem = new RepairCommonService(this).getFaultItemById(material.get(j).getFaultClass());
				viewHold.fault_type.setText(faileItem == null ? "" : faileItem.getSText());
				viewHold.sl_textView.setText(material.get(j).getApplyAmount());
				viewHold.outAlaery.setText(material.get(j).getOutStorageQuantity());
				viewHold.name.setText(material.get(j).getMaterialName());
				viewHold.pic_num.setText(material.get(j).getMaterialNum());
				viewHold.unit.setText(material.get(j).getUnit());
				viewHold.repairItemId.setText(material.get(j).getRepairOrderItemId());
				// Appending an empty string converts the price to a String for setText.
				viewHold.price.setText(material.get(j).getPrice() + "");
				viewHold.repairItemId.setText(material.get(j).getRepairOrderItemId());
				viewHold.availableQuantity.setText(material.get(j).getAvailableQuantity());
				viewHold.gzms.setFlagType(material.get(j).getIsAttachment());
				// Tagging the widget with this row's holder lets the click read the matching item
				// id, since viewHold points at another row by then.
				viewHold.gzms.setTag(viewHold);
				viewHold.gzms.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						viewHold = (ViewHold) view.getTag();
						Intent intent = new Intent();
						intent.putExtra("fkId", viewHold.repairItemId.getText().toString());
						intent.setClass(PrecollarDetailActivity.this, RepairMediaViewActivity.class);
						startActivity(intent);
					}
				});
				viewHold.ll1.setTag(viewHold);
				viewHold.ll1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// view is the row inflated in this pass, tagged below with the same
						// holder. A tap flips ll2 between GONE and VISIBLE and swaps the arrow
						// drawable to match.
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
				// Every row is shown collapsed at first.
				viewHold.ll2.setVisibility(View.GONE);
				view.setTag(viewHold);
				views.add(view);
				addll1.addView(view);
			}
		}
	}

	/**
	 * The result object must be non-null, because each header field and the item list are read
	 * from getResult().
	 */
	private void initData(BaseInputEntity<GettingMaterialDetail> repairOrders) {
		orderNum.setText(repairOrders.getResult().getMaterialOrderNum());
		customer.setText(repairOrders.getResult().getRequisitionUser());
		createDate.setText(repairOrders.getResult().getCreateDate());
		repair_task_num.setText(repairOrders.getResult().getRepairTaskNum());
		addView(repairOrders.getResult().getItem());
	}

	private class ViewHold {
		protected TextView fault_type, name, pic_num, availableQuantity, price, unit, sl_textView, outAlaery;
		protected TextView repairItemId;
		protected ImageView imageView;
		protected LinearLayout ll1;
		protected LinearLayout ll2;
		protected FaultFlagWidget gzms;

	}

	/**
	 * Built with flag 0 for loading and flag 1 from the confirm dialog.
	 */
	private class PrecollarInfoTask extends CustomAsyncTask<Object, Void, Object> {
		private int flag;
		private WarehouseManagerService whManager;

		public PrecollarInfoTask(int flag) {
			this.flag = flag;
			this.whManager = new WarehouseManagerService(PrecollarDetailActivity.this);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitLayer();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// params[0] is cast to String and sent as the material order id.
			return whManager.getMaterialOrderDetail(((String) params[0]));
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// With no result, a generic get_error2 toast is shown.
			if (result == null) {
				Toast.makeText(PrecollarDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
				closeWaitLayer();
			} else {
				@SuppressWarnings("unchecked")
				BaseInputEntity<GettingMaterialDetail> param = (BaseInputEntity<GettingMaterialDetail>) result;
				// Success requires the tag "1"; a null or different tag shows the response's own
				// message instead.
				if (param.getTag() != null && param.getTag().equals("1")) {
					@SuppressWarnings("unchecked")
					BaseInputEntity<GettingMaterialDetail> repairOrders = (BaseInputEntity<GettingMaterialDetail>) result;
					initData(repairOrders);
					closeWaitLayer();
				} else {
					Toast.makeText(PrecollarDetailActivity.this, param.getMessage(), Toast.LENGTH_SHORT).show();
					closeWaitLayer();
				}
			}
		}
	}
}
