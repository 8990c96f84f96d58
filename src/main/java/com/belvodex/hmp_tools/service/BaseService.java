package com.belvodex.hmp_tools.service;

import android.content.Context;

import com.belvodex.hmp_tools.util.RequestHelper;

/**
 * Base of the services that send their requests through a RequestHelper.
 */
public class BaseService {
    private final RequestHelper requestHelper;

    public BaseService(Context context) {
        requestHelper = new RequestHelper(context);
    }

    public RequestHelper getRequestHelper() {
        return requestHelper;
    }
}
