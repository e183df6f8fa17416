/*
 * Supplies week-sized pages for a calendar pager. Each page is a WeekView built from the day at
 * its index and the calendar's first day of the week. WeekRange maps page indexes to days and
 * back. It anchors at the week start on or before the minimum day. It counts whole weeks to the
 * maximum day to get the page count, and it turns an index back into a day by adding seven days
 * per index in milliseconds.
 */
package com.teldatro.weex.fundandroidweex.component.canlender;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public class WeekPagerAdapter extends CalendarPagerAdapter<WeekView> {

	public WeekPagerAdapter(MaterialCalendarView view) {
		super(view);
	}

	@Override
	protected WeekView createPage(int index) {
		return new WeekView(calendarView, getDayAt(index), calendarView.getFirstDayOfWeek());
	}

	@Override
	protected int getWeekIndex(WeekView page) {
		CalendarDay calendarDay = page.getFirstViewDay();
		return getDayRange().getWeekIndex(calendarDay);
	}

	@Override
	protected boolean isWeekPage(Object object) {
		return object instanceof WeekView;
	}

	@Override
	protected DayRange createWeekRange(CalendarDay min, CalendarDay max) {
		return new WeekRange(min, max, calendarView.getFirstDayOfWeek());
	}

	public static class WeekRange implements DayRange {
		private static final int DAYS_IN_WEEK = 7;

		private final CalendarDay startDay;
		private final int weekCount;

		public WeekRange(@NonNull CalendarDay min, @NonNull CalendarDay max, int firstDayOfWeek) {
			// Anchoring at a week start means every index*7 offset lands on the same weekday. For
			// example, with Sunday first and min on a Wednesday, the start moves back three days
			// to Sunday.
			startDay = getFirstDayOfWeekOnOrBefore(min, firstDayOfWeek);
			// countWeeksBetween returns whole weeks elapsed, so a max in the same week as the
			// start gives 0; adding one yields one page.
			weekCount = countWeeksBetween(startDay, max) + 1; // inclusive
		}

		@Override
		public int getWeekCount() {
			return weekCount;
		}

		@Override
		public int getWeekIndex(CalendarDay day) {
			return countWeeksBetween(startDay, day);
		}

		@Override
		public CalendarDay getDayForWeek(int index) {
			long startMillis = startDay.getDate().getTime();
			// The multiplication is done in int days before conversion. For example, index 2 gives
			// 14 days, which adds 1,209,600,000 ms to the start.
			startMillis = startMillis + TimeUnit.MILLISECONDS.convert(index * DAYS_IN_WEEK, TimeUnit.DAYS);
			Date newDate = new Date(startMillis);
			return CalendarDay.from(newDate);
		}

		/**
		 * Counts number of weeks between two CalendarDays
		 *
		 * @param left start date
		 * @param right right date
		 * @return number of weeks between
		 */
		private int countWeeksBetween(@NonNull CalendarDay left, @NonNull CalendarDay right) {
			// Get the difference, in milliseconds
			long difference = right.getDate().getTime() - left.getDate().getTime();
			//add DST offsets
			long difference2 = difference + right.getCalendar().get(Calendar.DST_OFFSET) - left.getCalendar().get(
					Calendar.DST_OFFSET);

			// Get the difference, in days
			long days = TimeUnit.DAYS.convert(difference2, TimeUnit.MILLISECONDS);

			// days was computed after adding the DST offset difference, so a span that crosses a
			// clock change still truncates to the full day count. Integer division then truncates:
			// 13 days gives 1 week, and a day 3 days before the start gives 0.
			return (int) (days / DAYS_IN_WEEK);
		}

		/**
		 * @return date that is on firstDayOfWeek, and on or before date
		 */
		private CalendarDay getFirstDayOfWeekOnOrBefore(@NonNull CalendarDay date, int firstDayOfWeek) {
			Calendar tempCal = Calendar.getInstance();
			// Stepping back happens on a fresh Calendar, so the passed day is not altered.
			date.copyTo(tempCal);
			// Moves back one day at a time, at most six steps. firstDayOfWeek must be one of
			// Calendar's DAY_OF_WEEK values (1 to 7) or the loop never ends.
			while (tempCal.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
				tempCal.add(Calendar.DAY_OF_WEEK, -1);
			}
			return CalendarDay.from(tempCal);
		}
	}
}
