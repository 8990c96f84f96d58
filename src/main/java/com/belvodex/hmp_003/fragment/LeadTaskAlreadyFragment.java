/*
 * Shows the repair tasks returned by getAuditRepairTaskList("1", "2") in a pull-to-refresh list,
 * and opens LeadTaskAlreadyItemDetailActivity with the tapped task's id. Loads start from
 * lazyLoad, from a swipe, or from onResume after a pause, all through obtainData and MyAsyncTask
 * with task flag 1. The callback refills resultList, creates the adapter and click listener on the
 * first non-empty load, and afterwards only notifies the adapter. initVariable has to run before
 * any load, because the callback uses the list view, the list and the swipe layout it sets up.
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
import com.belvodex.hmp_003.activity.LeadTaskAlreadyItemDetailActivity;
import com.belvodex.hmp_003.adapter.LeadTaskAlreadyAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class LeadTaskAlreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LeadTaskAlreadyAdapter leadTaskAdapter;
    private Context context;
    private View mContentView;
    private RepairCommonService repairCommonService;
    private List<RepairTask> resultList;
    private ListView leadTaskLV;
    /**
     * Marks that onPause ran, so only a resume after a pause requests again.
     */
    private boolean isOnPause = false;

    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void initVariable() {
        // Sets the empty text before the content view is built.
        setEmptyText(R.string.no_data);
        context = getActivity();
        // With a null parent, the layout parameters declared on the layout's root element are not
        // applied when it is inflated.
        mContentView = LayoutInflater.from(context).inflate(R.layout.fragment_lead_task_already, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        leadTaskLV = (ListView) mContentView.findViewById(R.id.lv_lead_task);
        repairCommonService = new RepairCommonService(context);
        // The adapter is later built on this list, and the click listener reads from it.
        resultList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable creates mContentView, so it has to run before setContentView.
        initVariable();
        setContentView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: coming back from the task detail screen runs onPause then onResume, so the list
        // is requested again.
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
        // Flag 1 selects the only case handled in doInBackground and onDetailExecute; both
        // parameters are strings because they are cast to String.
        new MyAsyncTask(this, 1).executeTask("1", "2");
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
            // Dispatches on the inherited taskFlag; only 1 is handled, and any other value returns
            // null.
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
                    // A non-empty result replaces the list; for example, 6 tasks returned twice
                    // leave 6 rows, not 12.
                    if (detailResult.getResult().size() > 0) {
                        resultList.clear();//注意防服务器端重复数据出现
                        resultList.addAll(detailResult.getResult());
                        // Passes 1 and the create date of the first returned task to
                        // saveCreateDate.
                        saveCreateDate(1, detailResult.getResult().get(0).getCreateDate());

                        // The adapter and the click listener are set only on the first non-empty
                        // load; later loads notify the adapter and scroll to row 0.
                        if (leadTaskAdapter == null) {
                            leadTaskAdapter = new LeadTaskAlreadyAdapter(resultList, LeadTaskAlreadyFragment.this);
                            leadTaskLV.setAdapter(leadTaskAdapter);
                            // The tapped task is read from resultList by position, the same list
                            // passed to the adapter.
                            leadTaskLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("ID", resultList.get(position).getRepairTaskId());
                                    intent.setClass(getActivity(), LeadTaskAlreadyItemDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            leadTaskAdapter.notifyDataSetChanged();
                            leadTaskLV.setSelection(0);
                        }
                    } else {
                        // When the result is empty, resultList keeps its earlier rows and the
                        // content is flagged empty.
                        setContentEmpty(true);
                    }
                    break;
            }
            // Outside the switch, so the spinner stops for any flag and either branch.
            mSwipeLayout.setRefreshing(false);
        }
    }
}
