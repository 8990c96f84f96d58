/*
 * Wraps the maintenance module's server endpoints for repair tasks, repair orders, customers,
 * fault items and material traces. Each method turns its arguments into a query fragment or a
 * request body and hands it to a RequestHelper. GET calls build "&key=value" fragments from their
 * varargs and pass a Gson TypeToken, so the reply is parsed into a typed BaseInputEntity; POST
 * calls forward their entity unchanged. The fault-item call also writes locally, storing a
 * non-empty result through DBSQLHelper, and the vehicle lookup goes through the inherited
 * baseRequestSAP instead of the helper.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.dbhelp.DBManager;
import com.belvodex.hmp_003.util.UserTraceRecord;
import com.belvodex.hmp_003.vo.APICustomer;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_003.vo.common.MaterialTraceList;
import com.belvodex.hmp_003.vo.task.CreateRepairTask;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderById;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_base_to_003_004.util.DBSQLHelper;
import com.belvodex.hmp_tools.config.CommonConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.PrefrenceUtil;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the shared CommonService, whose baseRequestSAP is used by getVehicleInfo; the
 * constructor passes the context up before building its own helpers.
 */
public class RepairCommonService extends com.belvodex.hmp_base_to_003_004.service.CommonService {

    private DBManager dbManager;
    private RequestHelper requestHelper;
    /**
     * Kept so getFaultItemListInService can reach the DBSQLHelper singleton and pass the context
     * on to saveFaultItem.
     */
    private Context mContext;


    public RepairCommonService(Context context) {
        super(context);
        dbManager = new DBManager(context);
        // Each instance owns its own RequestHelper, and every HTTP call in this class except the
        // SAP lookup goes through it.
        requestHelper=new RequestHelper(context);
        mContext=context;
    }

    /**
     * 获取维修待办任务列表
     *
     * @param params 维修状态 任务类型 页码
     * @return 接口返回BaseInputEntity<List<RepairTask>>
     */
    public  BaseInputEntity<List<RepairTask>> getRepairTaskList(String... params) {
        String statu = "";
        // Fewer than two values send no filter at all. Two values send state and task type, and a
        // third adds the page index, so ("1", "2", "3") gives "&state=1&taskType=2&pIndex=3".
        // Values past the third are ignored.
        if (params.length > 1) {
            statu = "&state=" + params[0];//维修状态
            statu += "&taskType=" + params[1];//任务类型
            if (params.length >= 3) {
                statu += "&pIndex=" + params[2];//页码
            }
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_REPAIR_TASK_LIST, statu,
                new TypeToken<BaseInputEntity<List<RepairTask>>>() {
                }.getType());
    }


    /**
     * 保存用户操作流水
     */

    public BaseInputEntity<String> SaveUserTraceRecord(UserTraceRecord outEntity) {
        // Posts the trace record to an endpoint taken from CommonConfig rather than
        // MaintainConfig.
        return requestHelper.postRequest(outEntity, CommonConfig.POST_SAVEUSERTRACERECORD);
    }

    /**
     * 获取审核待办任务列表
     *
     * @param params 维修状态 审核阶段编号
     * @return 接口返回BaseInputEntity<List<RepairTask>>
     */
    public BaseInputEntity<List<RepairTask>> getAuditRepairTaskList(String... params) {
        String statu = "";
        // Both values are needed, state first and then the audit step number, so ("0", "4") gives
        // "&state=0&StepNum=4"; a single value sends an empty query.
        if (params.length > 1) {
            statu = "&state=" + params[0];//维修状态
            statu += "&StepNum=" + params[1];//审核阶段编号
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_AUDIT_REPAIR_TASKLIST, statu,
                new TypeToken<BaseInputEntity<List<RepairTask>>>() {
                }.getType());
    }

    /**
     * 获取维修单列表
     *
     * @param status 维修单状态
     * @return 接口返回BaseInputEntity<List<RepairOrder>>
     */
    public BaseInputEntity<List<RepairOrder>> getRepairOrderList(String... status) {
        String state = "";
        // Only the first value is used; with none, the list is requested without a status filter.
        if (status.length > 0) {
            state = "&status=" + status[0];//维修状态
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_REPAIR_ORDER_LIST, state,
                new TypeToken<BaseInputEntity<List<RepairOrder>>>() {
                }.getType());
    }

    /**
     * 获取维修单详细信息
     *
     * @param params 维修单Id
     * @return 接口返回BaseInputEntity<RepairOrderInfoById>
     */
    public BaseInputEntity<RepairOrderInfoById> getRepairOrderById(String... params) {
        StringBuffer url = new StringBuffer();
        if (params.length > 0) {
            url.append("&id=" + params[0]);//维修单Id
        }
        // Same endpoint and query as getRepairOrderById2; the two differ only in the type Gson
        // parses the reply into.
        return requestHelper.baseGetRequest(MaintainConfig.GET_REPAIR_ORDER_BY_ID, url.toString(),
                new TypeToken<BaseInputEntity<RepairOrderInfoById>>() {
                }.getType());
    }

    /**
     * 获取维修单详细信息
     *
     * @param params 维修单Id
     * @return 接口返回BaseInputEntity<RefuseRepairOrderById>
     */
    public BaseInputEntity<RefuseRepairOrderById> getRepairOrderById2(String... params) {
        StringBuffer url = new StringBuffer();
        if (params.length > 0) {
            url.append("&id=" + params[0]);//维修单Id
        }
        // Reads GET_REPAIR_ORDER_BY_ID again but parses the reply as RefuseRepairOrderById, so
        // callers pick the shape they need from one request form.
        return requestHelper.baseGetRequest(MaintainConfig.GET_REPAIR_ORDER_BY_ID, url.toString(),
                new TypeToken<BaseInputEntity<RefuseRepairOrderById>>() {
                }.getType());
    }

    /**
     * 获取代维修单详细信息
     *
     * @return 接口返回BaseInputEntity<RepairOrderInfoById>
     */
    public BaseInputEntity<RepairOrderInfoById> getTransferRepairOrderById(String... params) {
        // Both state and id are required. With fewer than two values the query is empty.
        StringBuffer url = new StringBuffer();
        if (params.length > 1) {
            url.append("&state=" + params[0]);//状态
            url.append("&id=" + params[1]);//维修Id
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_TRANSFER_REPAIR_ORDER_BY_ID, url.toString(),
                new TypeToken<BaseInputEntity<RepairOrderInfoById>>() {
                }.getType());
    }
    /**
     * 根据车牌号获取客户信息
     * @param params 车牌号
     */
    public BaseInputEntity<APICustomer> getCustomerInfoByVNum(String... params) {
        StringBuffer url = new StringBuffer();
        if (params.length > 0) {
            // The vehicle number is sent under the key GetCustomerInfoByVNum; without a value the
            // query is empty.
            url.append("&GetCustomerInfoByVNum=" + params[0]);//车牌号
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_CUSTOMER_INFO_BY_VNUM, url.toString(),
                new TypeToken<BaseInputEntity<APICustomer>>() {
                }.getType());
    }

    /**
     * 创建维修任务
     *
     * @param repairTask 维修任务出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> createRepairTask(CreateRepairTask repairTask) {
        return requestHelper.postRequest(repairTask, MaintainConfig.CREATE_REPAIR_TASK);
    }

    /**
     * 删除维修任务
     *
     * @param deleteList 删除任务出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> deleteRepairTask(BaseOutEntity deleteList) {
        return requestHelper.postRequest(deleteList, MaintainConfig.DELETE_REPAIR_TASK);
    }

    /**
     * 获取故障列表，有数据时存入本地数据库
     *
     * @param params 未使用
     * @return 接口返回BaseInputEntity<List<FailItem>>
     */
    public synchronized BaseInputEntity<List<FailItem>> getFaultItemListInService(String... params) {
        // The value stored under this key in the "app" preferences is sent as LastUpdateTime. It
        // is only read here; updating it is not part of this method.
        String fault_item_update_time="fault_item_update_time";
        StringBuffer url = new StringBuffer();
        url.append("&LastUpdateTime=" + PrefrenceUtil.getValues("app", fault_item_update_time));//上次更新时间
        // The method is synchronized on this service instance, so two threads sharing one instance
        // cannot fetch and save fault items at the same time.
        BaseInputEntity<List<FailItem>> baseInputEntity= requestHelper.baseGetRequest(MaintainConfig.GET_FAULT_ITEM_LIST, url.toString(),
                new TypeToken<BaseInputEntity<List<FailItem>>>() {}.getType());
        // The local save runs only when the reply exists and carries at least one item; a null
        // entity, a null result or an empty list skip it, and the entity, possibly null, is
        // returned either way.
        if(baseInputEntity!=null&&baseInputEntity.getResult()!=null&&baseInputEntity.getResult().size()>0){
             DBSQLHelper.getInstance(mContext).saveFaultItem(mContext,baseInputEntity.getResult());
        }
        return baseInputEntity;
    }


    /**
     * 获取车辆基本信息
     *
     * @param forklift_num 车号
     * @return 接口返回BaseInputEntity<SAPOutputEntity>
     */
    public BaseInputEntity<SAPOutputEntity> getVehicleInfo(String forklift_num) {
        // Import parameters for the SAP function: the vehicle number under FORKLIFT_NUM.
        Map<String, String> map = new HashMap<String, String>();
        map.put("FORKLIFT_NUM", forklift_num);// 车辆

        Map<String, String[]> outTable = new HashMap<String, String[]>();

        // Asks for the TB_CONFIG table back with these four columns; the String[] after the
        // function name lists the single export fields to read.
        outTable.put("TB_CONFIG", new String[]{"CHARACTERNAME", "DESCR", "CHARACTERVALUE", "DESCR_CVAL"});

        return baseRequestSAP("ZSMP_GET_FORKLIFT_BASEINFO"
                , map, new String[]{"MATNR", "MAKTX", "MADE_IN_WERK", "DELIVERY_DATE", "CUSTNAME", "LINKMAN",
                        "TELEPHONE", "ADDRESS", "SENDTO_NAME", "SENDTO_CONTACT", "SENDTO_TELF"}, outTable);

    }

    /**
     * 根据车牌号获取客户信息
     *
     * @param vehicleNumber 车牌号
     */
    public BaseInputEntity<Customer> getCustomerByVehicle(String vehicleNumber) {

        // Unlike the baseGetRequest calls, this uses getRequest, and its query has no leading "&".
        // The number is concatenated as given, so null becomes the text "null".
        return requestHelper.getRequest(CommonConfig.GET_CUSTOMER_BY_VEHICLE, "vehicleNumber=" + vehicleNumber,
                new TypeToken<BaseInputEntity<Customer>>() {
                }.getType());
    }
    /**
     * 获取配件流水列表
     *
     * @param Id 维修任务Id
     * @return 接口返回BaseInputEntity<MaterialTraceList>
     */
    public BaseInputEntity<MaterialTraceList> GetMaterialTraceList(String Id) {
        // The argument is not checked: the id is always appended, and a null Id yields "&id=null"
        // by string concatenation.
        String id = "&id=" + Id;//任务Id
        return requestHelper.baseGetRequest(MaintainConfig.GET_MATERIAL_TRACE_LIST, id,
                new TypeToken<BaseInputEntity<MaterialTraceList>>() {
                }.getType());
    }

    /**
     * 保存配件流水
     *
     * @param postList 待保存的配件
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> SaveMaterialTrace(MaterialTraceList postList) {
        return requestHelper.postRequest(postList, MaintainConfig.SAVE_MATERIAL_TRACE);
    }

    /**
     * 根据Id删除配件流水
     *
     * @param deleteId 待删除的配件Id
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> DeleteMaterialTraceById(BaseOutEntity deleteId) {
        return requestHelper.postRequest(deleteId, MaintainConfig.DELETE_MATERIAL_TRACE_BY_ID);
    }

}
