/*
 * Runs the transfer-repair-order call off the main thread. The constructor builds a
 * RepairManagerService from the given Context, and doInBackground passes it the first argument,
 * cast to HandleTransferRepairOrderByIdParams.
 */
package com.belvodex.hmp_003.vo.task;

import android.content.Context;

import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

public class HandleTransferRepairOrderByIdAsyncTask extends CustomAsyncTask<Object, Void, Object>{

	protected RepairManagerService repairManagerService;
	
	public HandleTransferRepairOrderByIdAsyncTask(Context context){
		repairManagerService = new RepairManagerService(context);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Only params[0] is used. Calling with no argument throws ArrayIndexOutOfBoundsException,
		// and an argument of another type throws ClassCastException.
		return repairManagerService.HandleTransferRepairOrderById((HandleTransferRepairOrderByIdParams) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Adds nothing and leaves result handling entirely to CustomAsyncTask.
		super.onPostExecute(result);
	}
}
