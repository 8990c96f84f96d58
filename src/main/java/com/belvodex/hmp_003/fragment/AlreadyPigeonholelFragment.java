/*
 * Shows archived repair orders in a pull-to-refresh list. The first load runs from lazyLoad, and
 * later loads run on pull-down or when the fragment resumes after a pause. Each load starts an
 * AuditAsyncTask, which queries in the background and then replaces the contents of resultList.
 * The adapter is created once over that same list, so later loads only notify it. Tapping an entry
 * opens a detail activity with the chosen order.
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
import com.belvodex.hmp_003.activity.AlreadyPigenoholeFragmentItemActivity;
import com.belvodex.hmp_003.adapter.AlreadyPigeonholeAdapter;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.LazyFragmentAsyncTask;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已归档
 */
public class AlreadyPigeonholelFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mContentView;
    private RepairManagerService repairManagerService;
    private List<RepairOrder> resultList;

    private Context context;

    /**
     * Set in onPause so onResume reloads only when returning from a pause; on the first resume the
     * load comes from lazyLoad instead.
     */
    private boolean isOnPause = false;
    // SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeLayout;
    private AlreadyPigeonholeAdapter alreadyPigeonholeAdapter;

    private ListView lv;

    /**
     * Called from onActivityCreated rather than onCreateView; it builds the content view with no
     * parent so setContentView can attach it afterwards.
     */
    @Override
    protected void initVariable() {
        context = getActivity();
        mContentView = LayoutInflater.from(context).inflate(R.layout.fragment_already_pigenohole, null);

        // mSwipeLayout
        mSwipeLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.swipe);
        // 设置刷新监听
        mSwipeLayout.setOnRefreshListener(this);
        // 设置刷新样式
        mSwipeLayout.setColorScheme(
                android.R.color.holo_red_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_green_light
                , android.R.color.holo_blue_bright);
        lv = (ListView) mContentView.findViewById(R.id.lv);
        repairManagerService = new RepairManagerService(context);

        // This instance is handed to the adapter and is only cleared and refilled, never
        // reassigned, so notifyDataSetChanged sees new data.
        resultList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initVariable();
        // mContentView is built in initVariable, so the order of these two calls matters.
        setContentView(mContentView);
    }

    @Override
    protected void lazyLoad() {
        obtainData();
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

    private void obtainData() {
        // Every load (lazy, resume and refresh) uses the same two query arguments and task flag.
        new AuditAsyncTask(this, 1).executeTask("16", "1");
    }

    private class AuditAsyncTask extends LazyFragmentAsyncTask {
        public AuditAsyncTask(ProgressFragment progressFragment, int taskFlag) {
            super(progressFragment, taskFlag);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the main thread; the two strings passed to executeTask arrive here in
            // order.
            return repairManagerService.getManagerArchiveRepairOrderList((String) params[0], (String) params[1]);
        }

        @Override
        public void onDetailExecute(Object result) {
            BaseInputEntity<List<RepairOrder>> detailResult = (BaseInputEntity<List<RepairOrder>>) result;

            // A non-empty result replaces the list and records the first order's create date
            // through saveCreateDate.
            if (detailResult.getResult().size() > 0) {
                resultList.clear();
                resultList.addAll(detailResult.getResult());
                saveCreateDate(1, detailResult.getResult().get(0).getCreateDate());
                // The first result creates the adapter and item click handler; later ones stop the
                // refresh spinner, notify the adapter and scroll back to the top.
                if (alreadyPigeonholeAdapter == null) {
                    alreadyPigeonholeAdapter = new AlreadyPigeonholeAdapter(resultList, context);
                    lv.setAdapter(alreadyPigeonholeAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            // position indexes resultList directly, because the adapter shows the
                            // same list.
                            intent.putExtra("RepairOrder", (Serializable) resultList.get(position));
                            intent.setClass(getActivity(), AlreadyPigenoholeFragmentItemActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    mSwipeLayout.setRefreshing(false);
                    alreadyPigeonholeAdapter.notifyDataSetChanged();
                    lv.setSelection(0);
                }
            }else{
                // An empty result stops the spinner, clears the list, refreshes any existing
                // adapter and switches to the empty view.
                mSwipeLayout.setRefreshing(false);
                resultList.clear();
                if (alreadyPigeonholeAdapter != null) {
                    alreadyPigeonholeAdapter.notifyDataSetChanged();
                }
                setContentEmpty(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down reruns the same query as the initial load.
        obtainData();
    }


}
