package com.belvodex.hmp_base_to_003_004.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.belvodex.hmp_base_to_003_004.entitry.BaseItem;
import com.belvodex.hmp_base_to_003_004.util.failuretree.FailureTreeHelper;
import com.belvodex.hmp_tools.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen of the repair modules. Its tabs carry a mark while their list holds items newer than
 * those last seen there; repair and settlement types read by their names.
 */
public class Hmp003004BaseActivtiy extends BaseActivity {
    private static final String PREF_SEEN = "message_notify";

    private TextView[] tabs = new TextView[0];
    private final Map<Integer, String> newest = new HashMap<Integer, String>();

    /** The tabs in page order. */
    public void showMessageNotify(TextView... tabs) {
        this.tabs = tabs;
        for (Map.Entry<Integer, String> entry : newest.entrySet()) {
            mark(entry.getKey());
        }
    }

    /** The user has seen the list at position. */
    public void hideMessageNotifyByPosition(int position) {
        String date = newest.get(position);
        if (date != null) {
            seen().edit().putString(seenKey(position), date).apply();
        }
        mark(position);
    }

    /** The newest create date in the list at position; seen when the list is on screen. */
    public void saveCreateDate(int position, String createDate, boolean onScreen) {
        newest.put(position, createDate);
        if (onScreen) {
            hideMessageNotifyByPosition(position);
        } else {
            mark(position);
        }
    }

    private void mark(int position) {
        if (position >= tabs.length) {
            return;
        }
        String date = newest.get(position);
        String seenDate = seen().getString(seenKey(position), "");
        boolean fresh = date != null && date.compareTo(seenDate) > 0;
        GradientDrawable dot = null;
        if (fresh) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setBounds(0, 0, size, size);
        }
        tabs[position].setCompoundDrawables(null, null, dot, null);
    }

    /** The name of repair type code, "" for none. */
    public String getRepairType(String code) {
        return name(FailureTreeHelper.getRepairTypeList(this), code);
    }

    /** The name of settlement type code, "" for none. */
    public String getSettlementType(String code) {
        return name(FailureTreeHelper.getSettlementTypeList(this), code);
    }

    /** The names of the items. */
    public String[] getStringArray(List<BaseItem> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        return names;
    }

    private static String name(List<BaseItem> items, String code) {
        for (BaseItem item : items) {
            if (item.getId().equals(code)) {
                return item.getName();
            }
        }
        return "";
    }

    private SharedPreferences seen() {
        return getSharedPreferences(PREF_SEEN, MODE_PRIVATE);
    }

    private String seenKey(int position) {
        return getClass().getName() + "_" + position;
    }
}
