package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.repairfund.RepairFundDetailMoreItem;

import java.util.List;

/**
 * 收款明细: 金额、收款方式 (1 现金, 2 支票, 3 承兑, as RepairFundWaitActivity sends them)、票号、日期.
 */
public class RepairDetailAdapter extends BaseAdapter {
    private Context context;
    private List<RepairFundDetailMoreItem> list;

    public RepairDetailAdapter(Context context, List<RepairFundDetailMoreItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RepairFundDetailMoreItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repair_fund_detail, parent, false);
        }
        RepairFundDetailMoreItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.detail_fund)).setText(item.getFund());
        ((TextView) convertView.findViewById(R.id.detail_method)).setText(methodName(item.getFundMethod()));
        ((TextView) convertView.findViewById(R.id.detail_receipt_no)).setText(item.getReceiptNo());
        ((TextView) convertView.findViewById(R.id.detail_date)).setText(item.getModifyDate());
        return convertView;
    }

    private String methodName(int fundMethod) {
        switch (fundMethod) {
        case 1:
            return context.getString(R.string.fund_method_cash);
        case 2:
            return context.getString(R.string.fund_method_cheque);
        case 3:
            return context.getString(R.string.fund_method_acceptance);
        default:
            return "";
        }
    }
}
