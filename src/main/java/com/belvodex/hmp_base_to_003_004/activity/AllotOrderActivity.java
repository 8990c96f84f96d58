package com.belvodex.hmp_base_to_003_004.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.MenuItem;
import com.belvodex.hmp_tools.util.MenuHelper;

import java.util.List;

/**
 * The maintenance menu: the modules passed as the extra "menu", each opening its screen.
 */
public class AllotOrderActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        MenuHelper.showMenu(this, (ListView) findViewById(R.id.menu_list),
                (List<MenuItem>) getIntent().getSerializableExtra("menu"));
    }
}
