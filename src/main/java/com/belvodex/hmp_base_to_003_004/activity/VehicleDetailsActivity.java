package com.belvodex.hmp_base_to_003_004.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.service.CommonService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A vehicle's SAP data for the extra "VehicleCode": its configuration when "ShowType" is "2",
 * else its key parts.
 */
public class VehicleDetailsActivity extends BaseActivity {
    public static final String SHOW_CONFIG = "2";

    private static final String RFC_CONFIG = "ZSMP_GET_FORKLIFT_BASEINFO";
    private static final String TABLE_CONFIG = "TB_CONFIG";
    private static final String[] CONFIG_COLUMNS = {"CHARACTERNAME", "DESCR", "CHARACTERVALUE", "DESCR_CVAL"};
    private static final String RFC_KEY_PARTS = "ZSMP_GET_FORKLIFT_KEYPARTS";
    private static final String TABLE_KEY_PARTS = "TB_KEYPARTS";
    private static final String[] KEY_PART_COLUMNS = {"PART_DESCR", "MATNR", "MAKTX", "SERNR"};

    private static final String TITLE = "title";
    private static final String DETAIL = "detail";

    private boolean config;
    private ListView list;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.base_vehicle_details_activity);
        config = SHOW_CONFIG.equals(getIntent().getStringExtra("ShowType"));
        setTitleText(config ? R.string.base_vehicle_config_title : R.string.base_vehicle_parts_title);
        hideRightButton();
        list = (ListView) findViewById(R.id.vehicle_details_list);
        empty = (TextView) findViewById(R.id.vehicle_details_empty);
        list.setEmptyView(empty);

        String code = getIntent().getStringExtra("VehicleCode");
        if (code == null || code.trim().isEmpty()) {
            empty.setText(R.string.base_vehicle_no_code);
            return;
        }
        empty.setText("");
        showWaitLayer();
        new LoadTask().executeTask(code.trim().toUpperCase());
    }

    private void show(SAPOutputEntity output) {
        // the one table asked for
        List<Map<String, String>> table = output.getOutTable() == null || output.getOutTable().isEmpty() ? null
                : output.getOutTable().get(0);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        if (table != null) {
            for (Map<String, String> row : table) {
                Map<String, String> line = new HashMap<String, String>();
                if (config) {
                    line.put(TITLE, either(row.get("DESCR"), row.get("CHARACTERNAME")));
                    line.put(DETAIL, either(row.get("DESCR_CVAL"), row.get("CHARACTERVALUE")));
                } else {
                    line.put(TITLE, value(row.get("PART_DESCR")));
                    line.put(DETAIL, getString(R.string.base_key_part_detail,
                            value(row.get("MAKTX")), value(row.get("MATNR")), value(row.get("SERNR"))));
                }
                data.add(line);
            }
        }
        empty.setText(R.string.list_empty);
        list.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{TITLE, DETAIL}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private static String either(String first, String second) {
        return first == null || first.isEmpty() ? value(second) : first;
    }

    private class LoadTask extends CustomAsyncTask<String, Void, BaseInputEntity<SAPOutputEntity>> {
        @Override
        protected BaseInputEntity<SAPOutputEntity> doInBackground(String... params) {
            Map<String, String> in = new HashMap<String, String>();
            in.put("FORKLIFT_NUM", params[0]);
            Map<String, String[]> outTable = new HashMap<String, String[]>();
            outTable.put(config ? TABLE_CONFIG : TABLE_KEY_PARTS, config ? CONFIG_COLUMNS : KEY_PART_COLUMNS);
            return new CommonService(VehicleDetailsActivity.this)
                    .baseRequestSAP(config ? RFC_CONFIG : RFC_KEY_PARTS, in, new String[0], outTable);
        }

        @Override
        protected void onPostExecute(BaseInputEntity<SAPOutputEntity> result) {
            closeWaitLayer();
            super.onPostExecute(result);
            if (result == null || result.getMessage() == null && !"1".equals(result.getTag())) {
                Toast.makeText(VehicleDetailsActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            } else if (!"1".equals(result.getTag())) {
                Toast.makeText(VehicleDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProcessingResult(BaseInputEntity<SAPOutputEntity> result) {
            if (result.getResult() != null) {
                show(result.getResult());
            }
        }
    }
}
