package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.order.QualityRepairOrderById;
import com.belvodex.hmp_003.vo.task.VerifyRepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

/**
 * 
 * 
 * 功能说明：质保专员
 */
public class  QualitySupportService {
   private RequestHelper requestHelper;
	/**
	 * 构造 .
	 * @param context
	 */
	public QualitySupportService(Context context) {
		requestHelper= new RequestHelper(context);
	}
	
	public BaseInputEntity<List<RepairOrder>>  getQualitySupportRepairOrderList(String...params){
		String url="";
		// Order here is state, then StepNum. Both must be given, or no filter is sent.
		if (params.length>1) {
			url ="&state="+params[0];
			url+="&StepNum="+params[1];
		}
		
		return (BaseInputEntity<List<RepairOrder>>) requestHelper.baseGetRequest(MaintainConfig.GET_QUALITY_SUPPORT_REPAIRORDER_LIST, url, new TypeToken<BaseInputEntity<List<RepairOrder>>>(){}.getType());
	}
	
	/**
	 *  质保专员三包审核
	 * @return
	 */
	public BaseInputEntity<String>   qualityAuditCompanyThreeGuarantee(VerifyRepairOrder newRepairOrder){
		// Posts the verify order to the company three-guarantee audit endpoint and returns
		// RequestHelper's parsed reply.
		return requestHelper.postRequest(newRepairOrder, MaintainConfig.QUALITY_AUDIT_COMPANY_THREEGUARANTEE);
		
	}
	
	/**
	 * 	获取 质保专员待维修订单详细根据id
	 * @param id 
	 * @return
	 */
	public BaseInputEntity<QualityRepairOrderById>  getQualityRepairOrderById(String... id){
		BaseInputEntity<QualityRepairOrderById> result=null;
		StringBuffer buffer=new StringBuffer();
		// Only the first id is used. With none, the request goes out without an id filter.
		if (id.length>0) {
			buffer.append("&id="+id[0]);
		}
		result=(BaseInputEntity<QualityRepairOrderById>) requestHelper.baseGetRequest(MaintainConfig.GET_QUALITY_REPAIRORDER_BYID, buffer.toString(), new TypeToken<BaseInputEntity<QualityRepairOrderById>>(){}.getType());
		return  result;
	}
	
}
