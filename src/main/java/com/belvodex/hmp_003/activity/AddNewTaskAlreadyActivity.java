/*
 * Form for a task with a collapsible contact details section, a grid of selectable workers and
 * submit and cancel buttons. initGui wires the views and listeners. initData fills the grid with a
 * hard-coded list of eight Worker entries and sizes the grid to its rows, and a tap on a worker
 * leaves exactly one entry marked in the adapter's selection map. A result for request code 1
 * carries a VideoData whose characters replace the customer name field.
 */
package com.belvodex.hmp_003.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class AddNewTaskAlreadyActivity extends BaseActivityEx implements View.OnClickListener {
    /**
     * Has the same value as the literal 1 that onActivityResult checks.
     */
    public static final int ASKFORTASK = 1;
    private EditText add_newtask_khmc;
    private EditText add_newtask_lxdh;
    private EditText add_newtask_lxr;
    private Button add_newtask_qx;
    private Button add_newtask_tj;
    private EditText add_newtask_wxdz;
    private ChooseWorkerAdapter chooseWorkerAdapter;
    private MyGridView chooseWorkers;
    private LinearLayout task_lxrmxzk;
    private ImageView task_lxrmxzk_img;
    private LinearLayout taskf_lxrmxll;
    private LinearLayout taskf_tjlxr;
    /**
     * Starts as an empty VideoData and is replaced by the object returned in the activity result.
     */
    private VideoData videoData;
    /**
     * The adapter is built on this list, so list index i and adapter index i refer to the same
     * worker.
     */
    private List<Worker> workers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(Integer.valueOf(R.layout.add_newtaskalready_activity));
        setTitleText(Integer.valueOf(R.string.dispath_task));
        initGui();
        initData();
    }

    /**
     * Submit, cancel and the add-contact area (taskf_tjlxr) all go to onClick. Only submit and
     * cancel have cases there, so a tap on the add area falls through to the default return.
     */
    protected void initGui() {
        this.taskf_lxrmxll = (LinearLayout) findViewById(R.id.taskf_lxrmxll);
        this.task_lxrmxzk = (LinearLayout) findViewById(R.id.task_lxrmxzk);
        this.taskf_tjlxr = (LinearLayout) findViewById(R.id.taskf_tjlxr);
        this.task_lxrmxzk_img = (ImageView) findViewById(R.id.task_lxrmxzk_img);
        this.add_newtask_khmc = (EditText) findViewById(R.id.add_newtask_khmc);
        this.add_newtask_lxr = (EditText) findViewById(R.id.add_newtask_lxr);
        this.add_newtask_wxdz = (EditText) findViewById(R.id.add_newtask_wxdz);
        this.add_newtask_lxdh = (EditText) findViewById(R.id.add_newtask_lxdh);
        this.add_newtask_tj = (Button) findViewById(R.id.add_newtask_tj);
        this.add_newtask_qx = (Button) findViewById(R.id.add_newtask_qx);
        this.videoData = new VideoData();
        this.add_newtask_tj.setOnClickListener(this);
        this.add_newtask_qx.setOnClickListener(this);
        this.taskf_tjlxr.setOnClickListener(this);
        this.task_lxrmxzk.setOnClickListener(new View.OnClickListener() {
            // A value of 1 means the next tap shows the section, and the value flips on each tap.
            int collapsed = 1;

            @Override
            public void onClick(View v) {
                // The section is shown with image sp_click1 and hidden with sp_click2, and both
                // branches keep CENTER_CROP scaling.
                if (this.collapsed == 1) {
                    AddNewTaskAlreadyActivity.this.taskf_lxrmxll.setVisibility(View.VISIBLE);
                    AddNewTaskAlreadyActivity.this.task_lxrmxzk_img.setImageDrawable(AddNewTaskAlreadyActivity.this.getResources().getDrawable(R.drawable.sp_click1));
                    AddNewTaskAlreadyActivity.this.task_lxrmxzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.collapsed = 0;
                    return;
                }
                AddNewTaskAlreadyActivity.this.taskf_lxrmxll.setVisibility(View.GONE);
                AddNewTaskAlreadyActivity.this.task_lxrmxzk_img.setImageDrawable(AddNewTaskAlreadyActivity.this.getResources().getDrawable(R.drawable.sp_click2));
                AddNewTaskAlreadyActivity.this.task_lxrmxzk_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.collapsed = 1;
            }
        });
        this.chooseWorkers = (MyGridView) findViewById(R.id.choose_workers);
        // The display width and grid width are only logged; neither value is used to lay out the
        // grid.
        int columNum = getWindowManager().getDefaultDisplay().getWidth();
        int gridwidth = this.chooseWorkers.getWidth();
        Log.e("tag", "单行个数为" + columNum);
        Log.e("tag", "gridview width is " + gridwidth);
    }

    protected void initData() {
        this.workers = new ArrayList<>();
        Worker workerItem = new Worker();
        workerItem.setRealName("张三");
        this.workers.add(workerItem);
        Worker workerItem2 = new Worker();
        workerItem2.setRealName("李四");
        this.workers.add(workerItem2);
        Worker workerItem3 = new Worker();
        workerItem3.setRealName("王五");
        this.workers.add(workerItem3);
        Worker workerItem4 = new Worker();
        workerItem4.setRealName("赵六");
        this.workers.add(workerItem4);
        Worker workerItem5 = new Worker();
        workerItem5.setRealName("赵六1");
        this.workers.add(workerItem5);
        Worker workerItem6 = new Worker();
        workerItem6.setRealName("赵六2");
        this.workers.add(workerItem6);
        Worker workerItem7 = new Worker();
        workerItem7.setRealName("赵六3");
        this.workers.add(workerItem7);
        Worker workerItem8 = new Worker();
        workerItem8.setRealName("赵六4");
        this.workers.add(workerItem8);
        // setListViewHeightBasedOnChildren reads the adapter, so it must run after setAdapter.
        this.chooseWorkerAdapter = new ChooseWorkerAdapter(this, this.workers);
        this.chooseWorkers.setAdapter(this.chooseWorkerAdapter);
        setListViewHeightBasedOnChildren(this.chooseWorkers);
        this.chooseWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each index is marked true only when its item id equals the tapped position, and
                // all others are set false. When getItemId returns the index, tapping position 2
                // of 8 sets index 2 true and the other seven false.
                for (int i = 0; i < AddNewTaskAlreadyActivity.this.workers.size(); i++) {
                    if (AddNewTaskAlreadyActivity.this.chooseWorkerAdapter.getItemId(i) == position) {
                        AddNewTaskAlreadyActivity.this.chooseWorkerAdapter.getIsSelected().put(i, true);
                        Log.e("tag", "select------>" + AddNewTaskAlreadyActivity.this.workers.get(i).getRealName());
                    } else {
                        AddNewTaskAlreadyActivity.this.chooseWorkerAdapter.getIsSelected().put(i, false);
                    }
                    AddNewTaskAlreadyActivity.this.chooseWorkerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Cancel finishes the screen. Submit puts the four trimmed text values into a map under the
     * keys khmc, lxr, wxdz and lxdh.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.add_newtask_qx:
                finish();
                return;
            case R.id.add_newtask_tj:
                Map<String, String> map = new HashMap<>();
                if (this.add_newtask_khmc.getText().toString().trim() != null) {
                    String khmc = this.add_newtask_khmc.getText().toString().trim();
                    map.put("khmc", khmc);
                }
                if (this.add_newtask_lxr.getText().toString().trim() != null) {
                    String lxr = this.add_newtask_lxr.getText().toString().trim();
                    map.put("lxr", lxr);
                }
                if (this.add_newtask_wxdz.getText().toString().trim() != null) {
                    String wxdz = this.add_newtask_wxdz.getText().toString().trim();
                    map.put("wxdz", wxdz);
                }
                if (this.add_newtask_lxdh.getText().toString().trim() != null) {
                    String lxdh = this.add_newtask_lxdh.getText().toString().trim();
                    map.put("lxdh", lxdh);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VideoData.getCharacters() fills only the customer name field; the other fields keep
        // their text. data and its extras must be non-null here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            this.videoData = (VideoData) bundle.getSerializable("videoData");
            this.add_newtask_khmc.setText(this.videoData.getCharacters());
            this.videoData.getCharacters();
        }
    }

    /**
     * Sets the grid height to the sum of one item height per row, with rows counted as (items + 2)
     * / 3 for three columns; for example, 8 workers give 10 / 3 = 3 rows. Items 0 to rows - 1 are
     * measured with measure(0, 0), which is an unspecified spec in both directions, and each is
     * taken as one row's height. An empty adapter gives height 0, and a null adapter leaves the
     * layout unchanged.
     */
    @SuppressLint({"NewApi"})
    public void setListViewHeightBasedOnChildren(GridView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int count = (listAdapter.getCount() + 2) / 3;
            int totalHeight = 0;
            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                Log.e("tag", "总宽度为 " + totalHeight);
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }
}
