package cn.jalrator.discount.bean;

/**
 * A banner of the mall's home page: the same fields as the pre-sale feed's banner.
 */
public class BannerListBean extends BannerBean {
}
