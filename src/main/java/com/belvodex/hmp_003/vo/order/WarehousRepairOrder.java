package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

/**
 * 维修单类
 */
public class WarehousRepairOrder extends RepairOrder {
}
