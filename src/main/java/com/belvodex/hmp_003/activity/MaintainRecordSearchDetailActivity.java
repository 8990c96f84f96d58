/*
 * Shows the detail of one repair order whose id arrives as the "id" intent extra. onCreate binds
 * the views first, then starts a background task that fetches the detail through ReportService.
 * When the task delivers, it fills the header TextViews and inflates one row per item into
 * repairDetailAddLL. The fetched detail is kept in data, which both click targets read, so until
 * the task finishes those taps do nothing. Each item row expands and collapses when its top part
 * is tapped, and its attachment widget opens RepairMediaViewActivity with that item's attachments.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.ReportService;
import com.belvodex.hmp_003.vo.ReportForms.GzjItem;
import com.belvodex.hmp_003.vo.ReportForms.MaintainRecordSearchDetail;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.List;

public class MaintainRecordSearchDetailActivity extends Hlmip003BaseActivity implements OnClickListener{
	/*检修单号*/
	private String repairOrderNum = "";
	/*检修单详细信息*/
	private MaintainRecordSearchDetail data;
	/*界面组件*/
	private TextView rwdhTV,wxdTV,zzmcTV,chTV,khmcTV,wxrqTV,wxdztTV;
	/**
	 * fm_taskinfo_ll and timeLineLL are click targets handled by this activity's onClick;
	 * repairDetailAddLL receives the inflated item rows.
	 */
	private LinearLayout repairDetailAddLL,fm_taskinfo_ll;
	private LinearLayout timeLineLL;
	/*数据库*/
	private RepairCommonService repairCommonService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_record_search_detail);
		initVariable();
		// initVariable must run before the task, because the task reads repairOrderNum and its
		// result handler writes into the views found there.
		new MaintainRecordSearchDetailTask().executeTask();
	}
	/**
	 * @Description: 获取检修单详情
	 */
	private class MaintainRecordSearchDetailTask extends CustomAsyncTask{

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs off the UI thread with the order number taken from the intent in initVariable.
			return new ReportService(getmContext()).GetRepairOrderReportDetailByIdByRole(repairOrderNum);
		}
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void onProcessingResult(Object result) {
			super.onProcessingResult(result);
			
			// The cast expects the service to return a BaseInputEntity wrapping the detail; data
			// stays null until this line runs, which the click handlers rely on.
			data = ((BaseInputEntity<MaintainRecordSearchDetail>)result).getResult();
			rwdhTV.setText(data.getRepairTaskNum());
			wxdTV.setText(data.getRepairOrderNum());
			zzmcTV.setText(data.getOrgName());
			chTV.setText(data.getVehicleNumber());
			khmcTV.setText(data.getCustomerName());
			wxrqTV.setText(data.getCreateDate());
			wxdztTV.setText(data.getState());
			// Rows are appended to repairDetailAddLL, so every call adds to what is already shown.
			addItemView(data.getItemList());		
		}
		
	}
	/**
	 * @Description: 初始化变量
	 */
	@Override
	public void initVariable() {
		// Overwrites the "" default; when the extra is absent getStringExtra returns null.
		repairOrderNum = getIntent().getStringExtra("id");
		rwdhTV = (TextView) findViewById(R.id.tv_rwdh);
		wxdTV = (TextView) findViewById(R.id.tv_wxdh);
		zzmcTV = (TextView) findViewById(R.id.tv_zzmc);
		chTV = (TextView) findViewById(R.id.tv_ch);
		khmcTV = (TextView) findViewById(R.id.tv_khmc);
		wxrqTV = (TextView) findViewById(R.id.tv_wxrq);
		wxdztTV = (TextView) findViewById(R.id.tv_wxdzt);
		fm_taskinfo_ll = (LinearLayout) findViewById(R.id.fm_taskinfo_ll);
		fm_taskinfo_ll.setOnClickListener(this);
		timeLineLL = (LinearLayout) findViewById(R.id.ll_time_line);
		timeLineLL.setOnClickListener(this);
		repairDetailAddLL = (LinearLayout) findViewById(R.id.ll_repair_detail_add);
		// Used by addItemView to turn each item's fault class into display text.
		repairCommonService = new RepairCommonService(this);
	}

	@Override
	public void initContentView() {
		
	}
	/**
	 * @Description: 页面操作
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:	//跳转任务单详情
			// data is null until the detail task has delivered, so taps before then are ignored.
			if(data != null){
				Intent intent = new Intent();
				intent.putExtra("RepairTaskId", data.getRepairTaskId());
				intent.setClass(this, TaskDetailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_time_line:	//跳转审批信息
			// The timeline screen opens only when at least one audit entry exists; it receives the
			// whole detail and reads its audit list itself.
			if (data != null && data.getAuditList() != null && data.getAuditList().size() > 0) {
				Intent intentTime = new Intent();
				intentTime.setClass(this, MaintainTimeLineActivity.class);
				intentTime.putExtra("data", data);
				startActivity(intentTime);	
			}
			break;
		default:
			break;
		}
	}
	/**
	 * @param result
	 * @Return: void
	 * @Description: 往页面添加视图
	 */
	public void addItemView(List<GzjItem> result) {
		// result must be non-null; each item gets its own inflated view and its own holder.
		for (final GzjItem info : result) {
			// Inflated without a parent because the view is attached later with addView.
			View detailsView = LayoutInflater.from(getmContext()).inflate(R.layout.item_maintain_record_search_gzj, null);
			// Declared final so the anonymous listeners can capture it; each row's listener
			// toggles only its own ll2 and icon.
			final ViewHold viewHold = new ViewHold();
			viewHold.ll1 = (LinearLayout) detailsView.findViewById(R.id.ll1);
			viewHold.ll2 = (LinearLayout) detailsView.findViewById(R.id.ll2);
			viewHold.sp_xq_imbtn = (ImageView) detailsView.findViewById(R.id.sp_xq_imbtn);
			viewHold.gzms = (FaultFlagWidget) detailsView.findViewById(R.id.widget_attachment);
			viewHold.oldReturn = (TextView) detailsView.findViewById(R.id.oldReturn);
			viewHold.faultTypeTV = (TextView) detailsView.findViewById(R.id.fault_type);
			viewHold.wdtjhTV = (TextView) detailsView.findViewById(R.id.tv_wdtjh);
			viewHold.wdtjmcTV = (TextView) detailsView.findViewById(R.id.tv_wdtjmc);
			viewHold.gftjhTV = (TextView) detailsView.findViewById(R.id.tv_gftjh);
			viewHold.gftjmcTV = (TextView) detailsView.findViewById(R.id.tv_gftjmc);
			viewHold.wxlxTV = (TextView) detailsView.findViewById(R.id.tv_wxlx);
			viewHold.jslxTV = (TextView) detailsView.findViewById(R.id.tv_jslx);
			viewHold.applyQuantityTV = (TextView) detailsView.findViewById(R.id.tv_apply_amount);
			viewHold.outStorageQuantityTV = (TextView) detailsView.findViewById(R.id.tv_out_storage_quantity);
			viewHold.usedQuantityTV = (TextView) detailsView.findViewById(R.id.tv_used_quantity);
			viewHold.returnQuantityTV = (TextView) detailsView.findViewById(R.id.tv_return_quantity);
			viewHold.dwTV = (TextView) detailsView.findViewById(R.id.tv_dw);
			viewHold.ll1.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					ViewHold holder = (ViewHold) v.getTag();
					// A GONE detail part becomes VISIBLE with the sp_click1 icon, and any other
					// state goes back to GONE with sp_click2. The starting visibility comes from
					// the row layout.
					if (viewHold.ll2.getVisibility()==View.GONE) {
						viewHold.ll2.setVisibility(View.VISIBLE); 
						viewHold.sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
					} else {
						viewHold.ll2.setVisibility(View.GONE);
						viewHold.sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
					}			
				}
			});		
			// Looks up the fault item for this item's fault class; a null result shows an empty
			// fault type below.
			FailItem faileItem =repairCommonService.getFaultItemById(info.getFaultClass());
			// Maps the old-material return flag: null, empty or "0" shows 待确认, "1" shows 否, "2"
			// shows 是, and any other value is shown as it is. For example, "2" displays 是 and "5"
			// displays 5.
			viewHold.oldReturn.setText(TTStringUtil.isNullorEmpty(info.getIsReturnOldMaterial())||info.getIsReturnOldMaterial()
					.equals("0")?"待确认"
					:(info.getIsReturnOldMaterial().equals("1")?"否"
					        :info.getIsReturnOldMaterial().equals("2")?"是":info.getIsReturnOldMaterial()));
			viewHold.faultTypeTV.setText(faileItem == null ? "" : faileItem.getSText());
			viewHold.wdtjhTV.setText(info.getMaterialNum());
			viewHold.wdtjmcTV.setText(info.getMaterialName());
			viewHold.gftjhTV.setText(info.getMaterialNumOfComp());
			viewHold.gftjmcTV.setText(info.getMaterialNameOfComp());
			viewHold.wxlxTV.setText(info.getRepairType());
			viewHold.jslxTV.setText(info.getSettlementType());
			viewHold.applyQuantityTV.setText(info.getApplyAmount());
			viewHold.outStorageQuantityTV.setText(info.getOutStorageQuantity());
			viewHold.usedQuantityTV.setText(info.getUsedQuantity());
			viewHold.returnQuantityTV.setText(info.getReturnQuantity());
			viewHold.dwTV.setText(info.getUnit());
			// The attachment widget is wired only when the row layout contains it.
			if (viewHold.gzms != null) {
				viewHold.gzms.setFlagType(info.getIsAttachment());
				viewHold.gzms.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						// info is the final loop variable, so each row's tap opens its own item's
						// attachments.
						intent.putExtra("fkId", info.getRepairOrderItemId());	
						// The cast throws ClassCastException at tap time if the list object does
						// not implement Serializable.
						intent.putExtra("FailureList",(Serializable)info.getAttachmentList());
						intent.setClass(
								MaintainRecordSearchDetailActivity.this,
								RepairMediaViewActivity.class);
						startActivity(intent);
					
					}
				});

			}
			repairDetailAddLL.addView(detailsView);
		}
	}
	
	/**
	 * Holds the views of one inflated row; a new holder is made for every row and none is reused.
	 */
	private class ViewHold {
		TextView faultTypeTV,wdtjhTV,wdtjmcTV,gftjhTV,gftjmcTV,wxlxTV,jslxTV,applyQuantityTV,outStorageQuantityTV,usedQuantityTV,returnQuantityTV,dwTV,oldReturn;
		LinearLayout ll1,ll2;
		ImageView sp_xq_imbtn;
		FaultFlagWidget gzms;
	}
}
