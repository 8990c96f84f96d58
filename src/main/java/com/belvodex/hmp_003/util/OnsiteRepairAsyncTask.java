/*
 * Either loads or submits an on-site repair order for an activity, chosen by taskFlag, and then
 * updates the activity from the reply. The wait layer is shown before the request and closed on
 * every outcome. A null reply shows an error toast and a no-data layout. A tag of "1" counts as
 * success, and any other tag shows the server's message.
 */
package com.belvodex.hmp_003.util;

import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.BaseActivityEx;
import com.belvodex.hmp_003.service.IInitData;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.order.RepairOnsiteOrder;
import com.belvodex.hmp_003.vo.order.WorkerRpairOrderById;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

public class OnsiteRepairAsyncTask extends CustomAsyncTask {


	private RepairWorkerService technicalSupportService;
	private BaseActivityEx activity;
	private int taskFlag;
	private RepairCommonService commonService;

	/**
	 * 请求分两种：taskFlag为0时获取现场维修单详情，为1时提交现场维修
	 *
	 * @param activity
	 * @param taskFlag
	 */
	public OnsiteRepairAsyncTask(BaseActivityEx activity, int taskFlag) {
		this.activity = activity;
		this.taskFlag = taskFlag;
		technicalSupportService = new RepairWorkerService(activity);
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showWaitLayer();
	}

	@Override
	protected Object doInBackground(Object... params) {
		BaseInputEntity result = null;
		// params[0] must be a String order id for flag 0 and a RepairOnsiteOrder for flag 1. Any
		// other flag leaves result null, which onPostExecute handles as a failure.
		switch (taskFlag) {
			case 0:
				result = technicalSupportService.getOnSiteRepairOrderById((String) params[0]);
				break;
			case 1:
				result = technicalSupportService.repairOnSite((RepairOnsiteOrder)  params[0]);
				break;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (o == null) {
			Toast.makeText(activity, R.string.get_error2, Toast.LENGTH_SHORT).show();
			activity.setContentView(R.layout.nodata_layout);
			activity.closeWaitLayer();
		} else {
			// The cast is unchecked, so it also passes for the flag-1 reply; that path only uses
			// getTag and getMessage.
			BaseInputEntity<WorkerRpairOrderById> repairOrders = (BaseInputEntity<WorkerRpairOrderById>) o;
			if (repairOrders.getTag() != null && repairOrders.getTag().equals("1")) {
				switch (taskFlag) {
					case 0:
						repairOrders = (BaseInputEntity<WorkerRpairOrderById>) o;
						// Only an activity that implements IInitData receives the details; for any
						// other activity, just the wait layer is closed.
						if (activity instanceof IInitData)
							((IInitData) activity).initData(repairOrders);
						break;
					case 1:
						activity.finish();
						Toast.makeText(activity, R.string.successful_operation, Toast.LENGTH_SHORT).show();
						break;
				}
				activity.closeWaitLayer();
			} else {
				Toast.makeText(activity, repairOrders.getMessage(), Toast.LENGTH_SHORT).show();
				activity.closeWaitLayer();
			}
		}
	}

}
