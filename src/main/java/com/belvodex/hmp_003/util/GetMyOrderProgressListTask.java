/*
 * Fetches a list of repair-order progress entries by forwarding the task's string arguments to
 * GetMyRepairProgressOrderList, using the wait layer and null handling of BaseAsyncTask.
 */
package com.belvodex.hmp_003.util;

import android.content.Context;

import com.belvodex.hmp_003.service.impl.CommonServiceImpl;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderPro;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

import java.util.List;

/**
 * @Title 获取所有与我相关的订单progress列表
 * @Description <br>
 * 主要实现了abstract BaseInputEntity< ResultEntity > doBack(commonServiceImpl)<br>
 * <br>方法参看 com.belvodex.hmp_003.util.BaseAsyncTask<br>
 */
public class GetMyOrderProgressListTask extends BaseAsyncTask<String, List<RepairOrderPro>> {

	public GetMyOrderProgressListTask(Context context, Boolean flag) {
		super(context, flag);
	}
	
	@Override
	protected BaseInputEntity<List<RepairOrderPro>> doBack(CommonServiceImpl commonService, String... params) {
		// The whole params array is passed on unchanged, and the service decides which entries it
		// reads.
		return commonService.GetMyRepairProgressOrderList(params);
	}

	/**
	 * Empty, so the list is dropped once the wait layer closes unless a subclass overrides this.
	 */
	@Override
	protected void OnpostEx(BaseInputEntity<List<RepairOrderPro>> result) {
		
	}

}
