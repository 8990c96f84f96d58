/*
 * Lists the maintenance dispatches for the day given in the "date" extra, using a LazyListFragment
 * that is driven by three callbacks. getData asks MaintenanceDispatchService for that day's list,
 * initAdapter wraps the rows in MaintenanceDispatchListAdapter, and onItemClick opens
 * MaintenanceDispatchDetailActivity with the tapped row's id.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.MaintenanceDispatchListAdapter;
import com.belvodex.hmp_003.service.impl.MaintenanceDispatchService;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainListByDayEntitry;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

public class MaintenanceDispatchListActivity extends HlmipBaseActivity {

    /**
     * Day whose dispatches are requested; stays null when the extra is missing, and is passed
     * unchanged to the service.
     */
    private String date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_dispatch_list);
        initVariable();
        initContentView();
    }

    @Override
    public void initVariable() {
        Intent intent =  getIntent();
        if(intent!=null){
            date = intent.getStringExtra("date");
            setId(intent.getStringExtra("id"));
        }
    }

    @Override
    public void initContentView() {

        LazyListFragment lf = new LazyListFragment(new LazyListFragment.ICallBack() {
            @Override
            public Object getData() {
                MaintenanceDispatchService service = new MaintenanceDispatchService(MaintenanceDispatchListActivity.this);
                // A new service instance is created on every load the fragment requests.
                return  service.getMaintainListByDay(date);
            }

            @Override
            public LazyListFragment.LazyListAdapter initAdapter(List resultList) {
                return new MaintenanceDispatchListAdapter(MaintenanceDispatchListActivity.this, resultList);
            }

            @Override
            public void onItemClick(List data, int position) {
                Intent intent = new Intent();
                intent.setClass(MaintenanceDispatchListActivity.this,MaintenanceDispatchDetailActivity.class);
                // The detail screen reads this extra with getLongExtra, so the row id must arrive
                // as a long; otherwise that screen falls back to 0.
                intent.putExtra("id",((MaintainListByDayEntitry)data.get(position)).getId());
                startActivity(intent);
            }
        },true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,lf).commit();
    }
}
