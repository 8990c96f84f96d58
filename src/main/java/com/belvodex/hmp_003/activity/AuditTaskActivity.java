/*
 * Screen with three swipeable tabs of repair tasks under audit (waiting, not passed and passed),
 * backed by a ViewPager of fragments and three text labels. Clicking a label switches the pager to
 * its index. Each page change slides an indicator image one third of the screen wide and calls the
 * base class's hideMessageNotifyByPosition for that page.
 */
package com.belvodex.hmp_003.activity;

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
import com.belvodex.hmp_003.fragment.AuditTaskAlreadyFragment;
import com.belvodex.hmp_003.fragment.NoAuditTaskFragment;
import com.belvodex.hmp_003.fragment.WaitingAuditTaskFragment;

import java.util.ArrayList;

/**
 * 审核任务
 * 
 */
public class AuditTaskActivity extends BaseActivityEx implements View.OnClickListener {

	private TextView noapproval;
	private TextView not_approval;
	private TextView approval;
	private ImageView scrollImage;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Index of the page the indicator currently sits under; onPageSelected reads it as the
	 * animation start before replacing it.
	 */
	private int currIndex;// 当前页卡编号
	/**
	 * Width of one tab, one third of the display width, used as the indicator's step.
	 */
	private int offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.audittask_activity);
		setTitleText(R.string.title_audit_task_activity);
		hideRightButton();
		initGui();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initGui() {
		noapproval = (TextView) findViewById(R.id.noapproval);
		not_approval = (TextView) findViewById(R.id.not_approval);
		approval = (TextView) findViewById(R.id.approval);
		noapproval.setOnClickListener(new txListener(0));
		not_approval.setOnClickListener(new txListener(1));
		approval.setOnClickListener(new txListener(2));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		scrollImage = (ImageView) findViewById(R.id.scrollImage);
		fragmentList = new ArrayList<Fragment>();

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();

		// Example: a display 1080 pixels wide gives tabs and an indicator 360 pixels wide, with
		// the indicator 8 pixels high.
		int width = display.getWidth() / 3;
		offset = width;
		int height = 8;
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);
	}

	private void initData() {

		WaitingAuditTaskFragment waitingAuditTaskFragment = new WaitingAuditTaskFragment();// 待审维修任务
		NoAuditTaskFragment noAuditTaskFragment = new NoAuditTaskFragment();// 未通过维修任务
		AuditTaskAlreadyFragment auditTaskAlreadyFragment = new AuditTaskAlreadyFragment();// 已通过维修任务

		fragmentList.add(waitingAuditTaskFragment);
		fragmentList.add(noAuditTaskFragment);
		fragmentList.add(auditTaskAlreadyFragment);
		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		// A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
		// recreate them.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int one = offset;// 每个页卡的宽度

			@Override
			public void onPageSelected(int position) {
				// Slides from the old tab to the new one in pixels. For example, with one = 360,
				// going from page 0 to page 2 animates x from 0 to 720, and setFillAfter keeps the
				// indicator at the end position.
				Animation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
				
				hideMessageNotifyByPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The three labels are handed to the base class's showMessageNotify in page order.
		showMessageNotify(noapproval,not_approval,approval);
	}

	@Override
	public void onClick(View view) {
		// Each check skips setCurrentItem when that page is already shown; the labels map to pages
		// 0, 1 and 2 in the same order as fragmentList.
		switch (view.getId()) {
		case R.id.noapproval:
			if (viewpager.getCurrentItem() != 0) {// 判断是否已经切换完成
				viewpager.setCurrentItem(0);
			}
			break;
		case R.id.approval:
			if (viewpager.getCurrentItem() != 2) {
				viewpager.setCurrentItem(2);
			}
			break;
		case R.id.not_approval:
			if (viewpager.getCurrentItem() != 1) {
				viewpager.setCurrentItem(1);
			}
			break;
		}
	}

	/**
	 * Click listener set on each label in initGui; it switches to its fixed page index even when
	 * that page is already current.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}
	
}
