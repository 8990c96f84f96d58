/*
 * Wraps four server calls for repair fund documents: two GETs that parse a typed list or a detail
 * record through Gson TypeTokens, and two POSTs that send an entity or a map as the body. All go
 * through the RequestHelper inherited from BaseService, with the endpoint paths written inline.
 */
package com.belvodex.hmp_003.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_003.vo.repairfund.CreateRepairFundItem;
import com.belvodex.hmp_003.vo.repairfund.RepairFundDetailItem;
import com.belvodex.hmp_003.vo.repairfund.RepairFundListItem;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.service.BaseService;

import java.util.List;
import java.util.Map;

/**
 * 返修费用单Service
 */
public class RepairFundSerivice extends BaseService {
    public RepairFundSerivice(Context context) {
        super(context);
    }

    /**
     * 获取返修费用单列表
     * @param state 返修费用单状态
     * @return 接口返回BaseInputEntity<List<RepairFundListItem>>
     */
    public BaseInputEntity<List<RepairFundListItem>> getRepairFundList(String state) {
        // The query has no leading "&", matching the other getRequest calls; a state of "1" gives
        // "State=1", and null gives "State=null".
        return getRequestHelper().getRequest("/HMP_003/api/GetRepairFundList", "State=" + state,
                new TypeToken<BaseInputEntity<List<RepairFundListItem>>>() {
                }.getType());
    }

    /**
     * 获取返修费用单详情
     * @param id 返修费用单id
     * @return 接口返回BaseInputEntity<RepairFundDetailItem>
     */
    public BaseInputEntity<RepairFundDetailItem> getRepairFundById(String id) {
        return getRequestHelper().getRequest("/HMP_003/api/GetRepairFundById",
                "Id=" + id,
                new TypeToken<BaseInputEntity<RepairFundDetailItem>>() {
                }.getType());
    }

    /**
     * 创建返修费用单
     * @param params 创建返修费用单出参
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> createRepairFundItem(CreateRepairFundItem params){
        return getRequestHelper().postRequest(params,"/HMP_003/api/CreateRepairFundItem");
    }

    /**
     * 根据id删除返修费用单
     * @param params 返修费用单ID
     * @return 接口返回BaseInputEntity<String>
     */
    public BaseInputEntity<String> deleteRepairFundItemById(Map<String, String> params){
        // The map itself is posted as the body, with its keys and values sent as the caller built
        // them.
        return getRequestHelper().postRequest(params,"/HMP_003/api/DeleteRepairFundItemById");
    }
}
