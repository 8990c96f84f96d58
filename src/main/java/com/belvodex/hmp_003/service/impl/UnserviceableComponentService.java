/*
 * Lists fault-part repair requests for a worker through a private RequestHelper. It calls the same
 * endpoint constant as RepairWorkerService.getWorkerRepairOrderList but sends only a state filter.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

public class UnserviceableComponentService {
	private RequestHelper requestHelper;

	public UnserviceableComponentService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 查询故障件维修委托申请列表
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<RepairOrder>> getWorkerRepairOrderList(
			String params) {
		BaseInputEntity<List<RepairOrder>> entitry;
		String statu = "";
		// An empty string sends no filter; null fails the equals check and becomes "&state=null".
		if (!"".equals(params)) {
			statu = "&state=" + params;
		}
		entitry = requestHelper.getRequest(
				MaintainConfig.GET_WORKER_REPAIR_ORDER_LIST, statu,
				new TypeToken<BaseInputEntity<List<RepairOrder>>>() {
				}.getType());
		return entitry;
	}

}
