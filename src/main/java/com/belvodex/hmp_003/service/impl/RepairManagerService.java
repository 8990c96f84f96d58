/*
 * Wraps the manager and warehouse side of the repair workflow: auditing tasks and failure parts,
 * listing and reading repair, transfer and archive orders, handling refused orders, and saving
 * vehicle plant data. Each method builds a query fragment or passes an entity to one RequestHelper
 * created in the constructor. Two list methods make more than one request.
 * GetManagerRepairOrderList merges three extra state and step combinations into the first result
 * and relabels them. GetManagerTransferRepairOrderList sets a label on each order and may append a
 * second query's orders. The repair order list reads its date range from static fields of
 * TaskFieldMaintenanceList1Activity, so those must be set before it is called.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceList1Activity;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.order.AuditRepairOrderVo;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.task.HandleArchiveRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a subclass of any service base; it holds its own RequestHelper instead.
 */
public class RepairManagerService {

    /**
     * Created once per service from the caller's context; every method in this class sends its
     * request through it.
     */
    private RequestHelper requestHelper;

    public RepairManagerService(Context context) {
        requestHelper= new RequestHelper(context);
    }

    /**
     * 审核待办任务
     * @param outEntity 审核待办任务出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> auditRepairTask(MaintainOutEntity outEntity){
        // Posts the audit entity to the task audit endpoint; auditFailurePart below sends the same
        // entity type to a different endpoint.
        return requestHelper.postRequest(outEntity,MaintainConfig.AUDIT_REPAIR_TASK);
    }
    /**
     * 审核故障件
     * @param outEntity 审核出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> auditFailurePart(MaintainOutEntity outEntity){
        return requestHelper.postRequest(outEntity,MaintainConfig.AUDIT_FAILURE_PART);
    }

    /**
     * 获取维修人员列表
     * @param params 未使用
     * @return 接口返回BaseInputEntity<List<RepairWorker>>
     */
    public BaseInputEntity<List<RepairWorker>> getRepairWorkerList(String ... params){
        // The varargs are ignored and the buffer stays empty, so the worker list is always
        // requested with an empty query. The TypeToken names ArrayList, so Gson builds an
        // ArrayList behind the List return type.
        StringBuffer url = new StringBuffer();
        return requestHelper.baseGetRequest(MaintainConfig.GET_REPAIR_WORKER_LIST, url.toString(),
                new TypeToken<BaseInputEntity<ArrayList<RepairWorker>>>() {
                }.getType());
    }

    /**
     * 获取分公司经理列表
     * @param params 未使用
     * @return 接口返回BaseInputEntity<List<RepairWorker>>
     */
    public BaseInputEntity<List<RepairWorker>> getBranchManagerList(String ... params){

        // Passes null as the query where other methods pass an empty string; the arguments are not
        // used.
        return requestHelper.baseGetRequest(MaintainConfig.GET_BRANCH_MANAGER_LIST,null,
                new TypeToken<BaseInputEntity<ArrayList<RepairWorker>>>() {
                }.getType());
    }
    /**
     * 获取维修单列表经理
     * @param params  X 待办状态
     *               Y 审核状态
     * @return 接口返回BaseInputEntity<List<RepairOrder>>
     */
    public BaseInputEntity<List<RepairOrder>> GetManagerRepairOrderList(String ... params){
        String statu ="";
        // The start and end dates come from static fields of the list activity and are
        // concatenated as they stand. They are sent only when exactly two params are given.
        String date="&Sdate="+TaskFieldMaintenanceList1Activity.Startdate+"&Edate="+TaskFieldMaintenanceList1Activity.Enddate;
        BaseInputEntity<List<RepairOrder>> a=null;
        // Any other count leaves statu empty, so that request carries neither a filter nor dates.
        if (params.length==2){
            statu= "&state="+params[0]+"&StepNum="+params[1]+date;//X Y 配合使用
        }
        if (params[0].equals("0")&&params[1].equals("4")){
            // For state 0 at step 4, the list is the first request's items followed by those for
            // state 2 at steps 11, 10 and 9, in that order. Any exception is printed and null is
            // returned, so the caller sees a failed request, not a partial list.
            try{
                // The first request uses the query built above, so for ("0", "4") it is
                // "&state=0&StepNum=4" followed by the dates.
                a= requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_REPAIR_ORDER_LIST, statu,
                        new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                        }.getType());
                // The three follow-up queries fix state 2 and vary only the step, always with the
                // same date range.
                statu="&state=2&StepNum=11" +
                        date;//X Y 配合使用
                BaseInputEntity<List<RepairOrder>> b= requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_REPAIR_ORDER_LIST, statu,
                        new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                        }.getType());
                statu="&state=2&StepNum=10" +
                        date;//X Y 配合使用
                BaseInputEntity<List<RepairOrder>> c= requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_REPAIR_ORDER_LIST, statu,
                        new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                        }.getType());
                statu="&state=2&StepNum=9" +
                        date;//X Y 配合使用
                BaseInputEntity<List<RepairOrder>> d= requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_REPAIR_ORDER_LIST, statu,
                        new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                        }.getType());
                // Each item fetched for step 11 gets audit state "2" and state "11", and the loops
                // below do the same for steps 10 and 9. The merged rows therefore carry the state
                // and step of the query that returned them.
                for (int i=0;i<b.getResult().size();i++){
                    b.getResult().get(i).setAuditState("2");
                    b.getResult().get(i).setState("11");
                }
                // addAll works on the parsed result because the TypeToken asks Gson for an
                // ArrayList, not an unmodifiable list.
                a.getResult().addAll(b.getResult());
                for (int j=0;j<c.getResult().size();j++){
                    c.getResult().get(j).setAuditState("2");
                    c.getResult().get(j).setState("10");
                }
                a.getResult().addAll(c.getResult());
                for (int k=0;k<d.getResult().size();k++){
                    d.getResult().get(k).setAuditState("2");
                    d.getResult().get(k).setState("9");
                }
                a.getResult().addAll(d.getResult());
            }catch (Exception e){
                e.printStackTrace();
                a = null;
            }

        }else {
            // Every other case is a single request with whatever query was built above.
            a= requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_REPAIR_ORDER_LIST, statu,
                    new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                    }.getType());
        }
        return a;
    }


    /**
     * 审核单据经理
     * @param auditRepairOrderVo  出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> AuditRepairOrderById(AuditRepairOrderVo auditRepairOrderVo){
        return requestHelper.postRequest(auditRepairOrderVo, MaintainConfig.AUDIT_REPAIR_ORDER_BY_ID);
    }


    /**
     * 处理代维单据经理
     * @param handleTransferRepairOrderByIdParams  入参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> HandleTransferRepairOrderById(HandleTransferRepairOrderByIdParams handleTransferRepairOrderByIdParams){
        return requestHelper.postRequest(handleTransferRepairOrderByIdParams, MaintainConfig.HANDLE_TRANSFER_REPAIRORDER_BY_ID);
    }

    /**
     * 获取维修单拒绝详情
     * @return 接口返回BaseInputEntity<RefuseRepairOrderById>
     */
    public BaseInputEntity<RefuseRepairOrderById> GetRefuseRepairOrderById(String params) {
        // A null or empty id sends no query at all; otherwise the value is sent after "&Id=".
        String statu = "";
        if (params != null && !params.equals(""))
            statu = "&Id=" + params;//维修单Id
        return requestHelper.baseGetRequest(MaintainConfig.GET_REFUSE_REPAIR_ORDER_BY_ID, statu,
                new TypeToken<BaseInputEntity<RefuseRepairOrderById>>() {
                }.getType());
    }



    /**
     * 获取维修单据列表仓库
     * @param params  stepnum 审核状态
     *               State 待办状态
     * @return 接口返回BaseInputEntity<List<RepairOrder>>
     */
    public BaseInputEntity<List<RepairOrder>> getManagerArchiveRepairOrderList(String ... params){
        String param= "";
        // params[0] is sent as stepnum and params[1] as State, so ("3", "1") gives
        // "&stepnum=3&State=1"; fewer than two values send nothing.
        if (params.length>1){
            param= "&stepnum="+params[0];//配合使用
            param+="&State="+params[1];
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_ARCHIVE_REPAIR_ORDER_LIST, param,
                new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                }.getType());
    }




    /**
     * 获取维修单据仓库
     * @param params  id 单据ID
     * @return 接口返回BaseInputEntity<WareHouseRepairOrderById>
     */
    public BaseInputEntity<WareHouseRepairOrderById> getArchiveRepairOrderById(String ... params){
        StringBuffer url = new StringBuffer();
        // Only the first value is used, as the order id.
        if(params.length>0){
            url.append("&id="+params[0]);//单据ID
        }
        return requestHelper.baseGetRequest(MaintainConfig.GET_ARCHIVE_REPAIR_ORDER_BY_ID, url.toString(),
                new TypeToken<BaseInputEntity<WareHouseRepairOrderById>>() {
                }.getType());
    }




    /**
     * 缴付配件
     * @param handleArchiveRepairOrderByIdParams  出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> handleArchiveRepairOrderById(HandleArchiveRepairOrderByIdParams handleArchiveRepairOrderByIdParams){
        return requestHelper.postRequest(handleArchiveRepairOrderByIdParams, MaintainConfig.HANDLE_ARCHIVE_REPAIR_ORDER_BY_ID);
    }
    /**
     * 处理被拒绝的维修单
     * @param refuseRepairOrderById  出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> handleRefuseRepairOrderById(RefuseRepairOrderById refuseRepairOrderById){
        // Posts to the same endpoint as the AuditRepairOrderVo overload below; Java picks the
        // overload from the argument's static type.
        return requestHelper.postRequest(refuseRepairOrderById, MaintainConfig.HANDLE_REFUSE_REPAIR_ORDER_BY_ID);
    }

    /**
     * 处理被拒绝的维修单
     * @param auditRepairOrderVo  出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> handleRefuseRepairOrderById(AuditRepairOrderVo auditRepairOrderVo){
        return requestHelper.postRequest(auditRepairOrderVo, MaintainConfig.HANDLE_REFUSE_REPAIR_ORDER_BY_ID);
    }

    /**
     * 获取代维修单列表经理
     * @param params  X 待办状态
     *               Y 审核状态
     * @return 接口返回BaseInputEntity<List<RepairOrder>>
     */
    public BaseInputEntity<List<RepairOrder>> GetManagerTransferRepairOrderList(String ... params) {
        String statu = "";
        BaseInputEntity<List<RepairOrder>> a = new BaseInputEntity<>();
        if (params.length == 2) {
            // The filter is sent only with exactly two values, state first and then step number.
            statu = "&state=" + params[0] + "&StepNum=" + params[1];//X Y 配合使用
        }
        a = requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_TRANSFER_REPAIR_ORDER_LIST, statu,
                new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                }.getType());
        //置默认值
        for(int i=0;i<a.getResult().size();i++){
            // Every order from the first request gets an empty CName, so only orders appended
            // below carry a non-empty label.
            a.getResult().get(i).setCName("");
        }
        // Only state "4" with step "15" adds a second fetch, and its orders follow the first
        // list's orders in the result.
        if (params.length == 2 && params[0].equals("4") && params[1].equals("15")) {
            statu = "&state=" + "4" + "&StepNum=" + "12";//追加 state=4 StepNum=12 的单据
            BaseInputEntity<List<RepairOrder>> b = new BaseInputEntity<>();
            b = requestHelper.baseGetRequest(MaintainConfig.GET_MANAGER_TRANSFER_REPAIR_ORDER_LIST, statu,
                    new TypeToken<BaseInputEntity<ArrayList<RepairOrder>>>() {
                    }.getType());
            //置标签值
            for(int i=0;i<b.getResult().size();i++){
                // Each appended order gets this fixed label in CName, which sets it apart from the
                // cleared ones above.
                b.getResult().get(i).setCName("维修宝关单");
            }
            a.getResult().addAll(b.getResult());
            return a;
        }
        else{
            return a;
        }

    }

    /**
     * 保存维修车辆工厂
     *
     * @param saveVehicleNumberWerks 车号与工厂
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> SaveRepairVehicleWerks(SaveVehicleNumberWerks saveVehicleNumberWerks) {
        // Posts the vehicle number and plant object as the request body.
        return requestHelper.postRequest(saveVehicleNumberWerks, MaintainConfig.SAVEREPAIRVEHICLEWERKS);
    }
}
