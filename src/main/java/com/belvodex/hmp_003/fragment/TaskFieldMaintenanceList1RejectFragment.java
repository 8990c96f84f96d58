/*
 * Lists the repair orders that RepairManagerService returns for the arguments "2" and "4" in a
 * pull-to-refresh ListView inside a lazy tab. It inflates the same layout as the already-approved
 * list. A first lazy load, a swipe, a visible rstart or a resume after a pause calls obtainData,
 * which runs MyAsyncTask. The task's onDetailExecute refills the shared resultList, which the
 * adapter built on the first non-empty result keeps showing. An empty response shows the empty
 * state, and the earlier rows stay in the list. Tapping a row opens the reject screen with only
 * the order id.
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
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceRejectActivity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceRejectAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务管理.维修.处理拒绝
 */
public class TaskFieldMaintenanceList1RejectFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mContentView;
    private Context context;
    private SwipeRefreshLayout mSwipeLayout;
    private RepairManagerService repairManagerService;
    private FieldmaintenanceRejectAdapter fieldmaintenanceRejectAdapter;
    private ListView audittask_List;
    private List<RepairOrder> resultList;
    /**
     * Marks that a pause happened, so the next onResume reloads once and clears it.
     */
    private boolean isOnPause = false;

    /**
     * Skips the request when the user-visible hint is false.
     */
    public void rstart() {
        if (getUserVisibleHint()) {
            obtainData();
        }
    }

    @Override
    protected void initVariable() {
        // Sets the text shown when setContentEmpty(true) is called after an empty result.
        setEmptyText(R.string.no_data);
        context = getActivity();
        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.taskfieldmaintenancelist1already_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        mSwipeLayout.setOnRefreshListener(this);
        audittask_List = (ListView) mContentView.findViewById(R.id.wlallotOrderList);
        audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, TaskFieldMaintenanceRejectActivity.class);
                // A click can only happen after the adapter exists, because the list has no
                // adapter until the first non-empty result.
                intent.putExtra("RepairOrderId", fieldmaintenanceRejectAdapter.getItem(
                        position).getRepairOrderId());

                startActivity(intent);
            }
        });
        repairManagerService = new RepairManagerService(this.context);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        // The adapter holds this same list, which is why onDetailExecute clears and refills it.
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
        if (isOnPause) {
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
        // "2" and "4" become params[0] and params[1] in doInBackground.
        new MyAsyncTask(this, 1)
                .executeTask("2", "4");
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
            BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;
            // An empty list skips the clear, so resultList still holds the previous load's rows.
            if (result.getResult().size() > 0) {
                resultList.clear();
                resultList.addAll(result.getResult());
                // Saves the first order's create date under index 2.
                saveCreateDate(2, result.getResult().get(0).getCreateDate());
                // The first non-empty result creates the adapter. Later ones only notify it and
                // move the selection back to row 0.
                if (fieldmaintenanceRejectAdapter == null) {
                    fieldmaintenanceRejectAdapter = new FieldmaintenanceRejectAdapter(context, resultList);
                    audittask_List.setAdapter(fieldmaintenanceRejectAdapter);
                } else {
                    fieldmaintenanceRejectAdapter.notifyDataSetChanged();
                    audittask_List.setSelection(0);
                }
            } else {
                setContentEmpty(true);
            }

            // Stops the refresh spinner on both branches.
            mSwipeLayout.setRefreshing(false);
        }

    }

}
