/*
 * Banner loader whose pages are category grids rather than images. createImageView inflates
 * item_classify_shopgood, and displayImage casts the item to ClassifyInfoList and fills that
 * page's RecyclerView with a four-column grid of its getmClassifys list. Item clicks go to the
 * listener set through the setter; the field is read at click time, so a listener set after pages
 * are shown still receives clicks.
 */
package cn.jalrator.discount.myinterface;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.ShopMallClassifyAdapter;
import cn.jalrator.discount.bean.ClassifyInfoList;

import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * <p>Discription:[ ScopMallClassfyFragment banner自定义加载器 ]</p>
 */
public class ShopMalllClassfiyLoader implements ImageLoaderInterface<View> {

    private ShopMallClassfiyOnListener mShopMallClassfiyOnListener;

    @Override
    public void displayImage(Context context, Object path, View view) {

        final ClassifyInfoList classifyInfoList = (ClassifyInfoList) path;

        RecyclerView mRvShopGoodClassify = (RecyclerView) view.findViewById(R.id.rv_shopmall_goodclassify);

        // A new adapter and layout manager are built on every displayImage call for the page.
        ShopMallClassifyAdapter shopMallAdapter = new ShopMallClassifyAdapter(classifyInfoList.getmClassifys(), R.layout.item_shopmall_goodclassify_child);
        // Four columns: ten classifications lay out as rows of 4, 4 and 2.
        mRvShopGoodClassify.setLayoutManager(new GridLayoutManager(context, 4));
        mRvShopGoodClassify.setAdapter(shopMallAdapter);
        shopMallAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // With no listener set, clicks are ignored.
                if (mShopMallClassfiyOnListener != null) {
                    mShopMallClassfiyOnListener.onclik(classifyInfoList.getmClassifys().get(position));
                }
            }
        });


    }

    @Override
    public View createImageView(Context context) {
        // With a null parent, the root's layout_ attributes in the XML are not applied.
        return LayoutInflater.from(context).inflate(R.layout.item_classify_shopgood, null);
    }

    public ShopMallClassfiyOnListener getmShopMallClassfiyOnListener() {
        return mShopMallClassfiyOnListener;
    }

    public void setmShopMallClassfiyOnListener(ShopMallClassfiyOnListener mShopMallClassfiyOnListener) {
        this.mShopMallClassfiyOnListener = mShopMallClassfiyOnListener;
    }
}
