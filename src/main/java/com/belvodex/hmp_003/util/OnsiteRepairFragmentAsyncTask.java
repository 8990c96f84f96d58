/*
 * Loads on-site repair orders into a fragment's ListView: taskFlag 0 loads the pending list and 1
 * the finished list. setParams must run before the task does, because it creates the service that
 * doInBackground uses. It also supplies the list, ListView and refresh layout that onDetailExecute
 * fills. The reply's orders replace the contents of the caller's list in place, so the adapter and
 * the item click listener read the same list the caller holds. An empty reply marks the fragment
 * as empty, and in every case the swipe-refresh spinner is stopped.
 */
package com.belvodex.hmp_003.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.OnsiteRepairAlreadyActivity;
import com.belvodex.hmp_003.activity.OnsiteRepairDelayActivity;
import com.belvodex.hmp_003.adapter.OnsiteRepairAlreadyFragmentAdapter;
import com.belvodex.hmp_003.adapter.OnsiteRepairDelayFragmentAdapter;
import com.belvodex.hmp_003.fragment.Base003LazyFragment;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载现场维修列表（taskFlag 0 待完成，1 已完成）
 */
public class OnsiteRepairFragmentAsyncTask extends LazyFragmentAsyncTask {
    private SwipeRefreshLayout mSwipeLayout;
    private ListView listView;
    private Context context;
    /**
     * Owned by the caller and shared with the adapter; it is cleared and refilled on each load,
     * never replaced.
     */
    private ArrayList<RepairOrder> repairOrders;
    private RepairWorkerService requsetService;

    public OnsiteRepairFragmentAsyncTask(ProgressFragment progressFragment, int taskFlag) {
        super(progressFragment, taskFlag);
    }

    public void setParams(Context context, ArrayList<RepairOrder> repairOrders, ListView listView, SwipeRefreshLayout mSwipeLayout) {
        this.context = context;
        this.requsetService = new RepairWorkerService(context);
        this.repairOrders = repairOrders;
        this.listView = listView;
        this.mSwipeLayout = mSwipeLayout;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] and params[1] must both be Strings, and they reach the service in that order.
        return requsetService.getWorkerOnSiteRepairOrderList((String) params[0], (String) params[1]);
    }

    @Override
    public void onDetailExecute(Object result) {
        BaseAdapter technicalSupportAdapter = null;
        BaseInputEntity<List<RepairOrder>> detailResult = (BaseInputEntity<List<RepairOrder>>) result;
        repairOrders.clear();
        // getResult must be non-null here, or the size call throws NullPointerException.
        if (detailResult.getResult().size() > 0) {
            repairOrders.addAll(detailResult.getResult());
            int position = 0;
            if (position == 0) {
                switch (taskFlag) {
                    case 0:
                        ((Base003LazyFragment) progressFragment).saveCreateDate(0, detailResult.getResult().get(0).getCreateDate());
                        technicalSupportAdapter = new OnsiteRepairDelayFragmentAdapter(context, repairOrders);
                        listView.setOnItemClickListener(new LVOnitemClick(OnsiteRepairDelayActivity.class));
                        ((Base003LazyFragment) progressFragment).setCountOnTheTab(R.id.noapproval, "待完成", repairOrders.size());
                        break;
                    case 1:
                        ((Base003LazyFragment) progressFragment).saveCreateDate(1, detailResult.getResult().get(0).getCreateDate());
                        technicalSupportAdapter = new OnsiteRepairAlreadyFragmentAdapter(context, repairOrders);
                        listView.setOnItemClickListener(new LVOnitemClick(OnsiteRepairAlreadyActivity.class));
                        break;
                }
                listView.setAdapter(technicalSupportAdapter);
            } else {
                technicalSupportAdapter.notifyDataSetChanged();
                listView.setSelection(0);
            }
        } else {
            progressFragment.setContentEmpty(true);
        }
        mSwipeLayout.setRefreshing(false);
    }

    private class LVOnitemClick implements AdapterView.OnItemClickListener {
        Class<? extends Activity> clas;

        public LVOnitemClick(Class<? extends Activity> clas) {
            this.clas = clas;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // position indexes the shared list, so tapping the third row (position 2) sends that
            // order's id as the "RepairOrderId" extra to the chosen activity.
            intent.putExtra("RepairOrderId", repairOrders.get(position).getRepairOrderId());
            intent.setClass(context, clas);
            context.startActivity(intent);
        }
    }
}
