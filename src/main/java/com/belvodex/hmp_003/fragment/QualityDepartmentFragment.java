/*
 * Shows a fixed list of four entries through QualityDepartmentFragmentAdapter, and any tap opens
 * QualityDepartmentActivity with the "TAG" extra set to "1". The layout is inflated once in
 * onCreate. onCreateView then reuses it: it detaches it from an earlier container, rebuilds the
 * list and sets the click listener each time it runs.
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
import com.belvodex.hmp_003.activity.QualityDepartmentActivity;
import com.belvodex.hmp_003.adapter.QualityDepartmentFragmentAdapter;
import com.belvodex.hmp_003.vo.order.FinishOrderInfo;

import java.util.ArrayList;

public class QualityDepartmentFragment extends Fragment{

	private View mView;
	private Context context;
	private ArrayList<FinishOrderInfo> orderInfos;
	private ListView approval_listview;
	/**
	 * Sent as the "TAG" intent extra on every row click.
	 */
	private static final String TAG = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity must be available here, because initGui inflates through the activity's
		// inflater.
		initGui();
	}

	private void initGui() {
		 	LayoutInflater li = getActivity().getLayoutInflater();
		    mView = li.inflate(R.layout.qualitydepartment_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 // A reused mView may still sit in an earlier container. Removing it from that
		 // container detaches it before it is returned.
		 ViewGroup viewGroup = (ViewGroup) mView.getParent();

		   if (viewGroup != null) {
		      viewGroup.removeView(mView);
		    }

		context = getActivity();
		// A new list is made on each onCreateView call, so it never grows past four items.
		orderInfos = new ArrayList<FinishOrderInfo>();
		// One FinishOrderInfo object is added four times, so every row shows the same instance.
		FinishOrderInfo	finishOrderInfo = new FinishOrderInfo();
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);

		approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
		approval_listview.setAdapter(new QualityDepartmentFragmentAdapter(context, orderInfos));
		approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position is not used, so all rows start the same activity with identical extras.
				Intent intent = new Intent();
				intent.putExtra("TAG", TAG);
				intent.setClass(getActivity(), QualityDepartmentActivity.class);
				startActivity(intent);
			}
		});

		return mView;

	};

}
