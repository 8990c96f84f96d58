package com.belvodex.hmp_base_to_003_004.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.service.CommonService;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

/**
 * A repair task, read-only, for the extra "RepairTaskId": customer, vehicle, plan, people, its
 * parts and its attachments (opened in the attachment viewer).
 */
public class TaskDetailActivity extends BaseActivity {
    /** The attachment viewer of the multimedia module, started by name. */
    private static final String MEDIA_VIEW_ACTIVITY = "com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity";
    /** Attachment type of a repair task. */
    private static final int ATTACHMENT_TYPE_TASK = 2;

    private LinearLayout rows;
    private LinearLayout items;
    private FaultFlagWidget attachment;
    private String repairTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.base_task_detail_activity);
        setTitleText(R.string.base_task_detail_title);
        hideRightButton();
        rows = (LinearLayout) findViewById(R.id.task_detail_rows);
        items = (LinearLayout) findViewById(R.id.task_detail_items);
        attachment = (FaultFlagWidget) findViewById(R.id.task_detail_attachment);
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(TaskDetailActivity.this, MEDIA_VIEW_ACTIVITY);
                intent.putExtra("fkId", repairTaskId);
                intent.putExtra("type", ATTACHMENT_TYPE_TASK);
                startActivity(intent);
            }
        });
        attachment.setEnabled(false);

        repairTaskId = getIntent().getStringExtra("RepairTaskId");
        if (repairTaskId == null || repairTaskId.isEmpty()) {
            Toast.makeText(this, R.string.base_task_no_id, Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitLayer();
        new LoadTask().executeTask(repairTaskId);
    }

    private void show(RepairTaskInfoById task) {
        Customer customer = task.getCustomer() == null ? new Customer() : task.getCustomer();
        RepairVehicle vehicle = task.getRepairVehicle() == null ? new RepairVehicle() : task.getRepairVehicle();
        addRow(rows, getString(R.string.base_task_num), task.getRepairTaskNum());
        addRow(rows, getString(R.string.base_customer_name), customer.getCName());
        addRow(rows, getString(R.string.base_link_man), customer.getLinkMan());
        addRow(rows, getString(R.string.base_mobile), customer.getMobile());
        addRow(rows, getString(R.string.base_vehicle_num), vehicle.getVehicleNum());
        addRow(rows, getString(R.string.base_vehicle_type), vehicle.getVehicleType());
        addRow(rows, getString(R.string.base_vehicle_desc), vehicle.getVehcileDescription());
        addRow(rows, getString(R.string.base_buy_date), DateUtils.getDateString(vehicle.getBuyDate()));
        addRow(rows, getString(R.string.base_used_hour), vehicle.getUsedHour());
        addRow(rows, getString(R.string.base_time_fee), task.getTimeFee());
        addRow(rows, getString(R.string.base_plan_date), DateUtils.getDateString(task.getPlanDate()));
        addRow(rows, getString(R.string.base_is_picking),
                getString("1".equals(task.getIsPicking()) ? R.string.base_yes : R.string.base_no));
        addRow(rows, getString(R.string.base_auditor),
                isEmpty(task.getAuditorName()) ? task.getAuditor() : task.getAuditorName());
        addRow(rows, getString(R.string.base_repair_worker), task.getRepairWorker());
        if (!isEmpty(task.getReason())) {
            addRow(rows, getString(R.string.base_reason), task.getReason());
        }
        if (task.getItemList() != null) {
            for (RepairOrderItem item : task.getItemList()) {
                addRow(items, value(item.getMaterialName()), getString(R.string.base_item_detail,
                        value(item.getMaterialNum()), value(item.getApplyAmount()), value(item.getUnit())));
            }
        }
        findViewById(R.id.task_detail_items_title).setVisibility(items.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        attachment.setFlagType("1".equals(task.getIsAttachment()) ? 1 : 0);
        attachment.setEnabled(true);
    }

    private void addRow(LinearLayout parent, String label, String value) {
        View row = getLayoutInflater().inflate(R.layout.base_detail_row, parent, false);
        ((TextView) row.findViewById(R.id.detail_label)).setText(label);
        ((TextView) row.findViewById(R.id.detail_value)).setText(value(value));
        parent.addView(row);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static String value(String s) {
        return isEmpty(s) ? "" : s;
    }

    private class LoadTask extends CustomAsyncTask<String, Void, BaseInputEntity<RepairTaskInfoById>> {
        @Override
        protected BaseInputEntity<RepairTaskInfoById> doInBackground(String... params) {
            return new CommonService(TaskDetailActivity.this).getRepairTaskById(params[0]);
        }

        @Override
        protected void onPostExecute(BaseInputEntity<RepairTaskInfoById> result) {
            closeWaitLayer();
            super.onPostExecute(result);
            if (result == null || result.getMessage() == null && !"1".equals(result.getTag())) {
                Toast.makeText(TaskDetailActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            } else if (!"1".equals(result.getTag())) {
                Toast.makeText(TaskDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProcessingResult(BaseInputEntity<RepairTaskInfoById> result) {
            if (result.getResult() != null) {
                show(result.getResult());
            }
        }
    }
}
