package com.belvodex.hmp_tools.view.WdzzTreeList;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.google.gson.reflect.TypeToken;
import com.zhy.tree.bean.Node;
import com.zhy.tree.bean.TreeListViewAdapter;

import java.util.List;

/**
 * The station (网点/组织) picker: a popup tree of the organisations under the field it fills. A tap
 * on a row opens or closes it; its check box picks it: the field shows the name and holds the
 * OrgId as text in its tag.
 */
public class WdzzTreeListView {
    public static final String GET_ORG_LIST = "/api/GetOrgList";

    private final Activity activity;
    private final EditText field;
    private final List<OrgEntitry> list;

    public WdzzTreeListView(Activity activity, EditText field, List<OrgEntitry> list) {
        this.activity = activity;
        this.field = field;
        this.list = list;
    }

    /** Shows the tree of what list holds now, under the field. */
    public void showWdzzTreeListView() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.tree_list_container, null);
        ListView tree = (ListView) popView.findViewById(R.id.id_tree);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        try {
            tree.setAdapter(new TreeListViewAdapter<OrgEntitry>(tree, activity, list, 0) {
                @Override
                public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.tree_list_item, parent, false);
                    }
                    ((TextView) convertView.findViewById(R.id.tree_node_icon))
                            .setText(node.isLeaf() ? "" : node.isExpand() ? "－" : "＋");
                    ((TextView) convertView.findViewById(R.id.tree_node_label)).setText(node.getName());
                    CheckBox check = (CheckBox) convertView.findViewById(R.id.tree_node_check);
                    check.setChecked(String.valueOf(node.getId()).equals(field.getTag()));
                    check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            field.setText(node.getName());
                            field.setTag(String.valueOf(node.getId()));
                        }
                    });
                    return convertView;
                }
            });
        } catch (IllegalAccessException e) {
            return;
        }
        popupWindow.showAsDropDown(field);
    }

    /** Loads the organisations into list. */
    public static class WdzzAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<List<OrgEntitry>>> {
        private final Context context;
        private final List<OrgEntitry> list;

        public WdzzAsyncTask(Context context, List<OrgEntitry> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        protected BaseInputEntity<List<OrgEntitry>> doInBackground(Void... params) {
            return new RequestHelper(context).getRequest(GET_ORG_LIST,
                    new TypeToken<BaseInputEntity<List<OrgEntitry>>>() {
                    }.getType());
        }

        @Override
        public void onProcessingResult(BaseInputEntity<List<OrgEntitry>> result) {
            list.clear();
            if (result.getResult() != null) {
                list.addAll(result.getResult());
            }
        }
    }
}
