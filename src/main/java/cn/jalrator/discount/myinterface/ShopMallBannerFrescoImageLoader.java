/*
 * Fresco banner loader whose items are BannerListBean objects instead of strings. createImageView
 * builds a SimpleDraweeView with default_error as placeholder and failure image, using FIT_XY
 * scaling for the actual, placeholder and failure images alike; displayImage casts the item and
 * loads the URL from getImg.
 */
package cn.jalrator.discount.myinterface;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.BannerListBean;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

/**
 * <p>Discription:[ 自定义FrescoImageLoader   ]</p>
 */
public class ShopMallBannerFrescoImageLoader extends ImageLoader {
    /**
     *  自定义图片加载
     *
     * @param context 上下文
     * @param path    图片资源
     * @param imageView
     */

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 显示轮播图
        BannerListBean bannerListBean = (BannerListBean) path;
        // Any item that is not a BannerListBean, such as a plain String, throws ClassCastException
        // here.
        imageView.setImageURI(Uri.parse(bannerListBean.getImg()));

    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView mImageView = new SimpleDraweeView(context);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        builder.setPlaceholderImage(R.mipmap.default_error);
        builder.setFailureImage(R.mipmap.default_error);
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        builder.setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy hierarchy = builder.build();
        // A ratio of 1.8 makes height equal width divided by 1.8, e.g. 360 px wide gives 200 px
        // tall.
        mImageView.setAspectRatio( 1.8f);
        mImageView.setHierarchy(hierarchy);

        return mImageView;
    }


}
