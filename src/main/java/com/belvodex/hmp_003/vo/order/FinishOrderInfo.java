/*
 * Holds eight private fields, a Customer among them, with no methods of any kind declared in this
 * class.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_tools.entity.Customer;

public class FinishOrderInfo {
    private String CreateDate;
    private com.belvodex.hmp_tools.entity.Customer Customer;
    private String RepairTaskNum;
    private String RepairOrderId;
    private String RepairTaskId;
    private String RepairOrderNum;
    private String State;
    private String TaskType;
}
