/*
 * Shows two fragments in a ViewPager, picked by tapping the noapproval or approval tab or by
 * swiping, with a half-screen-wide underline that slides under the selected tab. initGui binds the
 * views, sizes the underline and creates the empty fragment list; initData then fills it and sets
 * the adapter and the page listener. Both fragments receive this activity, and the inherited
 * message-notify helpers get the two tabs once and then each newly selected page index.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList3AlreadyFragment;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList3Fragment;

import java.util.ArrayList;

public class TaskFieldMaintenanceList3Activity extends BaseActivityEx
		implements OnClickListener {

	private TextView noapproval, approval;

	private ViewPager viewpager;

	private ImageView scrollImage;

	private int currIndex = 0;// 当前页卡编号

	private int offset = 0;// 移动条图片的偏移量;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.taskfieldmaintenancelist3_activity);
		setTitleText(R.string.task_field_maintenance);
		hideRightButton();

		// initGui must come first, since initData adds to the list it creates and the page
		// listener copies the offset it sets.
		initGui();
		initData();

	}

	private void initData() {
		Fragment fragment1 = new TaskFieldMaintenanceList3Fragment(this);
		Fragment fragment2 = new TaskFieldMaintenanceList3AlreadyFragment(this);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		viewpager.setAdapter(new TasksFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			// Fixed when the listener is built, after initGui has set offset to half the screen
			// width.
			private int one = offset;// 移动条图片偏移量。

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}

			// Moves the underline from currIndex × one to position × one; with one = 540,
			// selecting page 1 from page 0 slides it from 0 to 540 px.
			public void onPageSelected(int arg0) {
				// 移动条图片动画
				TranslateAnimation animation = new TranslateAnimation(
						currIndex * one, one * arg0, 0, 0);

				// Set after the animation is built so that its start x still uses the previous
				// page.
				currIndex = arg0;// 改变当前图片的编号。
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
				// Runs on every selection, after the underline starts moving, with the newly
				// selected index.
				hideMessageNotifyByPosition(arg0);
			}
		});
		// Called once, after the adapter and listener are in place, with the page-0 tab first and
		// the page-1 tab second.
		showMessageNotify(noapproval, approval);
	}

	protected void initGui() {
		// 初始化控件
		noapproval = (TextView) findViewById(R.id.noapproval);
		approval = (TextView) findViewById(R.id.approval);
		noapproval.setOnClickListener(new txListener(0));
		approval.setOnClickListener(new txListener(1));

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		scrollImage = (ImageView) findViewById(R.id.scrollImage);

		fragmentList = new ArrayList<Fragment>();

		// 获取分辨率
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Integer half of the display width, so 1081 px gives 540; it sets both the underline
		// width and the per-page step.
		offset = display.getWidth() / 2;

		LinearLayout.LayoutParams cursor_Params = new LinearLayout.LayoutParams(
				offset, 8);
		scrollImage.setLayoutParams(cursor_Params);

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);

		setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						TaskFieldMaintenanceList3Activity.this,
						AskforTaskActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noapproval:
			if (viewpager.getCurrentItem() != 0)
				viewpager.setCurrentItem(0);
			break;
		case R.id.approval:
			if (viewpager.getCurrentItem() != 1)
				viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}
}
