package com.belvodex.hmp_003.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.role.Worker;

import java.util.HashMap;
import java.util.List;

/**
 * A grid of workers to pick from; getIsSelected maps each position to whether it is picked.
 */
public class ChooseWorkerAdapter extends BaseAdapter {
    private final Context context;
    private final List<Worker> workers;
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    public ChooseWorkerAdapter(Context context, List<Worker> workers) {
        this.context = context;
        this.workers = workers;
        for (int i = 0; i < workers.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return workers.size();
    }

    @Override
    public Object getItem(int position) {
        return workers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_worker, parent, false);
        }
        CheckedTextView name = (CheckedTextView) convertView;
        name.setText(workers.get(position).getRealName());
        name.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }
}
