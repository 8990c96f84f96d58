/*
 * Shows a task dispatch form with four text fields, a contact detail area that can be folded, and
 * a grid of workers from which one can be picked. onCreate inflates the layout and then calls
 * initGui before initData, because initData fills the grid view that initGui looks up. initData
 * builds the worker list in place and hands it to ChooseWorkerAdapter. It then sizes the grid to
 * its rows, and each worker click rewrites the adapter's selection map. A result for request code
 * ASKFORTASK returns a VideoData, and its characters fill the first text field.
 */
package com.belvodex.hmp_003.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.ChooseWorkerAdapter;
import com.belvodex.hmp_003.util.MyGridView;
import com.belvodex.hmp_003.vo.role.Worker;
import com.belvodex.hmp_003.vo.video.VideoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddNewTaskReturnActivity extends BaseActivityEx implements View.OnClickListener {
	private LinearLayout taskf_lxrmxll;
	private LinearLayout task_lxrmxzk;
	private LinearLayout taskf_tjlxr;

	private ImageView task_lxrmxzk_img;

	private EditText add_newtask_khmc;
	private EditText add_newtask_lxr;
	private EditText add_newtask_wxdz;
	private EditText add_newtask_lxdh;
	private Button add_newtask_tj;
	private Button add_newtask_qx;
	
	/**
	 * Starts as the empty instance created in initGui and is replaced by the VideoData handed back
	 * to onActivityResult.
	 */
	private VideoData videoData;
	private List<Worker> workers;
	private ChooseWorkerAdapter chooseWorkerAdapter;
	private MyGridView chooseWorkers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.add_newtaskreturn_activity);
		setTitleText(R.string.dispath_task);
		initGui();
		initData();
	}

	@SuppressWarnings("deprecation")
	protected void initGui() {
		taskf_lxrmxll = (LinearLayout) findViewById(R.id.taskf_lxrmxll);
		task_lxrmxzk = (LinearLayout) findViewById(R.id.task_lxrmxzk);
		taskf_tjlxr = (LinearLayout) findViewById(R.id.taskf_tjlxr);

		task_lxrmxzk_img = (ImageView) findViewById(R.id.task_lxrmxzk_img);

		add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
		add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
		add_newtask_wxdz = (EditText) findViewById(R.id.add_newtask_wxdz);
		add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
		add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
		add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
		videoData = new VideoData();

		add_newtask_tj.setOnClickListener(this);
		add_newtask_qx.setOnClickListener(this);

		taskf_tjlxr.setOnClickListener(this);

		task_lxrmxzk.setOnClickListener(new View.OnClickListener() {
			// Starts at 1, which this listener treats as hidden, so the first click shows the
			// contact detail area. Each later click flips it between shown and hidden and swaps
			// the arrow image.
			int toggleState = 1;

			@Override
			public void onClick(View v) {
				if (toggleState == 1) {
					taskf_lxrmxll.setVisibility(View.VISIBLE);
					task_lxrmxzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click1));
					task_lxrmxzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					toggleState = 0;
				} else {
					taskf_lxrmxll.setVisibility(View.GONE);
					task_lxrmxzk_img.setImageDrawable(getResources().getDrawable(R.drawable.sp_click2));
					task_lxrmxzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					toggleState = 1;
				}
			}

		});

		chooseWorkers = (MyGridView) findViewById(R.id.choose_workers);
		
		// Both widths are only written to the log and nothing else reads them.
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int gidehight = chooseWorkers.getWidth();
		Log.e("tag", "单行个数为"+width);
		Log.e("tag", "gridview width is "+gidehight);
		
	}

	@SuppressLint("UseSparseArrays")
	protected void initData() {
		workers = new ArrayList<>();
		Worker worker = new Worker();
		worker.setRealName("张三");
		workers.add(worker);
		Worker worker1 = new Worker();
		worker1.setRealName("李四");
		workers.add(worker1);
		Worker worker2 = new Worker();
		worker2.setRealName("王五");
		workers.add(worker2);
		Worker worker3 = new Worker();
		worker3.setRealName("赵六");
		workers.add(worker3);
		Worker worker4 = new Worker();
		worker4.setRealName("赵六1");
		workers.add(worker4);
		Worker worker5 = new Worker();
		worker5.setRealName("赵六2");
		workers.add(worker5);
		Worker worker6 = new Worker();
		worker6.setRealName("赵六3");
		workers.add(worker6);
		Worker worker7 = new Worker();
		worker7.setRealName("赵六4");
		workers.add(worker7);

		chooseWorkerAdapter = new ChooseWorkerAdapter(this, workers);
		chooseWorkers.setAdapter(chooseWorkerAdapter);
		// Must follow setAdapter, because the height calculation returns early when the grid has
		// no adapter yet.
		setListViewHeightBasedOnChildren(chooseWorkers);
		chooseWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Sets true for the index whose adapter item id equals the clicked position and
				// false for every other index, so at most one worker stays selected. For example,
				// if ids match positions, clicking position 2 leaves only index 2 true.
				for (int i = 0; i < workers.size(); i++) {
					if (chooseWorkerAdapter.getItemId(i) == arg2) {
						chooseWorkerAdapter.getIsSelected().put(i, true);
						Log.e("tag", "select------>" + workers.get(i).getRealName());
					} else {
						chooseWorkerAdapter.getIsSelected().put(i, false);
					}
					chooseWorkerAdapter.notifyDataSetChanged();
				}
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_newtask_tj:
			// Collects the trimmed text of the four fields under the keys khmc, lxr, wxdz and
			// lxdh.
			Map<String, String> map = new HashMap<String, String>();
			// 客户名称
			if (add_newtask_khmc.getText().toString().trim() != null) {
				String khmc = add_newtask_khmc.getText().toString().trim();
				map.put("khmc", khmc);
			}
			// 联系人
			if (add_newtask_lxr.getText().toString().trim() != null) {
				String lxr = add_newtask_lxr.getText().toString().trim();
				map.put("lxr", lxr);
			}
			// 维修地址
			if (add_newtask_wxdz.getText().toString().trim() != null) {
				String wxdz = add_newtask_wxdz.getText().toString().trim();
				map.put("wxdz", wxdz);
			}
			// 联系电话
			if (add_newtask_lxdh.getText().toString().trim() != null) {
				String lxdh = add_newtask_lxdh.getText().toString().trim();
				map.put("lxdh", lxdh);
			}
			break;

		case R.id.add_newtask_qx:

			// Closes the form without setting a result.
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Request code for a screen expected to return a serializable VideoData under the extra key
	 * videoData.
	 */
	public static final int ASKFORTASK = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ASKFORTASK:
			if (resultCode == RESULT_OK) {
				// Assumes that the returned intent and its extras are present whenever the result
				// is RESULT_OK.
				Bundle bundle = data.getExtras();
				videoData = (VideoData) bundle.getSerializable("videoData");
				add_newtask_khmc.setText(videoData.getCharacters());
				videoData.getCharacters();
			}
			break;
		default:
			break;
		}

	}
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int i;
		int rows;
		//总列表的高度
		int totalHeight = 0;
		//判断行数
		rows = (listAdapter.getCount() + 2) / 3;
	
		// For each row, measures one of the first rows items with unspecified width and height,
		// which is what measure(0, 0) means, and adds its height. Each row is taken to be as tall
		// as that one item.
		for (i = 0; i < rows; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight +=listItem.getMeasuredHeight();
			Log.e("tag", "总宽度为 "+totalHeight);
		}

		// Fixing the height to the sum lets the grid show every row at once rather than scroll
		// inside its parent.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
