package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belvodex.hmp_003.activity.MaintenanceDispatchActivity;
import com.belvodex.hmp_003.activity.MasterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every entry of the maintenance menu starts its screen, which opens on the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        openEach("jingli");
    }

    private void openEach(String user) throws Exception {
        signIn(user);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        flush();
        Activity menuScreen = master.getLocalActivityManager().getCurrentActivity();
        ListView menu = (ListView) menuScreen.findViewById(R.id.menu_list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            shadowOf(menu).performItemClick(i);
            Intent started = shadowOf(master).getNextStartedActivity();
            Class<?> type = Class.forName(started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class), started).setup().get();
            flush();
            assertFalse(user + ": " + menu.getAdapter().getItem(i) + " closed", screen.isFinishing());
            if (type == MaintenanceDispatchActivity.class) {
                assertEquals("15", started.getStringExtra("menuId"));
            }
        }
    }
}
