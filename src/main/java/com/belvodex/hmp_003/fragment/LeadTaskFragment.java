/*
 * Shows the repair tasks returned by getAuditRepairTaskList("0", "2") in a pull-to-refresh list,
 * opens LeadTaskItemDetailActivity for a tapped task, and writes the task count onto a tab.
 * obtainData is reached from lazyLoad, from a swipe, or from onResume after a pause, and it starts
 * MyAsyncTask with flag 1. The callback empties resultList, refills it, binds or notifies the
 * adapter, and then updates the tab count from the list size. initVariable has to run first,
 * because the callback uses the views and the list it creates.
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
import com.belvodex.hmp_003.activity.LeadTaskItemDetailActivity;
import com.belvodex.hmp_003.adapter.LeadTaskAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class LeadTaskFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LeadTaskAdapter leadTaskAdapter;
    private Context context;
    private View mContentView;
    private RepairCommonService repairCommonService;
    private List<RepairTask> resultList;
    private ListView leadTaskLV;
    /**
     * Set in onPause and cleared in onResume, so the first resume does not request alongside
     * lazyLoad.
     */
    private boolean isOnPause = false;

    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void initVariable() {
        setEmptyText(R.string.no_data);
        context = getActivity();
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        mContentView = LayoutInflater.from(context).inflate(R.layout.fragment_lead_task, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        leadTaskLV = (ListView) mContentView.findViewById(R.id.lv_lead_task);
        repairCommonService = new RepairCommonService(context);
        // The adapter is built on this list, and the tab count is taken from its size.
        resultList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setContentView needs mContentView, which only initVariable creates.
        initVariable();
        setContentView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: returning from the task detail screen runs onPause then onResume, and the list
        // is fetched again.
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

    @Override
    protected void lazyLoad() {
        obtainData();
    }

    /**
     * 请求数据
     */
    private void obtainData() {
        // Flag 1 matches the only case handled in both task methods; the arguments are strings
        // because they are cast to String.
        new MyAsyncTask(this, 1).executeTask("0", "2");
    }

    @Override
    public void onRefresh() {
        obtainData();
    }

    //AsyncTask类
    private class MyAsyncTask extends LazyFragmentAsyncTask {
        public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {
            Object result = null;
            // Dispatches on the inherited taskFlag; only 1 makes a request, and any other value
            // returns null.
            switch (taskFlag) {
                case 1:
                    result = repairCommonService.getAuditRepairTaskList((String) params[0], (String) params[1]);
                    break;
            }
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDetailExecute(Object result) {
            switch (taskFlag) {
                case 1:
                    BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity<List<RepairTask>>) result;
                    // Cleared before the size check, so an empty response also empties resultList.
                    resultList.clear();
                    if (detailResult.getResult().size() > 0) {
                        resultList.addAll(detailResult.getResult());
                        // Passes 0 and the first returned task's create date to saveCreateDate.
                        saveCreateDate(0, detailResult.getResult().get(0).getCreateDate());

                        // The first non-empty load creates the adapter and the listener; later
                        // loads notify the adapter and scroll to the top.
                        if (leadTaskAdapter == null) {
                            leadTaskAdapter = new LeadTaskAdapter(resultList, LeadTaskFragment.this);
                            leadTaskLV.setAdapter(leadTaskAdapter);
                            leadTaskLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    // Looks up the tapped task in resultList by position, the list
                                    // that was given to the adapter.
                                    intent.putExtra("ID", resultList.get(position).getRepairTaskId());
                                    intent.setClass(getActivity(), LeadTaskItemDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            leadTaskAdapter.notifyDataSetChanged();
                            leadTaskLV.setSelection(0);
                        }
                    } else {
                        setContentEmpty(true);
                    }
                    // Runs on both branches. Example: 3 tasks put 3 on the "待领取" tab; an empty
                    // response puts 0 there, since the list was cleared.
                    setCountOnTheTab(R.id.noapproval, "待领取", resultList.size());
                    break;
            }
            // Placed after the switch, so the refresh spinner stops in every case.
            mSwipeLayout.setRefreshing(false);
        }
    }
}
