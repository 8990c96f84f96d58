/*
 * Hosts the app's main screen: an ActivityGroup with a custom title bar and five bottom tabs. Each
 * tab starts a child activity through the local activity manager and shows that child's decor view
 * inside containerBody. onCreate registers this activity with MaintainAPP and publishes it in the
 * static group field. It then requests fault items in the background, builds the views, selects
 * the maintenance tab with performClick, and starts the location service, which onDestroy stops
 * again. The back key is intercepted so the app closes only on a second press within two seconds.
 * launchActivity lets other code swap any explicit intent's activity into the same container.
 */
package com.belvodex.hmp_003.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.util.MaintainAPP;
import com.belvodex.hmp_base_to_003_004.activity.AllotOrderActivity;
import com.belvodex.hmp_base_to_003_004.config.MenuConfig;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_knowledge_base.activity.KnowledgeBaseActivity;
import com.belvodex.hmp_news.activity.NewsActivity;
import com.belvodex.hmp_setting.activity.MoreActivity;
import com.belvodex.hmp_setting.util.MenuItemUtils;
import com.belvodex.hmp_setting.vo.MoreModel;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.Serializable;
import java.util.List;

public class MasterActivity extends ActivityGroup implements View.OnClickListener {


    public static String type = null;
    /**
     * Time of the last "press again" back press; 0 at start, so the first back press always shows
     * the toast.
     */
    private long exitTime = 0;

    /**
     * Assigned the running instance in onCreate so code outside this class can reach the group
     * without a reference being passed in.
     */
    public static ActivityGroup group;

    /**
     * Kept so onDestroy can stop the same service that onCreate started.
     */
    private Intent intentlocation;

    /**
     * Holds the decor view of whichever child activity is currently shown.
     */
    private LinearLayout containerBody = null;

    private LinearLayout newsll;
    private LinearLayout knowledgell;
    private LinearLayout maintainll;
    private LinearLayout customerll;
    private LinearLayout minell;

    private ImageView btnModule1; // 新闻图标
    private ImageView btnModule2; // 知识图标
    private ImageView btnModule3; // 维修图标
    private ImageView btnModule4; // 报表图标
    private ImageView btnModule5; // 我的图标

    private TextView newstv;
    private TextView knowledgetv;
    private TextView maintaintv;
    private TextView customertv;
    private TextView minetv;

    ImageView leftImg;
    TextView titleTextView;
    ImageView rigthImg;

    /**
     * 服务调用类
     */
    private RepairCommonService repairCommonService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView, and its layout set with
        // setFeatureInt after it; otherwise the window rejects the feature.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.master_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_main_title);
        MaintainAPP.getInstance_4().addActivity(this);
        group = this;

        repairCommonService = new RepairCommonService(MasterActivity.this);
        // Starts fetching the fault item list on a background thread while the UI is built.
        new FaultItemAsyncTask().executeTask();

        initGUI();
        // The back arrow is hidden because this is the root screen.
        leftImg.setVisibility(View.GONE);

        // Runs onClick for the maintenance tab, so the app opens on that tab with its right-hand
        // menu icon set up. It must come after initGUI, because onClick uses all the views found
        // there.
        maintainll.performClick();

        intentlocation = new Intent();
        intentlocation.setAction("com.belvodex.hmp_003.service.AmapLocalService");
        // setPackage makes the service intent explicit for this app's own package; recent Android
        // releases reject implicit intents passed to startService.
        intentlocation.setPackage(getPackageName());
        startService(intentlocation);
    }

    private void initGUI() {
        containerBody = (LinearLayout) findViewById(R.id.containerBody);
        titleTextView = (TextView) findViewById(R.id.titleName);
        leftImg = (ImageView) findViewById(R.id.backImg);
        rigthImg = (ImageView) findViewById(R.id.rigthImg);

        newsll = (LinearLayout) findViewById(R.id.newsll);
        knowledgell = (LinearLayout) findViewById(R.id.knowledge_ll);
        maintainll = (LinearLayout) findViewById(R.id.maintainll);
        customerll = (LinearLayout) findViewById(R.id.customerll);
        minell = (LinearLayout) findViewById(R.id.minell);

        btnModule1 = (ImageView) findViewById(R.id.imageView1);
        btnModule2 = (ImageView) findViewById(R.id.imageView2);
        btnModule3 = (ImageView) findViewById(R.id.imageView3);
        btnModule4 = (ImageView) findViewById(R.id.imageView4);
        btnModule5 = (ImageView) findViewById(R.id.imageView5);

        newstv = (TextView) findViewById(R.id.newstv);
        knowledgetv = (TextView) findViewById(R.id.knowledgetv);
        maintaintv = (TextView) findViewById(R.id.mainitaintv);
        customertv = (TextView) findViewById(R.id.customertv);
        minetv = (TextView) findViewById(R.id.minetv);

        newsll.setOnClickListener(this);
        knowledgell.setOnClickListener(this);
        maintainll.setOnClickListener(this);
        customerll.setOnClickListener(this);
        minell.setOnClickListener(this);
    }

    /**
     * First resets all five tabs to their unselected icon, font color and empty background, and
     * hides the right icon. The switch then marks only the tapped tab and loads its child, so
     * exactly one tab ever looks selected.
     */
    @Override
    public void onClick(View view) {
        rigthImg.setVisibility(View.GONE);
        btnModule1.setImageResource(R.drawable.news);
        btnModule2.setImageResource(R.drawable.knowledege);
        btnModule3.setImageResource(R.drawable.maintain);
        btnModule4.setImageResource(R.drawable.ic_report_forms);// 报表
        btnModule5.setImageResource(R.drawable.mine);

        newstv.setTextColor(getResources().getColor(R.color.master_font));
        knowledgetv.setTextColor(getResources().getColor(R.color.master_font));
        maintaintv.setTextColor(getResources().getColor(R.color.master_font));
        customertv.setTextColor(getResources().getColor(R.color.master_font));
        minetv.setTextColor(getResources().getColor(R.color.master_font));

        newsll.setBackgroundDrawable(null);
        knowledgell.setBackgroundDrawable(null);
        maintainll.setBackgroundDrawable(null);
        customerll.setBackgroundDrawable(null);
        minell.setBackgroundDrawable(null);

        switch (view.getId()) {
            case R.id.newsll:
                btnModule1.setImageResource(R.drawable.news_selected);
                newstv.setTextColor(getResources().getColor(R.color.master_font_select));
                titleTextView.setText(getResources().getString(R.string.news_title));
                // The old child's view is removed before the new one is added, so the container
                // shows only one tab. The fixed id per tab lets the local activity manager find a
                // child started on an earlier visit, and the CLEAR_TOP and SINGLE_TOP flags govern
                // whether it is reused.
                containerBody.removeAllViews();
                containerBody.addView(getLocalActivityManager()
                        .startActivity("Module1", new Intent(MasterActivity.this, NewsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());

                newsll.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbbackground));
                break;
            case R.id.knowledge_ll:
                btnModule2.setImageResource(R.drawable.knowledege_selected);
                knowledgetv.setTextColor(getResources().getColor(R.color.master_font_select));
                titleTextView.setText(getResources().getString(R.string.knowledge_title));
                containerBody.removeAllViews();
                containerBody.addView(getLocalActivityManager()
                        .startActivity("Module2", new Intent(MasterActivity.this, KnowledgeBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
                knowledgell.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbbackground));
                break;
            case R.id.maintainll:
                btnModule3.setImageResource(R.drawable.maintain_select);
                maintaintv.setTextColor(getResources().getColor(R.color.master_font_select));
                titleTextView.setText(getResources().getString(R.string.maintain_title));
                containerBody.removeAllViews();

                // Only the maintenance tab shows the right-hand icon. Tapping it opens
                // MoreActivity with the menu and about-us values read from the raw "more"
                // resource.
                rigthImg.setVisibility(View.VISIBLE);
                rigthImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.others));
                rigthImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MasterActivity.this, MoreActivity.class);
                        MoreModel moreModel = MenuItemUtils.getMoreModel(
                                MasterActivity.this, R.raw.more);
                        intent.putExtra("menu", (Serializable)  moreModel.getMenu());
                        intent.putExtra("about_us", moreModel.getAbout_us());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MasterActivity.this.startActivity(intent);

                    }
                });

                // The maintenance child receives its menu, read by MenuConfig from the raw
                // local_menu resource, as a Serializable extra.
                containerBody.addView(getLocalActivityManager()
                        .startActivity(
                                "Module3",
                                new Intent(MasterActivity.this, AllotOrderActivity.class).putExtra("menu", (Serializable) MenuConfig.getLocalMenu(MasterActivity.this, R.raw.local_menu))
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());

                maintainll.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbbackground));
                break;
            case R.id.customerll:
                btnModule4.setImageResource(R.drawable.ic_report_forms_isclicked);
                customertv.setTextColor(getResources().getColor(R.color.master_font_select));
                titleTextView.setText(getResources().getString(R.string.report_forms_title));
                containerBody.removeAllViews();
                containerBody.addView(getLocalActivityManager()
                        .startActivity("Module4", new Intent(MasterActivity.this, ReportFormsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getDecorView());

                customerll.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbbackground));
                break;
            case R.id.minell:
                btnModule5.setImageResource(R.drawable.mine_select);
                minetv.setTextColor(getResources().getColor(R.color.master_font_select));
                titleTextView.setText(getResources().getString(R.string.mine_title));
                containerBody.removeAllViews();
                containerBody.addView(getLocalActivityManager()
                        .startActivity("Module5", new Intent(MasterActivity.this, MyRepairTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getDecorView());

                minell.setBackgroundDrawable(getResources().getDrawable(R.drawable.dbbackground));
                break;
        }
    }

    /**
     * Consumes only back-key presses (ACTION_DOWN) and returns true, so child activities never
     * receive the back key; every other key event goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 是否触发按键为back键
        String[] classNameAll;
        String activityName;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 按下back键时的activity,将其转化为string
            Activity currentActivity =  getCurrentActivity();
            String className = String.valueOf(currentActivity);
             classNameAll = className.substring(24).split("@");
             activityName = classNameAll[0];

            // 两秒内再次按下back键则退出本应用
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), R.string.back_again,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // After finishing this activity, MaintainAPP is told to exit, presumably closing
                // the other activities registered with it.
                MaintainAPP.getInstance_4().exit();
            }
            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows any activity in the tab container under an id equal to the intent component's short
     * class name. The intent must name a component, because getComponent() is dereferenced
     * directly. No tab highlighting is changed.
     */
    public void launchActivity(Intent i) {
        containerBody = (LinearLayout) findViewById(R.id.containerBody);
        containerBody.removeAllViews();
        View localView = getLocalActivityManager()
                .startActivity(i.getComponent().getShortClassName(), i)
                .getDecorView();
        containerBody.addView(localView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location service using the same intent that started it in onCreate.
        this.stopService(intentlocation);
    }

    /**
     * 封装异步任务(获取故障项信息)
     */
    private class FaultItemAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<List<FailItem>>> {

        @Override
        protected BaseInputEntity<List<FailItem>> doInBackground(Void... params) {

            // The service call runs on the background thread that the task provides.
            return repairCommonService.getFaultItemListInService("");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<List<FailItem>> result) {
            // Only the base implementation runs; the returned list is not stored in this class.
            super.onPostExecute(result);

        }
    }
}
