/*
 * Binds one product review per row of an HFRecyclerAdapter: avatar, nickname, formatted add time,
 * review text, and below them an appended review with its own time, text and images. Each of the
 * two image sets arrives as one comma-separated URL string. On every bind it is split into a fresh
 * list, and a new ImageListAdapter is built for it, shown in a three-column grid. So rows never
 * share nested adapters or image lists.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsEvaluateInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreEvaluateAdapter extends HFRecyclerAdapter<GoodsEvaluateInfo> {

    public MoreEvaluateAdapter(List<GoodsEvaluateInfo> list, int layoutResId) {
        super(list, layoutResId);
    }

    @Override
    public void onBind(final int position, final GoodsEvaluateInfo goodsEvaluateInfo, final ViewHolder holder) {
        SimpleDraweeView sdv_header = (SimpleDraweeView) holder.bind(R.id.sdv_head);//用户头像
        sdv_header.setImageURI(goodsEvaluateInfo.getHeadUrl());
        holder.setText(R.id.tv_nickname, goodsEvaluateInfo.getNickname() + "");//昵称
        holder.setText(R.id.tv_time, TimeUtils.getCurrentTimeMillisecondHHMM(goodsEvaluateInfo.getAddTime()) + "");//评论时间
        // Empty or null content is cleared explicitly, so a recycled row does not keep the
        // previous review's text.
        if (!TextUtils.isEmpty(goodsEvaluateInfo.getContent())) {
            holder.setText(R.id.tv_content, goodsEvaluateInfo.getContent() + "");            //评论内容
        } else {
            holder.setText(R.id.tv_content, "");            //评论内容
        }
        // For example, "a.jpg,b.jpg" yields two entries. A null or empty string leaves the list
        // empty and the grid shows nothing. split drops trailing empty parts, so "a.jpg," yields
        // one entry.
        List<String> mList=new ArrayList<>();
        if (!TextUtils.isEmpty(goodsEvaluateInfo.getImgUrl())){
            String[] imgs= goodsEvaluateInfo.getImgUrl().split(",");
            Log.e("imgs--->length", imgs.length+"");
            for (int i=0;i<imgs.length;i++){
                mList.add(imgs[i]);
            }
        }
        // A new adapter and GridLayoutManager are attached on each bind, replacing whatever the
        // recycled view held before.
        ImageListAdapter mImageListAdapter = new ImageListAdapter(mList, R.layout.item_imagelist);
        ((RecyclerView) holder.bind(R.id.rv_image)).setLayoutManager(new GridLayoutManager(mContext, 3));
        ((RecyclerView) holder.bind(R.id.rv_image)).setAdapter(mImageListAdapter);

        // Appended images are parsed the same way as the original review's images, into a separate
        // list.
        List<String> mListApp=new ArrayList<>();
        if (!TextUtils.isEmpty(goodsEvaluateInfo.getAppendImgUrl())){
            String[] imgs= goodsEvaluateInfo.getAppendImgUrl().split(",");
            Log.e("imgs--->length", imgs.length+"");
            for (int i=0;i<imgs.length;i++){
                mListApp.add(imgs[i]);
            }
        }
        // A review with no appended review has no append time, so the field is cleared.
        holder.setText(R.id.tvAppTime, goodsEvaluateInfo.getAppendTime() > 0 ? TimeUtils.getCurrentTimeMillisecondHHMM(goodsEvaluateInfo.getAppendTime()) : "");//追评时间
        holder.setText(R.id.tvAppContent, goodsEvaluateInfo.getAppendContent());//追评内容
        ImageListAdapter mImageListAdapterApp = new ImageListAdapter(mListApp, R.layout.item_imagelist);
        ((RecyclerView) holder.bind(R.id.rvAppImage)).setLayoutManager(new GridLayoutManager(mContext, 3));
        ((RecyclerView) holder.bind(R.id.rvAppImage)).setAdapter(mImageListAdapterApp);
    }
}
