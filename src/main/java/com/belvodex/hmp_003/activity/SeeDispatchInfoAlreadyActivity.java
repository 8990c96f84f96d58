/*
 * Read-only detail screen for a dispatched repair task, identified by the "repairTaskID" extra.
 * onCreate sets the title, then initGui binds the views, creates the service and embeds a vehicle
 * fragment and a failure fragment. initData then starts MyAsyncTask with tag 1, which fetches the
 * task in the background. On the UI thread it fills the customer, contact, planned date, map
 * location, attachment flag and auditor name, passes data to both fragments and switches the
 * failure fragment to display-only. A reply whose tag is not "1" shows the server message, and a
 * null result shows a generic error. Tapping the attachment widget opens the media viewer with the
 * task id and faileInfoList.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.AddFailureFragment;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeeDispatchInfoAlreadyActivity extends BaseActivityEx
		implements View.OnClickListener {

	private RepairCommonService repairCommonService;
	/**
	 * Replaced in onCreate; the intent must carry extras, and getString yields null if the key is
	 * absent.
	 */
	private String repairTaskID = "";
	private TextView add_newtask_khmc;// 客户名称
	private TextView add_newtask_lxr;// 报修联系人
	private TextView add_newtask_lxdh;//联系电话
	private TextView serviceDateTV;
	private MapWidget mapWidget;
	private TextView detail_type_textView;

	private FaultFlagWidget head_attachment;
	
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;
	private AddFailureFragment addFailureFragment;

	/**
	 * Null until a successful load replaces it with a new empty list; it is sent as the viewer's
	 * AttachmentList extra.
	 */
	private List<Attachment> faileInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.seedispatchinfoalready_activity);
		setTitleText(R.string.dispath_task_info);
		hideRightButton();

		repairTaskID = this.getIntent().getExtras().getString("repairTaskID");
		
		// initGui must come first, because the task's result handler writes into views and
		// fragments created there.
		initGui();
		initData();
	}

	protected void initGui() {
		add_newtask_khmc = (TextView) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (TextView) findViewById(R.id.add_newtask_lxr);
		serviceDateTV = (TextView) findViewById(R.id.tv_serives_date);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
	    add_newtask_lxdh = (TextView) findViewById(R.id.add_newtask_lxdh);
		detail_type_textView = (TextView) findViewById(R.id.detail_type_textView);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		head_attachment.setOnClickListener(this);
		
		repairCommonService = new RepairCommonService(this);
		// Both fragments are kept in fields so the load result can push data into them; each goes
		// into its own container.
		initVehicle();
		initFailure();
	}
	
	private void initVehicle() {
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment)
                .commit();
	}
	
	private void initFailure() {
		addFailureFragment = new AddFailureFragment(3);
        getSupportFragmentManager().beginTransaction().replace(R.id.container_failure, addFailureFragment)
                .commit();
	}
	
	private void initData() {
		// 获取已使用的维修任务详情
		new MyAsyncTask(1).executeTask();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.widget_attachment:// 附件查看
			Intent intent = new Intent();
			// The viewer receives the repair task id under the key fkId.
			intent.putExtra("fkId", repairTaskID);
			// The cast selects the Serializable overload of putExtra; both an ArrayList and null
			// are accepted.
			intent.putExtra("AttachmentList", (Serializable) faileInfoList);
			intent.setClass(SeeDispatchInfoAlreadyActivity.this,
					RepairMediaViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 异步请求
	 */
	@SuppressWarnings("unchecked")
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {

		/**
		 * Chooses the request in doInBackground and the handler in onPostExecute; only 1 is
		 * handled, and any other value yields a null result and the generic error toast.
		 */
		int taskTag = 0;

		public MyAsyncTask(int task) {
			taskTag = task;
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Runs off the UI thread, so no views are touched here.
			Object result = null;
			switch (taskTag) {
			case 1:// 获取已使用的维修任务详情
				result = repairCommonService
						.getDispatchRepairTaskById(repairTaskID);
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Null means the service returned nothing or the tag matched no request.
			if (result != null) {
				switch (taskTag) {
				case 1:

					BaseInputEntity<RepairTaskInfoById> list = (BaseInputEntity<RepairTaskInfoById>) result;
					// A tag of "1" marks success; any other tag, including null, shows the message
					// from the response instead.
					if (list.getTag() != null && "1".equals(list.getTag())) {

						add_newtask_khmc.setText(list.getResult().getCustomer()
								.getCName());// 报修客户
						add_newtask_lxr.setText(list.getResult().getCustomer()
								.getLinkMan());// 联系人
						serviceDateTV.setText(list.getResult().getPlanDate());
						// The map is positioned from the customer object itself, not from a
						// separate address field.
						mapWidget.initViewLocationView(list.getResult()
								.getCustomer());
						add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());
						head_attachment.setFlagType(list.getResult().getIsAttachment());

						faileInfoList = new ArrayList<Attachment>();
						detail_type_textView.setText(list.getResult()
								.getAuditorName());
						
						// The vehicle data and the time fee both go to the vehicle fragment.
						vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(), list.getResult().getTimeFee());
						
						addFailureFragment.setData(list.getResult()
								.getItemList());
						//只显示
						addFailureFragment.isOnlyDisplay();
					} else {
						Toast.makeText(SeeDispatchInfoAlreadyActivity.this,
								list.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(SeeDispatchInfoAlreadyActivity.this,
						R.string.get_data_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
