package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.AskforTaskActivity;
import com.belvodex.hmp_003.activity.TasksActivity;
import com.belvodex.hmp_003.fragment.TaskApprovedFragment;
import com.belvodex.hmp_003.fragment.TaskRejectedFragment;
import com.belvodex.hmp_003.fragment.TaskUnhandledFragment;
import com.belvodex.hmp_003.fragment.TaskWaitHandleFragment;
import com.belvodex.hmp_003.util.selectuser.SelectUserRadio;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The repair-request lists: each tab lists the user's tasks in its state; a draft is
 * deleted by a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest extends AppTestBase {

    private TasksActivity activity;

    private TasksActivity open() {
        activity = Robolectric.buildActivity(TasksActivity.class).setup().get();
        flush();
        return activity;
    }

    /** Shows page and returns its list. */
    private ListView page(int page, Class<? extends Fragment> type, int listId) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page);
        flush();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(listId);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String taskNum(ListView list, int row) {
        return ((RepairTask) list.getAdapter().getItem(row)).getRepairTaskNum();
    }

    @Test
    public void eachTabListsTheTasksOfItsState() {
        signIn("zhanzhang");
        open();
        ListView drafts = page(0, TaskUnhandledFragment.class, R.id.noapproval_listview);
        assertEquals(1, drafts.getAdapter().getCount());
        assertEquals("WX0004", taskNum(drafts, 0));
        assertEquals("未提交(1)", ((TextView) activity.findViewById(R.id.tv_not_approval)).getText().toString());

        assertEquals("WX0005", taskNum(page(1, TaskWaitHandleFragment.class, R.id.approval_listview), 0));
        assertEquals("WX0006", taskNum(page(2, TaskRejectedFragment.class, R.id.reject_listview), 0));
        ListView approved = page(3, TaskApprovedFragment.class, R.id.noapproval_listview);
        assertEquals(8, approved.getAdapter().getCount());
        assertEquals("WX0007", taskNum(approved, 0));
    }

    @Test
    public void deletingADraftRemovesItThereAndFromTheList() {
        signIn("zhanzhang");
        open();
        ListView drafts = page(0, TaskUnhandledFragment.class, R.id.noapproval_listview);
        drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();

        assertEquals(0, drafts.getAdapter().getCount());
        assertEquals("未提交(0)", ((TextView) activity.findViewById(R.id.tv_not_approval)).getText().toString());
        assertFalse(backend.store.all("tasks").toString().contains("\"304\""));
    }

    /** Sends a request from the title's "+", as the user fills it in. */
    private void request() {
        activity.findViewById(R.id.title_right_button).performClick();
        AskforTaskActivity ask = Robolectric.buildActivity(AskforTaskActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        flush();
        ((TextView) ask.findViewById(R.id.add_newtask_khmc)).setText("沧州重工");
        ((TextView) ask.findViewById(R.id.vehiclecode_edit)).setText("CPD15B2002");
        ((SelectUserRadio) ask.findViewById(R.id.choose_workers)).setCheckByValue("jingli");
        ask.findViewById(R.id.add_newtask_tj).performClick();
        flush();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
    }

    @Test
    public void aDeletedDraftsNumberIsNotGivenAgain() {
        signIn("zhanzhang");
        open();
        request();
        ListView drafts = page(0, TaskUnhandledFragment.class, R.id.noapproval_listview);
        drafts.getOnItemLongClickListener().onItemLongClick(drafts, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        flush();
        request();

        // numbered on from the highest number in use, WX0055
        open();
        ListView waiting = page(1, TaskWaitHandleFragment.class, R.id.approval_listview);
        assertEquals(3, waiting.getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("WX0056", "WX0057")),
                new HashSet<>(Arrays.asList(taskNum(waiting, 0), taskNum(waiting, 1))));
    }

    @Test
    public void anEmptyListShowsTheEmptyState() {
        signIn("weixiu1");
        open();
        ListView drafts = page(0, TaskUnhandledFragment.class, R.id.noapproval_listview);
        View page = (View) drafts.getParent().getParent().getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertTrue(drafts.getAdapter() == null || drafts.getAdapter().getCount() == 0);
    }
}
