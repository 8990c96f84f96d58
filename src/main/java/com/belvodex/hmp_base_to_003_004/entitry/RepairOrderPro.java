package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

public class RepairOrderPro implements Serializable {
    private String StepName;
    private String Operator;
    private String OperateDate;

    public String getStepName() {
        return StepName;
    }

    public String getOperator() {
        return Operator;
    }

    public String getOperateDate() {
        return OperateDate;
    }
}
