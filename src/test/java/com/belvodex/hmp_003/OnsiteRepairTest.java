package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.OnsitePepairBarcodeList;
import com.belvodex.hmp_003.activity.OnsiteRepairAlreadyActivity;
import com.belvodex.hmp_003.activity.OnsiteRepairApplyActivity;
import com.belvodex.hmp_003.activity.OnsiteRepairDelayActivity;
import com.belvodex.hmp_003.activity.OnsiteRepairListActivity;
import com.belvodex.hmp_003.activity.WaitTransferApprovalFragmentItemActivity;
import com.belvodex.hmp_003.fragment.OnsiteRepairDelayFragment;
import com.belvodex.hmp_003.fragment.OnsiteRepairRCheckFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.util.selectuser.KeyValueRadioButton;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The worker's on-site repair: the lists, a new on-site order saved as a draft or submitted,
 * the parts' barcodes, and completing, sending back, transferring and viewing an order.
 */
@RunWith(RobolectricTestRunner.class)
public class OnsiteRepairTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static ListView list(OnsiteRepairListActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.approval_listview);
            }
        }
        throw new AssertionError(tab);
    }

    private static String num(ListView list, int row) {
        return ((RepairOrder) list.getAdapter().getItem(row)).getRepairTaskNum();
    }

    private static KeyValueRadioButton radio(View view, String value) {
        if (view instanceof KeyValueRadioButton && value.equals(((KeyValueRadioButton) view).getValue())) {
            return (KeyValueRadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KeyValueRadioButton found = radio(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the scanner the screen started with code, as the camera would. */
    private void scan(Activity activity, String code) {
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("barCode", code));
        flush();
    }

    private OnsiteRepairApplyActivity openApply() {
        signIn("weixiu1");
        OnsiteRepairApplyActivity apply = Robolectric.buildActivity(OnsiteRepairApplyActivity.class).setup().get();
        flush();
        return apply;
    }

    private OnsiteRepairDelayActivity openDelay(String id) {
        signIn("weixiu1");
        OnsiteRepairDelayActivity delay = Robolectric.buildActivity(OnsiteRepairDelayActivity.class,
                new Intent().putExtra("RepairOrderId", id)).setup().get();
        flush();
        return delay;
    }

    /** The part rows of the order screen. */
    private static View part(Activity activity, int row) {
        return ((LinearLayout) activity.findViewById(R.id.repair_detail_addll1)).getChildAt(row);
    }

    @Test
    public void theOnSiteOrdersAreListed() {
        signIn("weixiu1");
        OnsiteRepairListActivity activity = Robolectric.buildActivity(OnsiteRepairListActivity.class).setup().get();
        flush();
        ListView toComplete = list(activity, OnsiteRepairDelayFragment.class);
        // 520 and 521, and 504 whose transfer waits for the manager
        assertEquals(3, toComplete.getAdapter().getCount());
        assertEquals("WX0020", num(toComplete, 0));
        assertEquals("待完成(3)", text(activity, R.id.noapproval));
        shadowOf(toComplete).performItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnsiteRepairDelayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("520", open.getStringExtra("RepairOrderId"));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        flush();
        ListView awaitingCheck = list(activity, OnsiteRepairRCheckFragment.class);
        assertEquals(1, awaitingCheck.getAdapter().getCount());
        assertEquals("WX0051", num(awaitingCheck, 0));
    }

    @Test
    public void saveADraftOfTheVehicleAPartsBarcodeFinds() {
        OnsiteRepairApplyActivity apply = openApply();
        apply.findViewById(R.id.img_spareparts).performClick();
        scan(apply, "LJ-2001");
        assertEquals("CPCD30A1001", text(apply, R.id.vehiclecode_edit));
        assertEquals("新柴C490BPG", text(apply, R.id.engine_model));
        assertEquals("北京顺达物流", text(apply, R.id.add_newtask_khmc));
        ((EditText) apply.findViewById(R.id.usedtime_edit)).setText("1520.5");

        apply.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("草稿保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject draft = backend.store.all("onsiteDrafts").get(0).getAsJsonObject();
        assertEquals("weixiu1", draft.get("UserName").getAsString());
        assertEquals("CPCD30A1001", draft.getAsJsonObject("RepairVehicle").get("VehicleNum").getAsString());
        assertEquals("1520.5", draft.getAsJsonObject("RepairVehicle").get("UsedHour").getAsString());
        assertEquals("孙先生", draft.getAsJsonObject("Customer").get("LinkMan").getAsString());
    }

    @Test
    public void submitTheDraftAsAnOnSiteOrder() {
        backend.store.all("onsiteDrafts").add(JsonParser.parseString("{\"UserName\": \"weixiu1\", \"State\": \"1\","
                + " \"IsPicking\": \"0\", \"TimeFee\": \"80\", \"Customer\": {\"CName\": \"天津港务叉车队\","
                + " \"LinkMan\": \"钱女士\", \"Mobile\": \"13800000002\"}, \"RepairVehicle\": {\"VehicleNum\": \"CPD15B2002\","
                + " \"UsedHour\": \"950\"}, \"ItemList\": [{\"FaultClass\": \"2201\", \"MaterialName\": \"油缸密封件\","
                + " \"MaterialNum\": \"MF-20\", \"Price\": 120, \"ApplyAmount\": \"2\", \"PlanAmount\": \"2\", \"Unit\": \"套\","
                + " \"RepairType\": \"1\"}]}"));
        OnsiteRepairApplyActivity apply = openApply();
        assertEquals("CPD15B2002", text(apply, R.id.vehiclecode_edit));
        assertEquals("CPD15", text(apply, R.id.vehiclematnr_text));
        assertEquals("油缸密封件", text(apply, R.id.mc_editText));
        radio(apply.findViewById(R.id.choose_workers), "jingli").performClick();
        ((EditText) apply.findViewById(R.id.usedtime_edit)).setText("960");

        apply.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        flush();
        JsonObject order = backend.store.all("orders").get(backend.store.all("orders").size() - 1).getAsJsonObject();
        assertTrue(order.get("RepairTaskNum").getAsString().startsWith("WX"));
        assertEquals("0", order.getAsJsonObject("Steps").get("6").getAsString());
        assertEquals("jingli", order.get("Auditor").getAsString());
        assertEquals("weixiu1", order.getAsJsonArray("Workers").get(0).getAsString());
        assertEquals("960", order.getAsJsonObject("RepairVehicle").get("UsedHour").getAsString());
        JsonObject item = order.getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals("油缸密封件", item.get("MaterialName").getAsString());
        assertEquals("1", item.get("RepairType").getAsString());
        assertFalse(item.get("RepairOrderItemId").getAsString().isEmpty());
        assertEquals(0, backend.store.all("onsiteDrafts").size());
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aDraftKeepsItsCustomerAfterTheVehicleLookup() {
        backend.store.all("onsiteDrafts").add(JsonParser.parseString("{\"UserName\": \"weixiu1\", \"State\": \"1\","
                + " \"Customer\": {\"CName\": \"滨海仓储\", \"LinkMan\": \"周先生\", \"Mobile\": \"13900000009\"},"
                + " \"RepairVehicle\": {\"VehicleNum\": \"CPD15B2002\"}, \"ItemList\": []}"));
        OnsiteRepairApplyActivity apply = openApply();
        assertEquals("CPD15", text(apply, R.id.vehiclematnr_text));
        assertEquals("滨海仓储", text(apply, R.id.add_newtask_khmc));
        assertEquals("周先生", text(apply, R.id.add_newtask_lxr));
        assertEquals("13900000009", text(apply, R.id.add_newtask_lxdh));
    }

    @Test
    public void anOrderMadeOnSiteHasItsTaskAndCanBeTransferred() {
        OnsiteRepairApplyActivity apply = openApply();
        ((EditText) apply.findViewById(R.id.vehiclecode_edit)).setText("CPD15B2002");
        ((EditText) apply.findViewById(R.id.usedtime_edit)).setText("960");
        ((TextView) apply.findViewById(R.id.add_newtask_khmc)).setText("天津港务叉车队");
        radio(apply.findViewById(R.id.choose_workers), "jingli").performClick();
        apply.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        flush();
        String id = backend.store.all("orders").get(backend.store.all("orders").size() - 1).getAsJsonObject()
                .get("RepairOrderId").getAsString();

        // its task link shows the task made with it
        OnsiteRepairDelayActivity delay = openDelay(id);
        delay.findViewById(R.id.rdi_taskinfo_ll).performClick();
        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(delay).getNextStartedActivity()).setup().get();
        flush();
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.task_detail_rows);
        assertEquals("WX0056", ((TextView) rows.getChildAt(0).findViewById(R.id.detail_value)).getText().toString());
        assertEquals("天津港务叉车队", ((TextView) rows.getChildAt(1).findViewById(R.id.detail_value)).getText().toString());

        // the worker asks for a transfer, the manager approves it: the task goes to the others to claim
        delay.findViewById(R.id.field_change).performClick();
        ((EditText) dialog().findViewById(R.id.et_search)).setText("需要专用工具");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        signIn("jingli");
        RepairOrder pending = new RepairOrder();
        pending.setRepairOrderId(id);
        Activity transfer = Robolectric.buildActivity(WaitTransferApprovalFragmentItemActivity.class,
                new Intent().putExtra("RepairOrder", pending)).setup().get();
        flush();
        transfer.findViewById(R.id.btn_approve_transfer).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals(transfer.getString(R.string.successful_operation), ShadowToast.getTextOfLatestToast());
        assertEquals("1", step(id, "15"));
        assertEquals("0", task(order(id).get("RepairTaskId").getAsString()).getAsJsonObject("Claims").get("weixiu2").getAsString());
    }

    @Test
    public void aPartIsAddedAfterANewRowIsDeleted() {
        new RepairCommonService(RuntimeEnvironment.getApplication()).getFaultItemListInService("");
        OnsiteRepairApplyActivity apply = openApply();
        LinearLayout rows = (LinearLayout) apply.findViewById(R.id.addll1);
        addFaultPart(apply, "油缸密封件");
        rows.getChildAt(0).performLongClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        addFaultPart(apply, "液压油管");
        assertEquals(1, rows.getChildCount());
        assertEquals("液压油管", ((TextView) rows.getChildAt(0).findViewById(R.id.mc_editText)).getText().toString());
    }

    @Test
    public void theVehicleCodeTypedAfterALookupIsSent() {
        OnsiteRepairApplyActivity apply = openApply();
        ((EditText) apply.findViewById(R.id.vehiclecode_edit)).setText("CPCD30A1001");
        apply.findViewById(R.id.search_vehicle_btn).performClick();
        flush();
        ((EditText) apply.findViewById(R.id.vehiclecode_edit)).setText("CPD15B2002");
        apply.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        JsonObject draft = backend.store.all("onsiteDrafts").get(0).getAsJsonObject();
        assertEquals("CPD15B2002", draft.getAsJsonObject("RepairVehicle").get("VehicleNum").getAsString());
    }

    @Test
    public void aClearedPriceIsSavedAsZero() {
        new RepairCommonService(RuntimeEnvironment.getApplication()).getFaultItemListInService("");
        OnsiteRepairApplyActivity apply = openApply();
        ((EditText) apply.findViewById(R.id.vehiclecode_edit)).setText("CPD15B2002");
        addFaultPart(apply, "油缸密封件");
        ((EditText) ((LinearLayout) apply.findViewById(R.id.addll1)).getChildAt(0).findViewById(R.id.danjia_editText)).setText("");
        apply.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        JsonObject item = backend.store.all("onsiteDrafts").get(0).getAsJsonObject().getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals(0, item.get("Price").getAsDouble(), 0);
    }

    @Test
    public void anOnSiteOrderNeedsTheVehicleAndHoursWithOneDecimal() {
        OnsiteRepairApplyActivity apply = openApply();
        apply.findViewById(R.id.title_right_button).performClick();
        assertEquals("请填写车号", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.vehiclecode_edit)).setText("CPD15B2002");
        ((EditText) apply.findViewById(R.id.usedtime_edit)).setText("950.25");
        apply.findViewById(R.id.title_right_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        flush();
        assertEquals("小时计小数点后只能保留一位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.store.all("onsiteDrafts").size());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void recordAPartsBarcodes() {
        OnsiteRepairDelayActivity delay = openDelay("520");
        part(delay, 0).findViewById(R.id.barcode_tv).performClick();
        Intent barcodes = shadowOf(delay).getNextStartedActivity();
        assertEquals("820", barcodes.getStringExtra("repairOrderItemId"));
        OnsitePepairBarcodeList list = Robolectric.buildActivity(OnsitePepairBarcodeList.class, barcodes).setup().get();
        flush();

        list.findViewById(R.id.rigthBtn1).performClick();
        ListView rows = (ListView) list.findViewById(R.id.barcode_lv);
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.scanOldTraceNum).performClick();
        scan(list, "LJ-2001");
        shadowOf(rows).populateItems();
        // the old barcode's history: fitted 19 days ago in place of LJ-1001, itself fitted in place of LJ-0001
        LinearLayout history = (LinearLayout) rows.getChildAt(0).findViewById(R.id.layout_add);
        assertEquals(2, history.getChildCount());
        assertEquals("LJ-0001", ((TextView) history.getChildAt(1).findViewById(R.id.old_num_history)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.newTraceNum)).setText("LJ-3001");

        list.findViewById(R.id.rigthBtn2).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        JsonObject trace = backend.store.all("materialTraces").get(2).getAsJsonObject();
        assertEquals("820", trace.get("RepairOrderItemId").getAsString());
        assertEquals("LJ-2001", trace.get("OldTraceNum").getAsString());
        assertEquals("LJ-3001", trace.get("NewTraceNum").getAsString());
        assertTrue(list.isFinishing());
    }

    @Test
    public void completeAnOrder() {
        OnsiteRepairDelayActivity delay = openDelay("520");
        assertEquals("CPCD30A1001", text(delay, R.id.vehiclecode_edit));
        assertEquals("1500", text(delay, R.id.used_hours));
        assertEquals("120", text(delay, R.id.tv_gsf));
        ((EditText) part(delay, 0).findViewById(R.id.used_count)).setText("2");
        // a company-warranty part settled in kind counts as used in full
        assertEquals("1", ((TextView) part(delay, 1).findViewById(R.id.used_count)).getText().toString());

        delay.findViewById(R.id.field_confirmbtn).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("1", step("520", "6"));
        assertEquals("0", step("520", "4"));
        assertFalse(order("520").get("FinishDate").getAsString().isEmpty());
        JsonObject item = order("520").getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals("2", item.get("UsedQuantity").getAsString());
        assertEquals("1", item.get("RepairType").getAsString());
        assertTrue(delay.isFinishing());
    }

    @Test
    public void theHoursTypedAfterAVehicleLookupAreSent() {
        OnsiteRepairDelayActivity delay = openDelay("520");
        delay.findViewById(R.id.search_vehicle_btn).performClick();
        flush();
        assertEquals("1500", text(delay, R.id.used_hours));
        ((EditText) delay.findViewById(R.id.used_hours)).setText("1600");
        delay.findViewById(R.id.field_confirmbtn).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("1600", order("520").getAsJsonObject("RepairVehicle").get("UsedHour").getAsString());
    }

    @Test
    public void sendAnOrderBackWithARemark() {
        OnsiteRepairDelayActivity delay = openDelay("520");
        delay.findViewById(R.id.field_rejectbtn).performClick();
        ((EditText) dialog().findViewById(R.id.et_search)).setText("客户要求改期");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("2", step("520", "6"));
        assertEquals("0", step("520", "4"));
        assertEquals("客户要求改期", order("520").get("Reason").getAsString());
    }

    @Test
    public void askForATransfer() {
        OnsiteRepairDelayActivity delay = openDelay("520");
        delay.findViewById(R.id.field_change).performClick();
        ((EditText) dialog().findViewById(R.id.et_search)).setText("需要专用工具");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        assertEquals("0", step("520", "15"));
        assertEquals("需要专用工具", order("520").get("Reason").getAsString());
    }

    @Test
    public void aUsedQuantityAbovePlanIsRefused() {
        OnsiteRepairDelayActivity delay = openDelay("520");
        ((EditText) part(delay, 0).findViewById(R.id.used_count)).setText("3");
        assertEquals("已用数量不能大于计划数量", ShadowToast.getTextOfLatestToast());
        assertFalse(delay.findViewById(R.id.field_confirmbtn).isEnabled());
        ShadowToast.reset();
        delay.findViewById(R.id.field_confirmbtn).performClick();
        flush();
        assertEquals("已用数量不能大于计划数量", ShadowToast.getTextOfLatestToast());
        assertEquals("0", step("520", "6"));
    }

    @Test
    public void viewAnOrderAwaitingCheck() {
        signIn("weixiu1");
        Activity view = Robolectric.buildActivity(OnsiteRepairAlreadyActivity.class,
                new Intent().putExtra("RepairOrderId", "511")).setup().get();
        flush();
        assertEquals("CPCD30A1001", text(view, R.id.vechileNum));
        assertEquals("1200", text(view, R.id.used_hours));
        assertEquals("仪表线束", ((TextView) part(view, 0).findViewById(R.id.net_name)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.bottom_button).getVisibility());
    }
}
