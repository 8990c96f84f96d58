/*
 * Serializable header for one material order: ids, numbers, dates, the requesting user and time, a
 * repair task number and a name field, all nine stored as Strings with plain getters and setters.
 * Nothing is derived or validated, so each value is null until set and is kept exactly as passed.
 * GettingMaterialDetail extends this class with its line items.
 */
package com.belvodex.hmp_003.vo.order;

import java.io.Serializable;

public class MaterialOrder implements Serializable {
    /**
     * CreateDate, RequisitionDate and RequisitionTime are separate strings; no format is parsed
     * and nothing keeps them consistent with one another.
     */
    private String CreateDate;
    private String RequisitionDate;
    /**
     * The order id and order number are independent fields; setting one never changes the other.
     */
    private String MaterialOrderId;
    private String MaterialOrderNum;
    private String RepairOrderId;
    private String RequisitionUser;
    private String RequisitionTime;
    private String RepairTaskNum;
    /**
     * This field is declared without the usual capital-letter-word pattern, which is why its
     * setter below has to use the this qualifier.
     */
    private String CName;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getRequisitionDate() {
        return RequisitionDate;
    }

    public void setRequisitionDate(String requisitionDate) {
        RequisitionDate = requisitionDate;
    }

    public String getMaterialOrderId() {
        return MaterialOrderId;
    }

    public void setMaterialOrderId(String materialOrderId) {
        MaterialOrderId = materialOrderId;
    }

    public String getMaterialOrderNum() {
        return MaterialOrderNum;
    }

    public void setMaterialOrderNum(String materialOrderNum) {
        MaterialOrderNum = materialOrderNum;
    }

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public String getRequisitionUser() {
        return RequisitionUser;
    }

    public void setRequisitionUser(String requisitionUser) {
        RequisitionUser = requisitionUser;
    }

    public String getRequisitionTime() {
        return RequisitionTime;
    }

    public void setRequisitionTime(String requisitionTime) {
        RequisitionTime = requisitionTime;
    }

    public String getRepairTaskNum() {
        return RepairTaskNum;
    }

    public void setRepairTaskNum(String repairTaskNum) {
        RepairTaskNum = repairTaskNum;
    }

    public String getCName() {
        return CName;
    }

    /**
     * The parameter shadows the field of the same name, so this.CName is needed; a bare CName =
     * CName would leave the field null.
     */
    public void setCName(String CName) {
        this.CName = CName;
    }
}
