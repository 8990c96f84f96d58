package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;

public class OnsiteRepairItem extends RepairOrderItem {
    private String UsedQuantity;

    public String getUsedQuantity() {
        return UsedQuantity;
    }

    public void setUsedQuantity(String usedQuantity) {
        UsedQuantity = usedQuantity;
    }
}
