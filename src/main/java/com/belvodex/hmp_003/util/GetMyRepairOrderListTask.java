/*
 * Fetches a list of repair orders by forwarding the task's string arguments to
 * GetManagerRepairOrderList, using the wait layer and null handling of BaseAsyncTask.
 */
package com.belvodex.hmp_003.util;

import android.content.Context;

import com.belvodex.hmp_003.service.impl.CommonServiceImpl;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

import java.util.List;

/**
 * @Title 获取所有与我相关的订单简单信息列表
 * @Description <br>
 * 主要实现了abstract BaseInputEntity< ResultEntity > doBack(commonServiceImpl service)<br>
 * 方法<br>
 * com.belvodex.hmp_003.util.BaseAsyncTask
 */
public class GetMyRepairOrderListTask extends BaseAsyncTask<String, List<RepairOrder>> {

	public GetMyRepairOrderListTask(Context context, Boolean flag) {
		super(context, flag);
	}

	@Override
	protected BaseInputEntity<List<RepairOrder>> doBack(CommonServiceImpl commonService, String... params) {
		// The params array reaches the service unchanged.
		return commonService.GetManagerRepairOrderList(params);
	}

	/**
	 * Empty, so the result goes unused unless a subclass overrides this.
	 */
	@Override
	protected void OnpostEx(BaseInputEntity<List<RepairOrder>> result) {
		
	}

}
