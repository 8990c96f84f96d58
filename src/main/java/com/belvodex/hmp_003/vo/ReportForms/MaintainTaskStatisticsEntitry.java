package com.belvodex.hmp_003.vo.ReportForms;

import java.io.Serializable;

/**
 * One entry of the monthly task count of the report list (GetRepairOrderReportMonthCountByRole).
 * No screen reads one yet, so its fields are not known.
 */
public class MaintainTaskStatisticsEntitry implements Serializable {
}
