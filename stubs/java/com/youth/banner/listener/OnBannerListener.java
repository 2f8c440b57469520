// Stand-in for OnBannerListener of the com.youth.banner library.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
