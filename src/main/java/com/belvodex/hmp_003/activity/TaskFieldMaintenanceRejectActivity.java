/*
 * Shows one field repair order in its rejected state and lets the user close it. onCreate shows a
 * wait layer, binds the views, then starts MyAsyncTask, which loads the order through
 * RepairCommonService off the UI thread. Its onPostExecute stores the order in repairOrder, fills
 * the vehicle, fee and reject-reason fields, and calls addView once per order item to append an
 * inflated row to addll1. The click handlers that need repairOrder return early while it is still
 * null. The close button sends a handle request with code 4 and, on success, finishes the screen
 * after a short delay.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.HandleTransferRepairOrderByIdAsyncTask;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 现场维修单详情页，驳回状态
 */
public class TaskFieldMaintenanceRejectActivity extends BaseActivityEx implements View.OnClickListener {

    /**
     * Set only in MyAsyncTask.onPostExecute when the load returns tag "1". It stays null before
     * that and after a failed load, which is why several click cases check it first.
     */
    private RepairOrderInfoById repairOrder;
    private TextView carNumTextView, carTypeTextView, materielDescText, purchaseDate, usedTimeText, timeFeeEdit;
    private TextView rejectReasonText;
    private LinearLayout field_mxqzk, field_mxqzk_mx, fm_taskinfo_ll, addll1;
    private LinearLayout customerRating, vehicleConfigLayout, componentInfoLayout;
    private ImageView field_mxqzk_img;
    private FaultFlagWidget gzms;
    private RepairCommonService repairCommonService;
    private Button bt_close_wxd; // 关闭维修单

    /**
     * Tracks the expand state of the field_mxqzk_mx panel: 0 means shown and 1 means hidden. It
     * starts at 0, so the first tap on the header hides the panel and shows the sp_click2 icon.
     */
    private int detailHidden = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.taskfield_maintenancereject_activity);
        setTitleText(R.string.task_field_maintenance_info);
        hideRightButton();
        // Created before the task starts because both doInBackground and addView call into this
        // service.
        repairCommonService = new RepairCommonService(this);
        //接收传值
        String repairOrderId = getIntentStringValue("RepairOrderId");
        // Closed again at the end of MyAsyncTask.onPostExecute, whether or not the load succeeded.
        showWaitLayer();
        // Must run before the task starts so the TextViews and addll1 exist when onPostExecute
        // writes into them.
        initGui();
        new MyAsyncTask(repairOrderId).executeTask();
    }

    protected void initGui() {
        field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
        field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
        field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
        gzms = (FaultFlagWidget) findViewById(R.id.widget_attachment);
        customerRating = (LinearLayout) findViewById(R.id.customerRating);
        fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
        carNumTextView = (TextView) findViewById(R.id.car_num_text);
        carTypeTextView = (TextView) findViewById(R.id.car_type_text);
        materielDescText = (TextView) findViewById(R.id.materiel_desc_text);
        vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
        componentInfoLayout = (LinearLayout) findViewById(R.id.componentInfo_layout);
        purchaseDate = (TextView) findViewById(R.id.purchase_date);
        usedTimeText = (TextView) findViewById(R.id.usedtime_textview);
        rejectReasonText = (TextView) findViewById(R.id.reject_reason);
        timeFeeEdit = (TextView) findViewById(R.id.time_fee_edit);
        addll1 = (LinearLayout) findViewById(R.id.addll1);
        purchaseDate.setOnClickListener(this);
        customerRating.setOnClickListener(this);
        fm_taskinfo_ll.setOnClickListener(this);
        field_mxqzk.setOnClickListener(this);
        gzms.setOnClickListener(this);
        vehicleConfigLayout.setOnClickListener(this);
        componentInfoLayout.setOnClickListener(this);
        bt_close_wxd = (Button) findViewById(R.id.bt_close_wxd);
        // Made visible in code rather than relying on the layout, and wired to the close-order
        // request in onClick.
        bt_close_wxd.setVisibility(View.VISIBLE);
        bt_close_wxd.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.fm_taskinfo_ll:
                // The task detail needs the order's task id, so taps before the load finishes are
                // ignored.
                if (repairOrder == null) break;
                Intent intent = new Intent();
                intent.putExtra("RepairTaskId", repairOrder.getRepairTaskId());
                intent.setClass(this, TaskDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.field_mxqzk:
                // Flips between the two states on each tap. Starting at 1 it shows the panel with
                // the sp_click1 icon and sets 0; otherwise it hides the panel with sp_click2 and
                // sets 1.
                if (detailHidden == 1) {
                    field_mxqzk_mx.setVisibility(View.VISIBLE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                    detailHidden = 0;
                } else {
                    field_mxqzk_mx.setVisibility(View.GONE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                    detailHidden = 1;
                }
                break;
            case R.id.customerRating://客户评价
                // Opens the rating screen with no extras, so it does not depend on repairOrder
                // being loaded.
                Intent custmorIntent = new Intent();
                custmorIntent.setClass(this, CustomerRatingActivity.class);
                startActivity(custmorIntent);
                break;
            case R.id.widget_attachment:
                if (repairOrder == null) break;
                Intent i = new Intent();
                i.putExtra("fkId", repairOrder.getRepairOrderId());
                // The cast selects the Serializable overload of putExtra. If the list's runtime
                // type is not Serializable, it throws ClassCastException here.
                i.putExtra("AttachmentList", (Serializable) repairOrder.getAttachmentList());
                i.setClass(this, RepairMediaViewActivity.class);
                startActivity(i);
                break;
            case R.id.vehicleConfig_layout://整车配置
                if (repairOrder != null && repairOrder.getRepairVehicle() != null) {
                    Intent vehicleConfigIntent = new Intent();
                    vehicleConfigIntent.putExtra("VehicleCode", repairOrder.getRepairVehicle().getVehicleNum());
                    // The component-info case opens the same activity with the same VehicleCode
                    // but no ShowType. This extra is the only difference between the two screens.
                    vehicleConfigIntent.putExtra("ShowType", "2");
                    vehicleConfigIntent.setClass(this, VehicleDetailsActivity.class);
                    startActivity(vehicleConfigIntent);
                }
                break;
            case R.id.componentInfo_layout://部件信息
                if (repairOrder != null && repairOrder.getRepairVehicle() != null) {
                    Intent componentInfoInfoIntent = new Intent();
                    componentInfoInfoIntent.putExtra("VehicleCode", repairOrder.getRepairVehicle().getVehicleNum());
                    componentInfoInfoIntent.setClass(this, VehicleDetailsActivity.class);
                    startActivity(componentInfoInfoIntent);
                }
                break;
            case R.id.bt_close_wxd:
                if (repairOrder == null) break;
                // The request carries the order id, the logged-in user's name and the fixed handle
                // code 4.
                HandleTransferRepairOrderByIdParams handleParams = new HandleTransferRepairOrderByIdParams(repairOrder.getRepairOrderId(), LoginApplication.getInstance().getUserinfo().get_user().getUserName(), 4);
                new HandleTransferRepairOrderByIdAsyncTask(this) {
                    @Override
                    protected void onPostExecute(Object result) {
                        // A null result shows nothing, and the screen stays open.
                        if (result != null) {
                            BaseInputEntity<String> entity = (BaseInputEntity<String>) result;
                            // A tag of "1" counts as success. Both branches show the server
                            // message, or an empty toast when the message is null or empty.
                            if (entity.getTag().equals("1")) {
                                TTDialogUtil.showMyToast(TaskFieldMaintenanceRejectActivity.this, TTStringUtil.isNullorEmpty(entity.getMessage()) ? "" : entity.getMessage());
                                // The finish is posted 500 ms after the toast is requested, so the
                                // activity closes half a second later instead of immediately.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TaskFieldMaintenanceRejectActivity.this.finish();
                                    }
                                }, 500);

                            } else {
                                TTDialogUtil.showMyToast(TaskFieldMaintenanceRejectActivity.this, TTStringUtil.isNullorEmpty(entity.getMessage()) ? "" : entity.getMessage());
                            }
                        }
                    }
                }.executeTask(handleParams);
                break;
        }
    }

    /**
     * Inflates one row for a single order item, fills it, wires its two click handlers, and
     * appends it to addll1. It runs on the UI thread from onPostExecute, so rows appear in the
     * item list's order.
     */
    public void addView(final RepairOrderItem repairOrderItem) {
        //动态将配件添加到Linear上
        View la = LayoutInflater.from(TaskFieldMaintenanceRejectActivity.this).inflate(R.layout.tfm_activity_addview2, null);
        TextView fl = (TextView) la.findViewById(R.id.gzfl_textView);
        TextView mc1 = (TextView) la.findViewById(R.id.mc_textView);
        final FaultFlagWidget gzms1 = (FaultFlagWidget) la.findViewById(R.id.widget_attachment);
        TextView code = (TextView) la.findViewById(R.id.tjh_textView);
        TextView applynum = (TextView) la.findViewById(R.id.applynum_textView);
        TextView plannum = (TextView) la.findViewById(R.id.plannum_textView);
        TextView dw1 = (TextView) la.findViewById(R.id.dw_textview);
        TextView danjia = (TextView) la.findViewById(R.id.danjia_textView);
        TextView settlementType = (TextView) la.findViewById(R.id.settlementType_text);
        TextView maintanintype = (TextView) la.findViewById(R.id.repairType_text);
        final ImageView sp_xq_imbtn = (ImageView) la.findViewById(R.id.sp_xq_imbtn);
        final LinearLayout ll1 = (LinearLayout) la.findViewById(R.id.ll1);
        LinearLayout ll_settlementType = (LinearLayout) la.findViewById(R.id.settlementType_linearLayout);
        final LinearLayout ll2 = (LinearLayout) la.findViewById(R.id.ll2);
        //赋值
        FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
        if (faileItem == null) {
            faileItem = new FailItem();
        }
        fl.setText(faileItem.getSText());
        mc1.setText(repairOrderItem.getMaterialName());
        code.setText(repairOrderItem.getMaterialNum());
        applynum.setText(repairOrderItem.getApplyAmount());
        plannum.setText(repairOrderItem.getPlanAmount());
        // Concatenating with "" turns the price into a String before it is set as text.
        danjia.setText(repairOrderItem.getPrice() + "");
        dw1.setText(repairOrderItem.getUnit());
        //数据字典
        maintanintype.setText(getRepairType(repairOrderItem.getRepairType()));
        settlementType.setText(getSettlementType(repairOrderItem.getSettlementType()));
        //结算方式
        if ("2".equals(repairOrderItem.getRepairType())) {
            ll_settlementType.setVisibility(View.VISIBLE);
        } else {
            ll_settlementType.setVisibility(View.GONE);
        }
        //点击故障描述，进入照片展示
        gzms1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
                i.putExtra("AttachmentList", (Serializable) repairOrderItem.getAttachmentList());
                i.setClass(TaskFieldMaintenanceRejectActivity.this, RepairMediaViewActivity.class);
                startActivity(i);
            }
        });
        // Unlike the header toggle, this reads ll2's current visibility to decide, so no separate
        // flag has to be kept per row.
        ll1.setOnClickListener(new View.OnClickListener() {
            int toggleCount = 0;

            @Override
            public void onClick(View v) {
                if (ll2.getVisibility() == View.VISIBLE) {
                    ll2.setVisibility(View.GONE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                }
            }
        });
        addll1.addView(la);
    }

    /**
     * Loads the order for the id passed from onCreate. It runs the service call off the UI thread
     * and applies the result on it.
     */
    private class MyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<RepairOrderInfoById>> {
        String repairOrderId = "";

        public MyAsyncTask(String repairOrderId) {
            this.repairOrderId = repairOrderId;
        }

        @Override
        protected BaseInputEntity<RepairOrderInfoById> doInBackground(Void... params) {
            return repairCommonService.getRepairOrderById(repairOrderId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<RepairOrderInfoById> result) {
            super.onPostExecute(result);
            BaseInputEntity<RepairOrderInfoById> list = result;
            // A null result or any tag other than "1" leaves repairOrder null and every field at
            // its layout default.
            if (list != null && "1".equals(list.getTag())) {
                repairOrder = list.getResult();
                carNumTextView.setText(repairOrder.getRepairVehicle().getVehicleNum());
                carTypeTextView.setText(repairOrder.getRepairVehicle().getVehicleType());
                materielDescText.setText(repairOrder.getRepairVehicle().getVehcileDescription());
                purchaseDate.setText(DateUtils.getDateString(repairOrder.getRepairVehicle().getBuyDate()));
                usedTimeText.setText(repairOrder.getRepairVehicle().getUsedHour());
                timeFeeEdit.setText(repairOrder.getTimeFee());
                // Sets the order-level attachment flag on the fault widget, whose click opens the
                // order's media list.
                gzms.setFlagType(repairOrder.getIsAttachment());
                //驳回原因不为空时才显示
                if (repairOrder.getReason() != null && !"null".equalsIgnoreCase(repairOrder.getReason()) && !"".equals(repairOrder.getReason())) {
                    rejectReasonText.setText(repairOrder.getReason());
                }
                List<RepairOrderItem> repairOrderItemList = repairOrder.getItemList();
                if (repairOrderItemList != null) {
                    // Each item gets its own row, and an empty list adds none.
                    for (RepairOrderItem repairOrderItem : repairOrderItemList) {
                        addView(repairOrderItem);
                    }
                }
            }
            // Runs on both success and failure, so the wait layer never stays up after the request
            // returns.
            closeWaitLayer();
        }
    }
}
