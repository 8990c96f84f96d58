/*
 * Shows a pull-to-refresh list of repair tasks that RepairCommonService.getAuditRepairTaskList
 * returns for the fixed arguments "1" and "1". onActivityCreated builds the view through
 * initVariable. A load runs from the lazyLoad hook, from onResume after a pause, and from a swipe
 * refresh. AuditAsyncTask calls the service in the background, then onDetailExecute refills
 * resultList, records the first task's create date, and either builds the adapter with its click
 * listener or notifies it. Every lifecycle callback also writes a log line under the tag "tag".
 */
package com.belvodex.hmp_003.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.AuditTaskAlreadyFragmentItemDetailActivity;
import com.belvodex.hmp_003.adapter.AuditTaskAlreadyAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 003审核任务已审核的页面
 */

public class AuditTaskAlreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View                  mContentView;
    private Context               context;
    private ListView              audittask_List;
    private AuditTaskAlreadyAdapter auditTaskAlreadyAdapter;
    // 接口
    private RepairCommonService      repairCommonService;
    // 解析数据
    private List<RepairTask>         resultList;
    private LinearLayout             ll_info; // 这俩个控件没有用到
    private TextView                 tv_info;
    private SwipeRefreshLayout       mSwipeLayout; // 下拉刷新
    /**
     * Set in onPause and cleared in onResume, so the first resume does not reload and later
     * resumes after a pause do.
     */
    private boolean isOnPause = false;

    @Override
    protected void initVariable() {
        this.context = getActivity();
        mContentView = LayoutInflater.from(context).inflate(R.layout.audittask_already_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        audittask_List = (ListView) mContentView.findViewById(R.id.audittask_List);
        this.repairCommonService = new RepairCommonService(context);
        // The adapter shares this list, so loads clear and refill it instead of assigning a new
        // one.
        this.resultList = new ArrayList<RepairTask>();
        // A null adapter tells the next non-empty load to build the adapter and attach the click
        // listener.
        this.auditTaskAlreadyAdapter = null;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These lifecycle overrides call super first and then only log, so the order of the
        // callbacks can be followed in the log.
        LogHelper.i("tag", "Fragment onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.i("tag", "Fragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.i("tag", "Fragment onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogHelper.i("tag", "Fragment onActivityCreated");
        // initVariable creates mContentView, which setContentView needs straight afterwards.
        initVariable();
        setContentView(mContentView);
    }

    @Override
    protected void lazyLoad() {
        obtainData();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.i("tag", "Fragment onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.i("tag", "Fragment onResume");
        // A return from a paused state reloads, so changes made on the detail page appear in the
        // list.
        if (isOnPause) {
            obtainData();
            isOnPause = false;
        }      
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.i("tag", "Fragment onPause");
        isOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.i("tag", "Fragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.i("tag", "Fragment onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.i("tag", "Fragment onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.i("tag", "Fragment onDetach");
    }

    /**
     * 获取审核运单
     */
    private void obtainData() {
        // Always sends "1" and "1"; AuditTaskFragment calls the same service method with "0" and
        // "1".
        new AuditAsyncTask(AuditTaskAlreadyFragment.this, 1).executeTask("1","1");
    }

    private class AuditAsyncTask extends LazyFragmentAsyncTask {

        public AuditAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // params[0] and params[1] are the two strings given to executeTask, cast back to
            // String.
            return repairCommonService.getAuditRepairTaskList((String)params[0],(String)params[1]);
        }

        @Override
        public void onDetailExecute(Object object) {
            // Unchecked cast of whatever doInBackground returned.
            BaseInputEntity<List<RepairTask>> detailResult = (BaseInputEntity<List<RepairTask>>) object;
            if (detailResult.getResult().size() > 0) {
                resultList.clear();
                resultList.addAll(detailResult.getResult());
                // Stores the first task's create date under key 2; AlreadyTransferApprovalFragment
                // uses key 1.
                saveCreateDate(2, detailResult.getResult().get(0).getCreateDate());
                // The adapter and click listener are created once per content view, on the first non-empty result.
                // Later loads refill the shared list and notify the adapter.
                if (auditTaskAlreadyAdapter == null) {
                    auditTaskAlreadyAdapter = new AuditTaskAlreadyAdapter(context, resultList);
                    audittask_List.setAdapter(auditTaskAlreadyAdapter);
                    audittask_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            // Only the repair task id goes to the detail activity, under "ID";
                            // position indexes resultList because the adapter wraps that list.
                            intent.putExtra("ID", resultList.get(position).getRepairTaskId());
                            intent.setClass(getActivity(), AuditTaskAlreadyFragmentItemDetailActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    auditTaskAlreadyAdapter.notifyDataSetChanged();
                    // After a refill the list scrolls back to its first row.
                    audittask_List.setSelection(0);
                }
            } else {
                // An empty result switches to the empty view and leaves resultList and the adapter
                // untouched.
                setContentEmpty(true);
            }
            // Runs after both branches so the refresh spinner always stops once a result is
            // handled.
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
