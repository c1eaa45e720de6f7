/*
 * Builds every backend request as an RxJava Observable. Each static method makes a fresh
 * ParamsBuilder whose first entry is the "server" path, then appends its own fields in a fixed
 * order. build() turns that ordered map into one URL-style string and passes it through
 * DES.encryptDES. The encrypted string is handed to an ApiService method from RRetrofitCommon, and
 * the Observable is set to subscribe on the IO scheduler and deliver on the Android main thread.
 * Methods that take a TreeMap copy its entries in sorted key order through buildQueryStr; no
 * builder is shared between calls, and SPUtils is the only outside state read or changed.
 */
package cn.jalrator.discount.network;

import android.text.TextUtils;
import android.util.Log;

import cn.sinata.util.DES;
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
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has only static methods and constant fields and no mutable fields; each request builds its own
 * ParamsBuilder, so concurrent callers never touch a shared parameter map.
 */
public class HttpManager {
    /**
     * Sent as pageSize by every paged request in this class, so pageNum=3 asks for the third page
     * of 10 rows; changing it changes the page size of all those lists at once, including
     * partnerGetShopList, which reads it as HttpManager.PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 10;
    public static final boolean encodeDes = true;
    public static final boolean decodeDes = false;

    /**
     * 商品分类
     *
     * @param parentId
     * @return
     */
    public static Observable<ResultData<List<GoodsClassify>>> getGoodsClassify(String parentId) {
        // The builder starts with the server path, and since ParamsBuilder keeps entries in a
        // LinkedHashMap, later parameters follow it in the order they are appended.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getGoodsClassify");

        // parentID is left out entirely when null or empty, so a top-level request carries only
        // the server entry; a non-empty id is sent as given.
        if (!TextUtils.isEmpty(parentId))
            builder.append("parentID", "" + parentId);
        String params = builder.build();
        // The ApiService method chosen here decides how the reply is parsed; getShopClassify and
        // getShopTypeForParter call this same getGoodsClassify method, so their replies also
        // decode as a list of GoodsClassify.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getGoodsClassify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 首页获取预售商品
     *
     * @return
     */
    public static Observable<ResultData<GetPresellGoods>> getPresellGoods(String classifyID, int pageNum, String rank, String lon, String lat) {
        // rank, lon and lat are appended unconditionally; a null argument becomes the text "null"
        // through concatenation, which _append stores as an empty value, so lon=null still sends a
        // lon key with nothing after it.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getPresellGoods")
                .append("pageNum", "" + pageNum)
                .append("pageSize", PAGE_SIZE + "")
                .append("rank", "" + rank)
                .append("lon", "" + lon)
                .append("lat", "" + lat);
        // userID comes from the stored "userid" preference rather than from an argument; when that
        // lookup returns null no userID key is sent at all, otherwise its value is appended.
        if (SPUtils.getString("userid") != null) {
            builder.append("userID", "" + SPUtils.getString("userid"));
        }
        // classifyID narrows the list only when non-empty; without it the request has no
        // classifyID key.
        if (!TextUtils.isEmpty(classifyID))
            builder.append("classifyID", "" + classifyID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPresellGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取预售活动信息
     *
     * @param userID
     * @param goodsID
     * @return
     */
    public static Observable<ResultData<PreSaleGoods>> getPresellInfo(String userID, String goodsID) {
        // goodsID is required and always appended, a null id turning into an empty value rather
        // than failing here.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getPresellInfo")
                .append("goodsID", "" + goodsID);
        // An empty or null userID omits the key instead of sending it blank, so the request still
        // works without a signed-in user id.
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPresellInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param smsType
     * @return
     */
    public static Observable<ResultData<CommResultData>> sendSmsCode(String phone, String smsType) {
        // Both fields are mandatory and appended in one chain; a null phone yields a phone key
        // with an empty value, not an exception.
        String params = ParamsBuilder.create()
                .append("server", "app/sms/sendSmsCode")
                .append("phone", "" + phone)
                .append("smsType", "" + smsType)
                .build();
        // baseJsonObjectRequest is the generic call for actions whose reply only needs the
        // CommResultData wrapper; many methods below share it and differ only in the encrypted
        // parameter string.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 验证码校验接口
     *
     * @param phone
     * @param smsCode
     * @return
     */
    public static Observable<ResultData<CommResultData>> verifyCode(String phone, String smsCode) {
        // Same shape as sendSmsCode: phone and smsCode are both sent, and a missing value becomes
        // an empty field.
        String params = ParamsBuilder.create()
                .append("server", "app/user/verifyCode")
                .append("phone", "" + phone)
                .append("smsCode", "" + smsCode)
                .build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户注册接口
     *
     * @param phone
     * @param nickname
     * @param email
     * @param password
     * @param userCode
     * @param registrationID
     * @return
     */
    public static Observable<ResultData<UserInfo>> userRegister(String phone, String nickname, String email, String password, String userCode, String registrationID) {
        // registrationID is passed without the "" + prefix; _append treats null and empty alike,
        // so the outcome matches the other fields, an empty value under that key.
        ParamsBuilder paramsBuilder = ParamsBuilder.create()
                .append("server", "app/user/userRegister")
                .append("phone", "" + phone)
                .append("nickname", "" + nickname)
                .append("email", "" + email)
                .append("registrationID", registrationID)
                .append("password", "" + password);

        // userCode is optional and only added when non-empty, so a registration without one sends
        // no userCode key.
        if (!TextUtils.isEmpty(userCode)) {
            paramsBuilder.append("userCode", "" + userCode);
        }
        // The parameter string is built before the preference is cleared, but nothing here reads
        // JumpUserCode, so the order of these two lines does not change the request.
        String params = paramsBuilder.build();
        // The stored JumpUserCode entry is removed as soon as this method runs, before the
        // returned Observable is subscribed, so it is gone even if the caller never subscribes or
        // the registration fails; read it first if it is still needed.
        SPUtils.remove("JumpUserCode");
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .userRegister(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 登录接口
     *
     * @param phone
     * @param password
     * @param registrationID
     * @return
     */
    public static Observable<ResultData<UserInfo>> login(String phone, String password, String registrationID) {
        // All three fields are sent; the key order phone, registrationID, password is the order
        // they take in the formatted string before encryption.
        String params = ParamsBuilder.create()
                .append("server", "/app/user/login")
                .append("phone", "" + phone)
                .append("registrationID", "" + registrationID)
                .append("password", "" + password)
                .build();
        // getUserInfo(phone, userID) calls this same login method on ApiService, so both replies
        // parse as UserInfo.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取商品规格
     *
     * @param userID
     * @param goodsID
     * @return
     */
    public static Observable<ResultData<List<ChoiceSpecInfo>>> getGoodsSpec(String userID, String goodsID) {
        // goodsID is always present; the spec list is requested for that single goods id.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getGoodsSpec")
                .append("goodsID", "" + goodsID);
        // userID is added only when non-empty, so the same call serves requests with and without a
        // user id.
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getGoodsSpec(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 普通商詳情獲取價格（包括秒殺,pagerID=-1 不是代砍商品 groups 規格idpartner_price=0 不是經銷商）
     *
     * @return
     */
    public static Observable<ResultData<ChoiceSpcePrice>> getGoodsPrice(String goodsid, String groups, String partner_id) {
        // goodsID is appended in the initial chain; the price request has no paging or user
        // fields.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getGoodsPrice")
                .append("goodsID", "" + goodsid);

        // groups and partnerID are appended with no emptiness check, unlike most optional ids in
        // this class, so both keys always travel, with an empty value when the argument is null.
        builder.append("groups", "" + groups);
        builder.append("partnerID", "" + partner_id);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getGoodsPrice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户收货地址信息
     *
     * @param userID
     * @param isDefault 是否获取默认地址(0否 1是)
     * @return
     */
    public static Observable<ResultData<List<AddressInfo>>> getAddressList(String userID, String isDefault) {
        // The address list is requested for one userID, which is always sent.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/getTakeSite")
                .append("userID", "" + userID);
        // isDefault acts as a filter only when non-empty; leaving it out sends no isDefault key,
        // so the reply is not restricted by it.
        if (!TextUtils.isEmpty(isDefault))
            builder.append("isDefault", "" + isDefault);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getAddressList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除收货地址信息
     *
     * @param userID
     * @param id
     * @return
     */
    public static Observable<ResultData<CommResultData>> deleteAddress(String userID, String id) {
        // Deletion needs both the owner and the address id; both are appended unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/deleteTakeSite")
                .append("userID", "" + userID);
        builder.append("id", "" + id);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加收货地址信息
     *
     * @param userID
     * @param name
     * @param phone
     * @param areaName
     * @param areaCode
     * @param cityCode
     * @param site
     * @param label
     * @param isDefault
     * @return
     */
    public static Observable<ResultData<CommResultData>> addAddress(String userID, String name, String phone, String areaName, String areaCode, String cityCode, String site, String label, String isDefault) {
        // Every address field is appended without checks, in the order userID, name, phone,
        // areaName, areaCode, cityCode, site, label, isDefault, so a null argument becomes an
        // empty value rather than a missing key.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/addTakeSite")
                .append("userID", "" + userID);
        builder.append("name", "" + name);
        builder.append("phone", "" + phone);
        builder.append("areaName", "" + areaName);
        builder.append("areaCode", "" + areaCode);
        builder.append("cityCode", "" + cityCode);
        builder.append("site", "" + site);
        builder.append("label", "" + label);
        builder.append("isDefault", "" + isDefault);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改地址信息
     *
     * @param userID
     * @param id
     * @param name
     * @param phone
     * @param areaName
     * @param areaCode
     * @param cityCode
     * @param site
     * @param label
     * @param isDefault
     * @return
     */
    public static Observable<ResultData<CommResultData>> editAddress(String userID, String id, String name, String phone, String areaName, String areaCode, String cityCode, String site, String label, String isDefault) {
        // Same field list as addAddress with id right after userID; it targets updateTakeSite, the
        // path setDefaultAddress also uses.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/updateTakeSite")
                .append("userID", "" + userID);
        builder.append("id", "" + id);
        builder.append("name", "" + name);
        builder.append("phone", "" + phone);
        builder.append("areaName", "" + areaName);
        builder.append("areaCode", "" + areaCode);
        builder.append("cityCode", "" + cityCode);
        builder.append("site", "" + site);
        builder.append("label", "" + label);
        builder.append("isDefault", "" + isDefault);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置默认地址
     *
     * @param userID
     * @param id
     * @param isDefault
     * @return
     */
    public static Observable<ResultData<CommResultData>> setDefaultAddress(String userID, String id, String isDefault) {
        // Reuses the updateTakeSite path with only userID, id and isDefault, so this request
        // carries no name, phone or site keys at all, whereas editAddress sends them even when
        // empty.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/updateTakeSite")
                .append("userID", "" + userID);
        builder.append("id", "" + id);
        builder.append("isDefault", "" + isDefault);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 关注/取消关注产品
     *
     * @param userID
     * @param goodsID 商品ID
     * @param type    1 关注 2取消关注
     * @return
     */
    public static Observable<ResultData<CommResultData>> collectGoods(String userID, String goodsID, String type) {
        // One path serves both directions; the type value carries the choice between following and
        // unfollowing, and it is sent as given without being checked here.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/collectGoods")
                .append("userID", "" + userID);
        builder.append("goodsID", "" + goodsID);
        builder.append("type", "" + type);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交订单获取价格相关信息
     *
     * @param userID
     * @param goodsInfo [{"goodsId":"d8a4aea947d5ee9c63ab2fcc08122116","price":"1","groups":"NOTDIVIDED","num":"3","partnerID":"-1"}]
     * @param cityCode
     * @return
     */
    public static Observable<ResultData<OrderInfo>> getPriceInfo(String userID, String goodsInfo, String cityCode, String partnerID) {
        // goodsInfo is a JSON array string passed through as-is; it is not parsed or validated
        // here, only placed in the map and encrypted with the rest.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/order/getPriceInfo")
                .append("userID", "" + userID);
        builder.append("goodsInfo", "" + goodsInfo);
        builder.append("cityCode", "" + cityCode);
        // partnerID is appended unconditionally, so a null id still produces an empty partnerID
        // entry.
        builder.append("partnerID", "" + partnerID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPriceInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交订单
     *
     * @param userID
     * @param couponID   优惠券ID
     * @param payType
     * @param name
     * @param phone
     * @param cityCode
     * @param orderType  1 购买  2 秒拍
     * @param site
     * @param areaName
     * @param areaCode
     * @param goodsInfo  [{"goodsId":"d8a4aea947d5ee9c63ab2fcc08122116","price":"1","groups":"NOTDIVIDED","num":"3","partnerID":"-1"}]
     * @param mark
     * @param partnerID
     * @param takeSiteID 收货地址ID
     * @return
     */
    public static Observable<ResultData<SubmitOrderInfo>> submitOrder(String userID, String couponID, String payType, String name, String phone, String cityCode, String orderType, String site, String areaName, String areaCode, String goodsInfo, String mark, String partnerID, String takeSiteID) {
        // The order request is assembled from userID first, then the fields appended below in
        // their listed order.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/order/submitOrder")
                .append("userID", "" + userID);
        // couponID, orderType and goodsInfo are appended without checks, so each key is present
        // even when its argument is null or empty.
        builder.append("couponID", "" + couponID);
        builder.append("orderType", "" + orderType);
        builder.append("goodsInfo", "" + goodsInfo);
        // mark is only included when the buyer wrote something; an empty remark omits the key.
        if (!TextUtils.isEmpty(mark))
            builder.append("mark", "" + mark);
        // partnerID is included only when non-empty, so orders without a partner send no partnerID
        // key.
        if (!TextUtils.isEmpty(partnerID))
            builder.append("partnerID", "" + partnerID);
        // The address id goes out under the key takeSiteId; the key text must match exactly, since
        // parameter names are sent as written.
        builder.append("takeSiteId", "" + takeSiteID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .submitOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the server path; the area list takes no user or page parameters.
     */
    public static Observable<ResultData<List<AreaBean>>> getCityArea() {
        String params = ParamsBuilder.create()
                .append("server", "/app/system/getCityArea")
                .build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getCityArea(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * belong is always sent while userID is optional, so the index can be requested without a user
     * id.
     */
    public static Observable<ResultData<GetShopIndexInfo>> getShopIndex(String userID, String belong) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopIndex");
        // A null belong becomes an empty value, not an absent key.
        builder.append("belong", "" + belong);
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopIndex(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param classifyID 商品分类id
     * @param shopID
     * @param rank       0降序排序，1升序排序，2获取关注的商家
     * @param goodsName  商品名称
     * @param goodsType  商品类型  1为预售商品，2为商城商品， 3为拍卖商品
     * @return
     */
    public static Observable<ResultData<List<ShopMallGoodInfo>>> getShopGoodsList(String classifyID, String shopID, int pageNum, int rank, String goodsName, String goodsType) {
        // The list request begins with paging and sort order, which are appended unconditionally;
        // rank is an int and is sent as its decimal text, e.g. 2 becomes "2".
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopGoodsList");
        // pageNum is sent as given with PAGE_SIZE, so page 1 covers rows 1 to 10 and page 2 rows
        // 11 to 20 under that size.
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        builder.append("rank", "" + rank);


        // Each filter below is added only when non-empty; with none set the request is paging,
        // rank and possibly the stored userID.
        if (!TextUtils.isEmpty(shopID))
            builder.append("shopID", "" + shopID);
        if (!TextUtils.isEmpty(classifyID))
            builder.append("classifyID", "" + classifyID);
        if (!TextUtils.isEmpty(goodsName))
            builder.append("goodsName", "" + goodsName);
        if (!TextUtils.isEmpty(goodsType))
            builder.append("goodsType", "" + goodsType);
        // userID comes from the stored preference, not from an argument, and is skipped when that
        // lookup is null.
        if (SPUtils.getString("userid") != null) {
            builder.append("userID", "" + SPUtils.getString("userid"));
        }
        String params = builder.build();
        // The reply decodes through ApiService.getShopGoodsList; getCollectGoodsList(userID,
        // pageNum) reuses this method so its reply has the same ShopMallGoodInfo shape.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 全局预售模糊搜索
     *
     * @param classifyID 商品分类id
     * @param shopID
     * @param rank       0降序排序，1升序排序，2获取关注的商家
     * @param goodsName  商品名称
     * @param goodsType  商品类型  1为预售商品，2为商城商品， 3为拍卖商品
     * @return
     */
    public static Observable<ResultData<List<PreSaleGoods>>> searchPreSaleGoods(int pageNum, int rank, String goodsName, String goodsType, String shopID, String classifyID) {
        // Hits the same getShopGoodsList path as getShopGoodsList but goes through
        // ApiService.searchPreSaleGoods, so the reply parses as PreSaleGoods; the parameters are
        // the same set, appended in a different order.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopGoodsList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        builder.append("rank", "" + rank);
        if (!TextUtils.isEmpty(goodsName))
            builder.append("goodsName", "" + goodsName);
        if (!TextUtils.isEmpty(goodsType))
            builder.append("goodsType", "" + goodsType);
        if (!TextUtils.isEmpty(shopID))
            builder.append("shopID", "" + shopID);
        if (!TextUtils.isEmpty(classifyID))
            builder.append("classifyID", "" + classifyID);
        // As in getShopGoodsList, the user id is read from the stored "userid" value and only sent
        // when that value is non-null.
        if (SPUtils.getString("userid") != null) {
            builder.append("userID", "" + SPUtils.getString("userid"));
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .searchPreSaleGoods(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据距离筛选商品
     *
     * @param classifyID 商品分类id
     * @param rank       0降序排序，1升序排序
     * @param goodsName  商品名称
     * @param lon        经度
     * @param lat        纬度
     * @return
     */
    public static Observable<ResultData<List<ShopMallGoodInfo>>> getDistanceGoodsList(String classifyID, int pageNum, int rank, String goodsName, String lon, String lat) {
        // Distance filtering needs paging, rank and a position, all of which are appended
        // unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getDistanceGoodsList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        builder.append("rank", "" + rank);
        // lon and lat are sent as strings; a null coordinate becomes an empty value, which this
        // code does not reject.
        builder.append("lon", "" + lon);
        builder.append("lat", "" + lat);


        // classifyID and goodsName narrow the list only when non-empty.
        if (!TextUtils.isEmpty(classifyID))
            builder.append("classifyID", "" + classifyID);
        if (!TextUtils.isEmpty(goodsName))
            builder.append("goodsName", "" + goodsName);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getDistanceGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 商品详情
     *
     * @param userID
     * @param goodsID
     * @return
     */
    public static Observable<ResultData<ShopMallGoodInfo>> getShopGoodsInfo(String userID, String goodsID) {
        // goodsID is mandatory and always sent, with userID optional below.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopGoodsInfo")
                .append("goodsID", "" + goodsID);
        // Without a userID the detail request simply has no userID key.
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopGoodsInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 商品详情的评论列表
     *
     * @param userID
     * @param goodsID
     * @return
     */
    public static Observable<ResultData<List<GoodsEvaluateInfo>>> getShopEvaluateList(String userID, String goodsID, int pageNum) {
        // Comments are paged with PAGE_SIZE and always tied to one goodsID.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopEvaluateList")
                .append("pageNum", "" + pageNum)
                .append("pageSize", PAGE_SIZE + "")
                .append("goodsID", "" + goodsID);
        // userID is optional here as in the other goods look-ups.
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopEvaluateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取商铺
     *
     * @param userID
     * @param shopID
     * @param goodsName 按照搜索条件筛选
     * @return
     */
    public static Observable<ResultData<GetShopInfo>> getShopInfo(String userID, String shopID, int pageNum, String goodsName) {
        // Shop info is paged, so pageNum and pageSize go with the shopID on every call.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopInfo")
                .append("pageNum", "" + pageNum)
                .append("pageSize", PAGE_SIZE + "")
                .append("shopID", "" + shopID);
        // userID is added only when non-empty.
        if (!TextUtils.isEmpty(userID)) {
            builder.append("userID", "" + userID);
        }
        // goodsName filters the shop's goods only when non-empty; otherwise the key is absent.
        if (!TextUtils.isEmpty(goodsName)) {
            builder.append("goodsName", "" + goodsName);
        }

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param shopID
     * @param pageNum
     * @param type     0 普通进入默认参数，1 查看商家，2 分享拼团，3   店长代砍
     * @param goodName
     * @return
     */
    public static Observable<ResultData<GetShopInfoWithShopMall>> getShopInfoWithShopMall(String userID, String shopID, int pageNum, String type, String goodName) {
        // Same getShopInfo path as getShopInfo, but decoded through
        // ApiService.getShopInfoWithShopMall into GetShopInfoWithShopMall.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopInfo")
                .append("pageNum", "" + pageNum)
                .append("pageSize", PAGE_SIZE + "")
                .append("shopID", "" + shopID);
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        // type is optional; an empty value omits the key rather than sending the default 0 listed
        // in the javadoc.
        if (!TextUtils.isEmpty(type))
            builder.append("type", "" + type);
        // The goodName argument is sent under the key goodsName.
        if (!TextUtils.isEmpty(goodName))
            builder.append("goodsName", "" + goodName);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopInfoWithShopMall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param shopID
     * @param pageNum
     * @param type     0 普通进入默认参数，1 查看商家，2 分享拼团，3   店长代砍
     * @param goodName
     * @return
     */
    public static Observable<ResultData<GetShopInfoWithPreGood>> getShopInfoWithPreGood(String userID, String shopID, int pageNum, String type, String goodName) {
        // Same getShopInfo path and parameters as getShopInfoWithShopMall; only the ApiService
        // method below differs.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopInfo")
                .append("pageNum", "" + pageNum)
                .append("pageSize", PAGE_SIZE + "")
                .append("shopID", "" + shopID);
        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        if (!TextUtils.isEmpty(type))
            builder.append("type", "" + type);
        if (!TextUtils.isEmpty(goodName))
            builder.append("goodsName", "" + goodName);
        String params = builder.build();
        // Decodes through ApiService.getShopInfoWithPreGood, so the same request yields a
        // GetShopInfoWithPreGood reply.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopInfoWithPreGood(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 关注商铺
     *
     * @param userID
     * @param shopID
     * @param type
     * @return
     */
    public static Observable<ResultData<CommResultData>> attentionShop(String userID, String shopID, String type) {
        // Follow and unfollow share this path; userID, shopID and type are all appended
        // unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/attentionShop")
                .append("userID", "" + userID);
        builder.append("shopID", "" + shopID);
        // type is passed through as given; its values are not checked here.
        builder.append("type", "" + type);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests a shop's own classification list by shopID.
     */
    public static Observable<ResultData<List<GoodsClassify>>> getShopClassify(String shopID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopClassify")
                .append("shopID", "" + shopID);
        String params = builder.build();
        // Uses the getGoodsClassify ApiService method, so the reply has the same
        // List<GoodsClassify> shape as getGoodsClassify.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getGoodsClassify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @return
     */
    public static Observable<ResultData<List<ShopCarInfo>>> getShopCarLsit(String userID) {
        // The cart list takes only the userID; a null id becomes an empty value.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopCarLsit")
                .append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopCarLsit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param shopID
     * @param goodsID
     * @param groups
     * @param goodsNum
     * @param partnerID
     * @return
     */
    public static Observable<ResultData<CommResultData>> addShopCar(String userID, String shopID, String goodsID, String groups, String goodsNum, String partnerID, String specGroupID) {
        // Every cart field is appended unconditionally in the order userID, shopID, goodsID,
        // groups, goodsNum, partnerID, specGroupID.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/addShopCar");
        builder.append("userID", "" + userID);
        builder.append("shopID", "" + shopID);
        builder.append("goodsID", "" + goodsID);
        builder.append("groups", "" + groups);
        builder.append("goodsNum", "" + goodsNum);
        builder.append("partnerID", "" + partnerID);
        // specGroupID follows partnerID and is sent empty when null, like the others.
        builder.append("specGroupID", "" + specGroupID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both userID and shopID are always sent, with no optional fields.
     */
    public static Observable<ResultData<ShopIntroInfo>> getShopIntro(String userID, String shopID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/getShopIntro");
        builder.append("userID", "" + userID);
        builder.append("shopID", "" + shopID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopIntro(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param carIDs
     * @return
     */
    public static Observable<ResultData<CommResultData>> deleteShopCar(String userID, String carIDs) {
        // Removal takes the userID and one carIDs string.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/deleteShopCar");
        builder.append("userID", "" + userID);
        // carIDs is passed through as one string; joining several ids into it is up to the caller.
        builder.append("carIDs", "" + carIDs);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Changes the quantity of a single cart row identified by carID.
     */
    public static Observable<ResultData<CommResultData>> updateShopCar(String userID, String carID, int num) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/updateShopCar");
        builder.append("userID", "" + userID);
        builder.append("carID", "" + carID);
        // num is an int, so it is turned into its decimal text, e.g. 3 becomes "3"; zero or
        // negative values are not checked here.
        builder.append("num", "" + num);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests the user's own profile data by userID.
     */
    public static Observable<ResultData<GetMyInfo>> getMyInfo(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getMyInfo");
        builder.append("userID", "" + userID);
        String params = builder.build();
        // getUserInfo(userID), getCurrentScore and getShareInfo call this same getMyInfo method,
        // so all four replies parse as GetMyInfo.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies every entry of the caller's map after the server path through buildQueryStr; the path
     * is getMyOrderListN, the same as in getMyOrderListN, but the reply decodes through
     * ApiService.getMyOrderList into MyOrderInfo.
     */
    public static Observable<ResultData<List<MyOrderInfo>>> getMyOrderList(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/getMyOrderListN")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same path and parameter handling as getMyOrderList, but decoded through
     * ApiService.getMyOrderListN into MyOrderInfoNew.
     */
    public static Observable<ResultData<List<MyOrderInfoNew>>> getMyOrderListN(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/getMyOrderListN")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyOrderListN(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @param userID
     * @param state       state=0 待付款  state=1  待发货 state=2 待收货state=3 待评价 state=4 已完成 state=5 竞拍中 state=6 竞拍失败 state=7 竞拍成功
     * @param goodsType   1预售 2商城 3竞拍
     * @param pageNum
     * @param goodsName
     * @param goods_state 1 待开抢 2 开抢中 3 已结束  都不传则查全部
     * @return
     */
    public static Observable<ResultData<List<MyOrderInfo>>> getMyPreOrderList(String userID, String state, String goodsType, int pageNum, String goodsName, String goods_state) {
        // This variant targets getMyOrderList, not getMyOrderListN, and builds its parameters from
        // arguments instead of a map.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getMyOrderList");
        builder.append("userID", "" + userID);
        // state is optional; leaving it empty sends no state key.
        if (!TextUtils.isEmpty(state)) {
            builder.append("state", "" + state);
        }
        // goodsType is appended unconditionally, so a null type becomes an empty value, not a
        // missing key.
        builder.append("goodsType", "" + goodsType);
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        if (!TextUtils.isEmpty(goodsName)) {
            builder.append("goodsName", "" + goodsName);
        }
        // goods_state is sent under the key goodsState, and only when non-empty, so leaving it
        // empty sends no state filter.
        if (!TextUtils.isEmpty(goods_state)) {
            builder.append("goodsState", "" + goods_state);
        }
        String params = builder.build();
        // getPartnerOrderList reuses this ApiService method, so its reply also parses as
        // List<MyOrderInfo>.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyPreOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * state is an int and is sent as its decimal text together with paging.
     */
    public static Observable<ResultData<List<ConponListBean>>> getCouponList(String userID, int state, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getCouponList");
        builder.append("userID", "" + userID);
        // Unlike the String states elsewhere, an int state can never be absent, so every coupon
        // request carries a state key.
        builder.append("state", "" + state);
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getCouponList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param orderID
     * @param type    1 取消订单  2延长时间
     * @param cause   申请原因
     * @param content 申请说明
     * @return
     */
    public static Observable<ResultData<CommResultData>> cancelAlert(String userID, String orderID, String type, String cause, String content) {
        // userID, orderID and type are required and appended unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/cancelAlert");
        builder.append("userID", "" + userID);
        builder.append("orderID", "" + orderID);
        builder.append("type", "" + type);
        // cause and content are the optional reason fields; each is added only when non-empty.
        if (!TextUtils.isEmpty(cause)) {
            builder.append("cause", "" + cause);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.append("content", "" + content);
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param id
     * @param type   2 撤销退款，3填写物流信息
     * @return
     */
    public static Observable<ResultData<CommResultData>> updateRefund(String userID, String id, String type) {
        // Sends userID, id and type unconditionally; type selects the refund action described in
        // the javadoc.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/updateRefund");
        builder.append("userID", "" + userID);
        builder.append("id", "" + id);
        builder.append("type", "" + type);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param orderID
     * @param goodID
     * @param num          退款个数
     * @param refundMoney  退款金额
     * @param refundType 1 仅退款 2退貨退款
     * @param cause
     * @param content
     * @return
     */
    public static Observable<ResultData<CommResultData>> applyRefund(String userID, String orderID, String goodID, String num, String refundMoney, String refundType, String cause, String content) {
        // Builds the refund application from the order, goods, quantity, amount and type, all
        // appended unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/applyRefund");
        builder.append("userID", "" + userID);
        builder.append("orderID", "" + orderID);
        // The goodID argument travels under the key goodsID.
        builder.append("goodsID", "" + goodID);
        builder.append("num", "" + num);
        builder.append("refundMoney", "" + refundMoney);
        builder.append("refundType", "" + refundType);
        // cause and content are added only when non-empty.
        if (!TextUtils.isEmpty(cause)) {
            builder.append("cause", "" + cause);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.append("content", "" + content);
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交商品评价
     *
     * @param userID
     * @param goodsID
     * @param shopID
     * @param score   服务质量打分(1-5)
     * @param quality 商品质量打分(1-5)
     * @param velocity
     * @param content
     * @param imgs
     * @return
     */
    public static Observable<ResultData<CommResultData>> submitGoodsEvaluate(String userID, String goodsID, String shopID, String score, String quality, String velocity, String content, String imgs) {
        // All evaluation fields are appended unconditionally, so empty scores or text reach the
        // request as empty values.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/submitGoodsEvaluate");
        builder.append("userID", "" + userID);
        builder.append("shopID", "" + shopID);
        builder.append("goodsID", "" + goodsID);
        builder.append("score", "" + score);
        builder.append("quality", "" + quality);
        builder.append("velocity", "" + velocity);
        builder.append("centent", "" + content);
        // imgs is sent under the key imgUrl as one string; joining several image addresses into it
        // is up to the caller.
        builder.append("imgUrl", "" + imgs);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取收藏商品列表
     *
     * @param userID
     * @param pageNum
     * @param state_type 状态 1开抢 2未开抢 3结束
     * @param goodsType  商品类型  1为预售商品，2为商城商品， 3为拍卖商品
     * @return
     */
    public static Observable<ResultData<List<PreSaleGoods>>> getCollectGoodsList(String userID, int pageNum, String state_type, String goodsType) {
        // goodsType and userID are always sent alongside paging.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getCollectGoodsList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        builder.append("goodsType", "" + goodsType);
        builder.append("userID", "" + userID);
        // The state_type argument is sent under the key state, and only when non-empty.
        if (!TextUtils.isEmpty(state_type))
            builder.append("state", "" + state_type);
        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getCollectGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取收藏的商城商品列表
     *
     * @param userID
     * @param pageNum
     * @return
     */
    public static Observable<ResultData<List<ShopMallGoodInfo>>> getCollectGoodsList(String userID, int pageNum) {
        // Collected mall goods use the same path as getCollectGoodsList above.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getCollectGoodsList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        // goodsType is fixed to "2" here, the mall-goods value from the other overload's javadoc,
        // instead of being a parameter.
        builder.append("goodsType", "2");
        builder.append("userID", "" + userID);
        String params = builder.build();
        // Decodes through ApiService.getShopGoodsList so the reply parses as ShopMallGoodInfo
        // rather than PreSaleGoods.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取申请售后列表
     *
     * @param userID
     * @param pageNum
     * @param refundType 退款类型 1退款 2退货退款
     * @param state      1 处理中 2已完成 4拒绝 5失败
     * @return
     */
    public static Observable<ResultData<List<RefundInfo>>> getRefundList(String userID, int pageNum, String state, String refundType) {
        // refundType and userID are always sent with paging.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getRefundList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        builder.append("refundType", "" + refundType);
        builder.append("userID", "" + userID);
        // state filters the list only when non-empty.
        if (!TextUtils.isEmpty(state)) {
            builder.append("state", "" + state);
        }
        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getRefundList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取中奖信息
     *
     * @param userid
     * @param pageNum
     * @return
     */
    public static Observable<ResultData<List<WinningRecordBean>>> getUserWinningList(String userid, int pageNum) {
        // The userid argument is sent under the key userID.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getUserWinningList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        builder.append("userID", "" + userid);
        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getUserWinningList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one winning record identified by id for that user.
     */
    public static Observable<ResultData<CommResultData>> deleteWinning(String userid, String id) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/deleteWinning");
        builder.append("userID", "" + userid);
        builder.append("id", "" + id);
        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Requests the shop type list for a userID that is always sent.
     */
    public static Observable<ResultData<List<ShopTypeInfo>>> getShopType(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getShopType");
        builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param userID
     * @param responsible 负责人
     * @param phone
     * @param logo
     * @param shopName
     * @param typeID
     * @param typeName
     * @param place
     * @param site
     * @param license
     * @return
     */
    public static Observable<ResultData<CommResultData>> applyShop(String userID, String responsible, String phone, String logo, String shopName, String typeID, String typeName, String place, String site, String license) {
        // Every application field is appended without checks, so a missing value reaches the
        // request as an empty string under its key.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/applyShop");
        builder.append("userID", "" + userID);
        builder.append("responsible", "" + responsible);
        builder.append("phone", "" + phone);
        builder.append("logo", "" + logo);
        builder.append("shopName", "" + shopName);
        builder.append("typeID", "" + typeID);
        builder.append("typeName", "" + typeName);
        builder.append("place", "" + place);
        builder.append("site", "" + site);
        builder.append("license", "" + license);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取关注商家列表
     *
     * @param userID
     * @param pageNum
     * @return
     */
    public static Observable<ResultData<List<AttentionShopInfo>>> getAttentionShopList(String userID, int pageNum) {
        // Paging and userID are sent with goodsType fixed to "2".
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getAttentionShopList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        // goodsType is hard-coded here rather than taken from an argument.
        builder.append("goodsType", "2");
        builder.append("userID", "" + userID);
        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getAttentionShopList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userID is always sent; the profile fields that follow are each optional.
     */
    public static Observable<ResultData<CommResultData>> updateUserInfo(String userID, String headUrl, String nickname, String sex) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/updateUserInfo");
        builder.append("userID", "" + userID);
        // Each profile field is added only when non-empty, so an update with just a new nickname
        // sends userID and nickname alone and leaves headUrl and sex out of the request.
        if (!TextUtils.isEmpty(headUrl)) {
            builder.append("headUrl", "" + headUrl);
        }
        if (!TextUtils.isEmpty(nickname)) {
            builder.append("nickname", "" + nickname);
        }
        if (!TextUtils.isEmpty(sex)) {
            builder.append("sex", "" + sex);
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userID is always sent; role and content are optional.
     */
    public static Observable<ResultData<CommResultData>> addFeedback(String userID, String role, String content) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/addFeedback");
        builder.append("userID", "" + userID);
        // An empty role or content omits that key instead of sending it blank.
        if (!TextUtils.isEmpty(role))
            builder.append("role", "" + role);
        if (!TextUtils.isEmpty(content))
            builder.append("content", "" + content);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userID is always sent; the phone fields and code are added only when non-empty.
     */
    public static Observable<ResultData<CommResultData>> updatePhone(String userID, String oldPhone, String phone, String smsCode) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/updatePhone");
        builder.append("userID", "" + userID);
        if (!TextUtils.isEmpty(oldPhone))
            builder.append("oldPhone", "" + oldPhone);
        // The phone argument is sent under the key newPhone.
        if (!TextUtils.isEmpty(phone))
            builder.append("newPhone", "" + phone);
        if (!TextUtils.isEmpty(smsCode))
            builder.append("smsCode", "" + smsCode);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改密码接口
     *
     * @param userID
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static Observable<ResultData<CommResultData>> updatePassword(String userID, String oldPassword, String newPassword) {
        // userID is always sent; each password field is included only when non-empty.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/updatePassword");
        builder.append("userID", "" + userID);
        // An empty oldPassword leaves the key out entirely, so the request then carries only
        // newPassword.
        if (!TextUtils.isEmpty(oldPassword))
            builder.append("oldPassword", "" + oldPassword);
        if (!TextUtils.isEmpty(newPassword))
            builder.append("newPassword", "" + newPassword);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取订单详情接口
     *
     * @param userID
     * @param orderID
     * @return
     */
    public static Observable<ResultData<OrderDetailInfo>> getMyOrderInfo(String userID, String orderID) {
        // Order detail needs both userID and orderID, appended unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getMyOrderInfo");
        builder.append("userID", "" + userID);
        builder.append("orderID", "" + orderID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The two id arguments go out as mainOrderID and shopOrderID, both unconditionally.
     */
    public static Observable<ResultData<List<MyOrderInfoNew>>> getMyOrderInfoN(String userID, String mainOrderId, String shopOrderId) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getMyOrderInfoN");
        builder.append("userID", "" + userID);
        builder.append("mainOrderID", "" + mainOrderId);
        builder.append("shopOrderID", "" + shopOrderId);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyOrderInfoN(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * role and paging are always sent with the userID.
     */
    public static Observable<ResultData<List<NoticeMessage>>> getNotice(String userID, String role, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/getNotice");
        builder.append("userID", "" + userID);
        builder.append("role", "" + role);
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getNotice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * System messages are paged per userID.
     */
    public static Observable<ResultData<List<SystemMessage>>> getSysMessage(String userID, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/getSysMessage");
        builder.append("userID", "" + userID);
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getSysMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户信息列表接口
     *
     * @param Ids  用户ID
     * @param role 1=用户   2=商家
     * @return
     */
    public static Observable<ResultData<List<MessageUserinfo>>> getUsersAndShop(String Ids, String role) {
        // The Ids argument is sent under the lowercase key ids as one string.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/getUsersAndShop");
        builder.append("ids", "" + Ids);
        builder.append("role", "" + role);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getUsersAndShop(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The whole application comes from the caller's map, copied in sorted key order after the
     * server path.
     */
    public static Observable<ResultData<CommResultData>> applyPartner(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/applyPartner")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds an inheritor through the my/addInheritor path; the map-based addInheritor further down
     * uses partner/addInheritor instead.
     */
    public static Observable<ResultData<CommResultData>> addInheritor(String userID, String name, String cardUrl, String cardNo) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/addInheritor");
        builder.append("userID", "" + userID);
        builder.append("name", "" + name);
        builder.append("cardUrl", "" + cardUrl);
        builder.append("cardNo", "" + cardNo);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests the partner home data for a userID.
     */
    public static Observable<ResultData<PartnerIndexInfo>> getPartnerIndex(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerIndex");
        builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPartnerIndex(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up partner information by partnerID alone.
     */
    public static Observable<ResultData<PartnerInfo>> getPartnerInfo(String partnerID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerInfo");
        builder.append("partnerID", "" + partnerID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPartnerInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Uses the partner/getInheritor path with userID and partnerID; the map-based overload hits
     * the same path but decodes into InheritorBean.
     */
    public static Observable<ResultData<MyherirInfo>> getInheritor(String userID, String partnerID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getInheritor");
        builder.append("userID", "" + userID);
        builder.append("partnerID", "" + partnerID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All six fields are appended unconditionally in the order id, partnerID, userID, name,
     * cardUrl, cardNo.
     */
    public static Observable<ResultData<CommResultData>> updateInheritor(String id, String partnerID, String userID, String name, String cardUrl, String cardNo) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/updateInheritor");
        builder.append("id", "" + id);
        builder.append("partnerID", "" + partnerID);
        builder.append("userID", "" + userID);
        builder.append("name", "" + name);
        builder.append("cardUrl", "" + cardUrl);
        builder.append("cardNo", "" + cardNo);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only id and partnerID to beginInheritor, both unconditionally.
     */
    public static Observable<ResultData<CommResultData>> beginInheritor(String id, String partnerID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/beginInheritor");
        builder.append("id", "" + id);
        builder.append("partnerID", "" + partnerID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * partnerID and paging are always sent; the three filters below are optional.
     */
    public static Observable<ResultData<List<RecruitersInfo>>> partnerGetShopList(String partnerID, String typeOneID, String typeID, String shopName, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/partnerGetShopList");
        builder.append("partnerID", "" + partnerID);
        builder.append("pageNum", "" + pageNum);
        // Refers to the page size through the class name; the value is the same PAGE_SIZE constant
        // used elsewhere.
        builder.append("pageSize", HttpManager.PAGE_SIZE + "");
        // typeOneID, shopName and typeID are each added only when non-empty, in that order.
        if (!TextUtils.isEmpty(typeOneID)) {
            builder.append("typeOneID", "" + typeOneID);
        }
        if (!TextUtils.isEmpty(shopName))
            builder.append("shopName", "" + shopName);

        if (!TextUtils.isEmpty(typeID)) {
            builder.append("typeID", "" + typeID);
        }

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .partnerGetShopList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests user info by both userID and phone, each sent unconditionally.
     */
    public static Observable<ResultData<UserInfo>> getUserInfo(String phone, String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "app/user/getUserInfo");
        builder.append("userID", "" + userID);
        builder.append("phone", "" + phone);
        String params = builder.build();
        // Goes through the login ApiService method, so the reply parses as UserInfo like a login
        // reply.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same my/getShopType path as getShopType, with userID optional here.
     */
    public static Observable<ResultData<List<GoodsClassify>>> getShopTypeForParter(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/my/getShopType");

        if (!TextUtils.isEmpty(userID))
            builder.append("userID", "" + userID);
        String params = builder.build();
        // Decodes through getGoodsClassify, so the shop types arrive as GoodsClassify items rather
        // than ShopTypeInfo.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getGoodsClassify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * partnerID and shopID are always sent; inviteCode is optional.
     */
    public static Observable<ResultData<CommResultData>> applyShopPartner(String partnerID, String shopID, String inviteCode) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/applyShopPartner");

        builder.append("partnerID", "" + partnerID);

        builder.append("shopID", "" + shopID);
        // An empty invite code omits the key.
        if (!TextUtils.isEmpty(inviteCode))
            builder.append("inviteCode", "" + inviteCode);


        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Paging is always sent; partnerID and shopName are optional filters.
     */
    public static Observable<ResultData<List<MyPartnerShopInfo>>> getPartnerShop(String partnerID, int pageNum, String shopName) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerShop");

        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        // An empty partnerID leaves the key out rather than sending it blank.
        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }
        if (!TextUtils.isEmpty(shopName)) {
            builder.append("shopName", "" + shopName);
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPartnerShop(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Paged partner list; partnerID is included only when non-empty.
     */
    public static Observable<ResultData<List<MysharepartnerInfo>>> getMyPartner(String partnerID, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getMyPartner");

        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyPartner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Paged client list; partnerID is included only when non-empty.
     */
    public static Observable<ResultData<List<MycustomerInfo>>> getMyClient(String partnerID, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getMyClient");

        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyClient(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged list of shop partners; the map-based overload of the same name hits this path but
     * decodes into SjsqjlShopBean.
     */
    public static Observable<ResultData<List<RecruitersInfo>>> getShopPartnerList(String partnerID, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getShopPartnerList");

        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopPartnerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends id and type unconditionally; the map-based overload uses the same path and returns a
     * JsonObject instead.
     */
    public static Observable<ResultData<CommResultData>> updateShopPartner(String id, String type) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/updateShopPartner");

        builder.append("id", "" + id);
        builder.append("type", "" + type);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Income summary keyed only by partnerID.
     */
    public static Observable<ResultData<PartnerIncomeInfo>> getPartnerIncome(String partnerID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerIncome");
        builder.append("partnerID", "" + partnerID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPartnerIncome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * partnerID and cashMoney are both sent; the amount is passed as text and not checked here,
     * and applyCash(map) targets the same path.
     */
    public static Observable<ResultData<CommResultData>> applyCash(String partnerID, String cashMoney) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/applyCash");
        builder.append("partnerID", "" + partnerID);
        builder.append("cashMoney", "" + cashMoney);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param partnerID
     * @param pageNum
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return
     */

    public static Observable<ResultData<List<IncomedetailsInfo>>> getIncomeInfo(String partnerID, int pageNum, String startTime, String endTime) {
        // Paging is always sent; partnerID and the date range are optional.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getIncomeInfo");

        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }
        // startTime and endTime are each added only when non-empty, so an open-ended range simply
        // omits that key.
        if (!TextUtils.isEmpty(startTime)) {
            builder.append("startTime", "" + startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            builder.append("endTime", "" + endTime);
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getIncomeInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same parameter rules as getIncomeInfo, against the getPartnerCash path.
     */
    public static Observable<ResultData<List<PresentrecordInfo>>> getPartnerCash(String partnerID, int pageNum, String startTime, String endTime) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerCash");

        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");

        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }
        if (!TextUtils.isEmpty(startTime)) {
            builder.append("startTime", "" + startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            builder.append("endTime", "" + endTime);
        }

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPartnerCash(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * bank and account are always sent; partnerID only when non-empty.
     */
    public static Observable<ResultData<CommResultData>> updateBank(String partnerID, String bank, String account) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/updateBank");
        builder.append("bank", "" + bank);
        builder.append("account", "" + account);
        // The partnerID check sits after bank and account, so when present it comes last in the
        // formatted string.
        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Bargain orders go to their own path but reuse the submitOrder ApiService call, so the reply
     * parses as SubmitOrderInfo.
     */
    public static Observable<ResultData<SubmitOrderInfo>> submitBargainOrder(String userID, String partnerID, String payMoney, String name, String phone, String site, String goodsInfo, String mark, String payType) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/order/submitBargainOrder");
        // orderType is fixed to "3" before any caller data is appended.
        builder.append("orderType", "3");
        builder.append("userID", "" + userID);
        builder.append("partnerID", "" + partnerID);
        builder.append("payMoney", "" + payMoney);
        builder.append("name", "" + name);
        builder.append("phone", "" + phone);
        builder.append("site", "" + site);
        builder.append("goodsInfo", "" + goodsInfo);
        // mark is optional; the other fields, including payType, are sent unconditionally.
        if (!TextUtils.isEmpty(mark)) {
            builder.append("mark", "" + mark);
        }
        builder.append("payType", "" + payType);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .submitOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paging is always sent; partnerID only when non-empty.
     */
    public static Observable<ResultData<List<MyOrderInfo>>> getPartnerOrderList(String partnerID, int pageNum) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerOrderList");
        builder.append("pageNum", "" + pageNum);
        builder.append("pageSize", PAGE_SIZE + "");
        if (!TextUtils.isEmpty(partnerID)) {
            builder.append("partnerID", "" + partnerID);
        }
        String params = builder.build();
        // Decodes through getMyPreOrderList, so partner orders arrive as MyOrderInfo items.
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyPreOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //1 开始砍价 2分享砍价 3取消订单
    public static Observable<ResultData<CommResultData>> updatePartnerOrder(String partnerID, String orderID, String type) {
        // partnerID, orderID and type are appended unconditionally.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/updatePartnerOrder");
        builder.append("partnerID", "" + partnerID);
        builder.append("orderID", "" + orderID);
        builder.append("type", "" + type);
        // The three arguments are written to the Android log at error level, each under its own
        // name as tag, before the parameters are encrypted.
        Log.e("partnerID", "" + partnerID);
        Log.e("orderID", "" + orderID);
        Log.e("type", "" + type);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Partner order detail needs both partnerID and orderID.
     */
    public static Observable<ResultData<PartnerOrderInfo>> getPartnerOrderInfo(String partnerID, String orderID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/partner/getPartnerOrderInfo");
        builder.append("partnerID", "" + partnerID);
        builder.append("orderID", "" + orderID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPartnerOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks the pairing of a partnerID with a shopID, both sent unconditionally.
     */
    public static Observable<ResultData<RecruitersInfo>> isShopPartner(String partnerID, String shopID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/goods/isShopPartner");

        builder.append("partnerID", "" + partnerID);

        builder.append("shopID", "" + shopID);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .isShopPartner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 找回密码
     *
     * @param phone
     * @param password
     * @param smsCode
     * @param type
     * @param email
     * @return
     */
    public static Observable<ResultData<CommResultData>> forgetPassword(String phone, String password, String smsCode, String type, String email) {
        // phone, password, smsCode and email are each added only when non-empty, so the same call
        // serves the phone-based and email-based flows.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/forgetPassword");
        if (!TextUtils.isEmpty(phone))
            builder.append("phone", "" + phone);
        if (!TextUtils.isEmpty(password))
            builder.append("password", "" + password);
        if (!TextUtils.isEmpty(smsCode))
            builder.append("smsCode", "" + smsCode);
        if (!TextUtils.isEmpty(email))
            builder.append("email", "" + email);
        // type is appended unconditionally and comes last in the formatted string.
        builder.append("type", "" + type);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 工商银行支付
     *
     * @param orderID
     * @param payType
     * @return
     */
    public static Observable<ResultData<IcbcPayBean>> getIcbcPay(String orderID, String payType) {
        // Payment request for one order through the icbcpay path.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/icbcpay/app");
        // The orderID argument is sent under the lowercase key orderid.
        builder.append("orderid", "" + orderID);
        builder.append("payType", "" + payType);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getIcbcPay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 微信登录获取openID
     *
     * @param code
     * @param registrationID
     * @return
     */
    public static Observable<ResultData<UserInfo>> wechatLogin(String code, String registrationID) {
        // code and registrationID are both sent, in that order.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/wechatLogin");

        // code is appended without the "" + prefix; a null code still ends up as an empty value
        // through _append.
        builder.append("code", code);
        builder.append("registrationID", "" + registrationID);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .wechatLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param map
     * @return
     */
    public static Observable<ResultData<UserInfo>> wechatVerifyCode(TreeMap<String, String> map) {
        // All fields come from the caller's map in sorted key order.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/user/wechatVerifyCode")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .wechatVerifyCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based request; the reply decodes as UserInfo.
     */
    public static Observable<ResultData<UserInfo>> getUserWechatInfo(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/user/getUserWechatInfo")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getUserWechatInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 绑定微信
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<UserInfo>> bindWechat(TreeMap<String, String> map) {
        // Map-based binding request; the reply decodes as UserInfo.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/user/bindWechat")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .bindWechat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 广告图和分享海报
     *
     * @param userID
     * @return
     */
    public static Observable<ResultData<PosterBean>> getPoster(String userID) {
        // Poster data is requested per userID, which is always sent.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/config/getPoster");

        builder.append("userID", "" + userID);

        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPoster(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取APP背景图
     *
     * @return
     */
    public static Observable<ResultData<PosterBean>> getAppBg() {
        // Sends only the server path and reuses the PosterBean reply type of getPoster.
        String params = ParamsBuilder.create()
                .append("server", "/app/config/getAppBg")
                .build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getAppBg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取常量设置
     *
     * @return
     */
    public static Observable<ResultData<ConsBean>> getCons() {
        // Takes no parameters besides the server path.
        String params = ParamsBuilder.create()
                .append("server", "/app/config/getCons")
                .build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getCons(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests data for one goodsID; the reply uses the same ConsBean type as getCons.
     */
    public static Observable<ResultData<ConsBean>> getBarrage(String goodsID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/config/getBarrage");

        // goodsID is appended without the "" + prefix; null still maps to an empty value.
        builder.append("goodsID", goodsID);

        String params = builder.build();

        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getBarrage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取轮播图
     *
     * @return
     */
    public static Observable<ResultData<List<BannerBean>>> getBanner() {
        // Banner request with no caller input.
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/getBanner");
        // belong is fixed to "3" here, whereas getShopIndex takes belong as an argument.
        builder.append("belong", "3");
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长分享列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<ShareListBean>>> shareList(TreeMap<String, String> map) {
        // All filters and paging come from the caller's map, copied in sorted key order.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/shareList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .shareList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based cancel request whose reply is left as a raw JsonObject for the caller to read.
     */
    public static Observable<ResultData<JsonObject>> cancelAlertN(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/cancelAlertN")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .cancelAlertN(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长分享列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<ShareListBean>>> shareShopList(TreeMap<String, String> map) {
        // Hits shareShopList but decodes through the shareList ApiService method, so the reply has
        // the same ShareListBean shape as shareList.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/shareShopList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .shareList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长代砍 列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<OrderListBean>>> orderList(TreeMap<String, String> map) {
        // Map-based list request decoded as OrderListBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/orderList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .orderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 商铺申请 店长通过列表接口
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<SjsqjlShopBean>>> getShopPartnerList(TreeMap<String, String> map) {
        // Same path as getShopPartnerList(partnerID, pageNum) but decoded through
        // getShopPartnerList2 into SjsqjlShopBean.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/getShopPartnerList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopPartnerList2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 申请通过
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<JsonObject>> updateShopPartner(TreeMap<String, String> map) {
        // Same path as the two-argument updateShopPartner, with parameters from the map and a raw
        // JsonObject reply.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/updateShopPartner")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .updateShopPartner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 获取传承人信息
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<InheritorBean>> getInheritor(TreeMap<String, String> map) {
        // Same path as getInheritor(userID, partnerID) but decoded through getInheritor2 into
        // InheritorBean.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/getInheritor")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getInheritor2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 添加传承人
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<CommResultData>> addInheritor(TreeMap<String, String> map) {
        // Targets partner/addInheritor, not the my/addInheritor path of the four-argument
        // overload.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/addInheritor")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .addInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 传承 状态开始
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<CommResultData>> beginInheritor(TreeMap<String, String> map) {
        // Reuses the addInheritor ApiService method, which only affects how the CommResultData
        // reply is parsed; the path sent is beginInheritor.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/beginInheritor")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .addInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 合伙人申请
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<CommResultData>> applyShopPartner(TreeMap<String, String> map) {
        // Reuses the addInheritor ApiService method for its CommResultData reply while sending the
        // applyShopPartner path.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/applyShopPartner")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .addInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长我的店铺
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<MyShopListBean>>> myShopList(TreeMap<String, String> map) {
        // Map-based list of the partner's shops.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/myShopList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .myShopList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新版店长分享总额
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<ShareCountBean>> getShareCount(TreeMap<String, String> map) {
        // Map-based request for the share totals, decoded as one ShareCountBean.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/getShareCount")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShareCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长分享收益列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<ShareProfitBean>>> shareProfitList(TreeMap<String, String> map) {
        // Map-based paged list decoded as ShareProfitBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/shareProfitList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .shareProfitList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长我的客户列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<MyCustomerListBean>>> myCustomerList(TreeMap<String, String> map) {
        // Map-based customer list decoded as MyCustomerListBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/myCustomerList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .myCustomerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长我的合伙人列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<PartnerListBean>>> myPartnerList(TreeMap<String, String> map) {
        // Map-based partner list decoded as PartnerListBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/myPartnerList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .myPartnerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新版店长总收益
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<ProfitListBean>> myProfitList(TreeMap<String, String> map) {
        // Despite the list-style path, the reply decodes as a single ProfitListBean object.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/myProfitList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .myProfitList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新店长 我的分享列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<MyShareListBean>>> myShareList(TreeMap<String, String> map) {
        // Map-based share list decoded as MyShareListBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/myShareList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .myShareList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 工行同步地址
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<CommResultData>> sycNotify(TreeMap<String, String> map) {
        // Sends the caller's map to the icbcpay sycNotify path and reuses the addInheritor
        // ApiService method for its CommResultData reply.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/icbcpay/sycNotify")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .addInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 取消原因列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<String>>> getReasons(TreeMap<String, String> map) {
        // Map-based request whose reply is a plain list of strings.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/getReasons")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getReasons(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 申请退货
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<CommResultData>> applyRefundN(TreeMap<String, String> map) {
        // Refund application from a map, decoded through the addInheritor ApiService method as
        // CommResultData.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/applyRefundN")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .addInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论未读
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<MyEvaluateListBean>>> getMyEvaluateList(TreeMap<String, String> map) {
        // Map-based request decoded as MyEvaluateListBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/getMyEvaluateList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyEvaluateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交评论
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<CommResultData>> addEvaluate(TreeMap<String, String> map) {
        // Submits an evaluation built from the map, decoded through the addInheritor ApiService
        // method.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/addEvaluate")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .addInheritor(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论数据
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<EvaluatesBean>>> getEvaluates(TreeMap<String, String> map) {
        // Map-based request decoded as EvaluatesBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/getEvaluates")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getEvaluates(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取物流信息列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<ExpressQueryBean>> expressQuery(TreeMap<String, String> map) {
        // Map-based request decoded as a single ExpressQueryBean.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/expressQuery")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .expressQuery(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取退货物流信息列表
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<PaidGoodsListBean>>> getPaidGoodsList(TreeMap<String, String> map) {
        // Map-based request decoded as PaidGoodsListBean items.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/getPaidGoodsList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPaidGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same path as the four-argument getRefundList but decoded through getPaidGoodsList, so items
     * arrive as PaidGoodsListBean rather than RefundInfo.
     */
    public static Observable<ResultData<List<PaidGoodsListBean>>> getRefundList(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/getRefundList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getPaidGoodsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取评论列表个数
     *
     * @param map
     * @return
     */
    public static Observable<ResultData<List<GoodsEvaluateInfo>>> getShopEvaluateList(TreeMap<String, String> map) {
        // Same path as the three-argument getShopEvaluateList, with every parameter, paging
        // included, taken from the map.
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/goods/getShopEvaluateList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getShopEvaluateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only userID to getUserInfo and decodes through getMyInfo as GetMyInfo, unlike the
     * two-argument overload, which decodes as UserInfo.
     */
    public static Observable<ResultData<GetMyInfo>> getUserInfo(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/user/getUserInfo");
        builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Map-based action whose reply only needs the generic CommResultData.
     */
    public static Observable<ResultData<CommResultData>> cancelRefund(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/cancelRefund")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based request decoded as one GoodsRefundInfoBean.
     */
    public static Observable<ResultData<GoodsRefundInfoBean>> getGoodsRefundInfo(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/getGoodsRefundInfo")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getGoodsRefundInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Score request decoded through getMyInfo, so the reply has the GetMyInfo shape.
     */
    public static Observable<ResultData<GetMyInfo>> getCurrentScore(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/getCurrentScore");
        // The id goes out under the key userId, spelled differently from the userID used by the
        // other methods.
        builder.append("userId", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based paged score list decoded as ScoreListBean items.
     */
    public static Observable<ResultData<List<ScoreListBean>>> getScoreList(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/system/getScoreList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getScoreList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based action decoded through the generic baseJsonObjectRequest.
     */
    public static Observable<ResultData<CommResultData>> returnGoods(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/returnGoods")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based request decoded as ExpressListBean items.
     */
    public static Observable<ResultData<List<ExpressListBean>>> getExpressList(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/getExpressList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getExpressList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based action decoded through the generic baseJsonObjectRequest.
     */
    public static Observable<ResultData<CommResultData>> saveShareGoods(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/system/saveShareGoods")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based request decoded as WinnerListBean items; getWinnerList02 uses the same path with a
     * different item type.
     */
    public static Observable<ResultData<List<WinnerListBean>>> getWinnerList(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/goods/getWinnerList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getWinnerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same path as applyCash(partnerID, cashMoney), with fields from the caller's map in sorted
     * key order.
     */
    public static Observable<ResultData<CommResultData>> applyCash(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/partner/applyCash")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses baseObjectRequest, so the reply data stays an untyped Object for the caller to
     * interpret.
     */
    public static Observable<ResultData<Object>> alipayTokenOne(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/alipay/alipayTokenOne")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same untyped baseObjectRequest reply as alipayTokenOne.
     */
    public static Observable<ResultData<Object>> alipayWithdrawals(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/alipay/alipayWithdrawals")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based request whose reply is read through the generic CommResultData.
     */
    public static Observable<ResultData<CommResultData>> getUserBlance(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/user/getUserBlance")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based request decoded as DividendWinningListBean items.
     */
    public static Observable<ResultData<List<DividendWinningListBean>>> getDividendWinningList(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/quarterly/getDividendWinningList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getDividendWinningList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based action decoded through the generic baseJsonObjectRequest.
     */
    public static Observable<ResultData<CommResultData>> acceptGoods(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/acceptGoods")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same path as the ten-argument applyShop, with fields taken from the map instead of
     * arguments.
     */
    public static Observable<ResultData<CommResultData>> applyShop(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/my/applyShop")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Map-based check whose answer comes back in the generic CommResultData.
     */
    public static Observable<ResultData<CommResultData>> isPendingDeliveryRefundable(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/order/isPendingDeliveryRefundable")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .baseJsonObjectRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same getWinnerList path as getWinnerList, decoded into PreSaleGoods.WinningListBean items
     * instead.
     */
    public static Observable<ResultData<List<PreSaleGoods.WinningListBean>>> getWinnerList02(TreeMap<String, String> map) {
        String params = buildQueryStr(map, ParamsBuilder.create()
                .append("server", "/app/goods/getWinnerList")).build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getWinnerList02(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Share info requested by userID and decoded through getMyInfo as GetMyInfo.
     */
    public static Observable<ResultData<GetMyInfo>> getShareInfo(String userID) {
        ParamsBuilder builder = ParamsBuilder.create()
                .append("server", "/app/system/getShareInfo");
        builder.append("userID", "" + userID);
        String params = builder.build();
        return RRetrofitCommon.getInstance().create(ApiService.class)
                .getMyInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Copies a TreeMap into the builder after entries already in it and returns the same builder
     * so the caller can chain build().
     */
    public static ParamsBuilder buildQueryStr(TreeMap<String, String> map, ParamsBuilder builder) {
        // TreeMap iterates keys in natural String order, which is case-sensitive, so
        // {"userID":"5","pageNum":"1"} appends pageNum before userID, and an uppercase key sorts
        // ahead of any lowercase one; a null map throws NullPointerException here.
        for (String key : map.keySet()) {
            // A null map value reaches _append and is stored as empty; a map key of "server" would
            // replace the path value while keeping its first position, since LinkedHashMap keeps
            // the original insertion order on re-put.
            builder.append(key, map.get(key));
        }
        return builder;
    }

    /**
     * Collects one request's parameters and turns them into the encrypted string; each request
     * method creates its own instance, so none is shared.
     */
    private static class ParamsBuilder {
        public static final String SPLIT = "=";
        public static final String AND = "&";
        private StringBuilder sb = new StringBuilder();
        /**
         * LinkedHashMap keeps insertion order, which puts "server" first and every later key in
         * append order in the formatted string; appending an existing key replaces its value in
         * place.
         */
        private Map<String, String> mParamsMap = new LinkedHashMap<>();

        /**
         * Returns a new, empty builder each call, so parameters from one request never leak into
         * another.
         */
        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        // 参数拼成 URL 串后整体 DES 加密
        public String build() {
            // The parameter map is formatted into a single URL-style string; the flags passed
            // decide the exact formatting inside StringUtils.
            String urlStr = StringUtils.formatUrlMap(mParamsMap, true, true, false);
            // The encrypted text is the only value the ApiService call receives, so every field,
            // including the server path, reaches the service only in this form.
            return DES.encryptDES(urlStr);
        }

        /**
         * Returns this builder so calls can be chained, as the request methods do after create().
         */
        public ParamsBuilder append(String key, String value) {
            _append(key, value);
            return this;
        }

        /**
         * Normalises the value before storing it, so the map never holds null.
         */
        private void _append(String key, String value) {
            // The literal "null", null and "" all become "": "" + null gives "null", so appending
            // a null id stores an empty value rather than the word null.
            String finalValue = "null".equals(value) || TextUtils.isEmpty(value) ? "" : value;
            // The key is stored even when the value is empty, so an unconditional append always
            // sends that key; only the caller's own isEmpty checks leave keys out.
            mParamsMap.put(key, finalValue);
        }
    }
}
