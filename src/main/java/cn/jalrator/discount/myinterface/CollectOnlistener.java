/*
 * Callback for a click on an ImageView, with a String type passed alongside.
 */
package cn.jalrator.discount.myinterface;

import android.widget.ImageView;

public interface CollectOnlistener {
    void onclik(ImageView imageView, String type);

}
