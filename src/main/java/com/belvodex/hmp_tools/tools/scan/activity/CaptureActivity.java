/*
 * Device part: the camera scanner is not rebuilt. The code (vehicle number, part trace code) is
 * typed in and returned as a scan returns it: RESULT_OK with the String extra "barCode".
 */
package com.belvodex.hmp_tools.tools.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.ToastHelper;

/**
 * The scan screen: the code is typed in and confirmed (button or the keyboard's Done); back
 * returns nothing.
 */
public class CaptureActivity extends BaseActivity {
    /** The extra that carries the scanned code. */
    public static final String EXTRA_BAR_CODE = "barCode";

    private EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_capture);
        setTitleText(R.string.forms_capture_title);
        hideRightButton();
        codeEditText = (EditText) findViewById(R.id.capture_code);
        Button okButton = (Button) findViewById(R.id.capture_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCode();
            }
        });
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    returnCode();
                    return true;
                }
                return false;
            }
        });
    }

    /** A scan never returns an empty code, so an empty entry is refused. */
    private void returnCode() {
        String code = codeEditText.getText().toString().trim();
        if (code.length() == 0) {
            ToastHelper.showToast(this, R.string.forms_capture_empty);
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_BAR_CODE, code);
        setResult(RESULT_OK, data);
        finish();
    }
}
