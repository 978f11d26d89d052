package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's OnBannerListener: hears a tap on the banner page at a position.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
