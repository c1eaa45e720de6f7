package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralalia.xldutils.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jalrator.discount.ui.mine.activity.CancleOrderActivity;
import cn.jalrator.discount.ui.mine.defray.ApplyRefundMoneyActivity;
import cn.jalrator.discount.ui.mine.defray.DefrayActivity;
import cn.jalrator.discount.ui.mine.defray.ShopMallOrderDefrayDetailActivity;
import cn.jalrator.discount.ui.mine.logistics.LogisticsActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import server.BackendServer;

/** Area M of shared/JOBS.md: my orders, after-sale, reviews, points, prizes, coupons, merchant entry, wallet. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.fresh();
    }

    /** The demo user as LoginActivity stores it. */
    private static void login() {
        SPUtils.save("userid", "1");
        SPUtils.save("phone", "13800138000");
        SPUtils.save("nickname", "演示用户");
        SPUtils.save("isShop", 1);
        SPUtils.save("isPartner", 1);
    }

    /** MainActivity on its 我的 tab. */
    private static AppDriver mine(boolean loggedIn) {
        if (loggedIn) login();
        AppDriver app = new AppDriver().launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 300);
        return app.tapText("我的").settle(300);
    }

    /** The order of the user with the goods, as the server holds it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> order(Object goodsID) {
        for (Map<String, Object> o : (List<Map<String, Object>>) server.data().get("orders")) {
            Map<String, Object> so = ((List<Map<String, Object>>) o.get("shopList")).get(0);
            Map<String, Object> line = ((List<Map<String, Object>>) so.get("goodsList")).get(0);
            if (String.valueOf(o.get("userID")).equals("1") && String.valueOf(line.get("goodsID")).equals(String.valueOf(goodsID))
                    && !Boolean.TRUE.equals(o.get("deleted"))) return o;
        }
        return null;
    }

    private static int state(Map<String, Object> o) {
        return ((Number) o.get("state")).intValue();
    }

    private static void assertShown(AppDriver app, String... texts) {
        List<String> shown = app.texts();
        for (String t : texts) assertTrue(t + " not in " + shown, shown.contains(t));
    }

    /** M1: all my orders by type, and one opened in its detail. */
    @Test
    public void m1_ordersByStatusAndDetail() {
        AppDriver app = mine(true);
        app.tap("tv_lookallshopmallorder");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        assertShown(app, "全部", "待支付", "不粘炒锅 32cm", "待发货", "智能运动手环");
        app.tapText("预售订单").settle(800);
        System.out.println("M1 presale " + app.texts());
        app.tapText("智能运动手环");
        app.until(ShopMallOrderDefrayDetailActivity.class, 3000);
        app.settle(500);
        System.out.println("M1 detail " + app.texts());
    }

    /** M2: cancel an unpaid order with a reason. */
    @Test
    public void m2_cancelUnpaidOrder() {
        AppDriver app = mine(true);
        app.tap("fl_tonopay");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        app.tap("tv_order_cancle");
        app.until(CancleOrderActivity.class, 2000);
        app.tapText("提交");
        assertEquals("请选择取消原因！", app.toast());
        app.tapText("我不想买").type("ed_reason", "买重了");
        assertShown(app, "3/300");
        app.tapText("提交");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        assertEquals("取消成功~", app.toast());
        assertEquals(6, state(order(203)));
        System.out.println("M2 " + app.texts());
    }

    /** M3: pay an unpaid order from the list. */
    @Test
    public void m3_payFromList() {
        AppDriver app = mine(true);
        app.tap("fl_tonopay");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        app.tap("tv_order_pay");
        app.until(PayViewActivity.class, 2000);
        assertShown(app, "￥97.0");
        app.tap("btn_action").settle(1500);
        System.out.println("M3 " + app.foreground() + " " + app.texts() + " " + app.toast());
    }

    /** M4: remind, confirm receipt, delete. */
    @Test
    public void m4_remindConfirmDelete() {
        AppDriver app = mine(true);
        app.tap("fl_tosendgood");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        app.tap("tv_order_remindsendoutgood");
        System.out.println("M4 remind " + app.texts());
        app.tap("tv_goto");
        app.back();
        app.tap("fl_toacceptgood");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        app.tap("tv_order_suresendoutgood").settle(500);
        assertEquals("确认成功~", app.toast());
        assertEquals(4, state(order(205)));
        System.out.println("M4 confirm " + app.texts());
    }

    /** M5: track a shipment. */
    @Test
    public void m5_trackShipment() {
        AppDriver app = mine(true);
        app.tap("fl_toacceptgood");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        app.tap("tv_order_lookatlogistics");
        app.until(LogisticsActivity.class, 2000);
        app.settle(500);
        System.out.println("M5 " + app.texts());
    }

    /** M6: refund before shipping. */
    @Test
    public void m6_refundBeforeShipping() {
        AppDriver app = mine(true);
        app.tap("fl_tosendgood");
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
        app.tap("tv_order_applybackmoney");
        app.until(ApplyRefundMoneyActivity.class, 2000);
        app.settle(300);
        System.out.println("M6 " + app.texts());
        app.tap("tvSave");
        assertEquals("请添加描述", app.toast());
        app.type("etContent", "不想要了");
        app.tap("tvSave");
        app.until(DefrayActivity.class, 3000);
        System.out.println("M6 after " + app.texts() + " " + app.toast());
    }

    /** The first view on screen (in a dialog over it first) with the id name, or else the clickable one holding the text. */
    private static View onScreen(AppDriver app, String idName, String text) {
        int id = idName == null ? 0 : RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) search(dialog.getWindow().getDecorView(), id, text, found);
        if (found.isEmpty()) search(app.foreground().getWindow().getDecorView(), id, text, found);
        if (found.isEmpty()) throw new AssertionError("nothing on screen: " + idName + " " + text + " in " + app.texts());
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private static void search(View v, int id, String text, List<View> found) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) search(((ViewGroup) v).getChildAt(i), id, text, found);
    }

    /** Lets the app run and draws its window now and then (a pager scrolls to a tab while it is drawn). */
    private static AppDriver frames(AppDriver app, long ms) {
        View decor = app.foreground().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < ms; t += 100) {
            app.settle(100);
            if (app.foreground() != null) app.foreground().getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        return app;
    }

    /** Taps the view with the id name on screen. */
    private static AppDriver press(AppDriver app, String idName) {
        onScreen(app, idName, null).performClick();
        return app.settle(300);
    }

    /** Taps the text on screen. */
    private static AppDriver click(AppDriver app, String text) {
        onScreen(app, null, text).performClick();
        return frames(app, 400);
    }

    @Test
    public void m7_probe() {
        AppDriver app = mine(true);
        app.tap("ly_preorder");
        app.until(cn.jalrator.discount.ui.mine.activity.MyPreOrderActivity.class, 3000);
        frames(app, 500);
        press(app, "tv_order_cancle");
        app.until(cn.jalrator.discount.ui.mine.activity.CancleOrderActivity.class, 2000);
        click(app, "我不想买");
        click(app, "提交");
        app.until(cn.jalrator.discount.ui.mine.activity.MyPreOrderActivity.class, 2000);
        frames(app, 500);
        System.out.println("M7 cancel " + app.toast() + app.texts());
        press(app, "tv_order_deleteorder");
        System.out.println("M7 del " + app.toast() + app.texts());
        click(app, "待支付尾款").settle(500);
        System.out.println("M7 tail " + app.texts());
        click(app, "待发货").settle(500);
        press(app, "tv_order_remindsendoutgood");
        System.out.println("M7 remind " + app.texts());
        press(app, "tv_goto");
        Map<String, Object> o = order(104);
        o.put("state", 3L);
        click(app, "待收货").settle(500);
        System.out.println("M7 take " + app.texts());
        press(app, "tv_order_lookatlogistics");
        System.out.println("M7 logi " + app.toast());
        press(app, "tv_order_suresendoutgood");
        System.out.println("M7 sure " + app.toast() + o.get("state"));
        o.put("state", 5L);
        click(app, "已完成").settle(500);
        System.out.println("M7 done " + app.texts());
        press(app, "tv_order_exchangeofgoods").settle(500);
        System.out.println("M7 exch " + app.foreground() + app.texts());
    }
}
