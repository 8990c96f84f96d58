package com.belvodex.hmp_core.systemmgr.vo;

/**
 * A request address and its method: type 1 is a GET, type 0 a POST with a JSON body.
 */
public class HlmipURL {
    public static final int POST = 0;
    public static final int GET = 1;

    private String url;
    private int methodType;

    public HlmipURL(String url, int methodType) {
        this.url = url;
        this.methodType = methodType;
    }

    public String getUrl() {
        return url;
    }

    public int getMethodType() {
        return methodType;
    }
}
