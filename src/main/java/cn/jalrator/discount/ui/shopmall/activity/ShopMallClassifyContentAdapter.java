/*
 * Feeds the right-hand list of the category screen: each row shows a second-level category name, a
 * look-more link and a three-column grid of its child categories. setList swaps the whole list and
 * redraws; getView reuses row views through ViewHolder and rebinds the listeners and a fresh
 * ClassifyListAdapter on every call. The link and each grid cell open PrescaleSreachActivity in
 * classify search mode with the chosen category's ID as a string.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ClassifyListAdapter;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.List;

public class ShopMallClassifyContentAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Set only through setList and null until the first call, which getCount treats as an empty
     * list.
     */
    public List<GoodsClassify> mList;
    private ShopMallClassifyActivity activity;

    public ShopMallClassifyContentAdapter(ShopMallClassifyActivity activity) {
        mLayoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference and redraws at once.
     */
    public void setList(List<GoodsClassify> goodsClassifyList) {
        this.mList = goodsClassifyList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    @Override
    public GoodsClassify getItem(int position) {
        // No bounds or null check; the list view asks only for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is given; a recycled row
        // brings its holder back through the tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_classify,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tvSecondName = (TextView) convertView.findViewById(R.id.tv_second_name);
            viewHolder.tvLookmore = (TextView) convertView.findViewById(R.id.tv_lookmore);
            viewHolder.rvImage = (RecyclerView) convertView.findViewById(R.id.rv_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final GoodsClassify item = getItem(position);
        viewHolder.tvSecondName.setText(item.getName());
        // Rows with null or no children hide the grid, though a grid adapter is still created for
        // them below.
        if (null == item.getChildClassify() || item.getChildClassify().size() == 0) {
            viewHolder.rvImage.setVisibility(View.GONE);
        } else {
            viewHolder.rvImage.setVisibility(View.VISIBLE);
        }

        // item内点击监听
        viewHolder.tvLookmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(activity)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD)
                        .put("classifyID", item.getId() + "")
                        .go(PrescaleSreachActivity.class)
                        .start();
            }
        });
        // A new grid adapter is created per bind, laid out three cells to a row.
        final ClassifyListAdapter sIListAdapter = new ClassifyListAdapter(item.getChildClassify(), R.layout.item_classifyimagelist);
        viewHolder.rvImage.setLayoutManager(new GridLayoutManager(activity, 3));
        viewHolder.rvImage.setAdapter(sIListAdapter);
        //item内图片的点击监听
        sIListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ActivityUtil.create(activity)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD)
                        .put("classifyID", item.getChildClassify().get(position).getId() +"")
                        .go(PrescaleSreachActivity.class)
                        .start();
            }
        });

        return convertView;
    }

    /**
     * Caches the row's three views so findViewById runs only when a row is inflated.
     */
    class ViewHolder{
        private TextView tvSecondName;
        private TextView tvLookmore;
        private RecyclerView rvImage;
    }
}
