package com.belvodex.hmp_tools.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that writes the chosen day into a view as yyyy-MM-dd. It opens on the day the
 * view already holds, or on today.
 */
public class DateSelectDialogUtil {
    private static final String PATTERN = "yyyy-MM-dd";

    public static void showDateDialog(Context context, final TextView view) {
        final SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String text = view.getText().toString().trim();
        if (text.length() > 0) {
            try {
                calendar.setTime(format.parse(text));
            } catch (ParseException e) {
                // not a date yet: open on today
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                view.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
