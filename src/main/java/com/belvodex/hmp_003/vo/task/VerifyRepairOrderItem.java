/*
 * Extends RepairOrderItemDetail with the fields used when verifying a repair order line. Most
 * classifications come in pairs of an id field and a same-stem field without the suffix: trouble
 * model, trouble description, claims, part type and system type. It also carries a
 * return-old-material value, a remark, and an old-material return confirmation that serves as the
 * audit mark. All values are strings with plain getters and setters and no checks.
 */
package com.belvodex.hmp_003.vo.task;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItemDetail;

/** 
 * 校验相关类
 *
 */
public class VerifyRepairOrderItem extends RepairOrderItemDetail {

	/**
	 * Each Id field here pairs with the unsuffixed field of the same stem below. The two are set
	 * independently, so nothing here keeps a pair consistent when one of them changes.
	 */
	private String TroubleModelId;
	private String TroubleDescId;
	private String ClaimsId;
	private String PartTypeId;
	private String SysTypeId;
	/**
	 * This is a yes/no style value held as a string, and the accepted literals are not fixed in
	 * this class.
	 */
	private String IsReturnOldMaterial;
	private String Remark;
	private String SysType;
	private String PartType;
	private String Claims;
	private String TroubleModel;
	private String TroubleDesc;
	/**
	 * This is separate from IsReturnOldMaterial. Setting one does not update the other, so callers
	 * that change one must set the other themselves.
	 */
	private String OldMaterialReturnConfirm;		//审核标识
	
	public String getOldMaterialReturnConfirm() {
		return OldMaterialReturnConfirm;
	}
	public void setOldMaterialReturnConfirm(String oldMaterialReturnConfirm) {
		OldMaterialReturnConfirm = oldMaterialReturnConfirm;
	}
	public String getSysTypeId() {
		return SysTypeId;
	}
	public void setSysTypeId(String sysTypeId) {
		SysTypeId = sysTypeId;
	}
	public String getPartTypeId() {
		return PartTypeId;
	}
	public void setPartTypeId(String partTypeId) {
		PartTypeId = partTypeId;
	}
	public String getClaimsId() {
		return ClaimsId;
	}
	public void setClaimsId(String claimsId) {
		ClaimsId = claimsId;
	}
	public String getTroubleDescId() {
		return TroubleDescId;
	}
	public void setTroubleDescId(String troubleDescId) {
		TroubleDescId = troubleDescId;
	}
	public String getTroubleModelId() {
		return TroubleModelId;
	}
	public void setTroubleModelId(String troubleModelId) {
		TroubleModelId = troubleModelId;
	}
	public String getIsReturnOldMaterial() {
		return IsReturnOldMaterial;
	}
	public void setIsReturnOldMaterial(String isReturnOldMaterial) {
		IsReturnOldMaterial = isReturnOldMaterial;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getSysType() {
		return SysType;
	}
	public void setSysType(String sysType) {
		SysType = sysType;
	}
	public String getPartType() {
		return PartType;
	}
	public void setPartType(String partType) {
		PartType = partType;
	}
	public String getClaims() {
		return Claims;
	}
	public void setClaims(String claims) {
		Claims = claims;
	}
	public String getTroubleDesc() {
		return TroubleDesc;
	}
	public void setTroubleDesc(String troubleDesc) {
		TroubleDesc = troubleDesc;
	}
	public String getTroubleModel() {
		return TroubleModel;
	}
	public void setTroubleModel(String troubleModel) {
		TroubleModel = troubleModel;
	}
	
	
}
