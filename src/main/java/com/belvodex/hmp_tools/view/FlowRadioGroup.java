package com.belvodex.hmp_tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * A radio group laid out in wrapping rows (see FlowLayout). Unlike RadioGroup, its radio buttons
 * may sit inside wrapper layouts: every RadioButton found in a view added to the group takes part,
 * gets an id if it has none, and checking one unchecks the one checked before. The listener hears
 * of every newly checked button, whether the user or the code checked it.
 */
public class FlowRadioGroup extends FlowLayout {

    /** Told the id of the button that has just been checked. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener buttonListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (protectFromCheckedChange) {
                        return;
                    }
                    if (isChecked) {
                        setCheckedButton(button.getId());
                    } else if (button.getId() == checkedId) {
                        checkedId = View.NO_ID;
                    }
                }
            };

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        registerButtons(child);
    }

    /** Joins every RadioButton in the view's tree to the group. */
    private void registerButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(buttonListener);
            if (button.isChecked()) {
                setCheckedButton(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                registerButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedButton(int id) {
        if (id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            View previous = findViewById(checkedId);
            if (previous instanceof RadioButton) {
                protectFromCheckedChange = true;
                ((RadioButton) previous).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
