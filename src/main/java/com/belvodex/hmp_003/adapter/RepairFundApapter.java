package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.repairfund.RepairFundListItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

/**
 * 返修费用单列表: 维修单号、完成日期、客户、联系电话 (rows are RepairFundListItem).
 */
public class RepairFundApapter extends LazyListFragment.LazyListAdapter {

    public RepairFundApapter(Context pContext, List pData) {
        super(pContext, pData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_repair_fund, parent, false);
        }
        RepairFundListItem item = (RepairFundListItem) getItem(position);
        ((TextView) convertView.findViewById(R.id.fund_task_num)).setText(item.getRepairTaskNum());
        ((TextView) convertView.findViewById(R.id.fund_finish_date)).setText(
                DateUtils.getDateString(item.getFinishDate()));
        ((TextView) convertView.findViewById(R.id.fund_customer)).setText(
                item.getCustomer() == null ? "" : item.getCustomer().getCName());
        ((TextView) convertView.findViewById(R.id.fund_mobile)).setText(
                item.getCustomer() == null ? "" : item.getCustomer().getMobile());
        return convertView;
    }
}
