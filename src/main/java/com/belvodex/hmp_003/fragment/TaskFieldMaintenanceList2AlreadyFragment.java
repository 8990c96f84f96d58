/*
 * Shows a fixed list of four rows in a ListView, without calling any service. The view is inflated
 * once in onCreate and reused by every onCreateView, which detaches it from any old parent before
 * returning it. When the host is TaskFieldMaintenanceList2Activity, that activity sizes the list's
 * height to fit its rows. Tapping any row opens TaskFieldMaintenanceActivity with no extras.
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
import com.belvodex.hmp_003.adapter.TaskFieldMaintenanceList2alreadyAdapter;
import com.belvodex.hmp_003.vo.order.FinishOrderInfo;

import java.util.ArrayList;

/**
 * 任务管理.定检.已审批
 */
public class TaskFieldMaintenanceList2AlreadyFragment extends Fragment {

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
	 * Called from onCreate, so the inflated view outlives view destruction and is returned again
	 * by later onCreateView calls.
	 */
	private void initGui() {
		LayoutInflater li = getActivity().getLayoutInflater();
		mView = li.inflate(R.layout.taskfieldmaintenancelist2already_fragment,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view may still sit in a previous container. It must be detached before being
		// returned, or adding it again throws.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		context = getActivity();
		// A new list is built on each onCreateView. All four entries point to the same
		// FinishOrderInfo object, so a change to it shows in every row.
		orderInfos = new ArrayList<FinishOrderInfo>();
		FinishOrderInfo  orderinf = new FinishOrderInfo();
		orderInfos.add(orderinf);
		orderInfos.add(orderinf);
		orderInfos.add(orderinf);
		orderInfos.add(orderinf);
		
		allotOrderList = (ListView) mView.findViewById(R.id.wlallotOrderList);
		allotOrderList.setAdapter(new TaskFieldMaintenanceList2alreadyAdapter(context, orderInfos));
		
		// Hosts of any other type leave the list at its normal height.
		if(getActivity() instanceof TaskFieldMaintenanceList2Activity){
			((TaskFieldMaintenanceList2Activity) getActivity()).setListViewHeightBasedOnChildren(allotOrderList);
		}
		
		allotOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No extras are added, so the opened activity gets the same intent for every row.
				Intent intent = new Intent();
				intent.setClass(context, TaskFieldMaintenanceActivity.class);
				startActivity(intent);
			}
		});
		return mView;
	}
}
