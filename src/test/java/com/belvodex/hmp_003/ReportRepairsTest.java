package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.SeeTaskInfoActivity;
import com.belvodex.hmp_report_repairs.activity.ReportRepairsAddActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The old task form's fault description opens the repair report, which files a draft
 * repair request with the description as its text attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRepairsTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private ReportRepairsAddActivity openReport() {
        SeeTaskInfoActivity info = Robolectric.buildActivity(SeeTaskInfoActivity.class).setup().get();
        info.findViewById(R.id.add_newtask_gzms).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(ReportRepairsAddActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReportRepairsAddActivity.class, intent).setup().get();
    }

    @Test
    public void aReportIsFiledAsADraftRequest() {
        signIn("zhanzhang");
        ReportRepairsAddActivity report = openReport();
        type(report, R.id.report_repairs_khmc, "北京顺达物流");
        type(report, R.id.report_repairs_ch, "cpd15b2002");
        type(report, R.id.report_repairs_gzms, "起升无力");
        report.findViewById(R.id.report_repairs_submit).performClick();
        flush();

        JsonObject task = backend.store.all("tasks").get(backend.store.all("tasks").size() - 1).getAsJsonObject();
        assertEquals("zhanzhang", task.get("CreateUser").getAsString());
        assertEquals("0", task.get("State").getAsString());
        assertEquals("CPD15B2002", task.getAsJsonObject("RepairVehicle").get("VehicleNum").getAsString());
        JsonObject note = null;
        for (JsonElement a : backend.store.all("attachments")) {
            if (task.get("RepairTaskId").getAsString().equals(a.getAsJsonObject().get("FKId").getAsString())) {
                note = a.getAsJsonObject();
            }
        }
        assertEquals("起升无力", note.get("Description").getAsString());
        assertEquals("报修已存为未提交的申请任务", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReportNeedsVehicleAndDescription() {
        signIn("zhanzhang");
        ReportRepairsAddActivity report = openReport();
        int tasks = backend.store.all("tasks").size();
        report.findViewById(R.id.report_repairs_submit).performClick();
        assertEquals("请填写车号", ShadowToast.getTextOfLatestToast());
        type(report, R.id.report_repairs_ch, "CPD15B2002");
        report.findViewById(R.id.report_repairs_submit).performClick();
        assertEquals("请填写故障描述", ShadowToast.getTextOfLatestToast());
        flush();
        assertEquals(tasks, backend.store.all("tasks").size());
    }
}
