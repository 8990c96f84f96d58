package com.belvodex.hmp_setting.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.MenuItem;
import com.belvodex.hmp_tools.util.MenuHelper;

import java.util.List;

/**
 * More: the settings menu passed as "menu" and the about text passed as "about_us".
 */
public class MoreActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_more);
        setTitleText(R.string.more_title);
        hideRightButton();
        MenuHelper.showMenu(this, (ListView) findViewById(R.id.menu_list),
                (List<MenuItem>) getIntent().getSerializableExtra("menu"));
        ((TextView) findViewById(R.id.about_us)).setText(getIntent().getStringExtra("about_us"));
    }
}
