package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.util.Log;

import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseHttpService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Requests to the server. Each one carries the token and the latest location; the reply is
 * parsed into the given type, or null when the server can't be reached or sends no JSON.
 */
public class RequestHelper extends BaseHttpService {
    private final Gson gson = new Gson();

    public RequestHelper(Context context) {
        super(context);
    }

    /** GET of path; addinparam is a fragment of "&k=v" pairs appended to the token and location. */
    public <T> T baseGetRequest(String path, String addinparam, Type type) {
        return request(path, addinparam, null, type);
    }

    /** GET of path with a query of "k=v" pairs. */
    public <T> T getRequest(String path, String query, Type type) {
        return request(path, query == null ? "" : "&" + query, null, type);
    }

    /** GET of a path that may carry its own "?k=v" query. */
    public <T> T getRequest(String url, Type type) {
        int q = url.indexOf('?');
        return q < 0 ? this.<T>request(url, "", null, type)
                : this.<T>request(url.substring(0, q), "&" + url.substring(q + 1), null, type);
    }

    /** POST of outObj as JSON to path. */
    public BaseInputEntity<String> postRequest(Object outObj, String path) {
        return postRequest(outObj, path, new TypeToken<BaseInputEntity<String>>() {
        }.getType());
    }

    /** POST of outObj as JSON to path, the reply parsed into type. */
    public <T> T postRequest(Object outObj, String path, Type type) {
        return request(path, "", gson.toJson(outObj), type);
    }

    private <T> T request(String path, String addinparam, String body, Type type) {
        try {
            BaseApplication app = BaseApplication.getInstance();
            String url = app.getNetWorkURL().getConnectorURL() + path
                    + "?token=" + URLEncoder.encode(app.getToken(), "UTF-8")
                    + "&Location=" + URLEncoder.encode(app.getLatestLocation(), "UTF-8")
                    + (addinparam == null ? "" : addinparam);
            String result = commonRequest(new HlmipURL(url, body == null ? HlmipURL.GET : HlmipURL.POST), body);
            if (JsonHelper.isGoodJson(result)) {
                return gson.fromJson(result, type);
            }
        } catch (HMPException e) {
            Log.e("RequestHelper", path, e);
        } catch (UnsupportedEncodingException e) {
            Log.e("RequestHelper", path, e);
        } catch (JsonParseException e) {
            Log.e("RequestHelper", path, e);
        }
        return null;
    }
}
