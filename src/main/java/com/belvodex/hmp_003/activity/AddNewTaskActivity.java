/*
 * Screen for dispatching a new repair task: it gathers customer details, a planned service date,
 * vehicle data, failure items and a chosen worker, and sends them as one CreateRepairTask.
 * Customer fields can be filled from three places: a MaintainDispatchDetail passed in the intent,
 * a call log pick, or the vehicle fragment's initCustomer callback. onCreate finds the views, then
 * initData fills fields and starts a background load of repair workers into chooseWorker. The
 * confirm button checks the worker, the customer and every repair type, then a dialog sets state 1
 * or 0 before MyAsyncTask type 3 sends the request. A result tag of "1" closes the screen.
 */
package com.belvodex.hmp_003.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.AddFailureFragment;
import com.belvodex.hmp_003.fragment.VehicleInfoEditFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.util.selectuser.MulitFlowViewGroup;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainDispatchDetail;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;

import java.util.Iterator;
import java.util.List;

public class AddNewTaskActivity extends BaseActivityEx implements View.OnClickListener, View.OnTouchListener, VehicleInfoEditFragment.ICallBack {
    public static final int ADDNEWTASKSAVE = 0;
    public static final int DISPATCHING = 1;
    /**
     * Request code passed to startActivityForResult for the call log picker and checked in
     * onActivityResult.
     */
    public static final int SELECTCALLLOGS = 2;
    private AddFailureFragment addFailureFragment;
    private EditText add_newtask_khmc;
    private EditText add_newtask_lxdh;
    private EditText add_newtask_lxr;
    private MulitFlowViewGroup chooseWorker;
    private CreateRepairTask createRepairTask;
    /**
     * Dispatch detail read from the intent extra "data"; null when the screen opens without one,
     * and then the form starts empty.
     */
    private MaintainDispatchDetail data;
    private MapWidget mapWidget;
    private RepairCommonService repairCommonService;
    private RepairManagerService repairManagerService;
    private ImageView select_call_logs;
    private EditText serviceDateET;
    private VehicleInfoEditFragment vehicleInfoEditFragment;
    /**
     * Stays 0 unless a dispatch detail arrived, in which case initVehicle copies its remind id; it
     * is put into the request at submit time.
     */
    private long maintainRemindId = 0;

    /**
     * initGui must run before initData, because initData writes into the EditTexts and map widget
     * that initGui looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(Integer.valueOf(R.layout.add_newtask_activity));
        setTitleText(Integer.valueOf(R.string.dispath_task));
        initGui();
        initData();
        hideRightButton(false);
        setRightImage(R.drawable.confirm_btn_icon);
    }

    /**
     * Looks up views and creates the two services and a single CreateRepairTask. The same request
     * object is filled again on every confirm tap, so values from an earlier attempt stay in it
     * until they are overwritten.
     */
    protected void initGui() {
        this.select_call_logs = (ImageView) findViewById(R.id.select_call_logs);
        this.add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
        this.add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
        this.serviceDateET = (EditText) findViewById(R.id.et_serives_date);
        this.mapWidget = (MapWidget) findViewById(R.id.widget_map);
        this.mapWidget.initFindLocationView();
        this.add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
        this.repairManagerService = new RepairManagerService(this);
        this.repairCommonService = new RepairCommonService(this);
        this.createRepairTask = new CreateRepairTask();
        this.serviceDateET.setOnTouchListener(this);
        this.chooseWorker = (MulitFlowViewGroup) findViewById(R.id.choose_workers);
        this.select_call_logs.setOnClickListener(this);
        initFailure();
        // Checks run in a fixed order and each failed check shows a toast and stops: a worker must
        // be chosen, then customer data must exist, then every failure item needs a repair type.
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen worker value from the flow group is stored as the auditor; a null or
                // empty value reaches the worker prompt in the else branch.
                AddNewTaskActivity.this.createRepairTask.setAuditor(AddNewTaskActivity.this.chooseWorker.getIsSelect());
                AddNewTaskActivity.this.createRepairTask.setTaskType("1");
                // getCustomer returns null only when all four customer inputs are empty, and that
                // leads to the customer-required toast.
                AddNewTaskActivity.this.createRepairTask.setCustomer(AddNewTaskActivity.this.getCustomer());
                if (AddNewTaskActivity.this.createRepairTask.getAuditor() != null && !"".equals(AddNewTaskActivity.this.createRepairTask.getAuditor())) {
                    if (AddNewTaskActivity.this.createRepairTask.getCustomer() != null) {
                        // true once an item without a valid repair type is found
                        boolean b = false;
                        List<RepairOrderItem> data = AddNewTaskActivity.this.addFailureFragment.getData();
                        Iterator<RepairOrderItem> it = data.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            RepairOrderItem repairOrderItem = it.next();
                            // A repair type of null, "" or "0" counts as unset. For example, with
                            // items typed "2" and "0", the second item sets b, the loop stops and
                            // nothing is sent.
                            if (repairOrderItem.getRepairType() == null || "".equals(repairOrderItem.getRepairType()) || "0".equals(repairOrderItem.getRepairType())) {
                                b = true;
                                break;
                            }
                        }
                        if (b) {
                            ToastHelper.showToast(AddNewTaskActivity.this, "请选择故障件的维修类型");
                            return;
                        }
                        // State is set to 0 here, and each dialog button then sets it again before
                        // sending. The plan date is the raw text of the date field and may be
                        // empty.
                        AddNewTaskActivity.this.createRepairTask.setState(0);
                        AddNewTaskActivity.this.createRepairTask.setPlanDate(AddNewTaskActivity.this.serviceDateET.getText().toString());
                        AddNewTaskActivity.this.createRepairTask.setRepairVehicle(AddNewTaskActivity.this.vehicleInfoEditFragment.getRepairVehicle());
                        AddNewTaskActivity.this.createRepairTask.setTimeFee(AddNewTaskActivity.this.vehicleInfoEditFragment.getTimeFee());
                        AddNewTaskActivity.this.createRepairTask.setItemList(data);
                        AddNewTaskActivity.this.createRepairTask.setMaintainRemindId(AddNewTaskActivity.this.maintainRemindId);
                        // Both buttons send the same request object through MyAsyncTask type 3
                        // after showing the wait layer; they differ only in state, 1 for submit
                        // and 0 for the upload_files button.
                        DialogHelper.Confirm(AddNewTaskActivity.this, R.string.dialog_title, R.string.dialog_message3, R.string.submit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddNewTaskActivity.this.createRepairTask.setState(1);
                                AddNewTaskActivity.this.showWaitLayer();
                                new MyAsyncTask(3, AddNewTaskActivity.this.createRepairTask).executeTask(new Void[0]);
                            }
                        }, R.string.upload_files, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AddNewTaskActivity.this.createRepairTask.setState(0);
                                AddNewTaskActivity.this.showWaitLayer();
                                new MyAsyncTask(3, AddNewTaskActivity.this.createRepairTask).executeTask(new Void[0]);
                            }
                        });
                        // Returning here keeps the customer-required toast below from showing once
                        // the dialog is up.
                        return;
                    }
                    ToastHelper.showToast(AddNewTaskActivity.this, "客户信息不能为空");
                } else {
                    ToastHelper.showToast(AddNewTaskActivity.this, "请选择维修工");
                }
            }
        });
    }

    /**
     * With a dispatch detail, the fragment starts with that detail's vehicle and the remind id is
     * copied; otherwise an empty fragment is used. This depends on data already being read, so it
     * is called from initData after the intent is parsed.
     */
    private void initVehicle() {
        if (this.data != null) {
            this.vehicleInfoEditFragment = new VehicleInfoEditFragment(this.data.getRepairVehicle());
            this.maintainRemindId = this.data.getMaintainRemindId();
        } else {
            this.vehicleInfoEditFragment = new VehicleInfoEditFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, this.vehicleInfoEditFragment).commit();
    }

    /**
     * The failure fragment's getData list is read at submit time, and the fragment also receives
     * every activity result forwarded from onActivityResult.
     */
    private void initFailure() {
        this.addFailureFragment = new AddFailureFragment(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_failure, this.addFailureFragment).commit();
    }

    /**
     * When a dispatch detail is present, its customer must be non-null, because name, contact,
     * address, coordinates and mobile are read from it directly. The worker list load (type 1)
     * starts after the vehicle fragment is attached.
     */
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.data = (MaintainDispatchDetail) intent.getSerializableExtra("data");
            if (this.data != null) {
                Customer customer = this.data.getCustomer();
                this.add_newtask_khmc.setText(customer.getCName());
                this.add_newtask_lxr.setText(customer.getLinkMan());
                this.mapWidget.setAddressText(customer.getAddress());
                this.mapWidget.setLatitude(customer.getLatitude());
                this.mapWidget.setLongitude(customer.getLongitude());
                this.add_newtask_lxdh.setText(customer.getMobile());
            }
        }
        initVehicle();
        new MyAsyncTask(1, null).executeTask(new Void[0]);
    }

    /**
     * Only the call log icon is handled; its pick comes back in onActivityResult under
     * SELECTCALLLOGS.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.select_call_logs:
                Intent intent = new Intent();
                intent.setClass(this, CallLogsActivity.class);
                startActivityForResult(intent, SELECTCALLLOGS);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the date field opens the date dialog and the
        // EditText does not handle the event itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.et_serives_date:
                    DateSelectDialogUtil.showDateDialog(this, this.serviceDateET);
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Callback from the vehicle fragment. Each field is overwritten only when the incoming value
     * is not the empty string, and the coordinates are copied only together with a non-empty
     * address.
     */
    @Override
    public void initCustomer(Customer customer) {
        if (!"".equals(customer.getCName())) {
            this.add_newtask_khmc.setText(customer.getCName());
        }
        if (!"".equals(customer.getLinkMan())) {
            this.add_newtask_lxr.setText(customer.getLinkMan());
        }
        if (!"".equals(customer.getMobile())) {
            this.add_newtask_lxdh.setText(customer.getMobile());
        }
        if (!"".equals(customer.getAddress())) {
            this.mapWidget.setAddressText(customer.getAddress());
            this.mapWidget.setLongitude(customer.getLongitude());
            this.mapWidget.setLatitude(customer.getLatitude());
        }
    }

    /**
     * Builds a Customer from the trimmed text fields and the map widget's address and coordinates.
     * For example, with only the mobile filled in, nullInfoNum ends at 3 and a customer with empty
     * name, contact and address is returned.
     */
    @SuppressLint({"ShowToast"})
    private Customer getCustomer() {
        Customer customer = new Customer();
        if (this.add_newtask_khmc.getText().toString().trim() != null) {
            customer.setCName(this.add_newtask_khmc.getText().toString().trim());
        }
        if (this.add_newtask_lxr.getText().toString().trim() != null) {
            customer.setLinkMan(this.add_newtask_lxr.getText().toString().trim());
        }
        if (this.mapWidget.getAddressText() != null) {
            customer.setAddress(this.mapWidget.getAddressText());
            customer.setLongitude(this.mapWidget.getLongitude());
            customer.setLatitude(this.mapWidget.getLatitude());
        }
        if (this.add_newtask_lxdh.getText().toString().trim() != null) {
            customer.setMobile(this.add_newtask_lxdh.getText().toString().trim());
        }
        // no customer when all four fields are empty
        int nullInfoNum = 0;
        if ("".equals(this.add_newtask_khmc.getText().toString().trim())) {
            nullInfoNum++;
        }
        if ("".equals(this.add_newtask_lxr.getText().toString().trim())) {
            nullInfoNum++;
        }
        if ("".equals(this.mapWidget.getAddressText())) {
            nullInfoNum++;
        }
        if ("".equals(this.add_newtask_lxdh.getText().toString().trim())) {
            nullInfoNum++;
        }
        if (nullInfoNum == 4) {
            return null;
        }
        return customer;
    }

    /**
     * Used for a call log pick: it fills name, contact and mobile only when each is non-null and
     * non-empty. The address and map position are left as they are.
     */
    private void setCustomer(Customer customer) {
        if (customer.getCName() != null && !"".equals(customer.getCName())) {
            this.add_newtask_khmc.setText(customer.getCName());
        }
        if (customer.getLinkMan() != null && !"".equals(customer.getLinkMan())) {
            this.add_newtask_lxr.setText(customer.getLinkMan());
        }
        if (customer.getMobile() != null && !"".equals(customer.getMobile())) {
            this.add_newtask_lxdh.setText(customer.getMobile());
        }
    }

    /**
     * The call log branch reads extras from data directly, so it relies on a non-null result
     * intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A call log result skips super and the map widget. Every other result goes to both.
        if (requestCode == SELECTCALLLOGS && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            Customer cl = (Customer) bundle.getSerializable("data");
            setCustomer(cl);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            this.mapWidget.refrshOnActivityResult(requestCode, resultCode, data);
        }
        // The failure fragment gets every result, including call log picks.
        this.addFailureFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * type selects the job: 1 loads the worker list, 3 creates the task from taskCreateRepairTask,
     * and 2 or any other value returns null and only closes the wait layer on completion.
     */
    private class MyAsyncTask extends LazyFragmentAsyncTask<Void, Void, Object> {
        CreateRepairTask taskCreateRepairTask;
        int type = 0;

        public MyAsyncTask(int type, CreateRepairTask createRepairTask) {
            this.type = type;
            this.taskCreateRepairTask = createRepairTask;
        }

        @Override
        protected Object doInBackground(Void... params) {
            switch (this.type) {
                case 1:
                    return AddNewTaskActivity.this.repairManagerService.getRepairWorkerList();
                case 2:
                default:
                    return null;
                case 3:
                    return AddNewTaskActivity.this.repairCommonService.createRepairTask(this.taskCreateRepairTask);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onDetailExecute(Object detailResult) {
            // detailResult is cast to BaseInputEntity according to the same type that chose the
            // work in doInBackground, so a type change must be made in both switches.
            switch (this.type) {
                case 1:
                    BaseInputEntity<List<RepairWorker>> list = (BaseInputEntity) detailResult;
                    // An empty worker list shows get_error2 instead.
                    if (list.getResult().size() > 0) {
                        AddNewTaskActivity.this.chooseWorker.setView(list.getResult());
                        break;
                    } else {
                        Toast.makeText(AddNewTaskActivity.this, R.string.get_error2, Toast.LENGTH_LONG).show();
                        break;
                    }
                case 2:
                default:
                    break;
                case 3:
                    BaseInputEntity<String> resultString = (BaseInputEntity) detailResult;
                    // Tag "1" shows the server message and closes the screen. Any other tag shows
                    // the message and keeps the form with its entered values.
                    if (resultString.getTag().equals("1")) {
                        Toast.makeText(AddNewTaskActivity.this, resultString.getMessage(), Toast.LENGTH_LONG).show();
                        AddNewTaskActivity.this.finish();
                        break;
                    } else {
                        Toast.makeText(AddNewTaskActivity.this, resultString.getMessage(), Toast.LENGTH_LONG).show();
                        break;
                    }
            }
            // Runs after every type, including type 1, whose start shows no wait layer in this
            // class.
            closeWaitLayer();
        }
    }
}
