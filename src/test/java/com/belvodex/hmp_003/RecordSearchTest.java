package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.MaintainRecordSearchActivity;
import com.belvodex.hmp_003.activity.MaintainRecordSearchDetailActivity;
import com.belvodex.hmp_003.activity.MaintainRecordSearchListActivity;
import com.belvodex.hmp_003.activity.MaintainTimeLineActivity;
import com.belvodex.hmp_003.activity.ReportForm4Activity;
import com.belvodex.hmp_003.activity.ReportForm4SearchActivity;
import com.belvodex.hmp_003.activity.ReportFormsActivity;
import com.belvodex.hmp_003.vo.ReportForms.RepairOrderReportParams;
import com.belvodex.hmp_003.vo.ReportForms.RepiarOrderReportListItem;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The repair-record search with its list and detail, and report 4.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSearchTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger on a picker field. */
    private static void touch(Activity activity, int id) {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The station tree of the popup shown last. */
    private static ListView popupTree() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) windows.get(windows.size() - 1).findViewById(R.id.id_tree);
    }

    /** Opens the tree's node parent and picks its node name. */
    private static void pickStation(String parent, String name) {
        ListView tree = popupTree();
        shadowOf(tree).performItemClick(row(tree, parent));
        shadowOf(Looper.getMainLooper()).idle();
        View node = tree.getChildAt(row(tree, name) - tree.getFirstVisiblePosition());
        node.findViewById(R.id.tree_node_check).performClick();
    }

    private static int row(ListView tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            if (name.equals(((TextView) tree.getChildAt(i).findViewById(R.id.tree_node_label)).getText().toString())) {
                return tree.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("no station " + name);
    }

    private static List<?> rows(MaintainRecordSearchListActivity list) {
        ListView view = findList(list.getWindow().getDecorView());
        List<Object> items = new ArrayList<>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            items.add(view.getAdapter().getItem(i));
        }
        return items;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String numbers(List<?> rows) {
        StringBuilder s = new StringBuilder();
        for (Object row : rows) {
            s.append(s.length() == 0 ? "" : ",").append(((RepiarOrderReportListItem) row).getRepairOrderNum());
        }
        return s.toString();
    }

    private static boolean finished(JsonObject order) {
        return order.has("FinishDate") && !order.get("FinishDate").isJsonNull();
    }

    /** The numbers of the stored orders that pass, newest first, as the search lists them. */
    private String stored(Predicate<JsonObject> filter) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : backend.store.all("orders")) {
            if (filter.test(e.getAsJsonObject())) {
                orders.add(e.getAsJsonObject());
            }
        }
        orders.sort(Comparator.comparing((JsonObject o) -> o.get("CreateDate").getAsString()).reversed());
        StringBuilder s = new StringBuilder();
        for (JsonObject o : orders) {
            s.append(s.length() == 0 ? "" : ",").append("WXD").append(o.get("RepairOrderId").getAsString());
        }
        return s.toString();
    }

    private MaintainRecordSearchListActivity openList(Intent intent) {
        MaintainRecordSearchListActivity list = Robolectric.buildActivity(MaintainRecordSearchListActivity.class, intent)
                .setup().get();
        flush();
        return list;
    }

    @Test
    public void searchByStationAndWorkerListsTheirOrders() {
        signIn("fengongsi");
        MaintainRecordSearchActivity search = Robolectric.buildActivity(MaintainRecordSearchActivity.class).setup().get();
        flush();
        touch(search, R.id.et_wdzz);
        pickStation("华北分公司", "北京服务站");
        assertEquals("北京服务站", text(search, R.id.et_wdzz));
        touch(search, R.id.et_wxg);
        AlertDialog workers = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("张师傅", shadowOf(workers).getItems()[1].toString());
        shadowOf(workers).clickOnItem(1);
        touch(search, R.id.et_maintenance_state);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("已完工", text(search, R.id.et_maintenance_state));
        ((TextView) search.findViewById(R.id.et_renwu)).setText("wx");

        shadowOf(search).clickMenuItem(R.id.action_confirm);
        Intent intent = shadowOf(search).getNextStartedActivity();
        RepairOrderReportParams params = (RepairOrderReportParams) intent.getSerializableExtra("params");
        assertEquals("101", params.getOrgId());
        assertEquals("weixiu1", params.getRepairWorker());
        assertEquals("WX", params.getRepairTaskNum());
        MaintainRecordSearchListActivity list = openList(intent);
        List<?> rows = rows(list);
        // the finished orders of 张师傅 at 北京服务站, newest first
        assertEquals(stored(o -> o.get("Workers").toString().contains("\"weixiu1\"") && finished(o)), numbers(rows));
        assertTrue(numbers(rows).startsWith("WXD503,"));
        RepiarOrderReportListItem first = (RepiarOrderReportListItem) rows.get(0);
        assertEquals("河北钢铁仓储", first.getCustomerName());
        assertEquals("已完工", first.getState());
    }

    @Test
    public void aResetSearchNoLongerFiltersByTheRepairType() {
        signIn("fengongsi");
        MaintainRecordSearchActivity search = Robolectric.buildActivity(MaintainRecordSearchActivity.class).setup().get();
        flush();
        touch(search, R.id.et_wxlx);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(search).clickMenuItem(R.id.action_confirm);
        assertTrue(params(search).getRepairType() != null);
        shadowOf(search).clickMenuItem(R.id.action_reset);
        shadowOf(search).clickMenuItem(R.id.action_confirm);
        assertEquals(null, params(search).getRepairType());
    }

    private static RepairOrderReportParams params(Activity search) {
        return (RepairOrderReportParams) shadowOf(search).getNextStartedActivity().getSerializableExtra("params");
    }

    @Test
    public void searchByAChineseCustomerNameListsItsOrders() {
        signIn("jingli");
        RepairOrderReportParams params = new RepairOrderReportParams();
        params.setCustomerName("天津港务");
        String orders = stored(o -> o.getAsJsonObject("Customer").get("CName").getAsString().startsWith("天津港务"));
        assertTrue(orders.contains("WXD502"));
        assertEquals(orders, numbers(rows(openList(new Intent().putExtra("params", params)))));
    }

    @Test
    public void theListsStateSpinnerFiltersAgain() {
        signIn("jingli");
        RepairOrderReportParams params = new RepairOrderReportParams();
        params.setState("-1");
        params.setRepairState("-1");
        MaintainRecordSearchListActivity list = openList(new Intent().putExtra("params", params));
        assertEquals(stored(o -> true), numbers(rows(list)));

        ((Spinner) list.getSupportActionBar().getCustomView()).setSelection(1);
        flush();
        // 未完工, among them 502 still in on-site repair
        assertEquals(stored(o -> !finished(o)), numbers(rows(list)));
        for (Object row : rows(list)) {
            if ("WXD502".equals(((RepiarOrderReportListItem) row).getRepairOrderNum())) {
                assertEquals("现场维修", ((RepiarOrderReportListItem) row).getState());
            }
        }
    }

    @Test
    public void theRecordsComeBackAfterTheListIsRecreated() {
        signIn("jingli");
        RepairOrderReportParams params = new RepairOrderReportParams();
        params.setVehicleNumber("CPD15B2002");
        ActivityController<MaintainRecordSearchListActivity> list = Robolectric.buildActivity(
                MaintainRecordSearchListActivity.class, new Intent().putExtra("params", params)).setup();
        flush();
        list.recreate();
        flush();
        assertTrue(rows(list.get()).size() > 0);
    }

    @Test
    public void aRecordShowsItsPartsItsTaskAndItsAuditHistory() {
        signIn("jingli");
        RepairOrderReportParams params = new RepairOrderReportParams();
        params.setVehicleNumber("CPD15B2002");
        MaintainRecordSearchListActivity list = openList(new Intent().putExtra("params", params));
        List<?> rows = rows(list);
        int row = 0;
        while (!"WXD502".equals(((RepiarOrderReportListItem) rows.get(row)).getRepairOrderNum())) {
            row++;
        }
        shadowOf(findList(list.getWindow().getDecorView())).performItemClick(row);
        Intent open = shadowOf(list).getNextStartedActivity();
        MaintainRecordSearchDetailActivity detail = Robolectric.buildActivity(MaintainRecordSearchDetailActivity.class, open)
                .setup().get();
        flush();
        assertEquals("WXD502", text(detail, R.id.tv_wxdh));
        assertEquals("WX0002", text(detail, R.id.tv_rwdh));
        assertEquals("北京服务站", text(detail, R.id.tv_zzmc));
        assertEquals("CPD15B2002", text(detail, R.id.tv_ch));
        assertEquals("天津港务叉车队", text(detail, R.id.tv_khmc));
        assertEquals("现场维修", text(detail, R.id.tv_wxdzt));

        ViewGroup parts = (ViewGroup) detail.findViewById(R.id.ll_repair_detail_add);
        assertEquals(1, parts.getChildCount());
        View part = parts.getChildAt(0);
        assertEquals(View.GONE, part.findViewById(R.id.ll2).getVisibility());
        part.findViewById(R.id.ll1).performClick();
        assertEquals(View.VISIBLE, part.findViewById(R.id.ll2).getVisibility());
        assertEquals("油缸密封件", ((TextView) part.findViewById(R.id.tv_wdtjmc)).getText().toString());
        assertEquals("2", ((TextView) part.findViewById(R.id.tv_apply_amount)).getText().toString());

        detail.findViewById(R.id.fm_taskinfo_ll).performClick();
        Intent task = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("302", task.getStringExtra("RepairTaskId"));

        detail.findViewById(R.id.ll_time_line).performClick();
        MaintainTimeLineActivity timeLine = Robolectric.buildActivity(MaintainTimeLineActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView audits = (ListView) timeLine.findViewById(R.id.lv);
        assertEquals(2, audits.getAdapter().getCount());
        View second = audits.getAdapter().getView(1, null, audits);
        assertEquals("审核通过", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("李经理", ((TextView) second.findViewById(R.id.tv_auditor)).getText().toString());
    }

    @Test
    public void report4CountsTheFaultPartsOfAStation() {
        signIn("fengongsi");
        ReportFormsActivity reports = Robolectric.buildActivity(ReportFormsActivity.class).setup().get();
        flush();
        reports.findViewById(R.id.report4).performClick();
        ReportForm4SearchActivity search = Robolectric.buildActivity(ReportForm4SearchActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        flush();
        touch(search, R.id.et_wdzz);
        pickStation("华北分公司", "北京服务站");
        assertEquals("北京服务站", text(search, R.id.et_wdzz));
        ((TextView) search.findViewById(R.id.et_kssj)).setText(LocalDate.now().minusDays(100).toString());
        ((TextView) search.findViewById(R.id.et_jssj)).setText(LocalDate.now().minusDays(90).toString());

        shadowOf(search).clickMenuItem(R.id.action_confirm);
        ReportForm4Activity report = Robolectric.buildActivity(ReportForm4Activity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        flush();
        View chart = ((ViewGroup) report.findViewById(R.id.container)).getChildAt(0);
        // the order of 95 days ago: a starter of a CPCD30
        assertEquals("故障次数\n发动机不启动: 1", chart.getContentDescription().toString());

        ((Spinner) report.getSupportActionBar().getCustomView()).setSelection(1);
        flush();
        assertEquals("故障次数\nCPCD30: 1", chart.getContentDescription().toString());
    }
}
