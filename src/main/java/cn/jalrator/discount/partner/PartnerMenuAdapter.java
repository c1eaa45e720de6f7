/*
 * Supplies the partner dashboard grid from a fixed list of nine maps, each with a "name" and an
 * "icon" drawable id. Only the first six also carry a "class" key, the Activity that
 * PartnerFragment starts when the tile is tapped. getView reuses recycled rows through a
 * ViewHolder, fills in the title and icon, and gives the placeholder entries a different text
 * colour.
 */
package cn.jalrator.discount.partner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.partner.ddxq.DdxqActivity;
import cn.jalrator.discount.partner.fxgw.FxgwActivity;
import cn.jalrator.discount.partner.sjsqjl.SjsqjlActivity;
import cn.jalrator.discount.partner.wdjcr.WdjcrActivity;
import cn.jalrator.discount.partner.xzsj.XzsjActivity;
import cn.jalrator.discount.partner.yyhhr.YyhhrActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PartnerMenuAdapter extends BaseAdapter {
    /**
     * Filled once by the constructor and never reassigned, so the order in which entries are added
     * is the grid order.
     */
    private List<HashMap<String, Object>> mList = new ArrayList<>();
    private Context context;

    public PartnerMenuAdapter(Context context) {
        // generateData does not use context, so calling it before context is assigned is harmless.
        generateData();
        this.context = context;
    }


    private void generateData() {
        // Clearing first means a repeated call rebuilds the nine entries instead of appending
        // duplicates.
        mList.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "分享购物");
        map.put("class", FxgwActivity.class);
        map.put("icon", R.mipmap.res_fxgw);
        mList.add(map);

        // A new map is needed for each entry, because the list keeps references; reusing one map
        // would make every entry show the last values put into it.
        map = new HashMap<>();
        map.put("name", "订单详情");
        map.put("class", DdxqActivity.class);
        map.put("icon", R.mipmap.res_ddxq);
        mList.add(map);

        map = new HashMap<>();
        map.put("name", "寻找商家");
        map.put("class", XzsjActivity.class);
        map.put("icon", R.mipmap.res_xzsj);
        mList.add(map);

        map = new HashMap<>();
        map.put("name", "商家申请记录");
        map.put("class", SjsqjlActivity.class);
        map.put("icon", R.mipmap.res_sjsqjl);
        mList.add(map);

        map = new HashMap<>();
        map.put("name", "我的继承人");
        map.put("class", WdjcrActivity.class);
        map.put("icon", R.mipmap.res_wdjcr);
        mList.add(map);

        map = new HashMap<>();
        map.put("name", "邀约合伙人");
        map.put("class", YyhhrActivity.class);
        map.put("icon", R.mipmap.res_yyhhr);
        mList.add(map);

        // The last three entries leave out "class", which is what makes the fragment's click
        // handler ignore them.
        map = new HashMap<>();
        map.put("name", "待开放");
        map.put("icon", R.mipmap.res_daikaifang);
        mList.add(map);

        map = new HashMap<>();
        map.put("name", "待开放");
        map.put("icon", R.mipmap.res_daikaifang);
        mList.add(map);

        map = new HashMap<>();
        map.put("name", "待开放");
        map.put("icon", R.mipmap.res_daikaifang);
        mList.add(map);

    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public HashMap<String, Object> getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, which is enough because the list never changes after
        // construction.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored as the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.item_fragment_partner, null);
            holder.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.iconImg = (ImageView) view.findViewById(R.id.icon_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HashMap<String, Object> map = getItem(i);
        holder.mTvTitle.setText((String)map.get("name"));
        // The icon was stored as an autoboxed int resource id, so it is cast back to Integer.
        holder.iconImg.setImageResource((Integer) map.get("icon"));
        // Placeholders are detected by their name, and both branches set a colour so that a
        // recycled row never keeps the colour of its previous entry.
        if(((String)map.get("name")).equalsIgnoreCase("待开放")){
            holder.mTvTitle.setTextColor(context.getResources().getColor(R.color.main_medium_B));
        }else {
            holder.mTvTitle.setTextColor(context.getResources().getColor(R.color.main_medium_A));
        }
        return view;
    }

    /**
     * Caches the two child views so that rebinding a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView iconImg;
        TextView mTvTitle;
    }

}
