/*
 * Shows a list of repair workers as check boxes in a flow layout and converts the checked set to
 * and from a comma-separated string of user names. setView builds one box per worker, tagging it
 * with the user name and labelling it with the real name. setIsSelect and getIsSelect use those
 * tags as keys, so setView must run first for either to have boxes to act on.
 */
package com.belvodex.hmp_003.util.selectuser;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.belvodex.hmp_003.vo.maintainer.RepairWorker;
import com.belvodex.hmp_tools.view.FlowViewGroup;

import java.util.List;

public class MulitFlowViewGroup extends FlowViewGroup {
	public MulitFlowViewGroup(Context context) {
		super(context); 
	}
	public MulitFlowViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MulitFlowViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Appends one box per worker to any existing children and removes none; a worker starts
	 * checked only when getChecked() is exactly "1", so null or any other value leaves the box
	 * unchecked.
	 */
	public void setView(List<RepairWorker> repairWorkers) {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		for(RepairWorker item : repairWorkers){
			CheckBox cBox1 = new CheckBox(getContext());
			cBox1.setLayoutParams(layoutParams);
			cBox1.setTag(item.getUserName());
			cBox1.setText(item.getRealName());
			if("1".equals(item.getChecked())){
				cBox1.setChecked(true);
			}else{
				cBox1.setChecked(false);
			}
			 
			cBox1.setTextColor(Color.GRAY);
			cBox1.setScaleX(0.85f);
			cBox1.setScaleY(0.85f); 
			this.addView(cBox1);
		} 
	}
	/**
	 * Unchecks every box, then checks each box whose tag equals one of the comma-separated names.
	 * For "a,b," split drops the trailing empty piece, so the boxes tagged a and b end up checked.
	 * A null argument leaves every box unchanged.
	 */
	public void setIsSelect(String isSelectValueStr){
		if(isSelectValueStr==null)return;
		
		String is_selects[] = isSelectValueStr.split(",");  
				
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if ((v instanceof CheckBox)) {
				if(v==null)continue;				
				((CheckBox)v).setChecked(false);			
				for (String select : is_selects) { 
					if(select ==null)continue;	
					if(select.equals(v.getTag())){	
						((CheckBox)v).setChecked(true);						
					}		 
				}
				
			}			
		} 
	}
	/**
	 * Collects the tags of checked boxes in child order, each followed by a comma, and skips
	 * children with no tag: boxes a and c checked give "a,c,", and none checked gives "". The
	 * result can be passed straight back to setIsSelect.
	 */
	public String getIsSelect(){
		String isSelectValue="";
		for (int i = 0; i < this.getChildCount(); i++) {
			if(this.getChildAt(i).getTag()==null) {continue; }			
			CheckBox cBox =(CheckBox)this.getChildAt(i);	
				
			if(cBox.isChecked()){			
				isSelectValue +=this.getChildAt(i).getTag()+",";
			}			
		}			
		return isSelectValue;
	}
	
	
}
