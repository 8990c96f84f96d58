package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AuditTaskActivity;
import com.belvodex.hmp_003.activity.AuditTaskAlreadyFragmentItemDetailActivity;
import com.belvodex.hmp_003.activity.AuditTaskFragmentItemDetailActivity;
import com.belvodex.hmp_003.activity.LeadTaskActivity;
import com.belvodex.hmp_003.activity.LeadTaskAlreadyItemDetailActivity;
import com.belvodex.hmp_003.activity.LeadTaskItemDetailActivity;
import com.belvodex.hmp_003.fragment.AuditTaskAlreadyFragment;
import com.belvodex.hmp_003.fragment.LeadTaskFragment;
import com.belvodex.hmp_003.fragment.WaitingAuditTaskFragment;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The manager's audit of requests and the worker's claim of tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditAndClaimTest extends AppTestBase {

    /** The list of the page of type, shown. */
    private static ListView list(android.support.v4.app.FragmentActivity activity, int page,
                                 Class<? extends Fragment> type, int listId) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(listId);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void check(View view, String text) {
        if (view instanceof CheckBox && text.equals(((CheckBox) view).getText().toString())) {
            ((CheckBox) view).setChecked(true);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private AuditTaskFragmentItemDetailActivity openAudit(String id) {
        AuditTaskFragmentItemDetailActivity detail = Robolectric.buildActivity(AuditTaskFragmentItemDetailActivity.class,
                new Intent().putExtra("ID", id)).setup().get();
        flush();
        return detail;
    }

    @Test
    public void approveWithTwoWorkersGivesThemTheTask() {
        signIn("jingli");
        AuditTaskActivity audit = Robolectric.buildActivity(AuditTaskActivity.class).setup().get();
        flush();
        ListView waiting = list(audit, 0, WaitingAuditTaskFragment.class, R.id.audittask_List);
        assertEquals("WX0005", ((RepairTask) waiting.getAdapter().getItem(0)).getRepairTaskNum());
        shadowOf(waiting).performItemClick(0);
        Intent open = shadowOf(audit).getNextStartedActivity();

        AuditTaskFragmentItemDetailActivity detail = Robolectric.buildActivity(AuditTaskFragmentItemDetailActivity.class, open)
                .setup().get();
        flush();
        assertEquals("天津港务叉车队", ((TextView) detail.findViewById(R.id.add_newtask_khmc)).getText().toString());
        check(detail.findViewById(R.id.choose_workers), "张师傅");
        check(detail.findViewById(R.id.choose_workers), "刘师傅");
        detail.findViewById(R.id.btn_agree).performClick();
        confirm();
        flush();
        assertEquals("2", task("305").get("State").getAsString());
        assertEquals("0", task("305").getAsJsonObject("Claims").get("weixiu1").getAsString());
        assertEquals("0", task("305").getAsJsonObject("Claims").get("weixiu2").getAsString());

        audit = Robolectric.buildActivity(AuditTaskActivity.class).setup().get();
        flush();
        ListView passed = list(audit, 2, AuditTaskAlreadyFragment.class, R.id.audittask_List);
        flush();
        assertEquals("WX0005", ((RepairTask) passed.getAdapter().getItem(1)).getRepairTaskNum());

        signIn("weixiu2");
        LeadTaskActivity lead = Robolectric.buildActivity(LeadTaskActivity.class).setup().get();
        flush();
        ListView toClaim = list(lead, 0, LeadTaskFragment.class, R.id.lv_lead_task);
        assertEquals("WX0005", ((RepairTask) toClaim.getAdapter().getItem(0)).getRepairTaskNum());
    }

    @Test
    public void approvingWithNoWorkerSendsNothing() {
        signIn("jingli");
        openAudit("305").findViewById(R.id.btn_agree).performClick();
        flush();
        assertEquals("请选择维修工", ShadowToast.getTextOfLatestToast());
        assertEquals("1", task("305").get("State").getAsString());
    }

    @Test
    public void rejectWithAReason() {
        signIn("jingli");
        AuditTaskFragmentItemDetailActivity detail = openAudit("305");
        detail.findViewById(R.id.btn_reject).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("客户信息不全");
        confirm();
        flush();
        assertEquals("3", task("305").get("State").getAsString());
        assertEquals("客户信息不全", task("305").get("Reason").getAsString());
    }

    @Test
    public void viewAPassedRequest() {
        signIn("jingli");
        Activity detail = Robolectric.buildActivity(AuditTaskAlreadyFragmentItemDetailActivity.class,
                new Intent().putExtra("ID", "301")).setup().get();
        flush();
        assertEquals("北京顺达物流", ((TextView) detail.findViewById(R.id.add_newtask_khmc)).getText().toString());
    }

    private LeadTaskItemDetailActivity openClaim(String id) {
        signIn("weixiu1");
        LeadTaskItemDetailActivity detail = Robolectric.buildActivity(LeadTaskItemDetailActivity.class,
                new Intent().putExtra("ID", id)).setup().get();
        flush();
        return detail;
    }

    @Test
    public void acceptingATaskMakesTheWorkersOrder() {
        int orders = backend.store.all("orders").size();
        openClaim("307").findViewById(R.id.btn_agree).performClick();
        flush();
        assertEquals("1", task("307").getAsJsonObject("Claims").get("weixiu1").getAsString());
        JsonObject order = backend.store.all("orders").get(orders).getAsJsonObject();
        assertEquals("307", order.get("RepairTaskId").getAsString());
        assertEquals("0", order.getAsJsonObject("Steps").get("6").getAsString());
    }

    @Test
    public void refusingADispatchTaskReturnsIt() {
        openClaim("308").findViewById(R.id.btn_reject).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("配件不全");
        confirm();
        flush();
        assertEquals("3", task("308").get("State").getAsString());
        assertEquals("配件不全", task("308").get("Reason").getAsString());
    }

    @Test
    public void viewAHandledTask() {
        signIn("weixiu1");
        Activity detail = Robolectric.buildActivity(LeadTaskAlreadyItemDetailActivity.class,
                new Intent().putExtra("ID", "301")).setup().get();
        flush();
        assertEquals("北京顺达物流", ((TextView) detail.findViewById(R.id.add_newtask_khmc)).getText().toString());
    }

    @Test
    public void attachmentsAddedToATaskMarkIt() {
        LeadTaskItemDetailActivity detail = openClaim("307");
        detail.findViewById(R.id.widget_attachment).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(RepairMediaAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(2, add.getIntExtra("type", 0));
        shadowOf(detail).receiveResult(add, 200, new Intent().putExtra("IsAttachment", 1)
                .putExtra("FailureList", new java.util.ArrayList<>()));
        assertTrue(((TextView) ((ViewGroup) detail.findViewById(R.id.widget_attachment)).getChildAt(1))
                .getText().toString().contains("有附件"));
    }
}
