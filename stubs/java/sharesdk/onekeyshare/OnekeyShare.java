// Stand-in for the ShareSDK share and sign-in service, written for this project (not the vendor's code).
package sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    static String platform;
    static String imageUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setPlatform(String platform) {
        OnekeyShare.platform = platform;
    }

    public void setImageUrl(String imageUrl) {
        OnekeyShare.imageUrl = imageUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike ShareSDK, whose show opens a share panel, this stub never shares; it only posts
     * onError with a null platform.
     */
    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> l.onError(null, ACTION_SHARE,
                new Throwable("sharing is not available here")));
    }
}
