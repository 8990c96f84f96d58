/*
 * Extends MaterialOrder by adding a list of MaterialOrderDetail lines.
 */
package com.belvodex.hmp_003.vo.order;

import java.util.List;

public class GettingMaterialDetail extends MaterialOrder {
    /**
     * This field has package access, so classes in this package can reach it without the
     * accessors.
     */
    List<MaterialOrderDetail> Item;

    public List<MaterialOrderDetail> getItem() {
        return Item;
    }

    public void setItem(List<MaterialOrderDetail> item) {
        Item = item;
    }


}
