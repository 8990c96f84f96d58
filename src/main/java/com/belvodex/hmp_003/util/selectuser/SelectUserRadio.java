/*
 * Builds a radio group from label and value pairs and reads or sets the choice by value or label.
 * Each addRadioButton call wraps one KeyValueRadioButton, styled and given its value by
 * createRadioButton, in its own LinearLayout with margins from createLayoutParams, then adds that
 * wrapper to the group. Because the buttons sit one level below the group, setCheckByValue and
 * setCheckByLable find them with a recursive walk rather than by looking only at direct children.
 */
package com.belvodex.hmp_003.util.selectuser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.view.FlowRadioGroup;

public class SelectUserRadio extends FlowRadioGroup {

	private Context context;

	public SelectUserRadio(Context context) {
		super(context);
		this.context = context;
	}

	public SelectUserRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void addRadioButton(String lableText, String value) {
		addRadioButton(lableText, value, false);
	}

	/**
	 * Only the exact string "1" counts as checked; null or any other status adds the button
	 * unchecked.
	 */
	public void addRadioButton(String lableText, String value,
			String stringStatus) {
		if ("1".equals(stringStatus)) {
			addRadioButton(lableText, value, true);
		} else {
			addRadioButton(lableText, value, false);
		}

	}

	/**
	 * The wrapper is added to the group before the checked state is set, so the button is already
	 * in the hierarchy when its state changes.
	 */
	public void addRadioButton(String lableText, String value, boolean clickStatus) {
		LinearLayout layout = new LinearLayout(context); 
		KeyValueRadioButton rBtn = createRadioButton(lableText, value);
		LinearLayout.LayoutParams ll = createLayoutParams();
		layout.addView(rBtn, ll);
		addView(layout);
		rBtn.setChecked(clickStatus);
	}

	public KeyValueRadioButton createRadioButton(String lableText, String value) {
		KeyValueRadioButton rBtn = new KeyValueRadioButton(context);
		rBtn.setButtonDrawable(R.drawable.checkbox_click);
		rBtn.setTextColor(0xFF555555); //深灰色
		rBtn.setText(lableText);
		rBtn.setValue(value);
		return rBtn;
	}

	/**
	 * setMargins takes pixels, so each button gets 5 px on every side.
	 */
	public LinearLayout.LayoutParams createLayoutParams() {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 控件的距离大小
		ll.setMargins(5, 5, 5, 5);
		return ll;
	}

	/**
	 * Looks up the view whose id is the group's checked id. When no view matches, findViewById
	 * returns null and an empty string is returned in place of the label.
	 */
	public String getCheckedRadioLable() {
		RadioButton rBtn = ((RadioButton) findViewById(getCheckedRadioButtonId()));
		if (rBtn == null)
			return "";
		return ((RadioButton) findViewById(getCheckedRadioButtonId()))
				.getText().toString();
	}

	/**
	 * Same lookup as getCheckedRadioLable, but returns the button's stored value, or an empty
	 * string when nothing is checked.
	 */
	public String getCheckedRadioValue() {
		KeyValueRadioButton krBtn = ((KeyValueRadioButton) findViewById(getCheckedRadioButtonId()));
		if (krBtn == null)
			return "";

		return  ((KeyValueRadioButton) findViewById(getCheckedRadioButtonId())).getValue();
	}

	public void setCheckByValue(String value) {
		findKeyValueRadioButton(this, value, "value");
	}

	public void setCheckByLable(String value) {
		findKeyValueRadioButton(this, value, "lable");
	}

	/**
	 * Depth-first walk: a ViewGroup recurses into every child, and a KeyValueRadioButton leaf is
	 * compared with value, by its stored value when flag is "value" or by its text when flag is
	 * "lable". A match returns only from that leaf call, so the walk goes on and every matching
	 * button is checked. A null value checks nothing, and this method never unchecks a button.
	 */
	private void findKeyValueRadioButton(View view, String value, String flag) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			int count = viewGroup.getChildCount();
			for (int j = 0; j < count; j++) {
				findKeyValueRadioButton(viewGroup.getChildAt(j), value, flag);
			}
		} else if (view instanceof KeyValueRadioButton) {
			KeyValueRadioButton kvRadioButton = (KeyValueRadioButton) view;
			if (value == null || kvRadioButton == null)
				return;

			if ("value".equals(flag)) {
				if (value.equals(kvRadioButton.getValue())) {
					kvRadioButton.setChecked(true);
					return;
				}
			} else if ("lable".equals(flag)) {
				if (value.equals(kvRadioButton.getText())) {
					kvRadioButton.setChecked(true);
					return;
				}
			}

		}
	}

}
