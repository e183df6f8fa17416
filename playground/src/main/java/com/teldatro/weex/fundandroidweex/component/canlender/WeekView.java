/*
 * A horizontal row of seven equal-width day-number labels. It starts at the given day, or at the
 * nearest earlier day that matches the requested first day of the week.
 */
package com.teldatro.weex.fundandroidweex.component.canlender;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One week: seven day numbers in a row, from the first day of the week on or before firstViewDay.
 */
public class WeekView extends LinearLayout {

    private final CalendarDay firstViewDay;

    public WeekView(MaterialCalendarView calendarView, CalendarDay day, int firstDayOfWeek) {
        super(calendarView.getContext());
        Calendar calendar = day.getCalendar();
        // Steps back one day at a time, at most six steps, until the weekday matches.
        while (calendar.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        firstViewDay = CalendarDay.from(calendar);
        for (int i = 0; i < 7; i++) {
            TextView dayText = new TextView(getContext());
            dayText.setGravity(Gravity.CENTER);
            // Shows only the day of the month, so a week across a month boundary reads like 30,
            // 31, 1.
            dayText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // Zero width with weight 1 splits the row into seven equal columns.
            addView(dayText, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public CalendarDay getFirstViewDay() {
        return firstViewDay;
    }
}
