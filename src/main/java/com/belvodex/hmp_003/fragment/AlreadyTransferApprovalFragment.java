/*
 * Shows a pull-to-refresh list of repair orders that
 * RepairManagerService.GetManagerTransferRepairOrderList returns for the first two entries of
 * taskRequsetKey. onActivityCreated builds the view through initVariable. A load runs from the
 * lazyLoad hook, from onResume after a pause, and from a swipe refresh. Each load starts an
 * AuditAsyncTask: it calls the service in the background, then onDetailExecute refills resultList
 * and either creates the adapter or notifies it. Tapping a row opens
 * AlreadyTransferApprovalFragmentItemActivity with the chosen RepairOrder.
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
import com.belvodex.hmp_003.activity.AlreadyTransferApprovalFragmentItemActivity;
import com.belvodex.hmp_003.adapter.AlreadyTransferApprovalAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlreadyTransferApprovalFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View                          mContentView;
    private Context                       context;
    private ListView                      lv;
    private RepairManagerService          repairManagerService;
    private List<RepairOrder>             resultList;
    private AlreadyTransferApprovalAdapter alreadyTransferApprovalAdapter;
    private SwipeRefreshLayout            mSwipeLayout;
    /**
     * Set in onPause and cleared in onResume, so a resume reloads only when a pause came before
     * it, never on the first resume.
     */
    private boolean                       isOnPause    = false;
    private String[] taskRequsetKey;
    /**
     * taskRequsetKey[0] and [1] are the two request arguments. When a third entry exists, [2] goes
     * to the detail page as its title and [0] as its state. A restored page reads them back from
     * its arguments.
     */
    public AlreadyTransferApprovalFragment(){
    }
    /**
     * The keys go into the arguments Bundle as well as the field, so initVariable can read them
     * back from the same "taskRequsetKey" entry.
     */
    public AlreadyTransferApprovalFragment(String[] taskRequsetKey){
        this.taskRequsetKey = taskRequsetKey;
        Bundle arguments = new Bundle();
        arguments.putStringArray("taskRequsetKey", taskRequsetKey);
        setArguments(arguments);
    }
    @Override
    protected void initVariable() {
        // Overwrites the field from the arguments, so the keys are still there when the fragment
        // was built with the no-argument constructor and given arguments.
        this.taskRequsetKey = getArguments().getStringArray("taskRequsetKey");
        this.context = getActivity();
        // Inflated with no parent; the base class attaches it later through setContentView in
        // onActivityCreated.
        mContentView = LayoutInflater.from(context).inflate(R.layout.fragment_already_transfer_approval, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
            android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        lv = (ListView) mContentView.findViewById(R.id.lv);
        this.repairManagerService = new RepairManagerService(context);
    
        // The adapter keeps a reference to this list, so loads must refill it in place rather than
        // replace it.
        this.resultList = new ArrayList<RepairOrder>();
        // The next load sets a new adapter on this view, over this list.
        this.alreadyTransferApprovalAdapter = null;
    }

  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

  
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable creates mContentView, so it must run before setContentView.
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
        // Reloads only after a pause, so data changed on the detail page shows up on return.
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


   
    

    /**
     * 获取已审批运单
     */
    private void obtainData() {
        // With fewer than two keys no request is made at all.
        if(taskRequsetKey!=null&&taskRequsetKey.length>=2){
            // Task flag 1; executeTask passes the two keys through as params[0] and params[1].
            new AuditAsyncTask(AlreadyTransferApprovalFragment.this, 1).executeTask(taskRequsetKey[0],taskRequsetKey[1]);
        }
    }

    private class AuditAsyncTask extends LazyFragmentAsyncTask {

        public  AuditAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // params arrive in executeTask order, for example ("a", "b") becomes the call
            // GetManagerTransferRepairOrderList("a", "b").
            return repairManagerService.GetManagerTransferRepairOrderList((String)params[0],(String)params[1]);

        }

        @Override
        public void onDetailExecute(Object object) {
            // Unchecked cast; the object is whatever doInBackground returned.
            BaseInputEntity<List<RepairOrder>> detailResult = (BaseInputEntity<List<RepairOrder>>) object;
            if (detailResult.getResult().size() > 0) {
                resultList.clear();
                resultList.addAll(detailResult.getResult());
                // Stores the create date of the first returned order under key 1;
                // AuditTaskAlreadyFragment uses key 2.
                saveCreateDate(1, detailResult.getResult().get(0).getCreateDate());
                // The adapter and click listener are set up once per view, on its first non-empty
                // result. Later loads refill the same list the adapter holds and just notify it.
                if (alreadyTransferApprovalAdapter == null) {
                    alreadyTransferApprovalAdapter = new AlreadyTransferApprovalAdapter(resultList, context);
                    lv.setAdapter(alreadyTransferApprovalAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            // position indexes resultList directly, which holds because the
                            // adapter was built over this same list.
                            intent.putExtra("RepairOrder", (Serializable) resultList.get(position));
                            // state and taskTitle are sent only when a third key exists; with two
                            // keys the detail page gets just the order.
                            if(taskRequsetKey!=null&&taskRequsetKey.length>=3){
                                intent.putExtra("state", taskRequsetKey[0]);
                                intent.putExtra("taskTitle", taskRequsetKey[2]);
                            }
                            intent.setClass(getActivity(), AlreadyTransferApprovalFragmentItemActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    alreadyTransferApprovalAdapter.notifyDataSetChanged();
                    // After a refill the list scrolls back to the top.
                    lv.setSelection(0);
                }
            } else {
                // An empty result switches to the empty view; resultList and the adapter are left
                // unchanged.
                setContentEmpty(true);
            }
            // Runs on both branches, so the swipe spinner stops whether or not data came back.
            mSwipeLayout.setRefreshing(false);
        }

    }


    /**
     * 下拉刷新事件
     */
    @Override
    public void onRefresh() {
        // A swipe refresh runs the same load as lazyLoad and onResume.
        obtainData();
    }
}
