/*
 * Binds each GoodsClassify as a section with its name, a "more" link, and a three-column grid of
 * child categories drawn by ClassifyListAdapter. Both the link and a tap on a child open
 * PrescaleSreachActivity with the classify search type and the id of the chosen category.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.List;

public class ClassifyAdapter extends HFRecyclerAdapter<GoodsClassify> {

    public ClassifyAdapter(List<GoodsClassify> data, int layoutId) {
        super(data, layoutId);
    }


    @Override
    public void onBind(int position, final GoodsClassify mGoodsClassify, ViewHolder holder) {
        // Searches by this section's own id.
        holder.setOnClickListener(R.id.tv_lookmore, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a String by appending "".
                ActivityUtil.create(mContext).put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD).put("classifyID", mGoodsClassify.getId() + "").
                        go(PrescaleSreachActivity.class).start();

            }
        });
        holder.setText(R.id.tv_second_name, mGoodsClassify.getName() + "");
        // A null or empty child list hides the grid; otherwise it is shown again, which matters
        // because rows are reused.
        if (mGoodsClassify.getChildClassify() == null || mGoodsClassify.getChildClassify().size() == 0) {
            RecyclerView tv = holder.bind(R.id.rv_image);
            tv.setVisibility(View.GONE);
        } else {
            RecyclerView tv = holder.bind(R.id.rv_image);
            tv.setVisibility(View.VISIBLE);

        }
        // A new child adapter and layout manager are set on every bind.
        ClassifyListAdapter adapter = new ClassifyListAdapter(mGoodsClassify.getChildClassify(), R.layout.item_classifyimagelist);
        holder.<RecyclerView>bind(R.id.rv_image).setLayoutManager(new GridLayoutManager(mContext, 3));


        holder.<RecyclerView>bind(R.id.rv_image).setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position here is the index inside the child grid, so the id is that of the
                // tapped child, not of the section.
                ActivityUtil.create(mContext).put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD).put("classifyID", mGoodsClassify.getChildClassify().get(position).getId() + "").
                        go(PrescaleSreachActivity.class).start();

            }
        });
    }
}
