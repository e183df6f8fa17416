package com.teldatro.weex.fundandroidweex.component.canlender;

/**
 * The weeks a calendar pages through.
 */
public interface DayRange {
    int getWeekCount();

    int getWeekIndex(CalendarDay day);

    CalendarDay getDayForWeek(int index);
}
