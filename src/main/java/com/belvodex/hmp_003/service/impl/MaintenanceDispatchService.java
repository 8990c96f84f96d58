package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainDispatchDetail;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainListByDayEntitry;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainListByMonthEntitry;
import com.belvodex.hmp_003.vo.maintenancedispatch.SaveMaintainEntitry;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * Gets its request helper from BaseService instead of building one.
 */
public class  MaintenanceDispatchService extends BaseService {

	public MaintenanceDispatchService(Context context) {
		super(context);

	}

	/**
	 * 
	 * @param Date
	 * @return
	 */
	public BaseInputEntity<List<MaintainListByMonthEntitry>> getMaintainListByMonth(String Date) {
		// The query is given without a leading "&" or "?", unlike the baseGetRequest callers. Date
		// is concatenated exactly as passed.
		return (BaseInputEntity<List<MaintainListByMonthEntitry>>) getRequestHelper().getRequest(MaintainConfig.GET_MAINTAIN_LIST_BY_MONTH, "Date="+Date,
						new TypeToken<BaseInputEntity<List<MaintainListByMonthEntitry>>>() {
						}.getType());
	}

	/**
	 * 
	 * @param Date
	 * @return
	 */
	public BaseInputEntity<List<MaintainListByDayEntitry>> getMaintainListByDay(String Date) {
		return (BaseInputEntity<List<MaintainListByDayEntitry>>) getRequestHelper().getRequest(MaintainConfig.GET_MAINTAIN_LIST_BY_DAY, "Date="+Date, 
				new TypeToken<BaseInputEntity<List<MaintainListByDayEntitry>>>() {
		}.getType());
	}
	
	
	/**
	 * 
	 * @param id
	 * @return
	 */
	public  BaseInputEntity<MaintainDispatchDetail> getMaintainById(long id){
		// id is a long, so 42 becomes "id=42".
		return (BaseInputEntity<MaintainDispatchDetail>) getRequestHelper().getRequest(MaintainConfig.GET_MAINTAIN_BY_ID, "id="+id,
				new TypeToken<BaseInputEntity<MaintainDispatchDetail>>() {}.getType());
	}
	
	/**
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<String> deleteMaintainById(Map<String, Long> params){
		// The whole map is posted as the request body. Its key names must be what
		// DELETE_MAINTAIN_BY_ID expects.
		return getRequestHelper().postRequest(params, MaintainConfig.DELETE_MAINTAIN_BY_ID);
		
	}
	
	/**
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<String> saveMaintainById(SaveMaintainEntitry params){
	
		// The entity is posted as is. The result is whatever RequestHelper parses from the reply.
		return getRequestHelper().postRequest(params, MaintainConfig.SAVE_MAINTAIN_BY_ID);
		
	}
}
