/*
 * Feeds a grid of picked image paths held in the public images list, followed by one "add" tile
 * while the count is below Constants.MAX_PIC. Each image tile shows a delete button that asks for
 * confirmation and then removes that path. Callers edit images directly and then call update.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.utils.Constants;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectImgAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Callers read and write this list directly, and every change must be followed by update() so
     * the count and tiles follow it.
     */
    public ArrayList<String> images = new ArrayList<>();

    public SelectImgAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void update() {
        this.notifyDataSetChanged();
    }

    /**
     * With 2 images and room left, the count is 3 and position 2 is the add tile. At MAX_PIC
     * images the add tile is left out.
     */
    public int getCount() {

        if (images.size() == Constants.MAX_PIC) {
            return images.size();
        }
        return (images.size() + 1);

    }

    public String getItem(int position) {

        return images.get(position);
    }

    public long getItemId(int position) {

        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
            convertView = mLayoutInflater.inflate(
                    R.layout.item_published_grida, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
            holder.mIbDelete = (ImageButton) convertView.findViewById(R.id.ib_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            // The position equal to the list size is the add tile. Rows are recycled, so both
            // branches set the delete button's visibility and the image.
            if (images.size() == position) {
                holder.mIbDelete.setVisibility(View.GONE);
                holder.image.setImageResource(R.mipmap.icon_addpic_unfocused);
            } else {
                //显示缩略图
                holder.mIbDelete.setVisibility(View.VISIBLE);
                // 加载图片
                Glide.with(context).load(images.get(position)).error(R.mipmap.icon_addpic_unfocused).into(holder.image);
                // The path is stored on the button, and the click reads it back from the view's
                // tag to know what to remove.
                holder.mIbDelete.setTag(images.get(position));
                holder.mIbDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog("是否要移除本张图片?", v.getTag().toString());
                    }
                });
            }
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public ImageButton mIbDelete;
    }


    public void alertDialog(String msg, final String item) {

        new AlertDialog.Builder(context)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("移除",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // remove(Object) drops only the first equal path, so a duplicated
                                // path leaves its other copies. After removal the add tile returns
                                // if the count falls below the maximum.
                                images.remove(item);
                                update();

                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

}
