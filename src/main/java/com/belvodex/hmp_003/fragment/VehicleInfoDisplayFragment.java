/*
 * Displays a repair vehicle's number, type, description, purchase date, used hours and a time fee,
 * with a collapsible detail panel and two rows that open VehicleDetailsActivity. onCreateView
 * inflates rootView, then initVariable finds the views and initContentView wires the clicks.
 * initView, the getters and setTimeFee all touch views, so they need onCreateView to have run
 * first. Data makes a round trip: initView fills the fields, then getRepairVehicle copies the
 * used-hours text back into the held vehicle and getTimeFee reads the fee text. showOhter decides
 * whether the extra section is always shown or follows the panel toggle.
 */
package com.belvodex.hmp_003.fragment;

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
import com.belvodex.hmp_tools.activity.BaseActivity;

/**
 * 车辆信息Fragment
 * 
 */
public class VehicleInfoDisplayFragment extends Hmp003BaseFragment implements
		View.OnClickListener {
	private TextView vehiclecode;
	private final int TWODIMENSIONCODE = 10001;
	private ImageView field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	private LinearLayout vehicleConfig_layout;
	/**
	 * The cast means the host activity must be a BaseActivity, or initVariable throws
	 * ClassCastException.
	 */
	private BaseActivity containerActivity;
	private TextView vehiclemaktx_text;
	private TextView vehiclematnr_text;
	private RepairCommonService repairCommonService;
	private RepairVehicle repairVehicle;
	private LinearLayout componentInfo_layout;
	/**
	 * When true, the extra section is always visible; when false, it opens and closes with the
	 * detail panel.
	 */
	private boolean showOhter;
	private TextView usedtime, time_fee, purchase_date;
	private LinearLayout ll_other;

	public VehicleInfoDisplayFragment() {

	}

	/**
	 * The flag lives only in this field; an instance built with the no-argument constructor has it
	 * false.
	 */
	public VehicleInfoDisplayFragment(boolean showOhter) {
		this.showOhter = showOhter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vehicle_info_display,
				container, false);
		initVariable();
		initContentView();
		return rootView;
	}

	@Override
	public void initVariable() {
		containerActivity = (BaseActivity) getActivity();
		repairCommonService = new RepairCommonService(containerActivity);
		// Placeholder for clicks and getRepairVehicle before initView supplies a real vehicle.
		repairVehicle = new RepairVehicle();
		vehiclecode = (TextView) rootView.findViewById(R.id.tv_vehiclecode);
		field_mxqzk_img = (ImageView) rootView
				.findViewById(R.id.field_mxqzk_img);
		field_mxqzk_mx = (LinearLayout) rootView
				.findViewById(R.id.field_mxqzk_mx);
		ll_other = (LinearLayout) rootView.findViewById(R.id.ll_other);
		vehiclematnr_text = (TextView) rootView
				.findViewById(R.id.vehiclematnr_text);
		vehiclemaktx_text = (TextView) rootView
				.findViewById(R.id.vehiclemaktx_text);
		vehicleConfig_layout = (LinearLayout) rootView
				.findViewById(R.id.vehicleConfig_layout);
		componentInfo_layout = (LinearLayout) rootView
				.findViewById(R.id.componentInfo_layout);

		purchase_date = (TextView) rootView.findViewById(R.id.purchase_date);
		usedtime = (TextView) rootView.findViewById(R.id.usedtime);
		time_fee = (TextView) rootView.findViewById(R.id.time_fee);

	}

	@Override
	public void initContentView() {
		// Unlike the dispatch variant, the panel's starting visibility and icon are left to the
		// layout.
		field_mxqzk_img.setOnClickListener(this);
		vehicleConfig_layout.setOnClickListener(this);
		componentInfo_layout.setOnClickListener(this);
		if (showOhter) {
			ll_other.setVisibility(View.VISIBLE);
		} else {
			ll_other.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_mxqzk_img:
			if (field_mxqzk_mx.getVisibility() == View.GONE) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				// With showOhter false, for example, expanding shows both the panel and the extra
				// section, and collapsing hides both.
				if (!showOhter) {
					ll_other.setVisibility(View.VISIBLE);
				}
				field_mxqzk_img.setImageDrawable(containerActivity
						.getResources().getDrawable(R.drawable.sp_click1));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				if (!showOhter) {
					ll_other.setVisibility(View.GONE);
				}
				field_mxqzk_img.setImageDrawable(containerActivity
						.getResources().getDrawable(R.drawable.sp_click2));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}
			break;

		case R.id.vehicleConfig_layout:
			if (repairVehicle != null) {
				Intent intent = new Intent();
				intent.putExtra("VehicleCode", repairVehicle.getVehicleNumber());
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
			vehiclecode.setText(repairVehicle.getVehicleNum());
			vehiclematnr_text.setText(repairVehicle.getVehicleType());
			vehiclemaktx_text.setText(repairVehicle.getVehcileDescription());
			// Purchase date and used hours live in the extra section, so they fill in even while
			// it is hidden.
			purchase_date.setText(repairVehicle.getBuyDate());
			usedtime.setText(repairVehicle.getUsedHour());
		}
	}

	public void initView(RepairVehicle repairVehicle, String timeFee) {
		if (repairVehicle != null) {
			setRepairVehicle(repairVehicle);
		}
		// The fee is written even when the vehicle is null, and before the vehicle fields.
		setTimeFee(timeFee);
		setVehicleView(repairVehicle);
	}

	// set
	public void setRepairVehicle(RepairVehicle repairVehicle) {
		this.repairVehicle = repairVehicle;
	}

	// get
	public RepairVehicle getRepairVehicle() {
		// Writes the current used-hours text back into the stored vehicle, so the caller gets the
		// displayed value and the held object is changed.
		repairVehicle.setUsedHour(usedtime.getText().toString());
		return repairVehicle;
	}

	public void setTimeFee(String timeFee) {
		time_fee.setText(timeFee);
	}

	public String getTimeFee() {
		// Returns whatever the fee view currently shows, not a stored copy of the value passed to
		// setTimeFee.
		return time_fee.getText().toString();
	}


}
