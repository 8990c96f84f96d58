package com.belvodex.hmp_tools.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.util.WaitLayer;

/**
 * A screen under a title bar: back on the left, the title, and on the right an image button
 * and a text button, each with its own listener.
 */
public class BaseActivity extends AppCompatActivity {
    protected TextView titleTextView;
    protected ImageButton rigthButton;
    protected TextView rightTV;
    private WaitLayer waitLayer;

    /** Shows layoutResID under the title bar. */
    public void setTitleContentView(int layoutResID) {
        super.setContentView(R.layout.base_title_activity);
        getLayoutInflater().inflate(layoutResID, (FrameLayout) findViewById(R.id.title_content));
        titleTextView = (TextView) findViewById(R.id.title_text);
        rigthButton = (ImageButton) findViewById(R.id.title_right_button);
        rightTV = (TextView) findViewById(R.id.title_right_text);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows contentLayout under the screen's own title bar titleLayout (the title calls stay unset). */
    public void setTitleContentView(int titleLayout, int contentLayout) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(titleLayout, root);
        View content = getLayoutInflater().inflate(contentLayout, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitleText(String text) {
        titleTextView.setText(text);
    }

    public void setRightImage(int resId) {
        rigthButton.setImageResource(resId);
    }

    public void setRightListener(View.OnClickListener listener) {
        rigthButton.setOnClickListener(listener);
    }

    public void hideRightButton() {
        hideRightButton(true);
    }

    public void hideRightButton(boolean hide) {
        rigthButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setRightText(String text) {
        rightTV.setText(text);
        showRightText();
    }

    public void showRightText() {
        rightTV.setVisibility(View.VISIBLE);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightTV.setOnClickListener(listener);
    }

    public void showWaitLayer() {
        if (waitLayer == null) {
            waitLayer = new WaitLayer(this, true, false);
        }
        waitLayer.show();
    }

    public void closeWaitLayer() {
        if (waitLayer != null) {
            waitLayer.close();
        }
    }

    public String getIntentStringValue(String key) {
        return getIntent().getStringExtra(key);
    }

    @Override
    protected void onDestroy() {
        closeWaitLayer();
        super.onDestroy();
    }
}
