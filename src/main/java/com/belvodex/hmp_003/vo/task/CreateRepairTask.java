/*
 * Collects the parameters for creating a repair request form: the vehicle, the customer, the
 * request type, the running time, the expected arrival date, a remark, attachments, line items,
 * the chosen auditor and a picking flag. Values such as the running time, the plan date and the
 * picking flag are kept as strings. A maintenance reminder id and an int state sit beside them as
 * primitives, so both read 0 until set.
 */
package com.belvodex.hmp_003.vo.task;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.Customer;

import java.io.Serializable;
import java.util.List;

/** 
 * “创建维修申请单”参数类
 *
 */
public class CreateRepairTask implements Serializable {
	/**
	 * The field has the same name as its type. Inside this class a bare RepairVehicle in an
	 * expression means the field, and the type name works only in declarations.
	 */
	private RepairVehicle RepairVehicle;	//维修车辆
	private long MaintainRemindId;		//提前维保ID
	private String TaskType;		//申请单类型 
	private String TimeFee;			//运行时间
	private String PlanDate;		//预计到货时间
	private String Reason;			//订单备注
	/**
	 * Like RepairVehicle, this field shares its type's name, so return Customer in the getter
	 * returns the field.
	 */
	private Customer Customer;
	private List<Attachment> AttachmentList;	//附件列表
	private List<RepairOrderItem> ItemList;
	/**
	 * This id is held as a string, while MaintainRemindId is a long, so the two ids are not
	 * interchangeable.
	 */
	private String RepairTaskId;		//维修申请单ID
	private String Auditor;				//审核人
	/**
	 * The flag is kept as a string, so callers must agree on its literal values. None is checked
	 * here.
	 */
	private String IsPicking;			//是否为领料单
	private int state;
	
	public RepairVehicle getRepairVehicle() {
		return RepairVehicle;
	}
	public void setRepairVehicle(RepairVehicle repairVehicle) {
		RepairVehicle = repairVehicle;
	}
	public String getTimeFee() {
		return TimeFee;
	}
	public void setTimeFee(String timeFee) {
		TimeFee = timeFee;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getRepairTaskId() {
		return RepairTaskId;
	}
	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}
	public Customer getCustomer() {
		return Customer;
	}
	public void setCustomer(Customer customer) {
		Customer = customer;
	}
	public List<Attachment> getAttachmentList() {
		return AttachmentList;
	}
	/**
	 * The parameter named failureList is the attachment list, and it is stored as given.
	 */
	public void setAttachmentList(List<Attachment> failureList) {
		AttachmentList = failureList;
	}
	public String getAuditor() {
		return Auditor;
	}
	public void setAuditor(String auditor) {
		Auditor = auditor;
	}
	public String getTaskType() {
		return TaskType;
	}
	public void setTaskType(String taskType) {
		TaskType = taskType;
	}
	public String getPlanDate() {
		return PlanDate;
	}
	public void setPlanDate(String planDate) {
		PlanDate = planDate;
	}
	public List<RepairOrderItem> getItemList() {
		return ItemList;
	}
	public void setItemList(List<RepairOrderItem> itemList) {
		ItemList = itemList;
	}
	public long getMaintainRemindId() {
		return MaintainRemindId;
	}
	public void setMaintainRemindId(long maintainRemindId) {
		MaintainRemindId = maintainRemindId;
	}
	public String getIsPicking() {
		return IsPicking;
	}
	public void setIsPicking(String isPicking) {
		IsPicking = isPicking;
	}

}
