package com.belvodex.hmp_tools.config;

/**
 * Paths of the server's calls shared by the modules.
 */
public class CommonConfig {
    public static final String GET_CUSTOMER_BY_VEHICLE = "/api/GetCustomerByVehicle";
    public static final String BASE_REQUEST_SAP = "/api/BaseRequestSAP";
    public static final String POST_SAVEUSERTRACERECORD = "/api/SaveUserTraceRecord";
}
