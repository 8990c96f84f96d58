package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.MaintainSetUpActivity;
import com.belvodex.hmp_003.activity.MasterActivity;
import com.belvodex.hmp_003.activity.MyRepairTaskActivity;
import com.belvodex.hmp_003.activity.ReportFormsActivity;
import com.belvodex.hmp_base_to_003_004.activity.AllotOrderActivity;
import com.belvodex.hmp_base_to_003_004.util.DBSQLHelper;
import com.belvodex.hmp_knowledge_base.activity.KnowledgeBaseActivity;
import com.belvodex.hmp_news.activity.NewsActivity;
import com.belvodex.hmp_setting.activity.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest extends AppTestBase {

    private MasterActivity master;

    private MasterActivity start() {
        master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        flush();
        return master;
    }

    /** Taps a tab and returns the screen it shows. */
    private Activity tab(int id) {
        master.findViewById(id).performClick();
        flush();
        return master.getLocalActivityManager().getCurrentActivity();
    }

    private String title() {
        return ((TextView) master.findViewById(R.id.titleName)).getText().toString();
    }

    @Test
    public void eachTabShowsItsScreen() {
        start();
        assertTrue(tab(R.id.newsll) instanceof NewsActivity);
        assertEquals("新闻", title());
        assertTrue(tab(R.id.knowledge_ll) instanceof KnowledgeBaseActivity);
        assertEquals("知识库", title());
        assertTrue(tab(R.id.customerll) instanceof ReportFormsActivity);
        assertEquals("报表", title());
        assertTrue(tab(R.id.minell) instanceof MyRepairTaskActivity);
        assertEquals("我的", title());
        assertEquals(View.GONE, master.findViewById(R.id.rigthImg).getVisibility());
        assertTrue(tab(R.id.maintainll) instanceof AllotOrderActivity);
        assertEquals("维修", title());
    }

    @Test
    public void rightIconOpensMoreWithItsMenuAndAbout() {
        start();
        master.findViewById(R.id.rigthImg).performClick();
        Intent intent = shadowOf(master).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        assertTrue(((TextView) more.findViewById(R.id.about_us)).getText().toString().startsWith("售后宝"));
        assertEquals("更多", ((TextView) more.findViewById(R.id.title_text)).getText().toString());
        shadowOf((ListView) more.findViewById(R.id.menu_list)).performItemClick(0);
        Intent opened = shadowOf(more).getNextStartedActivity();
        assertEquals(MaintainSetUpActivity.class.getName(), opened.getComponent().getClassName());
        MaintainSetUpActivity setup = Robolectric.buildActivity(MaintainSetUpActivity.class, opened).setup().get();
        assertEquals("审核人设置", ((TextView) setup.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void profitReportIsComputedFromStoredOrders() {
        start();
        Activity reports = tab(R.id.customerll);
        reports.findViewById(R.id.report3).performClick();
        flush();
        View chart = ((android.view.ViewGroup) reports.findViewById(R.id.chart_container)).getChildAt(0);
        // of the orders 95 and 20 days old, finished: time fee and parts
        String chartText = chart.getContentDescription().toString();
        assertTrue(chartText.startsWith("维修利润"));
        assertTrue(chartText.contains("\n" + month(95) + ": 1050"));
        assertTrue(chartText.contains("\n" + month(20) + ": 900"));
    }

    private static String month(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString().substring(0, 7);
    }

    @Test
    public void mineListsMyOrdersAndTheirProgress() {
        start();
        Activity mine = tab(R.id.minell);
        ListView orders = (ListView) mine.findViewById(R.id.my_order_list);
        int row = row(orders, "WX0001");
        assertTrue(((String) orders.getAdapter().getItem(row)).startsWith("WX0001  北京顺达物流"));

        shadowOf(orders).performItemClick(row);
        flush();
        ListView progress = (ListView) mine.findViewById(R.id.progress_list);
        assertEquals(3, progress.getAdapter().getCount());
        assertTrue(((String) progress.getAdapter().getItem(2)).startsWith("维修完成  张师傅"));
    }

    private static int row(ListView list, String prefix) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((String) list.getAdapter().getItem(i)).startsWith(prefix)) {
                return i;
            }
        }
        throw new AssertionError(prefix);
    }

    @Test
    public void aFailedReplyShowsItsMessage() {
        start();
        Activity mine = tab(R.id.minell);
        ListView orders = (ListView) mine.findViewById(R.id.my_order_list);
        int row = row(orders, "WX0001");
        backend.store.all("orders").asList().removeIf(o -> "501".equals(o.getAsJsonObject().get("RepairOrderId").getAsString()));
        shadowOf(orders).performItemClick(row);
        flush();
        assertEquals("orders 501 not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mine.findViewById(R.id.progress_title).getVisibility());
    }

    @Test
    public void noServerLeavesTheDatabaseEmptyAndSaysTheCallFailed() {
        backend.stop();
        start();
        assertFalse(DBSQLHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM fault_item", null).moveToFirst());
        tab(R.id.minell);
        assertEquals("接口调用失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        start();
        shadowOf(master).setCurrentActivity(master.getLocalActivityManager().getCurrentActivity());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        master.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(master.isFinishing());
        master.dispatchKeyEvent(back);
        assertTrue(master.isFinishing());
    }
}
