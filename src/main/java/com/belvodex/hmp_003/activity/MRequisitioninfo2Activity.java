/*
 * Shows a requisition detail screen built only from local values, with no server calls. onCreate
 * binds the views in initGui, then initData builds a Claim with fixed field values and passes it
 * to addView, which inflates one row per call into addll1. Taps on the header rows either start
 * other activities or collapse and expand the detail block, with mxqzkCollapsed holding the
 * current state. Each inflated row also collapses its own lower section, using a counter held by
 * that row's listener.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.accessories.Claim;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 申领信息明细  显示Activity
 * 类说明  无后台交互
 */

public class MRequisitioninfo2Activity extends BaseActivityEx implements
		View.OnClickListener{
	private LinearLayout field_mxqzk, field_mxqzk_mx,field_mdata;
	// 扩展折叠标志
	private int mxqzkCollapsed = 0;
	// 打开关闭按钮
	private ImageView field_mxqzk_img;
	/**
	 * Tapping either of these rows starts another activity through onClick.
	 */
	private LinearLayout customerRating, fm_taskinfo_ll;
	/**
	 * Container that addView appends rows to, so it must be bound before any addView call.
	 */
	private LinearLayout addll1;
	private List<Claim> list1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.mrequisitoninfo2_activity);
		setTitleText(R.string.submit_lead_info);
		hideRightButton();

		// initGui has to run first, because addView appends to addll1, which stays null until
		// initGui looks it up.
		initGui();
		initData();
	}

	/**
	 * 初始化业务数据
	 */
	private void initData() {
		// The repair type set here is never shown, since addView displays only five of the Claim's
		// fields.
		Claim sp = new Claim();
		sp.setXtfl("液压系统");
		sp.setMc("asasas");
		sp.setTp("图片");
		sp.setTjh("ccccccc");
		sp.setSl("10");
		sp.setRepairType("股份三包");
		
		addView(sp);
		
		// Each call inflates a new row, so the same Claim appears twice in addll1.
		addView(sp);
		
	}

    protected void initGui() {
		field_mxqzk = (LinearLayout) this.findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) this.findViewById(R.id.field_mxqzk_mx);
		field_mdata = (LinearLayout) this.findViewById(R.id.field_mdata);
		
		field_mxqzk_img = (ImageView) this.findViewById(R.id.field_mxqzk_img);

		customerRating = (LinearLayout) this
				.findViewById(R.id.customerRating);
		fm_taskinfo_ll = (LinearLayout) this.findViewById(R.id.fm_taskinfo_ll);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		list1 = new ArrayList<Claim>();
		customerRating.setOnClickListener(this);
		fm_taskinfo_ll.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		field_mdata.setOnClickListener(this);
	}
	
	// 客户评价/工单详细信息/三包配件申领单/附件
	@SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
		// One Intent is built for every branch; the collapse branch never uses it.
		Intent intent = new Intent();
		String type = "";
		Claim obj = new Claim();
		switch (v.getId()) {
		case R.id.fm_taskinfo_ll:
			// TaskDetailActivity always receives an empty string under the "type" extra.
			type = "";
			intent.putExtra("type", type);
			intent.setClass(this, TaskDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.field_mxqzk:
			// A value of 1 means collapsed, so this branch expands the block and shows sp_click1.
			// The field starts at 0, so the first tap collapses it.
			if (mxqzkCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mxqzkCollapsed = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				field_mxqzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mxqzkCollapsed = 1;
	
			}
			break;
		case R.id.customerRating:
			intent.setClass(this, CustomerRatingActivity.class);
			startActivity(intent);
	
			break;
	
		case R.id.field_mdata:
			intent.setClass(this, RepairMediaViewActivity.class);
			startActivity(intent);
	
		default:
			break;
		}
	}
	
	public void addView(Claim claim){
		View view = LayoutInflater.from(this).inflate(R.layout.mrequisitioninfo_addview, null);
		TextView gzfl =(TextView) view.findViewById(R.id.gzfl_textView);
		TextView mc=(TextView) view.findViewById(R.id.mc_textView);
		TextView tp=(TextView) view.findViewById(R.id.tp_textView);
		TextView tjh=(TextView) view.findViewById(R.id.tjh_textView);
		TextView sl=(TextView) view.findViewById(R.id.sl_textView);
		final ImageView sp_xq_imbtn=(ImageView) view.findViewById(R.id.sp_xq_imbtn);
		LinearLayout ll1=(LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2=(LinearLayout) view.findViewById(R.id.ll2);
		
		gzfl.setText(claim.getXtfl());
		mc.setText(claim.getMc());
		tp.setText(claim.getTp());
		tjh.setText(claim.getTjh());
		sl.setText(claim.getSl());
		
		// The picture text opens RepairMediaViewActivity with no extras.
		tp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MRequisitioninfo2Activity.this, RepairMediaViewActivity.class);
				startActivity(intent);
				
			}
		});
		
		ll1.setOnClickListener(new View.OnClickListener() {
			// Each row's listener has its own counter starting at 0, so the first tap on any row
			// hides its ll2, and rows toggle independently.
			int i=0;
			@Override
			public void onClick(View v) {
				if (i == 1) {//展开内容
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources()
							.getDrawable(R.drawable.sp_click1));
					sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
					i=0;
				}else{//隐藏内容
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click2));
					sp_xq_imbtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
					i=1;
				}
				
			}
		});
		addll1.addView(view);
	}
}
