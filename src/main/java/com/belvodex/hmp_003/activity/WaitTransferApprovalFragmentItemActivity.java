package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.HandleTransferRepairOrderByIdAsyncTask;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;

/**
 * 待转单的维修单详情: the order of the pending tab (extra "RepairOrder") shown as its twin
 * AlreadyTransferApprovalFragmentItemActivity shows it with state "0"; the manager approves (1)
 * or cancels (4) the transfer through HandleTransferRepairOrderById.
 */
public class WaitTransferApprovalFragmentItemActivity extends AlreadyTransferApprovalFragmentItemActivity {

	/** The state of a pending transfer, and the handling codes sent. */
	private static final String PENDING = "0";
	private static final int APPROVE = 1;
	private static final int CANCEL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("state", PENDING)
				.putExtra("taskTitle", getString(R.string.wait_transfer_approval_detail));
		super.onCreate(savedInstanceState);
		findViewById(R.id.btn_approve_transfer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmHandle(R.string.whether_approve_transfer, APPROVE);
			}
		});
		findViewById(R.id.btn_cancel_transfer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmHandle(R.string.whether_cancel_transfer, CANCEL);
			}
		});
	}

	/** The twin's page with the two buttons under it. */
	@Override
	public void setTitleContentView(int layoutResID) {
		super.setTitleContentView(R.layout.wait_transfer_approval_fragment_item_activity);
	}

	/** Asks message; on confirm sends the order with the signed-in manager and state. */
	private void confirmHandle(int message, final int state) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_title)
				.setMessage(message)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confrim, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						RepairOrder repairOrder = (RepairOrder) getIntent().getSerializableExtra("RepairOrder");
						String auditor = LoginApplication.getInstance_2().getUserinfo().get_user().getUserName();
						new HandleTransferRepairOrderByIdAsyncTask(WaitTransferApprovalFragmentItemActivity.this) {
							@SuppressWarnings("unchecked")
							@Override
							protected void onPostExecute(Object result) {
								super.onPostExecute(result);
								if (result == null) {
									Toast.makeText(WaitTransferApprovalFragmentItemActivity.this, R.string.get_data_error,
											Toast.LENGTH_SHORT).show();
								} else if ("1".equals(((BaseInputEntity<String>) result).getTag())) {
									Toast.makeText(WaitTransferApprovalFragmentItemActivity.this, R.string.successful_operation,
											Toast.LENGTH_SHORT).show();
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									}, 500);
								} else {
									Toast.makeText(WaitTransferApprovalFragmentItemActivity.this,
											((BaseInputEntity<String>) result).getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						}.executeTask(new HandleTransferRepairOrderByIdParams(repairOrder.getRepairOrderId(), auditor, state));
					}
				}).create().show();
	}
}
