/*
 * Binds one shop block of an order being placed. It shows the shop name, the shop's goods in a
 * nested ShopMallOrderGoodInfoAdapter list, a count-and-freight line, and the total including
 * freight. It also binds an editable note that writes back to the shop bean as the user types. The
 * note's TextWatcher is stored in the EditText's tag so that the next bind of a recycled view can
 * remove it first.
 */
package cn.jalrator.discount.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsListBean;
import cn.jalrator.discount.bean.ShopListBean;
import cn.jalrator.discount.utils.PriceUtils;

import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class ShopMallOrderShopAndGoodsAdapter extends HFRecyclerAdapter<ShopListBean> {


    public ShopMallOrderShopAndGoodsAdapter(List<ShopListBean> datas, int layout) {
        super(datas, layout);
    }

    @Override
    public void onBind(int position, final ShopListBean shop, ViewHolder holder) {

        holder.setText(R.id.tv_shopname,""+ shop.getShopName());

        ShopMallOrderGoodInfoAdapter mShopMallOrderGoodInfoAdapter = new ShopMallOrderGoodInfoAdapter(shop.getGoodsList(),R.layout.item_shopmall_order_goodlist);
        ((RecyclerView)holder.bind(R.id.rv_goodlist)).setLayoutManager(new LinearLayoutManager(mContext));
        ((RecyclerView)holder.bind(R.id.rv_goodlist)).setAdapter(mShopMallOrderGoodInfoAdapter);

        double totalPrice = 0;
        int goodcount = 0;
        // Example: freight 8 with goods (15 × 2) and (4 × 1) gives goodcount 3 and totalPrice 34,
        // and 42 is formatted as the total.
        for (int i = 0;i < shop.getGoodsList().size();i++){
            goodcount += shop.getGoodsList().get(i).getGoodsNum();
            shop.getFreightPrice().doubleValue();
            totalPrice += shop.getGoodsList().get(i).getGoodsPrice() * shop.getGoodsList().get(i).getGoodsNum();

        }

        holder.setText(R.id.tv_freightPrice,"共"+goodcount+"件商品，运费：¥"+shop.getFreightPrice()+"，合计：");

        // the shop's freight is counted once, on top of the goods total
        ((TextView)holder.bind(R.id.tv_itemgoodprice)).setText(PriceUtils.handlePriceFour(shop.getFreightPrice().doubleValue() + totalPrice));


        EditText edShopMark = (EditText)holder.bind(R.id.ed_shopmark);
        // The earlier watcher is removed before setText. Otherwise setText would write this shop's
        // note into the bean bound to this view before, and watchers would pile up on a recycled
        // EditText.
        Object oldWatcher = edShopMark.getTag(R.id.ed_shopmark);
        if (oldWatcher instanceof TextWatcher) {
            edShopMark.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        edShopMark.setText(shop.getMark());

        TextWatcher markWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                shop.setMark(editable.toString());
            }
        };
        // The watcher is added only after setText, so loading the stored note does not trigger a
        // write-back. Typed text stays in the bean's mark, and setText reads it back on the next
        // bind.
        edShopMark.addTextChangedListener(markWatcher);
        edShopMark.setTag(R.id.ed_shopmark, markWatcher);

    }



}
