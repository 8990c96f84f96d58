package com.belvodex.hmp_003.vo.task;

import java.io.Serializable;

/**
 * The body of a three-guarantee audit by technical support or the quality department
 * (TechAuditCompanyThreeGuarantee, QualityAuditCompanyThreeGuarantee). No screen posts one yet,
 * so its fields are not known.
 */
public class VerifyRepairOrder implements Serializable {
}
