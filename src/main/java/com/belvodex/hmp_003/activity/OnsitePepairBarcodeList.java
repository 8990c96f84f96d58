/*
 * Shows and edits the material trace rows of one repair order item, each row holding an old and a
 * new barcode. Rows start from the "materialTraceItemList" intent extra and, when a
 * repairOrderItemId is given, are reloaded from the server by BarcodeListAsyncTask. The title
 * buttons add a blank row or confirm; confirming drops empty rows, then either uploads the list or
 * hands it back to the caller. Long-pressing a row deletes it, and scan results written in
 * onActivityResult may start GetMaterialTraceRecordList for that row. Every step edits the static
 * materialTraceList in place and then refreshes barcodeAdapter.
 */
package com.belvodex.hmp_003.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.OnsitePepairBarcodeListAdapter;
import com.belvodex.hmp_003.service.impl.RepairCommonService;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.BaseOutEntity;
import com.belvodex.hmp_003.vo.common.MaterialTraceList;
import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemList;
import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemListrecode;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class OnsitePepairBarcodeList extends BaseActivityEx {
	
	/**
	 * Task flags: each one picks the service call in doInBackground and the result branch in
	 * onPostExecute.
	 */
	public final static int GET_MATERIAL_TRACE_LIST = 1;//获取材料跟踪列表
	public final static int SAVE_MATERIAL_TRACE = 2;//保存材料跟踪列表
	public final static int DELETE_MATERIAL_TRACE_BY_ID = 3;//删除材料跟踪列表
	
	/**
	 * Nothing in this class writes these two; onActivityResult reads them to pick the row and
	 * column, so they must hold the right values before a scan returns.
	 */
	public static int mBarCodePosition;//那一行
	public static int mBarCodeType;//那一列,1为原条形码列，2为新条形码列
	/**
	 * Request code that onActivityResult requires before it treats returned data as a scan.
	 */
	public static final int BAR_CODE_RESULT = 100;//条形码扫描结果

	private String repairOrderItemId = "";//材料跟踪对应的维修项code
	private List<MaterialTraceItemList> materialTraceItemList;
	/**
	 * Static, so every instance shares it; initVariable replaces it on each create, and the
	 * adapter and both async tasks read and edit it.
	 */
	public static MaterialTraceList materialTraceList;//整体的条形码跟踪列表信息，包括维修项的id
	private Context context;
	
	private LinearLayout backBtn;
	private TextView titleName;
	private LinearLayout rigthBtn1;
	private LinearLayout rigthBtn2;
	private ImageView rigthImg1;
	private ImageView rigthImg2;

	private ListView barCodeLV;
    
	private RepairCommonService repairCommonService;
	private OnsitePepairBarcodeListAdapter barcodeAdapter;
	
	private int delectPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.title_onsite_repair_barcode,R.layout.activity_onsite_pepair_barcode_list);
		// initVariable must run first because initView uses the views, service and list it sets
		// up.
		initVariable();
		initView();
		
	}

	private void initVariable(){
		context = this;
		backBtn = (LinearLayout)findViewById(R.id.backBtn);
	    titleName = (TextView)findViewById(R.id.titleName);
	    rigthBtn1 = (LinearLayout)findViewById(R.id.rigthBtn1);
	    rigthBtn2 = (LinearLayout)findViewById(R.id.rigthBtn2);
	    rigthImg1 = (ImageView)findViewById(R.id.rigthImg1);
	    rigthImg2 = (ImageView)findViewById(R.id.rigthImg2);
	    
	    repairCommonService = new RepairCommonService(context);
	    barCodeLV = (ListView) findViewById(R.id.barcode_lv);
	    
	    materialTraceItemList = new ArrayList<MaterialTraceItemList>();
	    // The extra is optional; without it the screen starts with an empty list.
	    if (getIntent().getSerializableExtra("materialTraceItemList")!=null) {
	    	materialTraceItemList.addAll((List<MaterialTraceItemList>)getIntent().getSerializableExtra("materialTraceItemList"));
		}
	    
	    materialTraceList = new MaterialTraceList();
	    materialTraceList.setItemList(materialTraceItemList);
	    
	    // May be null or empty; initView and the confirm button both test for that.
	    repairOrderItemId = getIntentStringValue("repairOrderItemId");
	    materialTraceList.setRepairOrderItemId(repairOrderItemId);
	}

	public void initView(){
		initTitle();
		initListView();
		
		// Only with an item id is the list reloaded from the server; otherwise the rows from the
		// intent are shown as they are.
		if (repairOrderItemId != null && !"".equals(repairOrderItemId)) {
			showWaitLayer();
			new BarcodeListAsyncTask(GET_MATERIAL_TRACE_LIST).executeTask(repairOrderItemId);
		}
	}
		
	private void initTitle() {
		titleName.setText(R.string.gzjtmlb);
		rigthImg1.setBackgroundResource(R.drawable.ico_add);
		rigthImg2.setBackgroundResource(R.drawable.confirm_btn_icon);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rigthBtn1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                MaterialTraceItemList item = new MaterialTraceItemList();
                // The placeholder id "0" lets a long-press delete drop this row locally without a
                // server call.
                item.setMaterialTraceId("0");
                materialTraceList.getItemList().add(item);
                barcodeAdapter.notifyDataSetChanged();
                
            }
        });
		
		rigthBtn2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                List<MaterialTraceItemList> emptyList = new ArrayList<MaterialTraceItemList>();
                for (MaterialTraceItemList item : materialTraceList.getItemList()) {
                    String OldTraceNum = item.getOldTraceNum();
                    String NewTraceNum = item.getNewTraceNum();
                    
                    // A row counts as empty only when both numbers are null or both are "". For
                    // example old=null, new="" fails both tests, so that row is kept.
                    if ((OldTraceNum==null&&NewTraceNum==null)||("".equals(OldTraceNum)&&"".equals(NewTraceNum))) {
                        emptyList.add(item);
                    }
                }
                // Rows are gathered first and removed afterwards so the list is not changed while
                // the loop walks it.
                materialTraceList.getItemList().removeAll(emptyList);
                
                // With an item id the list is uploaded after confirmation, and the activity closes
                // only when the upload succeeds. Without one, no request is made and the list goes
                // back to the caller as "TraceItemList".
                if (repairOrderItemId != null && !"".equals(repairOrderItemId)) {
                    new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_title)
                    .setMessage(R.string.upload_barcode)
                    .setNegativeButton(R.string.dialog_no, null)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showWaitLayer();
                            new BarcodeListAsyncTask(SAVE_MATERIAL_TRACE).executeTask(materialTraceList);
                            
                        }
                    }).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("TraceItemList", materialTraceList);
                    setResult(RESULT_OK,data);
                    OnsitePepairBarcodeList.this.finish();
                }
                
            }
        });
	}
	
    private void initListView() {
		
		barcodeAdapter = new OnsitePepairBarcodeListAdapter(
				context, materialTraceList, barcodeAdapter);
		// The adapter renders the shared materialTraceList, so every later edit needs
		// notifyDataSetChanged.
		barCodeLV.setAdapter(barcodeAdapter);
		barCodeLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Kept in a field because the confirm dialog reads it. The delete task keeps its
				// own row, so a second long press does not change which row gets removed.
				delectPosition = position;
				new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_title)
				.setMessage(R.string.confrim_delect)
				.setNegativeButton(R.string.dialog_no, null)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MaterialTraceItemList delectItem = materialTraceList.getItemList().get(delectPosition);
						// Rows flagged as new or still holding the placeholder id "0" are only
						// removed from the list. Other rows are deleted on the server first and
						// leave the list only when the delete succeeds.
						if ((delectItem.getIsNewItemFlag() != null&&delectItem.getIsNewItemFlag())
								|| "0".equals(delectItem.getMaterialTraceId())) {
							materialTraceList.getItemList().remove(delectPosition);
							barcodeAdapter.notifyDataSetChanged();
						} else {
							BaseOutEntity baseOutEntity = new BaseOutEntity();
							baseOutEntity.setId(delectItem.getMaterialTraceId());
							BarcodeListAsyncTask delectTask = new BarcodeListAsyncTask(DELETE_MATERIAL_TRACE_BY_ID);
							// The row object is handed to the task, and onPostExecute removes it
							// by identity rather than by position.
							delectTask.delectItem = delectItem;
							delectTask.executeTask(baseOutEntity);
						}
					}
				}).show();
				return true;
			}
		});	
		
	}	
	
	private class BarcodeListAsyncTask extends
			CustomAsyncTask<Object, Void, Object> {
		/**
		 * Set once by the constructor. A flag that matches no case makes doInBackground return
		 * null, which shows the generic error.
		 */
		private int taskFlag = 0;
		private MaterialTraceItemList delectItem;

		public BarcodeListAsyncTask(int taskFlag) {
			this.taskFlag = taskFlag;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			// The type of params[0] depends on the flag: a String id for loading, the
			// MaterialTraceList for saving, a BaseOutEntity for deleting.
			switch (taskFlag) {
			case GET_MATERIAL_TRACE_LIST:
				result = repairCommonService.GetMaterialTraceList((String)params[0]);
				break;
			case SAVE_MATERIAL_TRACE:
				result = repairCommonService.SaveMaterialTrace((MaterialTraceList)params[0]);
				break;
			case DELETE_MATERIAL_TRACE_BY_ID:
				result = repairCommonService.DeleteMaterialTraceById((BaseOutEntity)params[0]);
				break;

			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String hintMsg = "";
			// A null result means the call gave nothing back, tag "1" means success, and any other
			// tag shows the server's message.
			if (result != null) {
				@SuppressWarnings("unchecked")
				BaseInputEntity<Object> detailResult = (BaseInputEntity<Object>) result;
				if ("1".equals(detailResult.getTag())) {
					switch (taskFlag) {
					case GET_MATERIAL_TRACE_LIST:
						// The item list is cleared and refilled in place instead of being
						// replaced, so the list the adapter reads stays the same object.
						materialTraceList.setRepairOrderItemId(
						        ((MaterialTraceList)detailResult.getResult()).getRepairOrderItemId());
						materialTraceList.getItemList().clear();
						materialTraceList.getItemList()
						        .addAll(((MaterialTraceList)detailResult.getResult()).getItemList());
						barcodeAdapter.notifyDataSetChanged();
						
						// A successful load with zero rows still shows the no-data hint.
						if (materialTraceList.getItemList().size() < 1) {
							hintMsg = getString(R.string.no_data);
						}
						break;
					case SAVE_MATERIAL_TRACE:
					    hintMsg = getString(R.string.upload_success);
						// finish() only schedules the close, so the success toast below still
						// appears.
						finish();
						break;
					case DELETE_MATERIAL_TRACE_BY_ID:
					    materialTraceList.getItemList().remove(delectItem);
					    barcodeAdapter.notifyDataSetChanged();
						hintMsg = getString(R.string.delect_success);
						break;
						
					default:
						break;
					}
				} else {
					hintMsg = detailResult.getMessage();
				}
			} else {
				hintMsg = getString(R.string.get_data_error);
			}
			
			// The wait layer is closed on every path; a toast is shown only when a hint was set.
			closeWaitLayer();
			if (!"".equals(hintMsg)) {
				Toast.makeText(context, hintMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}
    
    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    // Anything other than an OK scan for BAR_CODE_RESULT with data is ignored.
	    if (requestCode == BAR_CODE_RESULT && resultCode == RESULT_OK && data != null) {
		if (data.hasExtra("barCode")) {

		    String barCode = data.getStringExtra("barCode");
		    // Column 1 stores the old barcode and looks up its trace history; column 2 only stores
		    // the new barcode.
		    if (mBarCodeType == 1) {
			materialTraceList.getItemList().get(mBarCodePosition)
				.setOldTraceNum(barCode);
			new GetMaterialTraceRecordList(barCode,mBarCodePosition).execute();
		    } else if (mBarCodeType == 2) {
			materialTraceList.getItemList().get(mBarCodePosition)
				.setNewTraceNum(barCode);
		    }
		    barcodeAdapter.notifyDataSetChanged();
		}
	    }
	
	}
    
	/**
	 * Looks up the trace records of an old barcode and attaches them to the row at the position
	 * captured when the scan came back.
	 */
	public class GetMaterialTraceRecordList extends AsyncTask<Void, Void, Object>
	{
		String SOldTraceNum;
		private int changposition ;
		RepairWorkerService workerService;
		public GetMaterialTraceRecordList(String params,int changposition)
		{
			this.SOldTraceNum = params;
			this.changposition = changposition;
			workerService = new RepairWorkerService(context);
		}
		
		@Override
		protected Object doInBackground(Void... params) {
			// The server reply is cast to a list of records in onPostExecute; its tag is not
			// checked here.
			return workerService.GetMaterialTraceRecordList(SOldTraceNum);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(result!=null){
				
				BaseInputEntity<List<MaterialTraceItemListrecode>> baseInputEntity = 
					(BaseInputEntity<List<MaterialTraceItemListrecode>>)result;
				List<MaterialTraceItemListrecode> list = baseInputEntity.getResult();
				// A null or empty record list leaves the row's existing records alone and skips
				// the refresh.
				if(list!=null && list.size()>0){
					// A row without a record list gets the new list itself; otherwise its existing
					// list is cleared and refilled in place.
					if (materialTraceList.getItemList().get(changposition).getRecordList()==null) {
						materialTraceList.getItemList().get(changposition).setRecordList(list);
					}
					else {
						materialTraceList.getItemList().get(changposition).getRecordList().clear();
						materialTraceList.getItemList().get(changposition).getRecordList().addAll(list);
					}
					
					barcodeAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
