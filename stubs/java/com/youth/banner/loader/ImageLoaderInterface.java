// Stand-in for the youth Banner library's ImageLoaderInterface (com.youth.banner): makes the view
// of one Banner page and shows that page's item (a path, URL or any object the app gives) in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
