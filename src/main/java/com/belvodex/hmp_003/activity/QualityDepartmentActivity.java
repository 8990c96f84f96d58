/*
 * Shows a quality department review screen: a task header with links to task detail, customer
 * rating and repair media, a collapsible detail section, and one inflated row per Claim appended
 * to repair_detail_addll1. onCreate loads two string arrays and runs initGui before initData,
 * because initData calls addView, which appends to the container that initGui looks up. Each row
 * fills its fields from a Claim and wires its own click handlers. Its collapse flags live inside
 * those handlers, so rows toggle independently. The fault-tree picker chains up to four list
 * dialogs and keeps the current step in the activity field faultTreeLevel, which every row shares.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.accessories.Claim;
import com.belvodex.hmp_003.vo.accessories.FaultTree;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;

public class QualityDepartmentActivity extends BaseActivityEx implements
		OnClickListener {

	/**
	 * Container that each addView call appends one inflated claim row to, in call order.
	 */
	private LinearLayout repair_detail_addll1;

	// 详情展开
	private LinearLayout rdi_taskinfo_ll, customerRating, field_mdata,
			field_mxqzk, field_mxqzk_mx;
	private Button field_rejectbtn, field_confirmbtn;
	private ImageView field_mxqzk_img;

	/**
	 * 1 when field_mxqzk_mx is hidden, 0 when shown; starting at 0 makes the first tap on
	 * field_mxqzk collapse it.
	 */
	private int detailCollapsed = 0;

	// 故障树
	private int faultTreeLevel = 0;
	/**
	 * repairTypeStr supplies the choices offered at every fault-tree step, and titleStr supplies
	 * the title for step faultTreeLevel, so titleStr needs at least four entries (indexes 0 to 3).
	 */
	private String[] repairTypeStr;
	private String[] titleStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.qualitydepartment_activity);

		// Loaded once here because the fault-tree dialogs index both arrays later; they must be
		// filled before any row is tapped.
		repairTypeStr = getResources().getStringArray(R.array.repairTypeStr);
		titleStr = getResources().getStringArray(R.array.titleStr);

		// 设置标题和标题右上角按钮
		setTitleText(R.string.onsite_repair_zlb);
		hideRightButton();

		// 界面控件初始化操作
		initGui();
		// Must run after initGui, since addView appends rows to repair_detail_addll1, which
		// initGui finds.
		initData();
	}

	/**
	 * 界面控件初始化
	 */
	protected void initGui() {
		repair_detail_addll1 = (LinearLayout) findViewById(R.id.repair_detail_addll1);
		rdi_taskinfo_ll = (LinearLayout) findViewById(R.id.rdi_taskinfo_ll);
		customerRating = (LinearLayout) findViewById(R.id.customerRating);
		field_mdata = (LinearLayout) findViewById(R.id.field_mdata);

		field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
		field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
		field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);

		field_rejectbtn = (Button) findViewById(R.id.field_rejectbtn);
		field_confirmbtn = (Button) findViewById(R.id.field_confirmbtn);

		rdi_taskinfo_ll.setOnClickListener(this);
		customerRating.setOnClickListener(this);
		field_mdata.setOnClickListener(this);
		field_mxqzk.setOnClickListener(this);
		field_rejectbtn.setOnClickListener(this);
		field_confirmbtn.setOnClickListener(this);
	}

	/**
	 * Builds one Claim and adds it twice, so two identical rows appear, each with its own views
	 * and listeners.
	 */
	private void initData() {
		// 模拟假数据
		Claim c = new Claim();
		c.setXtfl("液压系统");
		c.setMc("asasas");
		c.setTp("图片");
		c.setTjh("ccccccc");
		c.setSl("10");
		c.setGztjh("GJH123456");
		c.setRepairType("股份三包");
		c.setBjfl("");
		c.setSpj("");
		c.setGzxx("");
		c.setGzms("");
		c.setReMarks("");

		addView(c);
		addView(c);

	}

	/*
	 * 增加view
	 */
	public void addView(Claim claim) {
		// Every view below is looked up inside rowView, so each row gets its own widgets and
		// listeners even though the layout ids repeat per row.
		View rowView = LayoutInflater.from(this).inflate(
				R.layout.qualitydepartment_items, null);
		// 绑定
		final TextView gzs_textView = (TextView) rowView
				.findViewById(R.id.gzs_textView);// 故障树
		final TextView gzfl_textView = (TextView) rowView
				.findViewById(R.id.gzfl_textView);// 故障分类
		final TextView tp_textView = (TextView) rowView
				.findViewById(R.id.tp_textView);// 图片
		final EditText mc_editText = (EditText) rowView
				.findViewById(R.id.mc_editText);// 名称
		final EditText tjh2_editText = (EditText) rowView
				.findViewById(R.id.tjh2_editText);// 条件号
		final TextView sl_textView = (TextView) rowView
				.findViewById(R.id.sl_textView);// 数量
		final TextView repair_textView = (TextView) rowView
				.findViewById(R.id.repair_textView);// 保养类型
		final TextView oldReturn_editText = (TextView) rowView
				.findViewById(R.id.oldReturn_editText);// 是否拒绝回收
		// 故障树详情
		final TextView xtfl_textView = (TextView) rowView.findViewById(R.id.xtfl_textView);// 系统分类
		final TextView bjfl_textView = (TextView) rowView
				.findViewById(R.id.bjfl_textView);// 部件分类
		final TextView spj_textView = (TextView) rowView.findViewById(R.id.spj_textView);// 损坏件名
		final TextView gzxx_textView = (TextView) rowView.findViewById(R.id.gzxx_textView);// 故障信息
		final TextView gzms_textView = (TextView) rowView.findViewById(R.id.gzms_textView);// 故障描述
		final TextView reMarks_textView = (TextView) rowView
				.findViewById(R.id.reMarks_textView);// 备注
		ImageView sp_xq_imbtn = (ImageView) rowView
				.findViewById(R.id.sp_xq_imbtn);

		ImageView sp_xq2_imbtn = (ImageView) rowView
				.findViewById(R.id.sp_xq2_imbtn);

		final LinearLayout ll1 = (LinearLayout) rowView.findViewById(R.id.ll1);

		final LinearLayout gzs_xq_zk = (LinearLayout) rowView
				.findViewById(R.id.gzs_xq_zk);
		final LinearLayout ll2 = (LinearLayout) rowView.findViewById(R.id.ll2);
		final LinearLayout gzs_ll_xq = (LinearLayout) rowView
				.findViewById(R.id.gzs_ll_xq);
		// 赋值
		gzs_textView.setText(claim.getGztjh());
		gzfl_textView.setText(claim.getXtfl());
		tp_textView.setText(claim.getTp());
		mc_editText.setText(claim.getMc());
		tjh2_editText.setText(claim.getTjh());
		sl_textView.setText(claim.getSl());
		repair_textView.setText(claim.getRepairType());

		xtfl_textView.setText(claim.getXtfl());
		bjfl_textView.setText(claim.getBjfl());
		spj_textView.setText(claim.getSpj());
		gzxx_textView.setText(claim.getGzxx());
		gzms_textView.setText(claim.getGzms());
		reMarks_textView.setText(claim.getReMarks());

		// Opens the media viewer with no extras, so the same screen opens whichever row is tapped.
		tp_textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QualityDepartmentActivity.this,
						RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});

		// 是否接回收
		oldReturn_editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen entry of yes_or_no replaces the field's text; a setItems list closes
				// on tap, so one tap both chooses and dismisses.
				final String[] items = getResources().getStringArray(
						R.array.yes_or_no);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						QualityDepartmentActivity.this);
				dialog.setTitle(R.string.sfjjhs);
				dialog.setItems(items,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the tapped item's index in items, so the text always
								// equals one of the array entries.
								oldReturn_editText.setText(items[which]);

							}
						});
				dialog.create().show();
			}
		});

		// 故障树详情list展开
		ll1.setOnClickListener(new OnClickListener() {
			// Per-row collapse flag: 0 means ll2 is shown, 1 hidden; starting at 0 makes the first
			// tap collapse this row's detail.
			int i = 0;

			@Override
			public void onClick(View v) {
				if (i == 1) {
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click1));
					i = 0;
				} else {
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click2));
					i = 1;
				}

			}
		});
		// 故障树
		gzs_textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh FaultTree per tap, so picks from an earlier walk are not carried into
				// the new one.
				FaultTree faultTree = new FaultTree();
				dialog(faultTree);
			}

			// 故障树对话框
			public void dialog(final FaultTree faultTree) {
				// Level 4 wraps back to 0 without showing a dialog.
				if (faultTreeLevel == 4) {
					faultTreeLevel = 0;
				} else {
					AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(
							QualityDepartmentActivity.this);
					// The title follows the current level, while the choice list is the same
					// repairTypeStr at every level.
					chooseRepairType.setTitle(titleStr[faultTreeLevel]);
					chooseRepairType.setItems(repairTypeStr,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// Each level stores the picked entry in a different FaultTree
									// field: 0 bjfl, 1 spj, 2 gzxx, 3 gzms.
									switch (faultTreeLevel) {
									case 0:
										faultTree.setBjfl(repairTypeStr[i]
												+ "");
										break;
									case 1:
										faultTree.setSpj(repairTypeStr[i] + "");
										break;
									case 2:
										faultTree.setGzxx(repairTypeStr[i] + "");
										break;
									case 3:
										faultTree.setGzms(repairTypeStr[i] + "");
										// Level 3 ends the walk: the remarks dialog opens, the
										// shared level resets to 0, and the return skips the
										// 'other' check below.
										otherDialog(faultTree);
										faultTreeLevel = 0;
										return;
									default:
										break;
									}
									// Picking the entry equal to the 'other' string ends the walk
									// early at levels 0 to 2. For example, at level 1 spj gets
									// that entry and the remarks dialog opens; bjfl keeps the
									// level-0 pick, and gzxx and gzms stay unset. Otherwise the
									// level rises and the next dialog opens, so a full walk takes
									// four picks.
									if (repairTypeStr[i].equals(getResources()
											.getString(R.string.other))) {
										otherDialog(faultTree);
										faultTreeLevel = 0;
									} else if (faultTreeLevel < 4) {
										faultTreeLevel++;
										dialog(faultTree);
									}
								}

								// Asks for free-text remarks and copies the FaultTree into this
								// row's detail views only when the button labelled confirm is
								// pressed; the cancel-labelled button leaves the views unchanged.
								private void otherDialog(
										final FaultTree faultTree) {
									View view = LayoutInflater.from(
											QualityDepartmentActivity.this)
											.inflate(
													R.layout.qdepartment_dialog,
													null);
									final EditText et1 = (EditText) view
											.findViewById(R.id.reMarks_editText);
									AlertDialog.Builder dialog = new AlertDialog.Builder(
											QualityDepartmentActivity.this);
									dialog.setTitle(R.string.other);
									dialog.setView(view);
									dialog.setPositiveButton(R.string.cancel,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});
									dialog.setNegativeButton(R.string.confrim,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The trimmed text becomes the remarks; then all
													// five detail views are overwritten with whatever
													// the FaultTree holds, including fields the walk
													// never reached.
													faultTree
															.setReMarks(et1
																	.getText()
																	.toString()
																	.trim());
													// 赋值
													bjfl_textView
															.setText(faultTree
																	.getBjfl());
													spj_textView
															.setText(faultTree
																	.getSpj());
													gzxx_textView
															.setText(faultTree
																	.getGzxx());
													gzms_textView
															.setText(faultTree
																	.getGzms());
													reMarks_textView
															.setText(faultTree
																	.getReMarks());
												}

											});
									dialog.create().show();
								}
							});
					chooseRepairType.create().show();
				}
			}
		});

		// 故障树详情list展开
		gzs_xq_zk.setOnClickListener(new OnClickListener() {
			// Same toggle scheme as ll1's flag, here driving gzs_ll_xq and sp_xq2_imbtn.
			int i = 0;

			@Override
			public void onClick(View v) {
				if (i == 1) {
					gzs_ll_xq.setVisibility(View.VISIBLE);
					sp_xq2_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click1));
					i = 0;
				} else {
					gzs_ll_xq.setVisibility(View.GONE);
					sp_xq2_imbtn.setImageDrawable(getResources().getDrawable(
							R.drawable.sp_click2));
					i = 1;
				}
			}
		});
		// 添加view
		repair_detail_addll1.addView(rowView);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Handles clicks from the six header views registered in initGui. The first three open
		// other screens, field_mxqzk toggles the detail section, and the last two show
		// confirmation dialogs.
		switch (v.getId()) {
		case R.id.rdi_taskinfo_ll:
			// 跳转到任务详情
			String type = "";
			Intent intent = new Intent();
			// type is always the empty string here.
			intent.putExtra("type", type);
			intent.setClass(QualityDepartmentActivity.this,
					TaskDetailActivity.class);
			startActivity(intent);
			break;

		case R.id.customerRating:
			Intent intentdata = new Intent();
			intentdata.setClass(this, CustomerRatingActivity.class);
			startActivity(intentdata);
			break;

		case R.id.field_mdata:
			Intent intentmdata = new Intent();
			intentmdata.setClass(this, RepairMediaViewActivity.class);
			startActivity(intentmdata);
			break;
		case R.id.field_mxqzk:
			// detailCollapsed drives the toggle; the icon switches between sp_click1 (shown) and
			// sp_click2 (hidden).
			if (detailCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				detailCollapsed = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				detailCollapsed = 1;
			}
			break;
		case R.id.field_rejectbtn:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.dialog_title);
			dialog.setMessage(R.string.sfqrbh);
			dialog.setPositiveButton(R.string.dialog_no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog.setNeutralButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog.create().show();
			break;

		case R.id.field_confirmbtn:
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
			dialog1.setTitle(R.string.dialog_title);
			dialog1.setMessage(R.string.submit_message);
			dialog1.setPositiveButton(R.string.dialog_no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog1.setNeutralButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			dialog1.create().show();
			break;
		}
	}
}
