package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

/**
 * 电工-服务站累退工单列表实体类
 */
public class SupportRepairOrder extends RepairOrder {

}
