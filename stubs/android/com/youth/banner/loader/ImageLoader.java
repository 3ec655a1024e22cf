/*
 * Stand-in for the youth Banner library (com.youth.banner, 1.4-style API), written for this
 * project from the app's calls only; it is not the vendor's code.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loader whose page view is a plain ImageView; subclasses only load the image into it. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
