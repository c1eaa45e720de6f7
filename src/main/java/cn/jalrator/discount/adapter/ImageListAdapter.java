/*
 * Shows one image per row, loading each String in the list as the image address.
 */
package cn.jalrator.discount.adapter;

import cn.jalrator.discount.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ImageListAdapter  extends HFRecyclerAdapter<String> {
    public ImageListAdapter(List<String> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void onBind(int position, String data, ViewHolder holder) {
        SimpleDraweeView sdv_image = holder.bind(R.id.sdv_image);
        // Appending "" passes a null entry as the text "null".
        sdv_image.setImageURI(data + "");
    }
}
