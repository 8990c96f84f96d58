/*
 * Shows one repair task, chosen by the "ID" intent extra, and lets the user save or submit its
 * customer data. onCreate binds the views and services in initGui. iniData then shows a wait layer
 * and starts two MyAsyncTask jobs. One fills the customer fields, plan date, map, attachment flag
 * and vehicle fragment. The other loads attachments and shows the info panel for the first
 * attachment of type 1. Clicks build a CreateRepairTask from the edit texts and send it through
 * the same task class, whose onPostExecute dispatches on the numeric type and then closes the wait
 * layer.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuditTaskAlreadyFragmentItemDetailActivity extends BaseActivityEx implements View.OnClickListener {

    public static final int ASKFORTASK = 1;
    public static final int ASKFORTASKSAVE = 0;
    /**
     * Static, so one list is shared by every instance of this activity. initGui and each
     * successful type 1 load replace it with a new empty ArrayList, and that list is what the
     * attachment viewer and a submit receive.
     */
    private static List<Attachment> faileInfoList;
    private EditText add_newtask_khmc, add_newtask_lxr, add_newtask_lxdh;
    private TextView serviceDateTV;
    private MapWidget mapWidget;
    private FaultFlagWidget head_attachment;
    private RepairCommonRequest repairCommonRequest;
    private RepairWorkerService repairWorkerService;
    private RepairCommonService repairCommonService;
    private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;
    /**
     * Overwritten in onCreate from the "ID" extra; the task load, the attachment request, submit
     * and the attachment viewer all read it.
     */
    private String repairTaskID = "";
    /**
     * One request object reused across clicks, so a task ID and attachment list set by an earlier
     * submit stay set when save is pressed later.
     */
    private CreateRepairTask createRepairTask;


    private LinearLayout ll_info;
    private TextView tv_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_audit_task_already_item_detail);
        setTitleText(R.string.lead_task_info);
        hideRightButton();
        // getExtras() must be non-null and hold "ID". Type 7 parses it with Long.parseLong, so it
        // must be a decimal long string such as "1024".
        repairTaskID = getIntent().getExtras().getString("ID");
        initGui();
        iniData();
    }

    protected void initGui() {
        add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
        add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
        serviceDateTV = (TextView) findViewById(R.id.tv_serives_date);
        mapWidget = (MapWidget) findViewById(R.id.widget_map);
        add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
        head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);

        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        tv_info = (TextView) findViewById(R.id.tv_info);

        // The services must exist before iniData runs, because the background tasks reach them
        // through the outer instance.
        repairCommonService = new RepairCommonService(this);
        repairWorkerService = new RepairWorkerService(this);
        repairCommonRequest = new RepairCommonRequest(this);
        faileInfoList = new ArrayList<>();
        createRepairTask = new CreateRepairTask();
        // Tapping the attachment widget goes to the widget_attachment case in onClick, which opens
        // the media viewer.
        head_attachment.setOnClickListener(this);
        initVehicle();
    }

    private void initVehicle() {
        vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
        // Kept in a field because the type 1 result calls initView on it; commit schedules the
        // transaction rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
    }


    private void iniData() {
        // Each of the two tasks calls closeWaitLayer when it finishes, whatever its result.
        showWaitLayer();
        // Both jobs use the same task ID: type 1 fills the form from the task record, and type 7
        // fetches the attachments keyed by that ID.
        new MyAsyncTask(repairTaskID, 1, null).executeTask();
        new MyAsyncTask(repairTaskID, 7, null).executeTask();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_newtask_bc:
                // Save sets state 0 and task type "0" but sets no attachment list. The type 4
                // handler closes the activity when the result is tagged "1".
                Customer customer = new Customer();
                createRepairTask.setTaskType("0");
                createRepairTask.setCustomer(getCustomerData(customer));
                createRepairTask.setState(0);
                new MyAsyncTask(null, 4, createRepairTask).executeTask();
                break;
            case R.id.add_newtask_tj:
                // Submit differs from save: it also sets the task ID and the shared faileInfoList,
                // with state 1. Its handler only shows the server message and keeps the activity
                // open.
                Customer customer1 = new Customer();
                createRepairTask.setRepairTaskId(repairTaskID);
                createRepairTask.setTaskType("0");
                createRepairTask.setCustomer(getCustomerData(customer1));
                createRepairTask.setState(1);
                createRepairTask.setAttachmentList(faileInfoList);
                new MyAsyncTask(null, 2, createRepairTask).executeTask();
                break;
            case R.id.add_newtask_qx:
                finish();
                break;
            case R.id.widget_attachment:
                // The Serializable cast holds because faileInfoList is always assigned an
                // ArrayList.
                Intent intent = new Intent();
                intent.putExtra("fkId", repairTaskID);
                intent.putExtra("AttachmentList", (Serializable) faileInfoList);
                intent.setClass(this, RepairMediaViewActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Copies the trimmed client name, contact and phone into the given customer and returns that
     * same object. Blank input is stored as an empty string.
     */
    private Customer getCustomerData(Customer customer) {
        if (add_newtask_khmc.getText().toString().trim() != null) {
            customer.setCName(add_newtask_khmc.getText().toString().trim());
        } else {
            Toast.makeText(this, R.string.add_newtask_khmc, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (add_newtask_lxr.getText().toString().trim() != null) {
            customer.setLinkMan(add_newtask_lxr.getText().toString().trim());
        } else {
            Toast.makeText(this, R.string.add_newtask_lxr, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (add_newtask_lxdh.getText().toString().trim() != null) {
            customer.setMobile(add_newtask_lxdh.getText().toString().trim());
        } else {
            Toast.makeText(this, R.string.add_newtask_lxdh, Toast.LENGTH_SHORT).show();
            return null;
        }
        return customer;
    }


    // type: 1 load task, 2 submit, 3 manager list, 4 save, 7 load attachments
    private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {
        BaseInputEntity<RepairTaskInfoById> result;
        /**
         * Selects the branch in both doInBackground and onPostExecute. A value outside the switch
         * leaves the result null, so onPostExecute only closes the wait layer.
         */
        int type = 0;
        /**
         * Shadows the activity's repairTaskID. Save and submit pass null here, since only types 1
         * and 7 read it.
         */
        String repairTaskID = "";
        CreateRepairTask createRepairTask;

        public MyAsyncTask(String repairTaskID, int type, CreateRepairTask createRepairTask) {
            this.repairTaskID = repairTaskID;
            this.type = type;
            this.createRepairTask = createRepairTask;

        }

        @Override
        protected Object doInBackground(Void... params) {
            Object result = null;
            switch (type) {
                case 1:
                    result = repairCommonService.getRepairTaskById(repairTaskID);
                    break;
                case 2:
                    result = repairCommonService.createRepairTask(createRepairTask);
                    break;
                case 3:
                    result = repairWorkerService.getRepairManagerList();
                    break;
                case 4:
                    result = repairCommonService.createRepairTask(createRepairTask);
                    break;
                case 7:
                    // Throws NumberFormatException if the ID is not a numeric string.
                    result = repairCommonRequest.getAttachmentListByFKId(Long.parseLong(repairTaskID), 0);
                    break;

            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // A null result skips every branch but still reaches closeWaitLayer below.
            if (result != null) {
                switch (type) {
                    case 1:
                        // Unchecked cast; type 1 means this object came from getRepairTaskById.
                        BaseInputEntity<RepairTaskInfoById> list = (BaseInputEntity<RepairTaskInfoById>) result;
                        if (list != null && list.getResult() != null) {
                            // getCustomer() must be non-null, since its fields are read with no
                            // check.
                            add_newtask_khmc.setText(list.getResult().getCustomer().getCName());
                            add_newtask_lxr.setText(list.getResult().getCustomer().getLinkMan());
                            serviceDateTV.setText(list.getResult().getPlanDate());
                            mapWidget.initView(MapWidget.MapFlag.VIEW_LOCATION, list.getResult().getCustomer());
                            add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());
                            head_attachment.setFlagType(list.getResult().getIsAttachment());
                            // Resets the shared list on every load, so the viewer and a later
                            // submit start from an empty list.
                            faileInfoList = new ArrayList<>();
                            vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(),list.getResult().getTimeFee());
                        } else {
                            Toast.makeText(AuditTaskAlreadyFragmentItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 2:
                        BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
                        // getTag() must be non-null. The same server message is shown whichever
                        // tag comes back.
                        if (resultString.getTag().equals("1")) {
                            Toast.makeText(AuditTaskAlreadyFragmentItemDetailActivity.this, resultString.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AuditTaskAlreadyFragmentItemDetailActivity.this, resultString.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        Log.e("TAG", result.toString());
                        break;
                    case 3:
                        break;
                    case 4:
                        BaseInputEntity<String> resultString2 = (BaseInputEntity<String>) result;
                        // Only tag "1" closes the activity; any other tag leaves the form open
                        // with the message shown.
                        if (resultString2.getTag().equals("1")) {
                            Toast.makeText(AuditTaskAlreadyFragmentItemDetailActivity.this, resultString2.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AuditTaskAlreadyFragmentItemDetailActivity.this, resultString2.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        Log.e("TAG", result.toString());
                        break;
                    case 7:
                        BaseInputEntity<List<Attachment>> listResult = (BaseInputEntity<List<Attachment>>) result;
                        // Scans in list order and stops at the first attachment of type 1. If none
                        // match, ll_info keeps the visibility set in the layout.
                        if (listResult.getResult() != null && listResult.getResult().size() > 0) {
                            for (Attachment attachment :
                                    listResult.getResult()) {
                                if (attachment.getAttachmentType()==1) {
                                    tv_info.setText(attachment.getDescription());
                                    ll_info.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
            // Runs for every type and every result, including null.
            closeWaitLayer();
        }
    }


}
