package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.MenuItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Menus read from JSON data files and shown as lists; a tap opens the entry's screen, with its
 * id as the extra "menuId" when it has one.
 */
public class MenuHelper {

    public static <T> T readRaw(Context context, int rawId, Type type) {
        InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(rawId),
                Charset.forName("UTF-8"));
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void showMenu(final Activity activity, ListView listView, final List<MenuItem> menu) {
        List<String> titles = new ArrayList<String>();
        for (MenuItem item : menu) {
            titles.add(item.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.menu_item, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = menu.get(position);
                Intent intent = new Intent().setClassName(activity, item.getClassName());
                if (item.getId() != null) {
                    intent.putExtra("menuId", item.getId());
                }
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // a module that this build doesn't hold yet
                    Toast.makeText(activity, R.string.module_missing, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
