/*
 * Hosts four repair lists (delayed, already handled, rejected, pending check) in a ViewPager. The
 * four header TextViews jump to pages 0 to 3 through TextViewListener, so fragmentList must keep
 * that same order. An indicator image one quarter of the screen wide slides under the selected tab
 * on each page change, and the matching message count is cleared. The title's right button opens
 * OnsiteRepairApplyActivity.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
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
import com.belvodex.hmp_003.fragment.FieldMaintenanceRejectFragment;
import com.belvodex.hmp_003.fragment.OnsiteRepairAlreadyFragment;
import com.belvodex.hmp_003.fragment.OnsiteRepairDelayFragment;
import com.belvodex.hmp_003.fragment.OnsiteRepairRCheckFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

/**
 * 现场维修
 */
public class OnsiteRepairListActivity extends BaseActivityEx {

	private TextView noapproval;
	private TextView approval;
	private TextView reject;
	private TextView checkpending;
	private ViewPager viewpager;// 标签页对象
	private ImageView scrollImage;// 标签滚动条
	private ArrayList<Fragment> fragmentList;// fragement对象集合
	private int currIndex;// 当前显示位置
	private int offset;// 每个标签的宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.onsiterepairlist_activity);
		setTitleText(R.string.xcwx);
		setRightImage(R.drawable.ico_add);
		initGui();
		initData();
	}

	protected void initGui() {
		noapproval = (TextView) findViewById(R.id.noapproval);
		approval = (TextView) findViewById(R.id.approval);
		reject = (TextView) findViewById(R.id.reject);
		checkpending = (TextView) findViewById(R.id.checkpending);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		noapproval.setOnClickListener(new TextViewListener(viewpager, 0));
		approval.setOnClickListener(new TextViewListener(viewpager, 1));
		reject.setOnClickListener(new TextViewListener(viewpager, 2));
		checkpending.setOnClickListener(new TextViewListener(viewpager, 3));
		// With only four pages, no page is ever more than three away, so a limit of 4 keeps every
		// fragment alive while the user swipes.
		viewpager.setOffscreenPageLimit(4);
		scrollImage = (ImageView) findViewById(R.id.scrollImage);
		fragmentList = new ArrayList<Fragment>();
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		// 设置标签的宽度
		offset = display.getWidth() / 4;
		scrollImage.setLayoutParams(new LinearLayout.LayoutParams(offset, 8));
		setRightListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OnsiteRepairListActivity.this,
						OnsiteRepairApplyActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {

		// 记录所拥有的Fragment
		OnsiteRepairDelayFragment technicalReviewList2Fragment = new OnsiteRepairDelayFragment();
		OnsiteRepairAlreadyFragment technicalReviewList2AlreadyFragment = new OnsiteRepairAlreadyFragment();
		// 驳回
		FieldMaintenanceRejectFragment fieldmaintenancerejectFragment = new FieldMaintenanceRejectFragment();

		OnsiteRepairRCheckFragment fragmentcheck = new OnsiteRepairRCheckFragment();

		// The add order fixes the page indices 0 to 3 that the tab listeners and
		// hideMessageNotifyByPosition rely on.
		fragmentList.add(technicalReviewList2Fragment);
		fragmentList.add(technicalReviewList2AlreadyFragment);
		fragmentList.add(fieldmaintenancerejectFragment);
		fragmentList.add(fragmentcheck);

		// 给ViewPager设置适配器
		viewpager.setAdapter(new TasksFragmentAdapter(
				getSupportFragmentManager(), fragmentList));
		viewpager.setCurrentItem(0);// 设置 当前显示标签页为第一页
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

				// The start position uses the old currIndex, so it must be read before the update
				// below. For example, moving from tab 1 to tab 3 at 270 px slides the indicator
				// from x=270 to x=810.
				Animation animation = new TranslateAnimation(currIndex * one,
						one * arg0, 0, 0);// 平移动画
				currIndex = arg0;// 更新当前页面位置
				animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
				animation.setDuration(150);// 动画持续时间，单位是毫秒
				scrollImage.startAnimation(animation);

				hideMessageNotifyByPosition(arg0);// 消掉消息数
			}
		});
		// Tabs are passed in page order 0 to 3, the same positions onPageSelected hands to
		// hideMessageNotifyByPosition.
		showMessageNotify(noapproval, approval, reject, checkpending);

	}
}
