package com.obdero.ebk.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdero.ebk.utils.ShareUtils;

/**
 * Bottom sheet built in a chain: with(activity).setView(layout).setBackgroundAlpha(a).show(cb).
 * The callback fills the inflated view before the window shows at the bottom of the screen. The
 * screen behind is dimmed to the given alpha until the window is dismissed; a tap outside
 * dismisses it.
 */
public class SimplePopupWindow {
    private final Activity mActivity;
    private int mLayoutId;
    private float mAlpha = 1f;

    public interface OnShowListener {
        void onShow(View view, PopupWindow window);
    }

    private SimplePopupWindow(Activity activity) {
        mActivity = activity;
    }

    public static SimplePopupWindow with(Activity activity) {
        return new SimplePopupWindow(activity);
    }

    public SimplePopupWindow setView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public SimplePopupWindow setBackgroundAlpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public void show(OnShowListener listener) {
        View view = LayoutInflater.from(mActivity).inflate(mLayoutId, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(() -> ShareUtils.setBackgroundAlpha(mActivity, 1f));
        if (listener != null) listener.onShow(view, window);
        ShareUtils.setBackgroundAlpha(mActivity, mAlpha);
        window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
