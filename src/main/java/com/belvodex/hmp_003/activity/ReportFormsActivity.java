package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.ReportFormService;
import com.belvodex.hmp_003.vo.report.BaseReportEntitry;
import com.belvodex.hmp_tools.entity.BarChartData;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.BarChart.BarChartFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 报表: 维修完成量、完成率、利润 of the last twelve months by month, each as a bar chart; 产品质量
 * (report 4) opens its own filter screen.
 */
public class ReportFormsActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private ReportFormService reportFormService;
    private BarChartFragment barChartFragment;
    private BaseReportEntitry reportEntitry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_forms);
        reportFormService = new ReportFormService(this);
        reportEntitry = new BaseReportEntitry();
        reportEntitry.setxAxis("month");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        reportEntitry.setEndTime(format.format(calendar.getTime()));
        calendar.add(Calendar.YEAR, -1);
        reportEntitry.setFromTime(format.format(calendar.getTime()));

        barChartFragment = new BarChartFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.chart_container, barChartFragment).commitNow();
        RadioGroup reports = (RadioGroup) findViewById(R.id.report_group);
        reports.setOnCheckedChangeListener(this);
        reports.check(R.id.report1);
        findViewById(R.id.report4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportFormsActivity.this, ReportForm4SearchActivity.class));
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        new ReportTask().executeTask(checkedId);
    }

    private class ReportTask extends CustomAsyncTask<Integer, Void, BaseInputEntity<BarChartData>> {

        @Override
        protected BaseInputEntity<BarChartData> doInBackground(Integer... params) {
            switch (params[0]) {
                case R.id.report2:
                    return reportFormService.getReportForm2Url(reportEntitry);
                case R.id.report3:
                    return reportFormService.getReportForm3Url(reportEntitry);
                default:
                    return reportFormService.getReportForm1Url(reportEntitry);
            }
        }

        @Override
        protected void onPostExecute(BaseInputEntity<BarChartData> result) {
            super.onPostExecute(result);
            if (result == null || !"1".equals(result.getTag())) {
                Toast.makeText(ReportFormsActivity.this,
                        result == null ? getString(R.string.request_failed) : result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProcessingResult(BaseInputEntity<BarChartData> result) {
            barChartFragment.setChartView(result.getResult(), true);
        }
    }
}
