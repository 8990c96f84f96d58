/*
 * Read-only screen showing a dispatched repair task. onCreate takes the task id from the intent,
 * binds text views, turns off address input on the map widget and embeds display fragments for the
 * vehicle and the failure items. initData then loads the task details in the background and fills
 * every view on success. Tapping the attachment flag opens the media viewer for this task.
 */
package com.belvodex.hmp_003.activity;

import android.content.Context;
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

public class SeeDispathingAlreadyActivity extends BaseActivityEx implements View.OnClickListener {
	private AddFailureFragment addFailureFragment;
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;
	private TextView add_newtask_khmc;
	private TextView add_newtask_lxr;
	private TextView serviceDateTV;
	private FaultFlagWidget head_attachment;
	private TextView add_newtask_lxdh;
	private MapWidget mapWidget;//地图控件
	/**
	 * Read from the 'repairTaskID' extra. It keys the detail query and is passed to the media
	 * viewer as fkId.
	 */
	private String repairTaskID="";
	private Context context;
	private TextView detail_type_textView;
	private RepairCommonService repairCommonService;
	/**
	 * Null until a successful load sets it to a new empty list. Nothing here fills it.
	 */
	private List<Attachment> faileInfoList;// 附件列表
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.seedispatchinfoalready_activity);
		setTitleText(R.string.dispath_task_info);
		repairTaskID = getIntent().getExtras().getString("repairTaskID");
		hideRightButton();
		initGui();
		initData();
	}
	protected void initGui() {
		context=this;
		add_newtask_khmc=(TextView)findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr=(TextView)findViewById(R.id.add_newtask_lxr);
		serviceDateTV=(TextView) findViewById(R.id.tv_serives_date);
		mapWidget=(MapWidget)findViewById(R.id.widget_map);
		// Turns off address input; the location is shown from the loaded customer through
		// initViewLocationView.
		mapWidget.setAddressEnabled(false);
		add_newtask_lxdh=(TextView)findViewById(R.id.add_newtask_lxdh);
		detail_type_textView = (TextView)findViewById(R.id.detail_type_textView);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		head_attachment.setOnClickListener(this);
		repairCommonService = new RepairCommonService(context);
		initVehicle();
		initFailure();
	}
	
	/** 初始化车辆信息 */
	private void initVehicle() {
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
	}
	
	/** 初始化故障信息 */
	private void initFailure() {
		// Passes 3 to the fragment constructor, where the editable screen passes 2. After data
		// arrives, isOnlyDisplay is also called on it.
		addFailureFragment = new AddFailureFragment(3);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_failure, addFailureFragment).commit();
	}
	
	private void initData() {
		// Unlike the editable screen, no wait layer is shown and no worker list is loaded first.
		new MyAsyncTask(1).executeTask();
	}
	
	/**
	 * 创建异步任务处理类
	 */
	private class MyAsyncTask extends CustomAsyncTask<Void, Void, Object>{
		/**
		 * Only 1, the detail query, is handled; any other value gives a null result and the
		 * generic error toast.
		 */
		int taskTag= 0;//要处理的类型
		/**
		 * 构造函数传入参数
		 */
		public MyAsyncTask(int type) {
			this.taskTag = type ;
		}

		//后台子线程执行方法
		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			switch(taskTag){
			case 1:
				result = repairCommonService.getDispatchRepairTaskById(repairTaskID);
				break;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@SuppressWarnings("unchecked")
		//结果处理方法
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result, for example from an unhandled taskTag, shows a generic load error.
			if(result!=null){
				switch(taskTag){
				case 1:
					BaseInputEntity<RepairTaskInfoById> list = (BaseInputEntity<RepairTaskInfoById>)result;
					// Tag '1' means the details loaded. Any other tag shows the server's message
					// and leaves the views empty.
					if (list.getTag() != null && "1".equals(list.getTag())) {
						add_newtask_khmc.setText(list.getResult().getCustomer().getCName());
						add_newtask_lxr.setText(list.getResult().getCustomer().getLinkMan());
						serviceDateTV.setText(list.getResult().getPlanDate());
						mapWidget.initViewLocationView(list.getResult().getCustomer());
						add_newtask_lxdh.setText(list.getResult().getCustomer().getMobile());
						head_attachment.setFlagType(list.getResult().getIsAttachment());
						faileInfoList = new ArrayList<Attachment>();
						detail_type_textView.setText(list.getResult().getAuditorName());
						vehicleInfoDisplayFragment.initView(list.getResult().getRepairVehicle(), list.getResult().getTimeFee());
						addFailureFragment.setData(list.getResult().getItemList());
						// Called after setData, so the items are already in place when the
						// fragment is switched to display-only.
						addFailureFragment.isOnlyDisplay();
					} else {
						Toast.makeText(context, list.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}else{
				Toast.makeText(context, R.string.get_data_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.widget_attachment:// 查看附件
			Intent intent=new Intent();
			intent.putExtra("fkId", repairTaskID);
			// faileInfoList is null before a successful load. The viewer is started with
			// startActivity, so no result comes back.
			intent.putExtra("AttachmentList",(Serializable) faileInfoList);
			intent.setClass(this, RepairMediaViewActivity.class);
			startActivity(intent);
			break;
		}
	}
}
