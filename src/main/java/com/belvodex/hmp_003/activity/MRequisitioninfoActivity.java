/*
 * Loads one material requisition order from the server, shows it, and lets the user confirm
 * receipt. initGui binds the views, installs the fragment for the vehicle record, and wires the
 * title's right button to a confirmation dialog. initData reads the MaterialOrder passed in the
 * launching Intent and starts MyAsyncTask with flag 1 to fetch its detail. In onPostExecute, flag
 * 1 stores detailResult and fills the fragment, customer fields, map, attachment flag and one
 * inflated row per item. Flag 2 sends the confirmation and closes the screen. detailResult stays
 * null until a load succeeds, and both the confirm action and the header attachment tap check it
 * first.
 */
package com.belvodex.hmp_003.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.fragment.VehicleInfoDisplayFragment;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_003.vo.order.WareHouseRepairOrderById;
import com.belvodex.hmp_003.vo.order.WareRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.FailItem;
import com.belvodex.hmp_map.widget.MapWidget;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.FaultFlagWidget;

import java.util.List;

/**
 * 申领信息明细 单据 列表 查看
 */
public class MRequisitioninfoActivity extends BaseActivityEx implements
		View.OnClickListener {

	/**
	 * This block is hidden and shown by taps on the field_mxqzk header.
	 */
	private LinearLayout field_mxqzk_mx;

	// 扩展折叠标志
	private int mxqzkCollapsed = 0;

	// 打开关闭按钮
	private ImageView field_mxqzk_img;
	//附件展示
	private FaultFlagWidget head_attachment;
	// 显示动态布局的LinearLayout
	private LinearLayout addll1;
	//申领单详情
	private BaseInputEntity<WareHouseRepairOrderById> detailResult;
	//履历列表文件段
	private VehicleInfoDisplayFragment vehicleInfoDisplayFragment;
	//客户
	private TextView custName;
	//联系人
	private TextView linkMan;
	//联系人电话
	private TextView mobileNum;
	//地图
	private MapWidget mapWidget;
	
	/**
	 * Taken from the launching Intent; its id is the key both for loading the detail and for
	 * confirming receipt.
	 */
	private MaterialOrder materialOrder;
	
	/**
	 * Does both server calls inside MyAsyncTask.doInBackground.
	 */
	private RepairWorkerService repairWorkerService;
	
	/**
	 * Used only by addView, to turn an item's fault class into display text.
	 */
	private RepairCommonService repairCommonService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.mrequisitoninfo_activity);
		setTitleText(R.string.submit_lead_info);
		hideRightButton(false);
		setRightImage(R.drawable.confirm_btn_icon);
		// initGui must come before initData, because the load result writes into the text views
		// and into vehicleInfoDisplayFragment, which initGui creates.
		initGui();
		initData();
	}

	/**
	 * 初始化业务数据
	 */
	private void initData() {
		repairWorkerService = new RepairWorkerService(this);
		repairCommonService = new RepairCommonService(this);
		// Callers must put a Serializable MaterialOrder under the key "MaterialOrder". Neither
		// getExtras() nor the order is checked for null.
		materialOrder = (MaterialOrder) getIntent().getExtras().getSerializable("MaterialOrder");
		// The wait layer is closed at the end of onPostExecute on every result path.
		showWaitLayer();
		new MyAsyncTask(1).executeTask(materialOrder.getMaterialOrderId());	
	}

	protected void initGui() {
		field_mxqzk_mx = (LinearLayout) this.findViewById(R.id.field_mxqzk_mx);
		field_mxqzk_img = (ImageView) this.findViewById(R.id.field_mxqzk_img);
		addll1 = (LinearLayout) findViewById(R.id.addll1);
		custName = (TextView) findViewById(R.id.custname_textview);
		linkMan = (TextView) findViewById(R.id.linkman_textview);
		mobileNum = (TextView) findViewById(R.id.mobilenum_textview);
		mapWidget = (MapWidget) findViewById(R.id.widget_map);
		head_attachment = (FaultFlagWidget) findViewById(R.id.widget_attachment);
		head_attachment.setOnClickListener(this);
		findViewById(R.id.field_mxqzk).setOnClickListener(this);
		
		setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.Confirm(MRequisitioninfoActivity.this, 
						R.string.dialog_title, R.string.sfqrlq,
							R.string.dialog_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// If the detail has not loaded yet, confirming in the dialog
									// does nothing.
									if(detailResult != null){
										// The confirm request carries only the order id.
										BaseOutEntity outEntity = new BaseOutEntity();
										outEntity.setId(materialOrder.getMaterialOrderId());
										showWaitLayer();
										new MyAsyncTask(2).executeTask(outEntity);
									}
								}
							}, R.string.dialog_no, null);
			}
		});
		//初始化履历文件段
		initVehicle();
	}
	
	/**
	 * 初始化履历文件段
	 */
	private void initVehicle() {
		vehicleInfoDisplayFragment = new VehicleInfoDisplayFragment();
		// replace leaves exactly one fragment in R.id.container.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, vehicleInfoDisplayFragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.field_mxqzk:
			// The same toggle as the header in the local-only screen: 0 means expanded, so the
			// first tap collapses the block.
			if (mxqzkCollapsed == 1) {
				field_mxqzk_mx.setVisibility(View.VISIBLE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click1));
				mxqzkCollapsed = 0;
			} else {
				field_mxqzk_mx.setVisibility(View.GONE);
				field_mxqzk_img.setImageDrawable(getResources().getDrawable(
						R.drawable.sp_click2));
				mxqzkCollapsed = 1;
			}
			break;
		case R.id.widget_attachment:
			// Ignores the tap until a detail result with a body has arrived.
			if (detailResult == null || detailResult.getResult() == null) {
				break;
			}
			Intent intent_gams = new Intent();
			// Header attachments are looked up by the repair task id with TYPE 2. Item attachments
			// in addView use the item id with TYPE 4.
			intent_gams.putExtra(MultimediaConfig.FK_ID, detailResult.getResult().getRepairTaskId());
			intent_gams.putExtra(MultimediaConfig.TYPE, 2);
			intent_gams.setClass(this, RepairMediaViewActivity.class);
			startActivity(intent_gams);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加子项布局
	 */
	public void addView(final WareRepairOrderItem wareRepairOrderItem) {
		View view = LayoutInflater.from(this).inflate(R.layout.mrequisitioninfo_addview, null);
		TextView gzfl =(TextView) view.findViewById(R.id.gzfl_textView);
		TextView mc=(TextView) view.findViewById(R.id.mc_textView);
		final FaultFlagWidget gzms=(FaultFlagWidget) view.findViewById(R.id.widget_attachment);
		TextView tjh=(TextView) view.findViewById(R.id.tjh_textView);
		TextView sl=(TextView) view.findViewById(R.id.sl_textView);
		TextView lqsl=(TextView) view.findViewById(R.id.lqsl_tv);
		LinearLayout layountshzt=(LinearLayout) view.findViewById(R.id.layout_shzt);
		TextView wxlx=(TextView) view.findViewById(R.id.wxlx_tv);
		TextView shzt=(TextView) view.findViewById(R.id.shzt_tv);
		final ImageView sp_xq_imbtn=(ImageView) view.findViewById(R.id.sp_xq_imbtn);
		LinearLayout ll1=(LinearLayout) view.findViewById(R.id.ll1);
		final LinearLayout ll2=(LinearLayout) view.findViewById(R.id.ll2);
		
		// If the fault class has no FailItem, the category shows as an empty string.
		FailItem fi=repairCommonService.getFaultItemById(wareRepairOrderItem.getFaultClass());
		gzfl.setText(fi==null?"":fi.getSText());
		mc.setText(wareRepairOrderItem.getMaterialName());
		gzms.setFlagType(wareRepairOrderItem.getIsAttachment());
		tjh.setText(wareRepairOrderItem.getMaterialNum());
		sl.setText(wareRepairOrderItem.getApplyAmount());
		lqsl.setText(wareRepairOrderItem.getAgreeStorageQuantity());
		// getRepairType must not be null, because a switch on a null String throws
		// NullPointerException. Values other than "1", "2" and "3" leave wxlx unchanged. Only "2"
		// makes the audit status row visible.
		switch (wareRepairOrderItem.getRepairType()) {
		case "1":
			wxlx.setText("非三包");
			break;
		case "2":
			layountshzt.setVisibility(View.VISIBLE);
			// Audit codes "0" to "3" each set one label. Any other value leaves shzt with the text
			// from the layout.
			String audit = wareRepairOrderItem.getAuditResult();
			if("0".equals(audit)){
				shzt.setText("待审核");
			}
			if("1".equals(audit)){
				shzt.setText("通过");
			}
			if("2".equals(audit)){
				shzt.setText("驳回");
			}
			if("3".equals(audit)){
				shzt.setText("待定");
			}
			// The settlement type must also be non-null here, for the same reason as the outer
			// switch.
			switch (wareRepairOrderItem.getSettlementType()) {
			case "1":
				wxlx.setText("股份三包实物结算");
				break;
			case "2":
				wxlx.setText("股份三包货币结算");
				break;
			default:
				break;
			}
			break;
		case "3":
			wxlx.setText("网点三包");
			break;
		default:
			break;
		}
		
		gzms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(MultimediaConfig.FK_ID, wareRepairOrderItem.getRepairOrderItemId());
				intent.putExtra(MultimediaConfig.TYPE, 4);
				intent.setClass(MRequisitioninfoActivity.this, RepairMediaViewActivity.class);
				startActivity(intent);
			}
		});
		
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current visibility of ll2 decides the action instead of a counter, so the
				// layout's initial state sets what the first tap does.
				if (ll2.getVisibility() == View.VISIBLE) {//隐藏内容
					ll2.setVisibility(View.GONE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
				}else{//展开内容
					ll2.setVisibility(View.VISIBLE);
					sp_xq_imbtn.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
				}
			}
		});
		
		addll1.addView(view);
	}

	
	/**
	 * 使用线程的同步 帮助类
	 * 
	 */
	private class MyAsyncTask extends
			CustomAsyncTask<Object, Void, Object> {
		/**
		 * The flag picks both the background call and how its result is handled: 1 loads the
		 * detail, 2 confirms receipt.
		 */
		private int taskFlag;

		/**
		 * 构造函数
		 * 
		 * @param taskFlag
		 */
		public MyAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// An unknown flag returns null, which onPostExecute reports with the get_data_error
			// message.
			Object object = null;
			switch (taskFlag) {
			case 1:// 根据申领单主键获取申领单详情
				// params[0] must be a String for flag 1 and a BaseOutEntity for flag 2. Any other
				// type fails the cast.
				object = repairWorkerService.getWareHouseRepairOrderById((String)params[0]);
				break;
			case 2:// 申领单确认领取操作
				object = repairWorkerService.confirmMaterialOrder((BaseOutEntity)params[0]);
				break;
			default:
				break;
			}
			return object;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			String err = "";
			if (object != null) {
				BaseInputEntity<Object> results = (BaseInputEntity<Object>)object;
				// A tag of "1" means success. Any other tag shows the server's message and changes
				// nothing.
				if ("1".equals(results.getTag())) {
					switch (taskFlag) {
					case 1://申领单详情 初始化面板
						// detailResult is only set here, so it stays null after any failed or
						// non-"1" load.
						detailResult = (BaseInputEntity<WareHouseRepairOrderById>)object;
						if(detailResult.getResult() != null){
							//初始化工单履历界面
							vehicleInfoDisplayFragment.initView(detailResult.getResult().getRepairVehicle()
									,detailResult.getResult().getTimeFee());
							//初始化客户信息
							Customer customer = detailResult.getResult().getCustomer();
							// Assumes the detail always includes a customer.
							custName.setText(customer.getCName());
							linkMan.setText(customer.getLinkMan());
							mapWidget.initViewLocationView(customer);
							mobileNum.setText(customer.getMobile());
							//附件处理 是否有
							head_attachment.setFlagType(detailResult.getResult().getIsAttachment());
							//申领单Item 分别添加
							List<WareRepairOrderItem> itemList =  detailResult.getResult().getItemList();
							// Appends rows without clearing addll1 first. This is safe because
							// flag 1 runs only once, from onCreate.
							for (int i = 0; i < itemList.size(); i++) {
								addView(itemList.get(i));
							}
						}
						else{
							err = getResources().getString(R.string.get_data_error_or_empty);
						}
						break;
					case 2://申领单确认 通知后台
						err = results.getMessage();
						// The server's message is still shown as a toast after finish(), because
						// the toast is created from err below.
						finish();
						break;
					default:
						break;
					}
				} else {
					err = results.getMessage();
				}
			} else {
				err = getResources().getString(R.string.get_data_error);
			}
			// 提示
			if (!"".equals(err)) {
				Toast.makeText(MRequisitioninfoActivity.this, err, Toast.LENGTH_SHORT).show();
			}
			// 关闭加载动画
			closeWaitLayer();
		}
	}

}
