package com.belvodex.hmp_003.vo.report;

/**
 * 报表4(产品质量)查询参数
 */
public class Report4Entitry extends BaseReportEntitry {
	private String customerName;	//客户名称
	private String vehicleNumber;	//车号

	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getVehicleNumber() {
		return vehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}
	/**
	 * 拼凑参数字符串
	 */
	@Override
	public String toString(){
		return super.toString() + "&customerName=" + customerName + "&vehicleNumber=" + vehicleNumber;
	}
}
