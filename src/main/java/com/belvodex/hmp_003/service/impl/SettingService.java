/*
 * Reads and saves the list of delegated auditors through a private RequestHelper created from the
 * Context. The read takes no query and decodes a list of AuditorSetting; the save posts a
 * SaveApplicantAuditor and returns the server's String reply.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.setting.AuditorSetting;
import com.belvodex.hmp_003.vo.setting.SaveApplicantAuditor;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

public class SettingService {
	private RequestHelper requestHelper;

	public SettingService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 获取委托审核人名单
	 * 
	 * @return
	 */
	public BaseInputEntity<List<AuditorSetting>> getApplicantAuditorSetting() {
		// This getRequest overload takes only the endpoint and the result type, so no filter can
		// be passed.
		return requestHelper
				.getRequest(MaintainConfig.GET_APPLICANT_AUDITOR_SETTING,
						new TypeToken<BaseInputEntity<List<AuditorSetting>>>() {
						}.getType());
	}


	/**
	 * 保存委托申请人名单维护
	 * @param outEntity
	 * @return
	 */
	public BaseInputEntity<String> saveApplicantAuditor(SaveApplicantAuditor outEntity) {
		return requestHelper.postRequest(outEntity,
				MaintainConfig.SAVEAPPLICANTAUDITOR);
	}
	

}
