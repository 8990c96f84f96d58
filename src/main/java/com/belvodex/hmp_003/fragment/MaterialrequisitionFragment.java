/*
 * Shows a pull-to-refresh list of material orders for one repair type, fetched with "1" and that
 * type, and updates the count on a matching tab. The flow matches the other list fragments:
 * onActivityCreated builds views through initVariable, then lazyLoad, swipe refresh and resume
 * after a pause all call obtainData, which runs MyAsyncTask with flag 1. onDetailExecute always
 * clears the shared resultList first, refills it, saves the first order's creation date with key
 * 0, and updates the adapter or shows the empty view. For repair type "1" or "2" it then writes
 * the list size onto a tab before stopping the spinner.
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
import com.belvodex.hmp_003.activity.MRequisitioninfoActivity;
import com.belvodex.hmp_003.adapter.MeteriaRequisitionAdapter;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialrequisitionFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener{
    private Context context;
    private View mContentView;
    private ListView lv;
    private SwipeRefreshLayout mSwipeLayout;
    private RepairWorkerService repairWorkerService;
    private MeteriaRequisitionAdapter adapter;
    private List<MaterialOrder> resultList;
    /**
     * Defaults to an empty string rather than null, so the string switch in onDetailExecute
     * reaches its default case instead of throwing when no type was given.
     */
    private String RepairType="";
    /**
     * Set in onPause and cleared in onResume so only a return from pause triggers a reload.
     */
    private boolean isOnPause=false;
    public MaterialrequisitionFragment(){
        super();
    }

    /**
     * Chooses which repair type this instance queries and which tab its count goes to; the
     * no-argument constructor leaves it empty.
     */
    public MaterialrequisitionFragment(String RepairType){
        this.RepairType=RepairType;
    }

    @Override
    protected void initVariable() {
        context=getActivity();
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.materialrequisition_fragment, null);
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        lv=(ListView) mContentView.findViewById(R.id.audittask_List);
        repairWorkerService=new RepairWorkerService(context);
        resultList=new ArrayList<>();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The order is cast to Serializable to pick that putExtra overload; position
                // indexes resultList, the same list the adapter shows.
                intent.putExtra("MaterialOrder", (Serializable)resultList.get(position));
                intent.setClass(getActivity(), MRequisitioninfoActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariable creates mContentView, so it must run before setContentView.
        initVariable();
        setContentView(mContentView);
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

    @Override
    protected void lazyLoad() {
        obtainData();
    }
    private void obtainData() {
        // Flag 1 selects the only task branch; "1" and RepairType arrive as params[0] and
        // params[1].
        new MyAsyncTask(this, 1).executeTask("1",RepairType);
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
                    // params[1] may be the empty default type.
                    result = repairWorkerService.getWorkerMaterialOrderList((String) params[0],(String) params[1]);
                    break;
            }
            return result;
        }

        @Override
        public void onDetailExecute(Object result) {
            switch (taskFlag) {
                case 1:
                    BaseInputEntity<List<MaterialOrder>> detailResult = (BaseInputEntity<List<MaterialOrder>>) result;
                    // Clearing before the size check means an empty response empties the list, so
                    // the tab count written below becomes 0.
                    resultList.clear();
                    if(detailResult.getResult().size()>0) {
                        resultList.addAll(detailResult.getResult());
                        // Only element 0's creation date is saved, here with key 0.
                        saveCreateDate(0, detailResult.getResult().get(0).getCreateDate());
                        // Created once; later loads notify the adapter and return to the top row.
                        if (adapter == null) {
                            adapter = new MeteriaRequisitionAdapter(context,
                                    resultList);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                            lv.setSelection(0);
                        }
                    }else{
                        setContentEmpty(true);
                    }
                    // Example: type "2" with 3 orders sets the noapproval tab to "三包件" with count
                    // 3. Every case stops the spinner and returns, so the setRefreshing call after
                    // the outer switch runs only when taskFlag is not 1.
                    switch (RepairType){
                        case "1":
                            setCountOnTheTab(R.id.untgnoapproval, "非三包",resultList.size());
                            mSwipeLayout.setRefreshing(false);
                            return;
                        case "2":
                            setCountOnTheTab(R.id.noapproval,"三包件",resultList.size());
                            mSwipeLayout.setRefreshing(false);
                            return;
                        default:
                            mSwipeLayout.setRefreshing(false);
                            return;
                    }
            }
            mSwipeLayout.setRefreshing(false);
        }
    }
}
