/*
 * Shows one repair order's spare-part request details and submits a spare-part application for it.
 * A single async task class runs in two modes: mode 0 loads the order by the "RepairOrderId"
 * intent extra, and mode 1 posts the application. The load result fills the header and inflates
 * one row per order item into addll1, with each row's ViewHold stored as the view's tag. The
 * confirm button checks each row and asks for confirmation, then createMaterilOrder reads the rows
 * back into the request.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.WarehouseManagerService;
import com.belvodex.hmp_003.vo.order.ApplyMaterialOrder;
import com.belvodex.hmp_003.vo.order.CreateMaterialOrder;
import com.belvodex.hmp_003.vo.order.WareRepairOrderInfoById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.ContextUtils;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 备件申请详情界面
 */
public class PrecollarInfoActivity extends BaseActivityEx implements View.OnClickListener{
	private List<View> views;//添加动态加载视图集合
	private LinearLayout addll1;
	private Button field_rejectbtn,field_confirmbtn;//返回按钮、申请按钮
	private TextView orderNum,customer,createDate;//维修工单号、客户、日期
	/**
	 * Scratch holder reassigned by the row-building loop, the confirm check, the attachment click
	 * handler and createMaterilOrder; it only points at whichever row was handled last.
	 */
	private ViewHold viewHold;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.precollar_info_activity);
		setTitleText(R.string.presingle_lead_info);
		// The load task starts before initGui runs, and its result handler writes into the
		// TextViews and layout that initGui looks up. The same intent extra supplies the order id
		// again when the application is built.
		new PrecollarInfoTask(0).executeTask(getIntentStringValue("RepairOrderId"));
		hideRightButton();
		initGui();
	}
	/**
	 * 初始化界面控件
	 */
	protected void initGui() {
		addll1=(LinearLayout) findViewById(R.id.pi_addll1);
		field_rejectbtn=(Button) findViewById(R.id.field_rejectbtn);
		field_confirmbtn=(Button) findViewById(R.id.field_confirmbtn);
		orderNum=(TextView) findViewById(R.id.orderNum);
		customer=(TextView) findViewById(R.id.customer);
		createDate=(TextView) findViewById(R.id.data);
		
		field_rejectbtn.setOnClickListener(this);
		field_confirmbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_rejectbtn:
			finish();
			break;
		case R.id.field_confirmbtn:
			// views stays null until a load succeeds, so pressing confirm before then does
			// nothing.
			if (views != null) {
				boolean valid = true;// 所有条目校验通过才弹出确认框
				for (View view : views) {
					viewHold = (ViewHold) view.getTag();
					// A row fails when the planned amount minus the quantity already out of
					// storage is less than the requested amount. For example, plan 10 and out 3
					// allow at most 7, so a request of 8 fails. The loop stops at the first
					// failing row and shows one toast.
					if (ContextUtils.getValue(viewHold.planAmount) -ContextUtils.getValue(viewHold.outStorageQuantity)
							 < ContextUtils.getValue(viewHold.applyAmount) ) {
						Toast.makeText(this, R.string.fail_info,Toast.LENGTH_SHORT).show();
						valid = false;
						break;
					}else{
						// Name and drawing number must both be non-blank before the confirmation
						// dialog is offered.
						if(BaseStringUtil.isBlank(viewHold.name)||BaseStringUtil.isBlank(viewHold.picNum)){
							Toast.makeText(this, R.string.tjm_does_not_empty,Toast.LENGTH_SHORT).show();
							valid = false;
							break;
						}
					}
				}
				if (valid) {
					AlertDialog.Builder dialog=new AlertDialog.Builder(this);
					dialog.setTitle(R.string.dialog_title);
					dialog.setMessage(R.string.whether_confirm);
					dialog.setNegativeButton(R.string.dialog_no, null);
					dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// Mode 1 takes no parameters because createMaterilOrder reads the row
							// fields as they stand when the task runs.
							new PrecollarInfoTask(1).executeTask();
						}
					});
					dialog.create().show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 动态加载视图控件
	 */
	public void addView(List<WareRepairOrderItem> repairOrderItems) {
		// Replaces the row list on each call, so validation and submission only see rows from the
		// latest load.
		views=new ArrayList<View>();
		if(repairOrderItems!=null){
			for (final WareRepairOrderItem item : repairOrderItems) {
				View view = LayoutInflater.from(this).inflate(R.layout.precollarinfo_items2, null);
				viewHold= new ViewHold();
				viewHold.gzms=(FaultFlagWidget) view.findViewById(R.id.widget_attachment);
				viewHold.name=(EditText) view.findViewById(R.id.mc_textView);
				viewHold.picNum=(EditText) view.findViewById(R.id.tjh_textView);
				viewHold.planAmount=(TextView) view.findViewById(R.id.sl_textView);
				viewHold.falutClass=(TextView) view.findViewById(R.id.repair_textView);
				viewHold.applyAmount=(EditText) view.findViewById(R.id.kc_textView);
				viewHold.price=(EditText) view.findViewById(R.id.jg_textView);
				viewHold.imageView=(ImageView) view.findViewById(R.id.sp_xq_imbtn);
				viewHold.unit=(TextView) view.findViewById(R.id.unit);
				viewHold.outStorageQuantity=(TextView) view.findViewById(R.id.outAlaery);
				viewHold.ll1=(LinearLayout) view.findViewById(R.id.ll1);
				viewHold.ll2=(LinearLayout) view.findViewById(R.id.ll2);
				viewHold.fault_type=(TextView) view.findViewById(R.id.gzfl_textView);
				viewHold.MaterialNameOfComp=(TextView) view.findViewById(R.id.gfmc_textView);
				viewHold.MaterialNumOfComp=(TextView) view.findViewById(R.id.gftjh_textView);
				
				// Looks up the fault category for each item, and a missing one shows as empty
				// text.
				FailItem faileItem = new RepairCommonService(this).getFaultItemById(item.getFaultClass());
				viewHold.fault_type.setText(faileItem == null?"":faileItem.getSText() );// 故障分类
				viewHold.name.setText(item.getMaterialName());
				viewHold.picNum.setText(item.getMaterialNum());
				viewHold.planAmount.setText(item.getApplyAmount());
				viewHold.falutClass.setText(getRepairType(item.getRepairType()));
				// repairItemId is not part of the row layout, so this keeps the item id with the
				// row without showing it.
				viewHold.repairItemId.setText(item.getRepairOrderItemId());
				viewHold.unit.setText(item.getUnit());
				viewHold.outStorageQuantity.setText(item.getAgreeStorageQuantity());
				viewHold.MaterialNameOfComp.setText(item.getMaterialNameOfComp());
				viewHold.MaterialNumOfComp.setText(item.getMaterialNumOfComp());
				
				// The default request is the remaining quantity, planned minus already out, with
				// both values cut to int. The watcher is attached only after this, so filling the
				// default does not trigger its check or toast.
				viewHold.applyAmount.setText((int)ContextUtils.getValue(viewHold.planAmount)
						-(int) ContextUtils.getValue(viewHold.outStorageQuantity)+"");
				viewHold.applyAmount.addTextChangedListener( new PrecollarTextWatcher(viewHold));
				
				viewHold.gzms.setFlagType(item.getIsAttachment());
				// The widget's tag carries the row's holder so the click handler can read that
				// row's item id.
				viewHold.gzms.setTag(viewHold);
				viewHold.gzms.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						viewHold=(ViewHold) v.getTag();
						Intent intent=new Intent();
						intent.putExtra("fkId", viewHold.repairItemId.getText().toString());
						if (item.getAttachmentList()!=null) {
							// The attachment list is only added when the item has one, and it is
							// passed as the "AttachmentList" extra.
							intent.putExtra("AttachmentList", (Serializable) item.getAttachmentList());
						}
						intent.setClass(PrecollarInfoActivity.this,RepairMediaViewActivity.class);
						startActivity(intent);
					}
				});
				viewHold.ll1.setTag(viewHold);
				// Tapping the row header toggles the detail section ll2 and swaps the arrow icon:
				// sp_click1 when expanded, sp_click2 when collapsed.
				viewHold.ll1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewHold viewHold=(ViewHold) v.getTag();
						if (viewHold.ll2.getVisibility()==View.GONE) {
							viewHold.ll2.setVisibility(View.VISIBLE);
							viewHold.imageView.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
						}else {
							viewHold.ll2.setVisibility(View.GONE);
							viewHold.imageView.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
						}
					}
				});
				// Rows start collapsed.
				viewHold.ll2.setVisibility(View.GONE);
				// The row view's tag is how the confirm check and createMaterilOrder get back to
				// each row's fields.
				view.setTag(viewHold);
				views.add(view);
				addll1.addView(view);
			}
		}
	}
	
	
	
	/**
	 * flag picks the work: 0 loads the order from the id in params[0], and 1 submits the
	 * application. Any other value sends null to onPostExecute, which shows the generic error
	 * toast.
	 */
	private class PrecollarInfoTask extends CustomAsyncTask<Object, Void, Object>{
		private int flag;
		private RepairCommonService commonService;
		private WarehouseManagerService whManager;
		public PrecollarInfoTask(int flag){
			this.flag=flag;
			whManager=new WarehouseManagerService(PrecollarInfoActivity.this);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every branch of onPostExecute closes this wait layer again.
			showWaitLayer();
		}
		@Override
		protected Object doInBackground(Object... params) {
			BaseInputEntity needDataEntity=null;
			switch (flag) {
			case 0://初始化界面
				needDataEntity=whManager.getWareHouseRepairOrderById((String)params[0]);
				break;
			case 1://备件申请按钮
				needDataEntity=whManager.createMaterialOrder(createMaterilOrder());
				break;
			default:
				break;
			}
			return needDataEntity;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result, meaning no response entity, gets a generic error toast.
			if (result==null) {
				Toast.makeText(PrecollarInfoActivity.this, R.string.get_error2, Toast.LENGTH_SHORT).show();
				closeWaitLayer();
			}else{
				BaseInputEntity needDataEntity=(BaseInputEntity) result;
				// A response tag of "1" marks success. Any other tag, including null, shows the
				// server message instead.
				if (needDataEntity.getTag()!=null && needDataEntity.getTag().equals("1")) {
					switch (flag) {
					case 0:
						BaseInputEntity<WareRepairOrderInfoById> repairOrders=(BaseInputEntity<WareRepairOrderInfoById>)result;
						initData(repairOrders);
						break;
					case 1:
						Toast.makeText(PrecollarInfoActivity.this, R.string.creat_apply_order_success, Toast.LENGTH_SHORT).show();
						// After a successful submission the screen closes.
						finish();
						break;
					default:
						break;
					}
					closeWaitLayer();
				}else{
					Toast.makeText(PrecollarInfoActivity.this, needDataEntity.getMessage(), Toast.LENGTH_SHORT).show();
					closeWaitLayer();
				}
			}
		}
	}
	
	/**
	 * Fills the header with the task number, the customer name if a customer is present, and the
	 * creation date, then builds one row per order item.
	 */
	private void initData(BaseInputEntity<WareRepairOrderInfoById> repairOrders) {
		orderNum.setText(repairOrders.getResult().getRepairTaskNum());
		if (repairOrders.getResult().getCustomer()!=null) {
			customer.setText(repairOrders.getResult().getCustomer().getCName());
		}
		createDate.setText(repairOrders.getResult().getCreateDate());
		addView(repairOrders.getResult().getItemList());
	}
	/**
	 * 备件申请单
	 */
	public CreateMaterialOrder createMaterilOrder(){
		CreateMaterialOrder materialOrder=new CreateMaterialOrder();
		materialOrder.setRepairOrderId(getIntentStringValue("RepairOrderId"));
		List<ApplyMaterialOrder> aplItems=new ArrayList<ApplyMaterialOrder>();
		if (views!=null) {
			for (View view : views) {
				ApplyMaterialOrder materialOder=new ApplyMaterialOrder();
				viewHold=(ViewHold) view.getTag();
				materialOder.setRepairOrderItemId(viewHold.repairItemId.getText().toString());
				materialOder.setAvailableQuantity(viewHold.applyAmount.getText().toString());
				materialOder.setUnit(viewHold.unit.getText().toString());
				// A blank price is left unset; any other text must be a number, since
				// Double.parseDouble throws on non-numeric text.
				if (!BaseStringUtil.isBlank(viewHold.price)) {
					materialOder.setPrice(Double.parseDouble(viewHold.price.getText().toString()));
				}
				materialOder.setMaterialName(viewHold.name.getText().toString());
				materialOder.setMaterialNum(viewHold.picNum.getText().toString());
				aplItems.add(materialOder);
			}
		}
		materialOrder.setItemList(aplItems);
		return materialOrder;
	}
	/**
	 * Rechecks a row's limit after each edit of its requested amount. Only afterTextChanged does
	 * anything.
	 */
	private class PrecollarTextWatcher implements TextWatcher {
		private ViewHold watViewHold;
		public PrecollarTextWatcher(ViewHold viewHold){
			watViewHold=viewHold;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Uses the same limit as the confirm check. For example, with plan 5, out 2 and a
			// request of 4, 5 - 2 = 3 < 4, so the text turns red and confirm is disabled.
			if (ContextUtils.getValue(watViewHold.planAmount) -ContextUtils.getValue(watViewHold.outStorageQuantity)< ContextUtils.getValue(watViewHold.applyAmount))  {
				watViewHold.applyAmount.setTextColor(getResources().getColor(R.color.btn_red));// 设为红色
				PrecollarInfoActivity.this.field_confirmbtn.setEnabled(false);// 不可提交
				Toast.makeText(PrecollarInfoActivity.this, R.string.fail_info,Toast.LENGTH_SHORT).show();
			}else{
				watViewHold.applyAmount.setTextColor(getResources().getColor(R.color.text_color));// 恢复文字颜色
				// Confirm is re-enabled whenever the edited row is within its limit, whatever the
				// state of other rows. That is why the confirm handler checks every row again.
				PrecollarInfoActivity.this.field_confirmbtn.setEnabled(true);// 可提交
			}
		}
	}
	
	private class ViewHold{
		protected FaultFlagWidget gzms;//附件标志
		protected EditText name,picNum,price;//名称、图号、价格
		protected TextView planAmount,falutClass,repairItemId,unit,outStorageQuantity,fault_type,MaterialNameOfComp,MaterialNumOfComp;//申请数、故障归结、编号、单位、已出库数
		protected EditText applyAmount;//申请数
		protected LinearLayout ll1,ll2;
		protected ImageView imageView;
		/**
		 * repairItemId is created in code rather than found in the layout, so it exists for every
		 * row as a place to hold the item id.
		 */
		public ViewHold(){
			repairItemId=new TextView(PrecollarInfoActivity.this);
		}
	}
}
