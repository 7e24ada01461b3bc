/*
 * Builds its three cells in code: a minus and a plus cell, each 32 dp wide, around a number cell
 * one and a half times that width, all 28 dp tall with a grey border. Both buttons go through
 * change, which rejects values below 1 and repeats of the current value. It stores the value
 * through setAmount and only then notifies the listener.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.utils.SreenUtil;

/**
 * Quantity stepper "- n +". The amount never drops below 1; the listener hears only changes made
 * with the buttons, not setAmount.
 */
public class AmountView extends LinearLayout {
    /**
     * Starts at 1, the same floor that setAmount enforces.
     */
    private int mAmount = 1;
    private TextView mAmountText;
    private OnAmountChangeListener mListener;

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = SreenUtil.dip2px(context, 32);
        TextView minus = cell(context, "-", width);
        // The width is in pixels; for example, 88 px buttons give a 132 px number cell.
        mAmountText = cell(context, String.valueOf(mAmount), width + width / 2);
        TextView plus = cell(context, "+", width);
        minus.setOnClickListener(v -> change(mAmount - 1));
        plus.setOnClickListener(v -> change(mAmount + 1));
        addView(minus);
        addView(mAmountText);
        addView(plus);
    }

    private TextView cell(Context context, String text, int width) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        GradientDrawable border = new GradientDrawable();
        // The stroke width is 1 pixel, not 1 dp, so the border stays a hairline at every density.
        border.setStroke(1, Color.LTGRAY);
        view.setBackground(border);
        view.setLayoutParams(new LayoutParams(width, SreenUtil.dip2px(context, 28)));
        return view;
    }

    private void change(int amount) {
        // Example: at 1, minus asks for 0, which is ignored, so the text and the listener are left
        // untouched.
        if (amount < 1 || amount == mAmount) return;
        setAmount(amount);
        if (mListener != null) mListener.onAmountChange(this, mAmount);
    }

    public int getAmount() {
        return mAmount;
    }

    public void setAmount(int amount) {
        // Any value below 1, including negatives, is clamped to 1 here, without notifying the
        // listener.
        mAmount = Math.max(1, amount);
        mAmountText.setText(String.valueOf(mAmount));
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }
}
