// Small stand-in for the banner library, written for this project (not the vendor's code).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
