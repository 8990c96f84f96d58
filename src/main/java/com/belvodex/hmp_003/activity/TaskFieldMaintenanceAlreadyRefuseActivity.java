/*
 * Loads one rejected repair order in the background, shows its vehicle data and one editable row
 * per material item, and lets the user resubmit the order or close it. MyAsyncTask fetches the
 * order by the id from the launching intent and stores it in repairOrder. Its result fills the
 * header views and builds the rows in addll1, and each row is tagged with its
 * RefuseRepairOrderItem. Most click handlers do nothing while repairOrder is still null. On
 * confirm, every row is checked and its text copied back into its item, and then ApplyAsyncTask
 * sends the whole order. The close button sends a separate transfer request through
 * HandleTransferRepairOrderByIdAsyncTask.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.HandleTransferRepairOrderByIdAsyncTask;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderById;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailChangeActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已驳回
 */
public class TaskFieldMaintenanceAlreadyRefuseActivity extends BaseActivityEx implements OnClickListener {

    /**
     * Used for local fault-tree lookups: the root list in onCreate and the fault class lookup for
     * each row in addView. It is created in onCreate before either is used.
     */
    private RepairCommonService repairCommonService;

    /**
     * Runs both network calls of this screen. MyAsyncTask uses it to fetch the rejected order and
     * ApplyAsyncTask uses it to resubmit the order.
     */
    private RepairManagerService repairManagerService;

    /**
     * Set only when MyAsyncTask gets a non-null result, and null until then. The confirm handler
     * and all onClick cases that use it check for null before reading it.
     */
    private RefuseRepairOrderById repairOrder;
    /**
     * 0 means the detail panel is showing, which is the state at start. 1 means it
     * has been collapsed.
     */
    private int detailsCollapsed = 0;
    /**
     * Header row whose click toggles field_mxqzk_mx, with the state kept in detailsCollapsed.
     */
    private LinearLayout field_mxqzk;

    /**
     * Panel shown or hidden by the field_mxqzk header.
     */
    private LinearLayout field_mxqzk_mx;
    // 机车附件信息View
    private FaultFlagWidget gzms;

    /**
     * Arrow icon that shows sp_click1 while the panel is open and sp_click2 while it is collapsed.
     */
    private ImageView field_mxqzk_img;

    /**
     * customerRating opens CustomerRatingActivity with no extras. fm_taskinfo_ll opens
     * TaskDetailChangeActivity for the order's task.
     */
    private LinearLayout customerRating, fm_taskinfo_ll;
    // 整车配置按钮
    private LinearLayout vehicleConfigLayout;
    /**
     * Opens VehicleDetailsActivity without the ShowType extra, unlike vehicleConfigLayout.
     */
    private LinearLayout componentInfoLayout;
    /**
     * Header fields written once from the order's repair vehicle when MyAsyncTask returns.
     */
    private TextView carNumTextView, carTypeTextView, materielDescText, purchaseDate, usedTimeText, timeFeeText;
    /**
     * addll1 holds one inflated row per order item, and each row's tag is its item. addll2 holds
     * the rejection notice and is made visible only when that notice is added.
     */
    private LinearLayout addll1, addll2;
    /**
     * Made visible in initGui; its click sends the transfer request for the loaded order.
     */
    private Button bt_close_wxd;
    /**
     * Root fault list, loaded once and shared by the fault class dialog of every row.
     */
    private List<FailItem> faileItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.taskfield_maintenancealready_activity);
        setTitleText(R.string.task_field_maintenance_info);
        repairCommonService = new RepairCommonService(this);
        repairManagerService = new RepairManagerService(this);
        // Loaded before any row exists, because each row's fault class dialog reads this list.
        faileItemList = repairCommonService.getFaultItemListInLocal("2000");
        // Order id taken from the launching intent under the key "RepairOrderId" and handed to
        // MyAsyncTask.
        String repairOrderId = getIntentStringValue("RepairOrderId");
        setRightImage(R.drawable.confirm_btn_icon);
        setRightListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm flow: ask first, then check all rows, then submit. Pressing the negative
                // button does nothing.
                AlertDialog.Builder dialog = new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage(R.string.submit_message);
                dialog.setNegativeButton(R.string.dialog_no, null);
                dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Nothing is submitted until the order and its item list have loaded.
                        if (repairOrder == null || repairOrder.getItemList() == null) {
                            return;
                        }
                        // Rows are checked in order and the first failing row stops the submit.
                        // Its toast comes from checkSaveItem. Rows checked earlier have already
                        // had their text copied into their items, because checking and copying
                        // happen in one pass.
                        for (int i = 0; i < addll1.getChildCount(); i++) {
                            View view = addll1.getChildAt(i);
                            if (!checkSaveItem(view, true)) {
                                return;
                            }
                        }
                        // The wait layer shown here is closed in ApplyAsyncTask.onPostExecute.
                        showWaitLayer();
                        // Sends the whole order object, whose items were just updated from the row
                        // views.
                        new ApplyAsyncTask(repairOrder).executeTask();
                    }
                });// 确定
                dialog.create().show();
            }
        });
        // MyAsyncTask.onPostExecute closes this wait layer whether or not a result arrived.
        showWaitLayer();
        new MyAsyncTask(repairOrderId).executeTask();
        // Binds the views that MyAsyncTask.onPostExecute writes to, so the task's result relies on
        // this having run first.
        initGui();
    }

    /**
     * 检查物料
     *
     * @param view
     * @param checkStatus 是否提交状态
     * @return
     */
    private boolean checkSaveItem(View view, boolean checkStatus) {
        // Stays false, so every early return below reports failure.
        boolean z = false;
        // The tag is set at the end of addView, so view must be a row built there.
        RefuseRepairOrderItem repairOrderItem = (RefuseRepairOrderItem) view.getTag();
        EditText mc_edit = (EditText) view.findViewById(R.id.mc_textView);
        EditText tjh_edit = (EditText) view.findViewById(R.id.tjh_textView);
        EditText apply_edit = (EditText) view.findViewById(R.id.apply_num_textView);
        EditText plan_edit = (EditText) view.findViewById(R.id.plan_num_textView);
        EditText unit_edit = (EditText) view.findViewById(R.id.dw_editText);
        EditText Price = (EditText) view.findViewById(R.id.danjia_editText);
        // With checkStatus false the checks are skipped and the fields are only copied. In this
        // file the method is only called with true.
        if (checkStatus) {
            // Checks run in a fixed order and stop at the first empty field. For example, a row
            // with a name but an empty tjh field shows only the input_tjh toast and returns false.
            if ("".equals(mc_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
                return z;
            }
            if ("".equals(tjh_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_tjh, Toast.LENGTH_SHORT).show();
                return z;
            }
            if ("".equals(apply_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_sqsl, Toast.LENGTH_SHORT).show();
                return z;
            }
            if ("".equals(plan_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_xqsl, Toast.LENGTH_SHORT).show();
                return z;
            }
            if ("".equals(unit_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_unit, Toast.LENGTH_SHORT).show();
                return z;
            }
            // Null, empty and "0" all count as no repair type chosen. The value checked is the one
            // written to the item by the repair type dialog.
            if (repairOrderItem.getRepairType() == null || "".equals(repairOrderItem.getRepairType())
                    || "0".equals(repairOrderItem.getRepairType())) {
                Toast.makeText(this, R.string.select_wxlx, Toast.LENGTH_SHORT).show();
                return z;
            }
            // A settlement type is required only when the repair type is "2". This is also the
            // only case in which the settlement row is visible.
            if ("2".equals(repairOrderItem.getRepairType())) {
                if (repairOrderItem.getSettlementType() == null || "".equals(repairOrderItem.getSettlementType())
                        || "0".equals(repairOrderItem.getSettlementType())) {
                    Toast.makeText(this, R.string.select_jslx, Toast.LENGTH_SHORT).show();
                    return z;
                }
            }
        }

        // Copying happens only after every check passes. The raw text is stored without trimming,
        // so a field of spaces passes the empty test above.
        repairOrderItem.setMaterialName(mc_edit.getText().toString());
        repairOrderItem.setMaterialNum(tjh_edit.getText().toString());
        repairOrderItem.setApplyAmount(apply_edit.getText().toString());
        repairOrderItem.setPlanAmount(plan_edit.getText().toString());
        repairOrderItem.setUnit(unit_edit.getText().toString());
        try {
            // An empty price becomes 0, and text such as "12.5" becomes 12.5. Text that is not a
            // number, such as "abc", throws and goes to the catch, after the five text fields
            // above have already been copied into the item.
            repairOrderItem.setPrice("".equals(Price.getText().toString()) ? 0 : Double.parseDouble(Price.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, R.string.base_price_invalid, Toast.LENGTH_SHORT).show();
            return z;
        }

        return true;
    }


    /**
     * Looks up the views and sends most clicks to the activity's onClick. It also reveals
     * bt_close_wxd, which the layout may hide.
     */
    protected void initGui() {
        field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
        field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
        // 设置附件信息View
        gzms = (FaultFlagWidget) findViewById(R.id.widget_attachment);
        field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
        customerRating = (LinearLayout) findViewById(R.id.customerRating);
        fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
        vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
        componentInfoLayout = (LinearLayout) findViewById(R.id.componentInfo_layout);
        carNumTextView = (TextView) findViewById(R.id.car_num_text);
        carTypeTextView = (TextView) findViewById(R.id.car_type_text);
        materielDescText = (TextView) findViewById(R.id.materiel_desc_text);
        purchaseDate = (TextView) findViewById(R.id.purchase_date);
        usedTimeText = (TextView) findViewById(R.id.usedtime_textview);
        timeFeeText = (TextView) findViewById(R.id.time_fee_edit);
        addll1 = (LinearLayout) findViewById(R.id.addll1);
        addll2 = (LinearLayout) findViewById(R.id.addll2);
        purchaseDate.setOnClickListener(this);
        customerRating.setOnClickListener(this);
        fm_taskinfo_ll.setOnClickListener(this);
        field_mxqzk.setOnClickListener(this);
        // 设置附件信息点击事件
        gzms.setOnClickListener(this);
        componentInfoLayout.setOnClickListener(this);
        vehicleConfigLayout.setOnClickListener(this);
        bt_close_wxd = (Button) findViewById(R.id.bt_close_wxd);
        bt_close_wxd.setVisibility(View.VISIBLE);
        bt_close_wxd.setOnClickListener(this);
    }


    @Override
    public void onClick(View arg0) {
        // Dispatches on view id. The cases that need the order do nothing while repairOrder is
        // still null.
        switch (arg0.getId()) {
            case R.id.fm_taskinfo_ll:
                if (repairOrder != null) {
                    Intent intent = new Intent();
                    intent.putExtra("RepairTaskId", repairOrder.getRepairTaskId());
                    intent.setClass(this, TaskDetailChangeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.field_mxqzk:
                // Toggles the detail panel. A value of 1 reopens it and switches the icon to
                // sp_click1; any other value collapses it.
                if (this.detailsCollapsed == 1) {
                    field_mxqzk_mx.setVisibility(View.VISIBLE);

                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                    this.detailsCollapsed = 0;
                } else {
                    field_mxqzk_mx.setVisibility(View.GONE);

                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                    this.detailsCollapsed = 1;
                }
                break;

            case R.id.customerRating: {
                Intent intent = new Intent();
                intent.setClass(this, CustomerRatingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.widget_attachment: {
                if (repairOrder == null) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("fkId", repairOrder.getRepairOrderId());
                // The cast to Serializable needs the list's runtime type to implement
                // Serializable, or a ClassCastException is thrown here.
                intent.putExtra("AttachmentList", (Serializable) repairOrder.getAttachmentList());
                intent.setClass(this, RepairMediaViewActivity.class);
                startActivity(intent);

            }
            break;
            case R.id.vehicleConfig_layout:// 整车配置
                if (repairOrder != null && repairOrder.getRepairVehicle() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("VehicleCode", repairOrder.getRepairVehicle().getVehicleNum());
                    // ShowType "2" is the only difference between this case and the component info
                    // case below.
                    intent.putExtra("ShowType", "2");
                    intent.setClass(this, VehicleDetailsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.componentInfo_layout:// 部件信息
                if (repairOrder != null && repairOrder.getRepairVehicle() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("VehicleCode", repairOrder.getRepairVehicle().getVehicleNum());
                    intent.setClass(this, VehicleDetailsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.bt_close_wxd:
                if (repairOrder == null) {
                    break;
                }
                // The request carries the order id, the logged-in user's name and the fixed code
                // 4.
                HandleTransferRepairOrderByIdParams params = new HandleTransferRepairOrderByIdParams(
                        repairOrder.getRepairOrderId(),
                        LoginApplication.getInstance_2().getUserinfo().get_user().getUserName(), 4);
                new HandleTransferRepairOrderByIdAsyncTask(this) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    @Override
                    protected void onPostExecute(Object result) {
                        // A null result shows nothing and leaves the screen open.
                        if (result != null) {
                            BaseInputEntity<String> entity = (BaseInputEntity) result;
                            // Tag "1" counts as success. The server message is shown on both
                            // paths, and an empty string is shown when it is null or empty.
                            if (entity.getTag().equals("1")) {
                                TTDialogUtil.showMyToast(TaskFieldMaintenanceAlreadyRefuseActivity.this,
                                        TTStringUtil.isNullorEmpty(entity.getMessage()) ? "" : entity.getMessage());
                                //如果提交成功并转交成功0.5秒后关闭本页面
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TaskFieldMaintenanceAlreadyRefuseActivity.this.finish();
                                    }
                                }, 500);

                            } else {
                                TTDialogUtil.showMyToast(TaskFieldMaintenanceAlreadyRefuseActivity.this,
                                        TTStringUtil.isNullorEmpty(entity.getMessage()) ? "" : entity.getMessage());
                            }
                        }
                    }

                }.executeTask(params);

                break;
        }

    }

    /**
     * 添加一条物料明细视图
     *
     * @param repairOrderItem
     * @param point
     */
    public void addView(RefuseRepairOrderItem repairOrderItem, int point) {
        // Inflated with no parent; it is attached to addll1 at index point at the end of this
        // method.
        View view = LayoutInflater.from(this).inflate(R.layout.tfm_activity_addview_edit, null);
        TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
        EditText textView2 = (EditText) view.findViewById(R.id.mc_textView);
        EditText Price = (EditText) view.findViewById(R.id.danjia_editText);
        FaultFlagWidget gzms_item = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
        gzms_item.setFlagType(repairOrderItem.getIsAttachment());
        EditText textView4 = (EditText) view.findViewById(R.id.tjh_textView);
        EditText applyNum = (EditText) view.findViewById(R.id.apply_num_textView);
        EditText planNum = (EditText) view.findViewById(R.id.plan_num_textView);
        EditText unitText = (EditText) view.findViewById(R.id.dw_editText);
        // All five fields start disabled. Name, unit and tjh are enabled again only when the
        // item's audit state is "2". Apply and plan amounts stay read-only, and the price field is
        // never disabled.
        textView2.setEnabled(false);
        textView4.setEnabled(false);
        applyNum.setEnabled(false);
        planNum.setEnabled(false);
        unitText.setEnabled(false);
        final LinearLayout settlementTypeLinearLayout = (LinearLayout) view
                .findViewById(R.id.settlementType_linearLayout);
        final TextView settlementTypeText = (TextView) view.findViewById(R.id.settlementType_editText);
        final TextView textView6 = (TextView) view.findViewById(R.id.repairType_textView);
        final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
        final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        if ("2".equals(repairOrderItem.getAuditState())) {
            textView2.setEnabled(true);
            unitText.setEnabled(true);
            textView4.setEnabled(true);
        }
        // An unknown fault class falls back to an empty FailItem, so the label shows whatever
        // getSText returns for it.
        FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
        if (faileItem == null) {
            faileItem = new FailItem();
        }
        textView1.setText(faileItem.getSText());
        textView2.setText(repairOrderItem.getMaterialName());
        textView4.setText(repairOrderItem.getMaterialNum());
        applyNum.setText(repairOrderItem.getApplyAmount());
        planNum.setText(repairOrderItem.getPlanAmount());
        unitText.setText(repairOrderItem.getUnit());
        Price.setText(repairOrderItem.getPrice() + "");
        // Fault class picker built on the shared root list. Only a leaf pick (lastToDo) updates
        // the label and the item's fault class; picks that are not leaves change nothing here.
        textView1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FailureTreeHelper.showFailureTreeDialog(TaskFieldMaintenanceAlreadyRefuseActivity.this,
                        faileItemList, repairCommonService, 1, new OnFailureTreeDialogItemClickListener.DoSomething() {

                            @Override
                            public void notLastToDo(FailItem faileItem) {
                            }

                            @Override
                            public void lastToDo(FailItem faileItem) {
                                textView1.setText(faileItem.getSText());
                                repairOrderItem.setFaultClass(faileItem.getSItemId());
                            }
                        });

            }
        });
        // The label starts from the item's stored repair type, and the settlement row is visible
        // only when that type is "2".
        textView6.setText(getRepairType(repairOrderItem.getRepairType()));
        textView6.setTextColor(getResources().getColor(android.R.color.black));
        if ("2".equals(repairOrderItem.getRepairType())) {
            settlementTypeLinearLayout.setVisibility(View.VISIBLE);
        } else {
            settlementTypeLinearLayout.setVisibility(View.GONE);
        }
        // The repair type is written to the item as soon as it is picked, not at submit. This is
        // why checkSaveItem reads it from the item and not from a view.
        textView6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<BaseItem> repairTypeList = FailureTreeHelper
                        .getRepairTypeList(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                chooseRepairType.setTitle(R.string.wxlx);
                String[] repairType = getStringArray(repairTypeList);
                chooseRepairType.setItems(repairType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        textView6.setText(repairTypeList.get(arg1).getName());
                        textView6.setTextColor(getResources().getColor(android.R.color.black));
                        repairOrderItem.setRepairType(repairTypeList.get(arg1).getId());
                        // Switching away from "2" hides the settlement row but leaves any chosen
                        // settlement type stored on the item.
                        if ("2".equals(repairTypeList.get(arg1).getId())) {
                            settlementTypeLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            settlementTypeLinearLayout.setVisibility(View.GONE);
                        }
                    }

                });
                chooseRepairType.create().show();
            }
        });
        // The settlement label starts from the stored value. A pick writes the id straight to the
        // item, just as the repair type picker does.
        settlementTypeText.setText(getSettlementType(repairOrderItem.getSettlementType()));
        settlementTypeText.setTextColor(getResources().getColor(android.R.color.black));
        settlementTypeText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final List<BaseItem> settlementTypeList = FailureTreeHelper
                        .getSettlementTypeList(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                chooseRepairType.setTitle(R.string.jslx);
                String[] payType = getStringArray(settlementTypeList);
                chooseRepairType.setItems(payType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        settlementTypeText.setText(settlementTypeList.get(arg1).getName());
                        settlementTypeText.setTextColor(getResources().getColor(android.R.color.black));
                        repairOrderItem.setSettlementType(settlementTypeList.get(arg1).getId());
                    }
                });
                chooseRepairType.create().show();
            }
        });
        // If the item has no attachment list, an empty one is created and stored on the item
        // before launch. The item and the intent then refer to the same list object.
        gzms_item.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                List<Attachment> faileInfoList = repairOrderItem.getAttachmentList();
                if (faileInfoList == null) {
                    faileInfoList = new ArrayList<Attachment>();
                    repairOrderItem.setAttachmentList(faileInfoList);
                }

                intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());

                intent.putExtra("AttachmentList", (Serializable) faileInfoList);
                intent.putExtra("type", 4);

                intent.setClass(TaskFieldMaintenanceAlreadyRefuseActivity.this, RepairMediaAddActivity.class);
                // The row index point is used as the request code for the media screen.
                startActivityForResult(intent, point);
            }

        });
        // Each row gets its own listener, so each row keeps its own fold state for ll2.
        ll1.setOnClickListener(new OnClickListener() {
            // Per-row fold state, as detailsCollapsed: 0 means ll2 is showing.
            int collapsed = 0;

            @Override
            public void onClick(View v) {
                if (this.collapsed == 1) {
                    ll2.setVisibility(View.VISIBLE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                    this.collapsed = 0;
                } else {
                    ll2.setVisibility(View.GONE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                    this.collapsed = 1;
                }
            }
        });

        // checkSaveItem reads this tag back to find which item the row's fields belong to.
        view.setTag(repairOrderItem);
        // Rows are added with their list index, so each row's position in addll1 matches its
        // item's index.
        addll1.addView(view, point);
    }


    /**
     * A null list gives an empty array. Names keep the list's order, so a dialog's clicked index
     * arg1 picks the same entry from that list.
     */
    @Override
    public String[] getStringArray(List<BaseItem> list) {
        if (list == null) {
            list = new ArrayList<BaseItem>();
        }
        String[] stringArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            stringArray[i] = list.get(i).getName();
        }
        return stringArray;
    }

    /**
     * Resubmits the edited order off the UI thread and finishes the screen on success.
     */
    private class ApplyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<String>> {
        RefuseRepairOrderById repairOrderId;

        public ApplyAsyncTask(RefuseRepairOrderById repairOrderId) {
            this.repairOrderId = repairOrderId;
        }

        @Override
        protected BaseInputEntity<String> doInBackground(Void... params) {

            // The order is sent as built in memory, including the item fields copied by
            // checkSaveItem and the types set by the row dialogs.
            return repairManagerService.handleRefuseRepairOrderById(repairOrderId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<String> result) {
            super.onPostExecute(result);
            // Closes the wait layer opened by the confirm handler, whatever the result.
            closeWaitLayer();
            // A null result leaves the screen open with no message.
            if (result != null) {
                Toast.makeText(TaskFieldMaintenanceAlreadyRefuseActivity.this, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
                // Only tag "1" finishes the screen. Any other tag shows the message and keeps the
                // rows for further edits.
                if ("1".equals(result.getTag())) {
                    finish();
                }
            }

        }
    }

    /**
     * Fetches the rejected order by id, stores it in repairOrder and builds the screen from it.
     */
    private class MyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<RefuseRepairOrderById>> {
        String repairOrderId = "";

        public MyAsyncTask(String repairOrderId) {
            this.repairOrderId = repairOrderId;
        }

        @Override
        protected BaseInputEntity<RefuseRepairOrderById> doInBackground(Void... params) {

            return repairManagerService.GetRefuseRepairOrderById(repairOrderId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<RefuseRepairOrderById> result) {
            super.onPostExecute(result);

            // If the result or its payload is null, repairOrder stays null, no rows are built and
            // the handlers that need the order stay inert.
            if (result != null && result.getResult() != null) {
                repairOrder = result.getResult();

                carNumTextView.setText(repairOrder.getRepairVehicle().getVehicleNum());
                carTypeTextView.setText(repairOrder.getRepairVehicle().getVehicleType());
                materielDescText.setText(repairOrder.getRepairVehicle().getVehcileDescription());
                purchaseDate.setText(DateUtils.getDateString(repairOrder.getRepairVehicle().getBuyDate()));
                usedTimeText.setText(repairOrder.getRepairVehicle().getUsedHour());
                timeFeeText.setText(repairOrder.getTimeFee());
                gzms.setFlagType(repairOrder.getIsAttachment());

                // Each item becomes a row at its own index i, in list order.
                List<RefuseRepairOrderItem> repairOrderItemList = repairOrder.getItemList();
                if (repairOrderItemList != null) {
                    for (int i = 0; i < repairOrderItemList.size(); i++) {
                        RefuseRepairOrderItem repairOrderItem = repairOrderItemList.get(i);
                        addView(repairOrderItem, i);
                    }
                }
                // 单子审核状态是已驳回时,显示驳回信息
                if (!TTStringUtil.isNullorEmpty(repairOrder.getAuditState()) && repairOrder.getAuditState().equals("2")) {
                    TextView textView = new TextView(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                    textView.setText(R.string.ybh);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    TextView textViewR = new TextView(TaskFieldMaintenanceAlreadyRefuseActivity.this);
                    textViewR.setText(
                            getResources().getString(R.string.bhyy) + repairOrder.getReason() + "\n驳回时间"
                                    + repairOrder.getAuditDate());
                    textViewR.setPadding(10, 10, 10, 10);
                    textViewR.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    addll2.addView(textView);
                    addll2.addView(textViewR);
                    addll2.setVisibility(View.VISIBLE);
                }

            }
            // Runs on both paths, so the wait layer from onCreate always closes.
            closeWaitLayer();
        }
    }

}
