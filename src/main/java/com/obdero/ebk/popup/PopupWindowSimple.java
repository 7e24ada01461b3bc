package com.obdero.ebk.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.obdero.ebk.R;

/**
 * Simple Popup window
 */
public abstract class PopupWindowSimple extends PopupWindowBase implements View.OnClickListener {

    /**
     * Here you can invoke this while user click the button
     */
    public abstract void onConfirm();

    /**
     * control the whole popup windows
     */
    PopupWindow popupWindow;

    public PopupWindowSimple(Context context) {
        super(context);
        this.setContentView(R.layout.popup_simple);
        initView();
    }

    /**
     * The class is its own listener, and only popup_simple_button is wired to it.
     */
    private void initView() {
        getView().findViewById(R.id.popup_simple_button).setOnClickListener(this);
    }

    /**
     * @param parent              :the view the popup is shown over
     * @param outsideTouchable    :judge if dismiss the popupWindow when the click outside popup
     */
    public void show(View parent, boolean outsideTouchable) {
        // Each call builds a new window covering the parent.
        popupWindow = new PopupWindow(getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(80, 255, 255, 255)));
        // Focus follows outsideTouchable, overriding the true passed to the constructor.
        popupWindow.setFocusable(outsideTouchable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismisses only a showing window, but onConfirm always runs. popupWindow is null if
        // show() was never called.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        this.onConfirm();
    }
}
