/*
 * Runs the screen for reporting a delayed on-site repair: it loads a repair order by the id in the
 * launching intent and fills the vehicle fields, then inflates one row per order item into
 * repair_detail_addll1. The user can look up a vehicle by number, add parts through the
 * failure-tree dialog, edit used counts, attach media and pick trace items. The order is then
 * submitted as state "11" (confirm), "12" (reject with a remark) or "13" (transfer with a remark)
 * through OnsiteRepairAsyncTask with flag 1. Each row keeps its widgets and per-row data in a
 * ViewHold stored as the row view's tag, and getRepairOnsiteOrder rebuilds the outgoing items from
 * those tags. The shared viewHold field points at the row that opened a child screen, so
 * onActivityResult can write attachments or trace items back to that row. Confirm and transfer
 * stay disabled while rows added on this screen remain, and all three submit buttons are disabled
 * while a used count is above its planned amount.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.IInitData;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.util.OnsiteRepairAsyncTask;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.vo.common.MaterialTraceList;
import com.belvodex.hmp_003.vo.order.OnsiteRepairItem;
import com.belvodex.hmp_003.vo.order.RepairOnsiteOrder;
import com.belvodex.hmp_003.vo.order.WorkerRpairOrderById;
import com.belvodex.hmp_003.vo.task.SaveRepairVehicleWerksTask;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemList;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.entitry.WorkerRepairOrder;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.ContextUtils;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 外出服务延迟提报:主要功能有车辆搜索，查看车辆配置，查看部件信息，添加零配件
 */
public class OnsiteRepairDelayActivity extends BaseActivityEx implements OnClickListener, IInitData<BaseInputEntity<WorkerRpairOrderById>> {
    /**
     * Request code for the barcode trace list, which is opened for result only from rows that have
     * no repair order item id yet; the matching branch in onActivityResult stores the returned
     * trace list on the row.
     */
    public static final int TRACE_ITEM_LIST = 150;
    private TextView gsfTV, chehaotitle, purchaseDate;
    private EditText used_hours, vehicleCodeEditText;
    private ImageView searchVehicleBtn, twoDimensionCode, field_mxqzk_img;
    private LinearLayout vehicleConfigLayout, componentInfo_layout,
            field_mxqzk_mx, field_mxqzk, add_claimPart, repair_detail_addll1,
            rdi_taskinfo_ll, customerRating;
    private Button field_rejectbtn, field_confirmbtn, field_change;
    private RepairCommonService repairCommonService;
    /**
     * Fault-tree items read from local storage in onCreate; they are the starting list handed to
     * the add-part failure-tree dialog.
     */
    private List<FailItem> faileItems;
    /**
     * Vehicle used when building the outgoing order. A successful VehicleInfoTask lookup sets it,
     * and a lookup that finds nothing sets it back to null. initData fills the screen through a
     * local variable of the same name, so loading an order leaves this field untouched. When it is
     * null, getRepairOnsiteOrder creates it from the displayed fields and keeps that instance for
     * later calls.
     */
    private RepairVehicle repairVehicle;
    /**
     * Shared row pointer. Each addVeiwDetail call, the row click handlers and the loops over rows
     * all reassign it. onActivityResult writes attachment and trace results into whichever row it
     * points at, so the click that opens a child screen must set it first.
     */
    private ViewHold viewHold;
    private TextView vehicleMatnrTextView;
    private TextView vehicleMaktxTextView;
    private FaultFlagWidget header_gzms;
    /**
     * Repair task id of the loaded order, passed to TaskDetailActivity; it stays null until
     * initData receives a non-null result.
     */
    private String repairTaskId;
    private List<View> views;
    /**
     * Loaded order, assigned in initData only when the result is non-null. The delete handler, the
     * text watcher, getRepairOnsiteOrder and the confirm branch read getResult() from it directly.
     */
    private BaseInputEntity<WorkerRpairOrderById> baseInputEntity;
    /**
     * Request code for the scanner screen; the matching branch in onActivityResult reads the
     * "barCode" extra.
     */
    private final int TWODIMENSIONCODE = 10001;

    /**
     * The order of steps matters: initGui binds the views that initData later writes to, and
     * repairCommonService must exist before rows are built, because addVeiwDetail resolves fault
     * classes through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.onsiterepair_fragment);
        setTitleText(R.string.onsite_repair_info);
        hideRightButton();
        initGui();
        repairCommonService = new RepairCommonService(this);
        // Loads the local fault-item list once. The add-part dialog in onClick reuses it instead
        // of reading it again.
        faileItems = repairCommonService.getFaultItemListInLocal("2000");
        // Task flag 0 carries the order id from the launching intent; every submit on this screen
        // uses flag 1 with a RepairOnsiteOrder instead.
        requstData(0, getIntentStringValue("RepairOrderId"));
    }

    /***
     * 查询数据
     *
     * @param taskFlag 任务标识
     */
    private void requstData(int taskFlag, Object... params) {
        // Starts a new OnsiteRepairAsyncTask for each call and forwards the varargs unchanged, so
        // callers decide what each flag receives.
        new OnsiteRepairAsyncTask(this, taskFlag).executeTask(params);
    }

    /**
     * Binds all views and registers listeners. Layouts and bottom buttons share this activity as
     * their listener and are told apart by id in onClick, while the vehicle search, the keyboard
     * action and the scan icon get their own listeners.
     */
    protected void initGui() {
        vehicleCodeEditText = (EditText) findViewById(R.id.vehiclecode_edit);
        // Not focusable, so the user cannot type here; its text comes from the loaded order, a
        // scanned code or a lookup result.
        vehicleCodeEditText.setFocusable(false);
        searchVehicleBtn = (ImageView) findViewById(R.id.search_vehicle_btn);
        twoDimensionCode = (ImageView) findViewById(R.id.two_dimension_code);
        // The scan icon is hidden, so the scanner path in onActivityResult is reachable only if
        // this visibility is changed.
        twoDimensionCode.setVisibility(View.GONE);
        field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
        vehicleMatnrTextView = (TextView) findViewById(R.id.vehiclematnr_text);
        vehicleMaktxTextView = (TextView) findViewById(R.id.vehiclemaktx_text);
        vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
        componentInfo_layout = (LinearLayout) findViewById(R.id.componentInfo_layout);
        purchaseDate = (TextView) findViewById(R.id.purchase_date);
        chehaotitle = (TextView) findViewById(R.id.chehaotitle);
        repair_detail_addll1 = (LinearLayout) findViewById(R.id.repair_detail_addll1);
        rdi_taskinfo_ll = (LinearLayout) findViewById(R.id.rdi_taskinfo_ll);
        customerRating = (LinearLayout) findViewById(R.id.ll_khpj);
        header_gzms = (FaultFlagWidget) findViewById(R.id.widget_attachment);

        // 底部按钮
        field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
        field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
        field_rejectbtn = (Button) findViewById(R.id.field_rejectbtn);
        field_confirmbtn = (Button) findViewById(R.id.field_confirmbtn);
        field_change = (Button) findViewById(R.id.field_change);
        add_claimPart = (LinearLayout) findViewById(R.id.add_claimPart);
        used_hours = (EditText) findViewById(R.id.used_hours);
        gsfTV = (TextView) findViewById(R.id.tv_gsf);

        rdi_taskinfo_ll.setOnClickListener(this);
        field_mxqzk_img.setOnClickListener(this);
        customerRating.setOnClickListener(this);
        // The header attachment widget has the id R.id.widget_attachment, and onClick handles that
        // id as the order-level attachment. Row widgets with the same id get their own listeners
        // in addVeiwDetail, so they never reach that case.
        header_gzms.setOnClickListener(this);
        field_rejectbtn.setOnClickListener(this);
        field_confirmbtn.setOnClickListener(this);
        field_change.setOnClickListener(this);
        add_claimPart.setOnClickListener(this);
        vehicleConfigLayout.setOnClickListener(this);
        componentInfo_layout.setOnClickListener(this);

        // Pressing the keyboard's done action looks up the vehicle with the current text;
        // returning true consumes the action.
        vehicleCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isAciotn = false;
                // Only IME_ACTION_DONE triggers a lookup; any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showWaitLayer();
                    new VehicleInfoTask(v.getText().toString()).executeTask();
                    isAciotn = true;
                }
                return isAciotn;
            }
        });
        searchVehicleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String vSN = vehicleCodeEditText.getText().toString();
                // An empty number shows a toast and starts no task. Otherwise the wait layer is
                // shown, and VehicleInfoTask.onPostExecute closes it on every path.
                if (!"".equals(vSN)) {
                    showWaitLayer();
                    new VehicleInfoTask(vSN).executeTask();
                } else {
                    Toast.makeText(OnsiteRepairDelayActivity.this, R.string.please_fill_in_the_number, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the scanner for result under TWODIMENSIONCODE; a returned "barCode" fills the
        // number field and triggers a lookup.
        twoDimensionCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(OnsiteRepairDelayActivity.this, CaptureActivity.class);
                startActivityForResult(intent, TWODIMENSIONCODE);
            }
        });
    }

    /**
     * Fills the screen from a loaded order; a null result changes nothing and leaves
     * baseInputEntity null. The vehicle fields and the time fee are written only when the order
     * carries a vehicle. The header attachment flag and the item rows are set either way.
     */
    @Override
    public void initData(BaseInputEntity<WorkerRpairOrderById> baseInputEntity) {
        if (baseInputEntity.getResult() != null) {
            this.baseInputEntity = baseInputEntity;
            repairTaskId = baseInputEntity.getResult().getRepairTaskId();

            if (baseInputEntity.getResult().getRepairVehicle() != null) {
                // The order's vehicle only feeds the displayed fields here; the repairVehicle
                // field is not assigned.
                RepairVehicle repairVehicle = baseInputEntity.getResult().getRepairVehicle();
                vehicleCodeEditText.setText(repairVehicle.getVehicleNum());
                used_hours.setText(repairVehicle.getUsedHour());
                // The time fee is shown only inside this branch, so an order without a vehicle
                // leaves gsfTV empty until getRepairOnsiteOrder fills it from the order.
                gsfTV.setText(baseInputEntity.getResult().getTimeFee());
                TTLogUtil.i("-------------" + repairVehicle.getUsedHour() + "------" + baseInputEntity.getResult().getTimeFee());
                vehicleMatnrTextView.setText(repairVehicle.getVehicleType());
                vehicleMaktxTextView.setText(repairVehicle.getVehcileDescription());
                purchaseDate.setText(repairVehicle.getBuyDate());
            }
            header_gzms.setFlagType(baseInputEntity.getResult().getIsAttachment());
            // Loaded rows are built with isShow false, so they get no repair-type or
            // settlement-type pickers and no delete handler; only rows added through the
            // failure-tree dialog are editable.
            addView(baseInputEntity.getResult().getItemList(), false);

            if (this.baseInputEntity != null) {
                if (this.baseInputEntity.getResult() != null) {
                    // A business lock of 1 hides the add-part button. INVISIBLE keeps its space in
                    // the layout, unlike GONE.
                    if (this.baseInputEntity.getResult().getBusinessLock() == 1) {
                        add_claimPart.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Resets views and appends one row per item; a null list adds no rows. Existing children of
     * repair_detail_addll1 are not removed, so a second call appends after the first rows.
     */
    public void addView(List<WorkerRepairOrder> items, boolean isShow) {
        views = new ArrayList<View>();
        if (items != null) {
            for (WorkerRepairOrder item : items) {
                addVeiwDetail(item, isShow);
            }
        }
    }

    /***
     * 添加view
     */
    protected void addVeiwDetail(final WorkerRepairOrder item, boolean isShow) {

        // Inflated with no parent, so the row is not attached until the addView call at the end of
        // this method.
        View repair_det_view = LayoutInflater.from(this).inflate(R.layout.onsite_repair_delay_addview, null);
        // Each row gets a new holder. rowHold captures it for the listeners below, because the
        // shared viewHold field is reassigned by later rows and handlers.
        viewHold = new ViewHold();
        final ViewHold rowHold = viewHold;

        viewHold.Unit = item.getUnit();
        viewHold.FaultClass = item.getFaultClass();
        viewHold.fault_type = (TextView) repair_det_view.findViewById(R.id.gzfl_textView);
        viewHold.gzms = (FaultFlagWidget) repair_det_view.findViewById(R.id.widget_attachment);
        viewHold.ll1 = (LinearLayout) repair_det_view.findViewById(R.id.ll1);
        viewHold.ll2 = (LinearLayout) repair_det_view.findViewById(R.id.ll2);
        viewHold.sp_xq_imbtn = (ImageView) repair_det_view.findViewById(R.id.sp_xq_imbtn);
        viewHold.net_name = (TextView) repair_det_view.findViewById(R.id.net_name);
        viewHold.net_picNum = (TextView) repair_det_view.findViewById(R.id.net_picNum);
        viewHold.settlement_type = (TextView) repair_det_view.findViewById(R.id.SettlementType);
        viewHold.used_count = (EditText) repair_det_view.findViewById(R.id.used_count);
        viewHold.Price = (EditText) repair_det_view.findViewById(R.id.danjia_editText);
        viewHold.repair_type = (TextView) repair_det_view.findViewById(R.id.repair_type);
        viewHold.apply_count = (TextView) repair_det_view.findViewById(R.id.apply_count);
        viewHold.plant_count = (TextView) repair_det_view.findViewById(R.id.plant_count);
        viewHold.barcodeTV = (TextView) repair_det_view.findViewById(R.id.barcode_tv);
        // Rows with an item id only open the barcode list for viewing. Rows without one (added on
        // this screen) open it for result and first point viewHold at this row, so the
        // TRACE_ITEM_LIST result is stored on the right row.
        viewHold.barcodeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent barcodrIntent = new Intent(OnsiteRepairDelayActivity.this, OnsitePepairBarcodeList.class);

                barcodrIntent.putExtra("repairOrderItemId", item.getRepairOrderItemId());
                if (item.getRepairOrderItemId() != null && !"".equals(item.getRepairOrderItemId())) {

                    startActivity(barcodrIntent);
                } else {
                    viewHold = rowHold;
                    startActivityForResult(barcodrIntent, TRACE_ITEM_LIST);
                }
            }
        });
        LinearLayout settlementType_linearLayout = (LinearLayout) repair_det_view.findViewById(R.id.settlementType_linearLayout);

        // Audit state "2" shows the return-reason block with the item's reason; for other states
        // back_reason stays null.
        if ("2".equals(item.getAuditState())) {
            LinearLayout backReason_ll = (LinearLayout) repair_det_view.findViewById(R.id.back_reason_ll);
            ImageView backReason_img = (ImageView) repair_det_view.findViewById(R.id.back_reason_img);
            backReason_ll.setVisibility(View.VISIBLE);
            backReason_img.setVisibility(View.VISIBLE);
            viewHold.back_reason = (TextView) repair_det_view.findViewById(R.id.back_reason);
            viewHold.back_reason.setText(item.getReason());
        }
        // Resolves the fault-class id to its display text; when no item matches, the label keeps
        // its layout default.
        FailItem failItem = repairCommonService.getFaultItemById(item.getFaultClass());
        if (failItem != null) {
            viewHold.fault_type.setText(failItem.getSText());
        }
        viewHold.net_name.setText(item.getMaterialName());
        viewHold.net_picNum.setText(item.getMaterialNum());
        viewHold.settlement_type.setText(getSettlementType(item.getSettlementType()));
        viewHold.repair_type.setText(getRepairType(item.getRepairType()));
        // repairOrderItemId is a TextView the holder creates and never adds to the layout; it only
        // holds the item id that getRepairOnsiteOrder reads back. Rows added on this screen carry
        // whatever id the dialog's item has.
        viewHold.repairOrderItemId.setText(item.getRepairOrderItemId());
        // Used count starts at "0" unless the repair-type "2" / settlement-type "1" case below
        // overwrites it. The confirm branch treats a row still at exactly "0" as unfinished.
        viewHold.used_count.setText("0");
        viewHold.plant_count.setText(item.getPlanAmount());
        viewHold.apply_count.setText(item.getApplyAmount());
        // The price is stored as text by string concatenation; getRepairOnsiteOrder turns it back
        // into a number with Double.parseDouble.
        viewHold.Price.setText(item.getPrice() + "");
        TTLogUtil.i("Price = " + item.getPrice());
        // 如果repairType==2并且settlementType==1隐藏已用量x申请数量
        if ("2".equals(item.getRepairType())) {
            // The settlement-type block shows only for repair type "2"; the isShow branch below
            // makes it visible again for added rows whatever their type.
            settlementType_linearLayout.setVisibility(View.VISIBLE);
        } else {
            settlementType_linearLayout.setVisibility(View.GONE);
        }
        // Example: repair type "2" with settlement type "1" and a planned amount of 4 sets the
        // used count to 4 and hides the used and applied rows. Used then equals planned, so this
        // row never trips the over-plan checks.
        if ("2".equals(item.getRepairType()) && "1".equals(item.getSettlementType())) {
            viewHold.used_count_ll = (LinearLayout) repair_det_view.findViewById(R.id.used_count_ll);
            viewHold.used_count_img = (ImageView) repair_det_view.findViewById(R.id.used_count_img);
            viewHold.apply_count_ll = (LinearLayout) repair_det_view.findViewById(R.id.apply_count_ll);
            viewHold.apply_count_img = (ImageView) repair_det_view.findViewById(R.id.apply_count_img);
            viewHold.used_count.setText(item.getPlanAmount());
            viewHold.used_count_ll.setVisibility(View.GONE);
            viewHold.used_count_img.setVisibility(View.GONE);
            viewHold.apply_count_ll.setVisibility(View.GONE);
            viewHold.apply_count_img.setVisibility(View.GONE);
        }
        // 故障描述
        viewHold.gzms.setFlagType(item.getIsAttachment());
        // The tag lets the listener recover this row's holder. Setting viewHold from it sends the
        // INTENT_REQUEST_CODE_ATTACHMENT_EX result to this row. Type 4 marks item-level media,
        // while the header uses type 3.
        viewHold.gzms.setTag(viewHold);
        viewHold.gzms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHold = (ViewHold) view.getTag();
                Intent intent = new Intent();
                intent.putExtra("fkId", item.getRepairOrderItemId());
                intent.putExtra("AttachmentList", (Serializable) viewHold.faileItemList);
                intent.putExtra("type", 4);
                intent.setClass(OnsiteRepairDelayActivity.this, RepairMediaAddActivity.class);
                startActivityForResult(intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT_EX);
            }
        });
        // Clicking the row header toggles the detail block ll2. Opening it shows sp_click1 and
        // closing it shows sp_click2; the header toggle in onClick uses the same pair.
        viewHold.ll1.setTag(viewHold);
        viewHold.ll1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHold viewHold1 = (ViewHold) view.getTag();
                if (viewHold1.ll2.getVisibility() == View.GONE) {
                    viewHold1.ll2.setVisibility(View.VISIBLE);
                    viewHold1.sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                } else {
                    viewHold1.ll2.setVisibility(View.GONE);
                    viewHold1.sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                }
            }
        });
        // 设置修改字段是否隐藏
        if (isShow) {
            // Only rows added from the failure-tree dialog reach this branch. It binds the extra
            // holder fields used by the pickers and the delete handler, so for loaded rows those
            // fields stay null.
            settlementType_linearLayout.setVisibility(View.VISIBLE);
            viewHold.fault_ll = (LinearLayout) repair_det_view.findViewById(R.id.ll1);
            viewHold.fault_type_ll = (LinearLayout) repair_det_view.findViewById(R.id.fault_type_ll);
            viewHold.settlementType_ll = (LinearLayout) repair_det_view.findViewById(R.id.SettlementType_ll);
            viewHold.settlementType_img = (ImageView) repair_det_view.findViewById(R.id.SettlementType_img);
            viewHold.fault_type_img = (ImageView) repair_det_view.findViewById(R.id.fault_type_img);
            viewHold.used_count_ll = (LinearLayout) repair_det_view.findViewById(R.id.used_count_ll);
            viewHold.used_count_img = (ImageView) repair_det_view.findViewById(R.id.used_count_img);
            viewHold.fault_type_ll.setVisibility(View.VISIBLE);
            viewHold.fault_type_img.setVisibility(View.VISIBLE);
            // The settlement picker row starts hidden and appears only after repair type "2" is
            // chosen below.
            viewHold.settlementType_ll.setVisibility(View.GONE);
            viewHold.settlementType_img.setVisibility(View.VISIBLE);
            viewHold.used_count_ll.setVisibility(View.GONE);
            viewHold.used_count_img.setVisibility(View.GONE);

            // The repair-type picker stores the chosen id in the label's tag and in the item, and
            // turns the label black to mark a choice. getRepairOnsiteOrder reads the tag, not the
            // label text.
            viewHold.repair_type.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示维修类型
                    final List<BaseItem> repairTypeList = FailureTreeHelper.getRepairTypeList(OnsiteRepairDelayActivity.this);
                    AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(OnsiteRepairDelayActivity.this);
                    chooseRepairType.setTitle(R.string.wxlx);
                    String[] repairType = getStringArray(repairTypeList);
                    chooseRepairType.setItems(repairType, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is used as an index into repairTypeList, the same list the
                            // dialog's labels were built from.
                            rowHold.repair_type.setTag(repairTypeList.get(which).getId());
                            rowHold.repair_type.setText(repairTypeList.get(which).getName());
                            rowHold.repair_type.setTextColor(getResources().getColor(android.R.color.black));
                            item.setRepairType(repairTypeList.get(which).getId());
                            // Choosing "2" shows the settlement picker; any other type hides it
                            // but keeps any settlement tag already chosen.
                            if ("2".equals(repairTypeList.get(which).getId())) {
                                rowHold.settlementType_ll.setVisibility(View.VISIBLE);
                            } else {
                                rowHold.settlementType_ll.setVisibility(View.GONE);
                            }
                        }
                    });
                    chooseRepairType.create().show();
                }
            });
            // Works the same way as the repair-type picker: the id goes into the label's tag and
            // the item, and the label text turns black.
            viewHold.settlement_type.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 显示结算类型
                    final List<BaseItem> settlementTypeList = FailureTreeHelper.getSettlementTypeList(OnsiteRepairDelayActivity.this);
                    AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(OnsiteRepairDelayActivity.this);
                    chooseRepairType.setTitle(R.string.jslx);
                    String[] payType = getStringArray(settlementTypeList);
                    chooseRepairType.setItems(payType, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rowHold.settlement_type.setTag(settlementTypeList.get(which).getId());
                            rowHold.settlement_type.setText(settlementTypeList.get(which).getName());
                            rowHold.settlement_type.setTextColor(getResources().getColor(android.R.color.black));
                            item.setSettlementType(settlementTypeList.get(which).getId());

                        }
                    });
                    chooseRepairType.create().show();
                }
            });

            // 故障分类背景色的改变
            viewHold.fault_ll.setBackgroundColor(getResources().getColor(R.color.title_bg));
            // 点击事件
            viewHold.fault_type.setTag(repair_det_view);
            // On added rows, clicking the fault type asks whether to delete the row. The fault
            // label's tag holds the whole row view, and that view is what gets removed. The
            // positive button, labelled with dialog_no, does nothing; the neutral button, labelled
            // with dialog_ok, deletes.
            viewHold.fault_type.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // 删除view
                    AlertDialog.Builder dialog = new AlertDialog.Builder(OnsiteRepairDelayActivity.this);
                    dialog.setTitle(R.string.dialog_title);
                    dialog.setMessage(R.string.whether_delect_this_gzj);
                    dialog.setPositiveButton(R.string.dialog_no, null);
                    dialog.setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After removal, confirm and transfer are enabled again once the child
                            // count equals the loaded item count (or zero when none were loaded).
                            // Example: 3 loaded rows plus 2 added gives 5; deleting one leaves 4
                            // and both stay disabled, and deleting the second brings 3 and enables
                            // them. Reject is not changed here.
                            repair_detail_addll1.removeView((View) view.getTag());
                            // 删除添加零配件完毕后还原确认
                            if (baseInputEntity.getResult().getItemList() != null) {
                                if (repair_detail_addll1.getChildCount() == baseInputEntity.getResult().getItemList().size()) {
                                    field_confirmbtn.setEnabled(true);
                                    field_change.setEnabled(true);
                                }
                            } else {
                                if (repair_detail_addll1.getChildCount() == 0) {
                                    field_confirmbtn.setEnabled(true);
                                    field_change.setEnabled(true);
                                }
                            }
                        }
                    });
                    dialog.create().show();
                }
            });
        }
        // The watcher keeps this row's holder, so its checks compare this row's own used and
        // planned counts.
        viewHold.used_count.addTextChangedListener(new PrecollarTextWatcher(viewHold));
        // The holder stored as the row's tag is what onClick, getRepairOnsiteOrder and
        // hasRowOverPlan read when they loop over repair_detail_addll1.
        repair_det_view.setTag(viewHold);
        repair_detail_addll1.addView(repair_det_view);

    }

    /**
     * Every branch needs non-null data. With null data, any request code except TRACE_ITEM_LIST
     * shows a modification-failure toast. Example: leaving the barcode list without a result shows
     * nothing, while leaving the media screen that way shows the toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 扫码设置车号
            if (requestCode == TWODIMENSIONCODE
                    && resultCode == RESULT_OK) {
                if (data != null) {
                    // The scanned code replaces the vehicle number and starts the same lookup as
                    // the search button.
                    if (data.hasExtra("barCode")) {
                        String str = data.getStringExtra("barCode");
                        vehicleCodeEditText.setText(str);
                        showWaitLayer();
                        new VehicleInfoTask(str).executeTask();
                    }
                }
            }
            // Row attachments go to the row viewHold points at, which the row's attachment click
            // set. The list is later sent through setAttachmentList, and the returned flag updates
            // that row's widget.
            if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT_EX
                    && resultCode == MaintainConfig.INTENT_RETURN) {
                @SuppressWarnings("unchecked")
                List<Attachment> faileInfos = (List<Attachment>) data
                        .getSerializableExtra("FailureList");
                viewHold.faileItemList = faileInfos;
                int isAttachment = data.getIntExtra("IsAttachment", 0);
                viewHold.gzms.setFlagType(isAttachment);
            }
            // Order-level attachments update only the header flag. The returned list is read but
            // not kept, so baseInputEntity's attachment list stays as loaded.
            if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT
                    && resultCode == MaintainConfig.INTENT_RETURN) {
                // 车辆故障标志
                int isAttachment = data.getIntExtra("IsAttachment", 0);
                header_gzms.setFlagType(isAttachment);
                @SuppressWarnings("unchecked")
                List<Attachment> faileInfos = (List<Attachment>) data
                        .getSerializableExtra("FailureList");
            }
            // 接收追溯列表
            if (requestCode == TRACE_ITEM_LIST && resultCode == RESULT_OK) {
                // Stores the chosen trace items on the row that opened the barcode list; rows that
                // never did so keep a null traceItemList.
                MaterialTraceList traceList = (MaterialTraceList) data.getSerializableExtra("TraceItemList");
                viewHold.traceItemList = traceList.getItemList();
            }
        } else if (requestCode != TRACE_ITEM_LIST) {
            Toast.makeText(
                    OnsiteRepairDelayActivity.this,
                    R.string.modify_failure,
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the label's tag as a String when the label has non-blank text and a non-null tag,
     * otherwise an empty string; a tag of another type would fail the cast.
     */
    private String getStringTag(TextView textView) {
        return BaseStringUtil.textIsNotBlank(textView) && textView.getTag() != null ? (String) textView.getTag()
                : "";
    }

    /***
     * 取得repairOnsiteOrder实体类，用于发送服务器
     *
     * @param views  视图
     * @param params 参数
     * @return
     */
    private RepairOnsiteOrder getRepairOnsiteOrder(List<View> views,
                                                   String... params) {
        // Builds the outgoing order from what the screen shows. Items are read from the row
        // holders in their order in repair_detail_addll1, params[0] is the state ("11", "12" or
        // "13") and an optional params[1] is the remark.
        RepairOnsiteOrder repairOnsiteOrder = new RepairOnsiteOrder();
        // Without a prior lookup, a vehicle is built from the displayed fields. It is kept in the
        // field, so later builds reuse it and only refresh used hours.
        if (repairVehicle == null) {
            repairVehicle = new RepairVehicle();
            repairVehicle.setVehicleNumber(vehicleCodeEditText.getText().toString());
            repairVehicle.setVehicleType(vehicleMatnrTextView.getText().toString());
            repairVehicle.setVehcileDescription(vehicleMaktxTextView.getText().toString());
            repairVehicle.setUsedHour(used_hours.getText().toString());
            repairVehicle.setBuyDate(purchaseDate.getText().toString());
            // Refill the hours fee from the loaded order before it is read below.
            gsfTV.setText(baseInputEntity.getResult().getTimeFee());
        }

        // Used hours are always re-read, because the user may edit the field after a lookup or an
        // earlier build.
        repairVehicle.setUsedHour(used_hours.getText().toString());
        repairOnsiteOrder.setRepairVehicle(repairVehicle);
        // The time fee is sent as its displayed text.
        repairOnsiteOrder.setTimeFee(gsfTV.getText().toString());
        ArrayList<OnsiteRepairItem> items = new ArrayList<OnsiteRepairItem>();
        for (int i = 0; i < repair_detail_addll1.getChildCount(); i++) {
            View view = repair_detail_addll1.getChildAt(i);
            // The shared viewHold is reassigned to each row in turn and is left pointing at the
            // last row.
            viewHold = (ViewHold) view.getTag();
            OnsiteRepairItem repairItem = new OnsiteRepairItem();
            // Rows added on this screen send the id their item carried, which may be empty,
            // because the id label is never edited.
            repairItem.setRepairOrderItemId(viewHold.repairOrderItemId.getText().toString());
            repairItem.setUsedQuantity(viewHold.used_count.getText().toString());
            repairItem.setApplyAmount(viewHold.apply_count.getText().toString());
            repairItem.setPlanAmount(viewHold.plant_count.getText().toString());
            repairItem.setMaterialNum(viewHold.net_picNum.getText().toString());
            repairItem.setMaterialName(viewHold.net_name.getText().toString());
            // Double.parseDouble throws NumberFormatException on an empty or non-numeric price, so
            // every row needs a numeric price text.
            repairItem.setPrice(Double.parseDouble(viewHold.Price.getText().toString()));
            repairItem.setAttachmentList(viewHold.faileItemList);
            repairItem.setTraceItemList(viewHold.traceItemList);
            // Fault class and unit come from the holder's copies taken when the row was built, not
            // from any view.
            repairItem.setFaultClass(viewHold.FaultClass);
            repairItem.setUnit(viewHold.Unit);
            if (params[0] == "12") {
                repairItem.setRepairType((String) viewHold.repair_type.getTag());
                repairItem.setSettlementType((String) viewHold.settlement_type.getTag());
            }
            items.add(repairItem);
        }
        repairOnsiteOrder.setItemList(items);
        // Confirm passes only the state, so no remark is set; reject and transfer pass the dialog
        // text as params[1].
        if (params != null) {
            repairOnsiteOrder.setState(params[0]);
            if (params.length > 1) {
                repairOnsiteOrder.setRemark(params[1]);
            }
        }
        // The order id is read again from the launching intent, so it matches the id used for the
        // initial load.
        repairOnsiteOrder.setRepairOrderId(getIntentStringValue("RepairOrderId"));
        return repairOnsiteOrder;
    }

    /***
     * 事件
     */
    @Override
    public void onClick(View v) {
        // Handles every view registered with this in initGui, telling them apart by id. The
        // bottom-button branches validate first and then ask for a remark, a date or a
        // confirmation before submitting.
        switch (v.getId()) {
            // 客户评价
            case R.id.ll_khpj:
                Intent intent = new Intent();
                intent.setClass(this, CustomerRatingActivity.class);
                startActivity(intent);
                break;
            // 添加零配件
            case R.id.add_claimPart:
                // Opens the failure-tree dialog on the local fault items. notLastToDo does
                // nothing, so only a final-level choice opens addFailureDialog2, whose resulting
                // item becomes a new editable row.
                FailureTreeHelper.showFailureTreeDialog(this, faileItems,
                        repairCommonService,
                        1, new OnFailureTreeDialogItemClickListener.DoSomething() {

                            @Override
                            public void notLastToDo(FailItem faileItem) {

                            }

                            @Override
                            public void lastToDo(FailItem faileItem) {
                                FailureTreeHelper.addFailureDialog2(OnsiteRepairDelayActivity.this, faileItem,
                                        new FailureTreeHelper.AddFailureInterface<WorkerRepairOrder>() {
                                            @Override
                                            public void getRepairOrderItem(WorkerRepairOrder repairOrderItem) {
                                                TTLogUtil.i("Price----" + repairOrderItem.toString());
                                                TTLogUtil.i("Price----" + repairOrderItem.getPrice());
                                                addVeiwDetail(repairOrderItem, true);
                                                // Confirm and transfer stay disabled until every
                                                // added row is deleted again or the used-count
                                                // watcher finds the row count back at the loaded
                                                // count.
                                                field_confirmbtn.setEnabled(false);
                                                field_change.setEnabled(false);
                                            }
                                        });
                            }
                        });
                break;
            // 申请字段
            case R.id.field_mxqzk_img:
                // Toggles the applied-field detail block, with the same icons as the row header
                // toggle.
                if (field_mxqzk_mx.getVisibility() == View.GONE) {
                    field_mxqzk_mx.setVisibility(View.VISIBLE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                } else {
                    field_mxqzk_mx.setVisibility(View.GONE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                }
                break;
            case R.id.widget_attachment:
                // Ignored until an order has loaded. Otherwise the media screen opens with the
                // order id and its stored attachments under type 3, and its result is handled by
                // the INTENT_REQUEST_CODE_ATTACHMENT branch.
                if (baseInputEntity == null) {
                    break;
                }
                Intent intent1 = new Intent();
                intent1.putExtra("fkId", baseInputEntity.getResult().getRepairOrderId());
                intent1.putExtra("AttachmentList", (Serializable) baseInputEntity.getResult().getAttachmentList());
                intent1.putExtra("type", 3);
                intent1.setClass(this, RepairMediaAddActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent1,
                        MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
                break;
            // Vehicle config and component info both open VehicleDetailsActivity with the
            // displayed number; the config entry also passes ShowType "2".
            case R.id.vehicleConfig_layout:
                Intent intent3 = new Intent();
                intent3.putExtra("VehicleCode", vehicleCodeEditText.getText().toString());
                intent3.putExtra("ShowType", "2");
                intent3.setClass(this, VehicleDetailsActivity.class);
                startActivity(intent3);
                break;
            case R.id.componentInfo_layout:
                Intent intent5 = new Intent();
                intent5.putExtra("VehicleCode", vehicleCodeEditText.getText().toString());
                intent5.setClass(this, VehicleDetailsActivity.class);
                startActivity(intent5);
                break;
            // Passes repairTaskId, which is still null if the order has not loaded.
            case R.id.rdi_taskinfo_ll:
                Intent intent4 = new Intent();
                intent4.putExtra("RepairTaskId", repairTaskId);
                intent4.setClass(this, TaskDetailActivity.class);
                startActivity(intent4);
                break;

            // 驳回
            case R.id.field_rejectbtn:
                // Rejection needs used hours of at least 2. An empty field stops here, "1.5" stops
                // and "2" passes, and text that is not a number makes Float.parseFloat throw.
                if (used_hours.getText().toString().equals("") || Float.parseFloat(used_hours.getText().toString()) < 2) {
                    Toast.makeText(this, "小时计必须大于1", 1000).show();
                    return;
                }
                for (int i = 0; i < repair_detail_addll1.getChildCount(); i++) {
                    View view = repair_detail_addll1.getChildAt(i);
                    viewHold = (ViewHold) view.getTag();
                    // Any row whose used count, as read by ContextUtils.getValue, is above its
                    // planned count stops the submit with the same toast the watcher shows.
                    if (ContextUtils.getValue(viewHold.plant_count) < ContextUtils.getValue(viewHold.used_count)) {
                        Toast.makeText(this, R.string.fail_info1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                View failue_view = LayoutInflater.from(this).inflate(R.layout.technical_cancle_dialog, null, false);
                final EditText et = (EditText) failue_view.findViewById(R.id.et_search);
                new AlertDialog.Builder(this).setTitle(R.string.illustrate).setView(failue_view).setNegativeButton(
                        R.string.cancel, null).setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Submits state "12" with the typed remark, and only when the positive
                        // button is pressed; cancelling sends nothing.
                        requstData(1, getRepairOnsiteOrder(views, "12", et.getText().toString()));
                    }
                }).create().show();
                break;
            // 转单
            case R.id.field_change:
                // Transfer uses the same used-hours and per-row checks as reject, then asks for a
                // transfer reason.
                if (used_hours.getText().toString().equals("") || Float.parseFloat(used_hours.getText().toString()) < 2) {
                    Toast.makeText(this, "小时计必须大于1", 1000).show();
                    return;
                }
                for (int i = 0; i < repair_detail_addll1.getChildCount(); i++) {
                    View view = repair_detail_addll1.getChildAt(i);
                    viewHold = (ViewHold) view.getTag();
                    if (ContextUtils.getValue(viewHold.plant_count) < ContextUtils.getValue(viewHold.used_count)) {
                        Toast.makeText(this, R.string.fail_info1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                View view_change = LayoutInflater.from(this).inflate(R.layout.technical_cancle_dialog, null, false);
                final EditText et1 = (EditText) view_change.findViewById(R.id.et_search);
                new AlertDialog.Builder(this).setTitle(R.string.zd_reason).setView(view_change).setNegativeButton(
                        R.string.cancel, null).setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Submits state "13" with the reason text as the remark.
                        requstData(1, getRepairOnsiteOrder(views, "13",
                                et1.getText().toString()));
                    }
                }).create().show();
                break;
            // 确认
            case R.id.field_confirmbtn:
                // Confirm requires used hours and a vehicle number to be non-empty. Unlike reject
                // and transfer, it does not compare the hours with 2.
                if (TTStringUtil.isNullorEmpty(used_hours.getText().toString()) || TTStringUtil.isNullorEmpty(used_hours.getText().toString())) {
                    Toast.makeText(this, "小时计必须大于1", 1000).show();
                    return;
                }
                if (vehicleCodeEditText.getText().toString().length() > 0) {

                } else {
                    Toast.makeText(this, "车号必须十一位", 1000).show();
                    return;
                }
                // repariFinish picks the confirmation text. Example: rows with used counts "3" and
                // "0" set it to "2", which shows submit_message_askusecount instead of
                // submit_message. The test is an exact string match, so "00" does not count as
                // zero.
                String repariFinish = "1";
                for (int i = 0; i < repair_detail_addll1.getChildCount(); i++) {
                    View view = repair_detail_addll1.getChildAt(i);
                    viewHold = (ViewHold) view.getTag();
                    if (ContextUtils.getValue(viewHold.plant_count) < ContextUtils.getValue(viewHold.used_count)) {
                        Toast.makeText(this, R.string.fail_info1, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //  判断部件使用是否为零
                    if (viewHold.used_count.getText().toString().equals("0")) {
                        repariFinish = "2";
                    }
                }
                if ("".equals(vehicleCodeEditText.getText().toString())) {
                    Toast.makeText(this, R.string.input_vehcle_num, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-zero maintenance-reminder id replaces the confirmation message with a
                // next-maintenance-date dialog, so the repariFinish text is not shown on that
                // path.
                if (baseInputEntity.getResult().getMaintainRemindId() != 0) {
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_on_site_repair_delay_dialog, null, false);
                    final EditText xcbysjET = (EditText) dialogView.findViewById(R.id.xcbysjET);
                    // Touching the date field opens the date picker on ACTION_DOWN and consumes
                    // that event; other touch events return false.
                    xcbysjET.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View arg0, MotionEvent event) {
                            boolean isTouch = false;
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                DateSelectDialogUtil.showDateDialog(OnsiteRepairDelayActivity.this, xcbysjET);
                                isTouch = true;
                            }
                            return isTouch;
                        }
                    });
                    new AlertDialog.Builder(this).setTitle("下次保养时间").setView(dialogView).setNegativeButton("取消", null).setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds the state "11" order and adds the picked date before
                                    // submitting; an untouched field sends its empty text.
                                    RepairOnsiteOrder onsiteOrder = getRepairOnsiteOrder(views, "11");
                                    onsiteOrder.setNextMaintainRemindDate(xcbysjET.getText().toString());
                                    requstData(1, onsiteOrder);
                                }
                            }).create().show();
                } else {
                    //确定
                    DialogHelper.Confirm(this, R.string.dialog_title, repariFinish.equals("1") ? R.string.submit_message : R.string.submit_message_askusecount, R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Submits state "11" with no remark once the confirmation is
                                    // accepted.
                                    requstData(1, getRepairOnsiteOrder(views, "11"));
                                }
                            }, R.string.dialog_no, null);
                }
                break;
        }
    }

    /***
     * 设置底盘车，页面配置
     *
     * @param repairVehicle
     */
    public void setVehicleView(RepairVehicle repairVehicle) {
        // A null vehicle leaves every field as it was, so a failed lookup keeps the previous
        // values on screen. Used hours are overwritten with the vehicle's value, which a lookup
        // copied from this same field.
        if (repairVehicle != null) {
            vehicleCodeEditText.setText(repairVehicle.getVehicleNum());
            vehicleMatnrTextView.setText(repairVehicle.getVehicleType());
            vehicleMaktxTextView.setText(repairVehicle.getVehcileDescription());
            purchaseDate.setText(repairVehicle.getBuyDate());
            used_hours.setText(repairVehicle.getUsedHour());
        }
    }

    /***
     * 查询底盘车的任务
     */
    private class VehicleInfoTask extends CustomAsyncTask<Void, Void, BaseInputEntity<SAPOutputEntity>> {
        /**
         * Vehicle number in upper case, used for the query, the new vehicle and the werks record.
         */
        String vehicleCode;

        public VehicleInfoTask(String vehicleCode) {
            // Upper-casing makes typed, scanned and loaded numbers match; a null argument would
            // throw here.
            this.vehicleCode = vehicleCode.toUpperCase();
        }

        @Override
        protected BaseInputEntity<SAPOutputEntity> doInBackground(Void... params) {
            // Queries the vehicle through repairCommonService; the result goes to onPostExecute
            // below.
            return repairCommonService.getVehicleInfo(vehicleCode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<SAPOutputEntity> result) {
            // Tag "1" means the service answered. A vehicle counts as found when MATNR or MAKTX is
            // non-empty; for example, empty MATNR with a filled MAKTX still succeeds. Other tags
            // toast the service message, a null result toasts get_data_error, and the wait layer
            // opened by the caller closes on every path.
            super.onPostExecute(result);
            String msg = "";
            if (result != null) {
                if ("1".equals(result.getTag())) {
                    SAPOutputEntity sapOutputEntit = result.getResult();
                    Map<String, String> map = sapOutputEntit.getOutField();
                    String matnr = map.get("MATNR");
                    String maktx = map.get("MAKTX");
                    String werks = map.get("MADE_IN_WERK");
                    String dleiveryDate = map.get("DELIVERY_DATE");

                    if ((matnr != null && !"".equals(matnr)) || (maktx != null && !"".equals(maktx))) {
                        Toast.makeText(OnsiteRepairDelayActivity.this, R.string.get_vehivle_info_success, Toast.LENGTH_SHORT).show();
                        repairVehicle = new RepairVehicle();
                        repairVehicle.setVehicleNum(vehicleCode);
                        repairVehicle.setBuyDate(dleiveryDate);
                        repairVehicle.setVehicleType(matnr);
                        repairVehicle.setVehcileDescription(maktx);
                        // Used hours are not part of the lookup, so the value typed so far is
                        // copied into the new vehicle.
                        repairVehicle.setUsedHour(used_hours.getText().toString());
                        SaveVehicleNumberWerks saveVehicleNumberWerks = new SaveVehicleNumberWerks();
                        saveVehicleNumberWerks.setVehicleNumber(vehicleCode);
                        saveVehicleNumberWerks.setWerks(werks);
                        // The plant record is saved only when both the vehicle number and
                        // MADE_IN_WERK are non-empty; a lookup without a plant still fills the
                        // screen.
                        if (!TextUtils.isEmpty(saveVehicleNumberWerks.getVehicleNumber()) && !TextUtils.isEmpty(saveVehicleNumberWerks.getWerks())) {
                            new SaveRepairVehicleWerksTask(saveVehicleNumberWerks).executeTask();
                        }

                    } else {
                        Toast.makeText(OnsiteRepairDelayActivity.this, R.string.get_vehivle_info_error, Toast.LENGTH_SHORT).show();
                        // Clearing the vehicle makes getRepairOnsiteOrder build one from the
                        // displayed fields instead.
                        repairVehicle = null;
                    }
                    // Runs for both outcomes; with null it changes nothing, so the fields keep
                    // their earlier values.
                    setVehicleView(repairVehicle);
                } else {
                    msg = result.getMessage();
                }
            } else {
                msg = getResources().getString(R.string.get_data_error);
            }
            // The tag "1" paths already showed their own toast and left msg empty, so only
            // failures reach this toast.
            if (!"".equals(msg)) {
                Toast.makeText(OnsiteRepairDelayActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            closeWaitLayer();
        }

    }


    /**
     * Per-row holder kept as the row view's tag. Some fields are set only in certain cases:
     * back_reason only for audit state "2", the picker and delete fields only for added rows, and
     * the used and applied row fields only for added rows or the type "2" / settlement "1" case.
     * The rest stay null.
     */
    private class ViewHold {
        protected TextView repair_textView;
        protected TextView net_name;
        protected TextView net_picNum;
        protected TextView fault_type;
        protected ImageView fault_type_img;
        private LinearLayout fault_type_ll;
        protected TextView settlement_type;
        protected EditText used_count;
        protected EditText Price;
        protected TextView apply_count;
        protected ImageView apply_count_img;
        private LinearLayout apply_count_ll;
        protected TextView plant_count;
        protected ImageView plant_count_img;
        private LinearLayout plant_count_ll;
        protected FaultFlagWidget gzms;
        protected TextView back_reason;
        private LinearLayout fault_ll;
        private LinearLayout used_count_ll;
        /**
         * Set only from the barcode list result; a null list is sent as it is.
         */
        protected List<MaterialTraceItemList> traceItemList;
        private TextView barcodeTV;
        /**
         * Created with the activity as context and never attached to a layout; it only holds the
         * item id text.
         */
        protected TextView repairOrderItemId = new TextView(OnsiteRepairDelayActivity.this);
        protected TextView repair_type;
        private LinearLayout settlementType_ll;
        protected ImageView settlementType_img;
        protected ImageView used_count_img;
        private LinearLayout ll1, ll2;
        private ImageView sp_xq_imbtn;
        /**
         * Attachments returned by the media screen for this row; null until that screen returns a
         * list.
         */
        private List<Attachment> faileItemList;
        /**
         * Fault class and unit are copied from the item when the row is built and sent back
         * unchanged.
         */
        private String FaultClass;
        protected String Unit;


    }

    /**
     * 工具类：设计此类用来监听EditText输入变化
     */
    private class PrecollarTextWatcher implements TextWatcher {
        /**
         * Holder of the row this watcher was attached to in addVeiwDetail.
         */
        private ViewHold watViewHold;

        public PrecollarTextWatcher(ViewHold viewHold) {
            this.watViewHold = viewHold;
        }

        /**
         * Only afterTextChanged reacts; the other two callbacks are empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Used above planned disables all three submit buttons and greys the count. Equal or
            // below enables them again once no row is over its plan, and confirm and transfer only
            // while no added rows remain.
            if (ContextUtils.getValue(watViewHold.used_count) > ContextUtils.getValue(watViewHold.plant_count)) {
                // Example: planned 5 and used 6 disables confirm, reject and transfer, greys the
                // used count and toasts fail_info1 on every keystroke while it stays above plan.
                field_confirmbtn.setEnabled(false);
                field_rejectbtn.setEnabled(false);
                field_change.setEnabled(false);
                watViewHold.used_count.setTextColor(getResources().getColor(R.color.hint_text_color));
                Toast.makeText(OnsiteRepairDelayActivity.this, R.string.fail_info1, Toast.LENGTH_SHORT).show();
            } else {
                // Another row may still be above plan. Example: row A planned 5 and used 6, row B
                // planned 2 and used 3; fixing A to 4 leaves B above plan, so the buttons stay
                // disabled.
                if (!hasRowOverPlan()) {
                    field_rejectbtn.setEnabled(true);
                    // Reads baseInputEntity directly, so this needs a loaded order; a null item
                    // list counts as zero loaded rows.
                    List<WorkerRepairOrder> loadedItems = baseInputEntity.getResult().getItemList();
                    // Example: 3 loaded rows and 1 added gives 4 children against 3, so only
                    // reject comes back on.
                    if (repair_detail_addll1.getChildCount() == (loadedItems != null ? loadedItems.size() : 0)) {
                        field_confirmbtn.setEnabled(true);
                        field_change.setEnabled(true);
                    }
                }
                // The used count's normal colour comes back whether or not the buttons were
                // enabled.
                watViewHold.used_count.setTextColor(getResources().getColor(R.color.text_color));
            }
        }

        /**
         * Checks every row's holder and returns true at the first row whose used count is above
         * its planned count; an empty container returns false.
         */
        private boolean hasRowOverPlan() {
            for (int i = 0; i < repair_detail_addll1.getChildCount(); i++) {
                ViewHold hold = (ViewHold) repair_detail_addll1.getChildAt(i).getTag();
                if (ContextUtils.getValue(hold.used_count) > ContextUtils.getValue(hold.plant_count)) {
                    return true;
                }
            }
            return false;
        }
    }
}
