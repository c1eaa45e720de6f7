/*
 * Renders one page of the category banner. The banner calls createImageView to inflate a page
 * layout, then displayImage with that page's ClassifyInfoList, which is shown as a five-column
 * grid of categories. A tap on a grid cell is passed to the listener held in the field, if one is
 * set, as the GoodsClassify at that position.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ClassifyInfoList;
import cn.jalrator.discount.myinterface.ShopMallClassfiyOnListener;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.youth.banner.loader.ImageLoaderInterface;

public class OtherPreSaleListClassfiyLoader implements ImageLoaderInterface<View> {
    /**
     * Read at tap time rather than when the page is bound, so a listener set after displayImage
     * still receives clicks; while it is null, taps are ignored.
     */
    private ShopMallClassfiyOnListener mShopMallClassfiyOnListener;
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The banner hands back each element of the list given to setImages, so this cast needs
        // that list to hold ClassifyInfoList items.
        final ClassifyInfoList data = (ClassifyInfoList) path;
        RecyclerView rvGoodClassify= (RecyclerView) imageView.findViewById(R.id.rv_shopmall_goodclassify);
        final OtherPreSaleListClassfiyAdapter adapter = new OtherPreSaleListClassfiyAdapter(data.getmClassifys(), R.layout.item_pregood_classify);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        rvGoodClassify.setLayoutManager(layoutManager);
        rvGoodClassify.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(mShopMallClassfiyOnListener!=null){
                    mShopMallClassfiyOnListener.onclik(data.getmClassifys().get(position));
                }
            }
        });
    }

    @Override
    public View createImageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_classify_shopgood, null);
    }

    public ShopMallClassfiyOnListener getmShopMallClassfiyOnListener() {
        return mShopMallClassfiyOnListener;
    }

    public void setmShopMallClassfiyOnListener(ShopMallClassfiyOnListener mShopMallClassfiyOnListener) {
        this.mShopMallClassfiyOnListener = mShopMallClassfiyOnListener;
    }
}
