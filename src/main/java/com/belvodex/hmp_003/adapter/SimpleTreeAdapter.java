package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * A tree of stations (or any objects with the tree annotations): a tap on a row opens or closes it,
 * its check box picks the node, which the listener gets as name and id.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /** A node picked: its label and its id as text. */
    public interface OnTreeNodeIsCheckedClickListener {
        void isChecked(String itemName, String id);
    }

    private OnTreeNodeIsCheckedClickListener onTreeNodeIsCheckedClickListener;

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    public void setOnTreeNodeIsCheckedClickListener(OnTreeNodeIsCheckedClickListener listener) {
        onTreeNodeIsCheckedClickListener = listener;
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tree_list_item, parent, false);
        }
        TextView icon = (TextView) convertView.findViewById(R.id.tree_node_icon);
        icon.setText(node.isLeaf() ? "" : node.isExpand() ? "－" : "＋");
        ((TextView) convertView.findViewById(R.id.tree_node_label)).setText(node.getName());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.tree_node_check);
        check.setChecked(false);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTreeNodeIsCheckedClickListener != null) {
                    onTreeNodeIsCheckedClickListener.isChecked(node.getName(), String.valueOf(node.getId()));
                }
            }
        });
        return convertView;
    }
}
