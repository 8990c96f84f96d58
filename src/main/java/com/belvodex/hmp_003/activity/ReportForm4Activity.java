/*
 * Shows a bar chart for the report criteria that the search screen passes in under the extra
 * "reportEntitry", and reloads it whenever the action-bar spinner picks another x-axis. onCreate
 * sets the layout, then initVariable reads the criteria and creates the chart fragment and the
 * service, and initContentView builds the spinner, attaches the fragment and starts the first
 * load. Each load runs ReportFrom4AsyncTask: it shows a wait layer, queries the service with the
 * shared reportEntitry, hands the returned BarChartData to the fragment and closes the layer.
 */
package com.belvodex.hmp_003.activity;

import android.os.Bundle;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.ReportFormService;
import com.belvodex.hmp_003.vo.report.Report4Entitry;
import com.belvodex.hmp_tools.activity.HlmipBaseActivity;
import com.belvodex.hmp_tools.entity.BarChartData;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.BarChart.BarChartFragment;

public class ReportForm4Activity extends Hlmip003BaseActivity {

  private Report4Entitry reportEntitry;

  private ReportFormService reportFormService;

  private BarChartFragment barChartFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_form4);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // initVariable must run first, since initContentView dereferences reportEntitry and
    // barChartFragment.
    initVariable();
    initContentView();
  }

  @Override
  public void initVariable() {
    reportEntitry = (Report4Entitry) getIntent().getSerializableExtra("reportEntitry");
    barChartFragment = new BarChartFragment();
    reportFormService = new ReportFormService(this);
  }

  @Override
  public void initContentView() {
    // The spinner shows labels from report4_xaxis and starts at the position saved in the
    // criteria; report4_xaxis_id must be parallel to it, because an index from one array is looked
    // up in the other.
    initActionBarSp(R.array.report4_xaxis, reportEntitry.getxAxisPosition(), new HlmipBaseActivity.ICallBack() {
      @Override
      public void onNavigationItemSelected(int itemPosition) {
        // For example, picking the third label stores the third id of report4_xaxis_id as the
        // x-axis before the reload.
        reportEntitry.setxAxis(getResources().getStringArray(R.array.report4_xaxis_id)[itemPosition]);
        new ReportFrom4AsyncTask().executeTask(reportEntitry);
      }
    });
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, barChartFragment).commit();
    new ReportFrom4AsyncTask().executeTask(reportEntitry);
  }

  private class ReportFrom4AsyncTask extends CustomAsyncTask {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showWaitLayer();
    }

    @Override
    protected Object doInBackground(Object[] params) {
      // Reads the activity's reportEntitry rather than params, so it uses whatever x-axis is set
      // at the moment it runs.
      return reportFormService.getReportForm4Url(reportEntitry);
    }

    @Override
    public void onProcessingResult(Object result) {
      super.onProcessingResult(result);
      // The result is expected to be a BaseInputEntity that wraps BarChartData.
      BarChartData data = (BarChartData) ((BaseInputEntity) result).getResult();
      barChartFragment.setChartView(data, true);
      closeWaitLayer();
    }

  }

}
