/*
 * Dispatch screen with four list pages in a ViewPager, chosen either by tapping one of four header
 * TextViews or by swiping. An indicator image one quarter of the screen wide slides under the
 * current tab; initGui sets its width as offset, and the page-change listener animates it from
 * currIndex to the new page. The right title button opens AddNewTaskActivity. initGui must run
 * before initData, because initData fills the fragmentList created there and reads offset.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.DispatchAlreadyFragment;
import com.belvodex.hmp_003.fragment.DispatchWaitFragment;
import com.belvodex.hmp_003.fragment.ReturnDispatchAlreadyFragment;
import com.belvodex.hmp_003.fragment.UncommittedDispatchFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

/**
 * 派工界面Activity
 * 
 * 
 */
public class DispatchingActivity extends BaseActivityEx {

	// 紧急待配、待配、退回待派、已派四项
	private TextView nodispatchwait, dispatchwait, returndispatch, dispatchalread;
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
		setTitleContentView(R.layout.dispatching_activity);
		setTitleText(R.string.pg);
		setRightImage(R.drawable.ico_add);
		hideRightButton(false);
		initGui();
		initData();

	}

	/**
	 * 初始化界面控件
	 */
	protected void initGui() {
		// 紧急待配、待配、退回待派、已派
		nodispatchwait = (TextView) findViewById(R.id.nodispatchwait);
		dispatchwait = (TextView) findViewById(R.id.dispatchwait);
		returndispatch = (TextView) findViewById(R.id.returndispatch);
		dispatchalread = (TextView) findViewById(R.id.dispatchalread);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		// Each index is the page position, matching the order fragments are added in initData.
		nodispatchwait.setOnClickListener(new TextViewListener(viewpager, 0));
		dispatchwait.setOnClickListener(new TextViewListener(viewpager, 1));
		returndispatch.setOnClickListener(new TextViewListener(viewpager, 2));
		dispatchalread.setOnClickListener(new TextViewListener(viewpager, 3));

		// 底部图片滚动条
		scrollImage = (ImageView) findViewById(R.id.scrollImage);

		fragmentList = new ArrayList<Fragment>();

		// 获取屏幕宽度、并将width值等分为4个
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// One quarter of the screen width, e.g. 1080 px gives 270 px per tab and indicator.
		int width = display.getWidth() / 4;
		// 获取地步动画图片宽度
		offset = width;
		// The indicator is 8 px tall.
		int height = 8;
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);
		setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(DispatchingActivity.this, AddNewTaskActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 紧急待配、待配、退回待派、已派
		UncommittedDispatchFragment nodispatchwaitfragment = new UncommittedDispatchFragment(this);
		DispatchWaitFragment dispatchwaitfragment = new DispatchWaitFragment(this);
		ReturnDispatchAlreadyFragment returndispatchfragment = new ReturnDispatchAlreadyFragment(this);
		DispatchAlreadyFragment dispatchalreadfragment = new DispatchAlreadyFragment(this);

		// 紧急待配、待配、退回待派、已派
		fragmentList.add(nodispatchwaitfragment);
		fragmentList.add(dispatchwaitfragment);
		fragmentList.add(returndispatchfragment);
		fragmentList.add(dispatchalreadfragment);

		// Page order follows list order: emergency, waiting, returned, dispatched.
		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		// A limit of 4 is more than the 3 other pages, so all fragments stay alive while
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
				// currIndex must be updated after building the animation, since its start point
				// uses the old page.
				currIndex = position;
				// Keeps the indicator at the end position, because the animation does not move the
				// view itself.
				animation.setFillAfter(true);
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
				hideMessageNotifyByPosition(position);
			}
		});
		// 启动消息通知显示
		showMessageNotify(nodispatchwait, dispatchwait, returndispatch, dispatchalread);
		
	}
}
