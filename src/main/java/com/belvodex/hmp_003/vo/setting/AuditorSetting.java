/*
 * Carries one auditor setting: a relation type, the request form type name, and the list of
 * RepairWorker entries who may approve it.
 */
package com.belvodex.hmp_003.vo.setting;

import com.belvodex.hmp_003.vo.maintainer.RepairWorker;

import java.io.Serializable;
import java.util.List;

/** 
 * 设置审核人的相关类
 */
public class AuditorSetting implements Serializable{
	private String RelationType;	//关系类型
	private String SettingName;	//申请单类型
	/**
	 * The setter stores the list reference it is given and the getter returns that same reference,
	 * so the caller and this object share one list.
	 */
	private List<RepairWorker> ItemList;	//审批人账号名称列表
	
	
	public String getRelationType() {
		return RelationType;
	}
	public void setRelationType(String relationType) {
		RelationType = relationType;
	}
	public String getSettingName() {
		return SettingName;
	}
	public void setSettingName(String settingName) {
		SettingName = settingName;
	}
	public List<RepairWorker> getItemList() {
		return ItemList;
	}
	public void setItemList(List<RepairWorker> itemList) {
		ItemList = itemList;
	}
	
	
		

}
