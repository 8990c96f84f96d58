/*
 * Wraps the repair worker's server calls so screens can confirm tasks, apply for failed parts,
 * submit on-site orders, and read worker, manager, material-order and trace data. A single
 * RequestHelper, built from the Android Context in the constructor, carries every call.
 * Submissions post an entity to a MaintainConfig endpoint and return a BaseInputEntity<String>.
 * Reads build a query fragment of &key=value pairs and let the helper decode the reply into the
 * Gson TypeToken type given. No state is kept besides the helper, so the methods can be called in
 * any order.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_003.vo.maintainer.ApplyingFailurePart;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_003.vo.order.RepairOnsiteOrder;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WorkerRpairOrderById;
import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemListrecode;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

public class RepairWorkerService {
	/**
	 * Shared by every method; package-private and set only in the constructor.
	 */
	RequestHelper requestHelper;

	public RepairWorkerService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 维修任务单确认
	 * 
	 * @param outEntity
	 * @return
	 */
	public BaseInputEntity<String> confirmRepairTask(
			MaintainOutEntity outEntity) {
		// The request body is outEntity itself; the server's reply comes back wrapped in
		// BaseInputEntity with a String payload.
		return requestHelper.postRequest(outEntity,
				MaintainConfig.CONFIRM_REPAIR_TASK);
	}

	/**
	 * 故障件维修申请
	 * 
	 * @param repairTask
	 * @return
	 */
	public BaseInputEntity<String> applyFailurePart(
			ApplyingFailurePart repairTask) {
		return requestHelper.postRequest(repairTask,
				MaintainConfig.APPLY_FAILURE_PART);
	}

	/**
	 * 维修工确认故障件返还
	 * 
	 * @param id
	 * @return
	 */
	public BaseInputEntity<String> confirmFailurePart(BaseOutEntity id) {
		return requestHelper.postRequest(id,
				MaintainConfig.CONFIRM_FAILURE_PART);
	}

	/**
	 * 确认现场维修订单
	 * 
	 * @param id
	 * @return
	 */
	public BaseInputEntity<String> repairOnSite(
			RepairOnsiteOrder id) {
		return requestHelper.postRequest(id,
				MaintainConfig.REPAIR_ON_SITE);
	}
	
	/**
	 * 获取维修主管列表（参数未使用）
	 */
	public BaseInputEntity<List<RepairWorker>> getRepairManagerList(String... params) {
		BaseInputEntity<List<RepairWorker>> entitry;
		// Nothing is ever appended, so the query fragment sent is always the empty string.
		StringBuffer url = new StringBuffer();
	
		// The anonymous TypeToken subclass keeps the generic List<RepairWorker> type at runtime so
		// the helper can decode the list elements; a plain List.class would lose the element type.
		entitry = requestHelper.baseGetRequest(
				MaintainConfig.GET_REPAIR_MANAGER_LIST, url.toString(),new TypeToken<BaseInputEntity<List<RepairWorker>>>(){}.getType());
		return entitry;
	}
	
	/**
	 * 获取临时维修单
	 * @return
	 */
	public BaseInputEntity<RepairOrderInfoById> GetTempRepairOrderByUserName( ){
		BaseInputEntity<RepairOrderInfoById> repairOrderEnty;
		// No query fragment is built here; null is passed in its place, unlike the empty string
		// used by the list readers.
		repairOrderEnty = requestHelper
				.baseGetRequest(
						MaintainConfig.GET_TEMP_REPAIRORDER_BYUSERNAME, null,
						new TypeToken<BaseInputEntity<RepairOrderInfoById>>() {
						}.getType());
		return repairOrderEnty;
	}
	
	/**获取仓库管理员列表
	 * @return
	 */
	public BaseInputEntity<List<RepairWorker>> getWareHouseKeeperList(String... params){
		BaseInputEntity<List<RepairWorker>> repairOrderList;
		// The buffer stays empty: the varargs params are ignored and no filter is sent.
		StringBuffer entity = new StringBuffer();
		repairOrderList = requestHelper.baseGetRequest(
				MaintainConfig.GET_WARE_HOUSE_KEEPER, entity.toString(), new TypeToken<BaseInputEntity<List<RepairWorker>>>() {
				}.getType());
		return repairOrderList;
	}
	
	/**
	 * 查询维修工现场维修订单列表
	 * 
	 * @param stepnum
	 * @param state
	 * @return
	 */
	public BaseInputEntity<List<RepairOrder>> getWorkerRepairOrderList(String stepnum, String state) {
		BaseInputEntity<List<RepairOrder>> repairOrderList;
		// Both values are concatenated without escaping, e.g. stepnum "2" and state "1" give
		// "&stepnum=2&state=1", and a null argument becomes the text "null".
		String params = "&stepnum=" + stepnum + "&state=" + state;
		repairOrderList = requestHelper.baseGetRequest(
				MaintainConfig.GET_WORKER_REPAIR_ORDER_LIST, params, new TypeToken<BaseInputEntity<List<RepairOrder>>>() {
				}.getType());
		return repairOrderList;
	}
	
	/**
	 * 查询维修工现场维修订单列表new接口
	 * 
	 * @param stepnum
	 * @param state
	 * @return
	 */
	public BaseInputEntity<List<RepairOrder>> getWorkerOnSiteRepairOrderList(String stepnum, String state) {
		BaseInputEntity<List<RepairOrder>> repairOrderList;
		// Builds the same fragment as getWorkerRepairOrderList; only the endpoint differs.
		String params = "&stepnum=" + stepnum + "&state=" + state;
		repairOrderList = requestHelper.baseGetRequest(
				MaintainConfig.GET_WORKER_ON_SITE_REPAIR_ORDER_LIST, params, new TypeToken<BaseInputEntity<List<RepairOrder>>>() {
				}.getType());
		return repairOrderList;
	}
	
	/**
	 * 申请维修订单
	 * @param outEntity
	 * @return
	 */
	public BaseInputEntity<String> applyRepairOrder(RepairOrder outEntity) {
		return requestHelper.postRequest(outEntity,
				MaintainConfig.APPLY_REPAIR_ORDER);
	}
	
	/**
	 * 获取维修工领料单列表
	 * @param params [0] 状态，[1] 维修类型
	 * @return
	 */
	public BaseInputEntity<List<MaterialOrder>> getWorkerMaterialOrderList(String... params) {
		// Builds the filter from up to two optional arguments: no arguments sends an empty
		// fragment, ("1") gives "&state=1&RepairType=", and ("1","3") gives
		// "&state=1&RepairType=3"; arguments beyond the second are ignored.
		String statu = "";
		if (params.length > 0) {
			statu = "&state=" + params[0];
			if(params.length > 1){
				statu = statu + "&RepairType=" + params[1];
			} else {
				// RepairType is still sent, with an empty value, whenever state is given alone.
				statu = statu + "&RepairType=";
			}
		}
		return requestHelper.baseGetRequest(MaintainConfig.GET_WORKER_MATERIAL_ORDER_LIST, statu,
				new TypeToken<BaseInputEntity<List<MaterialOrder>>>() {
				}.getType());
	}
	
	/**
	 * 领料确认
	 * @param outEntity
	 * @return
	 */
	public BaseInputEntity<String> confirmMaterialOrder(BaseOutEntity outEntity) {
		return requestHelper.postRequest(outEntity,
				MaintainConfig.CONFIRM_MATERIAL_ORDER);
	}
	
	/**
	 * 根据id获取现场维修订单
	 * @param id
	 * @return
	 */
	public BaseInputEntity<WorkerRpairOrderById> getOnSiteRepairOrderById(
			String... id) {
		BaseInputEntity<WorkerRpairOrderById> repairOrderEnty;
		StringBuffer url = new StringBuffer();
		// Only the first id is used; with no argument the request carries no id at all.
		if (id.length > 0) {
			url.append("&id=" + id[0]);
		}
		repairOrderEnty = requestHelper
				.baseGetRequest(
						MaintainConfig.GET_ONSITE_REPAIRORDER_BYID,
						url.toString(),
						new TypeToken<BaseInputEntity<WorkerRpairOrderById>>() {
						}.getType());
		return repairOrderEnty;
	}
	

	/**
	 * 维修工根据id获取领料单详情
	 * @param id
	 * @return
	 */
	public BaseInputEntity<WareHouseRepairOrderById> getWareHouseRepairOrderById(
			String... id) {
		BaseInputEntity<WareHouseRepairOrderById> repairOrderEnty;
		StringBuffer url = new StringBuffer();
		// Handles the id the same way as getOnSiteRepairOrderById, but targets the material order
		// detail endpoint.
		if (id.length > 0) {
			url.append("&id=" + id[0]);
		}
		repairOrderEnty = requestHelper
				.baseGetRequest(
						MaintainConfig.GET_WORKER_MATERIAL_ORDER_BY_ID,
						url.toString(),
						new TypeToken<BaseInputEntity<WareHouseRepairOrderById>>() {
						}.getType());
		return repairOrderEnty;
	}
	
	/**
	 * 创建现场维修任务单
	 * @param repairOrderInfoById
	 * @return
	 */
	public BaseInputEntity<String> createRepairTaskOnSite(
			RepairOrderInfoById repairOrderInfoById) {

		// Takes the same RepairOrderInfoById shape that saveRepairTaskTemp posts and
		// GetTempRepairOrderByUserName returns.
		return requestHelper.postRequest(repairOrderInfoById,
				MaintainConfig.Create_Repair_Task_On_Site);
	}
	
	/**
	 * 保存临时现场维修订单
	 * @param repairOrderInfoById
	 * @return
	 */
	public BaseInputEntity<String> saveRepairTaskTemp(
			RepairOrderInfoById repairOrderInfoById) {

		return requestHelper.postRequest(repairOrderInfoById,
				MaintainConfig.Save_Repair_Task_Temp);
	}
	
	/**
	 * 获取物料追踪树及其子树
	 * @param id
	 * @return
	 */
	public BaseInputEntity<List<MaterialTraceItemListrecode>> GetMaterialTraceRecordList(
		String... id) {
	BaseInputEntity<List<MaterialTraceItemListrecode>> repairOrderEnty;
	StringBuffer url = new StringBuffer();
	if (id.length > 0) {
		// The first argument is sent as OldTraceNum, e.g. "T01" gives "&OldTraceNum=T01"; with no
		// argument no filter is sent.
		url.append("&OldTraceNum=" + id[0]);
	}
	repairOrderEnty = requestHelper
			.baseGetRequest(
					MaintainConfig.GETMATERIALTRACERECORDLIST,
					url.toString(),
					new TypeToken<BaseInputEntity<List<MaterialTraceItemListrecode>>>() {
					}.getType());
	return repairOrderEnty;
	}
	
	/**
	 * 根据追踪码获取车号 订货单位
	 * @param TraceNum
	 * @return
	 */
	public BaseInputEntity<SaveVehicleNumberWerks> GetVehicleNumberByTraceNum(String TraceNum) {
		
		BaseInputEntity<SaveVehicleNumberWerks> vehiclerRequest;
		StringBuffer url = new StringBuffer();
		// Unlike the varargs readers, TraceNum is always appended, so null yields
		// "&TraceNum=null".
		url.append("&TraceNum="+TraceNum);
		vehiclerRequest = requestHelper
						.baseGetRequest(
								MaintainConfig.GETVEHICLENUMBERBYTRACENUM,
								url.toString(),
								new TypeToken<BaseInputEntity<SaveVehicleNumberWerks>>() {
								}.getType());
		return vehiclerRequest;
	}
	
	
	

}
