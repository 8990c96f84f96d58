/*
 * Two-tab archive screen: page 0 lists items waiting to be archived and page 1 lists items already
 * archived. Each header TextView jumps to its page through TextViewListener. An indicator half the
 * screen wide slides under the selected tab, and that tab's message count is cleared. This uses
 * the same pattern as the onsite repair list, with two tabs.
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
import com.belvodex.hmp_003.fragment.AlreadyPigeonholelFragment;
import com.belvodex.hmp_003.fragment.WaitPigeonholeFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

/**
 * 归档
 */
public class PigeonholeActivity extends BaseActivityEx {

	private TextView noapproval;
	private TextView approval;
	private ViewPager viewpager;// 标签页对象
	private ImageView scrollImage;// 标签滚动条
	private ArrayList<Fragment> fragmentList;// fragement对象集合
	private int currIndex;// 当前显示位置
	private int offset;// 每个标签的宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_pigenohole);
		setTitleText(R.string.gd);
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
		// 设置标签的宽度
		offset = display.getWidth() / 2;
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(offset, 8));

		// 左右滚动条默认位置
		Matrix matrix = new Matrix();
		// Shifts the indicator's drawable by one tab width through its image matrix. Page changes
		// move the whole view with a TranslateAnimation instead.
		matrix.postTranslate(offset, 0);
		scrollImage.setImageMatrix(matrix);
	}

	private void initData() {
		// 记录所拥有的Fragment
		WaitPigeonholeFragment pendingList = new WaitPigeonholeFragment();
		AlreadyPigeonholelFragment AlreadyList = new AlreadyPigeonholelFragment();
		// The add order must match the indices 0 and 1 given to the tab listeners.
		fragmentList.add(pendingList);
		fragmentList.add(AlreadyList);

		// 给ViewPager设置适配器
		viewpager.setAdapter(new TasksFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);// 设置 当前显示标签页为第一页
		// setOnPageChangeListener replaces any earlier listener, unlike the add variant, which
		// appends one.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int one = offset;// 左右页滑动一页时，需要平移的宽度

			/** 滑动状态改变时调用 */
			public void onPageScrollStateChanged(int arg0) {
			}

			/**
			 * 当前页面滑动时调用
			 * 
			 * @param arg0
			 *            :当前页面，及你点击滑动的页面
			 * @param arg1
			 *            :当前页面偏移的百分比
			 * @param arg2
			 *            :当前页面偏移的像素位置
			 */
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			/** 新页面被选中时调用 */
			public void onPageSelected(int arg0) {
				// The old currIndex sets the start position, so it is read before being updated.
				// For example, going from page 0 to page 1 at 540 px slides the indicator from x=0
				// to x=540.
				Animation animation = new TranslateAnimation(currIndex * one,
						one * arg0, 0, 0);// 平移动画
				currIndex = arg0;// 更新当前页面位置
				animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
				animation.setDuration(150);// 动画持续时间，单位是毫秒
				scrollImage.startAnimation(animation);
				hideMessageNotifyByPosition(arg0);// 消掉消息数
			}
		});
		// Tabs are passed in page order, matching the positions that onPageSelected clears.
		showMessageNotify(noapproval, approval);
	}
}
