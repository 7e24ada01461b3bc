/*
 * Builds a fixed six-week month grid for a GridView from a reference date and a month/year offset.
 * The constructor works out everything once (shown month, leading offset, month lengths, today's
 * day), so a new adapter is needed to show another month. getItem turns a cell position into a day
 * number, and getView uses the same position test to grey out neighbouring-month cells and to
 * restrict the sign circles and today's bold to the shown month. setmSignList is the only state
 * that changes after construction, and it redraws the grid.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Six weeks (42 cells, Sunday first) around the month jumpYear/jumpMonth away from the given date.
 * Start and end positions count a 7-cell week header in front of the cells, so a cell at grid
 * position p belongs to the month when getStartPositon() <= p + 7 <= getEndPosition(). Days in
 * the sign list are drawn as filled circles; today is bold.
 */
public class CalendarAdapter extends android.widget.BaseAdapter {
    /**
     * Count of week-header cells that callers' positions include; this adapter's own 42 cells do
     * not contain them, so only getStartPositon and getEndPosition add it.
     */
    private static final int HEADER = 7;
    private final Context mContext;
    private final Resources mResources;
    private final int mShowYear;
    private final int mShowMonth;
    private final int mFirstWeekday;
    private final int mDaysInMonth;
    private final int mDaysInPrevMonth;
    private final int mToday;
    private List<String> mSignList = new ArrayList<>();

    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.mContext = context;
        this.mResources = rs;
        Calendar calendar = Calendar.getInstance();
        // Clears every field, including the time fields, so that set fixes day 1 of the month with
        // nothing carried over from the current time.
        calendar.clear();
        // The lenient Calendar normalises an out-of-range month, so month_c 12 with jumpMonth 1
        // gives month index 12, which rolls over to January of the next year; mShowYear and
        // mShowMonth read the normalised values.
        calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
        mShowYear = calendar.get(Calendar.YEAR);
        mShowMonth = calendar.get(Calendar.MONTH) + 1;
        // DAY_OF_WEEK counts Sunday as 1, so this gives the number of leading cells taken by the
        // previous month; a month starting on a Wednesday (4) gives 3.
        mFirstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        mDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Steps back one month only to measure the previous month's length, which the leading
        // cells count back from.
        calendar.add(Calendar.MONTH, -1);
        mDaysInPrevMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // -1 matches no cell text, so no cell is bold when the shown month is not the reference
        // month.
        mToday = mShowYear == year_c && mShowMonth == month_c ? day_c : -1;
    }

    public void setmSignList(List<String> signList) {
        // A null list becomes an empty one, so contains in getView never runs on null.
        mSignList = signList == null ? new ArrayList<>() : signList;
        notifyDataSetChanged();
    }

    public int getStartPositon() {
        return HEADER + mFirstWeekday;
    }

    public int getEndPosition() {
        return HEADER + mFirstWeekday + mDaysInMonth - 1;
    }

    /**
     * Returns only the day number of the cell, not a full date; pair it with getShowYear and
     * getShowMonth.
     */
    public String getDateByClickItem(int position) {
        return getItem(position);
    }

    public String getShowYear() {
        return String.valueOf(mShowYear);
    }

    public String getShowMonth() {
        return String.valueOf(mShowMonth);
    }

    private boolean inMonth(int position) {
        return position >= mFirstWeekday && position < mFirstWeekday + mDaysInMonth;
    }

    @Override
    public int getCount() {
        // Six weeks of seven days; even a 31-day month starting on Saturday needs only 6 + 31 = 37
        // cells.
        return 42;
    }

    @Override
    public String getItem(int position) {
        // With 3 leading cells, a 31-day month and a 30-day previous month, position 0 gives -2 +
        // 30 = 28 and position 34 gives 32 - 31 = 1.
        int day = position - mFirstWeekday + 1;
        if (day < 1) day += mDaysInPrevMonth;
        else if (day > mDaysInMonth) day -= mDaysInMonth;
        return String.valueOf(day);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_calendar, parent, false);
            holder = new ViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextView day = holder.day;
        String text = getItem(position);
        day.setText(text);
        boolean inMonth = inMonth(position);
        // Neighbouring-month cells reuse the numbers 1 to 31, so only in-month cells may match,
        // and entries must be plain day numbers such as "5" to equal the cell text.
        boolean signed = inMonth && mSignList.contains(text);
        day.setTypeface(null, inMonth && String.valueOf(mToday).equals(text) ? Typeface.BOLD : Typeface.NORMAL);
        if (signed) {
            // A fresh drawable per signed cell; the else branch clears the background because a
            // recycled view may still carry a circle from an earlier position.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(mResources.getColor(R.color.mainColor));
            day.setBackground(circle);
            day.setTextColor(mResources.getColor(R.color.white));
        } else {
            day.setBackground(null);
            day.setTextColor(mResources.getColor(inMonth ? R.color.black_back : R.color.huizi_light));
        }
        return convertView;
    }

    class ViewHolder {
        TextView day;
    }
}
