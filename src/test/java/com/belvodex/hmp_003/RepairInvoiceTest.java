package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.OnsiteRepairDelayActivity;
import com.belvodex.hmp_003.activity.RepairInvoiceActivity;
import com.belvodex.hmp_003.activity.RepairInvoiceAlreadyActivity;
import com.belvodex.hmp_003.activity.RepairInvoiceWaitActivity;
import com.belvodex.hmp_003.activity.TaskFieldMaintenanceActivity;
import com.belvodex.hmp_003.vo.repairinvoice.RepiarOrderInvoiceItem;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Invoices: the orders to invoice and the invoiced ones; confirming an invoice and
 * viewing an invoiced order.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairInvoiceTest extends AppTestBase {

    private RepairInvoiceActivity list;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ListView page(int page) {
        list = Robolectric.buildActivity(RepairInvoiceActivity.class).setup().get();
        flush();
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        flush();
        LazyListFragment fragment = (LazyListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(R.id.lazy_listview);
    }

    /** Taps row and opens the screen it starts. */
    private <T extends Activity> T open(ListView rows, int row, Class<T> type) {
        shadowOf(rows).performItemClick(row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        flush();
        return screen;
    }

    @Test
    public void confirmingAnInvoiceMarksTheOrderInvoiced() {
        signIn("jingli");
        ListView toInvoice = page(0);
        assertEquals(1, toInvoice.getAdapter().getCount());
        RepiarOrderInvoiceItem item = (RepiarOrderInvoiceItem) toInvoice.getAdapter().getItem(0);
        assertEquals("WX0003", item.getRepairTaskNum());
        assertEquals("河北钢铁仓储", item.getCName());
        assertEquals("张师傅,刘师傅", item.getRepairWorker());

        RepairInvoiceWaitActivity invoice = open(toInvoice, 0, RepairInvoiceWaitActivity.class);
        assertEquals("WX0003", text(invoice, R.id.tv_repair_task_num));
        assertEquals("300", text(invoice, R.id.fundTV));
        // non-warranty part 600 x 1 plus the time fee 300
        assertEquals("900", text(invoice, R.id.tex_unShares));
        assertEquals("0", text(invoice, R.id.tex_Shares));
        assertEquals(1, ((ViewGroup) invoice.findViewById(R.id.pi_addll1)).getChildCount());

        // the action bar's confirm item
        Menu menu = ((Toolbar) invoice.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertEquals("确认开票", menu.findItem(R.id.action_confirm).getTitle().toString());
        assertTrue(menu.performIdentifierAction(R.id.action_confirm, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();

        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(invoice.isFinishing());
        assertEquals("1", order("503").getAsJsonObject("Steps").get("13").getAsString());
        assertEquals(2, page(1).getAdapter().getCount());
    }

    @Test
    public void anInvoiceBillsThePartsTheWorkerUsed() {
        // the worker used 1 of the 2 planned filters of WX0020, and the manager approved the repair
        signIn("weixiu1");
        Activity repair = Robolectric.buildActivity(OnsiteRepairDelayActivity.class,
                new Intent().putExtra("RepairOrderId", "520")).setup().get();
        flush();
        View filters = ((LinearLayout) repair.findViewById(R.id.repair_detail_addll1)).getChildAt(0);
        ((EditText) filters.findViewById(R.id.used_count)).setText("1");
        repair.findViewById(R.id.field_confirmbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        signIn("jingli");
        Activity audit = Robolectric.buildActivity(TaskFieldMaintenanceActivity.class,
                new Intent().putExtra("RepairOrderId", "520")).setup().get();
        flush();
        audit.findViewById(R.id.field_confirmbtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();

        ListView toInvoice = page(0);
        assertEquals("WX0020", ((RepiarOrderInvoiceItem) toInvoice.getAdapter().getItem(0)).getRepairTaskNum());
        RepairInvoiceWaitActivity invoice = open(toInvoice, 0, RepairInvoiceWaitActivity.class);
        // non-warranty filter 45 x 1 plus the time fee 120
        assertEquals("165", text(invoice, R.id.tex_unShares));
    }

    @Test
    public void anInvoicedOrderShowsItsTotals() {
        signIn("jingli");
        ListView invoiced = page(1);
        assertEquals(1, invoiced.getAdapter().getCount());
        RepairInvoiceAlreadyActivity invoice = open(invoiced, 0, RepairInvoiceAlreadyActivity.class);

        assertEquals("WX0001", text(invoice, R.id.tv_repair_task_num));
        assertEquals("200", text(invoice, R.id.fundTV));
        // company warranty, settled in cash: 850 x 1
        assertEquals("850", text(invoice, R.id.tex_Shares));
        assertEquals("0", text(invoice, R.id.tex_unShares));
        TextView name = (TextView) ((ViewGroup) invoice.findViewById(R.id.pi_addll1)).getChildAt(0).findViewById(R.id.name);
        assertEquals("起动机", name.getText().toString());
    }
}
