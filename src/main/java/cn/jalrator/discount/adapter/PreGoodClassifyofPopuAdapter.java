/*
 * Binds goods-category entries, showing each entry's name and, when present, its image. Each
 * entry's content container is resized on bind: its height wraps the content and its layout weight
 * is set to the value given to the constructor.
 */
package cn.jalrator.discount.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

/**
 * Describe: 获取商品分类
 */

public class PreGoodClassifyofPopuAdapter extends HFRecyclerAdapter<GoodsClassify> {
    /**
     * The default of 80 is always replaced, because the only constructor assigns the caller's
     * value.
     */
    private int width = 80;
    public PreGoodClassifyofPopuAdapter(List<GoodsClassify> data, int layoutRes, int width) {
        super(data, layoutRes);
        this.width = width;
    }


    @Override
    public void onBind(int position, GoodsClassify item, ViewHolder holder) {
        // ll_content's parent must be a LinearLayout, because its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout layout = (LinearLayout)holder.bind(R.id.ll_content);// 获取布局
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layout.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;// 重新设置高度
        // The weight shares out spare space among siblings in proportion. For example, two cells
        // that both have weight 80 each get half.
        layoutParams.weight = width;// 重新设置权重
        layout.setLayoutParams(layoutParams);
        holder.setText(R.id.tv_name,item.getName());
        // An image is loaded only when the URL is neither null nor empty.
        if (!TextUtils.isEmpty(item.getImg())){
            ((SimpleDraweeView) holder.bind(R.id.iv_img)).setImageURI(Uri.parse(item.getImg()));
        }
    }

}
