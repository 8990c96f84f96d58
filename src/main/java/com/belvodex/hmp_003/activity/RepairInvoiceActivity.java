/*
 * Hosts two lazily loaded invoice lists in a ViewPager, one per tab, with a bar under the tabs
 * that slides to the selected page. Both LazyListFragments get their rows from
 * RepairInvoiceSerivice.getRepiarOrderInvoiceList and differ only in its second argument. Each
 * opens a detail activity with the tapped row's repair order id. The two tab labels and swiping
 * both change the page, and the page-change listener alone moves the bar, tracking the previous
 * page in currIndex.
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
import com.belvodex.hmp_003.adapter.RepairInvoiceApapter;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.service.impl.RepairInvoiceSerivice;
import com.belvodex.hmp_003.vo.repairinvoice.RepiarOrderInvoiceItem;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票列表
 * 
 */
public class RepairInvoiceActivity extends Hlmip003BaseActivity implements
		View.OnClickListener {
	private TextView dkpTV, ykpTV;// 待开票，已开票

	private ViewPager viewpager;
	private List<Fragment> fragmentList;// ViewPagerAdapter的List

	private ImageView scrollImage;// 滑动图片
	/**
	 * Half the screen width in pixels: both the width of the bar and the distance between the two
	 * tab positions.
	 */
	private int offset;
	/**
	 * Index of the page the bar currently sits under; it starts at 0 to match setCurrentItem(0).
	 */
	private int currIndex;

	private RepairInvoiceSerivice serivice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_invoice);

		initVariable();
		initContentView();
	}

	@Override
	public void initVariable() {
		serivice = new RepairInvoiceSerivice(this);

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
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth() / 2;
		offset = width;
		int height = 8;

		// 动画图片的宽度为屏幕的1/2
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));

		// 设置动画初始位置
		Matrix matrix = new Matrix();
		// Sets the drawable's starting offset inside the image view through its image matrix.
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);

		// 待开票fragment
		LazyListFragment dkpListFragment = new LazyListFragment(
				new LazyListFragment.ICallBack() {
					@Override
					public Object getData() {
						// The pending tab passes 0 as the second argument; the done tab passes 1.
						return serivice.getRepiarOrderInvoiceList(13, 0);
					}

					@Override
					public LazyListFragment.LazyListAdapter initAdapter(List resultList) {
						return new RepairInvoiceApapter(RepairInvoiceActivity.this, resultList);
					}

					@Override
					public void onItemClick(List data, int position) {
						Intent intent = new Intent();
						// The row's repair order id goes under "id"; pending rows open
						// RepairInvoiceWaitActivity and done rows open
						// RepairInvoiceAlreadyActivity.
						intent.putExtra("id", ((RepiarOrderInvoiceItem) data.get(position)).getRepairOrderId());
						intent.setClass(RepairInvoiceActivity.this, RepairInvoiceWaitActivity.class);
						startActivity(intent);
					}
				}, true);
		fragmentList.add(dkpListFragment);

		// 已开票fragment
		LazyListFragment ykpListFragment = new LazyListFragment(
				new LazyListFragment.ICallBack() {
					@Override
					public Object getData() {
						return serivice.getRepiarOrderInvoiceList(13, 1);
					}

					@Override
					public LazyListFragment.LazyListAdapter initAdapter(List resultList) {
						return new RepairInvoiceApapter(RepairInvoiceActivity.this, resultList);
					}

					@Override
					public void onItemClick(List data, int position) {
						Intent intent = new Intent();
						intent.putExtra("id", ((RepiarOrderInvoiceItem) data.get(position)).getRepairOrderId());
						intent.setClass(RepairInvoiceActivity.this, RepairInvoiceAlreadyActivity.class);
						startActivity(intent);
					}
				}, true);
		fragmentList.add(ykpListFragment);

		viewpager.setAdapter(new TasksFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// recreate them.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Read once when the listener is made, after offset has been set above.
			private int one = offset;// 每个页卡对应的偏移量

			@Override
			public void onPageSelected(int position) {
				// Animates from the old page's x to the new one: on a 1080-pixel-wide screen, one
				// is 540, so going from page 0 to page 1 moves the bar from 0 to 540. currIndex is
				// updated only after the from-value is taken.
				Animation animation = new TranslateAnimation(currIndex * one,
						one * position, 0, 0);
				currIndex = position;
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(150);
				scrollImage.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Binds a tab label to a page index; setCurrentItem fires onPageSelected, which moves the bar.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}

	}
}
