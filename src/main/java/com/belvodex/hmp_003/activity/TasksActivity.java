/*
 * Hosts a request-task list as four ViewPager tabs, at pages 0 to 3: unhandled, waiting, rejected
 * and approved. initGui must run before initData, because it creates fragmentList and computes
 * offset, which the page listener copies when it is built. Tapping a tab label jumps the pager to
 * that page through TextViewListener. Changing pages slides the indicator image by one offset per
 * page and hides the new-order notice for that position. The right title button opens
 * AskforTaskActivity.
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
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.TaskApprovedFragment;
import com.belvodex.hmp_003.fragment.TaskRejectedFragment;
import com.belvodex.hmp_003.fragment.TaskUnhandledFragment;
import com.belvodex.hmp_003.fragment.TaskWaitHandleFragment;
import com.belvodex.hmp_003.util.TextViewListener;

import java.util.ArrayList;

/**
 * Classname TasksActivity
 * Description 请求任务
 */
public class TasksActivity extends BaseActivityEx {

    /**
     * 未提交
     */
    private TextView noapproval2;
    /**
     * 待处理
     */
    private TextView noapproval;
    /**
     * 已驳回
     */
    private TextView reject;
    /**
     * 已审批
     */
    private TextView approval;
    /**
     * 结果列表
     */
    private ViewPager viewpager;
    /**
     * 当前的View
     */
    private int currIndex;
    /**
     * 滚动条的ImageVier
     */
    private ImageView scrollImage;
    /**
     * 滚动条的偏移量
     */
    private int offset;

    /**
     * Fragment列表
     */
    private ArrayList<Fragment> fragmentList;

    /**
     * Kept as a field, though this screen only uses it to feed the pager.
     */
    private TasksFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.tasks_activity);
        setTitleText(R.string.apply_task);
        // The right button is made visible here, given the add icon, and given its click listener
        // in initGui.
        hideRightButton(false);
        setRightImage(R.drawable.ico_add);
        initGui();
        initData();
    }

    protected void initGui() {
        noapproval2 = (TextView) findViewById(R.id.tv_not_approval);
        noapproval = (TextView) findViewById(R.id.noapproval);
        reject = (TextView) findViewById(R.id.reject);
        approval = (TextView) findViewById(R.id.approval);

        viewpager = (ViewPager) findViewById(R.id.viewpager);

        noapproval2.setOnClickListener(new TextViewListener(viewpager, 0));
        noapproval.setOnClickListener(new TextViewListener(viewpager, 1));
        reject.setOnClickListener(new TextViewListener(viewpager, 2));
        approval.setOnClickListener(new TextViewListener(viewpager, 3));

        scrollImage = (ImageView) findViewById(R.id.scrollImage);

        fragmentList = new ArrayList<Fragment>();

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        // Each of the four tabs is a quarter of the screen wide. On a 1080 px display, offset is
        // 270, and the indicator is sized 270 by 8 px.
        offset = displayWidth / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(offset, 8);
        scrollImage.setLayoutParams(params);
        Matrix matrix = new Matrix();
        // Shifts the indicator image's content right by one tab width through its image matrix.
        matrix.postTranslate(offset, 0);
        scrollImage.setImageMatrix(matrix);

        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(TasksActivity.this, AskforTaskActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        TaskUnhandledFragment tasksUncommittedFragment = new TaskUnhandledFragment();
        TaskWaitHandleFragment tasksApprovalPendingFragment = new TaskWaitHandleFragment();
        TaskRejectedFragment rejectFragment = new TaskRejectedFragment();
        TaskApprovedFragment alreadyApprovalFragment = new TaskApprovedFragment();
        fragmentList.add(tasksUncommittedFragment);
        fragmentList.add(tasksApprovalPendingFragment);
        fragmentList.add(rejectFragment);
        fragmentList.add(alreadyApprovalFragment);
        fragmentAdapter = new TasksFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(fragmentAdapter);
        // A limit of 4 covers every other page, so once created, all four fragments stay alive
        // while the user swipes.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Copies offset when the listener is created, so offset must already be computed by
            // initGui.
            private int one = offset;

            @Override
            public void onPageSelected(int arg0) {
                // The animation starts from the old page's position before currIndex is updated.
                // With offset 270, moving from page 0 to page 2 slides from x 0 to x 540.
                Animation animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);
                currIndex = arg0;
                // Without fillAfter, the indicator would jump back to its start once the 150 ms
                // animation ends.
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
        // The labels are passed in tab order, matching the positions that
        // hideMessageNotifyByPosition receives.
        showMessageNotify(noapproval2, noapproval, reject, approval);  // 显示有新工单的提示
    }

}
