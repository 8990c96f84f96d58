/*
 * Shows a paged list of repair tasks that supports swipe refresh and loading more at the bottom,
 * and opens SeeTaskInfoAlreadyActivity for the tapped task. Fresh loads from lazyLoad, onRefresh
 * and a resume after a pause call initRefresh and then obtainData. Reaching the bottom sets the
 * pull-up flag, increases the page index and calls obtainData. Each fetch sends "2", "0" and the
 * current page index to RepairCommonService. When it completes, onDetailExecute branches on
 * isPullUp: it appends to resultList for a pull-up and replaces resultList for a fresh load.
 * resultList is shared by the adapter and the click listener.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.SeeTaskInfoAlreadyActivity;
import com.belvodex.hmp_003.adapter.RejectAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.DropDownListView;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskApprovedFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private List<RepairTask> resultList;
    private Context context;
    private View mContentView;
    private DropDownListView lv;
    private RejectAdapter adapter;
    private RepairCommonService repairCommonService;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set in onPause so that only a resume after a pause reloads.
     */
    private boolean isOnPause = false;

    @Override
    protected void initVariable() {
        context = getActivity();
        // Inflating with a null root means the root element's layout parameters from the XML are
        // not applied.
        mContentView = LayoutInflater.from(context).inflate(R.layout.noapproval_fragment, null);

        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        lv = (DropDownListView) mContentView.findViewById(R.id.noapproval_listview);
        // The service is created with the activity as its context.
        repairCommonService = new RepairCommonService(context);
        resultList = new ArrayList<>();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes resultList, which is the list the adapter displays.
                intent.putExtra("repairTaskID",resultList.get(position).getRepairTaskId());
                intent.setClass(getActivity(), SeeTaskInfoAlreadyActivity.class);
                startActivity(intent);
            }
        });
        // 滑到底部时加载下一页
        lv.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and page must be set before obtainData, because the task reads
                // getpIndex when it starts and isPullUp when it finishes. For example, with the
                // page at 1, reaching the bottom fetches page 2 and appends it.
                setIsPullUp(true);
                setpIndex(getpIndex() + 1);
                obtainData();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariable();
        setContentView(mContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does not fetch, because lazyLoad covers the first load.
        if(isOnPause){
            initRefresh();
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
        // initRefresh runs before fresh loads from lazyLoad, onRefresh and onResume. A resume
        // therefore refetches from the first page.
        initRefresh();
        obtainData();}

    /**
     * The page index is passed as the third argument and converted with String.valueOf in
     * doInBackground.
     */
    private void obtainData() {
        //调用网络接口获取首页数据
        new MyAsyncTask(this, 1).executeTask("2","0",getpIndex());
    }

    private class MyAsyncTask extends LazyFragmentAsyncTask {
        public MyAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {
            BaseInputEntity<List<RepairTask>> repairTaskList;
            switch (taskFlag) {
                case 1:
                    // String.valueOf accepts whatever type getpIndex returns, while the first two
                    // arguments must be Strings.
                    repairTaskList = repairCommonService.getRepairTaskList((String) params[0],
                            (String) params[1], String.valueOf(params[2]));
                    return repairTaskList;
            }
            return null;
        }

        @Override
        public void onDetailExecute(Object result) {
            switch (taskFlag) {
                case 1:
                    BaseInputEntity<List<RepairTask>> detailResult = ( BaseInputEntity<List<RepairTask>>)result;
                    // A pull-up appends a page; otherwise the result replaces the whole list.
                    if (isPullUp()) {
                        if (detailResult.getResult().size() > 0) {
                            resultList.addAll(detailResult.getResult());
                            // This needs the adapter to exist already, and it is created only by
                            // an earlier non-empty fresh load.
                            adapter.notifyDataSetChanged();
                            setContentEmpty(false);
                        } else {
                            // An empty page turns off the bottom loading style and shows the
                            // is_bottom toast.
                            lv.setOnBottomStyle(false);
                            Toast.makeText(context, getResources().getString(R.string.is_bottom),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // This runs for both outcomes, so the bottom-loading state always ends.
                        lv.onBottomComplete();
                    } else {
                        if (detailResult.getResult().size() > 0) {
                            resultList.clear();
                            resultList.addAll(detailResult.getResult());
                            // The first task's create date is stored under index 3.
                            saveCreateDate(3,detailResult.getResult().get(0).getCreateDate());
                            // The adapter is built once and then only notified, because it wraps
                            // resultList itself; the list is then scrolled back to the first row.
                            if (adapter == null) {
                                adapter = new RejectAdapter(context, resultList);
                                lv.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                                lv.setSelection(0);
                            }
                            setContentEmpty(false);
                        } else setContentEmpty(true);

                    }
                    break;
            }
            // The spinner stops for every completed task, whether it was a pull-up or a fresh
            // load.
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe goes through initRefresh before fetching, the same as lazyLoad.
        initRefresh();
        obtainData();
    }
}
