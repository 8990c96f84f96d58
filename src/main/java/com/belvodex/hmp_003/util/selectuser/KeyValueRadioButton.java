package com.belvodex.hmp_003.util.selectuser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A radio button whose shown text is the key (e.g. a person's real name) and which carries a
 * value (e.g. the user name sent to the server).
 */
public class KeyValueRadioButton extends RadioButton {
    private String value;

    public KeyValueRadioButton(Context context) {
        super(context);
    }

    public KeyValueRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
