/*
 * Shows the detail screen for a material requisition whose materials have already been drawn.
 * onCreate builds the views and embeds a vehicle-info fragment, then reads the MaterialOrder from
 * the intent extras and starts MyAsyncTask with flag 1 to fetch the warehouse repair order by its
 * material order id. When the reply carries tag "1", the task fills the vehicle fragment, the
 * customer fields, the map and the header attachment flag, and inflates one row per order item
 * into addll1. The reply is kept in detailResult, so the header attachment tap can open the media
 * viewer for the repair task; until the reply arrives that tap does nothing.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.List;

/**
 * 已领料领料单详情界面
 */
public class MRequisitioninfoAlreadyActivity extends BaseActivityEx implements View.OnClickListener {
    private LinearLayout field_mxqzk_mx;
    private ImageView field_mxqzk_img;
    /**
     * 0 pairs with the detail list shown and the sp_click1 icon, 1 with the list gone and
     * sp_click2; it starts at 0, so the first tap on the header hides the list.
     */
    private int detailCollapsed = 0;
    private RepairWorkerService repairWorkerService;
    /**
     * Stays null until a flag-1 request comes back with tag "1"; onClick checks it before reading
     * the repair task id.
     */
    private BaseInputEntity<WareHouseRepairOrderById> detailResult;
    private RepairCommonService repairCommonService;
    private LinearLayout addll1;
    private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;
    private MaterialOrder materialOrder;
    private TextView custName; //客户名称
    private TextView linkMan; //联系人
    private TextView mobileNum; //联系电话
    private MapWidget mapWidget;
    private FaultFlagWidget head_attachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.mrequisitoninfoalready_activity);
        setTitleText(R.string.submit_lead_info);
        hideRightButton();

        // initGui must run first because the reply handled in onPostExecute writes into the views
        // and the fragment created there.
        initGui();
        initData();
    }

    private void initData() {
        repairWorkerService = new RepairWorkerService(this);
        repairCommonService = new RepairCommonService(this);
        // getExtras() is null for an intent with no extras, so the caller must put a MaterialOrder
        // under the key "MaterialOrder" or this line throws.
        materialOrder = (MaterialOrder) getIntent().getExtras().getSerializable("MaterialOrder");
        // The wait layer shown here is closed only at the end of MyAsyncTask.onPostExecute, which
        // runs for every outcome of the request.
        showWaitLayer();
        new MyAsyncTask(1).executeTask(materialOrder.getMaterialOrderId());
    }

    protected void initGui() {
        field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
        field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
        addll1 = (LinearLayout) findViewById(R.id.addll1);
        custName = (TextView) findViewById(R.id.custname_textview);
        linkMan = (TextView) findViewById(R.id.linkman_textview);
        mobileNum = (TextView) findViewById(R.id.mobilenum_textview);
        mapWidget = (MapWidget) findViewById(R.id.widget_map);
        head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
        head_attachment.setOnClickListener(this);
        findViewById(R.id.field_mxqzk).setOnClickListener(this);

        initVehicle();
    }

    private void initVehicle() {
        vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
        // The fragment is created and committed here so that it exists when onPostExecute later
        // calls its initView with the vehicle and time fee.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.field_mxqzk: //明细
                // Tapping the header flips detailCollapsed and sets the list visibility and arrow
                // icon to match, so the flag and the screen stay in step.
                if (detailCollapsed == 1) {
                    detailCollapsed = 0;
                    field_mxqzk_mx.setVisibility(View.VISIBLE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                } else {
                    detailCollapsed = 1;
                    field_mxqzk_mx.setVisibility(View.GONE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                }
                break;
            case R.id.widget_attachment:
                Intent intent_gams = new Intent();
                // Until the detail has loaded there is no repair task id, so the tap is ignored
                // instead of opening the viewer without an fkId.
                if (detailResult == null || detailResult.getResult() == null) {
                    break;
                }
                // The header attachment is keyed by the repair task id, while each item row below
                // uses its own repair order item id together with its attachment list.
                intent_gams.putExtra("fkId", detailResult.getResult().getRepairTaskId());
                intent_gams.setClass(this, RepairMediaViewActivity.class);
                startActivity(intent_gams);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates one material row, fills it from the item and appends it to addll1; the fault class
     * name comes from repairCommonService.getFaultItemById, and each row carries its own expand
     * toggle that is separate from detailCollapsed.
     */
    public void addView(final WareRepairOrderItem item) {
        View view = LayoutInflater.from(this).inflate(R.layout.mrequisitioninfo_addview_already, null);
        TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
        TextView textView2 = (TextView) view.findViewById(R.id.mc_textView);
        TextView textView4 = (TextView) view.findViewById(R.id.tjh_textView);
        TextView textView5 = (TextView) view.findViewById(R.id.sl_textView);
        TextView textView6 = (TextView) view.findViewById(R.id.lqsl_tv);
        TextView textView7 = (TextView) view.findViewById(R.id.lqsl_total_tv);
        final FaultFlagWidget item_attachment = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
        final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
        final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        FailItem faileItem = repairCommonService.getFaultItemById(item.getFaultClass());
        // When the fault class id matches nothing, an empty FailItem stands in so that getSText
        // below can be called without a null check.
        if (faileItem == null) {
            faileItem = new FailItem();
        }
        textView2.setText(item.getMaterialName());
        textView1.setText(faileItem.getSText());
        textView4.setText(item.getMaterialNum());
        textView5.setText(item.getApplyAmount());
        textView6.setText(item.getAgreeStorageQuantity());
        textView7.setText(item.getOutStorageQuantity());
        item_attachment.setFlagType(item.getIsAttachment());
        item_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("fkId", item.getRepairOrderItemId());
                // putExtra has no List overload, so the attachment list is passed as a
                // Serializable and must be serializable at runtime.
                intent.putExtra("AttachmentList", (Serializable)item.getAttachmentList());
                intent.setClass(MRequisitioninfoAlreadyActivity.this, RepairMediaViewActivity.class);
                MRequisitioninfoAlreadyActivity.this.startActivity(intent);
            }
        });
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row toggle reads ll2's current visibility rather than a stored flag, so each
                // row keeps its own state: visible goes to gone with sp_click2, anything else goes
                // to visible with sp_click1.
                if (ll2.getVisibility() == View.VISIBLE) {
                    ll2.setVisibility(View.GONE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                }
            }
        });
        addll1.addView(view);
    }

    /**
     * taskFlag chooses the request run in the background: 1 fetches the order detail from a String
     * id, 2 confirms the order from a BaseOutEntity; any other flag returns null.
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
                    result = repairWorkerService.getWareHouseRepairOrderById((String) params[0]);
                    break;
                case 2:
                    result = repairWorkerService.confirmMaterialOrder((BaseOutEntity) params[0]);
                    break;
                default:
                    break;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String hintMsg = "";
            if (o != null) {
                BaseInputEntity<Object> results = (BaseInputEntity<Object>) o;
                if ("1".equals(results.getTag())) {
                    switch (taskFlag) {
                        case 1:
                            detailResult = (BaseInputEntity<WareHouseRepairOrderById>) o;
                            if (detailResult.getResult() != null) {
                                vehicleInfoDisplayFragment.initView(detailResult.getResult().getRepairVehicle(), detailResult.getResult().getTimeFee());
                                //客户信息
                                Customer customer = detailResult.getResult().getCustomer();
                                custName.setText(customer.getCName());
                                linkMan.setText(customer.getLinkMan());
                                mapWidget.initViewLocationView(customer);
                                mobileNum.setText(customer.getMobile());
                                // 附件控件显示
                                head_attachment.setFlagType(detailResult.getResult().getIsAttachment());
                                //添加物料
                                List<WareRepairOrderItem> itemList = detailResult.getResult().getItemList();
                                // Each call to addView appends to addll1, so the number of rows
                                // equals the size of the returned item list.
                                for (int i = 0; i < itemList.size(); i++) {
                                    addView(itemList.get(i));
                                }
                            } else {
                                hintMsg = getResources().getString(R.string.get_data_error_or_empty);
                            }
                            break;
                        case 2:
                            hintMsg = results.getMessage();
                            // finish() only marks the activity for closing, so the toast below and
                            // closeWaitLayer still run afterwards.
                            finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    hintMsg = results.getMessage();
                }
            } else {
                hintMsg = getResources().getString(R.string.get_data_error);
            }
            // An empty hintMsg means the flag-1 load succeeded, and in that case no toast is
            // shown.
            if (!"".equals(hintMsg)) {
                Toast.makeText(MRequisitioninfoAlreadyActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
            }
            closeWaitLayer();
        }
    }

}
