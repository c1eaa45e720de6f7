/*
 * Shows each photo path of one evaluation as a thumbnail. A tap reports the thumbnail's position
 * and action code 0 to the supplied listener, which EvaluateLookAdapter turns into a photo
 * preview.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;
import cn.jalrator.discount.previewphoto.PrePhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class EvaluateLookImgAdapter extends HFRecyclerAdapter<PrePhotoInfo> {

    /**
     * This must be non-null, because each tap calls it without a check.
     */
    MyOrderOnlistener mMyOrderOnlistener;

    public EvaluateLookImgAdapter(List<PrePhotoInfo> list, int layout, MyOrderOnlistener myOrderOnlistener) {
        super(list, layout);
        this.mMyOrderOnlistener = myOrderOnlistener;
    }

    @Override
    public void onBind(final int position, PrePhotoInfo item, ViewHolder holder) {
        ((SimpleDraweeView) holder.bind(R.id.sdv_goodimage)).setImageURI("" + item.getPath());
        holder.setOnClickListener(R.id.sdv_goodimage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyOrderOnlistener.onclik(position, 0);
            }
        });
    }
}
