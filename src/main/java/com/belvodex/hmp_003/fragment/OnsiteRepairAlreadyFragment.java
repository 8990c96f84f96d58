/*
 * Shows a pull-to-refresh list of repair orders inside a view pager page. initVariable inflates
 * the page layout, binds an adapter to an empty order list and wires the swipe layout, and
 * onActivityCreated runs it before handing the view to the base class. Every load goes through
 * obtainData, which starts an OnsiteRepairFragmentAsyncTask with task flag 1 and the arguments "6"
 * and "1", passing along the shared order list, list view and swipe layout. Loads are triggered by
 * lazyLoad, by a pull gesture, and by resuming after a pause.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.OnsiteRepairAlreadyFragmentAdapter;
import com.belvodex.hmp_003.util.OnsiteRepairFragmentAsyncTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.ArrayList;

/**
 * 已处理
 */
public class OnsiteRepairAlreadyFragment extends Base003LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mView;
    private ListView approval_listview;
    private Context context;
    /**
     * One list instance is given both to the adapter and to every async task, so it must not be
     * replaced, or the adapter and the task would stop sharing data.
     */
    private ArrayList<RepairOrder> orderInfos;
    private boolean isOnPause = false;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void initVariable() {

        LayoutInflater li = getActivity().getLayoutInflater();
        // The view pager is passed only for layout parameters; with attachToRoot false the
        // inflated view is not added to it here.
        mView = li.inflate(R.layout.fieldmaintenancealready_fragment,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
        ViewGroup mViewgroup = (ViewGroup) mView.getParent();
        if (mViewgroup != null) {
            mViewgroup.removeAllViewsInLayout();
        }
        context = getActivity();
        orderInfos = new ArrayList<RepairOrder>();
        approval_listview.setAdapter(new OnsiteRepairAlreadyFragmentAdapter(context, orderInfos));


        mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化
        initVariable();
        // setContentView needs mView, so it must follow initVariable; calling it earlier would
        // pass null.
        setContentView(mView);
    }

    @Override
    protected void lazyLoad() {
        obtainData();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(isOnPause){
            obtainData();
            isOnPause = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so the next onResume reloads; the first resume after creation sees false
        // and leaves the first load to lazyLoad.
        isOnPause = true;
    }
    @Override
    public void onRefresh() {
        obtainData();
    }
    private void obtainData(){
        OnsiteRepairFragmentAsyncTask requestAsyncTask = new OnsiteRepairFragmentAsyncTask(OnsiteRepairAlreadyFragment.this, 1);
        requestAsyncTask.setParams(getActivity(), orderInfos, approval_listview, mSwipeLayout);
        requestAsyncTask.executeTask("6", "1");
    }

    private static final String TAG = "1";
}
