/*
 * Backs the warehouse keeper and check screens: it lists, reads and creates material orders, and
 * lists, reads and submits first checks of on-site repair reports. A private RequestHelper made
 * from the Context carries every call. Reads assemble an &key=value fragment from optional varargs
 * and decode the reply with a Gson TypeToken; writes post the given entity. When too few arguments
 * arrive, the optional filters are dropped and the request goes out without them instead of
 * raising an error.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.order.CheckRepairOrderEntitry;
import com.belvodex.hmp_003.vo.order.CreateMaterialOrder;
import com.belvodex.hmp_003.vo.order.GettingMaterialDetail;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WarehousRepairOrder;
import com.belvodex.hmp_003.vo.order.WriteOffRepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class WarehouseManagerService {
	private RequestHelper requestHelper;

	public WarehouseManagerService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 获取仓库管理员领料单列表
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<WarehousRepairOrder>> getWareHouseRepairOrderList(
			String... params) {
		String statu = "";
		// Only the first argument is read, as state; no arguments means no filter.
		if (params.length > 0) {
			statu = "&state=" + params[0];
		}
		return requestHelper
				.baseGetRequest(
						MaintainConfig.GET_WAREHOUSE_REPAIRORDER_LIST, statu,
						new TypeToken<BaseInputEntity<List<WarehousRepairOrder>>>() {
						}.getType());
	}

	/**
	 * 根据id获取领料单
	 * 
	 * @param id
	 * @return
	 */
	public BaseInputEntity<WareHouseRepairOrderById> getWareHouseRepairOrderById(
			String... id) {
		BaseInputEntity<WareHouseRepairOrderById> repairOrderEnty;
		StringBuffer url = new StringBuffer();
		// Extra ids are ignored; with none, no id parameter is sent.
		if (id.length > 0) {
			url.append("&id=" + id[0]);
		}
		repairOrderEnty = requestHelper
				.baseGetRequest(
						MaintainConfig.GET_WAREHOUSE_REPAIR_ORDER_BYID,
						url.toString(),
						new TypeToken<BaseInputEntity<WareHouseRepairOrderById>>() {
						}.getType());
		return repairOrderEnty;
	}

	/**
	 * 现场维修报单初审详细获取
	 * 
	 * @param id
	 * @return
	 */
	public BaseInputEntity<WareHouseRepairOrderById> GetCheckRepairOrderById(
			String... id) {
		BaseInputEntity<WareHouseRepairOrderById> repairOrderEnty;
		StringBuffer url = new StringBuffer();
		if (id.length > 0) {
			url.append("&id=" + id[0]);
			
		}
		// The reply is decoded into WareHouseRepairOrderById, the type getWareHouseRepairOrderById
		// also returns.
		repairOrderEnty = requestHelper.baseGetRequest(
				MaintainConfig.GET_CHECK_REPAIR_ORDER_BY_ID, url.toString(),
				new TypeToken<BaseInputEntity<WareHouseRepairOrderById>>() {
				}.getType());
		return repairOrderEnty;
	}

	/**
	 * 获取现场维修报单初审列表
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<WriteOffRepairOrder>> getCheckRepairOrderList(
			String... params) {
		BaseInputEntity<List<WriteOffRepairOrder>> repairOrderList;
		String statu = "";
		// The filters need at least four arguments; with three or fewer the fragment stays empty.
		// For example ("2","1","ab c","R9") gives
		// "&stepnum=2&State=1&UserName=ab+c&RepairTaskNum=R9".
		if (params.length > 3 ) {
			try {
				// Only UserName is URL-encoded, as UTF-8, because a user name may hold spaces or
				// non-ASCII text; the other values go in as given.
				statu = "&stepnum=" + params[0] + "&State=" + params[1]
						+ "&UserName=" +URLEncoder.encode(params[2],"UTF-8") + "&RepairTaskNum="
						+ params[3];
			} catch (UnsupportedEncodingException e) {
				// Java requires every platform to support UTF-8, so this branch is not reached in
				// practice; if it were, statu would stay empty and the list would be requested
				// without filters.
				e.printStackTrace();
			}

		}
		repairOrderList = requestHelper
				.baseGetRequest(
						MaintainConfig.GET_CHECK_REPAIRORDER_LIST,
						statu,
						new TypeToken<BaseInputEntity<List<WriteOffRepairOrder>>>() {
						}.getType());
		return repairOrderList;
	}
	
	/**
	 * 获取现场维修核销列表
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<WriteOffRepairOrder>> getCommonCheckRepairOrderList(
			String... params) {
		BaseInputEntity<List<WriteOffRepairOrder>> repairOrderList;
		String statu = "";
		// Follows the same four-argument rule and encoding as getCheckRepairOrderList; only the
		// endpoint differs.
		if (params.length > 3 ) {
			try {
				statu = "&stepnum=" + params[0] + "&State=" + params[1]
						+ "&UserName=" +URLEncoder.encode(params[2],"UTF-8") + "&RepairTaskNum="
						+ params[3];
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		repairOrderList = requestHelper
				.baseGetRequest(
						MaintainConfig.GET_COMMON_CHECK_REPAIR_ORDER_LIST,
						statu,
						new TypeToken<BaseInputEntity<List<WriteOffRepairOrder>>>() {
						}.getType());
		return repairOrderList;
	}

	/**
	 * 新建领料单
	 * 
	 * @param materialOrder
	 * @return
	 */
	public BaseInputEntity<String> createMaterialOrder(
			CreateMaterialOrder materialOrder) {
		// Posts the new order as the request body and returns the server's String reply.
		return requestHelper.postRequest(materialOrder,
				MaintainConfig.CREATE_MATERIAL_ORDER);
	}

	/**
	 * 获取仓库管理员已提交领料列表
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<List<MaterialOrder>> getWareHouseMaterialOrderList(
			String... params) {
		String statu = "";
		if (params.length > 0) {
			// As in getWareHouseRepairOrderList, only params[0] is used, as state.
			statu = "&state=" + params[0];
		}
		return requestHelper
				.baseGetRequest(
						MaintainConfig.GET_WAREHOUSE_MATERIAL_ORDERLIST,
						statu, new TypeToken<BaseInputEntity<List<MaterialOrder>>>() {
						}.getType());
	}

	/**
	 * 获取领料单详情
	 * 
	 * @param params
	 * @return
	 */
	public BaseInputEntity<GettingMaterialDetail> getMaterialOrderDetail(
			String... params) {
		String statu = "";
		if (params.length > 0) {
			// The first argument is the order id; with no arguments no id is sent.
			statu = "&id=" + params[0];
		}
		return requestHelper
				.baseGetRequest(MaintainConfig.GET_MATERIAL_ORDER_DETAIL,
						statu,
						new TypeToken<BaseInputEntity<GettingMaterialDetail>>() {
						}.getType());
	}

	/**
	 * 现场维修报单初审
	 * 
	 * @param CheckRepairOrderEntitry
	 * @return
	 */
	public BaseInputEntity<String> checkRepairOrder(
			CheckRepairOrderEntitry CheckRepairOrderEntitry) {
		// Submits the check decision as the request body.
		return requestHelper.postRequest(CheckRepairOrderEntitry,
				MaintainConfig.CHECK_REPAIR_ORDER);
	}
}
