/*
 * Shows a ListView of four rows built in memory, without calling any service. onCreate inflates
 * the view once. Each onCreateView reuses that view, detaches it from any earlier parent, rebuilds
 * the list and sets a new adapter. A TaskFieldMaintenanceList2Activity host is asked to set the
 * list height from its children. A tap on any row opens TaskFieldMaintenanceActivity without
 * passing data.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceActivity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceList2Activity;
import com.belvodex.hmp_003.adapter.TaskFieldMaintenanceList2Adapter;
import com.belvodex.hmp_003.vo.order.FinishOrderInfo;

import java.util.ArrayList;

/**
 * 任务管理.维护.定检派单
 */
public class TaskFieldMaintenanceList2Fragment extends Fragment {

    private View mView;
    private ListView allotOrderList;
    private Context context;
    private ArrayList<FinishOrderInfo> orderInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGui();
    }

    /**
     * Runs from onCreate, while the activity is attached, so the view is created only once per
     * fragment instance.
     */
    private void initGui() {
        LayoutInflater li = getActivity().getLayoutInflater();
        // The viewpager is only used as the layout parent for params. Passing false keeps the view
        // from being attached there.
        mView = li.inflate(R.layout.taskfieldmaintenancelist2_fragment,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView is built once in onCreate and reused. If an earlier container still holds it, it
        // must be detached before returning, or adding it again throws.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        context = getActivity();
        // Rebuilt on every onCreateView. The four entries are the same object, so the adapter sees
        // four identical rows.
        orderInfos = new ArrayList<FinishOrderInfo>();
        FinishOrderInfo orderinf = new FinishOrderInfo();
        orderInfos.add(orderinf);
        orderInfos.add(orderinf);
        orderInfos.add(orderinf);
        orderInfos.add(orderinf);

        allotOrderList = (ListView) mView.findViewById(R.id.wlallotOrderList);
        // A new adapter replaces the old one each time the view is recreated.
        allotOrderList.setAdapter(new TaskFieldMaintenanceList2Adapter(context, orderInfos));

        // Only that activity type sizes the list. Under any other host the list keeps its layout
        // height.
        if (getActivity() instanceof TaskFieldMaintenanceList2Activity) {
            ((TaskFieldMaintenanceList2Activity) getActivity()).setListViewHeightBasedOnChildren(allotOrderList);
        }


        allotOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row starts the same activity with an intent that carries no order data.
                Intent intent = new Intent();
                intent.setClass(context, TaskFieldMaintenanceActivity.class);
                startActivity(intent);
            }
        });
        return mView;
    }
}
