// Stand-in for the youth Banner library's ImageLoader (com.youth.banner): a page loader whose
// pages are plain ImageViews unless the subclass makes its own.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
