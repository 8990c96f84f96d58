package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.MRequisitioninfoActivity;
import com.belvodex.hmp_003.activity.MRequisitioninfoAlreadyActivity;
import com.belvodex.hmp_003.activity.MaterialrequisitionActivity;
import com.belvodex.hmp_003.activity.PrecollarActivity;
import com.belvodex.hmp_003.activity.PrecollarDelayActivity;
import com.belvodex.hmp_003.activity.PrecollarDetailActivity;
import com.belvodex.hmp_003.activity.PrecollarInfoActivity;
import com.belvodex.hmp_003.activity.WriteOffInfoActivity;
import com.belvodex.hmp_003.activity.WriteOffInfoAlreadyActivity;
import com.belvodex.hmp_003.activity.WriteOffSearchActivity;
import com.belvodex.hmp_003.fragment.MaterialrequisitionAlreadyFragment;
import com.belvodex.hmp_003.fragment.MaterialrequisitionFragment;
import com.belvodex.hmp_003.fragment.PrecollaraDelayFragment;
import com.belvodex.hmp_003.fragment.PrecollaralreadyFragment;
import com.belvodex.hmp_003.fragment.PrecollarnoFragment;
import com.belvodex.hmp_003.fragment.WriteOffAlreadyFragment;
import com.belvodex.hmp_003.fragment.WriteOffWaitFragment;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_003.vo.order.WarehousRepairOrder;
import com.belvodex.hmp_003.vo.order.WriteOffRepairOrder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The warehouse keeper's parts issue, the worker's material requisition and the
 * write-off query.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest extends AppTestBase {

    private JsonObject item(String orderId, String itemId) {
        for (JsonElement i : find("orders", "RepairOrderId", orderId).getAsJsonArray("ItemList")) {
            if (itemId.equals(i.getAsJsonObject().get("RepairOrderItemId").getAsString())) {
                return i.getAsJsonObject();
            }
        }
        throw new AssertionError(itemId);
    }

    /** The list of the page of type, shown. */
    private ListView list(FragmentActivity activity, int page, Class<? extends Fragment> type, int listId) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        flush();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(listId);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The screen the list's row opens. */
    private <T extends android.app.Activity> T open(FragmentActivity host, ListView list, int row, Class<T> type) {
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        flush();
        return screen;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Row i of the screen's dynamic rows. */
    private static View row(android.app.Activity screen, int containerId, int i) {
        return ((ViewGroup) screen.findViewById(containerId)).getChildAt(i);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private PrecollarInfoActivity openIssue(String repairOrderId) {
        signIn("kuguan");
        PrecollarInfoActivity info = Robolectric.buildActivity(PrecollarInfoActivity.class,
                new Intent().putExtra("RepairOrderId", repairOrderId)).setup().get();
        flush();
        return info;
    }

    @Test
    public void anIssueOrderReachesTheWorker() {
        signIn("kuguan");
        PrecollarActivity keeper = Robolectric.buildActivity(PrecollarActivity.class).setup().get();
        flush();
        ListView toIssue = list(keeper, 0, PrecollarnoFragment.class, R.id.approval_listview);
        assertEquals(1, toIssue.getAdapter().getCount());
        assertEquals("WX0041", ((WarehousRepairOrder) toIssue.getAdapter().getItem(0)).getRepairTaskNum());
        assertEquals("待发料(1)", text(keeper, R.id.noapproval));

        PrecollarInfoActivity info = open(keeper, toIssue, 0, PrecollarInfoActivity.class);
        assertEquals("北京顺达物流", text(info, R.id.customer));
        View seals = row(info, R.id.pi_addll1, 0);
        View starter = row(info, R.id.pi_addll1, 1);
        // the issue quantity starts at what is left: plan less out
        assertEquals("3", text(seals, R.id.kc_textView));
        ((EditText) seals.findViewById(R.id.kc_textView)).setText("2");
        ((EditText) seals.findViewById(R.id.jg_textView)).setText("115");
        ((EditText) starter.findViewById(R.id.jg_textView)).setText("850");
        info.findViewById(R.id.field_confirmbtn).performClick();
        confirm();
        flush();
        assertEquals(string(R.string.creat_apply_order_success), ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        JsonArray materialOrders = backend.store.all("materialOrders");
        JsonObject issued = materialOrders.get(materialOrders.size() - 1).getAsJsonObject();
        assertEquals("1", issued.get("State").getAsString());
        assertEquals("2", issued.getAsJsonArray("Item").get(0).getAsJsonObject().get("AvailableQuantity").getAsString());
        assertEquals("2", item("531", "841").get("OutStorageQuantity").getAsString());
        assertEquals("1", item("531", "842").get("OutStorageQuantity").getAsString());
        // one seal is still to issue
        assertEquals("0", find("orders", "RepairOrderId", "531").getAsJsonObject("Steps").get("W").getAsString());

        signIn("weixiu1");
        MaterialrequisitionActivity worker = Robolectric.buildActivity(MaterialrequisitionActivity.class).setup().get();
        flush();
        ListView toReceive = list(worker, 0, MaterialrequisitionFragment.class, R.id.audittask_List);
        assertEquals(issued.get("MaterialOrderNum").getAsString(),
                ((MaterialOrder) toReceive.getAdapter().getItem(0)).getMaterialOrderNum());
    }

    @Test
    public void anIssueAboveWhatIsLeftIsNotSent() {
        int count = backend.store.all("materialOrders").size();
        PrecollarInfoActivity info = openIssue("531");
        View seals = row(info, R.id.pi_addll1, 0);
        ((EditText) seals.findViewById(R.id.kc_textView)).setText("4");
        ((EditText) seals.findViewById(R.id.jg_textView)).setText("120");
        ((EditText) row(info, R.id.pi_addll1, 1).findViewById(R.id.jg_textView)).setText("850");
        assertFalse(info.findViewById(R.id.field_confirmbtn).isEnabled());
        info.findViewById(R.id.field_confirmbtn).performClick();
        flush();
        assertEquals(string(R.string.fail_info), ShadowToast.getTextOfLatestToast());
        // no confirm dialog: the latest is the load's wait layer, closed
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(count, backend.store.all("materialOrders").size());
        assertEquals("0", item("531", "841").get("OutStorageQuantity").getAsString());
    }

    @Test
    public void anIssueWithBlankPricesIsSent() {
        PrecollarInfoActivity info = openIssue("531");
        info.findViewById(R.id.field_confirmbtn).performClick();
        confirm();
        flush();
        assertEquals(string(R.string.creat_apply_order_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewIssuedAndReceivedMaterialOrders() {
        signIn("kuguan");
        PrecollarActivity keeper = Robolectric.buildActivity(PrecollarActivity.class).setup().get();
        flush();
        ListView issued = list(keeper, 1, PrecollaraDelayFragment.class, R.id.approval_listview);
        assertEquals("LL0601", ((MaterialOrder) issued.getAdapter().getItem(0)).getMaterialOrderNum());
        PrecollarDelayActivity delay = open(keeper, issued, 0, PrecollarDelayActivity.class);
        assertEquals("LL0601", text(delay, R.id.orderNum));
        assertEquals("WX0042", text(delay, R.id.tv_repair_task_num));
        assertEquals("组合仪表", text(row(delay, R.id.pi_addll1, 0), R.id.name));
        assertEquals("1", text(row(delay, R.id.pi_addll1, 0), R.id.availableQuantity));

        ListView received = list(keeper, 2, PrecollaralreadyFragment.class, R.id.approval_listview);
        assertEquals(1, received.getAdapter().getCount());
        PrecollarDetailActivity detail = open(keeper, received, 0, PrecollarDetailActivity.class);
        assertEquals("LL0602", text(detail, R.id.orderNum));
        assertEquals("张师傅", text(detail, R.id.customer));
    }

    @Test
    public void theWorkerConfirmsReceivingTheParts() {
        signIn("weixiu1");
        MaterialrequisitionActivity worker = Robolectric.buildActivity(MaterialrequisitionActivity.class).setup().get();
        flush();
        ListView toReceive = list(worker, 0, MaterialrequisitionFragment.class, R.id.audittask_List);
        assertEquals(1, toReceive.getAdapter().getCount());
        MRequisitioninfoActivity info = open(worker, toReceive, 0, MRequisitioninfoActivity.class);
        assertEquals("天津港务叉车队", text(info, R.id.custname_textview));
        assertEquals("1", text(row(info, R.id.addll1, 0), R.id.lqsl_tv));
        assertEquals("非三包", text(row(info, R.id.addll1, 0), R.id.wxlx_tv));

        info.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();
        JsonObject material = find("materialOrders", "MaterialOrderId", "601");
        assertEquals("2", material.get("State").getAsString());
        assertFalse(material.get("RequisitionDate").getAsString().isEmpty());
        assertTrue(info.isFinishing());
    }

    @Test
    public void viewReceivedParts() {
        signIn("weixiu1");
        MaterialrequisitionActivity worker = Robolectric.buildActivity(MaterialrequisitionActivity.class).setup().get();
        flush();
        ListView received = list(worker, 1, MaterialrequisitionAlreadyFragment.class, R.id.audittask_List);
        assertEquals("LL0602", ((MaterialOrder) received.getAdapter().getItem(0)).getMaterialOrderNum());
        MRequisitioninfoAlreadyActivity info = open(worker, received, 0, MRequisitioninfoAlreadyActivity.class);
        assertEquals("钱女士", text(info, R.id.linkman_textview));
        assertEquals("组合仪表", text(row(info, R.id.addll1, 0), R.id.mc_textView));
        assertEquals("1", text(row(info, R.id.addll1, 0), R.id.lqsl_total_tv));
    }

    @Test
    public void searchWriteOffsByWorker() {
        signIn("kuguan");
        WriteOffSearchActivity search = Robolectric.buildActivity(WriteOffSearchActivity.class).setup().get();
        flush();
        ListView pending = list(search, 0, WriteOffWaitFragment.class, R.id.audittask_List);
        assertEquals("WX0043", ((WriteOffRepairOrder) pending.getAdapter().getItem(0)).getRepairTaskNum());

        search.findViewById(R.id.title_right_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("张师傅");
        confirm();
        flush();
        assertEquals(0, pending.getAdapter().getCount());
        assertEquals("待销帐(0)", text(search, R.id.noapproval));

        // the list left empty shows the rows of the next search; the name goes once encoded
        search.findViewById(R.id.title_right_button).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("刘师傅");
        confirm();
        flush();
        assertTrue(pending.isShown());
        assertEquals("WX0043", ((WriteOffRepairOrder) pending.getAdapter().getItem(0)).getRepairTaskNum());
    }

    @Test
    public void viewAWriteOff() {
        signIn("kuguan");
        WriteOffSearchActivity search = Robolectric.buildActivity(WriteOffSearchActivity.class).setup().get();
        flush();
        ListView pending = list(search, 0, WriteOffWaitFragment.class, R.id.audittask_List);
        WriteOffInfoActivity info = open(search, pending, 0, WriteOffInfoActivity.class);
        assertEquals("河北钢铁仓储", text(info, R.id.customer));
        assertEquals(View.GONE, info.findViewById(R.id.ll_action).getVisibility());
        assertEquals("1", text(row(info, R.id.pi_addll1, 1), R.id.xz_Settlement_quantity));
        assertFalse(row(info, R.id.pi_addll1, 1).findViewById(R.id.shsl).isEnabled());

        ListView done = list(search, 1, WriteOffAlreadyFragment.class, R.id.audittask_List);
        WriteOffInfoAlreadyActivity already = open(search, done, 0, WriteOffInfoAlreadyActivity.class);
        assertEquals("WX0044", text(already, R.id.repairOrderNum));
        assertEquals("1", text(row(already, R.id.pi_addll1, 0), R.id.xz_textView));
    }

    @Test
    public void theWriteOffListsComeBackAfterTheScreenIsRecreated() {
        signIn("kuguan");
        ActivityController<WriteOffSearchActivity> search = Robolectric.buildActivity(WriteOffSearchActivity.class).setup();
        flush();
        search.recreate();
        flush();
        ListView pending = list(search.get(), 0, WriteOffWaitFragment.class, R.id.audittask_List);
        assertEquals("WX0043", ((WriteOffRepairOrder) pending.getAdapter().getItem(0)).getRepairTaskNum());
        ListView done = list(search.get(), 1, WriteOffAlreadyFragment.class, R.id.audittask_List);
        assertEquals("WX0044", ((WriteOffRepairOrder) done.getAdapter().getItem(0)).getRepairTaskNum());
    }
}
