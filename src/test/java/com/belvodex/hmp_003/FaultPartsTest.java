package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.FieldMaintenanceActivity;
import com.belvodex.hmp_003.activity.FieldMaintenanceInfo2Activity;
import com.belvodex.hmp_003.activity.FieldMaintenanceInfoActivity;
import com.belvodex.hmp_003.fragment.FieldMaintenanceCreateFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The worker applies for fault parts on a repair order.
 */
@RunWith(RobolectricTestRunner.class)
public class FaultPartsTest extends AppTestBase {

    private FieldMaintenanceInfoActivity openApply(String id) {
        signIn("weixiu1");
        FieldMaintenanceInfoActivity apply = Robolectric.buildActivity(FieldMaintenanceInfoActivity.class,
                new Intent().putExtra("RepairOrderId", id).putExtra("taskFlag", 1)).setup().get();
        flush();
        return apply;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOrdersNotAppliedForAreListed() {
        signIn("weixiu1");
        FieldMaintenanceActivity list = Robolectric.buildActivity(FieldMaintenanceActivity.class).setup().get();
        flush();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof FieldMaintenanceCreateFragment) {
                ListView orders = (ListView) f.getView().findViewById(R.id.approval_listview);
                assertEquals("WX0055", ((RepairOrder) orders.getAdapter().getItem(0)).getRepairTaskNum());
            }
        }
        assertEquals("未申请(1)", ((TextView) list.findViewById(R.id.noapply)).getText().toString());
    }

    @Test
    public void applyForTheParts() {
        FieldMaintenanceInfoActivity apply = openApply("515");
        assertEquals("CPD15B2002", ((TextView) apply.findViewById(R.id.vehiclecode_edit)).getText().toString());
        ((EditText) apply.findViewById(R.id.plan_num_editText)).setText("3");
        apply.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();
        JsonObject order = order("515");
        assertEquals("1", order.getAsJsonObject("Steps").get("3").getAsString());
        assertEquals("0", order.getAsJsonObject("Steps").get("4").getAsString());
        assertEquals("3", order.getAsJsonArray("ItemList").get(0).getAsJsonObject().get("PlanAmount").getAsString());
    }

    @Test
    public void anApplicationNeedsTheVehicleNumber() {
        FieldMaintenanceInfoActivity apply = openApply("515");
        ((EditText) apply.findViewById(R.id.vehiclecode_edit)).setText("");
        apply.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();
        assertEquals("请输入车号", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order("515").getAsJsonObject("Steps").get("3").getAsString());
    }

    @Test
    public void aReappliedOrderKeepsItsPartTypes() {
        FieldMaintenanceInfoActivity apply = openApply("514");
        assertEquals("股份三包", ((TextView) apply.findViewById(R.id.repairType_textView)).getText().toString());
        apply.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();
        JsonObject part = order("514").getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals("2", part.get("RepairType").getAsString());
        assertEquals("1", part.get("SettlementType").getAsString());
    }

    @Test
    public void aPartIsAddedAfterARowIsDeleted() {
        new RepairCommonService(RuntimeEnvironment.getApplication()).getFaultItemListInService("");
        FieldMaintenanceInfoActivity apply = openApply("515");
        ((LinearLayout) apply.findViewById(R.id.addll1)).getChildAt(0).findViewById(R.id.ll1).performLongClick();
        confirm();
        flush();
        addFaultPart(apply, "液压油管");
        apply.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();
        assertEquals(1, order("515").getAsJsonArray("ItemList").size());
        assertEquals("液压油管", order("515").getAsJsonArray("ItemList").get(0).getAsJsonObject().get("MaterialName").getAsString());
    }

    @Test
    public void anAttachmentReachesItsRowAfterAnEarlierRowIsDeleted() {
        new RepairCommonService(RuntimeEnvironment.getApplication()).getFaultItemListInService("");
        FieldMaintenanceInfoActivity apply = openApply("515");
        addFaultPart(apply, "液压油管");
        LinearLayout rows = (LinearLayout) apply.findViewById(R.id.addll1);
        rows.getChildAt(0).findViewById(R.id.ll1).performLongClick();
        confirm();
        flush();
        rows.getChildAt(0).findViewById(R.id.widget_attachment).performClick();
        java.util.ArrayList<Attachment> files = new java.util.ArrayList<>();
        files.add(new Attachment());
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), 200,
                new Intent().putExtra("IsAttachment", 1).putExtra("FailureList", files));
        RepairOrderItem part = (RepairOrderItem) rows.getChildAt(0).getTag();
        assertEquals("液压油管", part.getMaterialName());
        assertEquals(1, part.getAttachmentList().size());
    }

    @Test
    public void viewAnAppliedOrder() {
        signIn("weixiu1");
        Activity view = Robolectric.buildActivity(FieldMaintenanceInfo2Activity.class,
                new Intent().putExtra("RepairOrderId", "510")).setup().get();
        flush();
        assertEquals("CPCD30A1001", ((TextView) view.findViewById(R.id.vehiclecode_text)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tv_time_fee)).getText().toString().contains("100"));
    }
}
