/*
 * Builds a six-week month grid in code: a header with previous and next arrows and a year-month
 * title, a weekday row starting on Sunday, and 42 day cells. mMonth holds the first day of the
 * shown month at midnight. dayAt maps a cell index to a date counted from it, and refresh repaints
 * every cell from mMonth, the selection and the marked-date keys. Cell taps, month moves and
 * setMarkDates each end in refresh.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.utils.SreenUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month grid with arrows to the previous and next month. Marked dates get a ring, the picked date
 * a filled circle; tapping a day of the shown month picks it and calls the listener with that day
 * at 00:00 local time.
 */
public class CalendarView extends LinearLayout {
    /**
     * Column headers run Sunday first, which matches dayAt putting day 1 in column DAY_OF_WEEK -
     * 1.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Holds the marked dates as year-month-day keys built by key, so comparing them ignores the
     * time of day.
     */
    private final Set<String> mMarks = new HashSet<>();
    /**
     * Six rows of seven cover any month: a 31-day month whose 1st is a Saturday fills cells 6
     * through 36.
     */
    private final TextView[] mCells = new TextView[42];
    private Date mSelected;
    private TextView mTitle;
    private OnCalendarViewListener mListener;

    public interface OnCalendarViewListener {
        void onCalendarItemClick(CalendarView view, Date date);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pins the grid to the 1st of the current month, and clearTime then sets it to midnight;
        // dayAt finds the grid start from day 1.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(mMonth);
        int rowHeight = SreenUtil.dip2px(context, 40);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = text(context, "<");
        mTitle = text(context, "");
        TextView next = text(context, ">");
        prev.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev, new LayoutParams(rowHeight, rowHeight));
        header.addView(mTitle, new LayoutParams(0, rowHeight, 1));
        header.addView(next, new LayoutParams(rowHeight, rowHeight));
        addView(header);

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            TextView cell = text(context, name);
            cell.setTextColor(Color.GRAY);
            week.addView(cell, new LayoutParams(0, rowHeight, 1));
        }
        addView(week);

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = text(context, "");
                int index = row * 7 + col;
                // index is a fresh local on each pass, so each lambda captures its own cell
                // position.
                cell.setOnClickListener(v -> onCellClick(index));
                mCells[index] = cell;
                line.addView(cell, new LayoutParams(0, rowHeight, 1));
            }
            addView(line);
        }
        refresh();
    }

    private static TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static String key(Calendar calendar) {
        // Uses the 0-based Calendar month; keys are only compared with each other, so that never
        // shows. The separators keep unpadded keys distinct: month 1, day 11 gives Y-1-11, while
        // month 11, day 1 gives Y-11-1.
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static String key(Date date) {
        // Uses the default time zone, the same as the grid, so a Date maps to the local calendar
        // day it falls on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return key(calendar);
    }

    private void moveMonth(int delta) {
        // Calendar.add rolls the year over, so going back from January (month 0) shows December of
        // the year before; day 1 is kept.
        mMonth.add(Calendar.MONTH, delta);
        refresh();
    }

    private Calendar dayAt(int index) {
        Calendar day = (Calendar) mMonth.clone();
        // The grid starts at day 1 moved back by its weekday offset. Example: if the 1st is a
        // Wednesday (DAY_OF_WEEK 4), index 3 is day 1, index 0 is the previous month's Sunday, and
        // index 41 is 38 days after day 1, which falls in the next month.
        day.add(Calendar.DAY_OF_MONTH, index - (mMonth.get(Calendar.DAY_OF_WEEK) - 1));
        return day;
    }

    private void onCellClick(int index) {
        Calendar day = dayAt(index);
        // Leading and trailing cells belong to the neighbouring months; tapping them does nothing
        // rather than changing the month.
        if (day.get(Calendar.MONTH) != mMonth.get(Calendar.MONTH)) return;
        // day is a copy of mMonth moved by whole days, so its time is 00:00 and the listener gets
        // midnight of the tapped day.
        mSelected = day.getTime();
        refresh();
        if (mListener != null) mListener.onCalendarItemClick(this, mSelected);
    }

    private void refresh() {
        mTitle.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
        // The accent colour is used for today's text, the selected fill and the rings of marked
        // dates.
        int accent = getResources().getColor(R.color.mainColor);
        // Today's key is worked out on every refresh, so the bold styling follows the clock at the
        // next repaint.
        String today = key(Calendar.getInstance());
        String selected = mSelected == null ? null : key(mSelected);
        for (int i = 0; i < mCells.length; i++) {
            Calendar day = dayAt(i);
            String dayKey = key(day);
            TextView cell = mCells[i];
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            boolean inMonth = day.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
            cell.setTypeface(null, dayKey.equals(today) ? Typeface.BOLD : Typeface.NORMAL);
            GradientDrawable circle = null;
            // A selection beats a mark: a selected date that is also marked gets the filled
            // circle, not the ring. Cells outside the month never get a circle, even when their
            // date matches.
            if (inMonth && dayKey.equals(selected)) {
                circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(accent);
                cell.setTextColor(Color.WHITE);
            } else {
                // Today within the month is drawn in the accent colour, other days of the month in
                // dark grey, and days of the neighbouring months in light grey.
                cell.setTextColor(inMonth ? (dayKey.equals(today) ? accent : Color.DKGRAY) : Color.LTGRAY);
                if (inMonth && mMarks.contains(dayKey)) {
                    circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setStroke(SreenUtil.dip2px(getContext(), 1), accent);
                }
            }
            // A null background clears any circle left over from the date the cell showed before.
            cell.setBackground(circle);
        }
    }

    public void setMarkDates(List<Date> dates) {
        // Replaces the marks instead of adding to them; a null list just clears them.
        mMarks.clear();
        if (dates != null) {
            for (Date date : dates) mMarks.add(key(date));
        }
        refresh();
    }

    public void setOnCalendarViewListener(OnCalendarViewListener listener) {
        mListener = listener;
    }
}
