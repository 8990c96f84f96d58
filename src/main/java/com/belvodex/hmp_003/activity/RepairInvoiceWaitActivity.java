/*
 * Shows a repair invoice that is waiting for confirmation and lets the user confirm it. onCreate
 * binds the header views, reads the invoice id from the intent and runs PrecollarInfoTask with
 * flag 0 to load the invoice. initData fills the header, builds item rows through addView and adds
 * the invoice's time fee to the unshared total. addView skips items with settlement type "1" and
 * accumulates two running totals in fields while building collapsible rows. The confirm menu item
 * asks for confirmation in a dialog, then reruns the task with flag 1 to save state "1" for this
 * id; afterwards a toast is shown and the screen closes.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the activity itself can serve as the handler for the reject
 * button.
 */
public class RepairInvoiceWaitActivity extends Hlmip003BaseActivity implements
        View.OnClickListener {
    private RepairInvoiceSerivice serivice;
    private LinearLayout addll1;
    private TextView customer;// 客户
    private TextView createDate;
    private TextView repair_task_num;
    private TextView fundTV;
    private TextView tex_Shares;
    private TextView tex_unShares;
    private List<View> views;
    /**
     * Invoice id from the "id" extra, 0 if absent. It is used both to load the invoice and as the
     * "Id" parameter when confirming.
     */
    private long id;
    /**
     * Running totals built by addView and not reset in this class. valunShares comes from price
     * times used quantity for repair type "1"; valShares comes from settlement unit price times
     * settlement quantity for type "2" items settled as "2".
     */
    private float valunShares = 0.0f;
    private float valShares = 0.0f;
    /**
     * Time fee string from the loaded invoice; initData parses it as a double and adds it to the
     * unshared total shown on screen.
     */
    private String TimeFee;
    /**
     * 复写初始该方法变量
     */
    @Override
    public void initVariable() {
        serivice = new RepairInvoiceSerivice(this);
        this.addll1 = (LinearLayout) findViewById(R.id.pi_addll1);
        customer = (TextView) findViewById(R.id.customer);
        createDate = (TextView) findViewById(R.id.data);
        repair_task_num = (TextView) findViewById(R.id.tv_repair_task_num);
        fundTV = (TextView) findViewById(R.id.fundTV);
        tex_Shares = (TextView) findViewById(R.id.tex_Shares);
        tex_unShares = (TextView) findViewById(R.id.tex_unShares);

    }

    /**
     * 复写初始界面元素方法
     */
    @Override
    public void initContentView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reject button only closes the screen; no request is sent.
            case R.id.field_rejectbtn:// 驳回
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shared holder field: addView reassigns it for every row, and each listener reloads it from a
     * tag, so clicks act on their own row rather than the last one built.
     */
    private ViewHold viewHold;

    private class ViewHold {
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
     * Builds rows in list order for every item whose settlement type is not "1". Items settled as
     * "1" are skipped entirely, adding no row and nothing to either total. A null list adds
     * nothing. The settlement type is read first, so an item with a null settlement type throws
     * NullPointerException.
     */
    public void addView(List<WareRepairOrderItem> repairOrderItems) {
        views = new ArrayList<View>();
        if (repairOrderItems != null) {
            for (final WareRepairOrderItem item : repairOrderItems) {
                if (!item.getSettlementType().equals("1")) {
                    final View view = LayoutInflater.from(this).inflate(
                            R.layout.item_repair_invoice_gzj, null);
                    viewHold = new ViewHold();

                    viewHold.fault_type = (TextView) view
                            .findViewById(R.id.gzfl_textView);
                    viewHold.gzms = (FaultFlagWidget) view
                            .findViewById(R.id.widget_attachment);
                    viewHold.name = (TextView) view.findViewById(R.id.name);
                    viewHold.pic_num = (TextView) view.findViewById(R.id.pic_num);
                    viewHold.Settlement_consumption_type = (TextView) view
                            .findViewById(R.id.Settlement_consumption_type);
                    viewHold.Settlement_consumption = (TextView) view
                            .findViewById(R.id.Settlement_consumption);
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
                    FailItem faileItem = new RepairCommonService(this).getFaultItemById(item.getFaultClass());
                    // 按维修类型累计总价
                    Log.i("getRepairType", item.getRepairType() + "");
                    // For type "1", price 12.5 with used quantity "2" adds 25.0 to valunShares.
                    // Type "2" uses the settlement unit price rather than getPrice. A switch on a
                    // null repair type throws NullPointerException.
                    switch (item.getRepairType()) {
                        case "1":
                            viewHold.Settlement_consumption_type.setText("消耗数量");
                            viewHold.Settlement_consumption.setText(item
                                    .getUsed_quantity());
                            valunShares += item.getPrice()
                                    * Double.valueOf(item.getUsed_quantity());
                            Log.i("valunShares", valunShares + "");

                            break;
                        case "2":
                            // Reached only for items not settled as "1"; settlement types other
                            // than "2" leave the settlement fields and both totals untouched.
                            if (item.getSettlementType().equals("2")) {
                                valShares += item.getSettlement_unit_price()
                                        * Double.valueOf(item
                                        .getSettlement_quantity());
                                viewHold.Settlement_consumption.setText(item
                                        .getSettlement_quantity());
                                viewHold.Settlement_consumption_type.setText("结算数量");
                                Log.i("valShares", valShares + "");
                            }
                            break;
                        default:

                    }
                    // The price label follows the same choice as the totals: the plain price for
                    // type "1", the settlement unit price for type "2", and the layout's default
                    // text for any other type.
                    switch (item.getRepairType()) {
                        case "1":
                            viewHold.price.setText(item.getPrice() + "");
                            break;
                        case "2":
                            viewHold.price.setText(item
                                    .getSettlement_unit_price() + "");
                            break;
                        default:
                    }
                    // Rewritten after each row and truncated to int. initData later overwrites the
                    // unshared label again to include the time fee.
                    tex_unShares.setText((int) valunShares + "");
                    tex_Shares.setText((int) valShares + "");

                    viewHold.fault_type
                            .setText(faileItem == null ? "" : faileItem.getSText());
                    viewHold.sl_textView.setText(item.getApplyAmount());
                    viewHold.outAlaery.setText(item.getOutStorageQuantity());

                    viewHold.name.setText(item.getMaterialName());
                    viewHold.pic_num.setText(item.getMaterialNum());
                    viewHold.unit.setText(item.getUnit());
                    viewHold.repairItemId.setText(item.getRepairOrderItemId());
                    viewHold.gzms.setFlagType(item.getIsAttachment());
                    viewHold.gzms.setTag(viewHold);
                    // Opens the media viewer with type 4 for the item whose id is shown in this
                    // row, using the holder stored as the widget's tag.
                    viewHold.gzms.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            viewHold = (ViewHold) view.getTag();
                            Intent intent = new Intent();
                            intent.putExtra(MultimediaConfig.FK_ID, viewHold.repairItemId.getText().toString());
                            intent.putExtra(MultimediaConfig.TYPE, 4);
                            intent.setClass(RepairInvoiceWaitActivity.this,
                                    RepairMediaViewActivity.class);
                            startActivity(intent);
                        }
                    });
                    viewHold.ll1.setTag(viewHold);
                    // Toggles the detail area ll2 and swaps the arrow image, reading the holder
                    // from the captured row view's tag.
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
                    // Rows start collapsed, so the first tap expands.
                    viewHold.ll2.setVisibility(view.GONE);
                    view.setTag(viewHold);
                    views.add(view);
                    addll1.addView(view);
                }
            }
        }
    }

    /**
     * The order matters: TimeFee is read and addView finishes before the unshared label is
     * recomputed, so the final value is the item total plus the time fee. For example, 25.0 plus
     * "10" shows "35". A time fee that is null or not numeric makes Double.valueOf throw.
     */
    private void initData(RepairOrderInvoiceDetail entity) {
        customer.setText(entity.getRepairWorker());
        createDate.setText(entity.getCreateDate());
        repair_task_num.setText(entity.getRepairTaskNum());
        fundTV.setText(entity.getFund());
        TimeFee = entity.getTimeFee();
        addView(entity.getItemList());
        tex_unShares.setText((int) (valunShares + Double.valueOf(TimeFee).doubleValue()) + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_invoice_detail);
        initVariable();
        initContentView();
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getLongExtra("id", 0);
            // Flag 0 loads the invoice; the same task class with flag 1 is used later for the
            // save.
            new PrecollarInfoTask(0).executeTask();
        }
    }

    /**
     * Serves both operations: flag 0 loads the invoice by id, and flag 1 saves the map passed as
     * the first execute argument. The result is typed as Object so both branches fit; unknown
     * flags return null.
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
            BaseInputEntity repairOrders = null;
            switch (flag) {

                case 0:
                    repairOrders = serivice.getRepairOrderInvoiceById(id);
                    break;
                case 1:
                    // Expects params[0] to be the String map built in the confirm dialog.
                    repairOrders = serivice.saveRepairOrderInvoiceById((Map<String, String>) params[0]);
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
                    BaseInputEntity<RepairOrderInvoiceDetail> repairOrders = (BaseInputEntity<RepairOrderInvoiceDetail>) result;
                    initData(repairOrders.getResult());
                    break;
                // Shows the success toast and closes the screen without reading the save result.
                case 1:

                    ToastHelper.showToast(RepairInvoiceWaitActivity.this, "操作成功！");
                    finish();
                    break;

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_repair_invoice_wait, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean f = false;
        switch (item.getItemId()) {
            // Confirm asks first: the negative button only dismisses the dialog, and the positive
            // one sends State "1" with this invoice's id.
            case R.id.action_confirm:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.dialog_title);
                builder.setMessage(R.string.whether_confirm);
                builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Map<String, String> params = new HashMap<>();
                        params.put("State", "1");
                        params.put("Id", id+"");
                        // Runs from the dialog click on the UI thread; the task shows the wait
                        // layer while the save runs in the background.
                        new PrecollarInfoTask(1).executeTask(params);
                    }
                });
                builder.create().show();
                // Marks the selection as handled here; other items fall through to the base class.
                f = true;
                break;
            default:
                f = super.onOptionsItemSelected(item);
        }
        return f;
    }
}
