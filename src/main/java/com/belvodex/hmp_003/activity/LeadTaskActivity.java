/*
 * Two-tab screen for lead tasks. A ViewPager holds LeadTaskFragment at index 0 and
 * LeadTaskAlreadyFragment at index 1. The two header TextViews switch pages through
 * TextViewListener, and an indicator image half the screen wide slides under the selected tab.
 * initGui must run before initData, because initData fills fragmentList and reads the offset and
 * scrollImage that initGui sets.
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
import com.belvodex.hmp_003.fragment.LeadTaskAlreadyFragment;
import com.belvodex.hmp_003.fragment.LeadTaskFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

public class LeadTaskActivity extends BaseActivityEx{

	private TextView noapproval, approval;

	private ViewPager viewpager;
	// 滑动条
	private ImageView scrollImage;

	private int offset;// ImageView切换滑动偏移量
	/**
	 * Starts at 0, matching setCurrentItem(0), so the first slide animation begins at x = 0.
	 */
	private int currIndex;// 当前页卡编号

	private ArrayList<Fragment> fragmentList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.lead_task_activity);
		setTitleText(R.string.lqrw);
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
		approval = (TextView) findViewById(R.id.approval);

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		noapproval.setOnClickListener(new TextViewListener(viewpager, 0));
		approval.setOnClickListener(new TextViewListener(viewpager, 1));


		scrollImage = (ImageView) findViewById(R.id.scrollImage);

		fragmentList = new ArrayList<Fragment>();


		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// 计算左右微件每一个的宽度
		offset = display.getWidth() / 2;

		// The indicator is offset pixels wide and 8 pixels high.
		LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(offset, 8);
		scrollImage.setLayoutParams(laParams);

		Matrix matrix = new Matrix();
		// Shifts only the drawn image content inside the ImageView by offset; the view itself is
		// moved by the TranslateAnimation in onPageSelected.
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);
	}

	private void initData() {
		LeadTaskFragment	leadTaskFragment = new LeadTaskFragment();
		LeadTaskAlreadyFragment leadTaskAlreadyFragment = new LeadTaskAlreadyFragment();
		
		fragmentList.add(leadTaskFragment);
		fragmentList.add(leadTaskAlreadyFragment);

		TasksFragmentAdapter adapter = new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int one = offset;// 页卡1 -> 页卡2 偏移量
			@Override
			public void onPageSelected(int arg0) {
				// The animation starts from the old index and ends at the new one, so currIndex is
				// updated only after it is built; with offset 540, going from page 0 to page 1
				// slides from x = 0 to x = 540.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * arg0, 0, 0);
				currIndex = arg0;
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(150);// 动画持续时间
				scrollImage.startAnimation(animation);// 是用ImageView来显示动画的

				// Passes the newly selected page index so that page's notification marker can be
				// hidden.
				hideMessageNotifyByPosition(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Called after the adapter is set, with both tab labels in page order.
		showMessageNotify(noapproval, approval);
	}
	

}
