/*
 * Wraps the server calls for repair invoice confirmation documents: a filtered list, a single
 * record by id, and a save. All three go through the RequestHelper inherited from BaseService, and
 * replies are parsed into typed BaseInputEntity objects via Gson TypeTokens.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.vo.repairinvoice.RepairOrderInvoiceDetail;
import com.belvodex.hmp_003.vo.repairinvoice.RepiarOrderInvoiceItem;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * 返修费用完成情况确认单
 */
public class RepairInvoiceSerivice extends BaseService {
    public RepairInvoiceSerivice(Context context) {
        super(context);
    }

    /**
     * 获取返修费用完成情况确认单列表
     * @param stepNum 审核阶段
     * @param state 状态
     * @return 接口返回BaseInputEntity<List<RepiarOrderInvoiceItem>>
     */
    public BaseInputEntity<List<RepiarOrderInvoiceItem>> getRepiarOrderInvoiceList(int stepNum,int state) {
        // Both ints go into the query in this order, so stepNum 2 and state 1 give
        // "StepNum=2&State=1".
        return getRequestHelper().getRequest("/HMP_003/api/GetRepiarOrderInvoiceList","StepNum="+stepNum+"&State="+state,
                new TypeToken<BaseInputEntity<List<RepiarOrderInvoiceItem>>>() {
                }.getType());

    }
    /**
     * 获取返修费用完成情况确认单详情
     * @param id 确认单ID
     * @return 接口返回json实体
     */
    public BaseInputEntity<RepairOrderInvoiceDetail> getRepairOrderInvoiceById(long id) {
        // The long id is written in decimal, so 15 gives "Id=15".
        return getRequestHelper().getRequest("/HMP_003/api/GetRepairOrderInvoiceById", "Id=" + id,
                new TypeToken<BaseInputEntity<RepairOrderInvoiceDetail>>() {
                }.getType());

    }



    /**
     * 修改返修费用完成情况确认单
     *
     * @param params 保存返修费用完成情况确认单出参
     * @return 接口返回json实体
     */
    public BaseInputEntity<String> saveRepairOrderInvoiceById(Map<String, String> params) {
        // Posts the caller's map as the request body, unchanged.
        return getRequestHelper().postRequest(params, "/HMP_003/api/SaveRepairOrderInvoiceById");
    }
}
