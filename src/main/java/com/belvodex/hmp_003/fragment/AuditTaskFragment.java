/*
 * Shows a pull-to-refresh list of repair tasks fetched by
 * RepairCommonService.getAuditRepairTaskList with the arguments "0" and "1". Unlike the other list
 * fragments here, it extends LazyFragment directly, installs its row click listener in
 * initVariable and records no create date. A load runs from the lazyLoad hook, from onResume after
 * a pause, and from a swipe refresh, always with task flag 1. AuditAsyncTask calls the service in
 * the background, then refills resultList and creates or notifies the adapter.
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
import com.belvodex.hmp_003.activity.AuditTaskFragmentItemDetailActivity;
import com.belvodex.hmp_003.adapter.AuditTaskAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.LazyFragment;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 003审核任务待审核的页面
 */

public class AuditTaskFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View                 mContentView;
    private Context              context;
    private ListView             audittask_List;
    private AuditTaskAdapter     auditTaskAdapter;

    // 接口
    private RepairCommonService   repairCommonService; // 获取待审核的维修运单列表
    private RepairManagerService  repairManagerService;

    // 解析数据
    private List<RepairTask>      resultList;
  
    private SwipeRefreshLayout   mSwipeLayout; // 下拉刷新
    /**
     * Set by onPause and cleared by onResume, so only a resume that follows a pause reloads.
     */
    private boolean isOnPause = false;


    @Override
    protected void initVariable() {
        this.context = getActivity();
        mContentView = LayoutInflater.from(context).inflate(R.layout.audittask_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        audittask_List = (ListView) mContentView.findViewById(R.id.audittask_List);
        this.repairCommonService = new RepairCommonService(context);
        this.repairManagerService = new RepairManagerService(context);
        // The adapter is built over this list, so later loads must refill it in place for
        // notifyDataSetChanged to show the new rows.
        this.resultList = new ArrayList<RepairTask>();

        // 跳转到详情
        audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("ID", resultList.get(position).getRepairTaskId());
                intent.setClass(getActivity(), AuditTaskFragmentItemDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable creates mContentView, which setContentView needs straight afterwards.
        initVariable();
        setContentView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A return from a paused state reloads the list, so changes made on the detail page show
        // up.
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
     * 待审核的运单信息
     */
    private void obtainData() {
        // Always uses flag 1 and the fixed strings "0" and "1", passed on as params[0] and
        // params[1].
        new AuditAsyncTask(AuditTaskFragment.this, 1).executeTask("0","1");
    }

    private class AuditAsyncTask extends LazyFragmentAsyncTask {

        public AuditAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {

            // taskFlag picks the request; only flag 1 has a branch, and any other flag returns
            // null from this method.
            switch (taskFlag) {
                case 1:
                    return repairCommonService.getAuditRepairTaskList((String)params[0],(String)params[1]);
                default:
                    break;
            }

            return null;
        }

        @Override
        public void onDetailExecute(Object object) {

            // The same taskFlag picks how to read the result; with any flag other than 1 nothing
            // is parsed and only the spinner is stopped.
            switch (taskFlag) {
                // 待审核
                case 1:
                    BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity<List<RepairTask>>) object;
                    if (detailResult.getResult().size() > 0) {
                        resultList.clear();
                        resultList.addAll(detailResult.getResult());
                        // The first non-empty result creates the adapter; later ones notify it and
                        // scroll back to the top.
                        if (auditTaskAdapter == null) {
                            auditTaskAdapter = new AuditTaskAdapter(resultList, context);
                            audittask_List.setAdapter(auditTaskAdapter);
                        } else {
                            auditTaskAdapter.notifyDataSetChanged();
                            audittask_List.setSelection(0);
                        }
                    } else {
                        //列表为空，显示空值控件
                        setContentEmpty(true);
                    }
                    break;
            }
            // Stops the refresh spinner after every handled result, empty or not.
            mSwipeLayout.setRefreshing(false);
        }

    }



    /**
     * 下拉刷新事件
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same load as lazyLoad and onResume.
        obtainData();
    }

   
}
