/*
 * Shows one maintenance dispatch record, picked by the "id" extra, and lets the user edit its
 * reminder date and customer contact and location, then save, delete or dispatch it. onCreate
 * binds every view in initVariable. initContentView then installs the vehicle fragment, wires the
 * click listeners and starts the HQ task. That task's result is kept in data and pushed into the
 * views by setData2View. Delete and save run MyAsyncTask with the SC or BC flag; the save payload
 * is built by getData4View from the current view contents, and both tasks close the screen when
 * they finish. A contact picked from the call logs comes back through onActivityResult and fills
 * the customer fields.
 */
package com.belvodex.hmp_003.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayDispatchFragment;
import com.belvodex.hmp_003.service.impl.MaintenanceDispatchService;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainDispatchDetail;
import com.belvodex.hmp_003.vo.maintenancedispatch.SaveMaintainEntitry;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 保养派工单详情
 */
public class MaintenanceDispatchDetailActivity extends Hlmip003BaseActivity implements View.OnClickListener{
    /**
     * Request code given to startActivityForResult for the call-log picker; onActivityResult
     * compares against it to recognise that picker's answer.
     */
    public static final int SELECTCALLLOGS = 2;

    /**
     * Detail loaded by the HQ task. It stays null until that task completes, so pressing the
     * dispatch button earlier passes a null "data" extra.
     */
    private MaintainDispatchDetail data;

    /**
     * Record id read from the "id" long extra, 0 when the extra is absent. All three task kinds
     * use it: fetch passes it directly, delete wraps it as "Id" in a map, and save sets it on the
     * entity.
     */
    private long id;


    private MaintenanceDispatchService service;

    private EditText byrqET;// 保养日期
    /**
     * Tapping this label opens a date dialog that is handed byrqET, so the chosen date lands in
     * the reminder-date field, not in this label.
     */
    private TextView delayTV;//保养延期
    private AutoCompleteTextView add_newtask_khmc;// 客户名称
    private EditText add_newtask_lxr;// 联系人
    private ImageView select_call_logs;// 通话记录
    /**
     * 地图渲染器
     */
    private MapWidget widget_map;

    private EditText add_newtask_lxdh;// 联系电话

    private TextView xsymcTV; //销售员名称
    private TextView lxdhTV; // 联系电话
    private TextView jhrqTV; //交货日期
    private TextView bxnxTV; // 保修年限
    /**
     * Arrow icon that expands or collapses bxnxLL; its drawable swaps between sp_click1 (open) and
     * sp_click2 (closed).
     */
    private ImageView bxnxDetailIV;
    private LinearLayout bxnxLL;
    private TextView zbysjTV;

    /* 车辆信息Fragment **/
    private VehicleInfoDisplayDispatchFragment vehicleInfoDisplayDispatchFragment ;

    private TextView bxzqTV; //保修周期累计
    private TextView rsysjTV; //日常使用时间
    private TextView rgzsjTV; //日工作时间
    private TextView zgztsTV; //周工作天数
    private TextView mfbycsTV; //免费保养次数
    private Button pgBtn;//派工
    private Button scBtn;//删除
    private Button bcBtn;//保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initVariable, because every findViewById call there
        // returns null without it.
        setContentView(R.layout.activity_maintenance_dispatch_detail);
        initVariable();
        initContentView();
    }

    @Override
    public void initVariable() {
        Intent intent = getIntent();
        if(intent!=null){
            id = intent.getLongExtra("id", 0);
        }
        // One service instance is shared by every MyAsyncTask this screen starts.
        service = new MaintenanceDispatchService(MaintenanceDispatchDetailActivity.this);

        byrqET = (EditText) findViewById(R.id.et_byrq);
        delayTV = (TextView) findViewById(R.id.tv_delay);
        add_newtask_khmc = (AutoCompleteTextView) findViewById(R.id.add_newtask_khmc); // 客户名称
        add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr); // 联系人
        select_call_logs = (ImageView) findViewById(R.id.select_call_logs); // 通话记录
        widget_map = (MapWidget) findViewById(R.id.widget_map);
        add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh); // 联系电话
        xsymcTV = (TextView) findViewById(R.id.tv_xsymc); //销售员名称
        lxdhTV = (TextView) findViewById(R.id.tv_lxdh); // 联系电话
        jhrqTV = (TextView) findViewById(R.id.tv_jhrq); //交货日期
        bxnxTV = (TextView) findViewById(R.id.tv_bxnx); // 保修年限
        zbysjTV = (TextView) findViewById(R.id.tv_zbysj);
        bxzqTV = (TextView) findViewById(R.id.tv_bxzq); //保修周期累计
        bxnxDetailIV = (ImageView) findViewById(R.id.iv_bxnx_detail);
        bxnxLL = (LinearLayout) findViewById(R.id.ll_bxnx);
        rsysjTV = (TextView) findViewById(R.id.tv_rsysj); //日常使用时间
        rgzsjTV = (TextView) findViewById(R.id.tv_rgzsj); //日工作时间
        zgztsTV = (TextView) findViewById(R.id.tv_zgzts); //周工作天数
        mfbycsTV = (TextView) findViewById(R.id.tv_mfbycs); //免费保养次数
        pgBtn = (Button) findViewById(R.id.pgBtn);//派工
        scBtn = (Button) findViewById(R.id.scBtn);//删除
        bcBtn = (Button) findViewById(R.id.bcBtn);//保存

    }

    @Override
    public void initContentView() {
        //设置车辆详情
        initVehicle();
        // The warranty detail section starts collapsed, with the matching closed-arrow icon;
        // onClick toggles both together.
        bxnxLL.setVisibility(View.GONE);
        bxnxDetailIV.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
        bxnxDetailIV.setScaleType(ImageView.ScaleType.CENTER_CROP);

        widget_map.initFindLocationView();
        delayTV.setOnClickListener(this);
        select_call_logs.setOnClickListener(this); // 通话记录
        bxnxDetailIV.setOnClickListener(this); // 保修年限详情
        pgBtn.setOnClickListener(this);//派工
        scBtn.setOnClickListener(this);//删除
        bcBtn.setOnClickListener(this);//保存

        // The fetch starts last, after the fragment transaction and the listeners are set up, so
        // setData2View finds the fragment field already assigned when the result arrives.
        new MyAsyncTask(MyAsyncTask.HQ).executeTask();

    }

    /**
     * Must run before any setData2View call, which forwards the vehicle to this fragment. commit()
     * is asynchronous, so the fragment is attached on a later pass of the main thread.
     */
    private  void initVehicle(){
        vehicleInfoDisplayDispatchFragment = new VehicleInfoDisplayDispatchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,vehicleInfoDisplayDispatchFragment).commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_call_logs:
                Intent intent = new Intent();
                intent.setClass(this, CallLogsActivity.class);
                startActivityForResult(intent, SELECTCALLLOGS);
                break;
            case R.id.tv_delay:
                // The utility receives byrqET as the target view for the picked date.
                DateSelectDialogUtil.showDateDialog(this, byrqET);//保养延期
                break;
            case R.id.iv_bxnx_detail://保修年限点击
                // Toggles on the current visibility. Gone becomes visible with sp_click1,
                // otherwise the section is hidden again with sp_click2. The scale type is
                // re-applied after each new drawable.
                if(bxnxLL.getVisibility()==View.GONE){
                    bxnxLL.setVisibility(View.VISIBLE);
                    bxnxDetailIV.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                    bxnxDetailIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else{
                    bxnxLL.setVisibility(View.GONE);
                    bxnxDetailIV.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                    bxnxDetailIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                break;
            case R.id.pgBtn://派工
                Intent intent1 = new Intent();
                intent1.setClass(this,AddNewTaskActivity.class);
                // Forwards whatever data currently holds, which is null if the HQ fetch has not
                // finished.
                intent1.putExtra("data",data);
                startActivity(intent1);
                break;
            case R.id.scBtn://删除
                // Delete and save each start a fresh task object, because the flag passed to the
                // constructor fixes which request it sends.
                new MyAsyncTask(MyAsyncTask.SC).executeTask();
                break;
            case R.id.bcBtn://保存
                new MyAsyncTask(MyAsyncTask.BC).executeTask();
                break;
        }

    }

    /**
     * 将数据模型的数据设置到界面布局上
     * @param data
     */
    private void setData2View(MaintainDispatchDetail data){
        // Nothing is written to the views when the fetch produced no detail.
        if(data!=null) {
            byrqET.setText(data.getRemindDate());
            Customer customer = data.getCustomer();
            add_newtask_khmc.setText(customer.getCName());
            add_newtask_lxr.setText(customer.getLinkMan());
            widget_map.setAddressText(customer.getAddress());
            widget_map.setLatitude(customer.getLatitude());
            widget_map.setLongitude(customer.getLongitude());
            add_newtask_lxdh.setText(customer.getMobile());
            xsymcTV.setText(data.getSaleManName());
            lxdhTV.setText(data.getSaleManPhone());
            jhrqTV.setText(data.getDeliveryDate());
            // Appending an empty string turns each numeric value into text. An int passed straight
            // to setText would be looked up as a string resource id instead.
            bxnxTV.setText(data.getEffectivePeriod()+"");//保修年限
            zbysjTV.setText(data.getTTLWarrantyTime()+"");
            bxzqTV.setText(data.getWarrantyPeriod()+"");
            rsysjTV.setText(data.getUseTimePeriod()+"");
            rgzsjTV.setText(data.getWorkHours()+"");
            zgztsTV.setText(data.getWorkDay()+"");
            mfbycsTV.setText(data.getFreeTimes()+"");

            // 车辆信息赋值
            vehicleInfoDisplayDispatchFragment.setVehicleView(data.getRepairVehicle());
        }
    }

    /**
     * 获取页面数据
     * @return
     */
    private SaveMaintainEntitry getData4View(){
        // Builds the save payload only from what the views currently show: the reminder date, a
        // new Customer holding name, contact, mobile and map location, and the record id. Other
        // fields of the loaded detail are not carried over.
        SaveMaintainEntitry entitry = new SaveMaintainEntitry();
        entitry.setRemindDate(byrqET.getText().toString());
        Customer customer = new Customer();
        customer.setCName(add_newtask_khmc.getText().toString());
        customer.setLinkMan(add_newtask_lxr.getText().toString());
        customer.setMobile(add_newtask_lxdh.getText().toString());
        customer.setAddress(widget_map.getAddressText());
        customer.setLongitude(widget_map.getLongitude());
        customer.setLatitude(widget_map.getLatitude());
        entitry.setCustomer(customer);
        entitry.setId(id);
        return entitry;
    }

    /**
     * The flag given at construction selects both the request made in doInBackground and the
     * reaction in onProcessingResult; HQ fetches, SC deletes and BC saves.
     */
    private class MyAsyncTask extends CustomAsyncTask{
        public static final  int HQ = 1; //获取保养任务详情
        public static final  int SC = 2; //删除保养任务
        public static final  int BC = 3; //保存派工单信息


        public MyAsyncTask(int asyncTaskFlag) {
            super(asyncTaskFlag);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A flag matching none of the cases returns null.
            BaseInputEntity basedata = null;
            switch (getAsyncTaskFlag()) {
                case HQ:
                    basedata = service.getMaintainById(id);
                    break;
                case SC:
                    // The delete call takes a raw map whose single key is "Id".
                    Map param = new HashMap();
                    param.put("Id",id);
                    basedata = service.deleteMaintainById(param);
                    break;
                case BC:
                    SaveMaintainEntitry entitry = getData4View();
                    basedata = service.saveMaintainById(entitry);
                    break;
            }
            return basedata;
        }

        @Override
        public void onProcessingResult(Object result) {
            super.onProcessingResult(result);
            switch (getAsyncTaskFlag()) {
                case HQ:
                    // Stores the loaded detail so the dispatch button can forward it, then fills
                    // the views from it.
                    data = (MaintainDispatchDetail)((BaseInputEntity)result).getResult();
                    setData2View(data);
                    break;
                case SC:
                    // The result is not inspected here; the toast and finish() follow whatever the
                    // base class passes on.
                    ToastHelper.showToast(MaintenanceDispatchDetailActivity.this, "删除成功");
                    MaintenanceDispatchDetailActivity.this.finish();
                    break;
                case BC:
                    ToastHelper.showToast(MaintenanceDispatchDetailActivity.this, "保存成功");
                    MaintenanceDispatchDetailActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * Only a RESULT_OK answer to the call-log request fills customer fields. Every result,
     * whatever its request code, is then also passed to the map widget.
     */
    protected  void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECTCALLLOGS) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects the picker to return a Customer stored as a Serializable under "data".
                Customer cl = (Customer)data.getExtras().getSerializable("data");
                setCustomer(cl);
            }
        }
        widget_map.refrshOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only non-empty values overwrite a field. For example, an entry with an empty name but a
     * mobile number changes only the phone field.
     */
    private void setCustomer(Customer customer){
        if(customer.getCName()!=null&&!"".equals(customer.getCName())){
            add_newtask_khmc.setText(customer.getCName());
        }
        if(customer.getLinkMan()!=null&&!"".equals(customer.getLinkMan())){
            add_newtask_lxr.setText(customer.getLinkMan());
        }
        if(customer.getMobile()!=null&&!"".equals(customer.getMobile())){
            add_newtask_lxdh.setText(customer.getMobile());
        }
    }

}
