/*
 * Lets a user view and edit one repair order, loaded in the background by the id passed in the
 * intent. The load fills the vehicle fields, labour fee, attachment flag and one inflated row per
 * order item, and creates the AuditRepairOrderVo that later save, submit, reject and delete
 * actions change. Typing, searching or scanning a vehicle code runs a lookup that replaces the
 * repairVehicle field. Rows are added from the failure-tree dialog or removed by long press. Save,
 * submit and reject set a state on that one VO and post it through ApplyAsyncTask; a title-bar
 * action closes the order through its own task.
 */
package com.belvodex.hmp_003.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.config.MaintainConfig;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairManagerService;
import com.belvodex.hmp_003.util.SaveVehicleNumberWerks;
import com.belvodex.hmp_003.vo.order.AuditRepairOrderVo;
import com.belvodex.hmp_003.vo.order.HandleTransferRepairOrderByIdParams;
import com.belvodex.hmp_003.vo.task.HandleTransferRepairOrderByIdAsyncTask;
import com.belvodex.hmp_003.vo.task.SaveRepairVehicleWerksTask;
import com.belvodex.hmp_base_to_003_004.activity.CustomerRatingActivity;
import com.belvodex.hmp_base_to_003_004.activity.TaskDetailChangeActivity;
import com.belvodex.hmp_base_to_003_004.activity.VehicleDetailsActivity;
import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderInfoById;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_base_to_003_004.util.failuretree.OnFailureTreeDialogItemClickListener;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.SAPOutputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener: initGui registers it on the section headers and buttons,
 * and onClick dispatches on the view id.
 */
public class TaskFieldMaintenanceActivity extends BaseActivityEx implements View.OnClickListener {

	/**
	 * Header that shows or hides field_mxqzk_mx; fieldMxqzkState and field_mxqzk_img follow which
	 * way it last went.
	 */
	private LinearLayout field_mxqzk;
	private LinearLayout field_mxqzk_mx;
    private LinearLayout vehicleConfigLayout;
    private TextView vehicleMatnrTextView;
    private TextView vehicleMaktxTextView;
    private TextView purchaseDate;
    private EditText usedTimeEditText;
    private LinearLayout addClaimPart;
    /**
     * Container of the item rows built by addView. Each child's tag is its RepairOrderItem, and
     * child order is used both when validating before a save and, through index, when an item
     * attachment result comes back.
     */
    private LinearLayout addll1;
    private Button field_rejectbtn;
    private Button field_confirmbtn;
    
    private LinearLayout customerRating;
    private EditText vehicleCodeEditText;
    private ImageView searchVehicleBtn;
    private ImageView twoDimensionCode;
    private ImageView field_mxqzk_img;
    private LinearLayout fm_taskinfo_ll;
    private LinearLayout componentInfoTextView;


    /**
     * Failure-tree items read once from local storage in onCreate and handed to the add-part
     * dialog.
     */
    private List<FailItem> faileItemList;

    private RepairCommonService repairCommonService;

    private RepairManagerService repairManagerService;

    /**
     * Request body shared by save, submit, reject and row deletion. It stays null until the order
     * load succeeds; save, submit, reject and adding parts skip their work while it is null.
     */
    private AuditRepairOrderVo auditRepairOrderVo;

    /**
     * Order as returned by MyAsyncTask; the task-detail, attachment and vehicle-detail actions do
     * nothing while it is null.
     */
    private RepairOrderInfoById repairOrder;

    /**
     * Vehicle from the last successful lookup. It is set to null when a lookup returns neither a
     * material number nor a description, and saveOrSubmit creates one from the screen fields if it
     * is still null.
     */
    private RepairVehicle repairVehicle;

    private String repairOrderId;

    /**
     * Attachment flag widget for the whole order; a tap opens the media screen, and its flag is
     * set from the loaded order and from the attachment result.
     */
    private FaultFlagWidget gzms;

    private EditText timeFeeEdit;


    private Button field_save;

    /**
     * Request code that ties the scanner result in onActivityResult to the scan button.
     */
    private final int TWODIMENSIONCODE = 10001;

    /**
     * Starts at 0; a tap on the header in state 0 hides the detail panel and moves to 1, a tap in
     * state 1 shows it and moves back to 0.
     */
    private int fieldMxqzkState = 0;
    
    
    /**
     * Creates the services, starts the order load, sets up the title-bar close action and then
     * looks up the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.taskfield_maintenance_activity);
        setTitleText(R.string.task_field_maintenance_info);
        hideRightButton();

        // The services must exist before the load task starts, because its doInBackground calls
        // repairCommonService.
        repairCommonService = new RepairCommonService(this);

        repairManagerService = new RepairManagerService(this);

        faileItemList = repairCommonService.getFaultItemListInLocal("2000");

        repairOrderId = getIntentStringValue("RepairOrderId");

        // The wait layer stays up until MyAsyncTask.onPostExecute closes it, whether or not the
        // load returned an order.
        showWaitLayer();
        // 异步task执行
        new MyAsyncTask(repairOrderId).executeTask();

        // 关单
        setRightText("关单");
        // Close action: the request is sent from the dialog's negative button, labelled 确定, while
        // the positive button, labelled 取消, only dismisses.
        setRightTextListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(TaskFieldMaintenanceActivity.this).setTitle("确定关单吗？").setPositiveButton("取消",
                                null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            // Builds the close request from the order id, the logged-in user's
                            // name and the constant 4, and runs it in the close task.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 关单
                                HandleTransferRepairOrderByIdParams params = new HandleTransferRepairOrderByIdParams(
                                        repairOrderId, LoginApplication.getInstance_2().getUserinfo().get_user()
                                                .getUserName(),
                                        4);
                                new HandleTransferRepairOrderByIdAsyncTask(TaskFieldMaintenanceActivity.this) {
                                    @SuppressWarnings("unchecked")
                                    @Override
                                    protected void onPostExecute(Object result) {
                                        // A null result shows nothing; otherwise the server
                                        // message, or an empty string when it has none, is toasted
                                        // whatever the tag is.
                                        if (result != null) {
                                            BaseInputEntity<String> entity = (BaseInputEntity<String>) result;
                                            if (entity.getTag().equals("1")) {
                                                TTDialogUtil.showMyToast(
                                                        TaskFieldMaintenanceActivity.this,
                                                        TTStringUtil.isNullorEmpty(entity.getMessage()) ? ""
                                                                : entity.getMessage());

                                                // The Handler is created here on the main thread, so
                                                // finish runs there 500 ms after the toast is shown.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // 在延时函数内代码
                                                        TaskFieldMaintenanceActivity.this.finish();
                                                    }
                                                }, 500);

                                            } else {
                                                // 提示不成功信息
                                                TTDialogUtil.showMyToast(
                                                        TaskFieldMaintenanceActivity.this,
                                                        TTStringUtil.isNullorEmpty(entity.getMessage()) ? ""
                                                                : entity.getMessage());
                                            }
                                        }
                                    }
                                }.executeTask(params);
                            }
                        }).show();
            }
        });

        // initGui runs after the load task has started; the task's onPostExecute is delivered on
        // the main thread only after onCreate returns, by which time these views are looked up.
        initGui();
    }
    // 初始化控件
    protected void initGui() {
        // Every view used by the handlers and tasks is looked up here; they all assume these
        // fields are set.
        vehicleCodeEditText = (EditText) findViewById(R.id.vehiclecode_edit);
        searchVehicleBtn = (ImageView) findViewById(R.id.search_vehicle_btn);
        twoDimensionCode = (ImageView) findViewById(R.id.two_dimension_code);
        field_mxqzk_img = (ImageView) findViewById(R.id.field_mxqzk_img);
        vehicleMatnrTextView = (TextView) findViewById(R.id.vehiclematnr_text);
        vehicleMaktxTextView = (TextView) findViewById(R.id.vehiclemaktx_text);
        vehicleConfigLayout = (LinearLayout) findViewById(R.id.vehicleConfig_layout);
        purchaseDate = (TextView) findViewById(R.id.purchase_date);
        field_mxqzk = (LinearLayout) findViewById(R.id.field_mxqzk);
        field_mxqzk_mx = (LinearLayout) findViewById(R.id.field_mxqzk_mx);
        gzms = (FaultFlagWidget) findViewById(R.id.widget_attachment);
        customerRating = (LinearLayout) findViewById(R.id.customerRating);
        fm_taskinfo_ll = (LinearLayout)findViewById(R.id.fm_taskinfo_ll);
        componentInfoTextView = (LinearLayout) findViewById(R.id.componentInfo_layout);

        usedTimeEditText = (EditText) findViewById(R.id.usedtime_edit);
        field_rejectbtn = (Button) findViewById(R.id.field_rejectbtn);
        field_save = (Button) findViewById(R.id.field_save);
        
        timeFeeEdit = (EditText) findViewById(R.id.time_fee_edit);

        field_confirmbtn = (Button) findViewById(R.id.field_confirmbtn);
        addClaimPart = (LinearLayout) findViewById(R.id.add_claimPart);
        addll1 = (LinearLayout) findViewById(R.id.addll1);

        addClaimPart.setOnClickListener(this);
        customerRating.setOnClickListener(this);
        fm_taskinfo_ll.setOnClickListener(this);
        field_mxqzk.setOnClickListener(this);
        field_rejectbtn.setOnClickListener(this);
        field_confirmbtn.setOnClickListener(this);
        componentInfoTextView.setOnClickListener(this);
        field_save.setOnClickListener(this);    //保存
        vehicleConfigLayout.setOnClickListener(this);
        gzms.setOnClickListener(this);

        // The keyboard's done action starts a lookup with the current text, without the empty
        // check the search button makes; other actions return false, so default handling goes on.
        vehicleCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                boolean isSelected = false;

                switch (arg1) {
                    case EditorInfo.IME_ACTION_DONE:
                        isSelected = true;

                        showWaitLayer();
                        new VehicleInfoTask(arg0.getText().toString()).executeTask();

                        break;
                    default:
                        break;
                }
                return isSelected;
            }

        });

        // An empty code is refused with a toast; any other text, even only spaces, starts the
        // lookup.
        searchVehicleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String vehicleCode = vehicleCodeEditText.getText().toString();
                if (!"".equals(vehicleCode)) {
                    showWaitLayer();
                    new VehicleInfoTask(vehicleCode).executeTask();
                } else {
                    Toast.makeText(TaskFieldMaintenanceActivity.this, R.string.please_fill_in_the_number,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the scanner; its answer comes back to onActivityResult under TWODIMENSIONCODE.
        twoDimensionCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(TaskFieldMaintenanceActivity.this, CaptureActivity.class);
                startActivityForResult(intent, TWODIMENSIONCODE);
            }
        });

    }

    /**
     * Handles the views registered in initGui; an id with no case does nothing.
     */
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.fm_taskinfo_ll:
                // Needs the loaded order for its task id, so taps before the load finishes are
                // ignored.
                if (repairOrder == null) break;
                Intent intent=new Intent();
                intent.putExtra("RepairTaskId", repairOrder.getRepairTaskId());
                intent.setClass(this, TaskDetailChangeActivity.class);
                startActivity(intent);
                break;

            case R.id.field_mxqzk:
                if (fieldMxqzkState == 1) {
                    field_mxqzk_mx.setVisibility(View.VISIBLE);
                    // The arrow drawable is swapped together with the panel so it always matches
                    // the visibility.
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                    fieldMxqzkState = 0;
                } else {
                    field_mxqzk_mx.setVisibility(View.GONE);
                    field_mxqzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                    fieldMxqzkState = 1;
                }
                break;
            case R.id.customerRating:
                Intent intent1=new Intent();
                intent1.setClass(this, CustomerRatingActivity.class);
                startActivity(intent1);
                break;
            case R.id.add_claimPart:

                // Only a leaf choice (lastToDo) leads on to the add-failure dialog; picking an
                // inner node does nothing here.
                FailureTreeHelper.showFailureTreeDialog(this, faileItemList, repairCommonService, 
                        1, 
                        new OnFailureTreeDialogItemClickListener.DoSomething() {
					
					@Override
					public void notLastToDo(FailItem faileItem) {
					}
					
					@Override
					public void lastToDo(FailItem faileItem) {
						FailureTreeHelper.addFailureDialog(TaskFieldMaintenanceActivity.this, faileItem, new FailureTreeHelper.AddFailureInterface<RepairOrderItem>() {
							@Override
							public void getRepairOrderItem(RepairOrderItem t) {
								// The row is inserted at the list's current size, after the
								// existing rows, before the item is appended, so row order and
								// list order stay in step. Nothing is added while the VO or its
								// list is null.
								if(auditRepairOrderVo != null && auditRepairOrderVo.getItemList() != null) {
									addView(t,auditRepairOrderVo.getItemList().size());
									auditRepairOrderVo.getItemList().add(t);
								}
							}});
					}
				});
                break;
            case R.id.widget_attachment:
                if (repairOrder == null) break;

            	// Sends the order id as fkId, its attachment list and type 3; the request code
            	// routes the answer to the order-level branch of onActivityResult.
            	Intent title_gzms_intent = new Intent();
            	title_gzms_intent.putExtra("fkId", repairOrder.getRepairOrderId());
            	title_gzms_intent.putExtra("AttachmentList",(Serializable) repairOrder.getAttachmentList());
            	title_gzms_intent.putExtra("type",3);
            	title_gzms_intent.setClass(this, RepairMediaAddActivity.class);
            	title_gzms_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            	startActivityForResult(title_gzms_intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT);
            	
                break;
            case R.id.vehicleConfig_layout:
                // Opens vehicle details by the loaded order's vehicle number with ShowType "2".
                if (repairOrder != null) {
                    if (repairOrder.getRepairVehicle() != null) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("VehicleCode", repairOrder.getRepairVehicle().getVehicleNum());
                        intent2.putExtra("ShowType", "2");
                        intent2.setClass(this, VehicleDetailsActivity.class);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.componentInfo_layout:

                // Passes the code currently typed in the vehicle field rather than the loaded
                // number, yet still needs the loaded order to have a vehicle.
                if (repairOrder != null) {
                    if (repairOrder.getRepairVehicle() != null) {
                        Intent intent3 = new Intent();
                        intent3.putExtra("VehicleCode", vehicleCodeEditText.getText().toString());
                        intent3.setClass(this, VehicleDetailsActivity.class);
                        startActivity(intent3);
                    }
                }
                break;
            case R.id.field_rejectbtn:
                // The reason is typed into an EditText placed inside the dialog; an empty reason
                // is sent as it is.
                final EditText et = new EditText(this);
                et.setHint(R.string.the_resaon_of_reject);
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage(R.string.sfqrbh);
                dialog.setView(et);

                dialog.setPositiveButton(R.string.dialog_no, null);
                dialog.setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets state "2" with the typed reason and posts the VO directly, without
                        // the hour-meter, fee or row checks that saveOrSubmit makes.
                        if (auditRepairOrderVo != null) {
                            auditRepairOrderVo.setState("2");
                            auditRepairOrderVo.setReason(et.getText().toString());
                            showWaitLayer();
                            new ApplyAsyncTask(auditRepairOrderVo).executeTask();
                        }
                    }
                });
                dialog.create().show();
                break;

            case R.id.field_confirmbtn:
                // Submit asks for confirmation and then runs saveOrSubmit with state "1"; the save
                // button below uses state "0" with no dialog.
                DialogHelper.Confirm(this, R.string.dialog_title, R.string.submit_message, R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                saveOrSubmit("1");
                            }
                        }, R.string.dialog_no, null);
                break;

            case R.id.field_save:// 保存
                saveOrSubmit("0");
                break;

        }
    }

    /**
     * Validates the form, copies it into auditRepairOrderVo and posts it with the given state.
     * Each failed check ends the method with a toast, but values already written into the VO or
     * repairVehicle (state, vehicle, earlier rows) stay written.
     */
    private void saveOrSubmit(String state) {
        // Hour meter and labour fee must both be non-empty before either is parsed.
        if (TTStringUtil.isNullorEmpty(usedTimeEditText.getText().toString()) || TTStringUtil.isNullorEmpty(timeFeeEdit.getText().toString())) {
            TTDialogUtil.showMyToast(TaskFieldMaintenanceActivity.this, "请填写小时计 " + " 和 " + "工时费");
        } else if (Double.parseDouble(usedTimeEditText.getText().toString()) == 0) {// 校验小时计！ =0
            TTDialogUtil.showMyToast(this, "小时计不能为零");
        } else {
            // With no loaded order the VO is null, and the method ends here without a message.
            if (auditRepairOrderVo != null) {
                auditRepairOrderVo.setState(state);

                // Both branches copy the same screen fields; they differ only in whether a new
                // RepairVehicle is made because no lookup has succeeded.
                if (repairVehicle == null) {
                    repairVehicle = new RepairVehicle();
                    repairVehicle.setVehicleNumber(vehicleCodeEditText.getText().toString());
                    repairVehicle.setVehicleType(vehicleMatnrTextView.getText().toString());
                    repairVehicle.setVehicleDescription(vehicleMaktxTextView.getText().toString());

                    String usernum = usedTimeEditText.getText().toString();
                    // One-decimal rule: for "12.5" the length 4 minus 1 minus the dot's index 2
                    // gives 1 and passes; "12.50" gives 2 and "12." gives 0, both refused. Values
                    // without a dot pass.
                    if (usernum.contains(".")) {// 将小时计的小数点位数限制为1位
                        if (usernum.length() - 1 - usernum.indexOf(".") != 1) {
                            TTDialogUtil.showMyToast(mcontext, "小时计小数点后只能保留一位");
                            return;
                        }
                    }

                    repairVehicle.setUsedHour(usedTimeEditText.getText().toString());
                } else {
                    repairVehicle.setVehicleNumber(vehicleCodeEditText.getText().toString());
                    repairVehicle.setVehicleType(vehicleMatnrTextView.getText().toString());
                    repairVehicle.setVehicleDescription(vehicleMaktxTextView.getText().toString());

                    String usernum = usedTimeEditText.getText().toString();
                    if (usernum.contains(".")) {// 将小时计的小数点位数限制为1位
                        if (usernum.length() - 1 - usernum.indexOf(".") != 1) {
                            TTDialogUtil.showMyToast(mcontext, "小时计小数点后只能保留一位");
                            return;
                        }
                    }
                    repairVehicle.setUsedHour(usedTimeEditText.getText().toString());
                }

                auditRepairOrderVo.setRepairVehicle(repairVehicle);

                // The fee must be non-negative and not equal to 1: "150" is stored as typed, while
                // "-5" or "1" is refused with a toast and nothing is sent.
                float timeFee = Float.parseFloat(timeFeeEdit.getText().toString());
                if (timeFee >= 0 && timeFee != 1) {
                    auditRepairOrderVo.setTimeFee(timeFeeEdit.getText().toString());
                } else {
                    ToastHelper.showToast(TaskFieldMaintenanceActivity.this, R.string.gsfbnwy);

                    return;
                }

                // 保存配件信息

                if (auditRepairOrderVo.getItemList() != null) {
                    // Rows are checked and written back into their tagged items in screen order;
                    // the first failing row stops the save, leaving earlier rows already updated.
                    for (int i = 0; i < addll1.getChildCount(); i++) {
                        View view = addll1.getChildAt(i);
                        if (!checkSaveItem(view, true)) {
                            return;
                        }
                    }
                }

                // The wait layer is closed by ApplyAsyncTask.onPostExecute.
                showWaitLayer();
                new ApplyAsyncTask(auditRepairOrderVo).executeTask();
            }
        }
    }

    // 检查保存配件表体信息
    private boolean checkSaveItem(View view, boolean checkStatus) {
        // With checkStatus true, the only value passed here, a row needs a name, applied amount,
        // planned amount and unit, and a repair type other than null, empty or "0"; repair type
        // "2" also needs a vehicle code and a settlement type other than null, empty or "0". The
        // material number is not checked.
        RepairOrderItem repairOrderItem = (RepairOrderItem) view.getTag();

        EditText mc_edit = (EditText) view.findViewById(R.id.mc_textView);
        EditText tjh_edit = (EditText) view.findViewById(R.id.tjh_textView);
        EditText apply_edit = (EditText) view.findViewById(R.id.apply_num_textView);
        EditText plan_edit = (EditText) view.findViewById(R.id.plan_num_textView);
        EditText unit_edit = (EditText) view.findViewById(R.id.dw_editText);
        EditText Price = (EditText) view.findViewById(R.id.danjia_editText);

        // 检查必填项
        if (checkStatus) {
            if ("".equals(mc_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
                return false;
            }

            if ("".equals(apply_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_sqsl, Toast.LENGTH_SHORT).show();
                return false;
            }

            if ("".equals(plan_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_xqsl, Toast.LENGTH_SHORT).show();
                return false;
            }

            if ("".equals(unit_edit.getText().toString())) {
                Toast.makeText(this, R.string.input_unit, Toast.LENGTH_SHORT).show();
                return false;
            }
            
            if (repairOrderItem.getRepairType() == null || "".equals(repairOrderItem.getRepairType()) || "0".equals(repairOrderItem.getRepairType())) {
                Toast.makeText(this, R.string.select_wxlx, Toast.LENGTH_SHORT).show();
                return false;
            }

            if ("2".equals(repairOrderItem.getRepairType()) && "".equals(vehicleCodeEditText.getText().toString())) {
                Toast.makeText(this, R.string.input_vehcle_num, Toast.LENGTH_SHORT).show();
                return false;
            }

            if ("2".equals(repairOrderItem.getRepairType())
                    && (repairOrderItem.getSettlementType() == null || "".equals(repairOrderItem.getSettlementType()) || "0".equals(repairOrderItem
                            .getSettlementType()))) {
                Toast.makeText(this, R.string.select_jslx, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        // Only after the checks pass are the text fields copied into the item; an empty price
        // becomes 0, any other is parsed as a double.
        repairOrderItem.setMaterialName(mc_edit.getText().toString());
        repairOrderItem.setMaterialNum(tjh_edit.getText().toString());
        repairOrderItem.setApplyAmount(apply_edit.getText().toString());
        repairOrderItem.setPlanAmount(plan_edit.getText().toString());
        repairOrderItem.setUnit(unit_edit.getText().toString());
        repairOrderItem.setPrice("".equals(Price.getText().toString()) ? 0 : Double.parseDouble(Price.getText().toString()));
        return true;
    }

    /**
     * Builds one item row, fills it from repairOrderItem, wires its pickers, attachment button,
     * collapse toggle and long-press delete, then inserts it at point. Callers pass the index the
     * item has or will have in the VO's item list, so child i of addll1 pairs with list element i.
     */
    public void addView(final RepairOrderItem repairOrderItem,final int point) {

        final View view = LayoutInflater.from(this).inflate(R.layout.tfm_activity_addview_edit, null);
        TextView textView1 = (TextView) view.findViewById(R.id.gzfl_textView);
        EditText textView2 = (EditText) view.findViewById(R.id.mc_textView);
        EditText textViewPrice = (EditText) view.findViewById(R.id.danjia_editText);
        FaultFlagWidget gzms_item = (FaultFlagWidget) view.findViewById(R.id.widget_attachment);
        // The row's flag starts from the item's own attachment flag.
        gzms_item.setFlagType(repairOrderItem.getIsAttachment());
        // 物料编码
        EditText textView4 = (EditText) view.findViewById(R.id.tjh_textView);
        // 申请数量
        EditText textView5 = (EditText) view.findViewById(R.id.apply_num_textView);
        // 计划数量
        EditText planNumTextView = (EditText) view.findViewById(R.id.plan_num_textView);
        EditText unitTextView = (EditText) view.findViewById(R.id.dw_editText);
        final LinearLayout settlementTypeLinearLayout = (LinearLayout) view.findViewById(R.id.settlementType_linearLayout);
        final TextView textView7 = (TextView) view.findViewById(R.id.settlementType_editText);
        final TextView textView6 = (TextView) view.findViewById(R.id.repairType_textView);
        final ImageView sp_xq_imbtn = (ImageView) view.findViewById(R.id.sp_xq_imbtn);
        final LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        final LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

        // Shows the fault class by its local failure-item text, or blank when no local item
        // matches.
        FailItem faileItem = repairCommonService.getFaultItemById(repairOrderItem.getFaultClass());
        textView1.setText((faileItem != null) ? faileItem.getSText() : "");

        // 填充配件申请表信息
        textView2.setText(repairOrderItem.getMaterialName());
        textView4.setText(repairOrderItem.getMaterialNum());
        textView5.setText(repairOrderItem.getApplyAmount());
        textViewPrice.setText(repairOrderItem.getPrice() + "");
        unitTextView.setText(repairOrderItem.getUnit());
        
        planNumTextView.setText(repairOrderItem.getPlanAmount());
        planNumTextView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void afterTextChanged(Editable arg0) {

            }
        });

        
        // Gives the item an empty attachment list if it has none, passes fkId only when the item
        // id is longer than two characters, and opens the media screen with type 4 under the
        // item-level request code.
        gzms_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	Intent gzms_intent = new Intent();
            	List<Attachment> faileInfoList = repairOrderItem.getAttachmentList();
                if(faileInfoList == null)
                {
                	faileInfoList = new ArrayList<Attachment>();
                	repairOrderItem.setAttachmentList(faileInfoList);
                }
                // The position is read at click time, so rows removed or inserted earlier are
                // already counted when onActivityResult uses index.
                index = addll1.indexOfChild(view);
                if(!TTStringUtil.isNullorEmpty(repairOrderItem.getRepairOrderItemId()) && repairOrderItem.getRepairOrderItemId().length()>2)
                {
                	gzms_intent.putExtra("fkId", repairOrderItem.getRepairOrderItemId());
                }
                
                TTLogUtil.i(TTStringUtil.isNullorEmpty(repairOrderItem.getRepairOrderItemId())?"-NULL--":repairOrderItem.getRepairOrderItemId() + "--"+repairOrderItem.getRepairOrderItemId().length());
            	gzms_intent.putExtra("AttachmentList",(Serializable)faileInfoList);
            	gzms_intent.putExtra("type",4); 
            	
            	gzms_intent.setClass(TaskFieldMaintenanceActivity.this, RepairMediaAddActivity.class);
            	TaskFieldMaintenanceActivity.this.startActivityForResult(gzms_intent, MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT_EX);
            	
            }
        });
        
        // 填充维修类型和结算类型
        if (!"".equals(getRepairType(repairOrderItem.getRepairType()))) {
            textView6.setText(getRepairType(repairOrderItem.getRepairType()));
            textView6.setTextColor(getResources().getColor(android.R.color.black));
        }
        // Settlement type is shown only for repair type "2", the same case in which checkSaveItem
        // requires it.
        if ("2".equals(repairOrderItem.getRepairType())) {
            settlementTypeLinearLayout.setVisibility(View.VISIBLE);
        } else {
            settlementTypeLinearLayout.setVisibility(View.GONE);
        }

        if (!"".equals(getSettlementType(repairOrderItem.getSettlementType()))) {
            textView7.setText(getSettlementType(repairOrderItem.getSettlementType()));
            textView7.setTextColor(getResources().getColor(android.R.color.black));
        }

        // Choosing a repair type writes its id into the item as well as the label and applies the
        // same "2" rule to the settlement section; a settlement type chosen earlier stays on the
        // item when the section is hidden.
        textView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final List<BaseItem> repairTypeList = FailureTreeHelper.getRepairTypeList(TaskFieldMaintenanceActivity.this);
                AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(TaskFieldMaintenanceActivity.this);
                chooseRepairType.setTitle(R.string.wxlx);
                String[] repairType = getStringArray(repairTypeList);
                chooseRepairType.setItems(repairType, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        textView6.setText(repairTypeList.get(arg1).getName());
                        textView6.setTextColor(getResources().getColor(android.R.color.black));
                        // saveRepairType
                        repairOrderItem.setRepairType(repairTypeList.get(arg1).getId());

                        if ("2".equals(repairTypeList.get(arg1).getId())) {
                            settlementTypeLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            settlementTypeLinearLayout.setVisibility(View.GONE);
                        }

                    }
                });
                chooseRepairType.create().show();
            }
        });

        // Choosing a settlement type writes its id into the item as well as the label.
        textView7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final List<BaseItem> settlementTypeList = FailureTreeHelper
                        .getSettlementTypeList(TaskFieldMaintenanceActivity.this);
                AlertDialog.Builder chooseRepairType = new AlertDialog.Builder(TaskFieldMaintenanceActivity.this);
                chooseRepairType.setTitle(R.string.jslx);
                String[] payType = getStringArray(settlementTypeList);
                chooseRepairType.setItems(payType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        textView7.setText(settlementTypeList.get(arg1).getName());
                        textView7.setTextColor(getResources().getColor(android.R.color.black));
                        // saveSettlementType
                        repairOrderItem.setSettlementType(settlementTypeList.get(arg1).getId());
                    }
                });

                chooseRepairType.create().show();
            }
        });

        // Tapping the header collapses or expands the row's detail section and swaps the arrow to
        // match.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll2.getVisibility() == View.VISIBLE) {
                    ll2.setVisibility(View.GONE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
                } else {
                    ll2.setVisibility(View.VISIBLE);
                    sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
                }

            }
        });

        // Only the header row passes the item id. Deleting through it records a stored item's id
        // in the delete list. The whole-row listener passes no id, so deleting through it only
        // removes the row and its item.
        ll1.setOnLongClickListener(new OnLongClickListener(view, isNullorEmpty(repairOrderItem
                .getRepairOrderItemId()) ? "" : repairOrderItem.getRepairOrderItemId()));

        view.setOnLongClickListener(new OnLongClickListener(view));
        // The tag is how validation, deletion and the attachment result get back to this row's
        // item.
        view.setTag(repairOrderItem);
        addll1.addView(view, point);
    }

    /**
     * True only for null or ""; a string of spaces counts as filled.
     */
    private boolean isNullorEmpty(String string) {
        return ((null == string) || (string.equals("") ? true : false));
    }

    /**
     * Shows a looked-up vehicle; null leaves all four fields unchanged. The buy date is shown as
     * stored, without the DateUtils formatting the load path uses.
     */
    public void setVehicleView(RepairVehicle repairVehicle) {
        if (repairVehicle != null) {
            vehicleCodeEditText.setText(repairVehicle.getVehicleNum());
            vehicleMatnrTextView.setText(repairVehicle.getVehicleType());
            vehicleMaktxTextView.setText(repairVehicle.getVehcileDescription());
            purchaseDate.setText(repairVehicle.getBuyDate());
        }
    }

    /**
     * 回调函数
     */
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code replaces the typed one and starts the same lookup as the search button; a
        // cancelled scan or one without barCode changes nothing.
        if (requestCode == TWODIMENSIONCODE && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                if (data.hasExtra("barCode")) {
                    String barCode = data.getStringExtra("barCode");
                    vehicleCodeEditText.setText(barCode);

                    showWaitLayer();
                    new VehicleInfoTask(barCode).executeTask();
                }
            }
        }

        if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MaintainConfig.INTENT_RETURN) {
            // The order-level flag defaults to 0 when the result carries no IsAttachment extra.
            int IsAttachment = data.getIntExtra("IsAttachment", 0);
            gzms.setFlagType(IsAttachment);
            List<Attachment> attachmentList = (List<Attachment>)data.getSerializableExtra("FailureList");
        }
        
        // The item-level answer goes to the row saved in index. The returned list replaces the
        // item's list only when the item id is blank; items with an id keep theirs and only their
        // flag changes.
        if (requestCode == MaintainConfig.INTENT_REQUEST_CODE_ATTACHMENT_EX && resultCode == MaintainConfig.INTENT_RETURN) {
            int IsAttachment = data.getIntExtra("IsAttachment", 0);
            FaultFlagWidget add_gzms = (FaultFlagWidget) addll1.getChildAt(index).findViewById(R.id.widget_attachment);
            add_gzms.setFlagType(IsAttachment);
            
            RepairOrderItem repairOrderItem = (RepairOrderItem) addll1.getChildAt(index).getTag();
            if(repairOrderItem != null && BaseStringUtil.isBlank(repairOrderItem.getRepairOrderItemId()))
            {
            	repairOrderItem.setAttachmentList((ArrayList<Attachment>)data.getSerializableExtra("FailureList"));
            }
        }
        
    }

    /**
     * Loads the order off the main thread; onPostExecute creates the VO and fills the screen from
     * the result.
     */
    private class MyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<RepairOrderInfoById>> {
        String repairOrderId = "";

        public MyAsyncTask(String repairOrderId) {
            this.repairOrderId = repairOrderId;
        }

        @Override
        protected BaseInputEntity<RepairOrderInfoById> doInBackground(Void... params) {
            return repairCommonService.getRepairOrderById(repairOrderId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<RepairOrderInfoById> result) {
            super.onPostExecute(result);
            BaseInputEntity<RepairOrderInfoById> list = result;
            // With a null result or order nothing is filled and auditRepairOrderVo stays null. Save,
            // submit, reject and adding items then all do nothing.
            if (list != null && list.getResult() != null) {
                auditRepairOrderVo = new AuditRepairOrderVo();
                repairOrder = list.getResult();

                // 获取的是视图中的信息
                if (repairOrder.getRepairVehicle() != null) {
                vehicleCodeEditText.setText(repairOrder.getRepairVehicle().getVehicleNum());
                vehicleMatnrTextView.setText(repairOrder.getRepairVehicle().getVehicleType());
                vehicleMaktxTextView.setText(repairOrder.getRepairVehicle().getVehcileDescription());
                purchaseDate.setText(DateUtils.getDateString(repairOrder.getRepairVehicle().getBuyDate()));
                usedTimeEditText.setText(repairOrder.getRepairVehicle().getUsedHour());
                }

                // Only the id and item list go into the VO here; state, vehicle, fee and reason
                // are set when the user acts.
                auditRepairOrderVo.setId(repairOrder.getRepairOrderId());
                timeFeeEdit.setText(repairOrder.getTimeFee());
                gzms.setFlagType(repairOrder.getIsAttachment());
                // 获取表体列表信息 并显示

                List<RepairOrderItem> repairOrderItemList = repairOrder.getItemList();
                // Each row is added at its list index, so addll1's children follow the list order.
                if (repairOrderItemList != null) {
                    for (int i = 0; i < repairOrderItemList.size(); i++) {
                        RepairOrderItem repairOrderItem = repairOrderItemList.get(i);
                        addView(repairOrderItem,i);
                    }
                }

                // The VO takes the order's own item list; when it is null, adding parts does
                // nothing and the save path skips the row checks.
                auditRepairOrderVo.setItemList(repairOrderItemList);
            }

            // Closed in every case, including a failed load.
            closeWaitLayer();
        }

    }

    /**
     * Posts the VO given at construction; save, submit and reject all pass the activity's single
     * shared VO.
     */
    private class ApplyAsyncTask extends CustomAsyncTask<Void, Void, BaseInputEntity<String>> {
        AuditRepairOrderVo auditRepairOrderVo;

        public ApplyAsyncTask(AuditRepairOrderVo auditRepairOrderVo) {
            this.auditRepairOrderVo = auditRepairOrderVo;
        }

        @Override
        protected BaseInputEntity<String> doInBackground(Void... params) {
            return repairManagerService.AuditRepairOrderById(auditRepairOrderVo);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<String> result) {
            super.onPostExecute(result);
            closeWaitLayer();

            BaseInputEntity<String> list = result;
            // Any non-null result toasts the server message; only tag "1" closes the screen, so
            // after a failure the form stays as it was for another try.
            if (list != null) {
                Toast.makeText(TaskFieldMaintenanceActivity.this, list.getMessage(), Toast.LENGTH_SHORT).show();
                if ("1".equals(list.getTag())) {
                    TaskFieldMaintenanceActivity.this.finish();
                }
            }

            closeWaitLayer();
        }

    }

    // 长按事件
    private class OnLongClickListener implements android.view.View.OnLongClickListener {
        View view = null;
        String DeleteauditRepairOrderVoid = "";

        public OnLongClickListener(View view) {
            super();
            this.view = view;
        }

        public OnLongClickListener(View view, String string) {
            super();
            this.view = view;
            this.DeleteauditRepairOrderVoid = string;
        }

        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(TaskFieldMaintenanceActivity.this);
            dialog.setTitle(R.string.delect);
            dialog.setMessage(R.string.whether_delect_this_data);

            // The positive button, labelled with dialog_no, only dismisses; deletion runs on the
            // negative button labelled with dialog_ok.
            dialog.setPositiveButton(R.string.dialog_no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //如果ID不为空，则添加到auditRepairOrderVo delIdList中
                    if (DeleteauditRepairOrderVoid != null && !DeleteauditRepairOrderVoid.equals("")) {
                        auditRepairOrderVo.getDelItemList().add(DeleteauditRepairOrderVoid);
                    }

                    addll1.removeView(view);
                    auditRepairOrderVo.getItemList().remove(view.getTag());
                }
            });
            dialog.create().show();
            // Returns false, so the long click is reported as not consumed.
            return false;
        }
    }

    // 车辆信息查询异步task
    private class VehicleInfoTask extends CustomAsyncTask<Void, Void, BaseInputEntity<SAPOutputEntity>> {
        String vehicleCode = "";

        public VehicleInfoTask(String vehicleCode) {
            this.vehicleCode = vehicleCode.toUpperCase();
        }

        @Override
        protected BaseInputEntity<SAPOutputEntity> doInBackground(Void... params) {
            return repairCommonService.getVehicleInfo(vehicleCode);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseInputEntity<SAPOutputEntity> result) {
            super.onPostExecute(result);

            String msg = "";
            // Tag "1" with a material number or description replaces repairVehicle and saves the
            // code with its MADE_IN_WERK value in a separate task; tag "1" with neither clears
            // repairVehicle and leaves the screen fields; another tag or a null result shows the
            // server message or a generic error.
            if (result != null) {
                if ("1".equals(result.getTag())) {
                    SAPOutputEntity sapOutputEntity = result.getResult();
                    Map<String, String> map = sapOutputEntity.getOutField();

                    String matnr = map.get("MATNR");
                    String maktx = map.get("MAKTX");
                    String werks = map.get("MADE_IN_WERK");
                    String deliveryDate = map.get("DELIVERY_DATE");

                    if ((matnr != null && !"".equals(matnr)) || (maktx != null && !"".equals(maktx))) {
                        Toast.makeText(TaskFieldMaintenanceActivity.this, R.string.get_vehivle_info_success, Toast.LENGTH_SHORT)
                                .show();
                        repairVehicle = new RepairVehicle();
                        // The stored code is the upper-cased one, and DELIVERY_DATE becomes the
                        // buy date.
                        repairVehicle.setVehicleNum(vehicleCode);
                        repairVehicle.setBuyDate(deliveryDate);
                        repairVehicle.setVehicleType(matnr);
                        repairVehicle.setVehcileDescription(maktx);

                        // 保存车辆编号和werks
                        SaveVehicleNumberWerks saveVehicleNumberWerks = new SaveVehicleNumberWerks();
                        saveVehicleNumberWerks.setVehicleNumber(vehicleCode);
                        saveVehicleNumberWerks.setWerks(werks);
                        new SaveRepairVehicleWerksTask(saveVehicleNumberWerks).executeTask();

                    } else {
                        Toast.makeText(TaskFieldMaintenanceActivity.this, R.string.get_vehivle_info_error, Toast.LENGTH_SHORT)
                                .show();
                        repairVehicle = null;
                    }
                    // 显示车辆信息
                    setVehicleView(repairVehicle);
                } else {
                    msg = result.getMessage();
                }
            } else {
                msg = getResources().getString(R.string.get_data_error);
            }

            // msg stays empty on the tag "1" path, so only errors reach this toast.
            if (!"".equals(msg)) {
                Toast.makeText(TaskFieldMaintenanceActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            closeWaitLayer();
        }
    }

    /**
     * Position in addll1 of the row whose attachment button was last tapped; -1 until then.
     */
    private int index =-1;
}
