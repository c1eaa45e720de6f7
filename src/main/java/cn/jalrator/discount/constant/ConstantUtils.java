/*
 * Holds shared code values as public static final constants and has no methods or state. Some
 * groups are Strings (SMS types, search types, goods types, sort values) and others are ints, so a
 * String code must be compared with equals while an int code compares with ==. Several int groups
 * reuse the same small numbers, so a bare value only has meaning together with the group it came
 * from.
 */
package cn.jalrator.discount.constant;

/**
 * <p>Discription:[ 静态常亮]</p>
 */
public class ConstantUtils {
    //第三方支付smsType类型：1：修改密码；2：绑定手机号；3：登陆或者注册
    public static final String SMSTYPE_CHANGEPWD = "1";
    /**
     * SMSTYPE_BIND carries a fourth code, "4", beyond the three described above.
     */
    public static final String SMSTYPE_CHANGEPHONE = "2";
    public static final String SMSTYPE_LOGINORREGESTER = "3";
    public static final String SMSTYPE_BIND = "4";

    //搜索类型：1：热门；2：预售；3：聊货
    public static final String SEARCH_TYPE_HOTGOOD = "1";
    /**
     * The strings "1" to "3" here are also the GOODTYPE values below, where they carry other
     * meanings.
     */
    public static final String SEARCH_TYPE_PRE = "2";
    public static final String SEARCH_TYPE_TALKGOOD = "3";

    //排序类型：0：默认；1：销量；2：最新；3：最贵；4：最便宜
    public static final int  RANK_ALLDEFULT      =0 ;
    /**
     * The RANK set is 0, 2, 3, 4 and 5, with RANK_MOSTPOPULAR at 5, so it does not line up with
     * the SORT strings below: parsing SORT_MOSTPOPULAR gives 1, not RANK_MOSTPOPULAR.
     */
    public static final int  RANK_MOSTPOPULAR    =5;
    public static final int  RANK_NEWGOODS       =2;
    public static final int  RANK_PRICE_TO_TOP   =3;
    public static final int  RANK_PRICE_TO_BOTTOM=4;
    /**
     * Only three SORT strings exist, "0" to "2"; price ordering exists only among the int RANK
     * values.
     */
    public static final String SORT_DEFULT      ="0" ;
    public static final String  SORT_MOSTPOPULAR="1";
    public static final String  SORT_NEWGOODS="2";


    //预约状态：0:申请中，1:商家同意，2：商家拒绝 3：活动即将取消 4：已取消，5：已完成
    public static final int  ORDER_STATE0=0 ;
    public static final int  ORDER_STATE1=1 ;
    public static final int  ORDER_STATE2=2 ;
    public static final int  ORDER_STATE3=3 ;
    public static final int  ORDER_STATE4=4 ;
    public static final int  ORDER_STATE5=5 ;
    public static final int  ORDER_STATE6=6 ;
    public static final int  ORDER_STATE7=7 ;
    public static final int  ORDER_STATE8=8 ;

    //预约状态：0待审核、1审核通过、2审核拒绝、3已使用、5已过期、6已取消
    public static final int APPLY_STATE0=0;
    public static final int APPLY_STATE1=1;
    public static final int APPLY_STATE2=2;
    public static final int APPLY_STATE3=3;
    public static final int APPLY_STATE4=4;
    public static final int APPLY_STATE5=5;
    public static final int APPLY_STATE6=6;



    //退款状态：0:未申请，1：已申请，2：商家拒绝，3：商家同意，4：已完成
    public static final int  REUND_STATE0=0 ;
    public static final int  REUND_STATE1=1 ;
    public static final int  REUND_STATE2=2 ;
    public static final int  REUND_STATE3=3 ;
    public static final int  REUND_STATE4=4 ;

    //订单操作类型：0:取消订单；1：申请退款；2：删除订单；3：待评价;4：去支付；5：延长收货；6确认收货；7：查看详情；8：立即购买；9：追加评价;
    public static final int  ORDER_ACTION0=0 ;
    public static final int  ORDER_ACTION1=1 ;
    public static final int  ORDER_ACTION2=2 ;
    public static final int  ORDER_ACTION3=3 ;
    public static final int  ORDER_ACTION4=4 ;
    public static final int  ORDER_ACTION5=5 ;
    public static final int  ORDER_ACTION6=6 ;
    public static final int  ORDER_ACTION7=7 ;
    public static final int  ORDER_ACTION8=8 ;
    public static final int  ORDER_ACTION9=9 ;
    public static final int  ORDER_ACTION10=10 ;
    public static final int  ORDER_ACTION11=11 ;

    //预约订单状态：1:待确认，2：已确认，3：已使用，4：已过期 ，5：已拒绝 6：已退款
    public static final int  APPLY__ORDER_STATE1=1 ;
    public static final int  APPLY__ORDER_STATE2=2 ;
    public static final int  APPLY__ORDER_STATE3=3 ;
    public static final int  APPLY__ORDER_STATE4=4 ;

    //商品类型：1：预售；2：三方商品；3：聊货
    public static final String GOODTYPE_PRE="1";
    public static final String GOODTYPE_SHOPMALL="2";
    public static final String GOODTYPE_TALKGOOD="3";

    //规格类型：111：点击筛选；222：加入购物车；333：立即购买
    public static final int CHOICESPCE_TYPE1=111 ;
    public static final int CHOICESPCE_TYPE2=222 ;
    public static final int CHOICESPCE_TYPE3=333 ;



    ////自定义简单搜索标签（0：表示为全部搜索；1：同城；2：城市商圈；3：热货；4：新货；5： 附近）
    public static final int   ALL_SEARCH_TYPE_PRE      =1;
    public static final int  ALL_SEARCH_TYPE_SHOPMALL =2 ;
    public static final int  ALL_SEARCH_TYPE_HOTGOOD=3 ;
    public static final int  ALL_SEARCH_TYPE_NEWGOOD=4;
    public static final int  ALL_SEARCH_TYPE_NEARGOOD=5 ;
    public static final int  ALL_SEARCH_TYPE_CLASSIFYGOOD=6 ;
    public static final int  ALL_SEARCH_TYPE_CLASSIFYGOOD_WITH_SHOPID=7;//带店铺分类搜索
    public static final int  ALL_SEARCH_TYPE_SHOP_PREGOOD=8;//店内预售商品
    public static final int  ALL_SEARCH_TYPE_SHOP_NORMALGOOD=9;//店内三方商品
    public static final int  ALL_SEARCH_TYPE_SHOPMALL_ORDER=10;//三方商品主订单
    public static final int  ALL_SEARCH_TYPE_PREGOOD_ORDER=11;//预售商品主订单
    public static final int  ALL_SEARCH_TYPE_ZHAOPIN_SHOP=12;//招聘
    public static final int  ALL_SEARCH_TYPE_MY_FACTORY=13;//我的工厂
    public static final int  ALL_SEARCH_TYPE_ORDER_DEFRAY=14;//待付款订单





    //SharandPreferences
    public static final String SP_phone            = "phone";
    public static final String SP_userid           = "userid";
    public static final String SP_nickname         = "nickname";
    public static final String SP_headurl          = "headurl";
    public static final String SP_isPartner        = "isPartner";
    public static final String SP_partnerID        = "partnerID";
    public static final String SP_isFrist          = "isFrist";
    public static final String SP_isShop           = "isShop";
    public static final String SP_sex              = "sex";
    public static final String SP_area             = "area";
    public static final String SP_ishavearea       = "ishavearea";
    public static final String SP_searchword       = "searchword";
    //     微信
    public static final String  APP_ID_WX = "YOUR_WECHAT_APP_ID";
    /**
     * Each of these four strings equals its own field name.
     */
    public static final String wechatToken="wechatToken";//用户access_token
    public static final String wechatNickname="wechatNickname";
    public static final String wechatHeadUrl="wechatHeadUrl";
    public static final String wechatOpenid="wechatOpenid";




}
