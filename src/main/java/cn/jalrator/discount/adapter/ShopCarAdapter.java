/*
 * Renders a shopping cart grouped by shop. Each row shows the shop name and a check box, and nests
 * a RecyclerView of that shop's goods driven by ShopCarGoodInfoAdapter. Selection and quantity
 * events from the inner list are lifted to the outer listener with both the shop position and the
 * good position, while the shop-level box reports only the shop position; the listener owns all
 * model changes. Tapping the shop name opens PreSaleShopActivity, and tapping a good opens
 * ShopMallGoodDetailsActivity, each with an ID extra.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShopCarInfo;
import cn.jalrator.discount.myinterface.ShopCarChecklistener;
import cn.jalrator.discount.myinterface.ShopCarOnlistener;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ShopCarAdapter extends HFRecyclerAdapter<ShopCarInfo> {
    ShopCarChecklistener mShopCarChecklistener;
    /**
     * Created lazily on the first bind and then shared by the nested list of every row.
     */
    RecyclerView.ItemDecoration defaultItemDecoration;

    public ShopCarAdapter(List<ShopCarInfo> data, int layoutId, ShopCarChecklistener shopCarChecklistener) {
        super(data, layoutId);
        this.mShopCarChecklistener = shopCarChecklistener;
    }

    @Override
    public void onBind(final int position, final ShopCarInfo shopCarInfo, ViewHolder holder) {
        holder.setOnClickListener(R.id.tv_shopname, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(mContext).put("shopID", "" + shopCarInfo.getShopID()).go(PreSaleShopActivity.class).start();
            }
        });
        holder.setText(R.id.tv_shopname, "" + shopCarInfo.getShopName());

        // A new inner adapter is built on each bind, so the nested list reflects this shop's
        // current goods. Its callbacks prepend the outer position: a quantity change to 3 on the
        // second good of the first shop becomes numcallback(0, 1, 3).
        final ShopCarGoodInfoAdapter myAdapter = new ShopCarGoodInfoAdapter(shopCarInfo.getGoodsList(), R.layout.item_shopcar_goodinfo, new ShopCarOnlistener() {
            @Override
            public void onclik(int secondposition, boolean isCheck) {
                mShopCarChecklistener.secondcallback(position, secondposition, isCheck);
            }

            @Override
            public void numcallback(int secondposition, int num) {
                mShopCarChecklistener.numcallback(position, secondposition, num);
            }
        });
        myAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int seconposition) {
                // The good is looked up in getGoodsList() at click time, so the ID comes from
                // whatever that list holds then.
                ActivityUtil.create(mContext).put("goodsID", "" + shopCarInfo.getGoodsList().get(seconposition).getGoodsID()).go(ShopMallGoodDetailsActivity.class).start();
            }
        });
        // The shared divider is removed before it is added so a recycled nested list does not
        // collect it twice; removing a decoration that is not attached has no effect.
        if (defaultItemDecoration == null) {
            defaultItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext)
                    .colorResId(R.color.dividing_line_color)
                    .size(1)
                    .build();
        }
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).removeItemDecoration(defaultItemDecoration);
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).addItemDecoration(defaultItemDecoration);
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).setLayoutManager(new LinearLayoutManager(mContext));
        ((RecyclerView) holder.bind(R.id.rv_goodlist)).setAdapter(myAdapter);
        ((CheckBox) holder.bind(R.id.cb_ischeck)).setChecked(shopCarInfo.isChecked());
        holder.bind(R.id.cb_ischeck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter does not flip isChecked itself; it reports the opposite of the
                // stored value, so the box stays in step with the model only if the listener
                // updates the data and rebinds.
                mShopCarChecklistener.fristcallback(position, !shopCarInfo.isChecked());
            }
        });
    }
}
