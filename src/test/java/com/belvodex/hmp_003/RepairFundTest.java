package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.RepairFundActivity;
import com.belvodex.hmp_003.activity.RepairFundAlreadyActivity;
import com.belvodex.hmp_003.activity.RepairFundWaitActivity;
import com.belvodex.hmp_003.vo.repairfund.RepairFundListItem;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Repair-fund receipts: the open and settled funds, recording a payment line, deleting
 * one, viewing a settled fund.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairFundTest extends AppTestBase {

    private ActivityController<RepairFundActivity> list;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The funds screen showing page. */
    private ListView page(int page) {
        if (list == null) {
            list = Robolectric.buildActivity(RepairFundActivity.class).setup();
            flush();
        }
        ViewPager pager = (ViewPager) list.get().findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        flush();
        LazyListFragment fragment = (LazyListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(R.id.lazy_listview);
    }

    private static String taskNum(ListView rows, int row) {
        return ((RepairFundListItem) rows.getAdapter().getItem(row)).getRepairTaskNum();
    }

    /** Taps row and opens the screen it starts. */
    private <T extends Activity> T open(ListView rows, int row, Class<T> type) {
        shadowOf(rows).performItemClick(row);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        flush();
        return screen;
    }

    private RepairFundWaitActivity openFund702() {
        ListView open = page(0);
        assertEquals(1, open.getAdapter().getCount());
        assertEquals("WX0003", taskNum(open, 0));
        return open(open, 0, RepairFundWaitActivity.class);
    }

    private JsonArray lines(String fundId) {
        for (JsonElement f : backend.store.all("repairFunds")) {
            if (fundId.equals(f.getAsJsonObject().get("RepairFundId").getAsString())) {
                return f.getAsJsonObject().getAsJsonArray("ItemList");
            }
        }
        throw new AssertionError(fundId);
    }

    /** Clicks "add" and fills the dialog; returns it. */
    private AlertDialog addLine(Activity screen, String amount, int method, String receiptNo) {
        screen.findViewById(R.id.addLL).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fundET)).setText(amount);
        ((RadioButton) dialog.findViewById(method)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.receiptNoET)).setText(receiptNo);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        return dialog;
    }

    @Test
    public void aPaymentThatCoversTheTotalSettlesTheFund() {
        signIn("jingli");
        RepairFundWaitActivity fund = openFund702();
        assertEquals("900", text(fund, R.id.totalFundTV));
        assertEquals("300", text(fund, R.id.alreadyFundTV));
        assertEquals("600.0", text(fund, R.id.unPayFundTV));

        addLine(fund, "600", R.id.fund_method_acceptance, "CD0003");

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("900", text(fund, R.id.alreadyFundTV));
        assertEquals("0.0", text(fund, R.id.unPayFundTV));
        assertEquals(2, ((ListView) fund.findViewById(R.id.lv)).getAdapter().getCount());
        JsonObject line = lines("702").get(1).getAsJsonObject();
        assertEquals("600", line.get("Fund").getAsString());
        assertEquals(3, line.get("FundMethod").getAsInt());
        assertEquals("CD0003", line.get("ReceiptNo").getAsString());

        // back on the list, the fund has moved to the settled tab
        list.pause().resume();
        flush();
        assertEquals(0, page(0).getAdapter().getCount());
        assertEquals(2, page(1).getAdapter().getCount());
    }

    @Test
    public void theUnpaidAmountOfAPaymentInCentsIsExact() {
        signIn("jingli");
        RepairFundWaitActivity fund = openFund702();
        addLine(fund, "0.07", R.id.fund_method_acceptance, "CD0004");
        assertEquals("300.07", text(fund, R.id.alreadyFundTV));
        assertEquals("599.93", text(fund, R.id.unPayFundTV));
    }

    @Test
    public void aLongPressDeletesAPaymentLine() {
        signIn("jingli");
        RepairFundWaitActivity fund = openFund702();
        ListView rows = (ListView) fund.findViewById(R.id.lv);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lines("702").size());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("0", text(fund, R.id.alreadyFundTV));
        assertEquals("900.0", text(fund, R.id.unPayFundTV));
    }

    @Test
    public void theOpenFundsComeBackAfterTheScreenIsRecreated() {
        signIn("jingli");
        page(0);
        list.recreate();
        flush();
        assertEquals("WX0003", taskNum(page(0), 0));
    }

    @Test
    public void aSettledFundShowsItsPayments() {
        signIn("jingli");
        ListView settled = page(1);
        assertEquals("WX0001", taskNum(settled, 0));
        RepairFundAlreadyActivity fund = open(settled, 0, RepairFundAlreadyActivity.class);

        assertEquals("200", text(fund, R.id.totalFundTV));
        assertEquals("200", text(fund, R.id.alreadyFundTV));
        assertEquals("0.0", text(fund, R.id.unPayFundTV));
        ListView rows = (ListView) fund.findViewById(R.id.lv);
        assertEquals(1, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("现金", ((TextView) row.findViewById(R.id.detail_method)).getText().toString());
        assertEquals("SK0001", ((TextView) row.findViewById(R.id.detail_receipt_no)).getText().toString());
    }

    @Test
    public void amountAndMethodAreRequired() {
        signIn("jingli");
        RepairFundWaitActivity fund = openFund702();
        addLine(fund, "", R.id.fund_method_cash, "");
        assertEquals("金额和收款方式不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lines("702").size());
        assertEquals("300", text(fund, R.id.alreadyFundTV));
    }
}
