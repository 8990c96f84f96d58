/*
 * Shows a pull-to-refresh list of repair tasks fetched from RepairCommonService with the arguments
 * "2" and "1", loading through lazyLoad and again when the fragment resumes after a pause.
 * onActivityCreated builds the views and the shared resultList through initVariable and then sets
 * the content view. lazyLoad, swipe refresh and onResume each call obtainData, which runs
 * AuditAsyncTask. On a non-empty result the task refills resultList, saves the first task's
 * creation date with key 1, and either creates the adapter with its click listener or notifies the
 * existing one. A row tap opens a detail activity with that task's id.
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
import com.belvodex.hmp_003.activity.AuditTaskAlreadyRefuseFragmentItemDetailActivity;
import com.belvodex.hmp_003.adapter.AuditTaskAlreadyAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class NoAuditTaskFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener{
    private ListView audittask_List;
    private Context context;
    private View mContentView;
    private SwipeRefreshLayout mSwipeLayout;
    private RepairCommonService repairCommonService;
    private AuditTaskAlreadyAdapter auditTaskAlreadyAdapter;
    private List<RepairTask> resultList;
    /**
     * Set in onPause and cleared in onResume, so only a return from pause reloads; the first load
     * comes from lazyLoad.
     */
    private boolean isOnPause=false;

    @Override
    protected void initVariable() {
        context = getActivity();
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.audittask_already_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        audittask_List=(ListView) mContentView.findViewById(R.id.audittask_List);
        repairCommonService= new RepairCommonService(context);
        // Shared by the adapter and the click listener, and refilled in place on each load.
        resultList=new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariable();
        setContentView(mContentView);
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
            isOnPause=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause=true;
    }

    private void obtainData() {
        // Flag 1 is passed, but this task's methods do not check it; both strings go straight to
        // getAuditRepairTaskList.
        new AuditAsyncTask(this,1).executeTask("2","1");
    }

    @Override
    public void onRefresh() {
        obtainData();
    }

    private class AuditAsyncTask extends LazyFragmentAsyncTask {
        public AuditAsyncTask(ProgressFragment progressFragment,int taskFlag) {
            super(progressFragment,taskFlag);
        }
        @Override
        protected Object doInBackground(Object... params) {
            return repairCommonService.getAuditRepairTaskList((String) params[0], (String) params[1]);
        }
        @Override
        public void onDetailExecute(Object result) {
            BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity<List<RepairTask>>)result;
            // The list is cleared only when new rows arrive, so an empty response keeps the old
            // rows and only shows the empty view.
            if (detailResult.getResult().size() > 0) {
                resultList.clear();
                resultList.addAll(detailResult.getResult());
                // Only element 0's creation date is saved, with key 1.
                saveCreateDate(1, detailResult.getResult().get(0).getCreateDate());
                if (auditTaskAlreadyAdapter == null) {
                    auditTaskAlreadyAdapter = new AuditTaskAlreadyAdapter(context,
                            resultList);
                    audittask_List.setAdapter(auditTaskAlreadyAdapter);
                    // Registered only on the first non-empty load, so rows have no click handling
                    // until data arrives; later loads keep it, and it reads resultList at tap
                    // time.
                    audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            // Only the repair task id is passed, and the detail activity works
                            // from that id.
                            intent.putExtra("ID", resultList.get(position).getRepairTaskId());
                            intent.setClass(getActivity(), AuditTaskAlreadyRefuseFragmentItemDetailActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    auditTaskAlreadyAdapter.notifyDataSetChanged();
                    audittask_List.setSelection(0);
                }
            }else{
                setContentEmpty(true);
            }
            // Runs for both outcomes so the swipe spinner always stops.
            mSwipeLayout.setRefreshing(false);
        }
    }
}
