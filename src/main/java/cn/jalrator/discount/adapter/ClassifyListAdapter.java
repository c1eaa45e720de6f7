/*
 * Binds a child category cell: its image loaded from getImg and its name as text.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ClassifyListAdapter extends HFRecyclerAdapter<GoodsClassify> {
    public ClassifyListAdapter(List<GoodsClassify> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, GoodsClassify data, ViewHolder holder) {
        SimpleDraweeView sdv_image = holder.bind(R.id.sdv_image);
        // Appending "" turns a null image address into the text "null" rather than passing null.
        sdv_image.setImageURI(data.getImg() + "");
        holder.setText(R.id.tv_thirdname, data.getName() + "");
    }
}
