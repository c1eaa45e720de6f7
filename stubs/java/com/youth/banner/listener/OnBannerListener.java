// Stand-in for the youth Banner library's OnBannerListener (com.youth.banner), which no registry
// serves in the form the app calls: told which page of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
