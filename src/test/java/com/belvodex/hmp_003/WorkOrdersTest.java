package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.TaskFieldMaintenanceActivity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceAlreadyActivity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceAlreadyRefuse2Activity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceBM1Activity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceList1Activity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceRejectActivity;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList1Fragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * The manager's field-repair work orders and the branch's warranty audit.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrdersTest extends AppTestBase {

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private TaskFieldMaintenanceActivity openAudit(String id) {
        signIn("jingli");
        TaskFieldMaintenanceActivity audit = Robolectric.buildActivity(TaskFieldMaintenanceActivity.class,
                new Intent().putExtra("RepairOrderId", id)).setup().get();
        flush();
        return audit;
    }

    private static ListView pending(TaskFieldMaintenanceList1Activity list) {
        return (ListView) pendingPage(list).getView().findViewById(R.id.wlallotOrderList);
    }

    private static TaskFieldMaintenanceList1Fragment pendingPage(TaskFieldMaintenanceList1Activity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFieldMaintenanceList1Fragment) {
                return (TaskFieldMaintenanceList1Fragment) f;
            }
        }
        throw new AssertionError();
    }

    private static String num(ListView list, int row) {
        return ((RepairOrder) list.getAdapter().getItem(row)).getRepairTaskNum();
    }

    @Test
    public void filterThePendingOrdersByDate() {
        signIn("jingli");
        TaskFieldMaintenanceList1Activity list = Robolectric.buildActivity(TaskFieldMaintenanceList1Activity.class).setup().get();
        flush();
        ListView pending = pending(list);
        assertEquals(3, pending.getAdapter().getCount());

        list.findViewById(R.id.title_right_text).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.S_date)).setText(LocalDate.now().minusDays(9).toString());
        ((EditText) popup.getContentView().findViewById(R.id.E_date)).setText(LocalDate.now().toString());
        popup.getContentView().findViewById(R.id.submit_button).performClick();
        flush();
        assertEquals(1, pending.getAdapter().getCount());
        assertEquals("WX0051", num(pending, 0));
    }

    @Test
    public void aRefreshWithNoOrdersLeftEmptiesThePendingList() {
        signIn("jingli");
        TaskFieldMaintenanceList1Activity list = Robolectric.buildActivity(TaskFieldMaintenanceList1Activity.class).setup().get();
        flush();
        ListView pending = pending(list);
        backend.store.all("orders").forEach(o -> o.getAsJsonObject().remove("Auditor"));
        pendingPage(list).onRefresh();
        flush();
        assertEquals(0, pending.getCount());
    }

    @Test
    public void approveAnAppliedOrder() {
        TaskFieldMaintenanceActivity audit = openAudit("510");
        assertEquals("1200", ((TextView) audit.findViewById(R.id.usedtime_edit)).getText().toString());
        audit.findViewById(R.id.field_confirmbtn).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("1", step("510", "4"));
        // the worker repairs it now, and the warehouse issues its parts
        assertEquals("0", step("510", "6"));
        assertEquals("0", step("510", "W"));
        assertTrue(audit.isFinishing());
    }

    @Test
    public void rejectAnOrderWithAReason() {
        TaskFieldMaintenanceActivity audit = openAudit("510");
        audit.findViewById(R.id.field_rejectbtn).performClick();
        AlertDialog dialog = dialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("单价不对");
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        flush();
        assertEquals("2", step("510", "4"));
        assertEquals("单价不对", order("510").get("Reason").getAsString());
    }

    @Test
    public void anAuditNeedsHoursFeeAndRepairTypes() {
        TaskFieldMaintenanceActivity audit = openAudit("510");
        ((EditText) audit.findViewById(R.id.usedtime_edit)).setText("");
        audit.findViewById(R.id.field_save).performClick();
        assertEquals("请填写小时计  和 工时费", ShadowToast.getTextOfLatestToast());

        order("510").getAsJsonArray("ItemList").get(0).getAsJsonObject().addProperty("RepairType", "");
        audit = openAudit("510");
        audit.findViewById(R.id.field_save).performClick();
        flush();
        assertEquals("请选择维修类型", ShadowToast.getTextOfLatestToast());
        assertEquals("0", step("510", "4"));
    }

    @Test
    public void aPartWithoutUnitPriceIsSaved() {
        TaskFieldMaintenanceActivity audit = openAudit("510");
        LinearLayout rows = (LinearLayout) audit.findViewById(R.id.addll1);
        ((EditText) rows.getChildAt(0).findViewById(R.id.danjia_editText)).setText("");
        audit.findViewById(R.id.field_save).performClick();
        flush();
        assertEquals(0, order("510").getAsJsonArray("ItemList").get(0).getAsJsonObject().get("Price").getAsDouble(), 0);
    }

    @Test
    public void closeAnOrder() {
        TaskFieldMaintenanceActivity audit = openAudit("510");
        audit.findViewById(R.id.title_right_text).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        flush();
        assertEquals("4", step("510", "12"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedOrderLeavesThePendingTab() {
        TaskFieldMaintenanceActivity audit = openAudit("510");
        audit.findViewById(R.id.title_right_text).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        flush();
        TaskFieldMaintenanceList1Activity list = Robolectric.buildActivity(TaskFieldMaintenanceList1Activity.class).setup().get();
        flush();
        ListView pending = pending(list);
        assertEquals(2, pending.getAdapter().getCount());
        assertEquals("WX0051", num(pending, 0));
        assertEquals("WX0052", num(pending, 1));
    }

    @Test
    public void reworkAnOrderTheBranchReturned() {
        signIn("jingli");
        TaskFieldMaintenanceList1Activity list = Robolectric.buildActivity(TaskFieldMaintenanceList1Activity.class).setup().get();
        flush();
        ListView pending = pending(list);
        assertEquals("WX0052", num(pending, 2));
        shadowOf(pending).performItemClick(2);
        Intent rework = shadowOf(list).getNextStartedActivity();
        assertEquals(TaskFieldMaintenanceAlreadyRefuse2Activity.class.getName(), rework.getComponent().getClassName());

        Activity refuse = Robolectric.buildActivity(TaskFieldMaintenanceAlreadyRefuse2Activity.class, rework).setup().get();
        flush();
        refuse.findViewById(R.id.title_right_button).performClick();
        if (ShadowAlertDialog.getLatestAlertDialog() != null && dialog().isShowing()) {
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        flush();
        assertEquals("0", step("512", "10"));
    }

    /** Adds 液压油管, deletes its row, then adds 油缸密封件 as 非三包. */
    private void deleteThenAdd(Activity screen) {
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.addll1);
        addFaultPart(screen, "液压油管");
        rows.getChildAt(rows.getChildCount() - 1).performLongClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        flush();
        addFaultPart(screen, "油缸密封件");
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.repairType_textView).performClick();
        shadowOf(dialog()).clickOnItem(0);
    }

    private String parts(String orderId) {
        StringBuilder names = new StringBuilder();
        order(orderId).getAsJsonArray("ItemList").forEach(i -> names.append(i.getAsJsonObject().get("MaterialName").getAsString()).append(' '));
        return names.toString();
    }

    @Test
    public void aDeletedPartIsNotSentAndPartsAreAddedAfterIt() {
        new RepairCommonService(RuntimeEnvironment.getApplication()).getFaultItemListInService("");
        TaskFieldMaintenanceActivity audit = openAudit("510");
        deleteThenAdd(audit);
        audit.findViewById(R.id.field_save).performClick();
        flush();
        assertEquals("活塞环 油缸密封件 ", parts("510"));

        Activity rework = Robolectric.buildActivity(TaskFieldMaintenanceAlreadyRefuse2Activity.class,
                new Intent().putExtra("RepairOrderId", "512")).setup().get();
        flush();
        deleteThenAdd(rework);
        rework.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("油缸 油缸密封件 ", parts("512"));
    }

    @Test
    public void viewARejectedOrder() {
        signIn("jingli");
        Activity rejected = Robolectric.buildActivity(TaskFieldMaintenanceRejectActivity.class,
                new Intent().putExtra("RepairOrderId", "514")).setup().get();
        flush();
        assertTrue(((TextView) rejected.findViewById(R.id.reject_reason)).getText().toString().contains("配件数量有误"));
    }

    @Test
    public void viewAnApprovedOrder() {
        signIn("jingli");
        Activity approved = Robolectric.buildActivity(TaskFieldMaintenanceAlreadyActivity.class,
                new Intent().putExtra("RepairOrderId", "502")).setup().get();
        flush();
        assertEquals("CPD15B2002", ((TextView) approved.findViewById(R.id.car_num_text)).getText().toString());
    }

    @Test
    public void branchApprovesAndRejectsWarrantyClaims() {
        signIn("fengongsi");
        Activity approve = Robolectric.buildActivity(TaskFieldMaintenanceBM1Activity.class,
                new Intent().putExtra("repairOrderId", "513")).setup().get();
        flush();
        approve.findViewById(R.id.field_confirmbtn).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        flush();
        assertEquals("1", step("513", "10"));
        assertEquals("0", step("513", "13"));

        order("511").getAsJsonObject("Steps").addProperty("10", "0");
        Activity reject = Robolectric.buildActivity(TaskFieldMaintenanceBM1Activity.class,
                new Intent().putExtra("repairOrderId", "511")).setup().get();
        flush();
        reject.findViewById(R.id.field_rejectbtn).performClick();
        ((EditText) dialog().findViewById(R.id.et_reason)).setText("缺少照片");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("2", step("511", "10"));
    }
}
