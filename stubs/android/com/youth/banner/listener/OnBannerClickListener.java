// Stand-in for the youth banner library: click on a page, position counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
