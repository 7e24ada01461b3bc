// Stand-in for the ShareSDK share and sign-in service, written for this project (not the vendor's code).
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
