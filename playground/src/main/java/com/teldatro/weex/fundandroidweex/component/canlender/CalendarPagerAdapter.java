/*
 * ViewPager adapter whose page count and positions come from a DayRange that spans ten years
 * before to ten years after the current date. Subclasses create the week pages, build the range
 * and map a page back to its week index. getItemPosition uses that index so the pager can keep or
 * rebuild its pages.
 */
package com.teldatro.weex.fundandroidweex.component.canlender;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * One page per week of the range, ten years either side of today.
 */
public abstract class CalendarPagerAdapter<V extends View> extends PagerAdapter {

    protected final MaterialCalendarView calendarView;
    /**
     * Built once on first use and then reused, so the range stays anchored to the date of that
     * first call.
     */
    private DayRange dayRange;

    public CalendarPagerAdapter(MaterialCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    protected abstract V createPage(int index);

    protected abstract int getWeekIndex(V page);

    protected abstract boolean isWeekPage(Object object);

    protected abstract DayRange createWeekRange(CalendarDay min, CalendarDay max);

    public DayRange getDayRange() {
        if (dayRange == null) {
            // From a given day, the range starts on the same month and day ten years earlier. A 29
            // February start falls back to the 28th.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -10);
            CalendarDay min = CalendarDay.from(calendar);
            // +20 from the -10 point lands ten years after today.
            calendar.add(Calendar.YEAR, 20);
            dayRange = createWeekRange(min, CalendarDay.from(calendar));
        }
        return dayRange;
    }

    public CalendarDay getDayAt(int position) {
        return getDayRange().getDayForWeek(position);
    }

    @Override
    public int getCount() {
        return getDayRange().getWeekCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V page = createPage(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getItemPosition(Object object) {
        // Pages that are not week pages report POSITION_NONE, so the pager removes and recreates
        // them.
        return isWeekPage(object) ? getWeekIndex((V) object) : POSITION_NONE;
    }
}
