/*
 * Displays a repair vehicle's number, type and description, with a collapsible detail panel and
 * two rows that open VehicleDetailsActivity. onCreateView inflates rootView, then initVariable
 * finds the views and initContentView sets the starting state and click listeners, so rootView
 * must exist before either runs. The host passes the vehicle through initView, which stores a
 * non-null vehicle for the click handlers and fills the text views. Until then, repairVehicle is
 * the blank RepairVehicle made in initVariable, so an early click sends that blank object's
 * number.
 */
package com.belvodex.hmp_003.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;

public class VehicleInfoDisplayDispatchFragment extends Hmp003BaseFragment
		implements View.OnClickListener {
	private TextView vehiclecode;
	private final int TWODIMENSIONCODE = 10001;
	private ImageView field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	private LinearLayout vehicleConfig_layout;
	private Activity containerActivity;
	private TextView vehiclemaktx_text;
	private TextView vehiclematnr_text;
	private RepairCommonService repairCommonService;
	private RepairVehicle repairVehicle;
	private LinearLayout componentInfo_layout;
	private LinearLayout gmrqLL;
	public static final int BYPG_DETAIL = 0x01;
	private int showFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be assigned here, before initVariable, because every view lookup searches
		// it.
		rootView = inflater.inflate(
				R.layout.fragment_vehicle_info_display_dispatch, container,
				false);
		initVariable();
		initContentView();
		return rootView;
	}

	@Override
	public void initVariable() {
		containerActivity = getActivity();
		repairCommonService = new RepairCommonService(containerActivity);
		// Placeholder for clicks made before initView; initView only replaces it with a non-null
		// vehicle, while a direct setRepairVehicle(null) is covered by the null checks in onClick.
		repairVehicle = new RepairVehicle();
		vehiclecode = (TextView) rootView.findViewById(R.id.tv_vehiclecode);
		field_mxqzk_img = (ImageView) rootView
				.findViewById(R.id.field_mxqzk_img);
		field_mxqzk_mx = (LinearLayout) rootView
				.findViewById(R.id.field_mxqzk_mx);
		gmrqLL = (LinearLayout) rootView
				.findViewById(R.id.ll_gmrq);
		// This row is hidden here, and nothing in this class shows it again.
		gmrqLL.setVisibility(View.GONE);
		vehiclematnr_text = (TextView) rootView
				.findViewById(R.id.vehiclematnr_text);
		vehiclemaktx_text = (TextView) rootView
				.findViewById(R.id.vehiclemaktx_text);
		vehicleConfig_layout = (LinearLayout) rootView
				.findViewById(R.id.vehicleConfig_layout);
		componentInfo_layout = (LinearLayout) rootView
				.findViewById(R.id.componentInfo_layout);

	}

	@Override
	public void initContentView() {
		// The panel starts collapsed with the sp_click2 icon; onClick switches between this state
		// and expanded with sp_click1.
		field_mxqzk_mx.setVisibility(View.GONE);
		field_mxqzk_img.setImageDrawable(containerActivity
				.getResources().getDrawable(R.drawable.sp_click2));
		field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		field_mxqzk_img.setOnClickListener(this);
		vehicleConfig_layout.setOnClickListener(this);
		componentInfo_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_mxqzk_img:
			// The panel's visibility is the only state the toggle reads, so it stays consistent
			// with the icon.
			if (field_mxqzk_mx.getVisibility() == View.GONE) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(containerActivity
						.getResources().getDrawable(R.drawable.sp_click1));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(containerActivity
						.getResources().getDrawable(R.drawable.sp_click2));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}
			break;

		case R.id.vehicleConfig_layout:
			if (repairVehicle != null) {
				Intent intent = new Intent();
				intent.putExtra("VehicleCode", repairVehicle.getVehicleNumber());
				// ShowType "2" marks the configuration row; the component row opens the same
				// activity without this extra.
				intent.putExtra("ShowType", "2");
				intent.setClass(getActivity(), VehicleDetailsActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.componentInfo_layout:
			if (repairVehicle != null) {
				Intent intent = new Intent();
				intent.putExtra("VehicleCode", repairVehicle.getVehicleNumber());
				intent.setClass(getActivity(), VehicleDetailsActivity.class);
				startActivity(intent);
			}
			break;

		}

	}

	/**
	 * 设置车辆信息
	 * 
	 * @param repairVehicle
	 */
	public void setVehicleView(RepairVehicle repairVehicle) {
		if (repairVehicle != null) {
			// The text shows getVehicleNum, while the click handlers send getVehicleNumber; these
			// are separate getters.
			vehiclecode.setText(repairVehicle.getVehicleNum());
			vehiclematnr_text.setText(repairVehicle.getVehicleType());
			vehiclemaktx_text.setText(repairVehicle.getVehcileDescription());
		}
	}

	public void initView(RepairVehicle repairVehicle, String timeFee) {
		if (repairVehicle != null) {
			setRepairVehicle(repairVehicle);
		}
		// Also called with null, in which case setVehicleView changes nothing and the old text
		// stays.
		setVehicleView(repairVehicle);
	}

	public void setRepairVehicle(RepairVehicle repairVehicle) {
		this.repairVehicle = repairVehicle;
	}

}
