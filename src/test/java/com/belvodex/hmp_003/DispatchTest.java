package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AddNewTaskActivity;
import com.belvodex.hmp_003.activity.AddNewTaskAlreadyActivity;
import com.belvodex.hmp_003.activity.AddNewTaskReturnActivity;
import com.belvodex.hmp_003.activity.DispatchingActivity;
import com.belvodex.hmp_003.activity.LeadTaskActivity;
import com.belvodex.hmp_003.activity.SeeDispatchInfoAlreadyActivity;
import com.belvodex.hmp_003.activity.SeeDispatchingInfoActivity;
import com.belvodex.hmp_003.activity.SeeDispathingAlreadyActivity;
import com.belvodex.hmp_003.activity.SeeDispathingInfoRejectActivity;
import com.belvodex.hmp_003.fragment.DispatchAlreadyFragment;
import com.belvodex.hmp_003.fragment.DispatchWaitFragment;
import com.belvodex.hmp_003.fragment.LeadTaskFragment;
import com.belvodex.hmp_003.fragment.ReturnDispatchAlreadyFragment;
import com.belvodex.hmp_003.fragment.UncommittedDispatchFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;
import com.belvodex.hmp_tools.view.DropDownListView;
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
 * The repair supervisor's dispatch: the four lists, creating a dispatch task, editing and
 * dispatching a draft, deleting one, resending a returned one and viewing the others.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest extends AppTestBase {

    private JsonObject newestTask() {
        return backend.store.all("tasks").get(backend.store.all("tasks").size() - 1).getAsJsonObject();
    }

    private static Fragment page(FragmentActivity activity, int page, Class<? extends Fragment> type) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private ListView list(FragmentActivity activity, int page, Class<? extends Fragment> type, int listId) {
        Fragment f = page(activity, page, type);
        flush();
        return (ListView) f.getView().findViewById(listId);
    }

    private static String taskNum(ListView list, int row) {
        return ((RepairTask) list.getAdapter().getItem(row)).getRepairTaskNum();
    }

    private static CheckBox worker(View view, String realName) {
        if (view instanceof CheckBox && realName.equals(((CheckBox) view).getText().toString())) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = worker(((ViewGroup) view).getChildAt(i), realName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private DispatchingActivity openDispatch() {
        signIn("paigong");
        DispatchingActivity activity = Robolectric.buildActivity(DispatchingActivity.class).setup().get();
        flush();
        return activity;
    }

    /** The activity that a tap on row of the list starts. */
    private <T extends Activity> T openRow(Activity host, ListView list, int row, Class<T> type) {
        shadowOf(list).performItemClick(row);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        flush();
        return activity;
    }

    /** The fault tree, synchronised into the local database as at the app's start. */
    private static void syncFaultTree() {
        new RepairCommonService(RuntimeEnvironment.getApplication()).getFaultItemListInService("");
    }

    /** Picks the repair type of part row as the user does, in its type dialog. */
    private static void repairType(Activity activity, int row, int type) {
        View part = ((LinearLayout) activity.findViewById(R.id.addll1)).getChildAt(row);
        part.findViewById(R.id.repairType_textView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
    }

    @Test
    public void eachTabListsTheSupervisorsDispatchTasksOfItsState() {
        DispatchingActivity activity = openDispatch();
        ListView drafts = list(activity, 0, UncommittedDispatchFragment.class, R.id.audittask_List);
        assertEquals(1, drafts.getAdapter().getCount());
        assertEquals("WX0031", taskNum(drafts, 0));
        assertEquals("未派工(1)", text(activity, R.id.nodispatchwait));
        assertEquals("WX0008", taskNum(list(activity, 1, DispatchWaitFragment.class, R.id.audittask_List), 0));
        assertEquals("WX0032", taskNum(list(activity, 2, ReturnDispatchAlreadyFragment.class, R.id.dispatchingalready_List), 0));
        assertEquals("WX0033", taskNum(list(activity, 3, DispatchAlreadyFragment.class, R.id.dispatchingalready_List), 0));
    }

    @Test
    public void aNewDispatchTaskGoesToTheChosenWorkersClaimList() {
        syncFaultTree();
        DispatchingActivity dispatching = openDispatch();
        dispatching.findViewById(R.id.title_right_button).performClick();
        Intent add = shadowOf(dispatching).getNextStartedActivity();
        AddNewTaskActivity activity = Robolectric.buildActivity(AddNewTaskActivity.class, add).setup().get();
        flush();
        ((TextView) activity.findViewById(R.id.add_newtask_khmc)).setText("河北钢铁仓储");
        EditText vehicle = (EditText) activity.findViewById(R.id.vehiclecode_edit);
        vehicle.setText("CPCD30A1001");
        vehicle.onEditorAction(EditorInfo.IME_ACTION_DONE);
        flush();
        worker(activity.findViewById(R.id.choose_workers), "刘师傅").setChecked(true);
        addFaultPart(activity, "油缸密封件");
        repairType(activity, 0, 0);

        activity.findViewById(R.id.title_right_button).performClick();
        confirm();
        flush();

        JsonObject task = newestTask();
        assertEquals("1", task.get("TaskType").getAsString());
        assertEquals("1", task.get("State").getAsString());
        assertEquals("paigong", task.get("CreateUser").getAsString());
        assertEquals("CPCD30A1001", task.getAsJsonObject("RepairVehicle").get("VehicleNum").getAsString());
        JsonObject part = task.getAsJsonArray("ItemList").get(0).getAsJsonObject();
        assertEquals("油缸密封件", part.get("MaterialName").getAsString());
        assertEquals("2201", part.get("FaultClass").getAsString());
        assertEquals("1", part.get("RepairType").getAsString());
        assertTrue(activity.isFinishing());

        signIn("weixiu2");
        LeadTaskActivity lead = Robolectric.buildActivity(LeadTaskActivity.class).setup().get();
        flush();
        ListView toClaim = list(lead, 0, LeadTaskFragment.class, R.id.lv_lead_task);
        assertEquals(task.get("RepairTaskNum").getAsString(), taskNum(toClaim, 0));
    }

    @Test
    public void aDraftIsEditedAndDispatched() {
        DispatchingActivity dispatching = openDispatch();
        ListView drafts = list(dispatching, 0, UncommittedDispatchFragment.class, R.id.audittask_List);
        SeeDispatchingInfoActivity activity = openRow(dispatching, drafts, 0, SeeDispatchingInfoActivity.class);
        assertEquals("河北钢铁仓储", text(activity, R.id.add_newtask_khmc));
        assertEquals("油缸密封件", text(activity, R.id.mc_editText));
        worker(activity.findViewById(R.id.choose_workers), "张师傅").setChecked(true);
        ((TextView) activity.findViewById(R.id.add_newtask_lxdh)).setText("13900000003");

        activity.findViewById(R.id.add_newtask_tj).performClick();
        flush();
        assertEquals("1", task("331").get("State").getAsString());
        assertEquals("0", task("331").getAsJsonObject("Claims").get("weixiu1").getAsString());
        assertEquals("13900000003", task("331").getAsJsonObject("Customer").get("Mobile").getAsString());
        assertEquals("1", task("331").getAsJsonArray("ItemList").get(0).getAsJsonObject().get("RepairType").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDraftKeepsItsChosenWorkers() {
        DispatchingActivity dispatching = openDispatch();
        dispatching.findViewById(R.id.title_right_button).performClick();
        AddNewTaskActivity add = Robolectric.buildActivity(AddNewTaskActivity.class,
                shadowOf(dispatching).getNextStartedActivity()).setup().get();
        flush();
        ((TextView) add.findViewById(R.id.add_newtask_khmc)).setText("河北钢铁仓储");
        worker(add.findViewById(R.id.choose_workers), "刘师傅").setChecked(true);
        add.findViewById(R.id.title_right_button).performClick();
        // 上传附件: kept as a draft
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        flush();

        dispatching = openDispatch();
        ListView drafts = list(dispatching, 0, UncommittedDispatchFragment.class, R.id.audittask_List);
        SeeDispatchingInfoActivity draft = openRow(dispatching, drafts, 0, SeeDispatchingInfoActivity.class);
        assertTrue(worker(draft.findViewById(R.id.choose_workers), "刘师傅").isChecked());
        draft.findViewById(R.id.add_newtask_bc).performClick();
        flush();
        assertEquals("weixiu2,", newestTask().get("Auditor").getAsString());
        assertEquals("0", newestTask().get("State").getAsString());
    }

    @Test
    public void aDraftIsDeletedByALongPress() {
        DispatchingActivity dispatching = openDispatch();
        UncommittedDispatchFragment page = (UncommittedDispatchFragment) page(dispatching, 0, UncommittedDispatchFragment.class);
        ListView drafts = (ListView) page.getView().findViewById(R.id.audittask_List);
        drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 0, 0);
        confirm();
        flush();
        assertFalse(backend.store.all("tasks").toString().contains("\"331\""));
        assertEquals("未派工(0)", text(dispatching, R.id.nodispatchwait));
        assertFalse(((SwipeRefreshLayout) page.getView().findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void aReturnedTaskIsFixedAndSentAgain() {
        DispatchingActivity dispatching = openDispatch();
        ListView returned = list(dispatching, 2, ReturnDispatchAlreadyFragment.class, R.id.dispatchingalready_List);
        SeeDispathingInfoRejectActivity activity = openRow(dispatching, returned, 0, SeeDispathingInfoRejectActivity.class);
        assertEquals("车辆不在现场", text(activity, R.id.reject_reason_textView));
        assertEquals("刘师傅", text(activity, R.id.detail_type_textView));
        assertTrue(worker(activity.findViewById(R.id.choose_workers), "刘师傅").isChecked());

        worker(activity.findViewById(R.id.choose_workers), "刘师傅").setChecked(false);
        worker(activity.findViewById(R.id.choose_workers), "张师傅").setChecked(true);
        activity.findViewById(R.id.add_newtask_tj).performClick();
        flush();
        assertEquals("1", task("332").get("State").getAsString());
        assertEquals("{\"weixiu1\":\"0\"}", task("332").get("Claims").toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void attachmentsAddedToAReturnedTaskMarkIt() {
        DispatchingActivity dispatching = openDispatch();
        ListView returned = list(dispatching, 2, ReturnDispatchAlreadyFragment.class, R.id.dispatchingalready_List);
        SeeDispathingInfoRejectActivity activity = openRow(dispatching, returned, 0, SeeDispathingInfoRejectActivity.class);
        activity.findViewById(R.id.widget_attachment).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 200,
                new Intent().putExtra("IsAttachment", 1).putExtra("FailureList", new java.util.ArrayList<>()));
        assertTrue(((TextView) ((ViewGroup) activity.findViewById(R.id.widget_attachment)).getChildAt(1))
                .getText().toString().contains("有附件"));
    }

    @Test
    public void waitingAndDispatchedTasksAreShownReadOnly() {
        DispatchingActivity dispatching = openDispatch();
        ListView waiting = list(dispatching, 1, DispatchWaitFragment.class, R.id.audittask_List);
        SeeDispathingAlreadyActivity wait = openRow(dispatching, waiting, 0, SeeDispathingAlreadyActivity.class);
        assertEquals("天津港务叉车队", text(wait, R.id.add_newtask_khmc));
        assertEquals("张师傅", text(wait, R.id.detail_type_textView));

        ListView dispatched = list(dispatching, 3, DispatchAlreadyFragment.class, R.id.dispatchingalready_List);
        SeeDispatchInfoAlreadyActivity done = openRow(dispatching, dispatched, 0, SeeDispatchInfoAlreadyActivity.class);
        assertEquals("钱女士", text(done, R.id.add_newtask_lxr));
        assertEquals("张师傅", text(done, R.id.detail_type_textView));
    }

    @Test
    public void theListsComeBackAfterTheScreenIsRecreated() {
        signIn("paigong");
        ActivityController<DispatchingActivity> screen = Robolectric.buildActivity(DispatchingActivity.class).setup();
        flush();
        screen.recreate();
        flush();
        assertEquals("WX0033", taskNum(list(screen.get(), 3, DispatchAlreadyFragment.class, R.id.dispatchingalready_List), 0));
    }

    @Test
    public void dispatchedTasksAreNotRepeatedAfterPagingDownAndComingBack() {
        signIn("paigong");
        ActivityController<DispatchingActivity> screen = Robolectric.buildActivity(DispatchingActivity.class).setup();
        flush();
        ListView dispatched = list(screen.get(), 3, DispatchAlreadyFragment.class, R.id.dispatchingalready_List);
        ((DropDownListView) dispatched).onScrollStateChanged(dispatched, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        flush();
        screen.pause().stop().restart().start().resume();
        flush();
        assertEquals(1, dispatched.getAdapter().getCount());
    }

    @Test
    public void theWorkerGridsOfTheTaskFormsListTheirWorkers() {
        for (Class<? extends Activity> form : java.util.List.of(AddNewTaskAlreadyActivity.class, AddNewTaskReturnActivity.class)) {
            GridView workers = (GridView) Robolectric.buildActivity(form).setup().get().findViewById(R.id.choose_workers);
            assertEquals(8, workers.getAdapter().getCount());
        }
    }

    @Test
    public void aTaskWithNoWorkerIsNotSent() {
        signIn("paigong");
        AddNewTaskActivity activity = Robolectric.buildActivity(AddNewTaskActivity.class).setup().get();
        flush();
        int tasks = backend.store.all("tasks").size();
        ((TextView) activity.findViewById(R.id.add_newtask_khmc)).setText("河北钢铁仓储");
        activity.findViewById(R.id.title_right_button).performClick();
        flush();
        assertEquals("请选择维修工", ShadowToast.getTextOfLatestToast());
        assertEquals(tasks, backend.store.all("tasks").size());
    }

    @Test
    public void aPartWithNoRepairTypeIsNotSent() {
        syncFaultTree();
        signIn("paigong");
        AddNewTaskActivity activity = Robolectric.buildActivity(AddNewTaskActivity.class).setup().get();
        flush();
        int tasks = backend.store.all("tasks").size();
        ((TextView) activity.findViewById(R.id.add_newtask_khmc)).setText("河北钢铁仓储");
        worker(activity.findViewById(R.id.choose_workers), "刘师傅").setChecked(true);
        addFaultPart(activity, "油缸密封件");
        activity.findViewById(R.id.title_right_button).performClick();
        flush();
        assertEquals("请选择故障件的维修类型", ShadowToast.getTextOfLatestToast());
        assertEquals(tasks, backend.store.all("tasks").size());
    }
}
