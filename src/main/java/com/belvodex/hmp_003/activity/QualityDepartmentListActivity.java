/*
 * Hosts two fragment pages, pending and approved, in a ViewPager, with an underline image that
 * slides between two half-width tabs. initGui looks up the views, creates fragmentList and sizes
 * the underline from the screen width. initData must run after it, because it fills that list and
 * attaches the adapter and the page listener. Tapping a tab label moves the pager through
 * txListener, and each page change animates the underline from the old index to the new one.
 */
package com.belvodex.hmp_003.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.QualityDepartmentAlreadyFragment;
import com.belvodex.hmp_003.fragment.QualityDepartmentFragment;

import java.util.ArrayList;

public class QualityDepartmentListActivity extends BaseActivityEx implements OnClickListener {
	private ViewPager viewpager;
	private ImageView scrollImage;// 动画图片

	/**
	 * Half the screen width, set in initGui; it is both the underline width and the step between
	 * the two tab positions.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page the underline rests on; onPageSelected reads it as the animation start
	 * before replacing it.
	 */
	private int currIndex = 0;// 当前页卡编号

	private ArrayList<Fragment> fragmentList;

	private TextView noapproval;// 待审批
	private TextView approval;// 已审批

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.qualitydepartmentlist_activity);

		// 设置标题和标题右上角按钮
		setTitleText(R.string.onsite_repair_zlb);
		hideRightButton();

		// 界面控件初始化操作
		initGui();
		initData();
	}

	/*
	 * 界面控件初始化
	 */
	protected void initGui() {
		noapproval = (TextView) findViewById(R.id.noapproval);
		approval = (TextView) findViewById(R.id.approval);
		noapproval.setOnClickListener(new txListener(0));
		approval.setOnClickListener(new txListener(1));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		scrollImage = (ImageView) findViewById(R.id.scrollImage);
		fragmentList = new ArrayList<Fragment>();
		/********* 动画初始化 ************/
		// 获取单个Title的宽度,动画效果
		WindowManager wm = getWindowManager();// 获取手机宽度
		Display display = wm.getDefaultDisplay();
		// For example, on a 1080-pixel-wide display offset is 540, giving a 540x8 underline.
		offset = display.getWidth() / 2;
		LinearLayout.LayoutParams cursor_Params = new LinearLayout.LayoutParams(offset,
				8);
		scrollImage.setLayoutParams(cursor_Params);

		// imageView设置平移,使下划线平移到初始位置(平移一个offset)
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void initData() {
		QualityDepartmentFragment python = new QualityDepartmentFragment();
		QualityDepartmentAlreadyFragment register = new QualityDepartmentAlreadyFragment();
		fragmentList.add(python);
		fragmentList.add(register);
		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(),
				fragmentList));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			// Copied when the listener is built in initData, so it holds the width computed
			// earlier in initGui.
			private int one = offset;// 页卡1 -> 页卡2 偏移量

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageSelected(int arg0) {
				Animation animation = new TranslateAnimation(
						currIndex * one, one * arg0, 0, 0);
				currIndex = arg0;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
			}
		});
	}

	/**
	 * Click handler bound to one page index: 0 for noapproval, 1 for approval.
	 */
	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noapproval:
			if (viewpager.getCurrentItem() != 0) {
				viewpager.setCurrentItem(0);
			}
			break;
		case R.id.approval:
			if (viewpager.getCurrentItem() != 1) {
				viewpager.setCurrentItem(1);
			}
			break;
		}

	}

}
