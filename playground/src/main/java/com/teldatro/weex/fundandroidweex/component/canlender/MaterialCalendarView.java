package com.teldatro.weex.fundandroidweex.component.canlender;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * A calendar paging through weeks (with a WeekPagerAdapter); weeks start on the locale's first day.
 */
public class MaterialCalendarView extends ViewPager {

    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getFirstDayOfWeek() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }
}
