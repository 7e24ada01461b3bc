/*
 * Base activity extended by screens such as CourseTypeActivity. onCreate stores the application
 * context, a log tag from the class name and a preferences file, which the toast, preference and
 * login helpers then read. Subclasses must call super.onCreate before using those helpers.
 * onResume and onPause report to the analytics agent, and onPause also requests a garbage
 * collection.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.obdero.ebk.utils.BaseUtils;
import com.umeng.analytics.MobclickAgent;

public class EbkBaseActivity extends FragmentActivity {
    protected String logTag;
    protected Context mContext;
    private onDialogListener mListener;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context rather than the activity, used for toasts and the token lookup.
        mContext = getApplicationContext();
        logTag = getClass().getSimpleName();
        // Preferences file "longs" holding the wifi_watch and wifi_download switches read below.
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
    }

    public void showToastLong(int res) {
        Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
    }

    public void showToastLong(String res) {
        Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
    }

    public void showToastShort(int res) {
        Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
    }

    public void showToastShort(String res) {
        Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
    }

    /**
     * The positive button reports true and the negative button false to the listener; with a null
     * listener the buttons just close the dialog.
     */
    public void showConfirmDialog(String title, String msg, String pos, String neg, final onDialogListener listener) {
        mListener = listener;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onConfirm(true);
                        }
                    }
                }).setNegativeButton(neg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onConfirm(false);
                }
            }
        }).show();
    }

    public void showAlertDialog(String title, String msg, String pos, final onDialogListener listener) {
        mListener = listener;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.onConfirm(true);
                        }
                    }
                }).show();
    }

    /**
     * 判断是否设置仅wifi观看
     */
    public boolean isWifiWatch() {
        // An unset key counts as false, the same as getBoolean's default here.
        if (mSharedPreferences.contains("wifi_watch")) {
            return mSharedPreferences.getBoolean("wifi_watch", false);
        }
        return false;
    }

    public void showLog(String res) {
        Log.e("lfl", res);
    }

    public boolean isWifi() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // True only when an active network exists and is of the wifi type; no connection returns
        // false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否设置仅wifi下载
     */
    public boolean isWifiDownload() {
        if (mSharedPreferences.contains("wifi_download")) {
            return mSharedPreferences.getBoolean("wifi_download", false);
        }
        return false;
    }

    public boolean islogin() {
        // Logged in means the stored token is not the empty string.
        return !BaseUtils.getInstance().getToken(mContext).equals("");
    }

    public interface onDialogListener {
        void onConfirm(boolean result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
        System.gc();
    }
}
