/*
 * Embeds a Caldroid month calendar, marks days that have maintenance reminders, and opens a
 * dispatch list for a tapped day. onCreateView either restores the calendar from the saved bundle
 * or starts it at the current month with swipe and six-week rows, places it in R.id.calendar1,
 * then initContentView attaches the listener. Each month change runs MyAsyncTask with a year-month
 * string; its result gives reminder dates that setCaldroidCount turns into cell backgrounds. A
 * tapped date is sent as yyyy-MM-dd together with menuId, which callers set through setMenuId.
 */
package com.belvodex.hmp_003.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.activity.MaintenanceDispatchListActivity;
import com.belvodex.hmp_003.service.impl.MaintenanceDispatchService;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainListByMonthEntitry;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyCalendarFragment extends Hmp003BaseFragment {
    private CaldroidFragment caldroidFragment;
    private String menuId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootView(inflater.inflate(R.layout.fragment_my_calendar, container, false));
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            // When a saved bundle exists, state is read from the "CALDROID_SAVED_STATE" key and
            // the starting-month arguments below are not applied.
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from zero while the Caldroid month argument is given counting
            // from one, so March gives 2 + 1 = 3.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            caldroidFragment.setArguments(args);
        }
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        // The listener is attached to the fragment object in initContentView, so it does not wait
        // for this asynchronous commit to finish.
        t.commit();
        initVariable();
        initContentView();
        return getRootView();
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initContentView() {
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                Intent intent = new Intent();
                // Formatted as yyyy-MM-dd; parseDateToString falls back to the current date if the
                // date is null.
                intent.putExtra("date", parseDateToString(date, "yyyy-MM-dd"));
                intent.putExtra("id", menuId);
                intent.setClass(getActivity(), MaintenanceDispatchListActivity.class);
                startActivity(intent);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // Year and month are joined without padding, so month 3 gives a string ending in
                // "-3" rather than "-03".
                String date = new StringBuilder(String.valueOf(year)).append("-").append(month).toString();
                new MyAsyncTask().executeTask(date);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                Button leftButton = caldroidFragment.getLeftArrowButton();
            }

        };
        caldroidFragment.setCaldroidListener(listener);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd E ");
    }

    private void setCaldroidCount(List<MaintainListByMonthEntitry> maintainListByMonthEntitrys) {
        Date date;
        HashMap<Date, Drawable> hm = new HashMap<Date, Drawable>();
        // Several reminders on the same day parse to the same midnight Date key, so each day gets
        // one marker however many reminders it has.
        for (MaintainListByMonthEntitry item : maintainListByMonthEntitrys) {
            date = parseStringToDate(item.getRemindDate(), "yyyy-MM-dd");
            hm.put(date, getResources().getDrawable(R.drawable.ico_waitdone));
        }
        // caldroid 3.0.1 marks a day by its cell's background
        caldroidFragment.setBackgroundDrawableForDates(hm);
        // Redraws the cells so the new backgrounds appear.
        caldroidFragment.refreshView();
    }

    public String getToday(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * On any parse failure it prints the stack trace and returns the current date and time instead
     * of throwing.
     */
    public Date parseStringToDate(String data, String pattern) {
        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            date = format.parse(data);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public String parseDateToString(Date date, String pattern) {
        String dateString;
        if (date == null)
            date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        dateString = format.format(date);
        return dateString;
    }

    private class MyAsyncTask extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // params[0] is the year-month string built in onChangeMonth.
            return new MaintenanceDispatchService(getActivity()).getMaintainListByMonth((String) params[0]);
        }

        @Override
        public void onProcessingResult(Object result) {
            // The parent handling runs first, then the result is read as a list of reminders for
            // the shown month.
            super.onProcessingResult(result);
            List<MaintainListByMonthEntitry> maintainListByMonthEntitrys = ((BaseInputEntity<List<MaintainListByMonthEntitry>>) result).getResult();
            setCaldroidCount(maintainListByMonthEntitrys);
        }
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
