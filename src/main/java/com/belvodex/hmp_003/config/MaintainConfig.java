/*
 * Collects the app id, request and thread-count constants, and the relative endpoint paths used
 * for server calls. Almost every path is PM_HOST followed by an endpoint name, so it begins with
 * "/HMP_003/api/". GET_ORG_LIST instead begins with "/api/" and does not include the app id. The
 * paths carry no scheme or host. Most endpoint fields are public static but not final, while the
 * fields at the top and the last group are final.
 */
package com.belvodex.hmp_003.config;

/**
 * Holds only static fields and no methods, so it is read through the class name and never needs an
 * instance.
 */
public class MaintainConfig {

	/**
	 * Fed into PM_HOST, so changing it moves every endpoint built from PM_HOST to a new path
	 * prefix at once.
	 */
	public static final String APPID = "HMP_003";

	/**
	 * Built from string constants, so it is itself a compile-time constant and is set before any
	 * endpoint field that uses it. For example, PM_HOST plus "GetRepairTaskList" gives
	 * "/HMP_003/api/GetRepairTaskList". The trailing slash means each endpoint name is appended
	 * without a slash of its own.
	 */
	public static final String PM_HOST = "/" + APPID + "/api/";

	/**
	 * Request code 10002, distinct from 10003 below so a result callback comparing request codes
	 * can tell the two attachment requests apart.
	 */
	public static final int INTENT_REQUEST_CODE_ATTACHMENT = 10002;

	/**
	 * Request code 10003, one above the plain attachment code. Keeping the two values different
	 * lets them be told apart when a result comes back.
	 */
	public static final int INTENT_REQUEST_CODE_ATTACHMENT_EX = 10003;

	/**
	 * A plain int constant of 200, separate from the two request codes above. Its meaning rests on
	 * the code that reads it.
	 */
	public static final int INTENT_RETURN = 200;

	/**
	 * A final int of 3, fixed when the class is compiled. Code that reads it gets this same value
	 * at every use.
	 */
	public static final int UPLOAD_DOWNLOAD_THREAD_NUM = 3;

	/**
	 * A final int of 256, kept next to the thread count above and likewise fixed at compile time.
	 */
	public static final int UPLOAD_DOWNLOAD_THREAD_CACHE_NUM = 256;

	// 站长上报任务
	// 获取维修任务
	public static String GET_REPAIR_TASK_LIST = PM_HOST
			+ "GetRepairTaskList";
	// 获得维修工单
	public static String GET_REPAIR_ORDER_LIST = PM_HOST
			+ "GetRepairOrderList";
	// 获得维修工单详情
	public static String GET_REPAIR_ORDER_BY_ID = PM_HOST
			+ "GetRepairOrderById";
	// 移交审核
	public static String GET_TRANSFER_REPAIR_ORDER_BY_ID = PM_HOST
			+ "GetTransferRepairOrderById";
	// 根据车号检索用户信息
	public static String GET_CUSTOMER_INFO_BY_VNUM = PM_HOST
			+ "GetCustomerInfoByVNum";
	// 创建维修任务
	public static String CREATE_REPAIR_TASK = PM_HOST
			+ "CreateRepairTask";
	// 保存维修任务
	public static String SAVE_REPAIR_TASK_MEDIA = PM_HOST
			+ "SaveRepairMediaById";
	// 删除维修任务 【草稿状态】物理删除
	public static String DELETE_REPAIR_TASK = PM_HOST
			+ "DeleteRepairTaskById";
	// 删除附件信息
	public static String DELETE_REPAIR_MEDIA = PM_HOST
			+ "DeleteRepairMedia";
	// 附件列表查询
	public static String GET_ATTACHMENT_LIST = PM_HOST
			+ "GetAttachmentList";
	// 维修任务下发
	public static String CONFIRM_REPAIR_TASK = PM_HOST
			+ "ConfirmRepairTaskById";
	// 申请故障配件
	public static String APPLY_FAILURE_PART = PM_HOST
			+ "ApplyFailurePart";
	// 故障配件申请处理
	public static String CONFIRM_FAILURE_PART = PM_HOST
			+ "ConfirmFailurePart";
	// 站点维修完毕
	public static String REPAIR_ON_SITE = PM_HOST + "RepairOnSite";
	// 维修任务审核
	public static String AUDIT_REPAIR_TASK = PM_HOST
			+ "AuditRepairTaskById";
	// 故障配件申请审核
	public static String AUDIT_FAILURE_PART = PM_HOST
			+ "AuditFailurePart";

	// 获取故障列表
	public static String GET_FAULT_ITEM_LIST = PM_HOST
			+ "GetFaultItemList";
	// 获取维修员列表
	public static String GET_REPAIR_WORKER_LIST = PM_HOST
			+ "GetRepairWorkerList";
	// 获取分公司经理列表
	public static String GET_BRANCH_MANAGER_LIST = PM_HOST
			+ "GetBranchManagerList";
	// 获取事业部经理列表
	public static String GET_REPAIR_MANAGER_LIST = PM_HOST
			+ "GetRepairManagerList";
	// 获取库管列表
	public static String GET_WARE_HOUSE_KEEPER = PM_HOST
			+ "GetWareHouseKeeperList";

	// ///////////////////////////////////////维修工业务///////////////////////////////
	// 获取维修任务 待审核的维修任务列表 维修工使用
	public static String GET_AUDIT_REPAIR_TASKLIST = PM_HOST
			+ "GetAuditRepairTaskList";
	// 获取维修工单列表
	public static String GET_WORKER_REPAIR_ORDER_LIST = PM_HOST
			+ "GetWorkerRepairOrderList";
	// 维修员当前的站点上门维修单
	public static String GET_WORKER_ON_SITE_REPAIR_ORDER_LIST = PM_HOST
			+ "GetWorkerOnSiteRepairOrderList";
	// 配件申请
	public static String APPLY_REPAIR_ORDER = PM_HOST + "ApplyRepairOrder";
	// 获取维修物料单详情
	public static String GET_WORKER_MATERIAL_ORDER_BY_ID = PM_HOST
			+ "GetWorkerMaterialOrderById";

	// 获取车辆配件件列表

	public static String GETMATERIALTRACERECORDLIST = PM_HOST
			+ "GetMaterialTraceRecordList";

	// 根据配件追踪码获取设备车号
	public static String GETVEHICLENUMBERBYTRACENUM = PM_HOST
			+ "GetVehicleNumberByTraceNum";

	// 保存维修配件追踪
	public static String POST_SAVEUSERTRACERECORD = PM_HOST
			+ "SaveUserTraceRecord";

	// ///////////////////////////////// 经理业务 /////////////////////////////////
	// 获取报修信息列表
	public static String GET_MANAGER_REPAIR_ORDER_LIST = PM_HOST
			+ "GetManagerRepairOrderList";
	// 审核维修信息报修
	public static String AUDIT_REPAIR_ORDER_BY_ID = PM_HOST
			+ "AuditRepairOrderById";
	// 获取被拒绝的维修单详情
	public static String GET_REFUSE_REPAIR_ORDER_BY_ID = PM_HOST
			+ "GetRefuseRepairOrderById";
	// 处理被拒绝的维修单
	public static String HANDLE_REFUSE_REPAIR_ORDER_BY_ID = PM_HOST
			+ "HandleRefuseRepairOrderById";
	// 获取己报修信息列表
	public static String GET_MY_REPAIR_ORDER_LIST = PM_HOST
			+ "GetMyRepairOrderList";
	// 获取维修进度列表
	public static String GET_MY_REPAIR_PROGRESS_ORDER_LIST = PM_HOST
			+ "GetRepairProcessList";
	// 修改报修申请人审核人
	public static String SAVEAPPLICANTAUDITOR = PM_HOST
			+ "SaveApplicantAuditor";
	// 获取维修物料单
	public static String GET_WORKER_MATERIAL_ORDER_LIST = PM_HOST
			+ "GetWorkerMaterialOrderList";
	// 确认配件申请单
	public static String CONFIRM_MATERIAL_ORDER = PM_HOST
			+ "ConfirmMaterialOrder";

	// 获取维修移交审核单列表
	public static String GET_MANAGER_TRANSFER_REPAIR_ORDER_LIST = PM_HOST
			+ "GetManagerTransferRepairOrderList";
	// 处理移交维修工单
	public static String HANDLE_TRANSFER_REPAIRORDER_BY_ID = PM_HOST
			+ "HandleTransferRepairOrderById";
	// 获取维修归档审核单列表
	public static String GET_MANAGER_ARCHIVE_REPAIR_ORDER_LIST = PM_HOST
			+ "GetManagerArchiveRepairOrderList";
	// 获取维修归档工单
	public static String GET_ARCHIVE_REPAIR_ORDER_BY_ID = PM_HOST
			+ "GetArchiveRepairOrderById";
	// 处理维修归档工单
	public static String HANDLE_ARCHIVE_REPAIR_ORDER_BY_ID = PM_HOST
			+ "HandleArchiveRepairOrderById";

	// 保存报修设备检验车辆列表
	public static String SAVEREPAIRVEHICLEWERKS = PM_HOST
			+ "SaveRepairVehicleWerks";

	// /////////////////////////////////////////////// 库管 ////////////////////////////////////////////
	// 维修单列表
	public static String GET_WAREHOUSE_REPAIRORDER_LIST = PM_HOST
			+ "getWareHouseRepairOrderList";
	// 获取配件待检验的维修单列表
	public static String GET_CHECK_REPAIRORDER_LIST = PM_HOST
			+ "GetCheckRepairOrderList";
	// 获取领用配件的维修单列表
	public static String GET_COMMON_CHECK_REPAIR_ORDER_LIST = PM_HOST
			+ "GetCommonCheckRepairOrderList";
	// 库管获取维修单信息
	public static String GET_WAREHOUSE_REPAIR_ORDER_BYID = PM_HOST
			+ "GetWareHouseRepairOrderById";
	// 库管获取待检单信息
	public static String GET_CHECK_REPAIR_ORDER_BY_ID = PM_HOST
			+ "GetCheckRepairOrderById";
	// 创建配件单
	public static String CREATE_MATERIAL_ORDER = PM_HOST
			+ "CreateMaterialOrder";
	// 待配获取配件单列表
	public static String GET_WAREHOUSE_MATERIAL_ORDERLIST = PM_HOST
			+ "GetWareHouseMaterialOrderList";
	// 待配获取配件详情
	public static String GET_MATERIAL_ORDER_DETAIL = PM_HOST
			+ "GetMaterialOrderById";
	// 待检 配件待检
	public static String CHECK_REPAIR_ORDER = PM_HOST
			+ "CheckRepairOrder";

	// 获取分公司经理审核维修工单
	public static String GET_BRANCHREPAIR_ORDER_LIST = PM_HOST
			+ "GetBranchRepairOrderList";
	// 获取维修工单详情
	public static String GET_BRANCHREPAIR_ORDER_BYID = PM_HOST
			+ "GetBranchRepairOrderById";
	// 分公司维修三包审核
	public static String GET_BRANCHREPAIR_AUDITBRANCHTHREEGUARANTEE = PM_HOST
			+ "AuditBranchThreeGuarantee";
	// 三包审核人设置
	public static String GET_APPLICANT_AUDITOR_SETTING = PM_HOST
			+ "GetApplicantAuditorSetting";

	// //////////////////////////////////////技术人员三包审核/////////////////////////////////////////
	// 获取待审核的三包单列表
	public static String GET_TECHSUPPORT_REPAIRORDER_LIST = PM_HOST
			+ "GetTechSupportRepairOrderList";
	// 技术人员三包维修审核
	public static String TECH_AUDIT_COMPANY_THREEGUARANTEE = PM_HOST
			+ "TechAuditCompanyThreeGuarantee";
	// 获取维修单详情
	public static String GET_TECH_REPAIRORDER_BYID = PM_HOST
			+ "GetTechRepairOrderById";
	// 获取上门维修单详情
	public static String GET_ONSITE_REPAIRORDER_BYID = PM_HOST
			+ "GetOnSiteRepairOrderById";
	// 获取维修单列表 根据站长名字查找
	public static String GET_TEMP_REPAIRORDER_BYUSERNAME = PM_HOST
			+ "GetTempRepairOrderByUserName";

	// 质量部三包审核
	// 获取待审核的三包单列表
	public static String GET_QUALITY_SUPPORT_REPAIRORDER_LIST = PM_HOST
			+ "GetQualitySupportRepairOrderList";
	// 获取维修单详情
	public static String GET_QUALITY_REPAIRORDER_BYID = PM_HOST
			+ "GetQualityRepairOrderById";
	// 质量部三包维修审核
	public static String QUALITY_AUDIT_COMPANY_THREEGUARANTEE = PM_HOST
			+ "QualityAuditCompanyThreeGuarantee";

	// //////////////////////注明配件追踪
	public static String GET_MATERIAL_TRACE_LIST = PM_HOST
			+ "GetMaterialTraceList";
	/**
	 * Shares PM_HOST with the other material trace paths. The full value is
	 * "/HMP_003/api/SaveMaterialTrace".
	 */
	public static String SAVE_MATERIAL_TRACE = PM_HOST + "SaveMaterialTrace";
	/**
	 * Like most paths in this class it is not final, so an assignment anywhere in the app would
	 * change it for every later reader.
	 */
	public static String DELETE_MATERIAL_TRACE_BY_ID = PM_HOST
			+ "DeleteMaterialTraceById";

	// /////////////////////////////////////////维修报表///////////////////////////////////////////
	// 完成维修
	public static String GET_REPAIR_FINISH_LIST = PM_HOST
			+ "GetRepairFinishList";
	// 修复率
	public static String GET_REPAIR_FINISH_RATE_LIST = PM_HOST
			+ "GetRepairFinishRateList";
	// 清算利润
	public static String GET_REPAIR_PROFIT_LIST = PM_HOST
			+ "GetRepairProfitList";
	// 上报厂家故障
	public static String GET_REPORT_PRODUCT_QUALITY_LIST = PM_HOST
			+ "GetReportProductQualityList";

	// 上门维修新增
	public static String Create_Repair_Task_On_Site = PM_HOST
			+ "CreateRepairTaskOnSite";
	/**
	 * Built the same way as the on-site create path above, giving
	 * "/HMP_003/api/SaveRepairTaskTemp". Its mixed-case name is kept as it is, so references must
	 * match that spelling exactly.
	 */
	public static String Save_Repair_Task_Temp = PM_HOST
			+ "SaveRepairTaskTemp";

	// 获取按月统计的保养列表
	public static String GET_MAINTAIN_LIST_BY_MONTH = PM_HOST
			+ "GetMaintainListByMonth";
	// 获取当天的保养任务
	public static String GET_MAINTAIN_LIST_BY_DAY = PM_HOST
			+ "GetMaintainListByDay";
	// 根据ID查询保养任务
	public static String GET_MAINTAIN_BY_ID = PM_HOST
			+ "GetMaintainById";
	// 删除保养任务
	public static String DELETE_MAINTAIN_BY_ID = PM_HOST
			+ "DeleteMaintainById";
	// 保存保养信息
	public static String SAVE_MAINTAIN_BY_ID = PM_HOST
			+ "SaveMaintainById";

	// //////////////////////////////////////维修工单统计///////////////////////////////////////
	// 获取维修工单统计表
	public static String GET_REPIAR_ORDER_REPORT_LIST_BYROLE = PM_HOST
			+ "GetRepairOrderReportListByRole";
	// 维修工单统计详情
	public static String GET_REPAIR_ORDER_REPORT_DETAIL_BY_ID_BYROLE = PM_HOST
			+ "GetRepairOrderReportDetailByIdByRole";
	// 根据选择的月份年份 从开始到当前月
	public static String GET_REPIAR_ORDER_REPORT_MONTH_COUNT_BYROLE = PM_HOST
			+ "GetRepairOrderReportMonthCountByRole";

	// //////////////////////////////////////////基础接口/////////////////////////////////
	public static String GET_ORG_LIST = "/api/GetOrgList";
	// 零件报修单列表
	public static final String GET_REPAIR_FUND_LIST = PM_HOST + "GetRepairFundList";
	// 根据id查询零件报修单
	public static final String GET_REPAIR_FUND_BY_ID = PM_HOST + "GetRepairFundById";
	// 根据id删除零件报修
	public static final String DELETE_REPAIR_FUND_ITEM_BY_ID = PM_HOST + "DeleteRepairFundItemById";
	// 保存零件报修单及零件报修单子项
	public static final String CREATE_REPAIR_FUND_ITEM = PM_HOST + "CreateRepairFundItem";
	//获取发票维修单列表
	public static final String GET_REPIAR_ORDER_INVOICE_LIST = PM_HOST + "GetRepiarOrderInvoiceList";
	//获取 维修工单对应的发票详情
	public static final String GET_REPAIR_ORDER_INVOICE_BY_ID = PM_HOST + "GetRepairOrderInvoiceById";
	// 保存发票
	public static final String SAVE_REPAIR_ORDER_INVOICE_BY_ID = PM_HOST + "SaveRepairOrderInvoiceById";
}
