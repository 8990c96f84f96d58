/*
 * Shows the audit history of a repair order as a timeline list. It reads the
 * MaintainRecordSearchDetail passed as the "data" extra and copies its audit list. It then either
 * sets a TimelineAdapter over the copy or, when the list is empty, reveals the no-data text.
 */
package com.belvodex.hmp_003.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TimelineAdapter;
import com.belvodex.hmp_003.vo.ReportForms.Audit;
import com.belvodex.hmp_003.vo.ReportForms.MaintainRecordSearchDetail;

import java.util.ArrayList;
import java.util.List;

public class MaintainTimeLineActivity extends Hlmip003BaseActivity {
	/*控件*/
	private TextView noDataTV;
	private ListView lv;
	private List<Audit> auditList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_line);
		noDataTV = (TextView)findViewById(R.id.tv_no_data);
		lv = (ListView)findViewById(R.id.lv);
		// Zero divider height lets the timeline rows join without gaps.
		lv.setDividerHeight(0);
		auditList = new ArrayList<Audit>();
		// The extra must be present and its audit list non-null, or this throws
		// NullPointerException; the detail screen opens this screen only when that list is
		// non-empty.
		auditList.addAll(((MaintainRecordSearchDetail)getIntent().getSerializableExtra("data")).getAuditList());
		if(auditList.size() > 0){
			lv.setAdapter(new TimelineAdapter(this, auditList));
		}else{
			noDataTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initVariable() {
		
	}
	
	/**
	 * Appends three fixed sample audits, with dates and text, to whatever auditList already holds.
	 */
	private void textData(){
		Audit item1 = new Audit();
		item1.setCreateDate("2015-01-12");
		item1.setAuditContent("fajfaljflajf");
		Audit item2 = new Audit();
		item2.setCreateDate("2015-04-12");
		item2.setAuditContent("fjalflajfajjfeeeefjaflajflsjl;fjalkfjljfl;ajflajlfj;l");
		Audit item3 = new Audit();
		item3.setCreateDate("2015-05-04");
		item3.setAuditContent("okjlkj");
		auditList.add(item1);
		auditList.add(item2);
		auditList.add(item3);
	}

	@Override
	public void initContentView() {
		
		
	}

}
