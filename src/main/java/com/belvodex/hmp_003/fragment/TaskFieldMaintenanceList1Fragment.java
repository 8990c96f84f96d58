/*
 * Lists the repair orders that RepairManagerService returns for the arguments "0" and "4" in a
 * pull-to-refresh ListView inside a lazy tab. It reloads on first lazy load, on a swipe, on a
 * visible rstart, and on resume after a pause. Every reload goes through obtainData and then
 * MyAsyncTask, whose onDetailExecute refills the shared resultList. Unlike the already-approved
 * tab, it clears the list before checking the result, so an empty response empties the rows. After
 * every load it writes the row count onto the tab. A tap opens one of two activities, depending on
 * the order's audit state and order state.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceActivity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceAlreadyRefuse2Activity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceCreateAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理.维修.待审批
 */
public class TaskFieldMaintenanceList1Fragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mView;
    private SwipeRefreshLayout mSwipeLayout;

    private ListView allotOrderList;
    private Context context;
    private RepairManagerService repairManagerService;

    private List<RepairOrder> resultList;
    private FieldmaintenanceCreateAdapter fieldmaintenanceCreateAdapter;
    /**
     * True between onPause and the next onResume, which then reloads and resets it.
     */
    private boolean isOnPause = false;
    /**
     * Requests data only when the user-visible hint is true.
     */
    public void rstart(){
        if (getUserVisibleHint()){
            obtainData();

        }
    }

    @Override
    protected void initVariable() {
        // Inflates with the viewpager as the layout parent but with attachToRoot false, so the
        // pager's layout params apply without adding the view to it.
        LayoutInflater li = getActivity().getLayoutInflater();
        mView = li.inflate(R.layout.taskfieldmaintenancelist1_fragment,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        repairManagerService = new RepairManagerService(getActivity());

        context = getActivity();
        allotOrderList = (ListView) mView.findViewById(R.id.wlallotOrderList);

        allotOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Audit state "2" with state "9", "10" or "11" opens the refuse screen. For
                // example, audit "2" with state "8", or audit "1" with state "11", falls through
                // to TaskFieldMaintenanceActivity.
                Intent intent = new Intent();
                //按审批状态和订单状态区分打开的页面
                if("2".equals(fieldmaintenanceCreateAdapter.getItem(position).getAuditState())
                        && ( "11".equals(fieldmaintenanceCreateAdapter.getItem(
                        position).getState())
                        ||   "10".equals(fieldmaintenanceCreateAdapter.getItem(
                        position).getState())
                        ||   "9".equals(fieldmaintenanceCreateAdapter.getItem(
                        position).getState())
                )
                      ){
                    intent.setClass(context, TaskFieldMaintenanceAlreadyRefuse2Activity.class);
                }
                else{
                    intent.setClass(context, TaskFieldMaintenanceActivity.class);
                }

                // Only the order id is passed, whichever activity was chosen.
                intent.putExtra("RepairOrderId", fieldmaintenanceCreateAdapter.getItem(
                        position).getRepairOrderId());
                startActivity(intent);
            }
        });

        mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        // Shared with the adapter once it exists, so it is only cleared and refilled, never
        // reassigned.
        resultList = new ArrayList<>();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable must finish first, because setContentView needs mView.
        initVariable();
        this.setContentView(mView);
    }


    @Override
    public void onResume() {
        super.onResume();
        if(isOnPause){
            obtainData();
            isOnPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
    }

    @Override
    protected void lazyLoad() {
        obtainData();
    }

    @Override
    public void onRefresh() {
        obtainData();
    }

    private void obtainData() {
        // "0" and "4" reach doInBackground as params[0] and params[1].
        new MyAsyncTask(this, 0)
                .executeTask("0", "4");
    }

    private class MyAsyncTask extends LazyFragmentAsyncTask {
        public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return repairManagerService.GetManagerRepairOrderList(
                    (String) params[0], (String) params[1]);
        }

        @Override
        public void onDetailExecute(Object detailResult) {
            BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;
            // Cleared before the size check, so a response with no orders leaves resultList empty
            // instead of showing stale rows.
            resultList.clear();
            List<RepairOrder> repairOrders = result.getResult();
           if (repairOrders.size() > 0) {
               resultList.addAll(result.getResult());
               // Records the create date of the first order under index 0.
               saveCreateDate(0,result.getResult().get(0).getCreateDate());
                // The adapter is made on the first non-empty load. Later loads notify it and
                // scroll to the top.
                if (fieldmaintenanceCreateAdapter == null) {
                    fieldmaintenanceCreateAdapter = new FieldmaintenanceCreateAdapter(context, resultList);
                    allotOrderList.setAdapter(fieldmaintenanceCreateAdapter);
                } else {
                    fieldmaintenanceCreateAdapter.notifyDataSetChanged();
                    allotOrderList.setSelection(0);
                }
            } else if (fieldmaintenanceCreateAdapter != null) {
                fieldmaintenanceCreateAdapter.notifyDataSetChanged();
            }
            mSwipeLayout.setRefreshing(false);
            // The count comes from resultList after the refill. For example, 5 returned orders
            // show 5 on the "待审批" tab, and an empty response shows 0.
            setCountOnTheTab(R.id.noapproval,"待审批",resultList.size());
        }

    }

}
