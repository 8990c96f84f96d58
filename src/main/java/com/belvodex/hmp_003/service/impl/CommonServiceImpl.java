package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderPro;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class  CommonServiceImpl {

	public Context context;
	RequestHelper requestHelper;
	/**
	 * Leaves context and requestHelper null, so the request methods need the Context constructor.
	 */
	public CommonServiceImpl(){};
	public CommonServiceImpl(Context context) {
		this.context = context;
		requestHelper=new  RequestHelper(context);
	}

	/**
	 * 
	 * @param params
	 * 获得经理订单列表
	 * @return
	 */
	public BaseInputEntity<List<RepairOrder>> GetManagerRepairOrderList(
			String... params) {
		// params are ignored. The list is always requested with no extra query parameters.
		BaseInputEntity<List<RepairOrder>> result;
		String url =""; 
		// Parsed as ArrayList, which satisfies the List in the return type.
		result =(BaseInputEntity<List<RepairOrder>>) requestHelper.baseGetRequest(MaintainConfig.GET_MY_REPAIR_ORDER_LIST, url, new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {}.getType());  

		return result;
	}
	
	
	/**
	 * 
	 * 获取工程师维修中订单明细
	 */
	public BaseInputEntity<List<RepairOrderPro>> GetMyRepairProgressOrderList(String... params) {
		BaseInputEntity<List <RepairOrderPro>> result=null;
		String getparam="";
		// Only the first param is sent, as "&Id=".
		if (params.length > 0) {
			getparam = "&Id=" + params[0];
		}
		result = (BaseInputEntity<List<RepairOrderPro>>) requestHelper.baseGetRequest(MaintainConfig.GET_MY_REPAIR_PROGRESS_ORDER_LIST, getparam, new TypeToken<BaseInputEntity<List <RepairOrderPro>>>(){}.getType());
		return result;

	}
	
	
}
