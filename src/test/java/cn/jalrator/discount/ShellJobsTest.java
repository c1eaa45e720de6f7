package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.jalrator.discount.network.ApiCommon;
import cn.jalrator.discount.ui.mine.activity.MerchantEntryActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.utils.Constants;
import com.dralalia.xldutils.utils.SPUtils;
import com.youth.banner.Banner;
import server.BackendServer;

/** Area A of shared/JOBS.md: the app shell, from the launcher on, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private static final String EXIT_TOAST = "亲，再按一次您就退出应用了哦*^_^*";
    private BackendServer server;

    @After
    public void tearDown() {
        AppDriver.close();
    }

    @Before
    public void setUp() {
        server = AppDriver.fresh();
        // as when the process starts
        Constants.jumpDetail = true;
    }

    /** A1: the splash shows the server's poster counting down, refreshes the stored login, then the main screen. */
    @Test
    public void a1_splashPosterCountsDownThenMain() {
        SPUtils.save("isFrist", false);
        SPUtils.save("userid", "2");
        SPUtils.save("phone", "13900139000");
        AppDriver app = new AppDriver().launchMain(100);
        waitFor(app, "countdown", () -> text(app, "tvOut").startsWith("关闭"), 6000);
        assertTrue(text(app, "tvOut").matches("关闭[0-3]秒"));
        assertEquals(View.GONE, app.foreground().findViewById(R.id.iv_icon_lanch_01).getVisibility());
        waitFor(app, "profile", () -> "王合伙".equals(SPUtils.getString("nickname")), 2000);
        app.until(MainActivity.class, 4000);
    }

    /** A1: tapping the poster opens its target (type 3: mall goods 201), on a later start too; the splash is gone, so Back leaves from the main screen. */
    @Test
    public void a1_posterTapOpensItsTargetAndSplashCloses() {
        SPUtils.save("isFrist", false);
        Constants.jumpDetail = false; // as the first start in this process left it
        AppDriver app = new AppDriver().launchMain(100);
        waitFor(app, "countdown", () -> text(app, "tvOut").startsWith("关闭"), 6000);
        app.tap("gifImageView");
        ShopMallGoodDetailsActivity detail = app.until(ShopMallGoodDetailsActivity.class, 3000);
        assertEquals("201", detail.getIntent().getStringExtra("goodsID"));
        app.back();
        app.until(MainActivity.class, 1000);
        closePoster(app);
        app.back();
        app.back();
        assertNull(app.foreground());
    }

    /** A1: Back during the splash's wait leaves the app; no screen opens after it (offline: no poster). */
    @Test
    public void a1_backDuringSplashOpensNothing() {
        SPUtils.save("isFrist", false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver().launchMain(100);
        Activity splash = app.foreground();
        app.back();
        app.settle(6000);
        assertNull(app.foreground());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A1: offline the splash asks for no poster and goes on 3 s after its 2 s wait. */
    @Test
    public void a1_offlineNoPosterMainAfterThreeSeconds() {
        SPUtils.save("isFrist", false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        long start = SystemClock.uptimeMillis();
        AppDriver app = new AppDriver().launchMain(100);
        boolean poster = false;
        while (app.foreground() instanceof LauncherActivity && SystemClock.uptimeMillis() - start < 8000) {
            poster |= !"跳过".equals(text(app, "tvOut")) || app.foreground().findViewById(R.id.iv_icon_lanch_01).getVisibility() != View.VISIBLE;
            app.settle(100);
        }
        assertFalse(poster);
        assertEquals(MainActivity.class, app.foreground().getClass());
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
    }

    /** A1: a stored login the server refuses shows its message and is cleared; tvOut skips, and only one main screen opens. */
    @Test
    public void a1_refusedLoginClearedAndSkipOpensOneMain() {
        SPUtils.save("isFrist", false);
        SPUtils.save("userid", "2");
        SPUtils.save("phone", "13800138000");
        AppDriver app = new AppDriver().launchMain(100);
        waitFor(app, "userid cleared", () -> SPUtils.getString("userid").isEmpty(), 3000);
        assertEquals("登录信息已失效，请重新登录", app.toast());
        app.tap("tvOut");
        Activity main = app.until(MainActivity.class, 100);
        app.settle(6000);
        assertSame(main, app.foreground());
    }

    /** A2: on the first run the guide pages; only a fling on the last page opens the main screen. */
    @Test
    public void a2_firstRunGuideFlingOnLastPageOpensMain() {
        AppDriver app = new AppDriver().launchMain(100);
        app.until(GradeActivity.class, 8000);
        app.swipe().swipe();
        assertEquals(GradeActivity.class, app.foreground().getClass());
        app.swipe().until(MainActivity.class, 1000);
    }

    /** A2: skipping the splash on the first run still guides, and the guide passes a shared link on (goodsDetailF). */
    @Test
    public void a2_skipOnFirstRunGuidePassesLinkOn() {
        AppDriver app = new AppDriver().launch(link("{\"toUrl\":\"goodsDetailF\",\"goodsID\":\"202\",\"partnerID\":\"\",\"userCode\":\"100001\"}"), 300);
        app.tap("tvOut");
        app.until(GradeActivity.class, 100);
        app.settle(6000);
        assertEquals(GradeActivity.class, app.foreground().getClass());
        app.swipe().swipe().swipe();
        ShopMallGoodDetailsActivity detail = app.until(ShopMallGoodDetailsActivity.class, 3000);
        assertEquals("202", detail.getIntent().getStringExtra("goodsID"));
        assertFalse(SPUtils.getBoolean("isFrist", true));
    }

    /** A3: a shared link opens the pre-sale goods detail over the main screen, keeps the referrer, and skips the home poster. */
    @Test
    public void a3_deepLinkOpensGoodsDetail() {
        SPUtils.save("isFrist", false);
        AppDriver app = new AppDriver().launch(link("{\"toUrl\":\"goodsDetailY\",\"goodsID\":\"101\",\"partnerID\":\"1\",\"userCode\":\"100002\"}"), 100);
        PreSaleGoodDetailTwoActivity detail = app.until(PreSaleGoodDetailTwoActivity.class, 4000);
        assertEquals("101", detail.getIntent().getStringExtra("goodsID"));
        assertTrue(detail.getIntent().getBooleanExtra("isneedfinish", false));
        assertEquals("100002", SPUtils.getString("JumpUserCode"));
        waitFor(app, "goods name", () -> app.texts().contains("烟台红富士苹果 5斤装"), 3000);
        app.back();
        app.until(MainActivity.class, 1000);
        assertNull(dialogView(app, "iv_poster"));
        app.push("{\"type\":2,\"actionId\":\"206\"}").until(ShopMallGoodDetailsActivity.class, 3000);
        app.back().settle(1000);
        assertEquals("the link's goods opens once", MainActivity.class, app.foreground().getClass());
        app.back();
        app.back();
        assertNull(app.foreground());
    }

    /** A3: a malformed link opens nothing past the main screen and keeps no referrer. */
    @Test
    public void a3_malformedLinkOpensNothing() {
        SPUtils.save("isFrist", false);
        AppDriver app = new AppDriver().launch(link("{toUrl:goodsDetailY,"), 100);
        app.until(MainActivity.class, 3000);
        app.settle(1000);
        assertEquals(MainActivity.class, app.foreground().getClass());
        assertEquals("", SPUtils.getString("JumpUserCode"));
    }

    /** A4: the server's home poster shows over the main screen; tapping it opens its goods (type 6: pre-sale 101). */
    @Test
    public void a4_homePosterOpensItsGoods() {
        AppDriver app = new AppDriver().launch(home(), 100);
        waitFor(app, "poster", () -> dialogView(app, "iv_poster") != null, 5000);
        dialogView(app, "iv_poster").performClick();
        PreSaleGoodDetailTwoActivity detail = app.until(PreSaleGoodDetailTwoActivity.class, 3000);
        assertEquals("101", detail.getIntent().getStringExtra("goodsID"));
        app.back();
        app.until(MainActivity.class, 1000);
        assertNull(dialogView(app, "iv_poster"));
    }

    /** A4: no image, no poster; type 2 opens its link page; an unknown type only closes. */
    @Test
    @SuppressWarnings("unchecked")
    public void a4_posterNeedsImageAndFollowsItsType() {
        Map<String, Object> poster = (Map<String, Object>) ((Map<String, Object>) server.data().get("config")).get("poster");
        String img = (String) poster.get("img");
        poster.put("img", "");
        AppDriver app = new AppDriver().launch(home(), 100);
        waitFor(app, "feed", () -> app.texts().contains("综合"), 5000);
        app.settle(1000);
        assertNull(dialogView(app, "iv_poster"));

        String page = "http://www.shop.example/discount/app/system/getHtml?type=2";
        poster.put("img", img);
        poster.put("type", 2);
        poster.put("url", page);
        app.launch(home(), 100);
        waitFor(app, "poster", () -> dialogView(app, "iv_poster") != null, 5000);
        dialogView(app, "iv_poster").performClick();
        BannerWebViewActivity web = app.until(BannerWebViewActivity.class, 2000);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        poster.put("type", 7);
        app.launch(home(), 100);
        waitFor(app, "poster", () -> dialogView(app, "iv_poster") != null, 5000);
        Activity main = app.foreground();
        dialogView(app, "iv_poster").performClick();
        app.settle(500);
        assertSame(main, app.foreground());
        assertNull(dialogView(app, "iv_poster"));
    }

    /** A5: the five tabs each show their screen; Back once only warns, twice within 2 s leaves. */
    @Test
    public void a5_tabsSwitchAndDoubleBackLeaves() {
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        TabWidget bar = ((MainActivity) app.foreground()).mTabHost.getTabWidget();
        for (int i = 0; i < 5; i++) {
            View tab = bar.getChildTabViewAt(i);
            assertTrue("tab " + i + " on screen", tab.getWidth() > 0 && tab.getRight() <= bar.getWidth());
        }
        String[][] tabs = {{"商城", "热销爆品"}, {"双创合伙人", "请先登录!"}, {"购物车", "购物车还空空如也"}, {"我的", "登录/注册"}, {"预售专区", "开奖公告"}};
        for (int i = 0; i < tabs.length; i++) {
            final String shown = tabs[i][1];
            app.tapText(tabs[i][0]);
            assertEquals((i + 1) % 5, ((MainActivity) app.foreground()).mTabHost.getCurrentTab());
            waitFor(app, shown, () -> shows(app, shown), 3000);
        }
        app.back();
        assertEquals(EXIT_TOAST, app.toast());
        assertEquals(MainActivity.class, app.foreground().getClass());
        app.back();
        assertNull(app.foreground());
    }

    /** A5: a Back more than 2 s after the first only warns again; the "toshopcar" action opens on the cart tab. */
    @Test
    public void a5_lateSecondBackWarnsAgainAndCartAction() throws Exception {
        AppDriver app = new AppDriver().launch(home().putExtra("action", "toshopcar"), 100);
        closePoster(app);
        assertEquals(3, ((MainActivity) app.foreground()).mTabHost.getCurrentTab());
        waitFor(app, "cart", () -> shows(app, "购物车还空空如也"), 3000);
        app.back();
        app.settle(2100);
        Thread.sleep(1100);
        app.back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(MainActivity.class, app.foreground().getClass());
        app.back();
        assertNull(app.foreground());
    }

    /** A6: an opened notification about a pre-sale goods opens its detail. */
    @Test
    public void a6_notificationOpensGoodsDetail() {
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        app.push("{\"type\":1,\"actionId\":101}");
        PreSaleGoodDetailTwoActivity detail = app.until(PreSaleGoodDetailTwoActivity.class, 3000);
        assertEquals("101", detail.getIntent().getStringExtra("goodsID"));
        assertTrue(detail.getIntent().getBooleanExtra("isneedfinish", false));
    }

    /** A6: a bad extra opens nothing and resets the jump flag; a page notice opens its page, but not a second copy of the screen in front. */
    @Test
    public void a6_badExtraIgnoredAndNoSecondCopy() {
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        Activity main = app.foreground();
        app.push("{type:");
        app.settle(500);
        assertSame(main, app.foreground());
        assertFalse(Constants.jumpDetail);

        String page = "http://www.shop.example/discount/app/system/getHtml?type=1";
        app.push("{\"type\":9,\"url\":\"" + page + "\"}");
        BannerWebViewActivity web = app.until(BannerWebViewActivity.class, 3000);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = web.getComponentName();
        shadowOf(web.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        app.push("{\"type\":9,\"url\":\"" + page + "\"}");
        app.settle(500);
        assertSame(web, app.foreground());
    }

    /** A7: a mall banner opens its page in the app; 分享 offers four platforms and closes on a pick. */
    @Test
    public void a7_bannerPageAndShareBoard() {
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        app.tapText("商城");
        tapBanner(app, 1);
        BannerWebViewActivity web = app.until(BannerWebViewActivity.class, 2000);
        assertTrue(app.texts().contains("详情"));
        assertEquals("<h3>商城满减</h3><p>全场满 50 减 5。</p>", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        app.tap("tvShare");
        assertTrue(app.texts().containsAll(Arrays.asList("分享到", "微信", "微信朋友圈", "QQ", "新浪微博")));
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        app.settle(300);
        assertFalse(app.texts().contains("分享到"));
        assertSame(web, app.foreground());
    }

    /** A7: a link banner (type 2) loads its address, and a link on the page opens in the same page. */
    @Test
    public void a7_linkBannerLoadsItsUrlAndLinksStayInside() {
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        app.tapText("商城");
        tapBanner(app, 2);
        BannerWebViewActivity web = app.until(BannerWebViewActivity.class, 2000);
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals("http://www.shop.example/discount/app/system/getHtml?type=14", shadowOf(view).getLastLoadedUrl());
        String link = "http://www.shop.example/discount/app/system/getHtml?type=2";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        assertSame(web, app.foreground());
    }

    /** A8: Mine 商家入驻 opens the served intro page with its bar; 申请 opens the entry form and closes the page. */
    @Test
    public void a8_merchantIntroApply() throws Exception {
        login();
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        app.tapText("我的");
        app.tap("ly_merchantentry");
        BrowserActivity page = app.until(BrowserActivity.class, 2000);
        assertTrue(app.texts().contains("商家入驻介绍"));
        assertTrue(app.find("llButtom").isShown());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(ApiCommon.BASE_URL + "app/system/getHtml?type=15", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>商家入驻介绍</title>"));
        }
        app.tap("tvApply");
        app.until(MerchantEntryActivity.class, 1000);
        app.back();
        app.until(MainActivity.class, 1000);
    }

    /** A8: the bar shows only on 商家入驻介绍 (积分规则 has none); 取消 closes the intro. */
    @Test
    public void a8_barOnlyOnMerchantIntro() {
        login();
        AppDriver app = new AppDriver().launch(home(), 100);
        closePoster(app);
        app.tapText("我的");
        app.tap("tvJfgz");
        BrowserActivity page = app.until(BrowserActivity.class, 2000);
        assertTrue(app.texts().contains("积分规则"));
        assertEquals(View.GONE, page.findViewById(R.id.llButtom).getVisibility());
        app.back();
        app.until(MainActivity.class, 1000);
        app.tap("ly_merchantentry");
        app.until(BrowserActivity.class, 2000);
        app.tap("tvCanl");
        app.until(MainActivity.class, 1000);
    }

    /** MainActivity as the splash opens it. */
    private static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("json", "");
    }

    /** The demo user as LoginActivity stores it. */
    private static void login() {
        SPUtils.save("userid", "1");
        SPUtils.save("phone", "13800138000");
        SPUtils.save("nickname", "演示用户");
        SPUtils.save("isShop", 1);
        SPUtils.save("isPartner", 1);
    }

    /** A shared link as an outside app sends it, resolved by the manifest's filter. */
    private static Intent link(String json) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jalrator://discount?json=" + Uri.encode(json)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(LauncherActivity.class.getName(), target.activityInfo.name);
        return intent.setClassName(context, target.activityInfo.name);
    }

    private static String text(AppDriver app, String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    private static boolean shows(AppDriver app, String part) {
        for (String t : app.texts()) if (t.contains(part)) return true;
        return false;
    }

    private static void waitFor(AppDriver app, String what, BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) app.settle(100);
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** The view in a dialog shown over the foreground screen. */
    private static View dialogView(AppDriver app, String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && owner(d) == app.foreground() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    private static void closePoster(AppDriver app) {
        waitFor(app, "poster", () -> dialogView(app, "ib_close") != null, 5000);
        app.tap("ib_close");
    }

    /** Taps the given page of the shown banner once the server's banners are in. */
    private static void tapBanner(AppDriver app, int page) {
        waitFor(app, "banner", () -> ((ViewPager) ((Banner) app.find("banner")).getChildAt(0)).getAdapter().getCount() > page, 5000);
        ViewPager pager = (ViewPager) ((Banner) app.find("banner")).getChildAt(0);
        pager.setCurrentItem(page, false);
        app.settle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                break;
            }
        }
        app.settle(300);
    }
}
