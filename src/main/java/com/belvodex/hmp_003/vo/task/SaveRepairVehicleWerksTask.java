/*
 * Saves a vehicle's SaveVehicleNumberWerks data in the background. The object given to the
 * constructor is passed to RepairManagerService.SaveRepairVehicleWerks, and the
 * BaseInputEntity<String> it returns becomes the task result.
 */
package com.belvodex.hmp_003.vo.task;

import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

public class SaveRepairVehicleWerksTask extends
		CustomAsyncTask<Void, Void, BaseInputEntity<String>> {
	/**
	 * Field initializers run after the superclass constructor and before this constructor's body.
	 * The service is therefore built from whatever getContext() returns at that point in
	 * construction.
	 */
	private RepairManagerService repairManagerService = new RepairManagerService(getContext());
	
	private SaveVehicleNumberWerks numberWerks;
	
	public SaveRepairVehicleWerksTask(SaveVehicleNumberWerks numberWerks){
		this.numberWerks = numberWerks;
		
	}
	
	@Override
	protected BaseInputEntity<String> doInBackground(Void... params) {
		return repairManagerService.SaveRepairVehicleWerks(numberWerks);
	}

	@Override
	protected void onPostExecute(BaseInputEntity<String> result) {
		super.onPostExecute(result);
	}
	
}
