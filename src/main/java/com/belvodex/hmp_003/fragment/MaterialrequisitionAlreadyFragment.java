/*
 * Shows a pull-to-refresh list of material orders fetched with the argument "2", loading once
 * through lazyLoad and again whenever the fragment resumes after a pause. onActivityCreated runs
 * initVariable to build the views, service and shared resultList, then sets the content view.
 * lazyLoad, swipe refresh and resume all go through obtainData, which starts MyAsyncTask with task
 * flag 1. The task fetches in the background, then onDetailExecute refills resultList, passes the
 * first order's creation date to saveCreateDate, and creates or notifies the adapter. Tapping a
 * row sends that order as a Serializable extra to a detail activity.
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
import com.belvodex.hmp_003.activity.MRequisitioninfoAlreadyActivity;
import com.belvodex.hmp_003.adapter.MeteriaRequisitionAlreadyAdapter;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialrequisitionAlreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private View mContentView;
    private ListView lv;
    private SwipeRefreshLayout mSwipeLayout;
    private RepairWorkerService repairWorkerService;
    private MeteriaRequisitionAlreadyAdapter adapter;
    private List<MaterialOrder> resultList;
    /**
     * Set by onPause and cleared by onResume, so a reload happens only when coming back from a
     * pause; the first load is left to lazyLoad.
     */
    private boolean isOnPause = false;

    @Override
    protected void initVariable() {
        context = getActivity();
        // Inflated without a parent; onActivityCreated hands it to setContentView once
        // initVariable has built it.
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.materialrequisitionalready_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        lv = (ListView) mContentView.findViewById(R.id.audittask_List);
        repairWorkerService = new RepairWorkerService(context);
        // This same list instance is given to the adapter on the first load, and later loads
        // refill it in place, so the adapter and the click listener always index the same rows.
        resultList = new ArrayList<>();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast picks the Serializable overload of putExtra; position indexes
                // resultList directly because the adapter shows that list.
                intent.putExtra("MaterialOrder", (Serializable) resultList.get(position));
                intent.setClass(getActivity(), MRequisitioninfoAlreadyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable must run before setContentView, because it is what creates mContentView.
        initVariable();
        setContentView(mContentView);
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

    @Override
    protected void lazyLoad() {
        obtainData();
    }

    private void obtainData() {
        // Flag 1 selects the only branch in doInBackground and onDetailExecute; "2" becomes
        // params[0] for the service call.
        new MyAsyncTask(this, 1).executeTask("2");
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
            BaseInputEntity<List<MaterialOrder>> result = null;
            switch (taskFlag) {
                case 1:
                    // For any flag other than 1 the result stays null.
                    result = repairWorkerService.getWorkerMaterialOrderList((String) params[0]);
                    break;
            }
            return result;
        }

        @Override
        public void onDetailExecute(Object result) {
            switch (taskFlag) {
                case 1:
                    BaseInputEntity<List<MaterialOrder>> detailResult = (BaseInputEntity<List<MaterialOrder>>) result;
                    // The list is cleared only when new rows arrive, so an empty response leaves
                    // the previous rows in resultList and just switches on the empty view.
                    if (detailResult.getResult().size() > 0) {
                        resultList.clear();
                        resultList.addAll(detailResult.getResult());
                        // Only element 0's creation date is saved, with key 1, however many orders
                        // came back.
                        saveCreateDate(1, detailResult.getResult().get(0).getCreateDate());
                        // The adapter is built once; later loads only notify it and scroll back to
                        // the first row.
                        if (adapter == null) {
                            adapter = new MeteriaRequisitionAlreadyAdapter(context,
                                    resultList);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                            lv.setSelection(0);
                        }
                    } else {
                        setContentEmpty(true);
                    }
                    break;
            }
            // Runs after the switch so the swipe spinner stops whether or not any rows arrived.
            mSwipeLayout.setRefreshing(false);
        }
    }
}
