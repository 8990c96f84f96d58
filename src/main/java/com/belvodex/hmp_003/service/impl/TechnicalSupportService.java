/*
 * Serves the technical support role: it lists entrusted repair orders, fetches one by id, and
 * posts the three-guarantee audit. Reads go through RequestHelper.getRequest with a query fragment
 * and a Gson type. The audit posts a VerifyRepairOrder and returns a String result.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.order.VerifyRepairOrderById;
import com.belvodex.hmp_003.vo.task.VerifyRepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

public class TechnicalSupportService {
	private RequestHelper requestHelper;

	public TechnicalSupportService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 获取技术支持人员委托单列表
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<RepairOrder>> getTechSupportRepairOrderList(
			String... params) {
		String statu = "";
		// State and StepNum are sent only together: with fewer than two arguments the fragment
		// stays empty, so ("1") sends nothing, while ("1","3") sends "&state=1&StepNum=3".
		if (params.length > 1) {
			statu = "&state=" + params[0];
			statu = statu + "&StepNum=" + params[1];
		}
		return requestHelper.getRequest(
				MaintainConfig.GET_TECHSUPPORT_REPAIRORDER_LIST, statu,
				new TypeToken<BaseInputEntity<List<RepairOrder>>>() {
				}.getType());
	}
	
	/**
	 * 技术支持三包审核
	 * @param repairOrder
	 * @return
	 */
	public BaseInputEntity<String> techAuditCompanyThreeGuarantee(
			VerifyRepairOrder  repairOrder){
		return requestHelper.postRequest(repairOrder,
				MaintainConfig.TECH_AUDIT_COMPANY_THREEGUARANTEE);
	}
	
	/**
	 * 根据id获取委托申请
	 * @param id
	 * @return
	 */
	public BaseInputEntity<VerifyRepairOrderById> getTechRepairOrderById(
			String... id) {
		BaseInputEntity<VerifyRepairOrderById> repairOrderEnty;
		StringBuffer url = new StringBuffer();
		// Only id[0] is used; a call with no arguments requests the endpoint without an id.
		if (id.length > 0) {
			url.append("&id=" + id[0]);
		}
		repairOrderEnty = requestHelper
				.getRequest(
						MaintainConfig.GET_TECH_REPAIRORDER_BYID,
						url.toString(),
						new TypeToken<BaseInputEntity<VerifyRepairOrderById>>() {
						}.getType());
		return repairOrderEnty;
	}

}
