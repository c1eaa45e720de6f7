/*
 * Supplies grid cells for a list of goods classifications, each cell showing the item's name and
 * an image loaded from its image string, or a fixed drawable when that string is empty. The whole
 * list is replaced through setList, which also triggers a redraw. Cells are recycled, and the
 * child views of each cell are found through a ViewHolder kept in that cell's tag.
 */
package cn.jalrator.discount.ui.presale;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import java.util.ArrayList;
import java.util.List;

public class NgvViewAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsClassify> mList = new ArrayList<>();

    public NgvViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself, not a copy, so later changes the caller makes to it show
     * on the next redraw.
     */
    public void setList(List<GoodsClassify> list) {
        mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GoodsClassify getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A cell is inflated only when there is no recycled view. Otherwise the holder saved in
        // the recycled view's tag gives the child views without another lookup.
        if(convertView == null){
            holder = new ViewHolder();
            view = View.inflate(parent.getContext(), R.layout.item_pregood_classify,null);
            holder.mTvTitle=(TextView) view.findViewById(R.id.tv_name);
            holder.iconImg=(ImageView) view.findViewById(R.id.iv_img);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
            view = convertView;
        }
        GoodsClassify data=getItem(position);
        holder.mTvTitle.setText(data.getName());
        // Both branches set an image, so a recycled cell never keeps the previous item's picture.
        if (!TextUtils.isEmpty(data.getImg())){
            holder.iconImg.setImageURI(Uri.parse(data.getImg()));
        }else {
            holder.iconImg.setImageResource(R.mipmap.ic_shop_classfiy);
        }
        return view;
    }

    class ViewHolder{
        TextView mTvTitle;
        ImageView iconImg;

    }

}
