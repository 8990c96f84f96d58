package com.belvodex.hmp_base_to_003_004.entitry;


public class RepairOrderInfoById extends RepairOrder {
}
