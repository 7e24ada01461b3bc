/*
 * Every public share method funnels into one private share method. It builds a one-key share
 * panel, fixed to a single platform when a name is given, and sets the image. Its customize
 * callback writes the title, the text and, if a url is present, a webpage link into each
 * platform's params. Only showWebShare passes a url and leaves the platform open. The WeChat,
 * Moments, Weibo and QQ helpers use the name as both title and text. shareQQ takes its context
 * from MobSDK instead of the caller.
 */
package com.obdero.ebk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import com.mob.MobSDK;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import sharesdk.onekeyshare.OnekeyShare;
import sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * Share helpers over the one-key share panel, plus the window dimming used behind share popups.
 * Without a listener from the caller, the outcome is shown as a toast.
 */
public class ShareUtils {

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha applies to the whole window, and the params must be set back through
        // setAttributes for the change to take effect.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void showWebShare(Context context, String title, String text, String url, String imageUrl) {
        share(context, null, title, text, url, imageUrl, null);
    }

    public static void shareWX(Context context, String name, String imageUrl) {
        share(context, Wechat.NAME, name, name, null, imageUrl, null);
    }

    public static void sharePYQ(Context context, String name, String imageUrl) {
        // Moments is chosen by a literal platform name instead of a class constant.
        share(context, "WechatMoments", name, name, null, imageUrl, null);
    }

    public static void shareWb(PlatformActionListener listener, Context context, String name, String imageUrl) {
        share(context, SinaWeibo.NAME, name, name, null, imageUrl, listener);
    }

    public static void shareQQ(String name, String imageUrl) {
        share(MobSDK.getContext(), QQ.NAME, name, name, null, imageUrl, null);
    }

    private static void share(Context context, String platform, String title, String text, String url, String imageUrl, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setImageUrl(imageUrl);
        // Uses the web authorization flow instead of an installed client's single sign-on.
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                params.setTitle(title);
                params.setText(text);
                // Without a url, the platform's default share type is kept. With a url, it becomes
                // a webpage share, and the link is set as both the title link and the main url.
                if (url != null) {
                    params.setTitleUrl(url);
                    params.setUrl(url);
                    params.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });
        // A caller's listener replaces all three toasts; among the public methods, only shareWb
        // can supply one.
        oks.setCallback(listener != null ? listener : new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
        oks.show(context);
    }
}
