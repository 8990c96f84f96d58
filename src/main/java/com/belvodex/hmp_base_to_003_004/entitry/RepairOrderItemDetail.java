package com.belvodex.hmp_base_to_003_004.entitry;

/**
 * A part row of a repair order as the order's detail gives it; the audits' rows
 * (VerifyRepairOrderItem) add their own fields.
 */
public class RepairOrderItemDetail extends RepairOrderItem {
}
