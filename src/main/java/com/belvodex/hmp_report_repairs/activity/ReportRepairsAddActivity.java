/*
 * Stand-in for the report-repairs module, which is not part of this program: its fault report is
 * filed through this app's own repair request (CreateRepairTask).
 */
package com.belvodex.hmp_report_repairs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_report_repairs.request.ReportRepairsRequest;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报修: the customer, the vehicle and the fault as the user describes it. Submitting files them as
 * a draft repair request of the user (TaskType "0", state "0") with the description as its text
 * attachment; the user completes and submits it among the requests not yet submitted.
 */
public class ReportRepairsAddActivity extends BaseActivity {
    private EditText customerName, linkMan, mobile, vehicleNumber, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.report_repairs_add_activity);
        setTitleText(R.string.report_repairs_add_title);
        hideRightButton();
        customerName = (EditText) findViewById(R.id.report_repairs_khmc);
        linkMan = (EditText) findViewById(R.id.report_repairs_lxr);
        mobile = (EditText) findViewById(R.id.report_repairs_lxdh);
        vehicleNumber = (EditText) findViewById(R.id.report_repairs_ch);
        description = (EditText) findViewById(R.id.report_repairs_gzms);
        findViewById(R.id.report_repairs_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (TextUtils.isEmpty(vehicleNumber.getText().toString().trim())) {
            ToastHelper.showToast(this, R.string.report_repairs_no_vehicle);
            return;
        }
        if (TextUtils.isEmpty(description.getText().toString().trim())) {
            ToastHelper.showToast(this, R.string.report_repairs_no_description);
            return;
        }
        Customer customer = new Customer();
        customer.setCName(customerName.getText().toString().trim());
        customer.setLinkMan(linkMan.getText().toString().trim());
        customer.setMobile(mobile.getText().toString().trim());
        Attachment note = new Attachment();
        note.setAttachmentType(MultimediaConfig.ATTACHMENT_TYPE_TEXT);
        note.setDescription(description.getText().toString().trim());
        List<Attachment> attachments = new ArrayList<Attachment>();
        attachments.add(note);
        final Map<String, Object> task = new LinkedHashMap<String, Object>();
        task.put("TaskType", "0");
        task.put("state", "0");
        task.put("Customer", customer);
        task.put("RepairVehicle", Collections.singletonMap("VehicleNum", vehicleNumber.getText().toString().trim().toUpperCase()));
        task.put("AttachmentList", attachments);
        showWaitLayer();
        new CustomAsyncTask<Void, Void, BaseInputEntity<String>>() {
            @Override
            protected BaseInputEntity<String> doInBackground(Void... params) {
                return new ReportRepairsRequest(ReportRepairsAddActivity.this).createRepairTask(task);
            }

            @Override
            protected void onPostExecute(BaseInputEntity<String> result) {
                closeWaitLayer();
                if (result != null && "1".equals(result.getTag())) {
                    ToastHelper.showToast(ReportRepairsAddActivity.this, R.string.report_repairs_saved);
                    finish();
                } else {
                    ToastHelper.showToast(ReportRepairsAddActivity.this, result != null && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : getString(R.string.request_failed));
                }
            }
        }.executeTask();
    }
}
