/*
 * Shows the repair orders that RepairManagerService returns for the arguments "1" and "4" in a
 * pull-to-refresh ListView inside a lazily loaded tab. A lazy first load, a swipe, a visible
 * rstart call and a resume after a pause all go through obtainData, which starts a new
 * MyAsyncTask. The task's background call fetches the list, and onDetailExecute copies the list
 * into the shared resultList. The adapter is created once, on the first non-empty result, and
 * keeps reading that same list. Tapping a row opens a detail screen and passes it the order id and
 * the audit state.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceAlreadyActivity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceAlreadyAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理.维修.已审批
 */
public class TaskFieldMaintenanceList1AlreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mContentView;
    private Context context;
    private SwipeRefreshLayout mSwipeLayout;
    private RepairManagerService repairManagerService;
    private FieldmaintenanceAlreadyAdapter auditTaskAlreadyAdapter;
    private ListView audittask_List;
    private List<RepairOrder> resultList;
    /**
     * Set in onPause and cleared in onResume after a reload, so coming back to a paused fragment
     * refetches, while the first resume does not.
     */
    private boolean isOnPause = false;
    /**
     * Reloads only while the user-visible hint is true, so a hidden page in the pager sends no
     * request.
     */
    public void rstart(){
        if (getUserVisibleHint()){
            obtainData();
        }
    }

    @Override
    protected void initVariable() {
        // Runs from onActivityCreated, before setContentView, so getActivity is attached and the
        // view exists before it is handed to the base class.
        setEmptyText(R.string.no_data);
        context = getActivity();
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.taskfieldmaintenancelist1already_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        audittask_List = (ListView) mContentView.findViewById(R.id.wlallotOrderList);
        audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, TaskFieldMaintenanceAlreadyActivity.class);
                // The list gets an adapter only after the first non-empty result, so a row can
                // only be clicked once the adapter is set.
                intent.putExtra("RepairOrderId", auditTaskAlreadyAdapter.getItem(
                        position).getRepairOrderId());
                intent.putExtra("AuditState", auditTaskAlreadyAdapter.getItem(
                        position).getAuditState());
                startActivity(intent);
            }
        });
        // Built with the activity context and used only by MyAsyncTask.doInBackground.
        repairManagerService = new RepairManagerService(this.context);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        // The adapter keeps a reference to this list, so later results must refill it in place
        // rather than replace it.
        resultList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariable();
        this.setContentView(mContentView);
    }

    @Override
    protected void lazyLoad() {
        obtainData();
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

    private void obtainData() {
        // Each call creates a new task; "1" and "4" are what doInBackground reads as params[0] and
        // params[1].
        new MyAsyncTask(this, 1)
                .executeTask("1", "4");
    }

    @Override
    public void onRefresh() {
        obtainData();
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
            // Unchecked cast: any other result type throws ClassCastException here.
            BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;
            List<RepairOrder> repairOrders = result.getResult();
            // With an empty result, the empty state is shown and resultList keeps the rows from
            // the previous load.
            if (repairOrders.size() > 0) {

                resultList.clear();
                resultList.addAll(result.getResult());
                // Stores the create date of the first order under index 1.
                saveCreateDate(1, result.getResult().get(0).getCreateDate());
                // The first non-empty load creates and attaches the adapter. Later loads only
                // notify it and scroll back to row 0.
                if (auditTaskAlreadyAdapter == null) {
                    auditTaskAlreadyAdapter = new FieldmaintenanceAlreadyAdapter(context, resultList);
                    audittask_List.setAdapter(auditTaskAlreadyAdapter);
                } else {
                    auditTaskAlreadyAdapter.notifyDataSetChanged();
                    audittask_List.setSelection(0);
                }
            } else {
                setContentEmpty(true);
            }
            // Runs on both branches, so the swipe spinner stops whether or not orders came back.
            mSwipeLayout.setRefreshing(false);
        }

    }

}
