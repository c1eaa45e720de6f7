/*
 * Declares the Retrofit contract for the app's backend, where every call is a POST to the same
 * relative path "app.server" with one query parameter named "key". Because the path and the
 * parameter name never change, the key string is the only request input that differs between
 * methods, so it must carry whatever tells the server which operation to run. What differs per
 * method is the declared result type: the converter turns the response body into a ResultData
 * wrapping that type, so choosing a method chooses how the reply is parsed. Each method returns an
 * RxJava 1 Observable that sends its request only once subscribed.
 */
package cn.jalrator.discount.network;

import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.bean.AreaBean;
import cn.jalrator.discount.bean.AttentionShopInfo;
import cn.jalrator.discount.bean.BannerBean;
import cn.jalrator.discount.bean.ChoiceSpcePrice;
import cn.jalrator.discount.bean.ChoiceSpecInfo;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.ConponListBean;
import cn.jalrator.discount.bean.ConsBean;
import cn.jalrator.discount.bean.DividendWinningListBean;
import cn.jalrator.discount.bean.EvaluatesBean;
import cn.jalrator.discount.bean.ExpressListBean;
import cn.jalrator.discount.bean.ExpressQueryBean;
import cn.jalrator.discount.bean.GetMyInfo;
import cn.jalrator.discount.bean.GetPresellGoods;
import cn.jalrator.discount.bean.GetShopIndexInfo;
import cn.jalrator.discount.bean.GetShopInfo;
import cn.jalrator.discount.bean.GetShopInfoWithPreGood;
import cn.jalrator.discount.bean.GetShopInfoWithShopMall;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.bean.GoodsEvaluateInfo;
import cn.jalrator.discount.bean.GoodsRefundInfoBean;
import cn.jalrator.discount.bean.IcbcPayBean;
import cn.jalrator.discount.bean.IncomedetailsInfo;
import cn.jalrator.discount.bean.InheritorBean;
import cn.jalrator.discount.bean.MessageUserinfo;
import cn.jalrator.discount.bean.MyCustomerListBean;
import cn.jalrator.discount.bean.MyEvaluateListBean;
import cn.jalrator.discount.bean.MyOrderInfo;
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.bean.MyPartnerShopInfo;
import cn.jalrator.discount.bean.MyShareListBean;
import cn.jalrator.discount.bean.MyShopListBean;
import cn.jalrator.discount.bean.MycustomerInfo;
import cn.jalrator.discount.bean.MyherirInfo;
import cn.jalrator.discount.bean.MysharepartnerInfo;
import cn.jalrator.discount.bean.NoticeMessage;
import cn.jalrator.discount.bean.OrderDetailInfo;
import cn.jalrator.discount.bean.OrderInfo;
import cn.jalrator.discount.bean.OrderListBean;
import cn.jalrator.discount.bean.PaidGoodsListBean;
import cn.jalrator.discount.bean.PartnerIncomeInfo;
import cn.jalrator.discount.bean.PartnerIndexInfo;
import cn.jalrator.discount.bean.PartnerInfo;
import cn.jalrator.discount.bean.PartnerListBean;
import cn.jalrator.discount.bean.PartnerOrderInfo;
import cn.jalrator.discount.bean.PosterBean;
import cn.jalrator.discount.bean.PreSaleGoods;
import cn.jalrator.discount.bean.PresentrecordInfo;
import cn.jalrator.discount.bean.ProfitListBean;
import cn.jalrator.discount.bean.RecruitersInfo;
import cn.jalrator.discount.bean.RefundInfo;
import cn.jalrator.discount.bean.ScoreListBean;
import cn.jalrator.discount.bean.ShareCountBean;
import cn.jalrator.discount.bean.ShareListBean;
import cn.jalrator.discount.bean.ShareProfitBean;
import cn.jalrator.discount.bean.ShopCarInfo;
import cn.jalrator.discount.bean.ShopIntroInfo;
import cn.jalrator.discount.bean.ShopMallGoodInfo;
import cn.jalrator.discount.bean.ShopTypeInfo;
import cn.jalrator.discount.bean.SjsqjlShopBean;
import cn.jalrator.discount.bean.SubmitOrderInfo;
import cn.jalrator.discount.bean.SystemMessage;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.bean.WinnerListBean;
import cn.jalrator.discount.bean.WinningRecordBean;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.bean.ResultData;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Generic request whose reply is parsed into CommResultData. The key goes into the URL query
     * string rather than the body, so Retrofit URL-encodes it and the POST body stays empty.
     */
    @POST("app.server")//baseJsonObjectRequest
    Observable<ResultData<CommResultData>> baseJsonObjectRequest(@Query("key") String map);

    /**
     * Declares the payload as Object, so no bean is bound. The caller must inspect the runtime
     * shape of whatever the converter produces for untyped JSON.
     */
    @POST("app.server")//baseObj
    Observable<ResultData<Object>> baseObjectRequest(@Query("key") String map);

    /**
     * 接口：请求验证码
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> wechatVerifyCode(@Query("key") String map);

    /**
     * 接口：注册|验证手机号码
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> userRegister(@Query("key") String map);

    /**
     * 接口：登录
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> login(@Query("key") String map);

    /**
     * 接口：第三方登录接口
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> wechatLogin(@Query("key") String map);

    /**
     * 接口：绑定微信接口
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> bindWechat(@Query("key") String map);

    /**
     * 接口：获取用户微信信息
     */
    @POST("app.server")
    Observable<ResultData<UserInfo>> getUserWechatInfo(@Query("key") String map);

    /**
     * 接口：获取用户中心我的信息
     */
    @POST("app.server")
    Observable<ResultData<GetMyInfo>> getMyInfo(@Query("key") String map);

    /**
     * 接口：获取店铺信息
     */
    @POST("app.server")
    Observable<ResultData<GetShopInfo>> getShopInfo(@Query("key") String map);

    /**
     * 接口：获取店铺信息以及展示商品列表
     */
    @POST("app.server")
    Observable<ResultData<GetShopInfoWithShopMall>> getShopInfoWithShopMall(@Query("key") String map);

    /**
     * 接口：获取店铺信息以及商品的详细信息
     */
    @POST("app.server")
    Observable<ResultData<GetShopInfoWithPreGood>> getShopInfoWithPreGood(@Query("key") String map);

    /**
     * 接口：获取轮播图
     */
    @POST("app.server")
    Observable<ResultData<List<BannerBean>>> getBanner(@Query("key") String map);
    /**
     * 接口：获取公告信息
     */
    @POST("app.server")
    Observable<ResultData<List<NoticeMessage>>> getNotice(@Query("key") String map);
    /**
     * 接口：开奖公告
     */
    @POST("app.server")
    Observable<ResultData<List<WinnerListBean>>> getWinnerList(@Query("key") String map);

    /**
     * 接口：预售列表
     */
    @POST("app.server")
    Observable<ResultData<GetPresellGoods>> getPresellGoods(@Query("key") String map);
    /**
     * 接口：预售详情
     */
    @POST("app.server")
    Observable<ResultData<PreSaleGoods>> getPresellInfo(@Query("key") String map);

    /**
     * Parses the reply as RecruitersInfo rows. getShopPartnerList2 has a similar name but parses
     * into SjsqjlShopBean, so the two methods are not interchangeable.
     */
    @POST("app.server")
    Observable<ResultData<List<RecruitersInfo>>> getShopPartnerList(@Query("key") String map);
    /**
     * 接口：提交订单
     */
    @POST("app.server")
    Observable<ResultData<SubmitOrderInfo>> submitOrder(@Query("key") String map);
    /**
     * 接口：获取签名
     */
    @POST("app.server")
    Observable<ResultData<IcbcPayBean>> getIcbcPay(@Query("key") String map);
    /**
     * 接口：优惠券列表
     */
    @POST("app.server")
    Observable<ResultData<List<ConponListBean>>> getCouponList(@Query("key") String map);
    /**
     * 接口：已报名订单列表
     */
    @POST("app.server")
    Observable<ResultData<List<MyOrderInfo>>> getMyPreOrderList(@Query("key") String map);
    /**
     * 接口：已中奖订单列表
     */
    @POST("app.server")
    Observable<ResultData<List<MyOrderInfo>>> getMyOrderList(@Query("key") String map);
    /**
     * 接口：已中奖订单详情
     */
    @POST("app.server")
    Observable<ResultData<OrderDetailInfo>> getMyOrderInfo(@Query("key") String map);
    /**
     * 接口：收货地址
     */
    @POST("app.server")
    Observable<ResultData<List<AddressInfo>>> getAddressList(@Query("key") String map);

    /**
     * Adding an inheritor reuses the generic CommResultData payload, as the base request does,
     * instead of a dedicated bean.
     */
    @POST("app.server")
    Observable<ResultData<CommResultData>> addInheritor(@Query("key") String map);
    /**
     * 接口：下载APP背景图
     */
    @POST("app.server")
    Observable<ResultData<PosterBean>> getAppBg(@Query("key") String map);

    /**
     * The payload is a plain JSON array of strings, so each list element is one string with no
     * further structure.
     */
    @POST("app.server")
    Observable<ResultData<List<String>>> getReasons(@Query("key") String map);

    /**
     * Returns a raw Gson JsonObject tree, so fields are read by name at the call site. A change in
     * the server's field names surfaces there rather than in a bean.
     */
    @POST("app.server")
    Observable<ResultData<JsonObject>> cancelAlertN(@Query("key") String map);
    /**
     * 接口：退款记录列表
     */
    @POST("app.server")
    Observable<ResultData<List<RefundInfo>>> getRefundList(@Query("key") String map);
    /**
     * 接口：退款详情
     */
    @POST("app.server")
    Observable<ResultData<GoodsRefundInfoBean>> getGoodsRefundInfo(@Query("key") String map);
    /**
     * 接口：订单列表
     */
    @POST("app.server")
    Observable<ResultData<List<OrderListBean>>> orderList(@Query("key") String map);
    /**
     * 接口：晒单列表
     */
    @POST("app.server")
    Observable<ResultData<List<ShareListBean>>> shareList(@Query("key") String map);
    /**
     * 接口：我的能量列表
     */
    @POST("app.server")
    Observable<ResultData<List<ScoreListBean>>> getScoreList(@Query("key") String map);

    /**
     * 接口：转入继承人
     */
    @POST("app.server")
    Observable<ResultData<MyherirInfo>> getInheritor(@Query("key") String map);
    /**
     * 接口：转入继承人
     */
    @POST("app.server")
    Observable<ResultData<InheritorBean>> getInheritor2(@Query("key") String map);

    /**
     * Parses MysharepartnerInfo rows. myPartnerList at the end of the interface parses a separate
     * PartnerListBean type, so callers must pick the method whose bean matches the key's reply.
     */
    @POST("app.server")
    Observable<ResultData<List<MysharepartnerInfo>>> getMyPartner(@Query("key") String map);
    /**
     * 接口：我关注的店铺
     */
    @POST("app.server")
    Observable<ResultData<List<AttentionShopInfo>>> getAttentionShopList(@Query("key") String map);
    /**
     * 接口：我的收藏
     */
    @POST("app.server")
    Observable<ResultData<List<PreSaleGoods>>> getCollectGoodsList(@Query("key") String map);
    /**
     * 接口：系统消息
     */
    @POST("app.server")
    Observable<ResultData<List<SystemMessage>>> getSysMessage(@Query("key") String map);
    /**
     * 接口：获取海报
     */
    @POST("app.server")
    Observable<ResultData<PosterBean>> getPoster(@Query("key") String map);

    @POST("app.server")
    Observable<ResultData<ShareCountBean>> getShareCount(@Query("key") String key);

    /**
     * Parses a JSON array of ShareProfitBean rows, whereas getShareCount above returns a single
     * ShareCountBean object.
     */
    @POST("app.server")
    Observable<ResultData<List<ShareProfitBean>>> shareProfitList(@Query("key") String key);

    /**
     * Returns a list of ExpressListBean entries. expressQuery below returns one ExpressQueryBean,
     * so one request yields a list and the other a single object.
     */
    @POST("app.server")
    Observable<ResultData<List<ExpressListBean>>> getExpressList(@Query("key") String key);

    /**
     * Parses the reply into OrderInfo, so the price data is read through the order bean's fields.
     */
    @POST("app.server")
    Observable<ResultData<OrderInfo>> getPriceInfo(@Query("key") String key);

    /**
     * Single-object reply, in contrast to the list returned by getExpressList.
     */
    @POST("app.server")
    Observable<ResultData<ExpressQueryBean>> expressQuery(@Query("key") String key);

    /**
     * Parses into ShopIntroInfo, which is distinct from the beans bound by getShopInfo and
     * getShopIndex.
     */
    @POST("app.server")
    Observable<ResultData<ShopIntroInfo>> getShopIntro(@Query("key") String key);
    /**
     * 接口：消息列表（获取与商户聊天记录）
     */
    @POST("app.server")
    Observable<ResultData<List<MessageUserinfo>>> getUsersAndShop(@Query("key") String key);
    /**
     * 接口：获取分红中奖列表
     */
    @POST("app.server")
    Observable<ResultData<List<DividendWinningListBean>>> getDividendWinningList(@Query("key") String key);
    /**
     * Parses a list of PaidGoodsListBean. Like every method here it shares its endpoint and
     * parameter with its neighbours, so only the key value and the bean type set it apart.
     */
    @POST("app.server")
    Observable<ResultData<List<PaidGoodsListBean>>> getPaidGoodsList(@Query("key") String key);

    /**
     * 接口：分享合伙人首页数据接口
     */
    @POST("app.server")
    Observable<ResultData<PartnerIndexInfo>> getPartnerIndex(@Query("key") String map);
    /**
     * 接口：分享个人信息中心数据
     */
    @POST("app.server")
    Observable<ResultData<PartnerInfo>> getPartnerInfo(@Query("key") String map);
    /**
     * 接口：分享我的收益数据
     */
    @POST("app.server")
    Observable<ResultData<PartnerIncomeInfo>> getPartnerIncome(@Query("key") String map);
    /**
     * 接口：分享提现记录数据
     */
    @POST("app.server")
    Observable<ResultData<List<PresentrecordInfo>>> getPartnerCash(@Query("key") String map);
    /**
     * 接口：与我相关
     */
    @POST("app.server")
    Observable<ResultData<List<MyCustomerListBean>>> myCustomerList(@Query("key") String map);
    /**
     * 接口：我的合伙人店铺列表
     */
    @POST("app.server")
    Observable<ResultData<List<MyPartnerShopInfo>>> getPartnerShop(@Query("key") String map);
    /**
     * 接口：经纪人所做订单
     */
    @POST("app.server")
    Observable<ResultData<PartnerOrderInfo>> getPartnerOrderInfo(@Query("key") String map);
    /**
     * 接口：我的分享列表
     */
    @POST("app.server")
    Observable<ResultData<List<MyShareListBean>>> myShareList(@Query("key") String map);
    /**
     * 接口：我的收益列表
     */
    @POST("app.server")
    Observable<ResultData<ProfitListBean>> myProfitList(@Query("key") String map);
    /**
     * 接口：获取地址(省市区)列表
     */
    @POST("app.server")
    Observable<ResultData<List<AreaBean>>> getCityArea(@Query("key") String map);
    /**
     * 接口：获取店铺类型
     */
    @POST("app.server")
    Observable<ResultData<List<ShopTypeInfo>>> getShopType(@Query("key") String map);
    /**
     * 接口：搜索店铺
     */
    @POST("app.server")
    Observable<ResultData<List<ShopMallGoodInfo>>> getShopGoodsList(@Query("key") String map);
    /**
     * 接口：搜索店铺
     */
    @POST("app.server")
    Observable<ResultData<List<ShopMallGoodInfo>>> getDistanceGoodsList(@Query("key") String map);

    /**
     * 接口：单件商品搜索
     */
    @POST("app.server")
    Observable<ResultData<List<PreSaleGoods>>> searchPreSaleGoods(@Query("key") String map);

    /**
     * 接口：获取商品分类列表
     */
    @POST("app.server")
    Observable<ResultData<List<GoodsClassify>>> getGoodsClassify(@Query("key") String key);
    /**
     * 接口：获取商品评论列表
     */
    @POST("app.server")
    Observable<ResultData<List<GoodsEvaluateInfo>>> getShopEvaluateList(@Query("key") String map);
    /**
     * 接口：获取商品信息
     */
    @POST("app.server")
    Observable<ResultData<ShopMallGoodInfo>> getShopGoodsInfo(@Query("key") String map);

    /**
     * 接口：获取店铺首页信息
     */
    @POST("app.server")
    Observable<ResultData<GetShopIndexInfo>> getShopIndex(@Query("key") String map);

    /**
     * 接口：获取店铺招募流程信息
     */
    @POST("app.server")
    Observable<ResultData<List<SjsqjlShopBean>>> getShopPartnerList2(@Query("key") String map);

    /**
     * 接口：获取商品规格
     */
    @POST("app.server")
    Observable<ResultData<List<ChoiceSpecInfo>>> getGoodsSpec(@Query("key") String key);
    /**
     * 接口：获取商品价格
     */
    @POST("app.server")
    Observable<ResultData<ChoiceSpcePrice>> getGoodsPrice(@Query("key") String key);

    /**
     * 接口：弹幕热评
     */
    @POST("app.server")
    Observable<ResultData<ConsBean>> getCons(@Query("key") String key);
    /**
     * 接口：购物车列表
     */
    @POST("app.server")
    Observable<ResultData<List<ShopCarInfo>>> getShopCarLsit(@Query("key") String key);

    /**
     * 接口：获取弹幕信息
     */
    @POST("app.server")
    Observable<ResultData<ConsBean>> getBarrage(@Query("key") String key);

    /**
     * 接口：查询是否为店铺合伙人接口
     */
    @POST("app.server")
    Observable<ResultData<RecruitersInfo>> isShopPartner(@Query("key") String key);

    /**
     * 接口：其他店铺店铺合伙人
     */
    @POST("app.server")
    Observable<ResultData<List<RecruitersInfo>>> partnerGetShopList(@Query("key") String key);

    /**
     * 接口：申请成为合伙人
     */
    @POST("app.server")
    Observable<ResultData<JsonObject>> updateShopPartner(@Query("key") String key);

    /**
     * Parses a list of EvaluatesBean. This bean differs from GoodsEvaluateInfo, used by
     * getShopEvaluateList, and from MyEvaluateListBean, used by getMyEvaluateList.
     */
    @POST("app.server")
    Observable<ResultData<List<EvaluatesBean>>> getEvaluates(@Query("key") String key);

    /**
     * Parses a list of IncomedetailsInfo, whereas getPartnerIncome returns a single
     * PartnerIncomeInfo object.
     */
    @POST("app.server")
    Observable<ResultData<List<IncomedetailsInfo>>> getIncomeInfo(@Query("key") String key);

    /**
     * Parses a list of MycustomerInfo, a different bean from the MyCustomerListBean that
     * myCustomerList returns despite the similar name.
     */
    @POST("app.server")
    Observable<ResultData<List<MycustomerInfo>>> getMyClient(@Query("key") String key);

    /**
     * Parses a list of MyEvaluateListBean rows.
     */
    @POST("app.server")
    Observable<ResultData<List<MyEvaluateListBean>>> getMyEvaluateList(@Query("key") String key);

    /**
     * Parses a list of MyOrderInfoNew, the same element type as getMyOrderListN, so on the wire
     * the two differ only by key. getMyOrderInfo above instead returns a single OrderDetailInfo.
     */
    @POST("app.server")
    Observable<ResultData<List<MyOrderInfoNew>>> getMyOrderInfoN(@Query("key") String key);

    /**
     * Uses MyOrderInfoNew rows, whereas getMyOrderList and getMyPreOrderList parse MyOrderInfo.
     * Callers switching between these methods must also switch the bean type they read.
     */
    @POST("app.server")
    Observable<ResultData<List<MyOrderInfoNew>>> getMyOrderListN(@Query("key") String key);

    /**
     * Parses a list of WinningRecordBean. It is one of three winner-related result types here,
     * alongside WinnerListBean and PreSaleGoods.WinningListBean.
     */
    @POST("app.server")
    Observable<ResultData<List<WinningRecordBean>>> getUserWinningList(@Query("key") String key);

    /**
     * Elements are the nested PreSaleGoods.WinningListBean type, so these rows bind the same
     * fields as the winning list inside a presale goods object. getWinnerList instead binds
     * WinnerListBean.
     */
    @POST("app.server")
    Observable<ResultData<List<PreSaleGoods.WinningListBean>>> getWinnerList02(@Query("key") String key);

    /**
     * Parses PartnerListBean rows; see getMyPartner for the other partner-list bean.
     */
    @POST("app.server")
    Observable<ResultData<List<PartnerListBean>>> myPartnerList(@Query("key") String key);

    /**
     * Parses MyShopListBean rows, distinct from the MyPartnerShopInfo list returned by
     * getPartnerShop.
     */
    @POST("app.server")
    Observable<ResultData<List<MyShopListBean>>> myShopList(@Query("key") String key);
}
