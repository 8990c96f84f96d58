package com.belvodex.hmp_base_to_003_004.service;

import android.content.Context;

import com.belvodex.hmp_tools.config.CommonConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Calls shared by the repair modules.
 */
public class CommonService {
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

    private static class SAPRequest {
        String FunctionName;
        Map<String, String> ImportParameter;
        String[] OutField;
        Map<String, String[]> OutTable;
    }
}
