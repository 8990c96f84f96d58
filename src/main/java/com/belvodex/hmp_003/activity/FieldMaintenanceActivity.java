/*
 * Field-repair screen with four task pages in a ViewPager, reached by tapping one of four header
 * TextViews or by swiping. initGui builds the headers, the page list and a quarter-screen-wide
 * indicator whose width becomes offset. initData adds the fragments in header order, attaches the
 * adapter and a listener that animates the indicator from currIndex to the selected page, and
 * starts the message notices. Unlike the dispatch screen, the right title button is hidden and has
 * no action.
 */
package com.belvodex.hmp_003.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.FieldMaintenanceAlreadyFragment;
import com.belvodex.hmp_003.fragment.FieldMaintenanceCreateFragment;
import com.belvodex.hmp_003.fragment.FieldMaintenanceFragment;
import com.belvodex.hmp_003.fragment.FieldMaintenanceRejectFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

/**
 * 外出维修界面Activity
 * 
 * 
 */
public class FieldMaintenanceActivity extends BaseActivityEx {

	// 未申请、审批中(外出申请单通过返单处于处理中)
	private TextView noApply, noapproval, reject, approval;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	private ImageView scrollImage;
	// 动画图片偏移量
	private int offset = 0;
	// 当前页编号
	private int currIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.fieldmaintenance_activity);
		setTitleText(R.string.sqgzj);
		hideRightButton();
		initGui();
		initData();
		
	}

	/**
	 * 初始化界面控件
	 */
	protected void initGui() {
		noApply = (TextView) findViewById(R.id.noapply);
		noapproval = (TextView) findViewById(R.id.noapproval);
		reject = (TextView) findViewById(R.id.reject);
		approval = (TextView) findViewById(R.id.approval);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Each index is the page position and must match the order fragments are added in
		// initData.
		noApply.setOnClickListener(new TextViewListener(viewpager, 0));
		noapproval.setOnClickListener(new TextViewListener(viewpager, 1));
		reject.setOnClickListener(new TextViewListener(viewpager, 2));
		approval.setOnClickListener(new TextViewListener(viewpager, 3));
		// 底部图片滚动条
		scrollImage = (ImageView) findViewById(R.id.scrollImage);

		fragmentList = new ArrayList<Fragment>();

		// 获取屏幕宽度、并将width值等分为4个
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// One quarter of the screen width, e.g. 720 px gives 180 px per tab.
		int width = display.getWidth() / 4;
		// 获取地步动画图片宽度
		offset = width;
		// The indicator is 8 px tall.
		int height = 8;
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		FieldMaintenanceCreateFragment fieldmaintenanceCreateFragment = new FieldMaintenanceCreateFragment();
		FieldMaintenanceFragment fieldmaintenanceFragment = new FieldMaintenanceFragment();
		FieldMaintenanceRejectFragment fieldmaintenancerejectFragment = new FieldMaintenanceRejectFragment();
		FieldMaintenanceAlreadyFragment fieldmaintenanceAlreadyFragment = new FieldMaintenanceAlreadyFragment();

		// Page order: not applied, under approval, rejected, approved, matching the header indices
		// above.
		fragmentList.add(fieldmaintenanceCreateFragment);
		fragmentList.add(fieldmaintenanceFragment);
		fragmentList.add(fieldmaintenancerejectFragment);
		fragmentList.add(fieldmaintenanceAlreadyFragment);

		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		// A limit of 4 keeps all three other pages alive, so their fragments are not rebuilt on
		// switching.
		viewpager.setOffscreenPageLimit(4);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 动画宽度
			int one = offset;

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// 动画
				Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
				// Updated only after the animation is built, since its start point needs the
				// previous page.
				currIndex = position;
				// Keeps the indicator where the animation ends, as the view itself does not move.
				animation.setFillAfter(true);
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
				// 重置消息提示
				hideMessageNotifyByPosition(position);
			}
		});

		// 启动消息通知显示
		showMessageNotify(noApply, noapproval, reject, approval);
	}
	
}
