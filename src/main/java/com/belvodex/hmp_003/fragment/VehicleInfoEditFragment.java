/*
 * Lets the user type, search for or scan a vehicle number, looks it up in the background, and
 * fills the vehicle type, description and purchase date into the form. At the same time it builds
 * a Customer for the host activity. Every lookup runs two tasks in order. The vehicle-info task
 * fills repairVehicle and seeds customer from the ship-to fields, then starts the
 * customer-by-vehicle task with the same upper-cased code. That second task overwrites customer
 * fields only with non-empty values, hands the customer to an ICallBack host and closes the wait
 * layer. repairVehicle and customer are shared by the click handlers, the task and the public
 * getters.
 */
package com.belvodex.hmp_003.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.vo.task.SaveRepairVehicleWerksTask;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.tt.android.util.TTLogUtil;

import java.util.Map;

public class VehicleInfoEditFragment extends Hmp003BaseFragment implements
		View.OnClickListener {
	private EditText vehiclecode_edit;
	private ImageView search_vehicle_btn, two_dimension_code,
			field_mxqzk_img;
	private LinearLayout field_mxqzk_mx;
	private TextView vehiclematnr_text, vehiclemaktx_text;
	private LinearLayout vehicleConfig_layout, componentInfo_layout;
	/**
	 * Request code that onActivityResult matches to recognise the scanner's result.
	 */
	private final int TWODIMENSIONCODE = 10001;
	private EditText purchase_date, usedtime_edit;
	private EditText time_fee_edit;
	private LinearLayout ll_other;
	/**
	 * 是否始终显示其他信息区域
	 */
	private boolean showOhter = true;

	/**
	 * Replaced by an empty RepairVehicle in initVariable when none was passed in, so later setters
	 * and getters can use it without a null check.
	 */
	private RepairVehicle repairVehicle;
	private RepairCommonService repairCommonService;
	private BaseActivity containerActivity;
	/**
	 * Recreated at the start of each lookup so values from a previous vehicle are not carried
	 * over; both task steps write to it, and getCustomer and ICallBack read it.
	 */
	private Customer customer;

	/**
	 * True for null or "" only; a whitespace string such as " " counts as filled.
	 */
	boolean StringisEmpty(String str) {
		if (str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public VehicleInfoEditFragment() {

	}

	/**
	 * The vehicle given here is drawn into the form once the view exists, through initContentView
	 * and initView.
	 */
	public VehicleInfoEditFragment(RepairVehicle repairVehicle) {
		this.repairVehicle = repairVehicle;
	}

	public VehicleInfoEditFragment(boolean showOhter) {
		this.showOhter = showOhter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vehicle_info_edit,
				container, false);
		// initVariable must run first, because initContentView uses the views it looks up and the
		// repairVehicle it may create.
		initVariable();
		initContentView();
		return rootView;
	}

	@Override
	public void initVariable() {
		// The host must be a BaseActivity; the cast throws ClassCastException otherwise.
		containerActivity = (BaseActivity) getActivity();
		repairCommonService = new RepairCommonService(containerActivity);
		if (repairVehicle == null) {
			repairVehicle = new RepairVehicle();
		}
		vehiclecode_edit = (EditText) rootView
				.findViewById(R.id.vehiclecode_edit);
		vehiclecode_edit.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		search_vehicle_btn = (ImageView) rootView
				.findViewById(R.id.search_vehicle_btn);
		two_dimension_code = (ImageView) rootView
				.findViewById(R.id.two_dimension_code);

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
		purchase_date = (EditText) rootView.findViewById(R.id.purchase_date);
		usedtime_edit = (EditText) rootView.findViewById(R.id.usedtime_edit);
		time_fee_edit = (EditText) rootView.findViewById(R.id.time_fee_edit);

		customer = new Customer();
	}

	@Override
	public void initContentView() {
		// Draws the current vehicle and puts a time fee of "1" into time_fee_edit; the host can
		// replace it with setTimeFee.
		initView(repairVehicle, "1");
		vehiclecode_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;

						// Only the keyboard Done action starts a lookup and is reported as
						// handled; other actions return false and fall through.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							containerActivity.showWaitLayer();
							// The action handler reads the field's own text and, like the search
							// button and scan paths, starts with a new customer object.
							customer = new Customer();
							new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO)
									.executeTask(v.getText().toString());
							handled = true;
						}

						return handled;
					}
				});
		search_vehicle_btn.setOnClickListener(this);
		two_dimension_code.setOnClickListener(this);
		field_mxqzk_img.setOnClickListener(this);
		vehicleConfig_layout.setOnClickListener(this);
		componentInfo_layout.setOnClickListener(this);
		purchase_date.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the date picker on ACTION_DOWN, and returning false still lets the
				// EditText process the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					DateSelectDialogUtil.showDateDialog(containerActivity,
							purchase_date);
				}
				return false;
			}
		});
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
			// Toggles the detail section, swapping the arrow between sp_click1 when expanded and
			// sp_click2 when collapsed.
			if (field_mxqzk_mx.getVisibility() == View.GONE) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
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
			// Both entries open VehicleDetailsActivity with the current vehicle number; the config
			// entry also sends ShowType "2", the component entry sends none.
			if (repairVehicle != null) {
				Intent intentConfig = new Intent();
				intentConfig.putExtra("VehicleCode",
						repairVehicle.getVehicleNumber());
				intentConfig.putExtra("ShowType", "2");
				intentConfig.setClass(this.getActivity(),
						VehicleDetailsActivity.class);
				startActivity(intentConfig);
			}
			break;
		case R.id.componentInfo_layout:
			if (repairVehicle != null) {
				Intent intent = new Intent();
				intent.putExtra("VehicleCode",
						repairVehicle.getVehicleNumber());
				intent.setClass(this.getActivity(), VehicleDetailsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.search_vehicle_btn:
			String vehicleCode = vehiclecode_edit.getText().toString();
			// An empty field only shows a toast and starts no lookup.
			if ("".equals(vehicleCode) || vehicleCode.length() <= 0) {
				Toast.makeText(containerActivity,
						R.string.please_fill_in_the_number, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			containerActivity.showWaitLayer();
			customer = new Customer();
			new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO)
					.executeTask(vehicleCode);
			break;
		case R.id.two_dimension_code:
			Intent openCameraIntent = new Intent();
			openCameraIntent.setClass(containerActivity,
					CaptureActivity.class);
			// The scan result comes back in onActivityResult under TWODIMENSIONCODE.
			startActivityForResult(openCameraIntent, TWODIMENSIONCODE);
			break;
		default:
			break;
		}
	}

	public boolean isfull(String str) {
		return !StringisEmpty(str);
	}

	/**
	 * Async task with two modes chosen by the flag. Each GET_VEHICLE_INFO run ends by starting a
	 * GET_CUSTOMER_BY_VEHICLE run, so one lookup is always that fixed pair.
	 */
	private class VehicleInfoTask extends
			CustomAsyncTask<String, Void, BaseInputEntity> {
		public static final int GET_VEHICLE_INFO = 1;
		public static final int GET_CUSTOMER_BY_VEHICLE = 2;
		/**
		 * Holds the upper-cased code from the first step so onPostExecute can store it on the
		 * vehicle and pass it to the follow-up task.
		 */
		String vehicleCode;

		public VehicleInfoTask(int asyncTaskFlag) {
			super(asyncTaskFlag);
		}

		@Override
		protected BaseInputEntity doInBackground(String... params) {
			BaseInputEntity inputEntity = null;
			switch (getAsyncTaskFlag()) {
			case GET_VEHICLE_INFO:
				// Upper-cased before the query, so typing "ab12" sends and stores "AB12".
				vehicleCode = params[0].toUpperCase();
				inputEntity = repairCommonService
						.getVehicleInfo(vehicleCode);
				break;
			case GET_CUSTOMER_BY_VEHICLE:
				inputEntity = repairCommonService
						.getCustomerByVehicle(params[0]);
				break;
			}
			return inputEntity;
		}

		@Override
		protected void onPostExecute(BaseInputEntity result) {
			super.onPostExecute(result);
			String msg = "";
			if (result != null) {
				// Tag "1" marks a successful response; any other tag falls to the response's own
				// message.
				if ("1".equals(result.getTag())) {
					switch (getAsyncTaskFlag()) {
					case GET_VEHICLE_INFO:
						SAPOutputEntity sapOutputEntity = (SAPOutputEntity) result
								.getResult();
						Map<String, String> map = sapOutputEntity
								.getOutField();
						String matnr = map.get("MATNR");
						String maktx = map.get("MAKTX");
						String werks = map.get("MADE_IN_WERK");
						String deliveryDate = map.get("DELIVERY_DATE");
						// 送达方名称 联系人 电话
						String sendto_name = map.get("SENDTO_NAME");
						String sendto_contact = map.get("SENDTO_CONTACT");
						String sendto_telf = map.get("SENDTO_TELF");

						// Ship-to name, contact and phone seed the customer even when no material
						// is found, and they remain as fallbacks for any field the customer lookup
						// returns empty.
						customer.setCName(sendto_name);
						customer.setLinkMan(sendto_contact);
						customer.setMobile(sendto_telf);
						Log.i("setCName1", String.valueOf(customer.getCName()));

						// The lookup counts as failed only when both MATNR and MAKTX are null or
						// empty; either one is enough to accept the vehicle.
						if ((matnr == null || matnr.equals(""))
								&& (maktx == null || maktx.equals(""))) {
							Toast.makeText(containerActivity,
									R.string.get_vehivle_info_error,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(containerActivity,
									R.string.get_vehivle_info_success,
									Toast.LENGTH_SHORT).show();
							repairVehicle.setVehicleNum(vehicleCode);
							repairVehicle.setVehicleType(matnr);
							repairVehicle.setVehcileDescription(maktx);
							repairVehicle.setBuyDate(deliveryDate);

							SaveVehicleNumberWerks vehicleNumberWerks = new SaveVehicleNumberWerks();
							vehicleNumberWerks.setVehicleNumber(vehicleCode);
							vehicleNumberWerks.setWerks(werks);

							// 保存车号与生产工厂
							if (!TextUtils.isEmpty(vehicleNumberWerks.getVehicleNumber())
									&& !TextUtils.isEmpty(vehicleNumberWerks.getWerks())){
								new SaveRepairVehicleWerksTask(vehicleNumberWerks).executeTask();
							}

						}
						// Runs after both branches, so the form is redrawn from repairVehicle even
						// when the lookup failed.
						setVehicleView(repairVehicle);
						break;
					case GET_CUSTOMER_BY_VEHICLE:
						Customer temp = (Customer) result.getResult();
						// Only non-empty values replace fields, so a blank name here keeps the
						// ship-to name from the first step.
						if (!StringisEmpty(temp.getCName())) {
							customer.setCName(temp.getCName());
						}
						if (!StringisEmpty(temp.getLinkMan())) {
							customer.setLinkMan(temp.getLinkMan());
						}
						if (!StringisEmpty(temp.getMobile())) {
							customer.setMobile(temp.getMobile());
						}
						break;
					}
				} else {
					msg = result.getMessage();
					// For the customer step the server message is dropped, and msg is set only
					// when the customer still has no name.
					if (getAsyncTaskFlag() == GET_CUSTOMER_BY_VEHICLE) {
						msg = "";
						if (StringisEmpty(customer.getCName())) {
							msg = "未获取用户信息";
						}
					}
				}
			} else {
				msg = getResources().getString(R.string.get_data_error);
			}
			// Messages are toasted only for the vehicle step.
			if (!StringisEmpty(msg)
					&& getAsyncTaskFlag() == GET_VEHICLE_INFO) {
				Toast.makeText(containerActivity, msg, Toast.LENGTH_SHORT)
						.show();
			}
			// Chains regardless of the outcome, so the wait layer shown before the lookup stays up
			// until the customer step posts.
			if (getAsyncTaskFlag() == GET_VEHICLE_INFO) {
				new VehicleInfoTask(GET_CUSTOMER_BY_VEHICLE)
						.executeTask(vehicleCode);
			} else if (getAsyncTaskFlag() == GET_CUSTOMER_BY_VEHICLE) {
				// The customer goes to the host only if it implements ICallBack; closeWaitLayer
				// runs either way.
				if (getActivity() != null
						&& getActivity() instanceof ICallBack) {
					((ICallBack) getActivity()).initCustomer(customer);
				}
				containerActivity.closeWaitLayer();
			}

		}
	}

	/**
	 * A host activity implements this to receive the customer after each completed lookup.
	 */
	public static interface ICallBack {
		public void initCustomer(Customer customer);
	}

	/**
	 * The number is written only into an empty field, so typed or scanned input is left as it is.
	 */
	private void setVehicleView(RepairVehicle repairVehicle) {
		if (repairVehicle != null) {
			if (vehiclecode_edit.getText().toString().length() == 0) {
				vehiclecode_edit.setText(repairVehicle.getVehicleNum());
			}
			// 车型与描述
			vehiclematnr_text.setText(repairVehicle.getVehicleType());
			vehiclemaktx_text.setText(repairVehicle.getVehcileDescription());
			// 购买日期
			if (!StringisEmpty(repairVehicle.getBuyDate())
					&& !"0000-00-00".equals(repairVehicle.getBuyDate())) {
				purchase_date.setEnabled(false);
				purchase_date.setText(repairVehicle.getBuyDate());
			} else {
				purchase_date.setEnabled(true);
				purchase_date.setText("");
			}
			// 已使用工时
			usedtime_edit.setText(repairVehicle.getUsedHour());
		}
	}

	/**
	 * With a null vehicle, both the stored vehicle and the form are left unchanged, and only the
	 * time fee is updated.
	 */
	public void initView(RepairVehicle repairVehicle, String timeFee) {
		if (repairVehicle != null) {
			setRepairVehicle(repairVehicle);
		}
		setTimeFee(timeFee);
		TTLogUtil.i("---------" + timeFee);
		setVehicleView(repairVehicle);
	}

	/**
	 * 接收扫描结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only a successful scan that carries a barCode extra; cancelled scans and other
		// request codes are ignored.
		if (requestCode == TWODIMENSIONCODE
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("barCode")) {
			String vehicleCode = data.getStringExtra("barCode");
			vehiclecode_edit.setText(vehicleCode);
			// Checks the field after setting it, so an empty barcode gets a toast and starts no
			// lookup.
			if (vehiclecode_edit.getText().toString().length() > 0) {
				containerActivity.showWaitLayer();
				customer = new Customer();
				new VehicleInfoTask(VehicleInfoTask.GET_VEHICLE_INFO)
						.executeTask(vehicleCode);
			} else {
				Toast.makeText(getActivity(),
						R.string.please_fill_in_the_number, 2000).show();
			}
		}
	}

	public void setRepairVehicle(RepairVehicle repairVehicle) {
		this.repairVehicle = repairVehicle;
	}

	/**
	 * Copies the number, purchase date and used hours from the fields into repairVehicle before
	 * returning it; type and description keep the values from the last lookup.
	 */
	public RepairVehicle getRepairVehicle() {
		repairVehicle.setVehicleNum(vehiclecode_edit.getText().toString());
		repairVehicle.setBuyDate(purchase_date.getText().toString());
		repairVehicle.setUsedHour(usedtime_edit.getText().toString());
		return repairVehicle;
	}

	public void setTimeFee(String timeFee) {
		time_fee_edit.setText(timeFee);
	}

	public String getTimeFee() {
		return time_fee_edit.getText().toString();
	}

	public Customer getCustomer() {
		return customer;
	}
}
