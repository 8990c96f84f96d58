package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The reply of an SAP function call: its export fields and its output tables, in the order asked.
 */
public class SAPOutputEntity implements Serializable {
    private Map<String, String> OutField;
    private List<List<Map<String, String>>> OutTable;

    public Map<String, String> getOutField() {
        return OutField;
    }

    public List<List<Map<String, String>>> getOutTable() {
        return OutTable;
    }
}
