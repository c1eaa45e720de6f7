/*
 * Holds the server addresses and the relative endpoint paths of an HTTP API as static strings, so
 * that network code can name each request instead of spelling out its path. Three mutable base
 * addresses sit at the top, and one of them is derived from another when the class is initialized.
 * After them, every member is a final path string under an app segment, each with a short comment
 * naming its action. The class has no methods and no instance state, and callers read its fields
 * directly.
 */
package cn.jalrator.discount.network;

/**
 * Several names share one path string, for example GET_SHOPTYPE and GET_SHOPTYPE_FORPARTNER,
 * APPLY_CASH and applyCash, EDIT_ADDRESS and SETDEFULT_ADDRESS, and BEGININHERITOR and
 * BEGIN_INHERITOR. Editing one of them leaves the others unchanged, so the callers of each name
 * must be found separately. The paths also differ in form: most start with a slash, while
 * VERIFYCODE, SEND_SMSCODE, GET_HTML, GET_USERINFO, USER_REGISTER and GET_NOTICE_DETAIL do not.
 * GET_USERINFO and getUserInfo differ only by that slash, so whatever joins a path to a base
 * address receives both forms.
 */
public class ApiCommon {
    /**
     * A final String initialized with a literal is a compile-time constant, so the Java compiler
     * copies its value into every class that reads it, and the same holds for each path constant
     * below. Changing any of them therefore needs the dependent classes recompiled as well.
     * BASE_URL, SHARE_URL and PAY_URL are different, because their values are read at run time.
     * This value holds no scheme or slash, so it is a key rather than an address.
     */
    public final static String APP_SERVER = "app.server";
    /**
     * The field is not final, so any code can reassign it at run time. Later reads of the field
     * see the new value rather than a copy fixed at compile time. The address carries an explicit
     * port 80, the default HTTP port, and it ends with a slash after the discount segment. A path
     * without a leading slash, such as VERIFYCODE, therefore joins to it by plain concatenation
     * with a single separator. Concatenating one of the slash-led paths instead puts two slashes
     * in a row.
     */
    public static String BASE_URL = "http://www.shop.example:80/discount/";
    /**
     * This field is also mutable and is independent of BASE_URL. It has no port and no discount
     * segment, so it addresses the site root rather than the API prefix. Nothing in this class
     * derives a value from it.
     */
    public static String SHARE_URL = "http://www.shop.example/";
    /**
     * The value is computed once, when the class is initialized, by appending app/icbcpay/web to
     * BASE_URL. No separator is added because BASE_URL already ends in a slash. Later assignments
     * to BASE_URL do not update this field, so after such a change it still points to the old host
     * unless it is reassigned too. Java rejects a simple-name reference to a static field declared
     * further down, and static initializers run in text order, so this line must stay below
     * BASE_URL. GET_ICBCPAY and sycNotify are paths under the same app/icbcpay segment, but they
     * still need a base address.
     */
    public static String PAY_URL = BASE_URL+"app/icbcpay/web";
    //获取图形码
    public final static String VERIFYCODE = "app/user/verifyCode";
    //获取验证码
    public final static String SEND_SMSCODE = "app/sms/sendSmsCode";
    //声明（协议，帮助等）
    public final static String GET_HTML = "app/system/getHtml";
    //获取个人信息
    public final static String GET_USERINFO = "app/user/getUserInfo";
    //获取个人信息
    public final static String getUserInfo = "/app/user/getUserInfo";
    //注册
    public final static String USER_REGISTER = "app/user/userRegister";
    //登陆
    public final static String LOGIN = "/app/user/login";
    //忘记密码
    public final static String FORGET_PWD = "/app/user/forgetPassword";
    //修改密码
    public final static String UPDATE_PWD = "/app/my/updatePassword";
    //修改手机号
    public final static String UPDATE_PHONE = "/app/my/updatePhone";
    //修改个人信息
    public final static String UPDATE_USERINFO = "/app/my/updateUserInfo";
    //申请商家
    public final static String APPLY_SHOP = "/app/my/applyShop";
    //申请合作商
    public final static String APPLY_PARTNER = "/app/partner/applyPartner";
    //申请退款
    public final static String APPLY_REFUND = "/app/my/applyRefund";
    //修改退款
    public final static String UPDATE_REFUND = "/app/my/updateRefund";
    //获取首页广播
    public final static String GET_SYS_MESSAGE = "/app/system/getSysMessage";
    //获取首页轮播
    public final static String GET_BANNER = "/app/system/getBanner";
    //退款列表
    public final static String GET_REFUNDLIST= "/app/my/getRefundList";
    //我的预售列表
    public final static String GET_PRESELL_GOODS= "/app/goods/getPresellGoods";
    //商家所有商品信息
    public final static String GET_SHOPGOODS_INFO= "/app/goods/getShopGoodsInfo";
    //我的预售详情
    public final static String GET_PRESELL_GOOD_DETAIL= "/app/goods/getPresellInfo";
    //添加收藏
    public final static String ATTENTION_GOOD = "/app/goods/collectGoods";
    //获取收藏店铺列表
    public final static String GET_ATTENTION_SHOPLIST= "/app/my/getAttentionShopList";
    //获取收藏商品列表
    public final static String GET_COLLECT_GOODLIST= "/app/my/getCollectGoodsList";
    //获取商家类型
    public final static String GET_SHOPTYPE= "/app/my/getShopType";
    //获取商家类型
    public final static String GET_SHOPTYPE_FORPARTNER= "/app/my/getShopType";
    //购物车
    public final static String GET_SHOP_CARLIST = "/app/goods/getShopCarLsit";
    //加入购物车
    public final static String ADD_SHOPCAR = "/app/goods/addShopCar";
    //修改购物车商品
    public final static String UPDATE_SHOPCAR = "/app/goods/updateShopCar";
    //从购物车提交订单
    public final static String SUBMIT_ORDER = "/app/order/submitOrder";
    //立即购买提交订单
    public final static String SUBMIT_BARGAIN_ORDER = "/app/order/submitBargainOrder";
    //删除购物车商品
    public final static String DELETE_SHOPCAR = "/app/goods/deleteShopCar";
    //我的订单列表
    public final static String GET_MY_ORDERLIST= "/app/my/getMyOrderList";
    //我的优惠券列表
    public final static String GET_MY_COUPONLIST= "/app/my/getCouponList";
    //商品分类以及商品列表
    public final static String GET_GOOD_CLASSIFY = "/app/goods/getGoodsClassify";
    //获取商家分类
    public final static String GET_SHOP_CLASSIFY = "/app/goods/getShopClassify";
    //获取对应商品规格信息
    public final static String GET_GOODS_SPEC= "/app/goods/getGoodsSpec";
    //获取对应商品价格库存信息
    public final static String GET_GOODS_PRICE= "/app/goods/getGoodsPrice";
    //获取地址列表
    public final static String GET_ADDRESS_LIST= "/app/system/getTakeSite";
    //添加地址
    public final static String ADD_ADDRESS= "/app/system/addTakeSite";
    //修改地址
    public final static String EDIT_ADDRESS= "/app/system/updateTakeSite";
    //删除地址
    public final static String DELETE_ADDRESS= "/app/system/deleteTakeSite";
    //设置默认地址
    public final static String SETDEFULT_ADDRESS= "/app/system/updateTakeSite";
    //城市区域列表
    public final static String GET_CITYAREA= "/app/system/getCityArea";
    //获取首页分类
    public final static String GET_SHOP_INDEX= "/app/goods/getShopIndex";
    //获取首页广告
    public final static String GET_POSTER = "/app/config/getPoster";
    //获取背景
    public final static String GET_APP_BG = "/app/config/getAppBg";
    //获取寄语
    public final static String GET_CONS = "/app/config/getCons";
    //获取弹幕
    public final static String GET_BARRAGE = "/app/config/getBarrage";
    //分销商获取信息
    public final static String GET_PARTNER_INFO= "/app/partner/getPartnerInfo";
    //添加传承人
    public final static String ADDINHERITOR= "/app/partner/addInheritor";
    //添加传承人
    public final static String ADD_INHERITOR= "/app/my/addInheritor";
    //收益
    public final static String GET_PARTNER_INCOME= "/app/partner/getPartnerIncome";
    //获取店铺信息
    public final static String GET_SHOP_INFO= "/app/goods/getShopInfo";
    //提现
    public final static String APPLY_CASH= "/app/partner/applyCash";
    //提现
    public final static String applyCash= "/app/partner/applyCash";
    //获取我的信息
    public final static String GET_MYINFO= "/app/my/getMyInfo";
    //删除中奖记录
    public final static String DELETE_WINNING= "/app/my/deleteWinning";
    //商家简介
    public final static String GET_SHOPINTRO= "/app/goods/getShopIntro";
    //申请成为其他商家合作商
    public final static String APPLY_SHOP_PARTNER= "/app/partner/applyShopPartner";
    //修改商家合作商信息
    public final static String UPDATE_SHOP_PARTNER= "/app/partner/updateShopPartner";
    //修改商家合作商信息
    public final static String GET_UPDATESHOPPARTNER= "/app/partner/updateShopPartner";
    //获取商家合作商列表
    public final static String GET_SHOPPARTNERLIST= "/app/partner/getShopPartnerList";
    //我的团队
    public final static String GET_MY_PARTNER= "/app/partner/getMyPartner";
    //我的客户
    public final static String GET_MY_CLIENT= "/app/partner/getMyClient";
    //向合作商传承分会
    public final static String BEGININHERITOR= "/app/partner/beginInheritor";
    //向合作商传承分会
    public final static String BEGIN_INHERITOR= "/app/partner/beginInheritor";
    //获取提现信息
    public final static String GET_PARTNER_CASH= "/app/partner/getPartnerCash";
    //获取申请合作商信息
    public final static String GET_APPLY_SHOP_PARTNER_RECORD= "/app/partner/getShopPartnerList";
    //绑定银行卡
    public final static String UPDATE_BANK= "/app/partner/updateBank";
    //分销商获取订单
    public final static String GET_ORDERLIST= "/app/partner/orderList";
    //微信登录
    public final static String WECHAT_LOGIN= "/app/user/wechatLogin";
    //微信登录获取验证码
    public final static String WECHAT_VERIFY_CODE= "/app/user/wechatVerifyCode";
    //绑定邀请人
    public final static String BIND_WECHAT= "/app/user/bindWechat";
    //申请商家合作商
    public final static String APPLYSHOPPARTNER= "/app/partner/applyShopPartner";
    //分销商获取订单详情
    public final static String GET_PARTNER_ORDER_INFO= "/app/partner/getPartnerOrderInfo";
    //分销商获取订单
    public final static String GET_PARTNER_ORDER_LIST= "/app/partner/getPartnerOrderList";
    //更新分销商订单
    public final static String UPDATE_PARTNER_ORDER= "/app/partner/updatePartnerOrder";
    //获取订单详情
    public final static String GET_MYORDER_INFO= "/app/my/getMyOrderInfo";
    //获取订单详情
    public final static String GET_MYORDER_INFON= "/app/my/getMyOrderInfoN";
    //取消关注商家
    public final static String CANCLEALTER= "/app/my/cancelAlert";
    //关注店铺
    public final static String ATTENTION_SHOP = "/app/goods/attentionShop";
    //新增反馈
    public final static String ADD_FEEDBACK = "/app/system/addFeedback";
    //获取商品评论
    public final static String GET_EVALUATELIST = "/app/goods/getShopEvaluateList";
    //判断是否合作商
    public final static String IS_SHOP_PARTNER = "/app/goods/isShopPartner";
    //获取公告信息
    public final static String GET_NOTICE = "/app/system/getNotice";
    //获取公告明细
    public final static String GET_NOTICE_DETAIL = "app/system/getNoticeInfo";
    //获取传承人信息
    public final static String GET_GETINHERITOR = "/app/partner/getInheritor";
    //更新传承人
    public final static String UPDATE_INHERITOR = "/app/partner/updateInheritor";
    //按条件获取我的订单列表
    public final static String GET_MY_ORDERLIST_N = "/app/my/getMyOrderListN";
    //确认收货
    public final static String acceptGoods = "/app/order/acceptGoods";
    //申请售后-根据订单商品id获取申请售后退款信息
    public final static String getGoodsRefundInfo = "/app/order/getGoodsRefundInfo";
    //申请售后
    public final static String applyRefundN = "/app/my/applyRefundN";
    //提交退货
    public final static String returnGoods = "/app/order/returnGoods";
    //我的评价列表
    public final static String getMyEvaluateList = "/app/my/getMyEvaluateList";
    //用户添加评价
    public final static String addEvaluate = "/app/order/addEvaluate";
    //用户评价详情
    public final static String getEvaluates = "/app/order/getEvaluates";
    //取消退款
    public final static String cancelRefund = "/app/order/cancelRefund";
    //查询快递
    public final static String expressQuery = "/app/order/expressQuery";
    //查询快递公司列表
    public final static String getExpressList = "/app/order/getExpressList";
    //支付宝提现
    public final static String alipayWithdrawals = "/app/alipay/alipayWithdrawals";
    //生成支付宝订单
    public final static String alipayTokenOne = "/app/alipay/alipayTokenOne";
    //卖家查询待发货是否可退款
    public final static String isPendingDeliveryRefundable = "/app/order/isPendingDeliveryRefundable";
    //获取售后原因类别
    public final static String getReasons = "/app/order/getReasons";
    //根据具体条件获取退款列表
    public final static String getRefundList = "/app/my/getRefundList";
    //同步回调
    public final static String sycNotify = "/app/icbcpay/sycNotify";
    //取消提醒
    public final static String GET_CANCELALERTN= "/app/my/cancelAlertN";
    //获取中奖记录
    public final static String GET_WINNINGRECORD = "/app/my/getUserWinningList";
    //获取分销列表
    public final static String myShareList = "/app/partner/myShareList";
    //获取我的合作商列表
    public final static String myPartnerList = "/app/partner/myPartnerList";
    //获取我的客户列表
    public final static String myCustomerList = "/app/partner/myCustomerList";
    //获取我的收益列表
    public final static String myProfitList = "/app/partner/myProfitList";
    //获取我的店铺列表
    public final static String myShopList = "/app/partner/myShopList";
    //获取已支付的商品列表
    public final static String getPaidGoodsList = "/app/my/getPaidGoodsList";
    //获取分销商品的收益记录
    public final static String shareProfitList = "/app/partner/shareProfitList";
    //获取当前积分
    public final static String getCurrentScore = "/app/system/getCurrentScore";
    //获取积分列表
    public final static String getScoreList = "/app/system/getScoreList";
    //获取商户中奖用户列表
    public final static String getWinnerList = "/app/goods/getWinnerList";
    //获取分红中奖列表
    public final static String getDividendWinningList = "/app/quarterly/getDividendWinningList";
    //获取店铺名称列表，和有多少个商品正在分销
    public final static String getShareCount = "/app/partner/getShareCount";
    //获取分享信息
    public final static String getShareInfo = "/app/system/getShareInfo";
    //获取用户余额
    public final static String getUserBlance = "/app/user/getUserBlance";
    //保存需要同步的商品
    public final static String saveShareGoods = "/app/system/saveShareGoods";
    //获取商品评论
    public final static String getShopEvaluateList = "/app/goods/getShopEvaluateList";
    //获取微信用户信息
    public final static String GET_USER_WECHAT_INFO = "/app/user/getUserWechatInfo";
    //获取用户和店铺信息
    public final static String GET_USERS_AND_SHOP = "/app/user/getUsersAndShop";
    //获取收益信息
    public final static String GET_INCOMEINFO = "/app/partner/getIncomeInfo";
    //获取pos机参数
    public final static String GET_ICBCPAY = "/app/icbcpay/app";
    //获取分享商品列表
    public final static String GET_SHARELIST = "/app/partner/shareList";
    //获取分享商家列表
    public final static String GET_SHARESHOPLIST = "/app/partner/shareShopList";
    //获取我的商家列表
    public final static String GET_PARTNER_MYSHOPLIST = "/app/partner/getPartnerShop";
    //partner根据条件获取店铺列表
    public final static String GET_PARTNER_SHOPLIST = "/app/partner/partnerGetShopList";
    //partner获取首页
    public final static String GET_PARTNER_INDEX = "/app/partner/getPartnerIndex";
    //附近商家
    public final static String GET_DISTANCE_SHOP_GOODS_LIST = "/app/goods/getDistanceGoodsList";
    //获取传承人信息
    public final static String GET_HERITOR_INFO = "/app/partner/getInheritor";
}
