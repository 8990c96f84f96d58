/*
 * Reads role-scoped repair order report data: a list, per-month task counts, and one record's
 * detail. Each method builds a query string and passes it, with a Gson TypeToken, to
 * baseMaintainGetRequest inherited from MaintainService, which returns the decoded
 * BaseInputEntity.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.MaintainService;
import com.belvodex.hmp_003.vo.ReportForms.MaintainRecordSearchDetail;
import com.belvodex.hmp_003.vo.ReportForms.MaintainTaskStatisticsEntitry;
import com.belvodex.hmp_003.vo.ReportForms.RepairOrderReportParams;
import com.belvodex.hmp_003.vo.ReportForms.RepiarOrderReportListItem;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

import java.util.List;

/**
 * 报表WebService
 */
public class ReportService extends MaintainService{

	/**
	 * 构造方法
	 * @param context
	 */
	public ReportService(Context context) {
		super(context);
	}
	
	
	/**
	 * 1. 获取报表一、二、三、七、问题分析@列表 
	 * @param Params
	 * @return
	 */
	public BaseInputEntity<List<RepiarOrderReportListItem>> GetRepairOrderReportListByRole( RepairOrderReportParams Params) {
		StringBuffer url = new StringBuffer();
		
		// A null Params sends an empty query instead of failing; otherwise the object's toString()
		// must already be the &key=value fragment.
		if(Params != null){
			url.append(Params.toString());
		}
		return baseMaintainGetRequest(MaintainConfig.GET_REPIAR_ORDER_REPORT_LIST_BYROLE,url.toString(),new TypeToken<BaseInputEntity<List<RepiarOrderReportListItem>>>() {
			}.getType());
	}
	
	
	/**
	 * 2. 获取报表一、二、三、七、问题分析@每月任务数统计
	 * @param Params
	 * @return
	 */
	public BaseInputEntity<List<MaintainTaskStatisticsEntitry>> GetRepairOrderReportMonthCountByRole(RepairOrderReportParams Params) {
		StringBuffer url = new StringBuffer();
		
		// Uses the same parameter handling as the list call, so one RepairOrderReportParams can
		// drive both the list and the monthly counts.
		if(Params != null){
			url.append(Params.toString());
		}
		return baseMaintainGetRequest(MaintainConfig.GET_REPIAR_ORDER_REPORT_MONTH_COUNT_BYROLE,url.toString(),new TypeToken<BaseInputEntity<List<MaintainTaskStatisticsEntitry>>>() {
			}.getType());
		
	}
	
	
	/**
	 * 3. 获取报表一、二、三、七、问题分析@根据id获取详情
	 * @param Id
	 * @return
	 */
	public BaseInputEntity<MaintainRecordSearchDetail> GetRepairOrderReportDetailByIdByRole(String Id) {
		String params = "";
		// Only the empty string drops the filter; a null Id fails the equals check and is sent as
		// "&Id=null".
		if (!"".equals(Id)) {
			params = "&Id=" + Id;
		}
		
		return baseMaintainGetRequest(MaintainConfig.GET_REPAIR_ORDER_REPORT_DETAIL_BY_ID_BYROLE,params,new TypeToken<BaseInputEntity<MaintainRecordSearchDetail>>() {
			}.getType());
	}
	
	
}
