package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of texts typed into an AutoCompleteTextView (customer names), kept in
 * SharedPreferences under the given key, newest first, and offered as suggestions.
 */
public class SearchHistoryHelper {
    private static final String PREFS = "search_history";
    private static final int MAX_ENTRIES = 20;

    /** Offers the saved history as suggestions from the first letter, and on focus. */
    public static void initAutoComplete(Context context, String key, final AutoCompleteTextView view) {
        List<String> history = readHistory(context, key);
        view.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, history));
        view.setThreshold(1);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && view.getAdapter() != null && view.getAdapter().getCount() > 0
                        && view.getWindowToken() != null) {
                    view.showDropDown();
                }
            }
        });
    }

    /** Puts the view's text (trimmed; empty is skipped) at the head of the history. */
    public static void saveHistory(Context context, String key, AutoCompleteTextView view) {
        String text = view.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        List<String> history = readHistory(context, key);
        history.remove(text);
        history.add(0, text);
        while (history.size() > MAX_ENTRIES) {
            history.remove(history.size() - 1);
        }
        prefs(context).edit().putString(key, new Gson().toJson(history)).apply();
        view.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, history));
    }

    private static List<String> readHistory(Context context, String key) {
        String json = prefs(context).getString(key, null);
        List<String> history = null;
        if (json != null) {
            history = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return history == null ? new ArrayList<String>() : history;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
