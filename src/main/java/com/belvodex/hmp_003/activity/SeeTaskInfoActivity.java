/*
 * Shows the customer fields of a claimed task with Cancel, Submit and a fault-description row.
 * Cancel finishes the screen, Submit reads the four text fields into a map, and tapping the
 * fault-description row opens the repair report add screen.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_report_repairs.activity.ReportRepairsAddActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 查看领取任务信息。	
 */
public class SeeTaskInfoActivity extends BaseActivityEx implements View.OnClickListener {
       private EditText add_newtask_khmc; //客户名称        
       private EditText add_newtask_lxr;//联系人             
       private EditText add_newtask_wxdz;//维修地址        
       private EditText add_newtask_lxdh;//联系电话 
	   private LinearLayout add_newtask_gzms;//故障描述       
       private Button add_newtask_qx;//取消
       private Button add_newtask_tj;//提交
	/**
	 * 加载布局文件
	 * @param savedInstanceState
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleContentView(R.layout.seetaskinfo_activity);
		this.setTitleText(R.string.lead_task_info);
		hideRightButton();
		// initGui binds the views and registers this activity as the click listener for both
		// buttons and the row.
		initGui();
	}
  
	protected void initGui() {
		add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		add_newtask_wxdz = (EditText) findViewById(R.id.add_newtask_wxdz);
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		add_newtask_gzms = (LinearLayout) findViewById(R.id.add_newtask_gzms);
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		add_newtask_tj.setOnClickListener(this);
		add_newtask_qx.setOnClickListener(this);
		add_newtask_gzms.setOnClickListener(this);
	}

   /**
    * 实现OnClickListener接口的方法
    */
	@Override
	public void onClick(View v) {
		// Picks the action by the id of the clicked view.
		switch (v.getId()) {
		case R.id.add_newtask_qx://取消
			finish();
			break;
		case R.id.add_newtask_tj: //提交
				Map<String,String> map_temp = new HashMap<String, String>();
				// Each trimmed text goes into the map under its own key: khmc, lxr, wxdz or lxdh;
				// the map exists only for this click.
				if(add_newtask_khmc.getText().toString().trim() != null){
					String khmc = add_newtask_khmc.getText().toString().trim();
					map_temp.put("khmc",khmc);
				}
				if(add_newtask_lxr.getText().toString().trim() != null){
					String lxr = add_newtask_lxr.getText().toString().trim();
					map_temp.put("lxr", lxr);
				}
				if(add_newtask_wxdz.getText().toString().trim() != null){
					String wxdz = add_newtask_wxdz.getText().toString().trim();
					map_temp.put("wxdz",wxdz);
				}
				if(add_newtask_lxdh.getText().toString().trim() != null){
					String lxdh = add_newtask_lxdh.getText().toString().trim();
					map_temp.put("lxdh",lxdh);
				}
			break;
		case R.id.add_newtask_gzms: //查看故障信息详情
			// The report screen starts with no extras and without waiting for a result.
			Intent intent = new Intent();
			intent.setClass(SeeTaskInfoActivity.this, ReportRepairsAddActivity.class);//跳转到报修添加页面
			startActivity(intent);
			break;
		default:
			break;
		}
	
	}
	
}
