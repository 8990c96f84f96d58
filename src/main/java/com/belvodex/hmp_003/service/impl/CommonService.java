package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.vo.ReportForms.OrgEntitry;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.List;

public class CommonService  {
     RequestHelper requestHelper;

	public CommonService(Context context) {
		requestHelper=new  RequestHelper(context);
	}
	
	public BaseInputEntity<List<OrgEntitry>> getOrgList(String...id){
		StringBuffer url=new StringBuffer();
		url.append(MaintainConfig.GET_ORG_LIST);
		if (id.length>0) {
			// Only the first id is used. With no id, the list is requested without one.
			url.append("?id="+id[0]);
		}
		
		return (BaseInputEntity<List<OrgEntitry>>) requestHelper.getRequest(url.toString(),new TypeToken<BaseInputEntity<List<OrgEntitry>>>(){}.getType());
	}
}
