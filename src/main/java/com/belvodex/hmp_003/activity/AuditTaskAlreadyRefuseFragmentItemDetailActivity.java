/*
 * Shows one repair task, chosen by the "ID" intent extra, together with the task's reason text,
 * and lets the user save or submit the customer data. onCreate binds the views and services, then
 * iniData shows a wait layer and starts two MyAsyncTask jobs. One fills the customer fields, date,
 * map, reason, attachment flag and vehicle fragment. The other fetches attachments and shows the
 * description of the first one of type 1. Save and submit build a CreateRepairTask from the edit
 * texts and send it through the same task class, whose onPostExecute branches on its numeric type.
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

public class AuditTaskAlreadyRefuseFragmentItemDetailActivity extends BaseActivityEx implements View.OnClickListener{

    public static final int ASKFORTASK = 1;
    public static final int ASKFORTASKSAVE = 0;
    /**
     * A static field shared by every instance of this activity. It is reset to a new empty
     * ArrayList in initGui and after each successful task load, and it is passed to the media
     * viewer and to submit.
     */
    private static List<Attachment> faileInfoList;
    private EditText add_newtask_khmc, add_newtask_lxr, add_newtask_lxdh;
    private TextView resaonTV,serviceDateTV;
    private MapWidget mapWidget;
    private FaultFlagWidget head_attachment;
    private RepairCommonRequest repairCommonRequest;
    private RepairWorkerService repairWorkerService;
    private RepairCommonService repairCommonService;
    private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;
    /**
     * Filled from the "ID" extra in onCreate, then read by the loads, the attachment request,
     * submit and the attachment viewer.
     */
    private String repairTaskID = "";
    /**
     * Reused across clicks, so fields set by a submit, such as the task ID and attachment list,
     * are still present in a later save.
     */
    private CreateRepairTask createRepairTask;


    private LinearLayout ll_info;
    private TextView tv_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_audit_task_already_refuse_item_detail);
        setTitleText(R.string.lead_task_info);
        hideRightButton();
        // Needs non-null extras with an "ID" entry. Because type 7 runs Long.parseLong on it, the
        // value must be numeric, for example "2048".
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
        // The reason view belongs to this activity's layout and is filled from getReason() when
        // the task record arrives.
        resaonTV= (TextView) findViewById(R.id.tv_reason);

        // Created before iniData because the background tasks call these services through the
        // outer instance.
        repairCommonService = new RepairCommonService(this);
        repairWorkerService = new RepairWorkerService(this);
        repairCommonRequest = new RepairCommonRequest(this);
        faileInfoList = new ArrayList<>();
        createRepairTask = new CreateRepairTask();
        // Routes attachment widget taps to the widget_attachment case of onClick.
        head_attachment.setOnClickListener(this);
        initVehicle();
    }

    private void initVehicle() {
        vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
        // The fragment reference is kept so the type 1 result can call initView on it; commit
        // schedules the replace rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
    }


    private void iniData() {
        // Each task started below calls closeWaitLayer in onPostExecute, whether its result is
        // null or not.
        showWaitLayer();
        // Type 1 loads the task record into the form; type 7 loads attachments for the same ID.
        new MyAsyncTask(repairTaskID, 1, null).executeTask();
        new MyAsyncTask(repairTaskID, 7, null).executeTask();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_newtask_bc:
                // Save uses state 0 and task type "0" and sets no attachment list. A result tagged
                // "1" makes the type 4 handler finish the activity.
                Customer customer = new Customer();
                createRepairTask.setTaskType("0");
                createRepairTask.setCustomer(getCustomerData(customer));
                createRepairTask.setState(0);
                new MyAsyncTask(null, 4, createRepairTask).executeTask();
                break;
            case R.id.add_newtask_tj:
                // Submit adds the task ID and the shared attachment list and uses state 1. Its
                // result only produces a toast; the activity stays open.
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
                // The Serializable cast is valid because faileInfoList is only ever assigned
                // ArrayList instances.
                Intent intent = new Intent();
                intent.putExtra("fkId", repairTaskID);
                intent.putExtra("AttachmentList", (Serializable) faileInfoList);
                intent.setClass(this, RepairMediaViewActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Writes the trimmed name, contact person and phone into the customer passed in and returns
     * it. An empty field is stored as an empty string.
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
         * Drives both switches. Any type without a case gives a null result, and then only
         * closeWaitLayer runs.
         */
        int type = 0;
        /**
         * Hides the outer repairTaskID. Save and submit pass null since only types 1 and 7 use it.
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
                    // A non-numeric ID makes Long.parseLong throw NumberFormatException here.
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

            // With a null result no branch runs, but the wait layer is still closed.
            if (result != null) {
                switch (type) {
                    case 1:
                        // Unchecked cast, justified because type 1 results come from
                        // getRepairTaskById.
                        BaseInputEntity<RepairTaskInfoById> list = (BaseInputEntity<RepairTaskInfoById>) result;
                        if (list != null && list.getResult() != null) {
                            // Assumes getCustomer() is non-null; its getters are called without a
                            // check.
                            add_newtask_khmc.setText(list.getResult().getCustomer().getCName());
                            add_newtask_lxr.setText(list.getResult().getCustomer().getLinkMan());
                            serviceDateTV.setText(list.getResult().getPlanDate());
                            mapWidget.initView(MapWidget.MapFlag.VIEW_LOCATION, list.getResult().getCustomer());
                            add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());
                            head_attachment.setFlagType(list.getResult().getIsAttachment());
                            // The shared list is replaced with an empty one on each load, which is
                            // what the viewer and a later submit then get.
                            faileInfoList = new ArrayList<>();
                            vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(),list.getResult().getTimeFee());
                            // Shows the task's reason text, which is the only field this screen
                            // fills beyond the plain detail view.
                            resaonTV.setText(list.getResult().getReason());
                        } else {
                            Toast.makeText(AuditTaskAlreadyRefuseFragmentItemDetailActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 2:
                        BaseInputEntity<String> resultString = (BaseInputEntity<String>) result;
                        // Requires a non-null tag. Both branches toast the same server message.
                        if (resultString.getTag().equals("1")) {
                            Toast.makeText(AuditTaskAlreadyRefuseFragmentItemDetailActivity.this, resultString.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AuditTaskAlreadyRefuseFragmentItemDetailActivity.this, resultString.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        Log.e("TAG", result.toString());
                        break;
                    case 3:
                        break;
                    case 4:
                        BaseInputEntity<String> resultString2 = (BaseInputEntity<String>) result;
                        // Tag "1" alone finishes the activity; other tags keep the form open after
                        // the toast.
                        if (resultString2.getTag().equals("1")) {
                            Toast.makeText(AuditTaskAlreadyRefuseFragmentItemDetailActivity.this, resultString2.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(AuditTaskAlreadyRefuseFragmentItemDetailActivity.this, resultString2.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        Log.e("TAG", result.toString());
                        break;
                    case 7:
                        BaseInputEntity<List<Attachment>> listResult = (BaseInputEntity<List<Attachment>>) result;
                        // Walks the list in order and breaks at the first type 1 attachment. With
                        // no match, ll_info stays as the layout left it.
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
            // Reached for every type and result, null included.
            closeWaitLayer();
        }
    }


}
