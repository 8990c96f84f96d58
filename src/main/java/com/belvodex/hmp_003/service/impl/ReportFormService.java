/*
 * Fetches bar-chart data for four report forms through the RequestHelper inherited from
 * BaseService. Each method sends its parameter object's toString() as the query, so those classes
 * must render themselves as the query fragment. A null argument throws NullPointerException before
 * any request is made.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.report.BaseReportEntitry;
import com.belvodex.hmp_003.vo.report.Report4Entitry;
import com.belvodex.hmp_tools.entity.BarChartData;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

public class ReportFormService extends BaseService{

	public ReportFormService(Context context) {
		super(context);
	}

	public BaseInputEntity<BarChartData> getReportForm1Url(BaseReportEntitry entity){
		// The TypeToken tells the helper to decode the reply as BarChartData inside
		// BaseInputEntity; all four methods share this type and differ only in endpoint.
		return getRequestHelper().getRequest(MaintainConfig.GET_REPAIR_FINISH_LIST,
				entity.toString(), new TypeToken<BaseInputEntity<BarChartData>>() {
				}.getType());
	}

	public BaseInputEntity<BarChartData> getReportForm2Url(BaseReportEntitry entity){
		return getRequestHelper().getRequest(MaintainConfig.GET_REPAIR_FINISH_RATE_LIST,
				entity.toString(), new TypeToken<BaseInputEntity<BarChartData>>() {
				}.getType());
	}
	
	public BaseInputEntity<BarChartData> getReportForm3Url(BaseReportEntitry entitry){
		return getRequestHelper().getRequest(MaintainConfig.GET_REPAIR_PROFIT_LIST,
				entitry.toString(), new TypeToken<BaseInputEntity<BarChartData>>() {
				}.getType());
	}
	
	public BaseInputEntity<BarChartData> getReportForm4Url(Report4Entitry entitry){
		// Takes Report4Entitry instead of BaseReportEntitry, so the fourth report has its own
		// parameter set.
		return getRequestHelper().getRequest(MaintainConfig.GET_REPORT_PRODUCT_QUALITY_LIST,
				entitry.toString(), new TypeToken<BaseInputEntity<BarChartData>>() {
				}.getType());
	}
}
