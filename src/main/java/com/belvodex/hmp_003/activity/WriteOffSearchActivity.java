/*
 * Shows two write-off list fragments in a ViewPager, with two header TextViews that switch pages
 * and a thin indicator image that slides under the selected one. initGui builds the widgets and
 * sizes the indicator to half the screen width. initData must run after it, because it fills
 * fragmentList and installs a page listener that reads offset and scrollImage. The title-bar
 * search icon opens a dialog whose spinner decides whether the typed text is sent as the user name
 * or as the repair task number. The confirmed search goes, through obtainData, only to the
 * fragment the pager is showing.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.WriteOffFragmentAdapter;
import com.belvodex.hmp_003.fragment.WriteOffAlreadyFragment;
import com.belvodex.hmp_003.fragment.WriteOffFragment;
import com.belvodex.hmp_003.fragment.WriteOffWaitFragment;

import java.util.ArrayList;

/**
 * 销账搜索
 */
public class WriteOffSearchActivity extends BaseActivityEx implements View.OnClickListener {

    private TextView noapproval, approval;
    private ViewPager viewpager;
    private ImageView scrollImage, searchBtn;
    private LinearLayout backBtn;
    /**
     * offset is the width in pixels of one tab, and so both the indicator's width and the distance
     * it moves per page.
     */
    private int currIndex, offset;// 当前页卡编号
    private TextView titleName;// 导航标题

    /**
     * Order matters: the search dialog uses viewpager.getCurrentItem() as an index into this list,
     * so list order must match pager positions.
     */
    private ArrayList<WriteOffFragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.write_off_activity);
        setTitleText(R.string.xzcx);
        // initGui has to come before initData, since initData uses fragmentList, viewpager, offset
        // and scrollImage, which are all set there.
        initGui();
        initData();
    }

    protected void initGui() {
        initTitle();
        noapproval = (TextView) findViewById(R.id.noapproval);
        approval = (TextView) findViewById(R.id.approval);
        // The indices are pager positions, so noapproval selects the first fragment added in
        // initData and approval selects the second.
        noapproval.setOnClickListener(new txListener(0));
        approval.setOnClickListener(new txListener(1));
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        scrollImage = (ImageView) findViewById(R.id.scrollImage);
        fragmentList = new ArrayList<WriteOffFragment>();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        //人为设置水平滚动条宽度为屏宽/2，因为tab为2个
        offset = display.getWidth() / 2;
        // The indicator is offset wide and 8 pixels high, so a display 1080 pixels wide gives a
        // 540 by 8 bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(offset, 8);
        scrollImage.setLayoutParams(lp);
        Matrix matrix = new Matrix();
        // The matrix shifts only the drawable inside the view; moving between tabs is done later
        // by the TranslateAnimation on the view itself.
        matrix.postTranslate(offset, 0);
        scrollImage.setImageMatrix(matrix);
    }



    private void initTitle() {
        setRightImage(R.drawable.title_search);
        setRightListener(new View.OnClickListener() {
            // The selection is stored on the listener, not on the dialog, so it keeps its value
            // from one dialog opening to the next until the spinner reports a new selection.
            private int spSelectPostion = 0;

            @Override
            public void onClick(View v) {
                final View view = LayoutInflater.from(WriteOffSearchActivity.this).inflate(R.layout.writeoff_search_dialog, null, false);
                //设置搜索类型
                final Spinner spinner = (Spinner) view.findViewById(R.id.sp);
                String[] spinnerData = getResources().getStringArray(R.array.search_pjxz);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(WriteOffSearchActivity.this,
                        android.R.layout.simple_spinner_item, spinnerData);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only positions 0 and 1 are acted on when the search is confirmed; any
                        // other position sends both search terms empty.
                        spSelectPostion = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                //设置搜索条件
                final EditText et = (EditText) view.findViewById(R.id.et_search);
                AlertDialog dialog = new AlertDialog.Builder(WriteOffSearchActivity.this)
                        .setTitle(R.string.search)
                        .setView(view)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //按所选搜索类型填入userName或repairTaskNum
                                String userName = "";
                                String repairTaskNum = "";
                                // Only one term is filled. For example, with the spinner at 1 and
                                // the text R123, the call is obtainData("", "R123").
                                if (spSelectPostion == 0) {
                                    userName = et.getText().toString();
                                } else if (1 == spSelectPostion) {
                                    repairTaskNum = et.getText().toString();
                                }
                                // The search reaches only the page on screen; the other fragment
                                // keeps whatever data it had.
                                fragmentList.get(viewpager.getCurrentItem()).obtainData(userName, repairTaskNum);
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    /**
     * 初始化viewpager里面的view
     */
    private void initData() {


        // The wait fragment goes in at index 0 and the already fragment at index 1, which matches
        // the txListener indices and the search routing.
        final WriteOffWaitFragment writeOffWaitFragment = new WriteOffWaitFragment(2);
        final WriteOffAlreadyFragment writeOffAlreadyFragment = new WriteOffAlreadyFragment(2);
        fragmentList.add(writeOffWaitFragment);
        fragmentList.add(writeOffAlreadyFragment);
        viewpager.setAdapter(new WriteOffFragmentAdapter(getSupportFragmentManager(), fragmentList));
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // This copies offset when the listener is created, which is after initGui has set it.
            int one = offset;

            @Override
            public void onPageSelected(int arg0) {
                // The indicator slides from the old tab to the new one. With offset 540, going
                // from page 0 to page 1 moves it from x 0 to x 540. currIndex is updated straight
                // after, so the next animation starts where this one ends.
                Animation animation = new TranslateAnimation(currIndex * one, one
                        * arg0, 0, 0);
                currIndex = arg0;
                // Fill-after keeps the bar at its end position; without it the view would snap
                // back once the 150 ms animation finishes.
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
        showMessageNotify(noapproval, approval);
    }


    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的效果，在嵌套使用时起冲突的问题
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A ListView with no adapter is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with a null convertView. measure(0, 0) passes
            // MeasureSpec.UNSPECIFIED for both sides, so each row reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n items have n-1 dividers, e.g. 3 items of 100 px with 2 px dividers give 304. With no
        // items there are no dividers, so the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }

    }


    /**
     * Switches the pager to a fixed page index given at construction.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When the index differs from the current page, the pager fires onPageSelected, which
            // also moves the indicator.
            viewpager.setCurrentItem(index);
        }
    }

}
