package com.belvodex.hmp_003.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.util.MaintainAPP;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.service.BaseHttpService;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class MaintainService extends BaseHttpService {
	protected Context context;
	protected Gson gson;

	public MaintainService(Context context) {
		super(context);
		this.context = context;
		this.gson = new Gson();
	}

	/**
	 * 
	 * 功能说明：create HlmipURL
	 * 
	 * @param method
	 * @param addinparam
	 * @param methodtype
	 * @return
	 */
	public static HlmipURL createHlmipURL(String method, String addinparam, int methodtype) {
		// Stays null if the network URL or token lookup throws HMPException or encoding fails.
		// Callers then pass that null on to commonRequest.
		HlmipURL hlmipurl = null;
		// create URL
		NetWorkURL urlNetWorkURL = null;
		try {
			urlNetWorkURL = MaintainAPP.getInstance_4().getNetWorkURL();
			StringBuffer stringURL = new StringBuffer(urlNetWorkURL.getConnectorURL());
			stringURL.append(method);
			// Every request carries the token and the URL-encoded latest location. addinparam must
			// start with "&": "&id=5" gives "...?token=T&Location=L&id=5".
			stringURL.append("?token=" + MaintainAPP.getInstance_4().getToken());
			stringURL.append("&Location=" + URLEncoder.encode(MaintainAPP.getInstance_4().getLatestLocation(), "UTF-8"));
			if (BaseStringUtil.isNotBlank(addinparam)) {
				stringURL.append(addinparam);
			}
			hlmipurl = new HlmipURL(stringURL.toString(), methodtype);

			Log.e("url-->", stringURL.toString());
		} catch (HMPException e) {

			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hlmipurl;
	}

	/**
	 * 功能说明：在后台执行GET网络操作，返回解析后的对象。
	 * 
	 * @param method
	 * @param addinparam
	 * @param t
	 * @return
	 */

	// generic, as ReportService takes its replies without a cast
	@SuppressWarnings("unchecked")
	public <T> T baseMaintainGetRequest(String method, String addinparam, Type t) {
		// Uses type 1 for this GET. The JSON-body methods below pass 0.
		HlmipURL hlmipurl = createHlmipURL(method, addinparam, 1);
		// Stays "" if the request throws, so isGoodJson rejects it and null is returned.
		String resultString = "";
		try {
			// 请求服务器
			resultString = commonRequest(hlmipurl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Object t_object = null;
		// 解析JSON
		if (JsonHelper.isGoodJson(resultString)) {
			t_object = gson.fromJson(resultString, t);
		}
		return (T) t_object;
	}

	/**
	 * 
	 * @param outObj
	 * @param method
	 * @return
	 */
	public <T> BaseInputEntity<String> maintainRequest(T outObj, String method) {
		BaseInputEntity<String> entity = null;
		HlmipURL hlmipurl = createHlmipURL(method, "", 0);
		// The URL is built first. A null outObj then returns null without sending anything.
		if (outObj == null) {
			return entity;
		}
		String data = gson.toJson(outObj);
		String resultString = "";
		try {
			// 请求服务器
			resultString = commonRequest(hlmipurl, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 解析JSON
		if (JsonHelper.isGoodJson(resultString)) {
			entity = gson.fromJson(resultString, new TypeToken<BaseInputEntity<String>>() {
			}.getType());
		}
		return entity;
	}

	public <T> BaseInputEntity<SAPOutputEntity> maintainSAPRequest(T outObj, String method) {
		BaseInputEntity<SAPOutputEntity> entity = null;
		HlmipURL hlmipurl = createHlmipURL(method, "", 0);
		if (outObj == null) {
			return entity;
		}

		String data = gson.toJson(outObj);
		String resultString = "";
		try {
			// 请求服务器
			resultString = commonRequest(hlmipurl, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 解析JSON
		if (JsonHelper.isGoodJson(resultString)) {
			entity = gson.fromJson(resultString, new TypeToken<BaseInputEntity<SAPOutputEntity>>() {
			}.getType());
		}
		return entity;
	}

	/**
	 * 
	 * 
	 * @param outEntity
	 *            输出对象
	 * @param url
	 *            接口地址
	 * @return
	 */
	public <T> BaseInputEntity<String> maintainOutEntityRequst(T outEntity, String url) {
		// Plain delegate to maintainRequest; url is used as the method path.
		return maintainRequest(outEntity, url);
	}
}
