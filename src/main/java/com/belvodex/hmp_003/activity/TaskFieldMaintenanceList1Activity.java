/*
 * Hosts three list fragments in a ViewPager, in the order of the three header labels held in
 * noapproval, approval and reject. Setup runs in a fixed order. initGui creates fragmentList and
 * computes offset, initSearchDate builds the date-range popup, and initData fills fragmentList and
 * attaches the adapter and the page listener that capture offset. Submitting the popup stores the
 * chosen dates in static fields and calls rstart() on the fragment of the current page. A
 * one-third-width indicator image slides under the labels as pages change.
 */
package com.belvodex.hmp_003.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.adapter.TasksFragmentAdapter;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList1AlreadyFragment;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList1Fragment;
import com.belvodex.hmp_003.fragment.TaskFieldMaintenanceList1RejectFragment;
import com.belvodex.hmp_003.util.TextViewListener;
import com.belvodex.hmp_tools.util.DateSelectDialogUtil;

import java.util.ArrayList;

/**
 * 外场维修工作单
 */
public class TaskFieldMaintenanceList1Activity extends BaseActivityEx {
    private TextView noapproval;//待审批
    private TextView approval;//已审批
    private TextView reject;//已驳回
    private ImageView scrollImage;//滚动图片
    private ViewPager viewpager;//页卡内容
    private int currIndex;// 图片滚动当前图片下标
    private int offset;// 图片移动的偏移量
    private ArrayList<Fragment> fragmentList;//Fragment数组
    private Button submit_button;
    private PopupWindow mPopupWindow;
    /**
     * Static, so the chosen dates are shared by every instance of this activity. They are reset to
     * empty strings each time initSearchDate runs.
     */
    public static String Startdate;//开始日期
    public static String Enddate;//结束日期
    private EditText Sdate;  //选择开始时间
    private EditText Edate;  //选择结束时间
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.taskfieldmaintenancelist1_activity);
        setTitleText(R.string.task_field_maintenance);
        this.hideRightButton();
        initGui();
        initSearchDate();
        initData();
    }

    private void initSearchDate()
    {
    	Startdate = "";
    	Enddate = "";
    	// The popup is focusable and wraps its content. A background drawable is set because
    	// PopupWindow needs one for outside touches to dismiss it.
    	View popupView = getLayoutInflater().inflate(R.layout.popuswindow, null);    
 	    Sdate = (EditText)popupView.findViewById(R.id.S_date);  
 	    Edate = (EditText)popupView.findViewById(R.id.E_date);
 	    submit_button = (Button)popupView.findViewById(R.id.submit_button);
 	    mPopupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true); 
	    mPopupWindow.setTouchable(true);   
	    mPopupWindow.setOutsideTouchable(true);   
	    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    
    	this.showRightText(); 
    	this.setRightText("日期选择");
    	
    	this.setRightTextListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Shows the date popup below the right-hand title text.
				 mPopupWindow.showAsDropDown (rightTV);
					
				
			}
		});
    	Sdate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the field, so the EditText's own touch
				// handling does not run. The date dialog opens on ACTION_DOWN and fills the field.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {  				  
		  			    DateSelectDialogUtil.showDateDialog(TaskFieldMaintenanceList1Activity.this, Sdate);

		  		} 
				return true;
			}
		});
    	Edate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {  				  
		  			    DateSelectDialogUtil.showDateDialog(TaskFieldMaintenanceList1Activity.this, Edate);

		  		} 
				return true;
			}
		});
    	submit_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Startdate = Sdate.getText().toString();
				Enddate  = Edate.getText().toString();
				// The title label changes only when at least one date is non-empty. If both are
				// empty, the label keeps its previous text, but the empty dates are still stored
				// and the fragment is still restarted.
				if (Startdate.length() > 0 || Enddate.length() > 0)
				{
					rightTV.setTextSize(14);
					setRightText("开始日期:" + Startdate + "\n结束日期:" + Enddate);
				}
				mPopupWindow.dismiss();
				 
				
				int position = viewpager.getCurrentItem();
				// Each branch requires both the expected fragment type and its fixed index 0, 1 or
				// 2, matching the order that initData adds them in.
				if (fragmentList.get(position) instanceof TaskFieldMaintenanceList1Fragment  && position==0) {
					TaskFieldMaintenanceList1Fragment taskFieldMaintenanceList1Fragment=(TaskFieldMaintenanceList1Fragment) fragmentList.get(position);
					taskFieldMaintenanceList1Fragment.rstart();
				}else if (fragmentList.get(position) instanceof TaskFieldMaintenanceList1AlreadyFragment && position==1) {
					TaskFieldMaintenanceList1AlreadyFragment taskFieldMaintenanceList1AlreadyFragment=(TaskFieldMaintenanceList1AlreadyFragment) fragmentList.get(position);
					taskFieldMaintenanceList1AlreadyFragment.rstart();
				}else if (fragmentList.get(position) instanceof TaskFieldMaintenanceList1RejectFragment && position==2 ) {
					TaskFieldMaintenanceList1RejectFragment taskFieldMaintenanceList1RejectFragment=(TaskFieldMaintenanceList1RejectFragment) fragmentList.get(position);
					taskFieldMaintenanceList1RejectFragment.rstart();
				}
			}
		});
    }

    /**
     * Must run after initGui, because it adds to the fragmentList created there and the page
     * listener copies offset when it is created.
     */
    private void initData(){
    	TaskFieldMaintenanceList1Fragment taskFieldMaintenanceList1Fragment=new TaskFieldMaintenanceList1Fragment();
    	TaskFieldMaintenanceList1AlreadyFragment taskFieldMaintenanceList1AlreadyFragment =new TaskFieldMaintenanceList1AlreadyFragment(); 
    	TaskFieldMaintenanceList1RejectFragment  taskFieldMaintenanceList1RejectFragment =new TaskFieldMaintenanceList1RejectFragment();
    	
    	fragmentList.add(taskFieldMaintenanceList1Fragment);
    	fragmentList.add(taskFieldMaintenanceList1AlreadyFragment);
    	fragmentList.add(taskFieldMaintenanceList1RejectFragment);
    	// 给ViewPager设置适配器
    	viewpager.setAdapter(new TasksFragmentAdapter(
    			getSupportFragmentManager(), fragmentList));
    	// 设置当前页面为第一页
    	viewpager.setCurrentItem(0);
    	// A limit of 3 covers every other page of the three, so all fragments stay created and
    	// each can be restarted from the popup.
    	viewpager.setOffscreenPageLimit(3);
    	// 设置ViewPager页面改变监听器，根据page的不同，对应不同操作
    	viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    		// Copied when the listener is created. For example, a 1080 px screen gives offset 360,
    		// and selecting page 2 from page 0 animates the indicator from x=0 to x=720.
    		private int one = offset ;// 页卡1 -> 页卡2 偏移量
    		public void onPageScrollStateChanged(int arg0) {
    		}
    		public void onPageScrolled(int arg0, float arg1, int arg2) {
    		}
    		public void onPageSelected(int arg0) {
    			// Starts from currIndex*one, the indicator's current slot, then records the new
    			// index. Going from page 1 to page 2 with one=360 moves the indicator from 360 to
    			// 720.
    			Animation animation = new TranslateAnimation(currIndex*one, one*arg0, 0, 0); //平移动画
    			currIndex = arg0;
    			animation.setFillAfter(true);// True:图片停在动画结束位置
    			animation.setDuration(150); 
    			scrollImage.startAnimation(animation);
    			
    			hideMessageNotifyByPosition(arg0);
    		}
    	});
    	showMessageNotify(noapproval, approval, reject);
    }
    
	/**
	 * Sets the list height to the sum of all measured item heights plus dividers between items.
	 * For example, 3 items of 100 px with a 2 px divider give 300 + 2*2 = 304. An adapter that is
	 * not set leaves the height unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
    	ListAdapter  listAdapter = listView.getAdapter();
		if (listAdapter == null){
			return; 
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()-1));
		//listView.getDividerHeight()获取子项间分隔符占用的高度
		//params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
    
    protected void initGui() {
    	noapproval = (TextView) findViewById(R.id.noapproval);
    	approval = (TextView) findViewById(R.id.approval);
    	reject = (TextView) findViewById(R.id.reject);
    	viewpager = (ViewPager) findViewById(R.id.viewpager);
    	
    	// Each label gets a TextViewListener built with the pager and its page index, 0 to 2.
    	noapproval.setOnClickListener(new TextViewListener(viewpager, 0));// 添加监听器
    	approval.setOnClickListener(new TextViewListener(viewpager, 1));
    	reject.setOnClickListener(new TextViewListener(viewpager, 2));
    	scrollImage = (ImageView) findViewById(R.id.scrollImage);

    	
    	fragmentList = new ArrayList<Fragment>();
    	
    	// 获取屏幕宽度
    	WindowManager wm = getWindowManager();
    	Display display = wm.getDefaultDisplay();
    	int screenW = display.getWidth();
    	// One third of the screen width, one slot per tab. This is also the indicator width and
    	// the per-page slide distance used by the page listener.
    	offset = screenW / 3;
    	
    	// 根据屏幕宽度设置图片的长宽，根据屏幕宽度
    	scrollImage.setLayoutParams(new LinearLayout.LayoutParams(offset, 8));
    	Matrix matrix = new Matrix();
    	matrix.postTranslate(offset, 0);
    	scrollImage.setImageMatrix(matrix);
    	
    	// Handler for the title's right button, which opens AskforTaskActivity.
    	this.setRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(TaskFieldMaintenanceList1Activity.this,AskforTaskActivity.class);
				startActivity(intent);
			}
		});
    }

}
