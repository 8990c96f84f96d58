/*
 * Lets the user edit the old and new trace numbers of material items in a MaterialTraceList. Each
 * row has two EditTexts, two scan icons and a container filled with one Myttlayout per history
 * record. Typed text goes through TextWatchers into OnsitePepairBarcodeList's static
 * materialTraceList, at the static mBarCodePosition. The scan icons set mBarCodePosition and
 * mBarCodeType (1 for old, 2 for new) before starting CaptureActivity with request code 100, so
 * the host can tell which field a scan result belongs to. GetMaterialTraceRecordList fetches the
 * history for an old trace number in the background, puts it on the row's item and refreshes the
 * list.
 */
package com.belvodex.hmp_003.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.OnsitePepairBarcodeList;
import com.belvodex.hmp_003.service.impl.RepairWorkerService;
import com.belvodex.hmp_003.vo.common.MaterialTraceList;
import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemList;
import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemListrecode;
import com.belvodex.hmp_base_to_003_004.widget.Myttlayout;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;

import java.util.List;

public class OnsitePepairBarcodeListAdapter extends BaseAdapter {

	private Context context;
	private MaterialTraceList materialTraceList;
	OnsitePepairBarcodeListAdapter barcodeAdapter;
	/**
	 * Set to true by the old-number scan icon and to false by the new-number scan icon.
	 */
	private boolean HISTORY_FLAG=false;//判断是否是历史记录

	public OnsitePepairBarcodeListAdapter(Context context,
			MaterialTraceList materialTraceList,
			OnsitePepairBarcodeListAdapter barcodeAdapter) {
		this.context = context;
		this.materialTraceList = materialTraceList;
		this.barcodeAdapter=barcodeAdapter;
	}

	@Override
	public int getCount() {
		return materialTraceList.getItemList().size();
	}

	@Override
	public Object getItem(int position) {
		return materialTraceList.getItemList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onsite_pepair_barcode_list_adapter_view,
					null);
			holder = new ViewHolder();
			holder.oldTraceNum=(EditText) convertView
					.findViewById(R.id.oldTraceNum);
			holder.newTraceNum=(EditText) convertView
					.findViewById(R.id.newTraceNum);
			holder.scanCodeOld=(ImageView) convertView
					.findViewById(R.id.scanOldTraceNum);
			holder.scanCodeNew=(ImageView) convertView
					.findViewById(R.id.scanNewTraceNum);			
			holder.layout_add =(LinearLayout) convertView
					.findViewById(R.id.layout_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The history container is emptied on every bind because rows are recycled. Otherwise a
		// reused row would keep the earlier item's history views and add more; an item with three
		// records ends with exactly three Myttlayout children.
		holder.layout_add.removeAllViews();
		if(materialTraceList.getItemList().get(position).getRecordList()!=null){
			for(int i=0;i<materialTraceList.getItemList().get(position).getRecordList().size();i++){
				MaterialTraceItemListrecode materialTraceItemList=materialTraceList.getItemList().get(position).getRecordList().get(i);
				View myttlayout = new Myttlayout(context, materialTraceItemList.getOldNumHistory(),materialTraceItemList.getNewNumHistory());
				holder.layout_add.addView(myttlayout);
			}
		}

		// The previous watchers must be removed before setText. Otherwise setText would fire them,
		// and they would record the old tag position and write this item's text into that earlier
		// item.
		holder.oldTraceNum.removeTextChangedListener(holder.oldWatcher);
		holder.newTraceNum.removeTextChangedListener(holder.newWatcher);
		holder.oldTraceNum.setText(materialTraceList.getItemList().get(position).getOldTraceNum());
		holder.newTraceNum.setText(materialTraceList.getItemList().get(position).getNewTraceNum());

		// Tags are refreshed on every bind, so the watchers and click listeners read the row's
		// current position rather than the one it was inflated for.
		holder.scanCodeOld.setTag(position);
		holder.scanCodeNew.setTag(position);
		holder.oldTraceNum.setTag(position);
		holder.newTraceNum.setTag(position);

		holder.oldTraceNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		// Assigning inside the call stores the watcher in the holder, so the next bind can remove
		// it.
		holder.oldTraceNum.addTextChangedListener(holder.oldWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				holder.oldTraceNum.setFocusable(true);
				// beforeTextChanged records the row position in the shared static field, and
				// afterTextChanged for the same edit reads it back to find the item to update.
				int cposition=(Integer)holder.oldTraceNum.getTag();
				OnsitePepairBarcodeList.mBarCodePosition=cposition;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes into the static list on OnsitePepairBarcodeList, not into this adapter's
				// materialTraceList field.
				OnsitePepairBarcodeList.materialTraceList.getItemList().get(OnsitePepairBarcodeList.mBarCodePosition).setOldTraceNum(holder.oldTraceNum.getText().toString());
			}
		});
		
		holder.newTraceNum.addTextChangedListener(holder.newWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				holder.newTraceNum.setFocusable(true);
				int cposition=(Integer)holder.newTraceNum.getTag();
				OnsitePepairBarcodeList.mBarCodePosition=cposition;
			}

			@Override
			public void afterTextChanged(Editable s) {
				OnsitePepairBarcodeList.materialTraceList.getItemList().get(OnsitePepairBarcodeList.mBarCodePosition).setNewTraceNum(holder.newTraceNum.getText().toString());
			}
		});

		holder.scanCodeOld.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HISTORY_FLAG=true;
				// The host's activity result reads this position and the type below to know which
				// row and field the scan fills; both scan icons use request code 100.
				OnsitePepairBarcodeList.mBarCodePosition=(Integer) v.getTag();
				OnsitePepairBarcodeList.mBarCodeType=1;
				Intent intent = new Intent();
		        intent.setClass(context,CaptureActivity.class);
				((Activity)context).startActivityForResult(intent, 100);
			}

		});

		holder.scanCodeNew.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				HISTORY_FLAG=false;
				OnsitePepairBarcodeList.mBarCodePosition=(Integer) v.getTag();
				OnsitePepairBarcodeList.mBarCodeType=2;
				Intent intent = new Intent();
		        intent.setClass(context,CaptureActivity.class);
				((Activity)context).startActivityForResult(intent, 100);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		EditText oldTraceNum;
		EditText newTraceNum;
		ImageView scanCodeOld;
		ImageView scanCodeNew;
		LinearLayout layout_add;
		TextWatcher oldWatcher;
		TextWatcher newWatcher;
	}

	/**
	 * Loads the history records for one old trace number and attaches them to the item at
	 * changposition.
	 */
	public class GetMaterialTraceRecordList extends
			AsyncTask<Void, Void, Object> {
		String SOldTraceNum;
		RepairWorkerService workerService;
		private int changposition;

		public GetMaterialTraceRecordList(String OldTraceNum,int position) {
			SOldTraceNum = OldTraceNum;
			changposition=position;
			// The service is created with the adapter's context when the task is constructed, not
			// when it runs.
			workerService = new RepairWorkerService(context);
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			// Runs on a worker thread; onPostExecute handles the result back on the UI thread.
			return workerService.GetMaterialTraceRecordList(SOldTraceNum);
		}

		@Override
		protected void onPostExecute(Object result) {

			super.onPostExecute(result);
			// Only a non-null result holding a non-empty list changes anything; a null or empty
			// result keeps the existing history.
			if (result != null) {
				BaseInputEntity<List<MaterialTraceItemListrecode>> baseInputEntity=(BaseInputEntity<List<MaterialTraceItemListrecode>>) result;
				List<MaterialTraceItemListrecode> History=baseInputEntity.getResult();
				if(History!=null){
					if(History.size()>0){
						// With no list yet, the fetched list is attached as it is; otherwise the
						// existing list is cleared and refilled, so the same list object stays on
						// the item.
						if(materialTraceList.getItemList().get(changposition).getRecordList()==null){
							materialTraceList.getItemList().get(changposition).setRecordList(History);
						}else{
							materialTraceList.getItemList().get(changposition).getRecordList().clear();
							materialTraceList.getItemList().get(changposition).getRecordList().addAll(History);
						}

						// Triggers getView again, which rebuilds the history views from the
						// updated record list.
						notifyDataSetChanged();
					}
				}
			}
		}
	}

}
