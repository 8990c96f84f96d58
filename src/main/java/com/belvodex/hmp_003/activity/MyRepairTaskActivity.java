package com.belvodex.hmp_003.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.util.GetMyOrderProgressListTask;
import com.belvodex.hmp_003.util.GetMyRepairOrderListTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderPro;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the repair orders I take part in; a tap shows the order's progress.
 */
public class MyRepairTaskActivity extends Activity {

    private ListView orderList;
    private ListView progressList;
    private TextView progressTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_repair_task);
        orderList = (ListView) findViewById(R.id.my_order_list);
        orderList.setEmptyView(findViewById(R.id.my_order_empty));
        progressList = (ListView) findViewById(R.id.progress_list);
        progressTitle = (TextView) findViewById(R.id.progress_title);

        new GetMyRepairOrderListTask(this, false) {
            @Override
            protected void OnpostEx(BaseInputEntity<List<RepairOrder>> result) {
                if (!"1".equals(result.getTag())) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                showOrders(result.getResult());
            }
        }.execute();
    }

    private void showOrders(final List<RepairOrder> orders) {
        List<String> rows = new ArrayList<String>();
        for (RepairOrder order : orders) {
            rows.add(order.getRepairTaskNum() + "  "
                    + (order.getCustomer() == null ? "" : order.getCustomer().getCName()) + "  "
                    + order.getCreateDate());
        }
        orderList.setAdapter(new ArrayAdapter<String>(this, R.layout.menu_item, rows));
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress(orders.get(position));
            }
        });
    }

    private void showProgress(final RepairOrder order) {
        new GetMyOrderProgressListTask(this, false) {
            @Override
            protected void OnpostEx(BaseInputEntity<List<RepairOrderPro>> result) {
                if (!"1".equals(result.getTag())) {
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> rows = new ArrayList<String>();
                for (RepairOrderPro step : result.getResult()) {
                    rows.add(step.getStepName() + "  " + step.getOperator() + "  " + step.getOperateDate());
                }
                progressTitle.setText(getString(R.string.order_progress, order.getRepairTaskNum()));
                progressTitle.setVisibility(View.VISIBLE);
                progressList.setAdapter(new ArrayAdapter<String>(MyRepairTaskActivity.this, R.layout.menu_item, rows));
            }
        }.execute(order.getRepairOrderId());
    }
}
