/*
 * Search form that collects the criteria for report 4 and opens ReportForm4Activity with them. The
 * criteria are organization, customer name, vehicle number, start and end dates, and an x-axis
 * choice. Touching a picker field opens a dialog instead of typing: an organization tree, a date
 * dialog or a single-choice list. Picked values that are not plain text live in view tags:
 * wdzzET's tag holds the organization id, and xaxisET keeps the id under tag_first and the index
 * under tag_second. Confirm copies the tags and texts into one Report4Entitry and sends it as an
 * extra, while reset restores the defaults.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.report.Report4Entitry;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;
import com.belvodex.hmp_tools.view.WdzzTreeList.WdzzTreeListView;

import java.util.ArrayList;
import java.util.List;

public class ReportForm4SearchActivity extends Hlmip003BaseActivity implements View.OnTouchListener {

  private EditText wdzzET;
  private EditText khmcET;
  private EditText chET;
  private EditText startDateET;
  private EditText endDateET;
  private EditText xaxisET;

  /**
   * The same list instance goes to the loading task and to every tree view opened, so they all see
   * the same contents.
   */
  private List<OrgEntitry> list;

  /**
   * One instance is reused across confirms; each confirm overwrites all seven fields before
   * sending it.
   */
  private Report4Entitry report4Entitry;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_form4_search);
    initVariable();
    initContentView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_reset:
        wdzzET.setText("");
        // The organization id lives in the tag, so after a reset confirm sends an empty string as
        // the id.
        wdzzET.setTag("");
        // Reset returns the x-axis to its first entry rather than blank, because confirm reads
        // both tags and unboxes the position.
        initXaxisET();
        khmcET.setText("");
        chET.setText("");
        startDateET.setText("");
        endDateET.setText("");
        return true;
      case R.id.action_confirm:
        report4Entitry.setOrgId((String) wdzzET.getTag());
        report4Entitry.setxAxis((String) xaxisET.getTag(R.id.tag_first));
        // tag_second is set by initXaxisET and by the choice dialog, so this Integer cast always
        // finds a value.
        report4Entitry.setxAxisPosition((Integer) xaxisET.getTag(R.id.tag_second));
        report4Entitry.setCustomerName(khmcET.getText().toString());
        report4Entitry.setVehicleNumber(chET.getText().toString());
        report4Entitry.setFromTime(startDateET.getText().toString());
        report4Entitry.setEndTime(endDateET.getText().toString());
        Intent intent = new Intent();
        // Each confirm opens a new report screen; this activity is not finished, so going back
        // returns to the filled form.
        intent.setClass(getmContext(), ReportForm4Activity.class);
        intent.putExtra("reportEntitry", report4Entitry);
        startActivity(intent);
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }

  }

  @Override
  public void initVariable() {
    wdzzET = (EditText) findViewById(R.id.et_wdzz);
    khmcET = (EditText) findViewById(R.id.et_khmc);
    chET = (EditText) findViewById(R.id.et_ch);
    startDateET = (EditText) findViewById(R.id.et_kssj);
    endDateET = (EditText) findViewById(R.id.et_jssj);
    xaxisET = (EditText) findViewById(R.id.et_xaxis);
    // Runs before any touch handler can fire, so confirm always finds both x-axis tags set.
    initXaxisET();
    list = new ArrayList<OrgEntitry>();
    report4Entitry = new Report4Entitry();
  }

  @Override
  public void initContentView() {
    wdzzET.setOnTouchListener(this);
    startDateET.setOnTouchListener(this);
    endDateET.setOnTouchListener(this);
    xaxisET.setOnTouchListener(this);
    // The organization list loads once per screen; later taps on the organization field reuse this
    // list.
    new WdzzTreeListView.WdzzAsyncTask(getmContext(), list).executeTask();
  }

  /**
   * Default x-axis: label 0 of report4_xaxis, id 0 of report4_xaxis_id, and position 0, which the
   * report screen uses as its spinner start.
   */
  private void initXaxisET() {
    xaxisET.setText(getResources().getStringArray(R.array.report4_xaxis)[0]);
    xaxisET.setTag(R.id.tag_first, getResources().getStringArray(R.array.report4_xaxis_id)[0]);
    xaxisET.setTag(R.id.tag_second, 0);
  }

  /**
   * items and itemsId are array resource ids of equal length, and which indexes both; choosing the
   * second entry stores label[1] as text, id[1] under tag_first and 1 under tag_second.
   */
  private void showSingleChoiceDialog(final EditText editText, final int items, final int itemsId) {
    Dialog dialog = new AlertDialog.Builder(getmContext()).setTitle(R.string.choice)
        .setItems(items, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            editText.setText(getResources().getStringArray(items)[which]);
            editText.setTag(R.id.tag_first, getResources()
                .getStringArray(itemsId)[which]);
            editText.setTag(R.id.tag_second, which);
          }
        }).create();
    dialog.show();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Only ACTION_DOWN opens a dialog, so one tap opens one dialog. Returning true consumes the
    // event, so the EditText's own touch handling does not run for it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      switch (v.getId()) {
        case R.id.et_wdzz:
          new WdzzTreeListView(this, wdzzET, list).showWdzzTreeListView();
          return true;
        case R.id.et_kssj:
          DateSelectDialogUtil.showDateDialog(this, startDateET);
          return true;
        case R.id.et_jssj:
          DateSelectDialogUtil.showDateDialog(this, endDateET);
          return true;
        case R.id.et_xaxis:
          showSingleChoiceDialog(xaxisET, R.array.report4_xaxis, R.array.report4_xaxis_id);
          return true;
      }
    }
    // Other actions, and views not listed, fall through to normal EditText handling.
    return false;
  }
}
