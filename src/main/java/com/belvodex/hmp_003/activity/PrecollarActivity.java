/*
 * Shows three list pages in a ViewPager under a row of three tab labels, with a thin indicator
 * image that slides under the selected tab. onCreate must call initGui before initData. initGui
 * creates fragmentList and computes offset, one third of the screen width. initData fills that
 * list and copies offset into the page listener when it builds the listener. Tab clicks and swipes
 * both end in onPageSelected, which moves the indicator and passes the page index to
 * hideMessageNotifyByPosition.
 */
package com.belvodex.hmp_003.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.PrecollaraDelayFragment;
import com.belvodex.hmp_003.fragment.PrecollaralreadyFragment;
import com.belvodex.hmp_003.fragment.PrecollarnoFragment;

import java.util.ArrayList;

public class PrecollarActivity extends BaseActivityEx implements View.OnClickListener {
	private TextView noapproval, reject, delay;
	private ImageView scrollImage;
	private ViewPager viewpager;
	/**
	 * Index of the page the indicator currently sits under; it is the start point of the next
	 * slide animation.
	 */
	private int currIndex;// 标签的index
	private int offset;// 屏幕宽度的1/3
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.precollar_activity);
		setTitleText(R.string.presingle);
		hideRightButton();
		initGui();
		initData();
	}

	private void initData() {		
		
		PrecollarnoFragment fragment1 = new PrecollarnoFragment();
		PrecollaraDelayFragment fragment2 = new PrecollaraDelayFragment();
		PrecollaralreadyFragment fragment3 = new PrecollaralreadyFragment();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		
		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		// There are only three pages, so a limit of 3 keeps every fragment alive and switching
		// tabs does not recreate them.
		viewpager.setOffscreenPageLimit(3);
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Copied once when the listener is created, so a later change to offset is not seen
			// here.
			private int one = offset;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Slides from the old tab to the new one. On a 1080 px screen, one is 360, so
				// going from page 0 to page 2 moves the indicator from x=0 to x=720.
				Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
				currIndex = arg0;
				// Keeps the indicator at its end position instead of snapping back when the
				// animation finishes.
				animation.setFillAfter(true);
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
				hideMessageNotifyByPosition(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		showMessageNotify(noapproval, delay, reject);
	}
	/**
	 * 初始化标签栏按钮并加入监听事件
	 */
	protected void initGui() {
		noapproval = (TextView) findViewById(R.id.noapproval);
		delay = (TextView) findViewById(R.id.tv_delay);
		reject = (TextView) findViewById(R.id.reject);
		// Tab order matches the page order in initData: 0 is PrecollarnoFragment, 1 is
		// PrecollaraDelayFragment and 2 is PrecollaralreadyFragment.
		noapproval.setOnClickListener(new txListener(0));
		delay.setOnClickListener(new txListener(1));
		reject.setOnClickListener(new txListener(2));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		scrollImage = (ImageView) findViewById(R.id.scrollImage);
		fragmentList = new ArrayList<Fragment>();

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int w = display.getWidth();
		// Integer division, so 1080 gives 360 and 1000 gives 333, leaving the remainder pixels
		// uncovered.
		int w_item = w / 3;
		offset = w_item;
		// The indicator is one tab wide and 8 px high.
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(w_item, 8));
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);

	}

	/**
	 * Each instance remembers one page index; changing the page through setCurrentItem leads to
	 * onPageSelected, which moves the indicator.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}

	}

	/**
	 * Tab clicks go through txListener instances, so this method does nothing.
	 */
	@Override
	public void onClick(View v) {

	}
	/**
	 * Sets the list's height to the sum of its rows plus the dividers between them, so all rows
	 * show without scrolling. For 3 rows of 100 px with a 2 px divider it sets 304.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 gives UNSPECIFIED for both dimensions, so each row reports its natural
			// size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度

		listView.setLayoutParams(params);
	}
}
