/*
 * Immutable year, month and day, built from a Calendar or a Date and turned back into a Calendar
 * or Date at midnight in the default time zone.
 */
package com.teldatro.weex.fundandroidweex.component.canlender;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar date (year, month, day) without time of day.
 */
public final class CalendarDay {
    private final int year;
    /**
     * Calendar's own month value, so it is zero-based (January is 0).
     */
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        // Uses the default time zone and locale to split the Date into fields.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    /**
     * Sets the calendar to the start of this day.
     */
    public void copyTo(Calendar calendar) {
        // clear() resets the time and other fields first; without it, the hour and minute of the
        // given calendar would remain.
        calendar.clear();
        calendar.set(year, month, day);
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        copyTo(calendar);
        return calendar;
    }

    public Date getDate() {
        return getCalendar().getTime();
    }
}
