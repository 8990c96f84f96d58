package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

/**
 * 
 * 分公司经理service
 * 
 */
public class BranchManagerService {
	private RequestHelper requestHelper;

	public BranchManagerService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 获取分公司berepaied list
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<RepairOrder>> getBranchRepairOrderList(String... params) {
		String url = "";
		// Filters are added only when both StepNum and State are given. A single argument is
		// ignored and the unfiltered list is requested.
		if (params.length > 1) {
			url = "&StepNum=" + params[0];
			url += "&State=" + params[1];
		}
		// Unchecked cast. The TypeToken must match the declared return type, or the elements only
		// fail when used.
		return (BaseInputEntity<List<RepairOrder>>) requestHelper.baseGetRequest(MaintainConfig.GET_BRANCHREPAIR_ORDER_LIST, url,
				new TypeToken<BaseInputEntity<List<RepairOrder>>>() {
				}.getType());
	}

	/**
	 * 根据id获取分公司维修订单详情
	 */
	public BaseInputEntity<RepairOrderInfoById> getBranchRepairOrderById(String repairOrderId) {
		// Leading "&" because the base URL already holds "?token=". A null id becomes "&id=null".
		String url = "&id=" + repairOrderId;
		return (BaseInputEntity<RepairOrderInfoById>) requestHelper.baseGetRequest(MaintainConfig.GET_BRANCHREPAIR_ORDER_BYID, url,
				new TypeToken<BaseInputEntity<RepairOrderInfoById>>() {
				}.getType());
	}

	/**
	 * 分公司三包审核
	 */
	public BaseInputEntity<String> auditBranchThreeGuarantee(MaintainOutEntity asyncTaskMaintainOutEntity) {
		return requestHelper.postRequest(asyncTaskMaintainOutEntity, MaintainConfig.GET_BRANCHREPAIR_AUDITBRANCHTHREEGUARANTEE);
	}

}
