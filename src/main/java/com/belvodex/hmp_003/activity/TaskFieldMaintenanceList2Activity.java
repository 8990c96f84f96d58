/*
 * Shows two fragments in a ViewPager, picked by tapping the noapproval or approval tab or by
 * swiping, with an underline image that slides under the selected tab. initGui binds the views,
 * sizes the underline and creates the empty fragment list; initData then fills that list, sets the
 * adapter and installs the page listener. setListViewHeightBasedOnChildren separately sizes a
 * ListView so that all its rows fit.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList2AlreadyFragment;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList2Fragment;

import java.util.ArrayList;

public class TaskFieldMaintenanceList2Activity extends BaseActivityEx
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
		setTitleContentView(R.layout.taskfieldmaintenancelist2_activity);
		setTitleText(R.string.gzjsh);
		hideRightButton();

		// initGui has to run first: it creates fragmentList and sets offset, so without it
		// initData would add to a null list and the page listener would copy a zero offset.
		initGui();
		initData();

	}

	private void initData() {
		Fragment fragment1 = new TaskFieldMaintenanceList2Fragment();
		Fragment fragment2 = new TaskFieldMaintenanceList2AlreadyFragment();
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		viewpager.setAdapter(new TasksFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			private int one = offset;// 移动条图片偏移量。

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}

			// Slides the underline from the old page's x to the new one's, using the step copied
			// from offset when the listener was built; with a 1080 px wide screen one is 540, so
			// going from page 0 to page 1 animates x from 0 to 540.
			public void onPageSelected(int arg0) {
				// 移动条图片动画
				TranslateAnimation animation = new TranslateAnimation(
						currIndex * one, one * arg0, 0, 0);

				// Updated only after the animation is built, since its start x must use the
				// previous page index.
				currIndex = arg0;// 改变当前图片的编号。
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
			}
		});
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
		// Half the display width in pixels, by integer division, so a 1081 px display gives 540;
		// it is both the underline width and the distance moved per page.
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
						TaskFieldMaintenanceList2Activity.this,
						AskforTaskActivity.class);
				startActivity(intent);
			}
		});
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Passing null as the recycled view makes the adapter build a fresh row each time, and
			// measure(0, 0) uses unspecified specs, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 =
		// 304, and with no rows Math.max keeps the divider count at 0 rather than -1.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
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

	/**
	 * Click listener tied to one fixed page index; initGui gives 0 to the noapproval tab and 1 to
	 * the approval tab.
	 */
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
