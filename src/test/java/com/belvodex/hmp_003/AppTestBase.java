package com.belvodex.hmp_003;

import static org.robolectric.Shadows.shadowOf;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.belvodex.hmp_base_to_003_004.util.DBSQLHelper;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.User;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;

/**
 * Starts the backend stand-in on a free port, points the app's server setting at it and runs the
 * app's AsyncTasks on demand.
 */
public abstract class AppTestBase {
    protected Backend backend;
    private PausedExecutorService executor;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(BaseApplication.PREF_SERVER_URL, backend.url()).commit();
        // LocalActivityManager (the launcher's tabs) starts its activities through a check of the
        // SDK sandbox that Robolectric's package manager doesn't answer: the flag turns it off
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
                ReflectionHelpers.<FeatureFlags>getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // the database helper is a singleton that would outlive the test's application
        ReflectionHelpers.setStaticField(DBSQLHelper.class, "instance", null);
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The stand-in's stored object of collection whose idField is id. */
    protected JsonObject find(String collection, String idField, String id) {
        for (JsonElement o : backend.store.all(collection)) {
            if (id.equals(o.getAsJsonObject().get(idField).getAsString())) {
                return o.getAsJsonObject();
            }
        }
        throw new AssertionError(collection + " " + id);
    }

    protected JsonObject task(String id) {
        return find("tasks", "RepairTaskId", id);
    }

    protected JsonObject order(String id) {
        return find("orders", "RepairOrderId", id);
    }

    /** The state of the order at step, null when it has none. */
    protected String step(String orderId, String step) {
        JsonElement state = order(orderId).getAsJsonObject("Steps").get(step);
        return state == null ? null : state.getAsString();
    }

    /** Signs in as userName, one of the stand-in's users. */
    protected void signIn(String userName) {
        LoginApplication.getInstance_2().setUserinfo(new UserInfo(new User(userName)));
    }

    /** Adds part name (2 套) of fault "液压系统 / 油缸漏油" in the screen's fault-parts block, as the user does. */
    protected static void addFaultPart(Activity activity, String name) {
        activity.findViewById(R.id.add_claimPart).performClick();
        ShadowAlertDialog tree = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        tree.clickOnItem(java.util.Arrays.asList(tree.getItems()).indexOf("液压系统"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog part = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) part.findViewById(R.id.base_material_name)).setText(name);
        ((EditText) part.findViewById(R.id.base_apply_amount)).setText("2");
        ((EditText) part.findViewById(R.id.base_unit)).setText("套");
        part.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the queued background work and what it posts to the main thread, until none is left. */
    protected void flush() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
