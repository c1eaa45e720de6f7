/*
 * Groups the lists behind a shop index: banners, adverts, and the renList and xinList goods lists,
 * each of which is null when it was never filled.
 */
package cn.jalrator.discount.bean;

import java.util.List;

public class GetShopIndexInfo {
    private List<BannerListBean> bannerList;
    private List<AdvertListBean> advertList;
    private List<ShopMallGoodInfo> renList;
    private List<ShopMallGoodInfo> xinList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<AdvertListBean> getAdvertList() {
        return advertList;
    }

    public List<ShopMallGoodInfo> getRenList() {
        return renList;
    }

    public List<ShopMallGoodInfo> getXinList() {
        return xinList;
    }
}
