/*
 * Fresco-based banner loader: createImageView builds a square SimpleDraweeView using init_banner
 * as placeholder and failure image with FIT_XY scaling, and displayImage hands that view the path
 * as a URI.
 */
package cn.jalrator.discount.myinterface;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.jalrator.discount.R;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String, or the cast throws ClassCastException; Fresco then loads the URI
        // into the drawee set up below.
        imageView.setImageURI(Uri.parse((String) path));
    }

    @Override
    public ImageView createImageView(Context context) {
          SimpleDraweeView simpleDraweeView=new SimpleDraweeView(context);
        // 得到GenericDraweeHierarchyBuilder对象
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
// 构建GenericDraweeHierarchy对象
        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(R.drawable.init_banner)//默认显示image
                .setFailureImage(R.drawable.init_banner)//失败显示image
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
// 通过hierarchy来设置显示内容
        simpleDraweeView.setAspectRatio(1f);
        // The aspect ratio of 1 set above keeps height equal to width, e.g. 320 px wide gives 320
        // px tall.
        simpleDraweeView.setHierarchy(hierarchy);

        return simpleDraweeView;
    }
}
