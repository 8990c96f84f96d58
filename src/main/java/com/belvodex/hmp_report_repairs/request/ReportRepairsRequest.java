package com.belvodex.hmp_report_repairs.request;

import android.content.Context;

import com.belvodex.hmp_report_repairs.vo.RepairWorker;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Requests of the report-repairs module: the repair workers, and a reported repair filed as a
 * draft repair request.
 */
public class ReportRepairsRequest {
    public static final String GET_REPAIR_WORKER_LIST = "/HMP_003/api/GetRepairWorkerList";
    public static final String CREATE_REPAIR_TASK = "/HMP_003/api/CreateRepairTask";

    private final RequestHelper requestHelper;

    public ReportRepairsRequest(Context context) {
        requestHelper = new RequestHelper(context);
    }

    public BaseInputEntity<List<RepairWorker>> GetRepairWorkerList() {
        return requestHelper.getRequest(GET_REPAIR_WORKER_LIST,
                new TypeToken<BaseInputEntity<List<RepairWorker>>>() {
                }.getType());
    }

    /** Files the repair task (a JSON object as CreateRepairTask takes it); the reply holds its id. */
    public BaseInputEntity<String> createRepairTask(Map<String, Object> task) {
        return requestHelper.postRequest(task, CREATE_REPAIR_TASK);
    }
}
