/*
 * Stand-in for the youth Banner library (com.youth.banner, 1.4-style API), written for this
 * project from the app's calls only; it is not the vendor's code.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the banner's page views. Positions passed to createImageView run from 0 to
 * count + 1: 0 is a copy of the last image and count + 1 a copy of the first (for the loop).
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context, int position);
}
