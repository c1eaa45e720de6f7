/*
 * Loads each banner path with Glide through the application context, showing default_error both
 * while loading and when the load fails.
 */
package cn.jalrator.discount.myinterface;

import android.content.Context;
import android.widget.ImageView;

import cn.jalrator.discount.R;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        Glide.with(context.getApplicationContext()).load(path).error(R.mipmap.default_error).placeholder(R.mipmap.default_error).into(imageView);
    }
}
