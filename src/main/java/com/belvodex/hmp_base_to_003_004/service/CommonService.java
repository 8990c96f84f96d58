package com.belvodex.hmp_base_to_003_004.service;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTaskInfoById;
import com.belvodex.hmp_base_to_003_004.util.DBSQLHelper;
import com.belvodex.hmp_tools.config.CommonConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Calls shared by the repair modules: repair tasks by id, the customer rating, SAP functions, and
 * the fault items kept in the local database.
 */
public class CommonService {
    public static final String GET_REPAIR_TASK_BY_ID = "/HMP_003/api/GetRepairTaskById";
    public static final String GET_DISPATCH_REPAIR_TASK_BY_ID = "/HMP_003/api/GetDispatchRepairTaskById";
    public static final String SAVE_CUSTOMER_RATING = "/HMP_003/api/SaveCustomerRating";

    protected Context context;
    private final RequestHelper requestHelper;

    public CommonService(Context context) {
        this.context = context;
        requestHelper = new RequestHelper(context);
    }

    /**
     * Calls the SAP function functionName with its import parameters; the reply holds the named
     * export fields and output tables (table name to its columns).
     */
    public BaseInputEntity<SAPOutputEntity> baseRequestSAP(String functionName, Map<String, String> importParameter,
                                                           String[] outField, Map<String, String[]> outTable) {
        SAPRequest request = new SAPRequest();
        request.FunctionName = functionName;
        request.ImportParameter = importParameter;
        request.OutField = outField;
        request.OutTable = outTable;
        return requestHelper.postRequest(request, CommonConfig.BASE_REQUEST_SAP,
                new TypeToken<BaseInputEntity<SAPOutputEntity>>() {
                }.getType());
    }

    /**
     * The repair task whose id is the first value; with none the id is sent empty.
     */
    public BaseInputEntity<RepairTaskInfoById> getRepairTaskById(String... params) {
        return requestHelper.baseGetRequest(GET_REPAIR_TASK_BY_ID, "&id=" + (params.length > 0 ? params[0] : ""),
                new TypeToken<BaseInputEntity<RepairTaskInfoById>>() {
                }.getType());
    }

    /** The dispatched repair task id. */
    public BaseInputEntity<RepairTaskInfoById> getDispatchRepairTaskById(String id) {
        return requestHelper.baseGetRequest(GET_DISPATCH_REPAIR_TASK_BY_ID, "&id=" + id,
                new TypeToken<BaseInputEntity<RepairTaskInfoById>>() {
                }.getType());
    }

    /** Posts a customer's rating: score 1 to 5 and a comment. */
    public BaseInputEntity<String> saveCustomerRating(int score, String comment) {
        CustomerRating rating = new CustomerRating();
        rating.Score = score;
        rating.Comment = comment;
        return requestHelper.postRequest(rating, SAVE_CUSTOMER_RATING);
    }

    /** The locally stored fault items under parentId ("2000" for the top level). */
    public List<FailItem> getFaultItemListInLocal(String parentId) {
        return DBSQLHelper.getInstance(context).getFaultItemsByParentId(parentId);
    }

    /** The locally stored fault item id, or null. */
    public FailItem getFaultItemById(String id) {
        return DBSQLHelper.getInstance(context).getFaultItemById(id);
    }

    private static class SAPRequest {
        String FunctionName;
        Map<String, String> ImportParameter;
        String[] OutField;
        Map<String, String[]> OutTable;
    }

    private static class CustomerRating {
        int Score;
        String Comment;
    }
}
