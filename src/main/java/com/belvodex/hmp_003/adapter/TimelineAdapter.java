package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.ReportForms.Audit;

import java.util.List;

/**
 * The audit history of a repair order as a time line: date, who and what, one row per Audit.
 */
public class TimelineAdapter extends BaseAdapter {
    private final Context context;
    private final List<Audit> list;

    public TimelineAdapter(Context context, List<Audit> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_line, parent, false);
        }
        Audit audit = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(audit.getCreateDate());
        ((TextView) convertView.findViewById(R.id.tv_auditor)).setText(audit.getAuditor());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(audit.getAuditContent());
        // the line runs on below every entry but the last
        convertView.findViewById(R.id.time_line).setVisibility(position < list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
