package com.belvodex.hmp_003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.activity.MasterActivity;
import com.belvodex.hmp_base_to_003_004.util.DBSQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start: the launcher from the manifest opens on the maintenance menu, and the
 * fault items of the backend reach the local database. Prints the texts on screen and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsMaintenanceMenuAndSyncsFaultItems() throws Exception {
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        flush();

        assertEquals("维修", ((TextView) activity.findViewById(R.id.titleName)).getText().toString());
        // a tab's screen is a child activity, its views under its own window
        ListView menu = (ListView) activity.getLocalActivityManager().getCurrentActivity().findViewById(R.id.menu_list);
        assertEquals("申请任务", menu.getAdapter().getItem(0));
        assertEquals(20, menu.getAdapter().getCount());

        Cursor cursor = DBSQLHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT SText FROM fault_item WHERE SItemId = ?", new String[]{"2201"});
        assertTrue(cursor.moveToFirst());
        assertEquals("油缸漏油", cursor.getString(0));
        cursor.close();

        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("On screen:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
