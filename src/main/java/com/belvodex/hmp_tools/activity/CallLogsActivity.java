/*
 * Device part: reads Android's call log (the CallLog.Calls provider; permission READ_CALL_LOG,
 * asked for when not yet granted).
 */
package com.belvodex.hmp_tools.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_tools.entity.Customer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The phone's calls, newest first. Picking one returns RESULT_OK with the extra "data", a
 * Customer whose CName and LinkMan are the name the call log cached for the number and whose
 * Mobile is the number.
 */
public class CallLogsActivity extends BaseActivity {
    private static final int REQUEST_READ_CALL_LOG = 1;
    private static final String[] PROJECTION = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
            CallLog.Calls.TYPE, CallLog.Calls.DATE};

    private final List<CallEntry> entries = new ArrayList<CallEntry>();
    private CallLogAdapter adapter;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_call_logs);
        setTitleText(R.string.forms_call_logs_title);
        hideRightButton();
        ListView listView = (ListView) findViewById(R.id.call_logs_list);
        emptyTextView = (TextView) findViewById(R.id.call_logs_empty);
        listView.setEmptyView(emptyTextView);
        adapter = new CallLogAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(entries.get(position));
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED) {
            loadCalls();
        } else {
            emptyTextView.setText("");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG},
                    REQUEST_READ_CALL_LOG);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_CALL_LOG) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadCalls();
        } else {
            emptyTextView.setText(R.string.forms_call_logs_denied);
        }
    }

    private void loadCalls() {
        entries.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                CallEntry entry = new CallEntry();
                entry.name = cursor.getString(0);
                entry.number = cursor.getString(1);
                entry.type = cursor.getInt(2);
                entry.date = cursor.getLong(3);
                entries.add(entry);
            }
        } catch (SecurityException e) {
            emptyTextView.setText(R.string.forms_call_logs_denied);
            adapter.notifyDataSetChanged();
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        emptyTextView.setText(R.string.forms_call_logs_empty);
        adapter.notifyDataSetChanged();
    }

    private void pick(CallEntry entry) {
        String name = entry.name == null ? "" : entry.name;
        Customer customer = new Customer();
        customer.setCName(name);
        customer.setLinkMan(name);
        customer.setMobile(entry.number == null ? "" : entry.number);
        Intent data = new Intent();
        data.putExtra("data", customer);
        setResult(RESULT_OK, data);
        finish();
    }

    /** One call of the log. */
    private static class CallEntry {
        String name;
        String number;
        int type;
        long date;
    }

    private class CallLogAdapter extends BaseAdapter {
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CallLogsActivity.this)
                        .inflate(R.layout.item_call_log, parent, false);
            }
            CallEntry entry = entries.get(position);
            boolean named = entry.name != null && entry.name.length() > 0;
            ((TextView) convertView.findViewById(R.id.call_log_name))
                    .setText(named ? entry.name : getString(R.string.forms_call_logs_unknown));
            ((TextView) convertView.findViewById(R.id.call_log_number)).setText(entry.number);
            ((TextView) convertView.findViewById(R.id.call_log_time)).setText(
                    typeText(entry.type) + "  " + format.format(new Date(entry.date)));
            return convertView;
        }

        private String typeText(int type) {
            switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    return getString(R.string.forms_call_incoming);
                case CallLog.Calls.OUTGOING_TYPE:
                    return getString(R.string.forms_call_outgoing);
                case CallLog.Calls.MISSED_TYPE:
                    return getString(R.string.forms_call_missed);
                default:
                    return "";
            }
        }
    }
}
