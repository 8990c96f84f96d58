/*
 * Shows the read-only detail of one repair invoice. onCreate binds the header views, reads the
 * invoice id from the launching intent and starts a background task that loads the invoice through
 * RepairInvoiceSerivice. When the task returns, initData fills the header, and addView inflates
 * one collapsible row per order item, each with a media-viewer link and a fold toggle. While
 * building rows, addView adds each item's value to one of two running totals kept in fields, and
 * two summary labels show those totals truncated to whole numbers.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairInvoiceSerivice;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_003.vo.repairinvoice.RepairOrderInvoiceDetail;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.util.ArrayList;
import java.util.List;

public class RepairInvoiceAlreadyActivity extends Hlmip003BaseActivity {
    private RepairInvoiceSerivice serivice;
    /**
     * Invoice id taken from the "id" extra; it stays 0 when the extra is absent, and that 0 is
     * still passed to the service.
     */
    private long id;
    private LinearLayout addll1;
    private TextView customer;// 客户
	private TextView createDate;
	private TextView repair_task_num;
	private TextView fundTV;
	private TextView tex_Shares;
	private TextView tex_unShares;
    /**
     * Inflated item rows in insertion order; addView starts a new list on each call, while the
     * rows themselves are also appended to addll1.
     */
    private List<View> views;
    /**
     * Running totals fed by addView and not reset in this class. valunShares sums price times used
     * quantity for repair type "1"; valShares sums price times settlement quantity for type "2"
     * items with settlement type "2".
     */
    private float valunShares =0.0f;
    private float valShares = 0.0f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_invoice_detail);
        // Views must be bound before the task starts, because onProcessingResult writes into them.
        initVariable();
        initContentView();
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getLongExtra("id", 0);
            // Flag 0 selects the load-by-id branch in both doInBackground and onProcessingResult.
            new PrecollarInfoTask(0).executeTask();
        }
    }

    @Override
    public void initVariable() {
        serivice = new RepairInvoiceSerivice(this);
        this.addll1= (LinearLayout) findViewById(R.id.pi_addll1);
        customer= (TextView) findViewById(R.id.customer);
        createDate = (TextView) findViewById(R.id.data);
        repair_task_num = (TextView) findViewById(R.id.tv_repair_task_num);
        fundTV = (TextView) findViewById(R.id.fundTV);
        tex_Shares = (TextView)findViewById(R.id.tex_Shares);
        tex_unShares = (TextView)findViewById(R.id.tex_unShares);
    }

    @Override
    public void initContentView() {
    }
	/**
	 * Shared holder field: addView reassigns it for every row, and each click listener reassigns
	 * it from a tag before use, so a listener works on its own row rather than on the last row
	 * built.
	 */
	private ViewHold viewHold;

	private class ViewHold{
		protected TextView Settlement_consumption_type;
		protected TextView Settlement_consumption;
		protected TextView fault_type;
		protected FaultFlagWidget gzms;
		protected TextView name;
		protected TextView outAlaery;
		protected TextView pic_num;
		protected TextView price;
		protected TextView sl_textView;
		protected TextView unit;
		protected ImageView imageView;
		protected LinearLayout ll1;
		protected LinearLayout ll2;
		protected TextView repairItemId;
	}

    /**
     * Builds one row per item in list order; a null list adds nothing and leaves the totals as
     * they were. Each row's ViewHold is stored as the tag on the row, on ll1 and on the attachment
     * widget, so listeners can recover it.
     */
    public void addView(List<WareRepairOrderItem> repairOrderItems) {
        views = new ArrayList<View>();
        if (repairOrderItems != null) {
            for (final WareRepairOrderItem item : repairOrderItems) {
                final View view = LayoutInflater.from(this).inflate(
                        R.layout.item_repair_invoice_gzj, null);
				viewHold = new ViewHold();

				viewHold.fault_type = (TextView) view
						.findViewById(R.id.gzfl_textView);
				viewHold.gzms = (FaultFlagWidget) view
						.findViewById(R.id.widget_attachment);
				viewHold.name = (TextView) view.findViewById(R.id.name);
				viewHold.pic_num = (TextView) view.findViewById(R.id.pic_num);
				viewHold.repairItemId = (TextView) view
						.findViewById(R.id.repairOrderItemId);
				viewHold.price = (TextView) view.findViewById(R.id.jg_textView);
				viewHold.unit = (TextView) view.findViewById(R.id.unit);
				viewHold.imageView = (ImageView) view
						.findViewById(R.id.sp_xq_imbtn);
				viewHold.ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				viewHold.ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				viewHold.sl_textView = (TextView) view
						.findViewById(R.id.sl_textView);
				viewHold.outAlaery = (TextView) view
						.findViewById(R.id.outAlaery);
				// Resolves the item's fault class to a display item; an unknown class shows empty
				// text.
				FailItem faileItem = new RepairCommonService(this).getFaultItemById(item.getFaultClass());

				viewHold.fault_type
						.setText(faileItem == null ? "" : faileItem.getSText());
				viewHold.sl_textView.setText(item.getApplyAmount());
				viewHold.outAlaery.setText(item.getOutStorageQuantity());

				viewHold.name.setText(item.getMaterialName());
				viewHold.pic_num.setText(item.getMaterialNum());

				viewHold.Settlement_consumption_type = (TextView) view
						.findViewById(R.id.Settlement_consumption_type);
				viewHold.Settlement_consumption = (TextView) view
						.findViewById(R.id.Settlement_consumption);
				viewHold.unit.setText(item.getUnit());
				viewHold.repairItemId.setText(item.getRepairOrderItemId());
				viewHold.price.setText(item.getPrice() + "");
				viewHold.gzms.setFlagType(item.getIsAttachment());
				viewHold.gzms.setTag(viewHold);
				// Opens the media viewer for this item with type 4, keyed by the item id read back
				// from the row's own id text view.
				viewHold.gzms.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewHold = (ViewHold) view.getTag();
						Intent intent = new Intent();
						intent.putExtra(MultimediaConfig.FK_ID, viewHold.repairItemId.getText().toString());
						intent.putExtra(MultimediaConfig.TYPE, 4);
						intent.setClass(RepairInvoiceAlreadyActivity.this,
								RepairMediaViewActivity.class);
						startActivity(intent);
					}
				});

				// 按维修类型累计总价
				switch (item.getRepairType()) {
				// Repair type "1" counts toward the unshared total using the used quantity. For
				// example, price 12.5 and used quantity "3" add 37.5. A quantity that does not
				// parse as a number makes Double.valueOf throw.
				case "1":
					viewHold.Settlement_consumption_type.setText("消耗数量");
					viewHold.Settlement_consumption.setText(item
							.getUsed_quantity());
					valunShares += item.getPrice() * Double.valueOf(item.getUsed_quantity());
					Log.i("valunShares",valunShares+"");

					break;
				// Type "2" contributes only when the settlement type is "2"; otherwise the
				// settlement fields keep their layout text and neither total changes. Any other
				// repair type also leaves both totals unchanged.
				case "2":
					if (item.getSettlementType().equals("2")) {
						valShares += item.getPrice()
								* Double.valueOf(item.getSettlement_quantity());
						viewHold.Settlement_consumption.setText(item
								.getSettlement_quantity());
						viewHold.Settlement_consumption_type.setText("结算数量");
						Log.i("valShares",valShares+"");
					}
					break;
				default:

				}
				// The labels are rewritten after every row, so after the loop they show the full
				// totals. The int cast truncates, so 37.5 shows as "37".
				tex_unShares.setText((int) valunShares+"");
				tex_Shares.setText((int) valShares+"");
				viewHold.ll1.setTag(viewHold);
				// Toggles the detail area ll2 and swaps the arrow image. The holder is read from
				// the captured row view's tag, which is the same holder set on ll1.
				viewHold.ll1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewHold = (ViewHold) view.getTag();
						if (viewHold.ll2.getVisibility() == view.GONE) {
							viewHold.ll2.setVisibility(view.VISIBLE);
							viewHold.imageView.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
						} else {
							viewHold.ll2.setVisibility(view.GONE);
							viewHold.imageView.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
						}
					}
				});
				// Rows start collapsed, so the first tap takes the expand branch.
				viewHold.ll2.setVisibility(view.GONE);
				view.setTag(viewHold);
				views.add(view);
				addll1.addView(view);
			}
		}
	}

	/**
	 * Runs on the UI thread from onProcessingResult. It expects a non-null entity, fills the
	 * header, then hands the item list to addView.
	 */
	private void initData(RepairOrderInvoiceDetail entity) {
		customer.setText(entity.getRepairWorker());
		createDate.setText(entity.getCreateDate());
		repair_task_num.setText(entity.getRepairTaskNum());
		fundTV.setText(entity.getFund());
		addView(entity.getItemList());
	}



    /**
     * Loads the invoice off the UI thread and shows a wait layer around the request. Only flag 0
     * is handled; any other flag yields a null result.
     */
    private class PrecollarInfoTask extends CustomAsyncTask<Object, Void, Object> {
        private int flag;

        public PrecollarInfoTask(int flag) {
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitLayer();
        }

        @Override
        protected Object doInBackground(Object... params) {
            BaseInputEntity<RepairOrderInvoiceDetail> repairOrders = null;
            switch (flag) {
                case 0:
                    repairOrders = serivice.getRepairOrderInvoiceById(id);
                    break;
            }
            return repairOrders;
        }

        @Override
        public void onProcessingResult(Object result) {
            super.onProcessingResult(result);
            closeWaitLayer();
            switch (flag) {

                case 0:
                    BaseInputEntity<RepairOrderInvoiceDetail> repairOrders = (BaseInputEntity<RepairOrderInvoiceDetail>)result;
                    // Passes the loaded detail to initData, which reads its fields directly.
                    initData(repairOrders.getResult());
                    break;

            }
        }
    }
}
