/*
 * Shows repair-fund entries in two lazily loaded list pages, the first loaded with status "0" and
 * the second with "1", under a sliding underline. onCreate must call initVariable before
 * initContentView, because initContentView uses the service, pager, image and fragmentList created
 * there. Each page's callback fetches its list from RepairFundSerivice and wraps it in
 * RepairFundApapter. A tap starts a detail activity with the item's repair fund id under the extra
 * "id": page 0 opens RepairFundWaitActivity and page 1 opens RepairFundAlreadyActivity.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.RepairFundApapter;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.service.impl.RepairFundSerivice;
import com.belvodex.hmp_003.vo.repairfund.RepairFundListItem;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment.ICallBack;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment.LazyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class RepairFundActivity extends Hlmip003BaseActivity implements OnClickListener {
	private TextView dkpTV;
	private TextView ykpTV;
	private ViewPager viewpager;
	private List<Fragment> fragmentList;
	private RepairFundSerivice serivice;

	/**
	 * Page the underline rests on; onPageSelected animates from it, then overwrites it with the
	 * new page.
	 */
	private int currIndex = 0;

	private ImageView scrollImage;

	private int offset = 0;// 动画图片偏移量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_fund);
		initVariable();
		initContentView();
	}
	@Override
	public void initVariable() {
		serivice = new RepairFundSerivice(this);
		dkpTV = (TextView) findViewById(R.id.dkpTV);
		ykpTV = (TextView) findViewById(R.id.ykpTV);
		dkpTV.setOnClickListener(new txListener(0));
		ykpTV.setOnClickListener(new txListener(1));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		scrollImage = (ImageView) findViewById(R.id.scrollImage);
		fragmentList = new ArrayList<Fragment>();
	}

	@Override
	public void initContentView() {
		/********* 动画初始化 ************/
		// 获取单个Title的宽度,动画效果
		WindowManager wm = getWindowManager();// 获取手机宽度
		Display display = wm.getDefaultDisplay();
		// Half the screen width, used as both the underline width and the distance between the two
		// tab positions.
		offset = display.getWidth() / 2;
		LinearLayout.LayoutParams cursor_Params = new LinearLayout.LayoutParams(offset,
				8);
		scrollImage.setLayoutParams(cursor_Params);

		// imageView设置平移,使下划线平移到初始位置(平移一个offset)
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);// 设置动画初始位置

		LazyListFragment dkpListFragment = new LazyListFragment(new LazyListFragment.ICallBack() {

			@Override
			public Object getData() {
				// Status "0" selects this page's data from the service; the second page passes
				// "1".
				return serivice.getRepairFundList("0");
			}

			@Override
			public LazyListAdapter initAdapter(List dataList) {
				return new RepairFundApapter(RepairFundActivity.this,dataList);
			}

			@Override
			public void onItemClick(List data, int position) {
				Intent intent = new Intent();
				// The element is cast to RepairFundListItem, so each list the service returns must
				// hold that type.
				intent.putExtra("id",((RepairFundListItem)data.get(position)).getRepairFundId());
				intent.setClass(RepairFundActivity.this,RepairFundWaitActivity.class);
				startActivity(intent);
			}
		},true);
		fragmentList.add(dkpListFragment);

		LazyListFragment ykpListFragment = new LazyListFragment(new LazyListFragment.ICallBack() {

			@Override
			public Object getData() {
				return serivice.getRepairFundList("1");
			}

			@Override
			public LazyListAdapter initAdapter(List dataList) {
				return new RepairFundApapter(RepairFundActivity.this,dataList);
			}

			@Override
			public void onItemClick(List data, int position) {
				Intent intent = new Intent();
				intent.putExtra("id",((RepairFundListItem)data.get(position)).getRepairFundId());
				intent.setClass(RepairFundActivity.this,RepairFundAlreadyActivity.class);
				startActivity(intent);
			}
		},true);
		fragmentList.add(ykpListFragment);
		viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(),
				fragmentList));
		viewpager.setCurrentItem(0);
		// With only two pages, a limit of two keeps both fragments attached while swiping between
		// them.
		viewpager.setOffscreenPageLimit(2);//设置要被缓存的页面数量
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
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
	 * Moves the pager to a fixed page, 0 for dkpTV and 1 for ykpTV; the page listener then slides
	 * the underline.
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
	public void onClick(View view) {

	}
}
