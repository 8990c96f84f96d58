package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AlreadyPigenoholeFragmentItemActivity;
import com.belvodex.hmp_003.activity.AlreadyTransferApprovalFragmentItemActivity;
import com.belvodex.hmp_003.activity.LeadTaskActivity;
import com.belvodex.hmp_003.activity.PigeonholeActivity;
import com.belvodex.hmp_003.activity.TransferApprovalActivity;
import com.belvodex.hmp_003.activity.WaitPigenoholeFragmentItemActivity;
import com.belvodex.hmp_003.activity.WaitTransferApprovalFragmentItemActivity;
import com.belvodex.hmp_003.fragment.AlreadyPigeonholelFragment;
import com.belvodex.hmp_003.fragment.AlreadyTransferApprovalFragment;
import com.belvodex.hmp_003.fragment.LeadTaskFragment;
import com.belvodex.hmp_003.fragment.WaitPigeonholeFragment;
import com.belvodex.hmp_003.fragment.WaitTransferApprovalFragment;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The manager's transfer approval and archive.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferAndArchiveTest extends AppTestBase {

    private JsonObject steps(String orderId) {
        return find("orders", "RepairOrderId", orderId).getAsJsonObject("Steps");
    }

    /** The list of the fragment of type (the n-th of that type) after showing page. */
    private ListView list(FragmentActivity activity, int page, Class<? extends Fragment> type, int n) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        flush();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && n-- == 0) {
                return (ListView) f.getView().findViewById(R.id.lv);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String taskNum(ListView list, int row) {
        return ((RepairOrder) list.getAdapter().getItem(row)).getRepairTaskNum();
    }

    /** Clicks row of list and builds the screen it starts. */
    private <T extends Activity> T open(Activity host, ListView list, int row, Class<T> screen) {
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        flush();
        return opened;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Whether a TextView under view shows text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private WaitTransferApprovalFragmentItemActivity openPendingTransfer() {
        signIn("jingli");
        TransferApprovalActivity transfers = Robolectric.buildActivity(TransferApprovalActivity.class).setup().get();
        flush();
        ListView pending = list(transfers, 0, WaitTransferApprovalFragment.class, 0);
        assertEquals("WX0009", taskNum(pending, 0));
        assertEquals("待转单(1)", ((TextView) transfers.findViewById(R.id.noapproval)).getText().toString());
        WaitTransferApprovalFragmentItemActivity detail = open(transfers, pending, 0, WaitTransferApprovalFragmentItemActivity.class);
        assertEquals("组合仪表", ((TextView) detail.findViewById(R.id.mc_textView)).getText().toString());
        return detail;
    }

    @Test
    public void approvingATransferGivesTheTaskToTheOtherWorkers() {
        openPendingTransfer().findViewById(R.id.btn_approve_transfer).performClick();
        confirm();
        flush();
        assertEquals("1", steps("504").get("15").getAsString());
        assertFalse(steps("504").has("6"));
        assertEquals("0", find("tasks", "RepairTaskId", "309").getAsJsonObject("Claims").get("weixiu2").getAsString());

        TransferApprovalActivity transfers = Robolectric.buildActivity(TransferApprovalActivity.class).setup().get();
        flush();
        assertEquals("WX0009", taskNum(list(transfers, 1, AlreadyTransferApprovalFragment.class, 0), 0));

        signIn("weixiu2");
        LeadTaskActivity lead = Robolectric.buildActivity(LeadTaskActivity.class).setup().get();
        flush();
        ((ViewPager) lead.findViewById(R.id.viewpager)).setCurrentItem(0);
        for (Fragment f : lead.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeadTaskFragment) {
                ListView toClaim = (ListView) f.getView().findViewById(R.id.lv_lead_task);
                assertEquals("WX0009", ((RepairTask) toClaim.getAdapter().getItem(0)).getRepairTaskNum());
            }
        }
    }

    @Test
    public void cancellingATransferListsItWithTheClosedOrders() {
        openPendingTransfer().findViewById(R.id.btn_cancel_transfer).performClick();
        confirm();
        flush();
        assertEquals("4", steps("504").get("15").getAsString());
        assertEquals("0", steps("504").get("6").getAsString());

        TransferApprovalActivity transfers = Robolectric.buildActivity(TransferApprovalActivity.class).setup().get();
        flush();
        ListView cancelled = list(transfers, 2, AlreadyTransferApprovalFragment.class, 1);
        assertEquals(3, cancelled.getAdapter().getCount());
        assertEquals("WX0009", taskNum(cancelled, 0));
        assertEquals("WX0011", taskNum(cancelled, 1));
        RepairOrder closed = (RepairOrder) cancelled.getAdapter().getItem(2);
        assertEquals("507", closed.getRepairOrderId());
        View row = cancelled.getAdapter().getView(2, null, cancelled);
        assertEquals("维修宝关单", ((TextView) row.findViewById(R.id.order_label)).getText().toString());
    }

    @Test
    public void viewAnApprovedTransfer() {
        signIn("jingli");
        TransferApprovalActivity transfers = Robolectric.buildActivity(TransferApprovalActivity.class).setup().get();
        flush();
        ListView approved = list(transfers, 1, AlreadyTransferApprovalFragment.class, 0);
        assertEquals("WX0010", taskNum(approved, 0));
        AlreadyTransferApprovalFragmentItemActivity detail = open(transfers, approved, 0, AlreadyTransferApprovalFragmentItemActivity.class);
        assertEquals("已批准转单详情", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals("油缸密封件", ((TextView) detail.findViewById(R.id.mc_textView)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.sl_textView)).getText().toString());
    }

    @Test
    public void theApprovedTransfersComeBackAfterTheScreenIsRecreated() {
        signIn("jingli");
        ActivityController<TransferApprovalActivity> transfers = Robolectric.buildActivity(TransferApprovalActivity.class).setup();
        flush();
        transfers.recreate();
        flush();
        assertEquals("WX0010", taskNum(list(transfers.get(), 1, AlreadyTransferApprovalFragment.class, 0), 0));
    }

    @Test
    public void archiveAnOrder() {
        signIn("jingli");
        PigeonholeActivity archive = Robolectric.buildActivity(PigeonholeActivity.class).setup().get();
        flush();
        ListView toArchive = list(archive, 0, WaitPigeonholeFragment.class, 0);
        assertEquals("WX0011", taskNum(toArchive, 0));
        WaitPigenoholeFragmentItemActivity detail = open(archive, toArchive, 0, WaitPigenoholeFragmentItemActivity.class);
        assertEquals("CPCD30A1001", ((TextView) detail.findViewById(R.id.vehicleNumber)).getText().toString());
        assertEquals("网点三包", ((TextView) detail.findViewById(R.id.wxlx_tv)).getText().toString());
        detail.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();
        assertEquals("1", steps("506").get("16").getAsString());

        archive = Robolectric.buildActivity(PigeonholeActivity.class).setup().get();
        flush();
        ListView archived = list(archive, 1, AlreadyPigeonholelFragment.class, 0);
        assertEquals(3, archived.getAdapter().getCount());
        assertEquals("WX0011", taskNum(archived, 1));
    }

    @Test
    public void viewAnArchivedOrder() {
        signIn("jingli");
        PigeonholeActivity archive = Robolectric.buildActivity(PigeonholeActivity.class).setup().get();
        flush();
        ListView archived = list(archive, 1, AlreadyPigeonholelFragment.class, 0);
        assertEquals("WX0003", taskNum(archived, 0));
        AlreadyPigenoholeFragmentItemActivity detail = open(archive, archived, 0, AlreadyPigenoholeFragmentItemActivity.class);
        assertEquals("CPCD30A1001", ((TextView) detail.findViewById(R.id.vehicleNumber)).getText().toString());
        assertEquals("非三包", ((TextView) detail.findViewById(R.id.wxlx_tv)).getText().toString());
        assertTrue(shows(detail.findViewById(R.id.addll1), "组合仪表"));
    }
}
