package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralalia.xldutils.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jalrator.discount.previewphoto.PhotoPreviewActivity;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.activity.MyAttentionShopActivity;
import cn.jalrator.discount.ui.mine.activity.MyPregoodCollectionActivity;
import cn.jalrator.discount.ui.mine.activity.ShopMallGoodCollectionActivity;
import cn.jalrator.discount.partner.xzsj.RecruitersDetails02Activity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;
import cn.jalrator.discount.ui.presale.activity.ShopClassifyActivity;
import cn.jalrator.discount.ui.presale.draw.DrawNoticeActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallClassifyActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallHotGoodActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallIntrdouceActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallNearGoodActivity;
import com.dralalia.xldutils.utils.TimeUtils;

import server.BackendServer;

/** Area B of shared/JOBS.md: browsing goods, shops and collections, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.fresh();
    }

    @After
    public void tearDown() {
        System.clearProperty("location.lat");
        AppDriver.close();
    }

    /** B1: the pre-sale feed lists the goods on sale first; 最新 and 附近 sort them on the server. */
    @Test
    public void b1_presaleFeedSortsByTab() {
        AppDriver app = home();
        assertEquals(Arrays.asList("烟台红富士苹果", "赣南脐橙", "主动降噪耳机", "桌面收纳架", "铸铁珐琅锅"), names(app));
        assertTrue(rows(app).get(0).contains("1分钱到手：3份"));
        app.tap("ll_type_02").settle(300);
        assertEquals(Arrays.asList("桌面收纳架", "主动降噪耳机", "赣南脐橙", "烟台红富士苹果", "铸铁珐琅锅"), names(app));
        app.tap("ll_type_05").settle(300); // the default fix is in Urumqi, where 居家好物 is
        assertEquals(Arrays.asList("铸铁珐琅锅", "桌面收纳架", "烟台红富士苹果", "赣南脐橙", "主动降噪耳机"), names(app));
    }

    /** B2: a category tab lists its goods; a sub-category and the popup grid narrow or switch it. */
    @Test
    public void b2_presaleGoodsByCategory() {
        AppDriver app = home();
        app.tapText("水果生鲜").settle(500);
        assertEquals(Arrays.asList("烟台红富士苹果", "赣南脐橙"), names(app));
        app.tapText("蔬菜").settle(300);
        assertEquals(0, names(app).size());
        app.tap("iv_add_classfity");
        View grid = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ngvView);
        ((AdapterView<?>) grid).performItemClick(null, 1, 1); // 数码
        app.settle(500);
        assertEquals(Arrays.asList("主动降噪耳机"), names(app));
    }

    /** B3: the draw notices page by ten, newest first, until "暂无更多". */
    @Test
    public void b3_drawNoticesPage() {
        for (int i = 0; i < 9; i++)
            list("winnings").add(row("id", 10 + i, "userID", 2, "goodsID", 103, "specification", "曜石黑", "num", 1, "addTime", now() - 86400000L * (i + 1)));
        AppDriver app = home();
        app.tap("llNotic").until(DrawNoticeActivity.class, 3000);
        app.settle(500);
        assertEquals(10, rows(app).size());
        assertEquals("赣南脐橙 10斤装", rows(app).get(0).split("购买")[1]);
        assertTrue(rows(app).get(0).contains("136****6000"));
        loadMore(app);
        assertEquals(14, rows(app).size());
        loadMore(app);
        assertEquals(14, rows(app).size());
        assertTrue(app.texts().contains("暂无更多"));
    }

    /** B4: a keyword search lists matching pre-sale goods; history keeps words newest first, once each. */
    @Test
    public void b4_searchPresaleWithHistory() {
        AppDriver app = home();
        app.tap("iv_gotoprescale_sreach").until(PrescaleSreachActivity.class, 2000);
        search(app, "苹果");
        assertEquals(Arrays.asList("烟台红富士苹果"), names(app));
        search(app, "耳机");
        assertEquals(Arrays.asList("主动降噪耳机"), names(app));
        app.type("et_search", "");
        assertEquals("取消", ((TextView) app.find("tv_search")).getText().toString());
        assertEquals(Arrays.asList("耳机", "苹果"), firsts(rows(app)));
        app.tapText("苹果").settle(500);
        assertEquals(Arrays.asList("烟台红富士苹果"), names(app));
        app.type("et_search", "");
        assertEquals(Arrays.asList("苹果", "耳机"), firsts(rows(app)));
        app.find("iv_remove").performClick();
        app.settle(100);
        assertEquals(Arrays.asList("耳机"), firsts(rows(app)));
        app.tap("tv_removeall");
        assertEquals(0, rows(app).size());
        assertEquals("", SPUtils.getString("searchword"));
    }

    /** B5: a card opens the detail with prices, progress, shop and winners; photos, 一分钱到手 and the shop open from it. */
    @Test
    public void b5_presaleDetail() {
        AppDriver app = home();
        tapRow(app, 0, null).until(PreSaleGoodDetailTwoActivity.class, 2000);
        app.settle(500);
        shows(app, "烟台红富士苹果 5斤装", "总价：59.90元", "鲜果优选", "店铺评分：4.8", "李小美");
        app.settle(1000);
        assertEquals("演**1天前预订了该商品", barrage());
        clickFirst(app.find("banner"));
        app.until(PhotoPreviewActivity.class, 2000);
        assertTrue(app.texts().contains("1/3"));
        app.back();
        app.tap("ly_yifen");
        assertTrue(app.texts().contains("每预订满10份，抽取3位一分钱到手"));
        app.back();
        app.tap("tv_gotoshophouse").until(PreSaleShopActivity.class, 2000);
        app.back();
        app.back();
        tapRow(app, 3, null).until(PreSaleGoodDetailTwoActivity.class, 2000);
        app.settle(500);
        assertEquals("去预定", ((TextView) app.find("tv_gotopre")).getText().toString());
    }

    /** B6: the heart on a card and on the details collects and un-collects, and the server keeps it. */
    @Test
    public void b6_collectGoods() {
        login(1);
        AppDriver app = home();
        tapRow(app, 0, "ivCollection"); // the first card, 101, is collected
        assertEquals("取消成功", app.toast());
        assertFalse(collected(1, 101));
        tapRow(app, 0, "ivCollection");
        assertEquals("收藏成功", app.toast());
        assertTrue(collected(1, 101));
        app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "202"), 1500);
        app.tap("tv_collection");
        assertEquals("收藏成功", app.toast());
        assertTrue(collected(1, 202));
    }

    /** B7: a partner shares a detail through the board; the server records the share of that partner. */
    @Test
    public void b7_shareGoodsAsPartner() throws Exception {
        login(2);
        shareSucceeds(true);
        try {
            AppDriver app = new AppDriver().launch(screen(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "101"), 1500);
            app.tap("iv_share_round");
            shows(app, "微信", "微信朋友圈", "QQ", "新浪微博");
            pick(app, "QQ");
            app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "202"), 1500);
            app.tap("iv_share_round");
            pick(app, "微信朋友圈");
        } finally {
            shareSucceeds(false);
        }
        List<Map<String, Object>> shares = list("shares");
        assertEquals(4, shares.size());
        assertEquals(Arrays.asList(1L, 101L, 4L), Arrays.asList(shares.get(2).get("partnerID"), shares.get(2).get("goodsID"), shares.get(2).get("shareType")));
        assertEquals(Arrays.asList(1L, 202L, 2L), Arrays.asList(shares.get(3).get("partnerID"), shares.get(3).get("goodsID"), shares.get(3).get("shareType")));
    }

    /** B8: a shop's home shows its card, its pre-sale and mall goods, its intro and its recruiting page. */
    @Test
    public void b8_shopHome() {
        AppDriver app = new AppDriver().launch(screen(PreSaleShopActivity.class).putExtra("shopID", "1"), 1500);
        shows(app, "鲜果优选", "店铺评分：4.8", "2人关注\n粉丝数", "关注店铺");
        assertEquals(Arrays.asList("烟台红富士苹果", "赣南脐橙"), names(app));
        app.tapText("热销爆品").settle(500);
        assertEquals(Arrays.asList("阿克苏冰糖心苹果"), names(app));
        app.tap("ly_lookintrdouce").until(ShopMallIntrdouceActivity.class, 2000);
        app.settle(500);
        assertTrue(app.texts().toString(), app.texts().contains("生鲜水果"));
        app.back();
        app.tap("tvDpjj").until(RecruitersDetails02Activity.class, 2000);
        assertEquals("未登录", ((TextView) app.find("tv_gotoapply")).getText().toString());
    }

    /** B9: following and un-following a shop flips the label and the server's follow. */
    @Test
    public void b9_followShop() {
        login(1);
        AppDriver app = new AppDriver().launch(screen(PreSaleShopActivity.class).putExtra("shopID", "2"), 1500);
        app.tap("tv_focuseshop");
        assertEquals("关注成功", app.toast());
        assertEquals("已关注", ((TextView) app.find("tv_focuseshop")).getText().toString());
        assertTrue(followed(1, 2));
        app.tap("tv_focuseshop");
        assertEquals("取消关注成功", app.toast());
        assertEquals("关注店铺", ((TextView) app.find("tv_focuseshop")).getText().toString());
        assertFalse(followed(1, 2));
    }

    /** B10: a shop's categories and its search list its goods, filtered and sorted on the server. */
    @Test
    public void b10_shopCategoriesAndSearch() {
        AppDriver app = new AppDriver().launch(screen(PreSaleShopActivity.class).putExtra("shopID", "2"), 1500);
        app.tap("tv_gotoshopclassify").until(ShopClassifyActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("手环", "蓝牙耳机"), firsts(rows(app)));
        tapRow(app, 1, null).until(PrescaleSreachActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("蓝牙耳机"), names(app));
        app.back();
        app.tap("ly_all_classify").until(PrescaleSreachActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("智能运动手环", "蓝牙耳机"), names(app));
        app.tap("rb_newgood").settle(300);
        assertEquals(Arrays.asList("蓝牙耳机", "智能运动手环"), names(app));
        app.back();
        app.tap("ly_pre").until(PrescaleSreachActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("主动降噪耳机"), names(app));
        app.back();
        app.back();
        app.tap("tv_search").until(PrescaleSreachActivity.class, 2000);
        search(app, "耳机");
        shows(app, "蓝牙耳机 运动款", "主动降噪耳机 首发预售");
        assertFalse(app.texts().contains("智能运动手环"));
    }

    /** B11: the mall home shows banner, adverts, 热销/新品 strips and the nearest goods; an advert opens its goods. */
    @Test
    public void b11_mallHome() {
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        assertEquals(Arrays.asList("不粘炒锅", "收纳盒三件套", "阿克苏冰糖心苹果", "智能运动手环", "蓝牙耳机"), names(app));
        assertTrue(app.texts().contains("320人已付款"));
        app.tap("sdv_banner3").until(ShopMallGoodDetailsActivity.class, 2000);
        app.settle(500);
        assertTrue(app.texts().contains("智能运动手环"));
        app.back();
        app.tap("sdv_banner4").until(PreSaleShopActivity.class, 2000);
    }

    /** B12: 热销 and 新品 open their own sorting; categories narrow level by level and × widens again. */
    @Test
    public void b12_hotAndNewMallGoods() {
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        app.tap("tv_hotgood").until(ShopMallHotGoodActivity.class, 2000);
        app.settle(500);
        assertTrue(app.texts().contains("热销爆品"));
        assertEquals(Arrays.asList("智能运动手环", "阿克苏冰糖心苹果", "不粘炒锅", "蓝牙耳机", "收纳盒三件套"), names(app));
        app.back();
        app.tap("tv_newgood").until(ShopMallHotGoodActivity.class, 2000);
        app.settle(500);
        assertTrue(app.texts().contains("新品推荐"));
        assertEquals(Arrays.asList("收纳盒三件套", "蓝牙耳机", "阿克苏冰糖心苹果", "智能运动手环", "不粘炒锅"), names(app));
        app.tapText("数码").settle(300);
        assertEquals(Arrays.asList("蓝牙耳机", "智能运动手环"), names(app));
        app.tap("rb_salenum").settle(300);
        assertEquals(Arrays.asList("智能运动手环", "蓝牙耳机"), names(app));
        app.tapText("耳机").settle(300);
        assertEquals(Arrays.asList("蓝牙耳机"), names(app));
        app.tap("iv_classify_remove1").settle(300);
        assertEquals(5, names(app).size());
        app.tap("rb_price").settle(300);
        assertEquals(Arrays.asList("收纳盒三件套", "阿克苏冰糖心苹果", "不粘炒锅", "智能运动手环", "蓝牙耳机"), names(app));
        assertTrue(rows(app).get(0).contains("¥39.90"));
        app.tap("rb_price").settle(300);
        assertEquals("蓝牙耳机", names(app).get(0));
    }

    /** B13: the nearest list sorts by distance from the fix; a category narrows it; its search looks by keyword. */
    @Test
    public void b13_nearestMallGoods() {
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        app.tap("tv_neargood").until(ShopMallNearGoodActivity.class, 2000);
        app.settle(500);
        assertTrue(app.texts().contains("距离最近"));
        assertEquals(Arrays.asList("不粘炒锅", "收纳盒三件套", "阿克苏冰糖心苹果", "智能运动手环", "蓝牙耳机"), names(app));
        app.tapText("家居").settle(300);
        assertEquals(Arrays.asList("不粘炒锅", "收纳盒三件套"), names(app));
    }

    /** B14: the category tree shows each top category's children; 查看更多 and a cell list their goods. */
    @Test
    public void b14_mallCategoryTree() {
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        app.tap("tv_good_classfiy").until(ShopMallClassifyActivity.class, 2000);
        app.settle(500);
        shows(app, "水果", "蔬菜", "苹果", "柑橘", "叶菜");
        ((ListView) app.find("listView")).performItemClick(null, 2, 2); // 家居
        app.settle(300);
        shows(app, "厨具", "收纳", "锅具", "收纳盒");
        assertFalse(app.texts().contains("叶菜"));
        app.find("tv_lookmore").performClick();
        app.until(PrescaleSreachActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("不粘炒锅"), names(app));
        app.back();
        app.tapText("收纳盒").until(PrescaleSreachActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("收纳盒三件套"), names(app));
    }

    /** B15: the mall search lists mall goods by keyword, and the nearest search as well. */
    @Test
    public void b15_searchMallGoods() {
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        app.tap("tv_search").until(PrescaleSreachActivity.class, 2000);
        search(app, "苹果");
        assertEquals(Arrays.asList("阿克苏冰糖心苹果"), names(app));
        app.back();
        app.tap("tv_neargood").until(ShopMallNearGoodActivity.class, 2000);
        ((com.dralalia.xldutils.activitys.TitleActivity) app.foreground()).getRightButton(0).performClick();
        app.until(PrescaleSreachActivity.class, 2000);
        search(app, "锅");
        assertEquals(Arrays.asList("不粘炒锅"), names(app));
    }

    /** B16: a mall detail shows prices, sales, freight, shop and the first review; a taken-off item reads 已下架. */
    @Test
    public void b16_mallDetail() {
        AppDriver app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "205"), 1500);
        shows(app, "阿克苏冰糖心苹果 5斤", "销量：210", "快递：免运费", "鲜果优选", "很甜很脆，会回购。", "李小美");
        clickFirst(app.find("banner"));
        app.until(PhotoPreviewActivity.class, 2000);
        app.back();
        app.find("sv_layout").scrollTo(0, 400); // the tabs show once the goods page scrolls
        app.tapText("详情").settle(500);
        assertTrue(Shadows.shadowOf((android.webkit.WebView) app.find("webView")).getLastLoadDataWithBaseURL().data.contains("新疆阿克苏的冰糖心苹果"));
        belowTitleBar(app, (View) app.find("webView").getParent()); // the page (WebViews are not laid out here)
        app.tap("tv_shophouse").until(PreSaleShopActivity.class, 2000);
        app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "206"), 1500);
        assertEquals("已下架", ((TextView) app.find("tv_gotopre")).getText().toString());
        shows(app, "¥12.80", "15.00元"); // the selling price, and the struck-through price above it
        assertFalse(app.find("tv_gotopre").getRootView().findViewById(R.id.tv_addcar).isShown());
    }

    /** B17: the 评价 tab lists the goods' reviews, with the time of an appended review, or says there are none. */
    @Test
    public void b17_reviews() {
        AppDriver app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "205"), 1500);
        app.tap("tv_goto_moreevaluate").settle(500);
        assertTrue(rows(app).get(0).contains("很甜很脆，会回购。"));
        long appended = ((Number) list("evaluations").get(0).get("appendTime")).longValue();
        assertTrue(rows(app).get(0).contains(TimeUtils.getCurrentTimeMillisecondHHMM(appended))); // the append's own time
        belowTitleBar(app, app.find("tv_nickname"));
        app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "201"), 1500);
        assertTrue(app.texts().contains("暂无评价"));
        app.tap("tv_goto_moreevaluate").settle(500);
        assertTrue(app.texts().contains("暂无评论信息"));
    }

    /** B18: a card's collect shows in my saved pre-sale goods (预售中 / 预售结束); un-collecting in the detail drops it. */
    @Test
    public void b18_savedPresaleGoods() {
        login(1);
        AppDriver app = home();
        tapRow(app, 1, "ivCollection"); // 102
        app.tapText("我的").settle(500);
        app.tap("ly_precollection").until(MyPregoodCollectionActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("赣南脐橙", "烟台红富士苹果"), names(app));
        app.tapText("预售结束").settle(500);
        assertEquals(Arrays.asList("铸铁珐琅锅"), names(app));
        app.tapText("预售中").settle(300);
        tapRow(app, 1, null).until(PreSaleGoodDetailTwoActivity.class, 2000);
        app.settle(500);
        app.tap("iv_collection").until(MyPregoodCollectionActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("赣南脐橙"), names(app));
        assertFalse(collected(1, 101));
    }

    /** B19: a mall detail's collect shows in my saved mall goods; un-collecting in the detail drops it. */
    @Test
    public void b19_savedMallGoods() {
        login(1);
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        tapRow(app, 4, null).until(ShopMallGoodDetailsActivity.class, 2000); // 202
        app.settle(500);
        app.tap("tv_collection");
        app.back();
        app.tapText("我的").settle(500);
        app.tap("ly_goodcollection").until(ShopMallGoodCollectionActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("蓝牙耳机", "智能运动手环", "有机菠菜"), names(app));
        tapRow(app, 1, null).until(ShopMallGoodDetailsActivity.class, 2000);
        app.settle(500);
        app.tap("tv_collection").until(ShopMallGoodCollectionActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("蓝牙耳机", "有机菠菜"), names(app));
    }

    /** B20: a shop followed from a detail shows in the shops I follow; un-following in a shop drops it on return. */
    @Test
    public void b20_followedShops() {
        login(1);
        AppDriver app = home();
        tapRow(app, 2, null).until(PreSaleGoodDetailTwoActivity.class, 2000); // 103 of 潮流数码
        app.settle(500);
        app.tap("tv_gotoshophouse").until(PreSaleShopActivity.class, 2000);
        app.settle(500);
        app.tap("tv_focuseshop");
        app.back();
        app.back();
        app.tapText("我的").settle(500);
        app.tap("ly_shopfousenum").until(MyAttentionShopActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("潮流数码", "鲜果优选", "居家好物"), firsts(rows(app)));
        tapRow(app, 1, null).until(PreSaleShopActivity.class, 2000);
        app.settle(500);
        app.tap("tv_focuseshop");
        app.back();
        app.until(MyAttentionShopActivity.class, 2000);
        app.settle(500);
        assertEquals(Arrays.asList("潮流数码", "居家好物"), firsts(rows(app)));
    }

    // ---- rules and error paths ----

    /** B1: 附近 without a location fix says 定位失败 and keeps the list. */
    @Test
    public void b1_nearestWithoutFixKeepsList() {
        System.setProperty("location.lat", "none");
        AppDriver app = home();
        List<String> before = names(app);
        app.tap("ll_type_05").settle(300);
        assertEquals("定位失败", app.toast());
        assertEquals(before, names(app));
    }

    /** B4, B10, B15: an empty keyword is refused; once the box is cleared the button cancels the search. */
    @Test
    public void searchNeedsAKeyword() {
        AppDriver app = new AppDriver().launch(screen(PrescaleSreachActivity.class).putExtra("searchtype", 2), 800);
        app.tap("tv_search");
        assertEquals("请先输入您要搜索的内容", app.toast());
        app.type("et_search", "   ");
        assertEquals("取消", ((TextView) app.find("tv_search")).getText().toString());
        app.tap("tv_search");
        assertTrue(app.foreground() == null || app.foreground().isFinishing());
    }

    /** B5, B16: a detail that fails to load offers a retry, which loads it once the server has it. */
    @Test
    public void detailLoadErrorRetries() {
        AppDriver app = new AppDriver().launch(screen(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "999"), 1500);
        assertEquals("商品不存在", app.toast());
        assertTrue(app.texts().contains("数据加载失败，点击重新加载"));
        Map<String, Object> copy = new LinkedHashMap<>(goods(102));
        copy.put("id", 999L);
        list("goods").add(copy);
        app.tap("fl_empty").settle(500);
        assertFalse(app.find("tv_goodname").getRootView().findViewById(R.id.fl_empty).isShown());
        assertTrue(app.texts().contains("赣南脐橙 10斤装"));

        app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "998"), 1500);
        assertTrue(app.texts().contains("数据加载失败，点击重新加载"));
        copy = new LinkedHashMap<>(goods(204));
        copy.put("id", 998L);
        list("goods").add(copy);
        app.tap("fl_empty").settle(1000);
        assertTrue(app.texts().contains("收纳盒三件套"));
    }

    /** B6, B9: logged out, the heart and the follow button open login and send nothing. */
    @Test
    public void loggedOutCollectAndFollowOpenLogin() {
        AppDriver app = new AppDriver().launch(screen(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "102"), 1500);
        app.tap("iv_collection").until(LoginActivity.class, 2000);
        app = new AppDriver().launch(screen(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "202"), 1500);
        app.tap("tv_collection").until(LoginActivity.class, 2000);
        app = new AppDriver().launch(screen(PreSaleShopActivity.class).putExtra("shopID", "2"), 1500);
        app.tap("tv_focuseshop").until(LoginActivity.class, 2000);
        assertEquals(4, list("collections").size());
        assertEquals(3, list("attentions").size());
    }

    /** B18–B20: logged out, the saved lists on Mine ask to log in first. */
    @Test
    public void loggedOutSavedListsAskToLogIn() {
        AppDriver app = home();
        app.tapText("我的").settle(500);
        for (String id : new String[]{"ly_precollection", "ly_goodcollection", "ly_shopfousenum"}) {
            app.tap(id);
            assertEquals("请先登录！", app.toast());
            assertEquals(MainActivity.class, app.foreground().getClass());
        }
    }

    /** B11: an advert without its goods or shop id says so and opens nothing. */
    @Test
    public void advertWithoutIdIsRefused() {
        list("adverts").get(2).put("url", "");
        list("adverts").get(3).put("url", "");
        AppDriver app = home();
        app.tapText("商城").settle(1000);
        app.tap("sdv_banner3");
        assertEquals("商品跳转ID为空！", app.toast());
        app.tap("sdv_banner4");
        assertEquals("商家跳转ID为空！", app.toast());
        assertEquals(MainActivity.class, app.foreground().getClass());
    }

    /** B8: 店铺简介 does nothing while the shop has not loaded. */
    @Test
    public void shopIntroWaitsForShopData() {
        AppDriver app = new AppDriver().launch(screen(PreSaleShopActivity.class).putExtra("shopID", "99"), 1500);
        assertEquals("店铺不存在", app.toast());
        app.tap("tvDpjj");
        assertEquals(PreSaleShopActivity.class, app.foreground().getClass());
    }

    /** B7: the partner id the launcher refreshes is read by the share as well. */
    @Test
    public void shareAfterRestartUsesLauncherPartnerId() throws Exception {
        login(2);
        AppDriver app = new AppDriver().launchMain(100);
        app.until(GradeActivity.class, 8000);
        app.swipe().swipe().swipe().until(MainActivity.class, 1000);
        assertEquals(1, SPUtils.getInt("partnerID"));
        app.back();
        tapRow(app, 1, null).until(PreSaleGoodDetailTwoActivity.class, 2000);
        app.settle(500);
        shareSucceeds(true);
        try {
            app.tap("iv_share_round");
            pick(app, "微信");
        } finally {
            shareSucceeds(false);
        }
        assertEquals(Arrays.asList(1L, 102L, 1L), Arrays.asList(list("shares").get(2).get("partnerID"), list("shares").get(2).get("goodsID"), list("shares").get(2).get("shareType")));
    }

    // ---- helpers ----

    /** The main screen on its first tab, its poster closed. */
    private static AppDriver home() {
        AppDriver app = new AppDriver().launch(screen(MainActivity.class), 1500);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) app.back();
        return app;
    }

    private static Intent screen(Class<? extends Activity> cls) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        return intent;
    }

    /** The content begins below the goods detail's title bar, which lies over the pages. */
    private static void belowTitleBar(AppDriver app, View content) {
        int[] at = new int[2], bar = new int[2];
        content.getLocationOnScreen(at);
        app.find("rl_title").getLocationOnScreen(bar);
        assertTrue(at[1] + content.getPaddingTop() >= bar[1] + app.find("rl_title").getHeight());
    }

    private static void shows(AppDriver app, String... texts) {
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList(texts)));
    }

    /** The message of the latest pop-up (the detail's barrage toast). */
    private static String barrage() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? "" : ((TextView) t.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /** Picks the item with this text in the dialog's list (the share board). */
    private static void pick(AppDriver app, String text) {
        ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < lv.getCount(); i++)
            if (text.equals(lv.getItemAtPosition(i).toString())) lv.performItemClick(null, i, i);
        app.settle(500);
    }

    /** Logged in as this seed user, stored as LoginActivity stores it. */
    private void login(int id) {
        for (Map<String, Object> u : list("users")) {
            if (((Number) u.get("id")).intValue() != id) continue;
            SPUtils.save("userid", "" + id);
            SPUtils.save("nickname", (String) u.get("nickname"));
            SPUtils.save("phone", (String) u.get("phone"));
            SPUtils.save("isShop", ((Number) u.get("isShop")).intValue());
            SPUtils.save("isPartner", ((Number) u.get("isPartner")).intValue());
            SPUtils.save("partnerID", ((Number) u.get("partnerID")).intValue());
        }
    }

    private static void search(AppDriver app, String keyword) {
        app.type("et_search", keyword);
        app.tap("tv_search").settle(500);
    }

    /** The Umeng stand-in's seam: whether the platform's app is here, so that a share succeeds. */
    private static void shareSucceeds(boolean installed) throws Exception {
        java.lang.reflect.Field f = Class.forName("com.umeng.socialize.ShareAction").getDeclaredField("installed");
        f.setAccessible(true);
        f.set(null, installed);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) server.data().get(name);
    }

    private Map<String, Object> goods(long id) {
        for (Map<String, Object> g : list("goods")) if (((Number) g.get("id")).longValue() == id) return g;
        throw new AssertionError("no goods " + id);
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] instanceof Integer ? ((Integer) kv[i + 1]).longValue() : kv[i + 1]);
        return m;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private boolean collected(long user, long goods) {
        for (Map<String, Object> c : list("collections"))
            if (((Number) c.get("userID")).longValue() == user && ((Number) c.get("goodsID")).longValue() == goods) return true;
        return false;
    }

    private boolean followed(long user, long shop) {
        for (Map<String, Object> a : list("attentions"))
            if (((Number) a.get("userID")).longValue() == user && ((Number) a.get("shopID")).longValue() == shop) return true;
        return false;
    }

    /** Taps the first clickable view inside (a banner's page). */
    private static boolean clickFirst(View v) {
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickFirst(((ViewGroup) v).getChildAt(i))) return true;
        return v.isClickable() && v.performClick();
    }

    /** The goods names of the shown list's rows, up to the first space. */
    private List<String> names(AppDriver app) {
        List<String> all = new ArrayList<>();
        for (Map<String, Object> g : list("goods")) all.add((String) g.get("name"));
        List<String> out = new ArrayList<>();
        for (String r : rows(app)) {
            for (String t : r.split("\\|")) {
                if (all.contains(t)) {
                    out.add(t.split(" ")[0]);
                    break;
                }
            }
        }
        return out;
    }

    private static List<String> firsts(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.split("\\|")[0]);
        return out;
    }

    /** The largest list on screen (page scrolls run to their end first: Robolectric draws no frames). */
    private static RecyclerView list(AppDriver app) {
        List<RecyclerView> all = new ArrayList<>();
        List<ViewPager> pagers = new ArrayList<>();
        lists(app.foreground().getWindow().getDecorView(), all, pagers);
        for (ViewPager vp : pagers) {
            vp.computeScroll();
            vp.computeScroll();
        }
        RecyclerView best = null;
        int area = 0;
        Rect r = new Rect();
        for (RecyclerView rv : all) {
            if (rv.isShown() && rv.getGlobalVisibleRect(r) && r.width() * r.height() > area) {
                best = rv;
                area = r.width() * r.height();
            }
        }
        if (best == null) throw new AssertionError("no list on " + app.foreground());
        return best;
    }

    private static void lists(View v, List<RecyclerView> out, List<ViewPager> pagers) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewPager) pagers.add((ViewPager) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out, pagers);
    }

    /** The texts of each item row of the largest list on screen, as its adapter binds them (headers left out). */
    @SuppressWarnings("unchecked")
    private static List<String> rows(AppDriver app) {
        RecyclerView rv = list(app);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) < 0) continue; // HFRecyclerAdapter's header and footer
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            List<String> t = new ArrayList<>();
            texts(h.itemView, t);
            out.add(String.join("|", t));
        }
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the item row at this index of the largest list, scrolled into view (or the view with this id in it). */
    private static AppDriver tapRow(AppDriver app, int index, String idName) {
        RecyclerView rv = list(app);
        int pos = -1;
        for (int i = 0, n = 0; pos < 0 && i < rv.getAdapter().getItemCount(); i++)
            if (rv.getAdapter().getItemViewType(i) >= 0 && n++ == index) pos = i;
        rv.scrollToPosition(pos);
        app.settle(100);
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        (idName == null ? row : row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()))).performClick();
        return app.settle(300);
    }

    /** Scrolls the shown list to its end, which asks for the next page. */
    private static void loadMore(AppDriver app) {
        list(app).scrollBy(0, 100000);
        app.settle(500);
    }
}
