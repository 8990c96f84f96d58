package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AskforTaskActivity;
import com.belvodex.hmp_003.activity.MaintainRecordSearchListActivity;
import com.belvodex.hmp_003.activity.SeeTaskInfoAlreadyActivity;
import com.belvodex.hmp_003.activity.SeeTaskInfoAskforActivity;
import com.belvodex.hmp_003.activity.SeeTaskInfoRejectActivity;
import com.belvodex.hmp_003.util.selectuser.KeyValueRadioButton;
import com.belvodex.hmp_003.vo.ReportForms.RepairOrderReportParams;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Creating, editing, viewing and resubmitting repair requests.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairRequestTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the vehicle number and presses Done, as the user looks it up. */
    private void lookUpVehicle(Activity activity, String number) {
        EditText code = (EditText) activity.findViewById(R.id.vehiclecode_edit);
        code.setText(number);
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        flush();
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

    private JsonObject newestTask() {
        return backend.store.all("tasks").get(backend.store.all("tasks").size() - 1).getAsJsonObject();
    }

    @Test
    public void createARequest() {
        AskforTaskActivity activity = Robolectric.buildActivity(AskforTaskActivity.class).setup().get();
        flush();
        type(activity, R.id.add_newtask_khmc, "沧州重工");
        lookUpVehicle(activity, "CPCD30A1001");
        assertEquals("CPCD30", text(activity, R.id.vehiclematnr_text));
        assertEquals("孙先生", text(activity, R.id.add_newtask_lxr));
        radio(activity.findViewById(R.id.choose_workers), "jingli").performClick();

        activity.findViewById(R.id.add_newtask_tj).performClick();
        flush();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();

        JsonObject task = newestTask();
        assertEquals("1", task.get("State").getAsString());
        assertEquals("jingli", task.get("Auditor").getAsString());
        assertEquals("沧州重工", task.getAsJsonObject("Customer").get("CName").getAsString());
        assertEquals("CPCD30A1001", task.getAsJsonObject("RepairVehicle").get("VehicleNum").getAsString());
        // the plant of the vehicle was saved with it
        assertEquals("1010", backend.store.all("vehicleWerks").get(0).getAsJsonObject().get("Werks").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVehicleTitleOpensItsRepairHistory() {
        AskforTaskActivity activity = Robolectric.buildActivity(AskforTaskActivity.class).setup().get();
        flush();
        type(activity, R.id.vehiclecode_edit, "CPD15B2002");
        activity.findViewById(R.id.chehaotitle).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaintainRecordSearchListActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("CPD15B2002", ((RepairOrderReportParams) history.getSerializableExtra("params")).getVehicleNumber());
    }

    @Test
    public void theVehicleLinksShowItsSapConfigurationAndKeyParts() {
        AskforTaskActivity activity = Robolectric.buildActivity(AskforTaskActivity.class).setup().get();
        flush();
        lookUpVehicle(activity, "CPCD30A1001");
        activity.findViewById(R.id.vehicleConfig_layout).performClick();
        assertEquals("发动机 新柴C490BPG", firstDetail(shadowOf(activity).getNextStartedActivity()));
        activity.findViewById(R.id.componentInfo_layout).performClick();
        assertEquals("发动机 " + RuntimeEnvironment.getApplication().getString(R.string.base_key_part_detail,
                "新柴C490BPG", "E-C490", "C490-0001"), firstDetail(shadowOf(activity).getNextStartedActivity()));
    }

    /** The first row of the vehicle details that intent opens. */
    private String firstDetail(Intent intent) {
        VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class, intent).setup().get();
        flush();
        ListView list = (ListView) details.findViewById(R.id.vehicle_details_list);
        View row = list.getAdapter().getView(0, null, list);
        return text(row, android.R.id.text1) + " " + text(row, android.R.id.text2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRequestNeedsVehicleManagerAndCustomer() {
        AskforTaskActivity activity = Robolectric.buildActivity(AskforTaskActivity.class).setup().get();
        flush();
        int tasks = backend.store.all("tasks").size();
        activity.findViewById(R.id.add_newtask_tj).performClick();
        assertEquals("车号不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.vehiclecode_edit)).setText("CPD15B2002");
        activity.findViewById(R.id.add_newtask_tj).performClick();
        assertEquals("请选择维修经理", ShadowToast.getTextOfLatestToast());

        radio(activity.findViewById(R.id.choose_workers), "jingli").performClick();
        activity.findViewById(R.id.add_newtask_tj).performClick();
        assertEquals("客户信息不能为空", ShadowToast.getTextOfLatestToast());
        flush();
        assertEquals(tasks, backend.store.all("tasks").size());
    }

    @Test
    public void submitADraft() {
        SeeTaskInfoAskforActivity activity = Robolectric.buildActivity(SeeTaskInfoAskforActivity.class,
                new Intent().putExtra("repairTaskID", "304")).setup().get();
        flush();
        assertEquals("北京顺达物流", text(activity, R.id.add_newtask_khmc));
        radio(activity.findViewById(R.id.choose_workers), "jingli").performClick();
        activity.findViewById(R.id.add_newtask_tj).performClick();
        flush();
        assertEquals("1", task("304").get("State").getAsString());
        assertEquals("jingli", task("304").get("Auditor").getAsString());
    }

    @Test
    public void attachmentsAreUploadedAndListed() throws Exception {
        SeeTaskInfoAskforActivity task = Robolectric.buildActivity(SeeTaskInfoAskforActivity.class,
                new Intent().putExtra("repairTaskID", "304")).setup().get();
        flush();
        task.findViewById(R.id.widget_attachment).performClick();
        Intent add = shadowOf(task).getNextStartedActivity();
        assertEquals("304", add.getStringExtra("fkId"));
        RepairMediaAddActivity media = Robolectric.buildActivity(RepairMediaAddActivity.class, add).setup().get();
        flush();

        File photo = new File(media.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        media.findViewById(R.id.multimedia_add_file).performClick();
        shadowOf(media).receiveResult(shadowOf(media).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        flush();
        media.onBackPressed();
        assertEquals(200, shadowOf(media).getResultCode());
        assertEquals(1, shadowOf(media).getResultIntent().getIntExtra("IsAttachment", 0));

        RepairMediaViewActivity view = Robolectric.buildActivity(RepairMediaViewActivity.class,
                new Intent().putExtra("fkId", "304").putExtra("type", 2)).setup().get();
        flush();
        ListView list = (ListView) view.findViewById(R.id.multimedia_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("photo.jpg", ((Attachment) list.getAdapter().getItem(0)).getFileName());
    }

    @Test
    public void viewAPendingRequest() {
        SeeTaskInfoAlreadyActivity activity = Robolectric.buildActivity(SeeTaskInfoAlreadyActivity.class,
                new Intent().putExtra("repairTaskID", "305")).setup().get();
        flush();
        assertEquals("天津港务叉车队", text(activity, R.id.add_newtask_khmc));
        assertEquals("李经理", text(activity, R.id.detail_type_textView));
    }

    @Test
    public void fixAndResubmitARejectedRequest() {
        SeeTaskInfoRejectActivity activity = Robolectric.buildActivity(SeeTaskInfoRejectActivity.class,
                new Intent().putExtra("ID", "306")).setup().get();
        flush();
        assertTrue(text(activity, R.id.reject_reason_textView).contains("车号与客户不符"));
        type(activity, R.id.add_newtask_lxdh, "13900000009");
        activity.findViewById(R.id.add_newtask_tj).performClick();
        flush();
        assertEquals("1", task("306").get("State").getAsString());
        assertEquals("13900000009", task("306").getAsJsonObject("Customer").get("Mobile").getAsString());
    }
}
