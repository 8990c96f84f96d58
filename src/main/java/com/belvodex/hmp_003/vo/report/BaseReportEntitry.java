/*
 * Base class for report query parameters: the repair dealer id, the selected x-axis value and its
 * position, and a from/end time range. toString joins four of these into a query string.
 */
package com.belvodex.hmp_003.vo.report;

import java.io.Serializable;

/**
 * 
 * 报表查询参数基类
 *
 */
public class BaseReportEntitry implements Serializable{
	private String orgId;			//维修商ID
	private String xAxis;			//x轴值
	private String fromTime;
	private String endTime;
	/**
	 * Primitive int, so it is 0 until set.
	 */
	private int xAxisPosition;		//选中的x轴位置

	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getxAxis() {
		return xAxis;
	}
	public void setxAxis(String xAxis) {
		this.xAxis = xAxis;
	}
	public String getFromTime() {
		return fromTime;
	}
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public int getxAxisPosition() {
		return xAxisPosition;
	}
	public void setxAxisPosition(int xAxisPosition) {
		this.xAxisPosition = xAxisPosition;
	}
	/**
	 * 拼凑参数字符串
	 */
	@Override
	public String toString(){
		// Builds key=value pairs joined by &, for example orgId=7&xAxis=May&fromTime=a&endTime=b.
		// Values are concatenated as they are, without encoding, and a null field prints as
		// "null". xAxisPosition is not included.
		return "orgId=" + orgId + "&xAxis=" + xAxis +
				"&fromTime=" + fromTime + "&endTime=" + endTime;
	}
}
