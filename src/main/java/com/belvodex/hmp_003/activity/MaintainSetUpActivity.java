/*
 * Lets the user pick an auditor for each setting group and sends the picks when the screen is
 * destroyed. On create it fetches the applicant-auditor settings in the background, and each
 * setting becomes a label followed by a SelectUserRadio filled with its workers. Every check
 * change appends a SaveApplicantAuditorParams to outEntitys. onDestroy sends that whole list
 * through the save task if it has any entry. One inner task class serves both requests, and
 * taskFlag chooses the request and how its result is handled.
 */
package com.belvodex.hmp_003.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.SettingService;
import com.belvodex.hmp_003.util.selectuser.KeyValueRadioButton;
import com.belvodex.hmp_003.util.selectuser.SelectUserRadio;
import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_003.vo.setting.AuditorSetting;
import com.belvodex.hmp_003.vo.setting.SaveApplicantAuditor;
import com.belvodex.hmp_003.vo.setting.SaveApplicantAuditorParams;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MaintainSetUpActivity extends BaseActivity {

	private LinearLayout contentLinearLayout;
	private SettingService settingService;
	/**
	 * Shared by the check listeners, which append to it, and by the save task, which sends it;
	 * nothing here clears it.
	 */
	private List<SaveApplicantAuditorParams> outEntitys = new ArrayList<SaveApplicantAuditorParams>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.activity_maintain_set_up);
		// 隐藏右边的按钮
		rigthButton.setVisibility(View.GONE);
		titleTextView.setText(R.string.setup);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nothing is sent when no selection changed during the visit.
		if (outEntitys.size() > 0) {
			new MaintainSetUpAsyncTask(MaintainSetUpAsyncTask.SAVEAPPLICANTAUDITOR).executeTask();
		}
	}

	private void initData() {
		// The wait layer is closed at the end of onPostExecute for either flag.
		showWaitLayer();
		new MaintainSetUpAsyncTask(MaintainSetUpAsyncTask.GET_APPLICANT_AUDITOR_SETTING).executeTask();
	}

	private void initView() {
		contentLinearLayout = (LinearLayout) findViewById(R.id.content_linearlayout);
		settingService = new SettingService(this);
	}

	private class MaintainSetUpAsyncTask extends CustomAsyncTask<Object, Void, Object> {

		public static final int GET_APPLICANT_AUDITOR_SETTING = 1;
		public static final int SAVEAPPLICANTAUDITOR = 2;
		/**
		 * The default 0 matches no case, so doInBackground would return null and onPostExecute
		 * would show data_is_empty.
		 */
		private int taskFlag = 0;

		public MaintainSetUpAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			BaseInputEntity<?> result = null;
			switch (taskFlag) {
			case GET_APPLICANT_AUDITOR_SETTING:
				result = settingService.getApplicantAuditorSetting();
				break;
			case SAVEAPPLICANTAUDITOR:
				SaveApplicantAuditor saveInfo = new SaveApplicantAuditor();
				// Sends the accumulated list as it stands when the background work runs.
				saveInfo.setList(outEntitys);
				result = settingService.saveApplicantAuditor(saveInfo);
				break;
			}
			return result;
		}

		@Override
		public void onPostExecute(Object result) {
			// A null result covers both an unmatched flag and a service that returned nothing.
			if (result != null) {
				switch (taskFlag) {
				case GET_APPLICANT_AUDITOR_SETTING:
					BaseInputEntity<List<AuditorSetting>> detailResult = (BaseInputEntity<List<AuditorSetting>>) result;
					// getResult() must be non-null; each setting adds a label and then its radio
					// group, in the order received.
					for (int i = 0; i < detailResult.getResult().size(); i++) {
						TextView textView = new TextView(MaintainSetUpActivity.this);
						textView.setText(detailResult.getResult().get(i).getSettingName());
						List<RepairWorker> itemList = detailResult.getResult().get(i).getItemList();
						SelectUserRadio selectUserRadio = new SelectUserRadio(MaintainSetUpActivity.this);
						// Each group gets its own listener carrying that setting's relationType,
						// so a pick is tagged with the group it came from.
						selectUserRadio.setOnCheckedChangeListener(new OnCheckListener(detailResult.getResult().get(i).getRelationType()));
						for (RepairWorker item : itemList) {
							selectUserRadio.addRadioButton(item.getRealName(), item.getUserName(), item.getChecked());
						}
						contentLinearLayout.addView(textView);
						contentLinearLayout.addView(selectUserRadio);
					}
					break;
				case SAVEAPPLICANTAUDITOR:
					BaseInputEntity<String> saveResult = (BaseInputEntity<String>) result;
					String hintMsg = "";
					// Success means the tag equals "1"; otherwise the server message is shown, or
					// an empty toast if there is none.
					if (saveResult != null && saveResult.getTag() != null && "1".equals(saveResult.getTag())) {
						hintMsg = getResources().getString(R.string.saved_successfully);
					} else if (saveResult.getMessage() != null) {
						hintMsg = saveResult.getMessage();
					}
					Toast.makeText(MaintainSetUpActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
					break;

				}
			} else {
				Toast.makeText(MaintainSetUpActivity.this, R.string.data_is_empty, Toast.LENGTH_SHORT).show();
			}
			closeWaitLayer();
		}

	}

	class OnCheckListener implements FlowRadioGroup.OnCheckedChangeListener {
		String relationType;

		public OnCheckListener(String relationType) {
			this.relationType = relationType;
		}

		@Override
		public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
			// The checked button is expected to be a KeyValueRadioButton; its value becomes the
			// auditor sent to the server.
			KeyValueRadioButton kvRadioButton = (KeyValueRadioButton) group.findViewById(checkedId);
			SaveApplicantAuditorParams outEntity = new SaveApplicantAuditorParams();
			outEntity.setRelationType(this.relationType);
			outEntity.setAuditor(kvRadioButton.getValue());
			// Entries only accumulate: picking A and then B in the same group adds two entries
			// with the same relationType, and both are sent.
			outEntitys.add(outEntity);
		}
	}
}
