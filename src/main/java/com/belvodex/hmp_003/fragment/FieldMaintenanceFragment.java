/*
 * Shows a pull-to-refresh list of repair orders fetched through RepairWorkerService, and opens a
 * detail screen for a tapped order. Loading starts from lazyLoad, from a swipe, or from onResume
 * after a pause; each path calls obtainData, which runs MyAsyncTask, and its callback refills
 * resultList and then binds or notifies the adapter. initVariable has to run before any load,
 * because the callback uses the list view, the list and the swipe layout that it creates.
 * getInstance hands out one shared instance that it keeps in a static field.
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
import com.belvodex.hmp_003.activity.FieldMaintenanceInfo2Activity;
import com.belvodex.hmp_003.adapter.FieldmaintenanceCreateAdapter;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class FieldMaintenanceFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set on the first getInstance call; nothing in this class resets it to null, so later calls
     * return this same object.
     */
    static FieldMaintenanceFragment fieldmaintenanceFragment;
    private FieldmaintenanceCreateAdapter rejectAdapter;
    private Context context;
    private View mView;
    private ListView approval_listview;
    private List<RepairOrder> resultList;
    private RepairWorkerService repairWorkerService;
    /**
     * Sent as the second request parameter; nothing in this class assigns it again, so each
     * request sends "0".
     */
    private int type = 0;//要传的type
    /**
     * onPause sets this and onResume clears it, so only a resume that follows a pause fetches
     * again; the first resume leaves the initial load to lazyLoad.
     */
    private boolean isOnPause = false;

    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Each call replaces the instance's arguments with a new Bundle that holds the given type
     * under "type", even when the instance already existed.
     */
    public static FieldMaintenanceFragment getInstance(int type) {
        if (fieldmaintenanceFragment == null) {
            fieldmaintenanceFragment = new FieldMaintenanceFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fieldmaintenanceFragment.setArguments(bundle);
        return fieldmaintenanceFragment;
    }

    @Override
    protected void initVariable() {
        LayoutInflater li = getActivity().getLayoutInflater();
        // The view pager is passed only to resolve layout parameters; attachToRoot is false
        // because setContentView places the view later.
        mView = li.inflate(R.layout.fieldmaintenance_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        context = getActivity();
        approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
        // The tapped order is read from rejectAdapter; the list only has rows once onDetailExecute
        // has created that adapter and set it on the view.
        approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("RepairOrderId", rejectAdapter.getItem(position).getRepairOrderId());
                intent.setClass(getActivity(), FieldMaintenanceInfo2Activity.class);
                startActivity(intent);
            }
        });
        repairWorkerService = new RepairWorkerService(getActivity());
        mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        // The adapter is later built on this same list, so refills are shown through
        // notifyDataSetChanged rather than a new adapter.
        resultList = new ArrayList<>();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable must come first, because it builds mView, which setContentView passes on.
        initVariable();
        setContentView(mView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: opening the detail activity calls onPause, and coming back calls onResume with
        // the flag set, so the orders are requested again.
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
        // Both arguments are strings because doInBackground casts each parameter to String; for
        // example, "4" and "0".
        new MyAsyncTask(FieldMaintenanceFragment.this, 0).executeTask("4", type + "");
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
            // Makes the request with the two strings from obtainData and returns the response
            // object unchanged.
            return repairWorkerService.getWorkerRepairOrderList((String) params[0], (String) params[1]);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDetailExecute(Object detailResult) {
            // This unchecked cast relies on getWorkerRepairOrderList returning a BaseInputEntity
            // that wraps a list of RepairOrder.
            BaseInputEntity<List<RepairOrder>> result = (BaseInputEntity<List<RepairOrder>>) detailResult;
            // A non-empty result replaces the whole list. Example: two refreshes that each return
            // 5 orders leave 5 rows, not 10.
            if (result.getResult().size() > 0) {
                resultList.clear();//注意防服务器端重复数据出现
                resultList.addAll(result.getResult());
                // Passes 1 and the create date of the first returned order to saveCreateDate.
                saveCreateDate(1, result.getResult().get(0).getCreateDate());
                // The first load creates the adapter on resultList; later loads only notify it and
                // scroll back to row 0.
                if (rejectAdapter == null) {
                    rejectAdapter = new FieldmaintenanceCreateAdapter(context,
                            resultList);
                    approval_listview.setAdapter(rejectAdapter);
                } else {
                    rejectAdapter.notifyDataSetChanged();
                    approval_listview.setSelection(0);
                }
            }else {
                // On an empty result resultList keeps its earlier rows, and the content is flagged
                // empty.
                setContentEmpty(true);
            }
            // Runs on both branches, so the swipe spinner also stops after loads that a swipe did
            // not start.
            mSwipeLayout.setRefreshing(false);
        }

    }
}
