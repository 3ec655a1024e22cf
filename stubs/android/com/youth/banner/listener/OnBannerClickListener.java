/*
 * Stand-in for the youth Banner library (com.youth.banner, 1.4-style API), written for this
 * project from the app's calls only; it is not the vendor's code.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /** position is 1-based: the first image is 1 */
    void OnBannerClick(int position);
}
