/*
 * Shows one repair task read-only. onCreate reads the task id from the launching intent, sets up
 * the widgets and a vehicle display fragment, and starts a single background request for the task.
 * When the request returns, onPostExecute fills in the customer, map, plan date, auditor and
 * vehicle data, or shows a toast, and then removes the wait layer that initData put up. Tapping
 * the attachment widget opens the media viewer for this task.
 */
package com.belvodex.hmp_003.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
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

public class SeeTaskInfoAlreadyActivity extends BaseActivityEx implements
		View.OnClickListener {
	private RepairCommonService repairCommonService;
	private String repairTaskID = "";
	private TextView add_newtask_khmc;
	private TextView add_newtask_lxr;
	private TextView add_newtask_lxdh;
	private TextView serviceDateTV ;
	private TextView detail_type_textView;
	//地图
	private MapWidget mapWidget;
	private FaultFlagWidget head_attachment;
	private List<Attachment> faileInfoList;
	private Context context;
	//车辆信息显示Fragment
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.seetaskinfoalready_activity);
		setTitleText(R.string.lead_task_info);
		// The launching intent must carry extras holding "repairTaskID". The id is used both by
		// the detail request and by the attachment screen.
		repairTaskID = this.getIntent().getExtras().getString("repairTaskID");
		hideRightButton();
		// initGui has to run before initData, because the background task calls
		// repairCommonService, which initGui creates.
		initGui();
		initData();
	}

	protected void initGui() {
		this.context=this;
		// 初始化控件
		add_newtask_khmc = (TextView) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (TextView) findViewById(R.id.add_newtask_lxr);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		add_newtask_lxdh = (TextView) findViewById(R.id.add_newtask_lxdh);
		serviceDateTV = (TextView) findViewById(R.id.tv_serives_date);
		detail_type_textView =(TextView) findViewById(R.id.detail_type_textView);
		//初始化附件控件
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		head_attachment.setOnClickListener(this);

		// The service is built only after context has been assigned above, so it receives this
		// activity.
		repairCommonService = new RepairCommonService(context);
		
		initVehicle();
	};
	/**
	 * 初始化车辆信息显示控件
	 */
	private void initVehicle() {
		// The fragment is kept in a field so that onPostExecute can later pass it the loaded
		// vehicle and time-fee data.
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.container,vehicleInfoDisplayFragment).commit();
	}
	private void initData() {
		showWaitLayer();
		// Tag 1 is the only case doInBackground handles. Any other tag returns null and leads to
		// the generic error toast.
		new MyAsyncTask(1).executeTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.widget_attachment:
			Intent intent = new Intent();
			intent.putExtra("fkId", repairTaskID);
			// The list is passed as it stands: null before a successful load, and an empty list
			// after one.
			intent.putExtra("AttachmentList", (Serializable) faileInfoList);
			intent.setClass(SeeTaskInfoAlreadyActivity.this, RepairMediaViewActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 开启线程
	 * 
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object> {
		/**
		 * Chooses which request doInBackground runs and how onPostExecute reads the result.
		 */
		int taskTag = 0;

		public MyAsyncTask(int taskTag) {
			super();
			this.taskTag = taskTag;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			switch (taskTag) {
			case 1:
				result = repairCommonService
						.getRepairTaskById(repairTaskID);
				break;
			}
			return result;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		};

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result means the request produced nothing. In that case only the generic
			// error toast is shown.
			if (result != null) {
				@SuppressWarnings("unchecked")
				BaseInputEntity<RepairTaskInfoById> list;
				switch (taskTag) {
				case 1:
					list = (BaseInputEntity<RepairTaskInfoById>) result;
					// A tag of "1" marks success. Any other tag shows the message returned with
					// the result instead.
					if(list.getTag() != null && "1".equals(list.getTag())){
						add_newtask_khmc.setText(list.getResult().getCustomer().getCName()); // 客户名称
						add_newtask_lxr.setText(list.getResult().getCustomer().getLinkMan()); // 联系人
						mapWidget.initView(MapWidget.MapFlag.VIEW_LOCATION,list.getResult().getCustomer());
						add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile()); // 联系电话
						serviceDateTV.setText(list.getResult().getPlanDate());
						head_attachment.setFlagType(list.getResult().getIsAttachment());
						faileInfoList = new ArrayList<Attachment>();
						detail_type_textView.setText(list.getResult().getAuditorName());
						vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(),list.getResult().getTimeFee());
					} else {
						Toast.makeText(context, list.getMessage(), Toast.LENGTH_SHORT).show();
					}
				
					break;
				}
			} else {
				Toast.makeText(context, R.string.get_data_error,Toast.LENGTH_SHORT).show();
			}
			// Runs on both the success and the failure path, which balances the showWaitLayer call
			// in initData.
			closeWaitLayer();
		}
	}
}
