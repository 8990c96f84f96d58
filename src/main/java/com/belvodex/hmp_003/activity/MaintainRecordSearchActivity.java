/*
 * Collects filter criteria for the repair-record search and passes them to
 * MaintainRecordSearchListActivity as a RepairOrderReportParams extra. The choice fields are
 * EditTexts that react to touch: onTouch opens a single-choice dialog, a date dialog, a worker
 * list or an org tree popup, and these write the visible text plus either keyed tags (tag_first
 * holds the id, tag_second the position) or the plain view tag. Two background tasks feed the
 * pickers: MaintainRecordSearchTask loads the org list used by the tree popup, and GetWorkersTask,
 * started in every onStart, refreshes repairWorkers. The confirm menu action copies text and tags
 * into params, and reset clears both.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.SimpleTreeAdapter;
import com.belvodex.hmp_003.service.impl.CommonService;
import com.belvodex.hmp_003.vo.ReportForms.OrgEntitry;
import com.belvodex.hmp_003.vo.ReportForms.RepairOrderReportParams;
import com.belvodex.hmp_report_repairs.request.ReportRepairsRequest;
import com.belvodex.hmp_report_repairs.vo.RepairWorker;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：维修记录查询
 */

public class MaintainRecordSearchActivity extends Hlmip003BaseActivity implements
        View.OnTouchListener {

    private Toolbar toolbar;
    private EditText et_weixiu_state;
    private EditText maintenanceET; //保养状态
    private EditText renwu_ET;
    private EditText wdzzET;
    private EditText wxdhET;
    private EditText khmcET;
    private EditText wxlxET;
    private EditText jslxET;
    private EditText startDateET;
    private EditText endDateET;
    private EditText cxET;
    private EditText chET;
    private EditText wxgET;
    private ReportRepairsRequest reportRepairsRequest;

    /**
     * Stays null until MaintainRecordSearchTask finishes; the tree popup is built from whatever it
     * holds at the time of the touch.
     */
    private List<OrgEntitry> list;  //维修站
    private RepairOrderReportParams params;
    /**
     * Updated in place and cleared only when a new non-null worker list arrives; while it is
     * empty, touching the worker field writes two spaces instead of opening a list.
     */
    private List<RepairWorker> repairWorkers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_record_search);
        // initVariable must run first because initContentView registers listeners on the fields it
        // looks up.
        initVariable();
        initContentView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen comes back into view, for example on returning from
        // the result list, so the worker list is fetched again each time.
        new GetWorkersTask().executeTask();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_maintain_record_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_reset:
                // Reset stores "" in tag_first and 0 in tag_second rather than null, so a later
                // confirm sends state "" with position 0 instead of "-1". For example, untouched
                // state fields give "-1", while the same fields after a reset give "".
                et_weixiu_state.setText("");
                et_weixiu_state.setTag(R.id.tag_first, "");
                et_weixiu_state.setTag(R.id.tag_second, 0);
                maintenanceET.setText("");
                maintenanceET.setTag(R.id.tag_first, "");
                maintenanceET.setTag(R.id.tag_second, 0);
                // Org, repair type and settlement type are cleared in params directly because
                // confirm only overwrites them when a choice exists, so old values would otherwise
                // stay in params.
                params.setOrgId(null);
                wdzzET.setText("");
                wxdhET.setText("");
                khmcET.setText("");
                wxlxET.setText("");
                wxlxET.setTag(R.id.tag_first,null);
                params.setRepairType(null);
                jslxET.setText("");
                jslxET.setTag(R.id.tag_first, null);
                params.setSettlementType(null);
                startDateET.setText("");
                endDateET.setText("");
                cxET.setText("");
                chET.setText("");
                wxgET.setText("");
                // The plain tag holds the selected worker's username; resetting it to "" keeps
                // wxgET.getTag().toString() in confirm from failing and sends an empty worker.
                wxgET.setTag("");
                renwu_ET.setText("");
                return true;
            case R.id.action_confirm:
                Intent intent = new Intent();
                intent.setClass(getmContext(), MaintainRecordSearchListActivity.class);
                // A field that has never been chosen has no keyed tags, and the state is sent as
                // "-1"; otherwise its id is sent, and for the maintenance state the list position
                // is sent as well.
                if (maintenanceET.getTag(R.id.tag_first) == null || maintenanceET.getTag(R.id.tag_second) == null) {
                    params.setState("-1");
                } else {
                    params.setState(maintenanceET.getTag(R.id.tag_first).toString());
                    params.setStatePosition((int)maintenanceET.getTag(R.id.tag_second));
                }
                if (et_weixiu_state.getTag(R.id.tag_first) == null || et_weixiu_state.getTag(R.id.tag_second) == null) {
                    params.setRepairState("-1");
                } else {
                    params.setRepairState(et_weixiu_state.getTag(R.id.tag_first).toString());
                }
                // The task number is upper-cased, so typing "ab12" searches for "AB12"; the other
                // text fields are sent exactly as typed.
                params.setRepairTaskNum(renwu_ET.getText().toString().toUpperCase());
                params.setRepairOrderNum(wxdhET.getText().toString());
                params.setCustomerName(khmcET.getText().toString());
                // The setTag("") in initVariable sets only the plain tag, so tag_first here stays
                // null until the user picks a repair type.
                if (wxlxET.getTag(R.id.tag_first)!=null)
                    params.setRepairType(wxlxET.getTag(R.id.tag_first).toString());
                if (jslxET.getTag(R.id.tag_first)!=null)
                    params.setSettlementType(jslxET.getTag(R.id.tag_first).toString());
                params.setCreateDateStart(startDateET.getText().toString());
                params.setCreateDateEnd(endDateET.getText().toString());
                params.setVehicleType(cxET.getText().toString());
                params.setVehicleNumber(chET.getText().toString());
                params.setRepairWorker(wxgET.getTag().toString());
                intent.putExtra("params",params);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initContentView() {
        et_weixiu_state.setOnTouchListener(this);
        maintenanceET.setOnTouchListener(this);
        wxlxET.setOnTouchListener(this);
        jslxET.setOnTouchListener(this);
        wdzzET.setOnTouchListener(this);
        startDateET.setOnTouchListener(this);
        endDateET.setOnTouchListener(this);
        wxgET.setOnTouchListener(this);
        // The org list is loaded once per creation of the screen, unlike the worker list, which is
        // loaded again on each onStart.
        new MaintainRecordSearchTask().executeTask();

    }

    @Override
    public void initVariable() {
        et_weixiu_state = (EditText) findViewById(R.id.et_weixiu_state);
        maintenanceET = (EditText) findViewById(R.id.et_maintenance_state);
        renwu_ET = (EditText) findViewById(R.id.et_renwu);
        wdzzET = (EditText) findViewById(R.id.et_wdzz);
        wxdhET = (EditText) findViewById(R.id.et_wxdh);
        khmcET = (EditText) findViewById(R.id.et_khmc);
        startDateET = (EditText) findViewById(R.id.et_kssj);
        endDateET = (EditText) findViewById(R.id.et_jssj);
        cxET = (EditText) findViewById(R.id.et_cx);
        chET = (EditText) findViewById(R.id.et_ch);
        wxlxET = (EditText) findViewById(R.id.et_wxlx);
        // The plain tag is a separate slot from the tag_first and tag_second keyed tags, so this
        // "" does not count as a chosen repair type.
        wxlxET.setTag("");
        jslxET = (EditText) findViewById(R.id.et_jslx);
        jslxET.setTag("");
        wxgET = (EditText) findViewById(R.id.et_wxg);
        wxgET.setTag("");
        reportRepairsRequest = new ReportRepairsRequest(this);
        params = new RepairOrderReportParams();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a picker. The repair-state case breaks and falls through to
        // return false, so the EditText still handles that touch itself; the other cases return
        // true and consume the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.et_weixiu_state: //维修状态
                    showSingleChoiceDialog(et_weixiu_state, R.array.weixiu_state, R.array.weixiu_state_id);
                    break;
                case R.id.et_maintenance_state: //保养状态
                    showSingleChoiceDialog(maintenanceET, R.array.maintenance_state, R.array.maintain_satate_id);
                    return true;
                case R.id.et_wdzz: //维修站
                    showWdzzTreeListView(v);
                    return true;
                case R.id.et_wxlx: //维修类型
                    showSingleChoiceDialog(wxlxET, R.array.maintain_type, R.array.maintain_type_id);
                    return true;
                case R.id.et_jslx: //结算类型
                    showSingleChoiceDialog(jslxET, R.array.settletment_type, R.array.settlement_type_id);
                    return true;
                case R.id.et_wxg: //维修工
                    Log.i("weixiugong", "weixiugong");
                    if (repairWorkers.size() > 0) {
                        showWorkers(wxgET, repairWorkers);
                    }else{
                        // With no workers loaded the field only shows two spaces and its tag keeps
                        // its previous username.
                        wxgET.setText("  ");
                    }
                    return true;
                case R.id.et_kssj: //开始时间
                    DateSelectDialogUtil.showDateDialog(getmContext(), startDateET);
                    return true;
                case R.id.et_jssj: //结束时间
                    DateSelectDialogUtil.showDateDialog(getmContext(), endDateET);
                    return true;
            }
        }
        return false;
    }

    /**
     * items and itemsId must be parallel arrays, because the same index reads both: picking the
     * third entry sets the text to items[2], tag_first to itemsId[2] and tag_second to 2.
     */
    private void showSingleChoiceDialog(final EditText editText, final int items,final int itemsId) {
        Dialog dialog = new AlertDialog.Builder(getmContext())
                .setTitle(R.string.choice)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText(getResources().getStringArray(items)[which]);
                        editText.setTag(R.id.tag_first,getResources().getStringArray(itemsId)[which]);
                        editText.setTag(R.id.tag_second,which);
                    }
                }).create();

        dialog.show();
    }

    private void showWorkers(final EditText editText, final List<RepairWorker> repairWorkers) {
        // A blank worker is put in front of the list so that row 0 clears the filter: choosing it
        // sets both the text and the tag to "".
        final List<RepairWorker> repairWorkers2 = new ArrayList<>();
        RepairWorker worker = new RepairWorker();
        worker.setRealName("");
        worker.setUserName("");
        repairWorkers2.add(worker);
        repairWorkers2.addAll(repairWorkers);
        final String[] items = new String[repairWorkers2.size()];
        final String[] workers = new String[repairWorkers2.size()];
        for (int i = 0; i < repairWorkers2.size(); i++) {
            items[i] = repairWorkers2.get(i).getRealName();
            workers[i] = repairWorkers2.get(i).getUserName();
        }
        Dialog dialog = new AlertDialog.Builder(getmContext())
                .setTitle(R.string.choice)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText(repairWorkers2.get(which).getRealName());
                        editText.setTag(repairWorkers2.get(which).getUserName());
                    }
                }).create();

        dialog.show();
    }

    /**
     * Declared without type arguments, so the result arrives as Object and is cast to
     * BaseInputEntity<List<OrgEntitry>> when it is handled.
     */
    private class MaintainRecordSearchTask extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return new CommonService(getmContext()).getOrgList();
        }

        @Override
        public void onProcessingResult(Object result) {
            super.onProcessingResult(result);
            list = ((BaseInputEntity<List<OrgEntitry>>) result).getResult();
            wdzzET.setFocusable(true);
        }
    }

    private void showWdzzTreeListView(View v) {
        // A new popup and adapter are built on every touch, so the tree always shows the current
        // org list.
        final PopupWindow popupWindow = initPopupWindow();
        popupWindow.showAsDropDown(v);
    }

    /**
     * 初始化PopupWindow
     */
    private PopupWindow initPopupWindow() {
        final View popView = LayoutInflater.from(this).inflate(R.layout.tree_list_container,
                null);
        ListView mTree = (ListView) popView.findViewById(R.id.id_tree);
        SimpleTreeAdapter mAdapter = null;
        try {
            // The SimpleTreeAdapter constructor declares IllegalAccessException; if it throws,
            // mAdapter stays null and the popup opens with no adapter and no node listener.
            mAdapter = new SimpleTreeAdapter<OrgEntitry>(mTree, this, list, 0);
            mTree.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        final PopupWindow popupWindow = createPopupWindow(popView);
        if (mAdapter!=null)
        mAdapter.setOnTreeNodeIsCheckedClickListener(new SimpleTreeAdapter.OnTreeNodeIsCheckedClickListener() {
            @Override
            public void isChecked(String itemName, String id) {
                // Choosing a node closes the popup, shows the node name and writes the id straight
                // into params, which is why confirm does not read wdzzET.
                popupWindow.dismiss();
                wdzzET.setText(itemName);
                params.setOrgId(id);
            }
        });
        return popupWindow;
    }

    private PopupWindow createPopupWindow(View popView) {
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup receives key events, so the back key can close it before it reaches
        // the activity.
        popupWindow.setFocusable(true);

        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000009));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * 根据维修状态的坐标获取状态ID
     *
     * @param itemPosition 设置内容的位置
     */
    private String getMaintainStateId(int itemPosition) {
        // Maps a position in the maintenance-state list to its id; a position outside the id array
        // throws ArrayIndexOutOfBoundsException.
        String[] strings = getResources().getStringArray(R.array.maintain_satate_id);
        return strings[itemPosition];
    }

    /**
     * Fetches the repair worker list through reportRepairsRequest and copies it into the shared
     * repairWorkers list used by showWorkers.
     */
    class GetWorkersTask extends CustomAsyncTask<Void,Void,BaseInputEntity<List<RepairWorker>>>{

        @Override
        protected BaseInputEntity<List<RepairWorker>> doInBackground(Void... params) {
            return reportRepairsRequest.GetRepairWorkerList();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<List<RepairWorker>> result) {
            super.onPostExecute(result);
            // A null reply or a missing result leaves the previous worker list unchanged rather
            // than emptying it.
            if (result!=null&&result.getResult()!=null){
                repairWorkers.clear();
                repairWorkers.addAll(result.getResult());
            }
        }
    }
}
