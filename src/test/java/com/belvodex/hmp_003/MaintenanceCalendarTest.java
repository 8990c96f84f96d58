package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AddNewTaskActivity;
import com.belvodex.hmp_003.activity.MaintenanceDispatchActivity;
import com.belvodex.hmp_003.activity.MaintenanceDispatchDetailActivity;
import com.belvodex.hmp_003.activity.MaintenanceDispatchListActivity;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainListByDayEntitry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import hirondelle.date4j.DateTime;

/**
 * The maintenance calendar: days with reminders marked, a day's reminders, and a
 * reminder's detail: saved, postponed, deleted or dispatched as a new task.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceCalendarTest extends AppTestBase {

    private JsonObject reminder(long id) {
        for (JsonElement r : backend.store.all("maintainReminds")) {
            if (r.getAsJsonObject().get("MaintainRemindId").getAsLong() == id) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MaintenanceDispatchDetailActivity openDetail(long id) {
        signIn("paigong");
        MaintenanceDispatchDetailActivity detail = Robolectric.buildActivity(MaintenanceDispatchDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        flush();
        return detail;
    }

    /** Taps day's cell in the page of its month. */
    private static void tap(CaldroidFragment caldroid, LocalDate day) {
        for (DateGridFragment page : caldroid.getFragments()) {
            List<DateTime> cells = page.getGridAdapter().getDatetimeList();
            // the 15th cell is always in the page's own month
            if (cells.get(14).getMonth() == day.getMonthValue() && cells.get(14).getYear() == day.getYear()) {
                for (int cell = 0; cell < cells.size(); cell++) {
                    if (cells.get(cell).format("YYYY-MM-DD").equals(day.toString())) {
                        shadowOf(page.getGridView()).performItemClick(cell);
                        return;
                    }
                }
            }
        }
        throw new AssertionError(day);
    }

    @Test
    public void theCalendarMarksDaysWithRemindersAndADayListsThem() {
        signIn("paigong");
        MaintenanceDispatchActivity calendar = Robolectric.buildActivity(MaintenanceDispatchActivity.class,
                new Intent().putExtra("menuId", "15")).setup().get();
        flush();
        CaldroidFragment caldroid = null;
        for (Fragment f : calendar.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaldroidFragment) {
                caldroid = (CaldroidFragment) f;
            }
        }
        LocalDate today = LocalDate.now();
        List<String> marked = new ArrayList<>();
        for (DateTime day : caldroid.getBackgroundForDateTimeMap().keySet()) {
            marked.add(day.format("YYYY-MM-DD"));
        }
        // two reminders today, one 40 days ago (another month)
        assertEquals(List.of(today.toString()), marked);

        tap(caldroid, today);
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(today.toString(), open.getStringExtra("date"));
        assertEquals("15", open.getStringExtra("id"));
        MaintenanceDispatchListActivity day = Robolectric.buildActivity(MaintenanceDispatchListActivity.class, open)
                .setup().get();
        flush();
        ListView rows = (ListView) day.findViewById(R.id.lazy_listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("CPCD30A1001", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_user))
                .getText().toString());

        shadowOf(rows).performItemClick(1);
        Intent detail = shadowOf(day).getNextStartedActivity();
        assertEquals(MaintenanceDispatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(702L, detail.getLongExtra("id", 0));
        assertEquals(702L, ((MaintainListByDayEntitry) rows.getAdapter().getItem(1)).getId());
    }

    @Test
    public void aReminderIsEditedAndPostponed() {
        MaintenanceDispatchDetailActivity detail = openDetail(701);
        assertEquals("周销售", text(detail, R.id.tv_xsymc));
        assertEquals("北京顺达物流", text(detail, R.id.add_newtask_khmc));
        assertEquals("CPCD30A1001", text(detail, R.id.tv_vehiclecode));

        ((TextView) detail.findViewById(R.id.add_newtask_lxdh)).setText("13900000009");
        detail.findViewById(R.id.tv_delay).performClick();
        LocalDate later = LocalDate.now().plusDays(10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.bcBtn).performClick();
        flush();

        assertEquals(later.toString(), reminder(701).get("RemindDate").getAsString());
        assertEquals("13900000009", reminder(701).getAsJsonObject("Customer").get("Mobile").getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReminderIsDeleted() {
        MaintenanceDispatchDetailActivity detail = openDetail(702);
        detail.findViewById(R.id.scBtn).performClick();
        flush();
        assertEquals(null, reminder(702));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aReminderIsDispatchedAsANewTask() {
        MaintenanceDispatchDetailActivity detail = openDetail(702);
        detail.findViewById(R.id.pgBtn).performClick();
        Intent dispatch = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddNewTaskActivity.class.getName(), dispatch.getComponent().getClassName());
        AddNewTaskActivity task = Robolectric.buildActivity(AddNewTaskActivity.class, dispatch).setup().get();
        flush();
        assertEquals("天津港务叉车队", text(task, R.id.add_newtask_khmc));
        assertEquals("CPD15B2002", text(task, R.id.vehiclecode_edit));

        android.view.ViewGroup workers = (android.view.ViewGroup) task.findViewById(R.id.choose_workers);
        ((android.widget.CheckBox) workers.getChildAt(0)).setChecked(true);
        task.findViewById(R.id.title_right_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog()
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();

        JsonObject created = backend.store.all("tasks").get(backend.store.all("tasks").size() - 1).getAsJsonObject();
        assertEquals(702, created.get("MaintainRemindId").getAsLong());
        assertEquals("1", created.get("TaskType").getAsString());
        assertEquals("天津港务叉车队", created.getAsJsonObject("Customer").get("CName").getAsString());
        assertFalse(created.getAsJsonObject("Claims").entrySet().isEmpty());
    }
}
