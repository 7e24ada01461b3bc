/*
 * Builds a small dialog in code: a rounded dark box holding a spinner and a loading label, on a
 * transparent window so only the box shows. Callers show and cancel it like any dialog.
 */
package com.obdero.ebk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdero.ebk.utils.SreenUtil;

/**
 * Modal spinner over the screen while a request runs: show() puts it up and cancel() takes it
 * down. Touches outside it are ignored; the back key still cancels it.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        super(context);
        // Must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = SreenUtil.dip2px(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        // Black at alpha 0xCC out of 0xFF, about 80% opaque, so the screen behind shows through
        // faintly.
        background.setColor(0xCC000000);
        background.setCornerRadius(pad / 2f);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);
        setContentView(box);
        setCanceledOnTouchOutside(false);
        // Makes the window background transparent so the default dialog frame does not surround
        // the rounded box.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
