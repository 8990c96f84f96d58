/*
 * Lists the repair orders fetched with request parameters "4" and "2" in a pull-to-refresh list,
 * and opens FieldMaintenanceInfoActivity for a tapped order. obtainData is reached from lazyLoad,
 * from a swipe, and from onResume after a pause; it starts MyAsyncTask, whose callback fills
 * resultList and binds or refreshes the adapter. initVariable has to run before the first load,
 * since the callback uses the views and the list it creates. getInstance keeps a single instance
 * in a static field and returns it on every call.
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
import com.belvodex.hmp_003.activity.FieldMaintenanceInfoActivity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceCreateAdapter;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class FieldMaintenanceRejectFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created by the first getInstance call and returned by every later one; nothing in this class
     * clears it.
     */
    private static FieldMaintenanceRejectFragment fieldmaintenancerejectFragment;
    private FieldmaintenanceCreateAdapter rejectAdapter;
    private Context context;
    private View mView;
    private ListView approval_listview;
    private List<RepairOrder> resultList;
    private RepairWorkerService repairWorkerService;
    /**
     * Lets onResume tell a return from a pause apart from the first resume, which is left to
     * lazyLoad.
     */
    private boolean isOnPause = false;
    /**
     * Sent as the second request string; this class never reassigns it, so requests carry "2".
     */
    private int type = 2;

    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Each call overwrites the arguments with a fresh Bundle that holds type under "type", whether
     * or not the instance is new.
     */
    public static FieldMaintenanceRejectFragment getInstance(int type){
        if (fieldmaintenancerejectFragment == null) {
            fieldmaintenancerejectFragment = new FieldMaintenanceRejectFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fieldmaintenancerejectFragment.setArguments(bundle);
        return fieldmaintenancerejectFragment;
    }

    @Override
    protected void initVariable() {
        LayoutInflater li = getActivity().getLayoutInflater();
        // The pager only supplies layout parameters here; the view is not attached, because
        // setContentView adds it afterwards.
        mView = li.inflate(R.layout.fieldmaintenancereject_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        repairWorkerService = new RepairWorkerService(getActivity());
        context = getActivity();
        approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
        // The order comes from rejectAdapter, which is set on the list before any row exists.
        // Besides the order id, taskFlag 2 is passed to the detail activity.
        approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("RepairOrderId", rejectAdapter.getItem(position).getRepairOrderId());
                intent.putExtra("taskFlag", 2);
                intent.setClass(getActivity(), FieldMaintenanceInfoActivity.class);
                startActivity(intent);
            }
        });
        // The same list object is handed to the adapter, so later loads refill it in place.
        resultList = new ArrayList<>();
        mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mView exists only after initVariable, so the order of these two calls matters.
        initVariable();
        setContentView(mView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the user opens an order and comes back; onPause then onResume triggers a new
        // request.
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
        // doInBackground casts both parameters to String, so type is turned into text first: "4"
        // and "2".
        new MyAsyncTask(FieldMaintenanceRejectFragment.this, 0).executeTask("4", type+"");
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
            // Returns the raw response from getWorkerRepairOrderList for the two strings given.
            return repairWorkerService.getWorkerRepairOrderList((String) params[0],(String) params[1]);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDetailExecute(Object detailResult) {
            // This unchecked cast assumes the response is a BaseInputEntity holding RepairOrder
            // items.
            BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;

            // Clearing before adding keeps a repeat load from appending the same orders twice; for
            // example, 4 orders fetched twice still give 4 rows.
            if (result.getResult().size() > 0) {
                resultList.clear();
                resultList.addAll(result.getResult());

                // A new adapter is made only on the first non-empty load; afterwards the list is
                // notified and scrolled to the top.
                if (rejectAdapter == null) {
                    rejectAdapter = new FieldmaintenanceCreateAdapter(context,
                            resultList);
                    approval_listview.setAdapter(rejectAdapter);
                } else {
                    rejectAdapter.notifyDataSetChanged();
                    approval_listview.setSelection(0);
                }
            }else {
                // An empty response leaves the earlier rows in resultList and marks the content
                // empty.
                setContentEmpty(true);
            }

            // Stops the refresh indicator whichever branch ran.
            mSwipeLayout.setRefreshing(false);

        }

    }
}
