package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The reply of an SAP function call: its export fields and its output tables by name.
 */
public class SAPOutputEntity implements Serializable {
    private Map<String, String> OutField;
    private Map<String, List<Map<String, String>>> OutTable;

    public Map<String, String> getOutField() {
        return OutField;
    }

    public Map<String, List<Map<String, String>>> getOutTable() {
        return OutTable;
    }
}
