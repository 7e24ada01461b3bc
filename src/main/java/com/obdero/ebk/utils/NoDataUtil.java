/*
 * Builds a placeholder panel for the error, empty and custom-message states and puts it inside a
 * caller-supplied LinearLayout, hiding the content view. The constructor keeps the Context, and
 * keeps it as the retry listener only when it implements IRetryClickListener. Each changeEmptyView
 * call inflates and appends a fresh panel and repoints the three view fields at it, so repeated
 * calls add more panels to the same container. changeSucessView only switches the visibility of
 * the two views it is given.
 */
package com.obdero.ebk.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;

public class NoDataUtil {
    private Context mcontext;
    /**
     * These three fields point at the views of the most recently inflated panel; each
     * changeEmptyView call overwrites them.
     */
    private ImageView imgv_empty;
    private TextView tv_empty;
    private Button btn_reget;
    /**
     * Set only when the constructor's Context implements IRetryClickListener; otherwise it stays
     * null.
     */
    private IRetryClickListener listener;

    public NoDataUtil(Context mcontext) {
        this.mcontext = mcontext;
        try {
            // A failed cast is caught and logged below, so a Context that is not a listener still
            // constructs an instance.
            listener = (IRetryClickListener) mcontext;
        } catch (Exception e) {
            Log.e("NoDataUtil", "listener.err=" + e.toString());
        }
    }


    /**
     * @param emptyType     1:加载异常或错误 2:暂无数据  3:自定义状态或消息显示
     * @param lin_contain   承载空视图的LinearLayout
     * @param visibleView   当emptyType为1，2，3时，visibleView为不可见视图
     * @param emptyMessage  自定义状态或消息显示
     */
    public void changeEmptyView(int emptyType, View lin_contain, View visibleView, String emptyMessage) {
        // Inflated with no parent, so the XML root's layout params are not applied; they are set
        // explicitly after adding it.
        View view_empty = View.inflate(mcontext,
                R.layout.layout_empty_custom, null);
        imgv_empty = (ImageView) view_empty.findViewById(R.id.imgv_empty);
        tv_empty = (TextView) view_empty.findViewById(R.id.tv_empty);
        btn_reget = (Button) view_empty.findViewById(R.id.btn_reget);
        ((LinearLayout) lin_contain).addView(view_empty);
        // MATCH_PARENT in both directions with centred gravity makes the panel fill the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view_empty.setLayoutParams(params);
        // Types 1 and 2 differ only in the string resource shown, and both show the retry button.
        // Type 3 shows emptyMessage and hides the button. Any other value leaves the panel added
        // with its layout defaults and changes no visibility.
        switch (emptyType) {
            case 1:
                visibleView.setVisibility(View.GONE);
                tv_empty.setText(R.string.loading_error);
                btn_reget.setVisibility(View.VISIBLE);
                btn_reget
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Forwards the tap to the host Context's onDeleteBtnCilck, which
                                // serves as the retry callback.
                                listener.onDeleteBtnCilck();
                            }
                        });
                // The container is shown only after the panel's content is set.
                lin_contain.setVisibility(View.VISIBLE);
                break;
            case 2:
                visibleView.setVisibility(View.GONE);
                tv_empty.setText(R.string.msg_toast_nodata);
                btn_reget.setVisibility(View.VISIBLE);
                btn_reget
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onDeleteBtnCilck();
                            }
                        });
                lin_contain.setVisibility(View.VISIBLE);
                break;
            case 3:
                visibleView.setVisibility(View.GONE);
                // The caller's text is used as is, so a null or empty message leaves the label
                // blank.
                tv_empty.setText(emptyMessage);
                btn_reget.setVisibility(View.GONE);
                lin_contain.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * @param emptyType     1:加载异常或错误 2:暂无数据  3:自定义状态或消息显示
     * @param lin_contain   承载空视图的LinearLayout
     * @param visibleView   当emptyType为1，2，3时，visibleView为不可见视图
     * @param emptyMessage  自定义状态或消息显示
     * @param resID         空视图显示的图片资源
     */
    public void changeEmptyView(int emptyType, View lin_contain, View visibleView, String emptyMessage, int resID) {
        // Behaves like the four-argument overload but also sets the image from resID in types 1 to
        // 3. The default branch keeps the layout's image.
        View view_empty = View.inflate(mcontext,
                R.layout.layout_empty_custom, null);
        imgv_empty = (ImageView) view_empty.findViewById(R.id.imgv_empty);
        tv_empty = (TextView) view_empty.findViewById(R.id.tv_empty);
        btn_reget = (Button) view_empty.findViewById(R.id.btn_reget);
        ((LinearLayout) lin_contain).addView(view_empty);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view_empty.setLayoutParams(params);
        switch (emptyType) {
            case 1:
                visibleView.setVisibility(View.GONE);
                imgv_empty.setImageResource(resID);
                tv_empty.setText(R.string.loading_error);
                btn_reget.setVisibility(View.VISIBLE);
                btn_reget
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onDeleteBtnCilck();
                            }
                        });
                lin_contain.setVisibility(View.VISIBLE);
                break;
            case 2:
                visibleView.setVisibility(View.GONE);
                imgv_empty.setImageResource(resID);
                tv_empty.setText(R.string.msg_toast_nodata);
                btn_reget.setVisibility(View.VISIBLE);
                btn_reget
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onDeleteBtnCilck();
                            }
                        });
                lin_contain.setVisibility(View.VISIBLE);
                break;
            case 3:
                visibleView.setVisibility(View.GONE);
                imgv_empty.setImageResource(resID);
                tv_empty.setText(emptyMessage);
                btn_reget.setVisibility(View.GONE);
                lin_contain.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示lin_contain，隐藏visibleView
     */
    public void changeSucessView(View lin_contain, View visibleView) {
        // Null arguments are skipped, so either view may be omitted.
        if (lin_contain != null) {
            lin_contain.setVisibility(View.VISIBLE);
        }
        if (visibleView != null) {
            visibleView.setVisibility(View.GONE);
        }

    }

    /**
     * 点击重新加载时回调
     */
    public interface IRetryClickListener {
        /**
         * Invoked when the retry button of a type 1 or 2 panel is tapped.
         */
        void onDeleteBtnCilck();
    }


}
