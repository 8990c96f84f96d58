/*
 * Shows a fixed list of four entries through QualityDepartmentFragmentAlreadyAdapter, and any tap
 * opens QualityDepartmentActivity with the "TAG" extra set to "1". The view is inflated once in
 * onCreate and reused by onCreateView. On each call, onCreateView detaches the view from any
 * earlier parent, rebuilds the list and its adapter, and sets the click listener again.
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
import com.belvodex.hmp_003.adapter.QualityDepartmentFragmentAlreadyAdapter;
import com.belvodex.hmp_003.vo.order.FinishOrderInfo;

import java.util.ArrayList;

public class QualityDepartmentAlreadyFragment extends Fragment{

	private View mView;
	private Context context;
	private ArrayList<FinishOrderInfo> orderInfos;
	private ListView approval_listview;
	/**
	 * This value is sent as the "TAG" intent extra on every item click.
	 */
	private static final String TAG = "1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating in onCreate means the view is created once for each fragment instance, and
		// this needs getActivity to be non-null at that point.
		initGui();
	}

	private void initGui() {
		 LayoutInflater li = getActivity().getLayoutInflater();
		    // The viewpager only supplies layout parameters, and the inflated view is not attached
		    // to it.
		    mView = li.inflate(R.layout.qualitydepartmentalready_fragment, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 // mView is reused across onCreateView calls. If a previous container still holds it, it is
		 // removed from that container before it is returned again.
		 ViewGroup viewGroup = (ViewGroup) mView.getParent();

		   if (viewGroup != null) {
		      viewGroup.removeView(mView);
		    }

		context = getActivity();
		// The list is rebuilt on every onCreateView, so it always holds exactly four items.
		orderInfos = new ArrayList<FinishOrderInfo>();
		// The same FinishOrderInfo instance is added four times, so all four rows are backed by
		// one object.
		FinishOrderInfo	finishOrderInfo = new FinishOrderInfo();
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		orderInfos.add(finishOrderInfo);
		approval_listview = (ListView) mView.findViewById(R.id.approval_listview);
		approval_listview.setAdapter(new QualityDepartmentFragmentAlreadyAdapter(context, orderInfos));
		approval_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click ignores position, so every row opens the same activity with the same
				// extra.
				Intent intent = new Intent();
				intent.putExtra("TAG", TAG);
				intent.setClass(getActivity(), QualityDepartmentActivity.class);
				startActivity(intent);
			}
		});

		return mView;

	};

}
