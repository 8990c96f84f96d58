package com.belvodex.hmp_tools.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belvodex.hmp_tools.util.WaitLayer;

/**
 * A screen under the action bar, built in two steps: initVariable, then initContentView. A
 * spinner in the action bar can switch what the screen shows.
 */
public abstract class HlmipBaseActivity extends AppCompatActivity {

    /** The spinner's choice. */
    public interface ICallBack {
        void onNavigationItemSelected(int itemPosition);
    }

    private WaitLayer waitLayer;
    /** The id of the menu entry the screen was opened from. */
    private String id;

    public abstract void initVariable();

    public abstract void initContentView();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Context getmContext() {
        return this;
    }

    /** A spinner of the array arrayId in the action bar, set to position. */
    public void initActionBarSp(int arrayId, int position, final ICallBack callBack) {
        ActionBar actionBar = getSupportActionBar();
        Spinner spinner = new Spinner(actionBar.getThemedContext());
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(actionBar.getThemedContext(),
                arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(position, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long id) {
                callBack.onNavigationItemSelected(itemPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        actionBar.setCustomView(spinner);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    public void showWaitLayer() {
        if (waitLayer == null) {
            waitLayer = new WaitLayer(this, true, false);
        }
        waitLayer.show();
    }

    public void closeWaitLayer() {
        if (waitLayer != null) {
            waitLayer.close();
        }
    }

    @Override
    protected void onDestroy() {
        closeWaitLayer();
        super.onDestroy();
    }
}
