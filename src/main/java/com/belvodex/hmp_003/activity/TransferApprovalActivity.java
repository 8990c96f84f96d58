/*
 * Hosts transfer-order approval as three ViewPager tabs: waiting, approved and cancelled. It
 * follows the same order as the task list screen. initGui computes offset and creates fragmentList
 * before initData fills the pager and installs the page listener that copies offset. Tab labels
 * jump pages through TextViewListener, and each page change slides the indicator and hides that
 * tab's new-order notice.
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
import com.belvodex.hmp_003.fragment.AlreadyTransferApprovalFragment;
import com.belvodex.hmp_003.fragment.WaitTransferApprovalFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

/**
 * 转单审批
 */
public class TransferApprovalActivity extends BaseActivityEx {
    private ViewPager viewpager;
    private TextView noapproval;
    private TextView approval;
    private TextView cancel;
    private ArrayList<Fragment> fragmentList;
    private ImageView scrollImage;
    /**
     * A third of the screen width, used both as the indicator's width and as the distance it moves
     * per page.
     */
    private int offset; //动画图片偏移量
    /**
     * Starts at 0, matching setCurrentItem(0), and is updated only in onPageSelected.
     */
    private int currIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_transfer_approval);
        setTitleText(R.string.zdsp);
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
        cancel = (TextView) findViewById(R.id.cancel);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        noapproval.setOnClickListener(new TextViewListener(viewpager, 0));
        approval.setOnClickListener(new TextViewListener(viewpager, 1));
        cancel.setOnClickListener(new TextViewListener(viewpager, 2));
        scrollImage = (ImageView) findViewById(R.id.scrollImage);
        fragmentList = new ArrayList<Fragment>();

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        // With three tabs, a 1080 px display gives 360 px per tab and a 360 by 8 px indicator.
        offset = displayWidth / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(offset, 8);
        scrollImage.setLayoutParams(params);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        scrollImage.setImageMatrix(matrix);
    }

    private void initData() {
        // 生成多个Fragment，用于展示数据
        WaitTransferApprovalFragment waitTransferApprovalFragment = new WaitTransferApprovalFragment();// 待处理
        // The approved and cancelled tabs use the same fragment class. They differ only in the
        // first array element ("1" versus "4") and in the detail string passed as the third
        // element.
        AlreadyTransferApprovalFragment alreadyTransferApprovalFragment = new AlreadyTransferApprovalFragment(new String[]{"1", "15", getResources().getString(R.string.already_transfer_approval_detail)}); // 已批准
        AlreadyTransferApprovalFragment cancelTransferApprovalFragment = new AlreadyTransferApprovalFragment(new String[]{"4", "15", getResources().getString(R.string.already_cancel_approval_detail)}); // 已取消
        fragmentList.add(waitTransferApprovalFragment);
        fragmentList.add(alreadyTransferApprovalFragment);
        fragmentList.add(cancelTransferApprovalFragment);
        // The pager order here fixes which page index belongs to each tab label.
        viewpager.setAdapter(new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // 指定当前显示哪个Fragment
        viewpager.setCurrentItem(0);
        // A limit of 3 covers the two other pages, so all three fragments are kept once created.
        viewpager.setOffscreenPageLimit(3);
        // 页面监听事件
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Captured when the listener is built, so it relies on initGui having set offset
            // first.
            private int one = offset;

            @Override
            public void onPageSelected(int arg0) {
                // Moving from page 2 back to page 0 with offset 360 slides the indicator from x
                // 720 to x 0. currIndex is updated only after the start position is taken.
                Animation animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);
                currIndex = arg0;
                animation.setFillAfter(true);
                animation.setDuration(150);
                scrollImage.startAnimation(animation);
                hideMessageNotifyByPosition(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The label order matches the page indices, so the position passed to
        // hideMessageNotifyByPosition lines up with these views.
        showMessageNotify(noapproval, approval, cancel);  // 显示有新工单的提示
    }
}
