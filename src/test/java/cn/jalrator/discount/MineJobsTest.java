/*
 * Robolectric UI tests that drive the app's Mine area through AppDriver and check both what the
 * screens show (texts, toasts, foreground activity) and what the backend's in-memory tables hold
 * afterwards. setUp starts a fresh backend for every test and tearDown closes the driver, so each
 * test begins from the same seeded data. The helpers fall into three groups: navigation (mine,
 * orders, evaluations, afterSaleRecords), reads and writes of server tables (list, last, find,
 * order, state), and view lookup and widget driving (search, row, in, pickPhoto, rate, pickDate,
 * chip, authResult). Some tests change server rows in place to act as the shop side, then reload a
 * screen so it picks up the change.
 */
package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jalrator.discount.partner.wdsy.WdsyActivity;
import cn.jalrator.discount.partner.wdsy.forward.PutForwardActivity;
import cn.jalrator.discount.previewphoto.PhotoPreviewActivity;
import cn.jalrator.discount.ui.mine.activity.ApplyBackMoneyActivity;
import cn.jalrator.discount.ui.mine.activity.CancleOrderActivity;
import cn.jalrator.discount.ui.mine.activity.MerchantEntryActivity;
import cn.jalrator.discount.ui.mine.activity.MerchantEntrySuccessActivity;
import cn.jalrator.discount.ui.mine.activity.MyConponListActivity;
import cn.jalrator.discount.ui.mine.activity.MyPreOrderActivity;
import cn.jalrator.discount.ui.mine.activity.MyPreOrderDetailActivity;
import cn.jalrator.discount.ui.mine.defray.ApplyRefundMoneyActivity;
import cn.jalrator.discount.ui.mine.defray.DefrayActivity;
import cn.jalrator.discount.ui.mine.defray.ShopMallOrderDefrayDetailActivity;
import cn.jalrator.discount.ui.mine.defray.SunSheetActivity;
import cn.jalrator.discount.ui.mine.defray.WinningListActvity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluateListActivity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluateLookActivity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluatePjsDActivity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluateTjstActivity;
import cn.jalrator.discount.ui.mine.evaluate.EvaluateZjpjActivity;
import cn.jalrator.discount.ui.mine.integral.IntegralActivity;
import cn.jalrator.discount.ui.mine.integral.IntegralDetailedActivity;
import cn.jalrator.discount.ui.mine.logistics.LogisticsActivity;
import cn.jalrator.discount.ui.mine.sale.AfterSaleActvivity;
import cn.jalrator.discount.ui.mine.sale.AfterSaleChoiceActivity;
import cn.jalrator.discount.ui.mine.sale.AfterSaleChoiceReturnActivity;
import cn.jalrator.discount.ui.mine.sale.process.LogisticalActivity;
import cn.jalrator.discount.ui.mine.sale.process.ReturnProcessActivity;
import cn.jalrator.discount.ui.mine.zjjl.MyWinningRecordActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;
import server.BackendServer;

/**
 * Area M of shared/JOBS.md: my orders, after-sale, reviews, points, prizes, coupons, merchant
 * entry and wallet, from the Mine tab on, against stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Backend returned by AppDriver.fresh() for each test; its data() map holds the tables
     * (orders, refunds, evaluations, users and so on) that the app calls, and that the assertions
     * read or change in place.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // Runs after every test, so a failed assertion still closes the driver before the next
        // setUp starts a new backend.
        AppDriver.close();
    }

    @Before
    public void setUp() {
        // A new backend per test keeps rows changed by one test (an order cancelled, a balance
        // withdrawn) out of the others; the table helpers read this field, so it must be set
        // before any of them is called.
        server = AppDriver.fresh();
    }

    /** M1: all my orders by type, and one opened in its detail. */
    @Test
    public void m1_ordersByStatusAndDetail() {
        AppDriver app = mine(true);
        app.tap("tv_lookallshopmallorder");
        // Waits for the order list screen to load before its texts are read.
        orders(app);
        shown(app, "全部", "普通订单", "待支付", "不粘炒锅 32cm", "立即支付", "待发货", "智能运动手环", "提醒发货");
        // row scrolls the list until the goods name appears, and clicking the whole row opens that
        // order's detail.
        row(app, "智能运动手环").performClick();
        app.until(ShopMallOrderDefrayDetailActivity.class, 3000);
        // The extra settle lets the detail's data call answer before its texts are checked.
        app.settle(300);
        shown(app, "订单详情", "待发货", "收货人：张三", "订单编号", "DS10002", "申请退款", "提醒发货");
        app.back();
        // Back on the list, this tab switches the same screen to pre-sale orders.
        app.tapText("预售订单");
        shown(app, "赣南脐橙 10斤装", "待开售", "主动降噪耳机 首发预售");
    }

    /** M2: an unpaid order cancelled with a reason leaves the 待支付 list. */
    @Test
    public void m2_cancelUnpaidOrder() {
        AppDriver app = mine(true);
        app.tap("fl_tonopay");
        orders(app);
        // The list was opened on its unpaid tab, so the first cancel button belongs to the goods
        // 203 order checked below.
        app.tap("tv_order_cancle");
        app.until(CancleOrderActivity.class, 2000);
        app.tapText("信息填写错误，重新下单");
        app.type("ed_reason", "地址写错了");
        // The counter shows the five characters typed against the 300 limit.
        shown(app, "5/300");
        app.tapText("提交");
        // Submitting returns to the order list, which reloads and, with its one unpaid order gone,
        // shows the empty text.
        orders(app);
        assertEquals("取消成功~", app.toast());
        shown(app, "暂无订单信息");
        Map<String, Object> o = order(203);
        // The cancelled order is in state 6, and its stored cause is the chosen reason and the
        // typed text joined by one space.
        assertEquals(6, state(o));
        assertEquals("信息填写错误，重新下单 地址写错了", o.get("cancelCause"));
    }

    /** M3: an unpaid order and a final balance in its window go to the pay screen with their totals. */
    @Test
    public void m3_payOrderAndFinalBalance() {
        AppDriver app = mine(true);
        app.tap("fl_tonopay");
        orders(app);
        app.tap("tv_order_pay");
        app.until(PayViewActivity.class, 2000);
        shown(app, "选择支付方式", "￥97.0");
        // Confirms payment; the pay call does not come back as paid, so only the payment request
        // reaches the server.
        app.tap("btn_action");
        app.settle(500);
        // the pay stand-in answers unpaid: the server holds a payment request, the order stays unpaid
        assertEquals("unpaid", list("payments").get(0).get("state"));
        // State 1 is the unpaid state the order is seeded with, which orderFormsRefuseMissingInput
        // also checks.
        assertEquals(1, state(order(203)));

        // A new driver relaunches MainActivity on the Mine tab and leaves the pay screen behind.
        app = mine(true);
        app.tap("tv_lookallshopmallorder");
        orders(app);
        app.tapText("预售订单");
        View row = row(app, "烟台红富士苹果 5斤装");
        // A pre-sale order whose final payment window is open is labelled 待支付尾款 and has a pay
        // button; orderButtonsFollowTheirStates checks one whose window is not yet open.
        assertEquals("待支付尾款", ((TextView) in(row, "tv_orderstate")).getText().toString());
        in(row, "tv_order_pay").performClick();
        app.until(PayViewActivity.class, 2000);
        shown(app, "￥99.8");
    }

    /** M4: remind shipping, confirm receipt, and delete orders from the list and from the detail. */
    @Test
    public void m4_remindConfirmDelete() {
        AppDriver app = mine(true);
        app.tap("fl_tosendgood");
        orders(app);
        // Reminding shows a message with a tv_goto button, which is tapped before the server row
        // is checked.
        app.tap("tv_order_remindsendoutgood");
        shown(app, "已提醒商家尽快发货");
        app.tap("tv_goto");
        assertNotNull(order(201).get("remindTime"));
        app.back();

        app.tap("fl_toacceptgood");
        orders(app);
        app.tap("tv_order_suresendoutgood");
        assertEquals("确认成功~", app.toast());
        // Confirming receipt moves order 205 to state 4, and that order leaves the
        // awaiting-receipt tab.
        assertEquals(4, state(order(205)));
        shown(app, "暂无订单信息");
        app.back();

        app.tap("tv_lookallshopmallorder");
        orders(app);
        // The unpaid goods 203 order (state 1) is made cancelled directly in the server table, so
        // its detail shows 已取消 without going through the cancel screen.
        Map<String, Object> o = order(203, 1);
        o.put("state", 6L); // cancelled (M2); its shop order id 11 is another buyer's order id
        row(app, "不粘炒锅 32cm").performClick();
        app.until(ShopMallOrderDefrayDetailActivity.class, 3000);
        app.settle(300);
        shown(app, "已取消");
        app.tap("tv_order_deleteorder");
        orders(app);
        assertEquals("删除成功~", app.toast());
        // Deleting only flags the row and order() skips flagged rows, so the held map is checked
        // instead.
        assertEquals(true, o.get("deleted"));
        // The list still has a cancelled row of the same goods; its own delete button removes it,
        // after which order(203, 6) finds no undeleted cancelled order.
        in(row(app, "已取消"), "tv_order_deleteorder").performClick();
        app.settle(500);
        assertEquals("删除成功~", app.toast());
        assertNull(order(203, 6));
    }

    /** M5: a shipped order's courier and trace. */
    @Test
    public void m5_trackShipment() {
        AppDriver app = mine(true);
        app.tap("fl_toacceptgood");
        orders(app);
        // The first awaiting-receipt row's logistics button opens the trace screen for that order.
        app.tap("tv_order_lookatlogistics");
        app.until(LogisticsActivity.class, 2000);
        app.settle(300);
        shown(app, "查看物流", "顺丰速运", "(订单号:SF900003)", "卖家已发货，快递已揽收");
    }

    /** M6: a paid order refunded before shipping, with reason, description and photo. */
    @Test
    public void m6_refundBeforeShipping() throws Exception {
        AppDriver app = mine(true);
        app.tap("fl_tosendgood");
        orders(app);
        app.tap("tv_order_applybackmoney");
        app.until(ApplyRefundMoneyActivity.class, 2000);
        app.settle(300);
        // The refund form lists its reasons; 商品与描述不符 is then picked from the dialog that
        // llReasonsForRefunds opens.
        shown(app, "智能运动手环", "未收到货", "不想要了");
        app.tap("llReasonsForRefunds");
        app.tapText("商品与描述不符");
        app.type("etContent", "颜色不对");
        // null picks through the add cell of the screen's gridView; pickPhoto returns after the
        // upload threads end or three seconds pass.
        pickPhoto(app, null);
        app.tap("tvSave");
        orders(app);
        assertEquals("提交成功", app.toast());
        // The newest refunds row is the one just sent, whatever refunds were seeded before it.
        Map<String, Object> r = last("refunds");
        assertEquals(21L, r.get("shopOrderID"));
        assertEquals("商品与描述不符", r.get("cause"));
        assertEquals("颜色不对", r.get("content"));
        // An image URL on the stored refund shows the upload finished before the form was sent.
        assertTrue(r.get("imgUrl").toString().startsWith("http://zkw.oss-cn-beijing.aliyuncs.com/"));
    }

    /** M7: the older pre-sale order list: pay from the detail and from the row (freight included), cancel, delete, remind, confirm. */
    @Test
    @SuppressWarnings("unchecked")
    public void m7_preOrders() {
        AppDriver app = mine(true);
        app.tap("ly_preorder");
        app.until(MyPreOrderActivity.class, 3000);
        app.settle(500);
        // Clicking the row opens the older pre-sale detail screen, whose pay button asks for 49.9.
        row(app, "赣南脐橙 10斤装").performClick();
        app.until(MyPreOrderDetailActivity.class, 3000);
        app.settle(300);
        app.tap("tv_order_pay");
        app.until(PayViewActivity.class, 2000);
        shown(app, "￥49.9");
        app.tap("btn_action");
        app.settle(500);
        // The payment request carries the order number of the goods 102 order.
        assertEquals(order(102).get("orderNo"), last("payments").get("orderNo"));

        // the row's pay button asks for what the row shows, freight included
        ((List<Map<String, Object>>) ((List<Map<String, Object>>) order(102).get("shopList")).get(0).get("goodsList")).get(0).put("freightPrice", 6.0);
        // The chain of casts above put 6.0 freight on the order's first goods line; relaunching
        // reloads the list from that row, and 49.9 plus 6.0 gives the ￥55.9 expected on the pay
        // screen.
        app = mine(true);
        app.tap("ly_preorder");
        app.until(MyPreOrderActivity.class, 3000);
        app.settle(500);
        in(row(app, "赣南脐橙 10斤装"), "tv_order_pay").performClick();
        app.until(PayViewActivity.class, 2000);
        shown(app, "￥55.9");

        app = mine(true);
        app.tap("ly_preorder");
        app.until(MyPreOrderActivity.class, 3000);
        app.settle(500);
        // The reopened list starts on its first tab; the state check after submit confirms this
        // cancel button belongs to the goods 102 order.
        app.tap("tv_order_cancle");
        app.until(CancleOrderActivity.class, 2000);
        app.tapText("我不想买");
        app.tapText("提交");
        app.until(MyPreOrderActivity.class, 2000);
        app.settle(300);
        assertEquals("取消成功~", app.toast());
        assertEquals(6, state(order(102)));
        // The cancelled order now offers delete, and after deleting it order(102) finds nothing.
        app.tap("tv_order_deleteorder");
        assertEquals("删除成功~", app.toast());
        assertNull(order(102));

        app.tapText("待发货");
        app.tap("tv_order_remindsendoutgood");
        shown(app, "已提醒商家尽快发货");
        app.tap("tv_goto");
        assertNotNull(order(104).get("remindTime"));

        order(104).put("state", 3L); // the shop ships it (no screen of this app does)
        app.tapText("待收货");
        app.tap("tv_order_suresendoutgood");
        assertEquals("确认成功~", app.toast());
        // Confirming receipt moves the order to state 4, the same as the mall order in m4.
        assertEquals(4, state(order(104)));
        // tapText returns the driver, so settle can follow in the same statement.
        app.tapText("已完成").settle(500);
        assertEquals("已完成", ((TextView) in(row(app, "铸铁珐琅锅 24cm"), "tv_orderstate")).getText().toString());
    }

    /**
     * M8: my pre-sale orders searched by goods name; a found order awaiting its balance shows its
     * deposit as paid, and what was paid as 实付款.
     */
    @Test
    public void m8_searchPreOrders() {
        AppDriver app = mine(true);
        app.tap("ly_preorder");
        app.until(MyPreOrderActivity.class, 3000);
        ((ViewGroup) app.find("xld_title_right")).getChildAt(0).performClick();
        // The search screen is reached through the first child of the title bar's right area,
        // clicked above.
        app.until(PrescaleSreachActivity.class, 2000);
        app.type("et_search", "苹果");
        app.tap("tv_search");
        // Polls in 100 ms steps, up to 3 s, because the result list arrives later; the extra
        // settle lets its rows finish binding.
        for (long t = 0; t < 3000 && !app.texts().contains("烟台红富士苹果 5斤装"); t += 100) app.settle(100);
        app.settle(500);
        shown(app, "烟台红富士苹果 5斤装", "待支付尾款");
        // Goods whose name lacks 苹果 must not be among the results.
        assertFalse(app.texts().contains("赣南脐橙 10斤装"));
        row(app, "烟台红富士苹果 5斤装").performClick();
        app.until(MyPreOrderDetailActivity.class, 3000);
        // The same polling, this time for the detail screen's data call.
        for (long t = 0; t < 3000 && !app.texts().contains("已付定金"); t += 100) app.settle(100);
        shown(app, "待支付尾款", "已付定金");
        assertFalse(app.texts().contains("待付定金"));
        assertEquals("¥20.0", ((TextView) app.find("tv_allprice_real")).getText().toString()); // paid, not the ¥119.8 order amount
    }

    /** M9: a received item reviewed with scores, text and a photo. */
    @Test
    public void m9_writeReview() throws Exception {
        AppDriver app = mine(true);
        app.tap("fl_toealuategood");
        app.until(EvaluateListActivity.class, 3000);
        app.settle(500);
        shown(app, "评价中心", "蓝牙耳机 运动款");
        // tvPjsd opens the review form; the title and item number show which order line it opened.
        app.tap("tvPjsd");
        app.until(EvaluatePjsDActivity.class, 2000);
        shown(app, "发表评价", "DS10004-1");
        // rate taps each bar at the middle of the wanted star.
        rate(app, "rbSppf", 4);
        app.type("edReason", "音质不错");
        rate(app, "rbFwtd", 5);
        rate(app, "rbSpzl", 5);
        rate(app, "rbPssd", 3);
        rate(app, "rbPsyfw", 4);
        pickPhoto(app, null);
        app.tapText("提交");
        app.until(EvaluateListActivity.class, 3000);
        app.settle(300);
        assertEquals("评价成功", app.toast());
        // After submit the list reloads without the reviewed item.
        assertFalse(app.texts().contains("蓝牙耳机 运动款"));
        Map<String, Object> e = last("evaluations");
        assertEquals("音质不错", e.get("content"));
        assertEquals(8.0, e.get("score"));
        assertTrue(e.get("imgUrl").toString().startsWith("http://zkw.oss-cn-beijing.aliyuncs.com/"));
        // Reviewing moves order 202 to state 5.
        assertEquals(5, state(order(202)));
    }

    /** M10: photos added to a review without them. */
    @Test
    public void m10_addPhotosToReview() throws Exception {
        // Opens the review centre on its 待晒单 tab, whose rows have reviews without images.
        AppDriver app = evaluations("待晒单");
        app.tap("tvTjst");
        app.until(EvaluateTjstActivity.class, 2000);
        shown(app, "收纳盒很结实，就是有点小。");
        pickPhoto(app, null);
        app.tapText("提交");
        app.until(EvaluateListActivity.class, 3000);
        assertEquals("晒图成功", app.toast());
        // The button opens the review held in evaluations row 1; its imgUrl is set only once the
        // upload has finished.
        assertTrue(list("evaluations").get(1).get("imgUrl").toString().startsWith("http://zkw.oss-cn-beijing.aliyuncs.com/"));
    }

    /** M11: a follow-up review under the original. */
    @Test
    public void m11_followUpReview() throws Exception {
        AppDriver app = evaluations("已评价");
        app.tap("tvZjpj");
        app.until(EvaluateZjpjActivity.class, 2000);
        shown(app, "十斤装很划算，个个都甜。");
        app.type("edZjReason", "吃了一个月，还是很甜");
        pickPhoto(app, null);
        app.tapText("提交");
        app.until(EvaluateListActivity.class, 3000);
        assertEquals("追评成功", app.toast());
        // The third evaluations row receives the follow-up text and images.
        Map<String, Object> e = list("evaluations").get(2);
        assertEquals("吃了一个月，还是很甜", e.get("appendContent"));
        assertFalse(e.get("appendImgUrl").toString().isEmpty());
    }

    /** M12: my review with its photo, opened large. */
    @Test
    public void m12_viewReview() {
        AppDriver app = evaluations("已评价");
        app.tap("tvCkpj");
        app.until(EvaluateLookActivity.class, 2000);
        app.settle(500);
        shown(app, "查看评价", "演示用户", "十斤装很划算，个个都甜。");
        // Tapping the review's goods image opens the full-size preview.
        app.tap("sdv_goodimage");
        app.until(PhotoPreviewActivity.class, 2000);
    }

    /** M13: after-sale (refund only) for a paid item not yet shipped. */
    @Test
    public void m13_applyAfterSale() throws Exception {
        AppDriver app = mine(true);
        // The after-sale screen starts on its apply tab, which lists items that can be served.
        app.tap("fl_tobackgood");
        app.until(AfterSaleActvivity.class, 3000);
        app.settle(500);
        shown(app, "申请售后", "售后记录", "智能运动手环");
        app.tap("tvSqsh");
        app.until(AfterSaleChoiceActivity.class, 2000);
        shown(app, "选择服务类型", "仅退款");
        // llJtk picks refund only; the form that follows shows the same reasons as the order
        // refund.
        app.tap("llJtk");
        app.until(AfterSaleChoiceReturnActivity.class, 2000);
        app.settle(300);
        shown(app, "退款", "未收到货", "不想要了");
        app.type("etContent", "买多了");
        pickPhoto(app, null);
        app.tap("tvSave");
        app.until(AfterSaleActvivity.class, 3000);
        assertEquals("提交成功", app.toast());
        Map<String, Object> r = last("refunds");
        // The stored request targets goods order 211 with refundType 1 and goodsState 1 for this
        // refund-only choice.
        assertEquals(211L, r.get("goodsOrderID"));
        assertEquals(1L, r.get("refundType"));
        assertEquals(1L, r.get("goodsState"));
        assertEquals("买多了", r.get("content"));
    }

    /** M14: an after-sale request cancelled from the list, and an exchange tracked and received. */
    @Test
    public void m14_trackAndCancelAfterSale() {
        AppDriver app = afterSaleRecords();
        // tvQxsh cancels the first after-sale record; the server sets it to state 10, and the row
        // text changes without leaving the screen.
        app.tap("tvQxsh");
        assertEquals("取消成功~", app.toast());
        shown(app, "已取消或者撤销售后");
        assertEquals(10L, list("refunds").get(0).get("state"));

        // The exchange record is opened through its detail button.
        in(row(app, "收纳盒三件套"), "tvCkxq").performClick();
        app.until(ReturnProcessActivity.class, 2000);
        app.settle(300);
        shown(app, "换货申请", "商家已寄出换货商品，请确认收货", "商品有瑕疵");
        app.tap("tvSjwl");
        app.until(LogisticsActivity.class, 2000);
        shown(app, "卖家已发货，快递已揽收");
        app.back();
        // Confirming receipt of the exchanged goods sets that record to state 6.
        app.tap("tvQrsh");
        assertEquals("收货成功~", app.toast());
        assertEquals(6L, list("refunds").get(1).get("state"));
    }

    /** M15: the returned item sent back with courier, number, note and photo. */
    @Test
    public void m15_sendReturnBack() throws Exception {
        AppDriver app = afterSaleRecords();
        in(row(app, "蓝牙耳机 运动款"), "tvCkxq").performClick();
        app.until(ReturnProcessActivity.class, 2000);
        app.settle(300);
        shown(app, "商家已同意，请寄回商品");
        // seeded 30 h ago with a 7-day deadline: the countdown keeps its whole hours past a day
        assertTrue(((TextView) app.find("tvSurplusTime")).getText().toString().startsWith("137时"));
        app.tap("tvTxwl");
        app.until(LogisticalActivity.class, 2000);
        app.settle(300);
        shown(app, "顺丰速运");
        // llKdgs opens the courier list; picking 中通快递 replaces the 顺丰速运 shown first.
        app.tap("llKdgs");
        app.tapText("中通快递");
        app.type("etKddh", "ZT778899");
        app.type("etContent", "已用原包装寄回");
        pickPhoto(app, null);
        app.tap("tvSave");
        app.until(AfterSaleActvivity.class, 3000);
        assertEquals("提交成功~", app.toast());
        Map<String, Object> r = list("refunds").get(0);
        assertEquals(4L, r.get("state"));
        // The chosen courier is stored by its code, together with the typed number.
        assertEquals("ZTO", ((Map<?, ?>) r.get("express")).get("code"));
        assertEquals("ZT778899", ((Map<?, ?>) r.get("express")).get("takeNo"));
    }

    /** M16: my points, the share board, the rules, and 购物消费 back to the mall tab. */
    @Test
    public void m16_pointsAndHowToEarn() {
        AppDriver app = mine(true);
        app.tap("tvWdjf");
        app.until(IntegralActivity.class, 2000);
        app.settle(300);
        // 260 is the demo user's point total from the server.
        shown(app, "我的积分", "260");
        app.tap("ivFxpy");
        // ivFxpy opens the share board, and back closes it.
        shown(app, "分享到", "微信");
        app.back();
        app.tapText("积分规则");
        app.until(BrowserActivity.class, 2000);
        shown(app, "积分规则");
        app.back();
        app.tap("ivGwxf");
        // until hands back the foreground activity once it is a MainActivity, so its tab host can
        // be read; tab 1 is the mall tab.
        MainActivity main = app.until(MainActivity.class, 2000);
        assertEquals(1, main.mTabHost.getCurrentTab());
    }

    /** M17: points history of a date range. */
    @Test
    public void m17_pointsHistoryForDateRange() {
        AppDriver app = mine(true);
        app.tap("tvWdjf");
        app.until(IntegralActivity.class, 2000);
        app.tap("tvJfmx");
        app.until(IntegralDetailedActivity.class, 2000);
        app.settle(500);
        shown(app, "+80", "+200");
        // Moves the 80-point entry's time to now, so a range of only today keeps it and drops the
        // 200-point entry.
        find("scores", "score", "80").put("updateTime", System.currentTimeMillis());
        pickDate(app, "tvEndTime", 0);
        pickDate(app, "tvStartTime", 0); // today as both ends, the end picked first
        app.tap("tvQuery");
        app.settle(500);
        shown(app, "+80");
        assertFalse(app.texts().contains("+200"));
    }

    /** M18: prize records, one deleted; the quarterly dividends. */
    @Test
    public void m18_prizeRecords() {
        AppDriver app = mine(true);
        app.tap("ly_winningrecord");
        app.until(MyWinningRecordActivity.class, 2000);
        app.settle(500);
        shown(app, "一分钱到手", "铸铁珐琅锅 24cm", "1分钱到手：1份");
        // Only one prize record is seeded, so after deleting it the list shows 暂无数据 and the server
        // row with id 1 is gone.
        app.tap("tv_delete_record");
        assertEquals("删除成功~", app.toast());
        shown(app, "暂无数据");
        assertNull(find("winnings", "id", 1));
        app.tapText("季度分红");
        // The quarterly dividend tab shows 18.80, the same amount the wallet lists as income in
        // m22.
        shown(app, "18.80");
    }

    /** M19: all one-cent winners of a pre-sale item, from its detail. */
    @Test
    public void m19_winnersOfAnItem() {
        // The detail screen is launched directly, not from Mine, so the user is stored first.
        login();
        AppDriver app = new AppDriver().launch(new Intent(RuntimeEnvironment.getApplication(), PreSaleGoodDetailTwoActivity.class)
                .putExtra("goodsID", "101"), 1500);
        app.tap("tvCkgd");
        app.until(WinningListActvity.class, 2000);
        app.settle(500);
        shown(app, "一分钱到手名单", "李小美", "赵大海", "王合伙");
    }

    /** M20: my coupons by state. */
    @Test
    public void m20_coupons() {
        AppDriver app = mine(true);
        app.tap("ly_coupon");
        app.until(MyConponListActivity.class, 2000);
        app.settle(500);
        shown(app, "¥5", "满50元可用", "¥10", "数码类可用");
        // Each state tab reloads the coupon list with that state's coupons.
        app.tapText("已使用");
        app.settle(300);
        shown(app, "满30元可用");
        app.tapText("已过期");
        app.settle(300);
        shown(app, "满80元可用");
    }

    /** M21: the merchant entry form filled and sent; Mine then shows the application under review. */
    @Test
    public void m21_merchantEntry() throws Exception {
        AppDriver app = mine(true);
        app.tap("ly_merchantentry");
        app.until(BrowserActivity.class, 2000);
        shown(app, "商家入驻介绍");
        app.tap("tvApply");
        app.until(MerchantEntryActivity.class, 2000);
        // Pairs of EditText id name and text, typed in this order.
        String[][] texts = {{"frXmEd", "张大山"}, {"frDhhmEd", "13800138001"}, {"frSfzhmEd", "110101198001011111"},
                {"frJtzzEd", "北京市朝阳区1号"}, {"dbrXmEd", "李担保"}, {"dbrDhhmEd", "13800138002"},
                {"dbrSfzHmEd", "110101198001012222"}, {"dbrJtdzEd", "北京市海淀区2号"}, {"dpMcEd", "大山果园"},
                {"dpXxdzEd", "建国路9号"}, {"dpJsEd", "自家果园直供"}};
        for (String[] t : texts) app.type(t[0], t[1]);
        // Each photo picker is opened through its own view, not through a grid.
        for (String id : new String[]{"frSfzZpQian", "FrSfzZpBei", "frScSfz", "dbrSfzZpQian", "dbrSfzZpBei", "dbrScSfzZp",
                "DpTxLl", "dpYyzzSd", "dpXgzz01Sd", "dpXgzz02Sd"}) {
            pickPhoto(app, id);
        }
        app.tap("ly_choice_shoptype");
        // tv_finish confirms each picker on its first choice: shop type 1 and the first region.
        app.tap("tv_finish");
        app.tap("rl_shopaddress");
        app.tap("tv_finish");
        // The screen joins category levels with the U+2000 space.
        shown(app, "生鲜食品\u2000生鲜水果", "北京市北京市朝阳区");
        // Both agreement boxes are checked before tvApply sends the form.
        app.tap("chYhzc");
        app.tap("chSjtg");
        app.tap("tvApply");
        app.until(MainActivity.class, 3000);
        assertEquals("提交成功，请等待审核", app.toast());
        // After a successful application the screen stores isShop 3; login() stores 1, and
        // merchantEntryChecks uses 2 for a shop owner.
        assertEquals(3, SPUtils.getInt("isShop"));
        Map<String, Object> apply = last("shopApplies");
        assertEquals("大山果园", apply.get("shopname"));
        assertEquals("1", apply.get("typeid"));
        // The comma-separated field holds two uploaded qualification images.
        assertEquals(2, apply.get("qualificationimgurl").toString().split(",").length);
        app.tap("ly_merchantentry");
        app.until(MerchantEntrySuccessActivity.class, 2000);
        shown(app, "您的入驻申请正在审核中，请耐心等待！");
    }

    /** M22: the wallet by chips, and a withdrawal to Alipay once Alipay has approved the sign-in. */
    @Test
    public void m22_walletWithdrawToAlipay() throws Exception {
        AppDriver app = mine(true);
        app.tap("ly_myaccount");
        app.until(WdsyActivity.class, 2000);
        app.settle(500);
        // The wallet opens on all entries: one income of 18.80 and one payout of 10.0.
        shown(app, "我的钱包", "￥18.80", "季度分红", "+￥18.80", "-￥10.0");
        app.tap("llTimeData");
        // llTimeData opened the chip grid; with 15天 only the payout remains.
        chip(app, "15天");
        shown(app, "-￥10.0");
        assertFalse(app.texts().contains("+￥18.80"));
        chip(app, "全部");
        shown(app, "+￥18.80", "-￥10.0");

        app.tapText("提现");
        // until hands back the withdrawal screen so authResult can reach its handler.
        PutForwardActivity put = app.until(PutForwardActivity.class, 2000);
        app.settle(300);
        shown(app, "钱包提现", "25.50", "支付宝提现");
        // Alipay's answer to the sign-in, as AuthTask.authV2 hands it to the screen
        Map<String, String> approved = new HashMap<>();
        approved.put("resultStatus", "9000");
        approved.put("result", "success=\"true\"&auth_code=\"A8F3K2\"&result_code=\"200\"&user_id=\"2088000011112222\"");
        // Passes the approved result to the screen's handler, which submits the withdrawal of the
        // whole 25.50 and returns to the wallet.
        authResult(put, approved);
        app.until(WdsyActivity.class, 3000);
        assertEquals("提现申请已提交，将转入您的支付宝账户", app.toast());
        Map<String, Object> u = find("users", "id", 1);
        // The whole balance is withdrawn, leaving 0.0, and a profits row records it as -25.50.
        assertEquals(0.0, u.get("balance"));
        assertEquals("-25.50", last("profits").get("shareMoney"));
    }

    /** M1, M16, M18, M20, M22: logged out, Mine's entries ask to log in; points without a score can't be shared. */
    @Test
    public void loggedOutEntriesAskToLogIn() {
        // mine(false) skips login(), so every entry below should ask to log in.
        AppDriver app = mine(false);
        for (String id : new String[]{"tv_lookallshopmallorder", "fl_tonopay", "ly_winningrecord", "ly_coupon", "ly_myaccount", "ly_preorder"}) {
            // The shadow keeps the last toast between taps; resetting it keeps one entry's toast
            // from passing the next entry's check.
            org.robolectric.shadows.ShadowToast.reset();
            app.tap(id);
            // The id is the failure message, naming the entry that did not ask to log in.
            assertEquals(id, "请先登录！", app.toast());
            assertEquals(MainActivity.class, app.foreground().getClass());
        }
        app.tap("tvWdjf");
        app.until(IntegralActivity.class, 2000);
        app.settle(300);
        // The points screen opens while logged out, but sharing fails without a score.
        app.tap("ivFxpy");
        assertEquals("分享失败", app.toast());
    }

    /** M2, M6, M8: the order forms refuse what is missing; a second refund of the same order is refused by the server. */
    @Test
    public void orderFormsRefuseMissingInput() {
        AppDriver app = mine(true);
        app.tap("fl_tonopay");
        orders(app);
        app.tap("tv_order_cancle");
        app.until(CancleOrderActivity.class, 2000);
        app.tapText("提交");
        assertEquals("请选择取消原因！", app.toast());
        // A submit without a reason leaves the order unpaid (state 1).
        assertEquals(1, state(order(203)));
        // Two backs leave the cancel screen and the unpaid list, returning to Mine.
        app.back();
        app.back();

        app.tap("fl_tosendgood");
        orders(app);
        app.tap("tv_order_applybackmoney");
        app.until(ApplyRefundMoneyActivity.class, 2000);
        app.tap("tvSave");
        assertEquals("请添加描述", app.toast());
        app.type("etContent", "不要了");
        app.tap("tvSave");
        orders(app);
        // A second refund of the same order is refused by the server, and the order list stays in
        // front.
        app.tap("tv_order_applybackmoney");
        assertEquals("退款申请正在处理中", app.toast());
        assertEquals(DefrayActivity.class, app.foreground().getClass());
        app.back();

        app.tap("ly_preorder");
        app.until(MyPreOrderActivity.class, 3000);
        ((ViewGroup) app.find("xld_title_right")).getChildAt(0).performClick();
        app.until(PrescaleSreachActivity.class, 2000);
        // An empty query is refused with a toast.
        app.tap("tv_search");
        assertEquals("请先输入您要搜索的内容", app.toast());
    }

    /** M3, M6, M7, M9: which buttons each order state offers, and where they lead. */
    @Test
    public void orderButtonsFollowTheirStates() {
        AppDriver app = mine(true);
        app.tap("tv_lookallshopmallorder");
        orders(app);
        // a final balance outside its window: 待开售, nothing to pay; refunds before shipping only for mall orders
        app.tapText("预售订单");
        View row = row(app, "主动降噪耳机 首发预售");
        assertEquals("待开售", ((TextView) in(row, "tv_orderstate")).getText().toString());
        // isShown is false because the pay button is hidden while the window is not yet open.
        assertFalse(in(row, "tv_order_pay").isShown());
        assertFalse(in(row(app, "铸铁珐琅锅 24cm"), "tv_order_applybackmoney").isShown());
        app.back();

        // the detail's 立即评价 leads to the review of the order's items
        app.tap("tv_lookallshopmallorder");
        orders(app);
        // The completed order's detail offers 立即评价.
        row(app, "蓝牙耳机 运动款").performClick();
        app.until(ShopMallOrderDefrayDetailActivity.class, 3000);
        app.settle(300);
        app.tap("tv_order_nowevaluate");
        app.until(SunSheetActivity.class, 2000);
        app.settle(300);
        shown(app, "评价晒单", "蓝牙耳机 运动款");
        app.tap("tvTjst");
        app.until(EvaluatePjsDActivity.class, 2000);
        // Four backs close the review form, the review list, the detail and the order list.
        app.back();
        app.back();
        app.back();
        app.back();

        // the older list: each tab holds its state; 查看物流 and 换货 do what they say
        app.tap("ly_preorder");
        app.until(MyPreOrderActivity.class, 3000);
        // Each tab filters by state: 待支付尾款 holds both pending-balance orders, and the goods 104
        // order shows only under 待发货.
        app.tapText("待支付尾款");
        shown(app, "烟台红富士苹果 5斤装", "主动降噪耳机 首发预售");
        assertFalse(app.texts().contains("铸铁珐琅锅 24cm"));
        app.tapText("待发货");
        assertTrue(app.texts().contains("铸铁珐琅锅 24cm"));
        assertFalse(app.texts().contains("烟台红富士苹果 5斤装"));
        order(104).put("state", 3L); // shipped by the shop
        app.tapText("待收货");
        app.tap("tv_order_lookatlogistics");
        // On this list the logistics button only answers with a toast and stays on the list.
        assertTrue(app.toast().startsWith("查看物流暂时未开发"));
        assertEquals(MyPreOrderActivity.class, app.foreground().getClass());
        // State 5 puts the order under 已完成, where the exchange button opens the exchange form.
        order(104).put("state", 5L);
        app.tapText("已完成");
        app.tap("tv_order_exchangeofgoods");
        app.until(ApplyBackMoneyActivity.class, 2000);
        shown(app, "申请换货", "铸铁珐琅锅 24cm");
    }

    /** M9, M10, M11: the review forms refuse what is missing. */
    @Test
    public void reviewFormsRefuseMissingInput() {
        AppDriver app = evaluations("待评价");
        app.tap("tvPjsd");
        app.until(EvaluatePjsDActivity.class, 2000);
        // Each submit reports one missing field, in order: product score, description, then
        // service score.
        app.tapText("提交");
        assertEquals("请为商品评分", app.toast());
        rate(app, "rbSppf", 5);
        app.tapText("提交");
        assertEquals("请为商品添加评分描述", app.toast());
        app.type("edReason", "好");
        app.tapText("提交");
        assertEquals("请为服务态度评分", app.toast());
        app.back();

        app.tapText("待晒单");
        app.tap("tvTjst");
        app.until(EvaluateTjstActivity.class, 2000);
        app.tapText("提交");
        assertEquals("请添加晒单图片", app.toast());
        app.back();

        app.tapText("已评价");
        app.tap("tvZjpj");
        app.until(EvaluateZjpjActivity.class, 2000);
        app.tapText("提交");
        assertEquals("请填写追加评价内容", app.toast());
        app.type("edZjReason", "不错");
        app.tapText("提交");
        assertEquals("请添加追加图片", app.toast());
        // No refused submit adds an evaluations row, and the follow-up text stays empty on the
        // server.
        assertEquals(3, list("evaluations").size());
        assertEquals("", list("evaluations").get(2).get("appendContent"));
    }

    /** M13, M14, M15: after-sale options by order, the expired item, the cancelled request, the missing tracking number. */
    @Test
    public void afterSaleRules() {
        AppDriver app = mine(true);
        app.tap("fl_tobackgood");
        app.until(AfterSaleActvivity.class, 3000);
        app.settle(500);
        // a shipped mall item offers all three services; a pre-sale item waiting for shipping none
        in(row(app, "阿克苏冰糖心苹果 5斤"), "tvSqsh").performClick();
        app.until(AfterSaleChoiceActivity.class, 2000);
        shown(app, "仅退款", "退货退款", "换货");
        app.back();
        in(row(app, "铸铁珐琅锅 24cm"), "tvSqsh").performClick();
        app.until(AfterSaleChoiceActivity.class, 2000);
        // A pre-sale item still waiting for shipping offers none of the three services.
        assertFalse(app.texts().contains("仅退款") || app.texts().contains("退货退款") || app.texts().contains("换货"));
        app.back();
        // past its after-sale period
        View expired = in(row(app, "收纳盒三件套"), "tvSqsh");
        // The button of an item past its period carries the refusal as its text and stays on the
        // same screen when clicked.
        assertEquals("该商品已经超过售后期", ((TextView) expired).getText().toString());
        expired.performClick();
        app.settle(300);
        assertEquals(AfterSaleActvivity.class, app.foreground().getClass());

        app.tapText("售后记录");
        app.settle(300);
        app.tap("tvQxsh");
        assertEquals(10L, list("refunds").get(0).get("state"));
        org.robolectric.shadows.ShadowToast.reset();
        // Tapping cancel again on the record already cancelled shows no toast, which the reset
        // just before makes visible.
        app.tap("tvQxsh");
        assertNull(app.toast());
        in(row(app, "蓝牙耳机 运动款"), "tvCkxq").performClick();
        app.until(ReturnProcessActivity.class, 2000);
        app.settle(300);
        shown(app, "售后已取消");
        // The cancelled record's detail has no 撤销申请 action.
        assertFalse(app.texts().contains("撤销申请"));
    }

    /** M15: the return form refuses a missing tracking number; the server refuses a request that waits for no return. */
    @Test
    public void returnFormRefusesMissingNumber() {
        AppDriver app = afterSaleRecords();
        in(row(app, "蓝牙耳机 运动款"), "tvCkxq").performClick();
        app.until(ReturnProcessActivity.class, 2000);
        app.settle(300);
        app.tap("tvTxwl");
        app.until(LogisticalActivity.class, 2000);
        app.settle(300);
        app.tap("tvSave");
        assertEquals("请填写快递单号", app.toast());
        // The request is cancelled on the server while the form is open, so the submit with a
        // number is refused there and no express data is stored.
        list("refunds").get(0).put("state", 10L); // cancelled meanwhile
        app.type("etKddh", "SF1");
        app.tap("tvSave");
        assertEquals("该售后申请不需要寄回商品", app.toast());
        assertNull(list("refunds").get(0).get("express"));
    }

    /** M17: the date range needs both ends, in order. */
    @Test
    public void pointsDateRangeChecks() {
        AppDriver app = mine(true);
        app.tap("tvWdjf");
        app.until(IntegralActivity.class, 2000);
        app.tap("tvJfmx");
        app.until(IntegralDetailedActivity.class, 2000);
        app.tap("tvQuery");
        // Checks run in order: start missing, end missing, then start after end.
        assertEquals("请选择开始时间", app.toast());
        pickDate(app, "tvStartTime", 0);
        app.tap("tvQuery");
        assertEquals("请选择结束时间", app.toast());
        // -3 puts the end three days before the start, which was picked as today.
        pickDate(app, "tvEndTime", -3);
        app.tap("tvQuery");
        assertEquals("开始时间不能大于结束时间", app.toast());
    }

    /** M21: the entry form stops at its first gap; a shop owner sees the success page. */
    @Test
    public void merchantEntryChecks() {
        AppDriver app = mine(true);
        app.tap("ly_merchantentry");
        app.until(BrowserActivity.class, 2000);
        app.tap("tvApply");
        app.until(MerchantEntryActivity.class, 2000);
        app.tap("tvApply");
        // The form checks fields from the top and stops at the first empty one, so no application
        // reaches the server.
        assertEquals("请输入法人姓名", app.toast());
        app.type("frXmEd", "张大山");
        app.tap("tvApply");
        assertEquals("请输入法人电话", app.toast());
        assertTrue(list("shopApplies").isEmpty());
        app.back();

        // With isShop 2 the entry opens the success page, but without the under-review text.
        SPUtils.save("isShop", 2);
        app.tap("ly_merchantentry");
        app.until(MerchantEntrySuccessActivity.class, 2000);
        assertFalse(app.texts().contains("您的入驻申请正在审核中，请耐心等待！"));
    }

    /** M22: the served Alipay SDK can't reach Alipay: 授权失败, nothing withdrawn; an empty wallet can't be withdrawn. */
    @Test
    public void walletWithdrawalRefusals() {
        AppDriver app = mine(true);
        app.tap("ly_myaccount");
        app.until(WdsyActivity.class, 2000);
        app.tapText("提现");
        app.until(PutForwardActivity.class, 2000);
        app.settle(300);
        // rlzfbtx starts the real auth task; this polls in 200 ms steps, up to 10 s, for its
        // failure toast.
        app.tap("rlzfbtx");
        for (int i = 0; i < 50 && app.toast() == null; i++) app.settle(200);
        assertEquals("授权失败", app.toast());
        // The balance stays at its seeded 25.5.
        assertEquals(25.5, find("users", "id", 1).get("balance"));
        app.back();

        // 0.05 is below the 0.1 minimum, so the screen refuses before starting any auth.
        find("users", "id", 1).put("balance", 0.05);
        app.tapText("提现");
        app.until(PutForwardActivity.class, 2000);
        app.settle(300);
        shown(app, "0.05");
        app.tap("rlzfbtx");
        assertEquals("余额必须大于0.1元才能提现", app.toast());
    }

    // ---- helpers ----

    /** The demo user as LoginActivity stores it. */
    private static void login() {
        // The same preference keys the app reads at login; the demo user is stored with isShop 1
        // and isPartner 1.
        SPUtils.save("userid", "1");
        SPUtils.save("phone", "13800138000");
        SPUtils.save("nickname", "演示用户");
        SPUtils.save("isShop", 1);
        SPUtils.save("isPartner", 1);
    }

    /** MainActivity on its 我的 tab. */
    private static AppDriver mine(boolean loggedIn) {
        // Preferences are written before launch so MainActivity starts logged in.
        if (loggedIn) login();
        AppDriver app = new AppDriver().launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 300);
        // tapText returns the driver, so the driver from settle is returned.
        return app.tapText("我的").settle(300);
    }

    private static void orders(AppDriver app) {
        // Every path into the order list ends on DefrayActivity; the 500 ms settle lets its first
        // page load.
        app.until(DefrayActivity.class, 3000);
        app.settle(500);
    }

    /** Mine's 评价中心 on the tab. */
    private static AppDriver evaluations(String tab) {
        AppDriver app = mine(true);
        app.tap("fl_toealuategood");
        app.until(EvaluateListActivity.class, 3000);
        app.settle(300);
        // The tests pass one of the tab texts 待评价, 待晒单 or 已评价.
        app.tapText(tab);
        return app.settle(300);
    }

    private static AppDriver afterSaleRecords() {
        AppDriver app = mine(true);
        app.tap("fl_tobackgood");
        app.until(AfterSaleActvivity.class, 3000);
        // Switches to the records tab; settle returns the driver.
        app.tapText("售后记录");
        return app.settle(500);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String name) {
        Object rows = server.data().get(name);
        // A missing table gives a new empty list, so lookups on it find nothing, and adding to it
        // does not change the server.
        return rows == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) rows;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate: row("id", 1, "state", 6L) gives {id=1, state=6}; an odd count
        // throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Map<String, Object> last(String name) {
        List<Map<String, Object>> rows = list(name);
        // The newest row is last; an empty table throws IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    private Map<String, Object> find(String name, String key, Object value) {
        // Compares string forms, so find("users", "id", 1) matches an id stored as 1L or "1"; it
        // returns the first match or null.
        for (Map<String, Object> row : list(name)) if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
        return null;
    }

    /** The demo user's order (not deleted) of the goods, in the state if one is given. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> order(Object goodsID, int... inState) {
        // Checks only the first shop and first goods line of each order; order(203, 1) gives the
        // demo user's undeleted goods 203 order in state 1, and only inState[0] is used.
        for (Map<String, Object> o : list("orders")) {
            Map<String, Object> so = ((List<Map<String, Object>>) o.get("shopList")).get(0);
            Map<String, Object> line = ((List<Map<String, Object>>) so.get("goodsList")).get(0);
            if ("1".equals(String.valueOf(o.get("userID"))) && String.valueOf(goodsID).equals(String.valueOf(line.get("goodsID")))
                    && !Boolean.TRUE.equals(o.get("deleted")) && (inState.length == 0 || state(o) == inState[0])) return o;
        }
        return null;
    }

    private static int state(Map<String, Object> o) {
        // Server numbers may be Long (the tests store 6L) or another Number type, so intValue
        // brings them to int.
        return ((Number) o.get("state")).intValue();
    }

    private static void shown(AppDriver app, String... texts) {
        List<String> shown = app.texts();
        // The failure names the missing text and lists every text on screen.
        for (String t : texts) assertTrue(t + " not in " + shown, shown.contains(t));
    }

    /** Views on screen by id, by text, or (id -1) every text view. */
    private static void search(View v, int id, String text, List<View> found) {
        // Skips hidden views and views wholly off screen, together with their children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        // Mode by id: -1 collects every non-empty TextView, any other non-zero id matches getId,
        // and 0 matches the exact text.
        if (id == -1 ? v instanceof TextView && ((TextView) v).length() > 0
                : id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) search(((ViewGroup) v).getChildAt(i), id, text, found);
    }

    /** The row of the list on screen that holds the text, the list scrolled down until it shows. */
    private static View row(AppDriver app, String text) {
        for (int i = 0; i < 10; i++) {
            List<View> found = new ArrayList<>();
            // Searches the whole view tree of the foreground window.
            search(app.foreground().getWindow().getDecorView(), 0, text, found);
            if (!found.isEmpty()) {
                View row = null;
                // Walks up from the first match; each time the parent is a RecyclerView the view
                // becomes the row, so nested lists give the child of the outermost one, and the
                // result is null if the text sits in no list.
                for (View v = found.get(0); v.getParent() instanceof View; v = (View) v.getParent())
                    if (v.getParent() instanceof RecyclerView) row = v;
                return row;
            }
            List<View> lists = new ArrayList<>();
            // When the text is missing, scrolls the tallest visible RecyclerView by half its
            // height and tries again, up to 10 times; with no list on screen, lists.get(0) throws.
            searchClass(app.foreground().getWindow().getDecorView(), RecyclerView.class, lists);
            View tallest = lists.get(0);
            for (View l : lists) if (l.getHeight() > tallest.getHeight()) tallest = l;
            tallest.scrollBy(0, tallest.getHeight() / 2);
            app.settle(200);
        }
        throw new AssertionError("no row with " + text + " in " + app.texts());
    }

    private static void searchClass(View v, Class<?> cls, List<View> found) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (cls.isInstance(v)) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) searchClass(((ViewGroup) v).getChildAt(i), cls, found);
    }

    /** The view with the id name inside the row. */
    private static View in(View row, String idName) {
        // Resolves the id name in the app package; an unknown name gives 0, and no view is found.
        View v = row.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName()));
        if (v == null) throw new AssertionError("no " + idName + " in the row");
        return v;
    }

    /**
     * Picks a photo by the album choice of SelectPhotoDialog, the gallery answering with a picture;
     * from the view with the id name, or the add cell of the grid gridView. Crops it when asked, and
     * waits for its upload.
     */
    private static void pickPhoto(AppDriver app, String idName) {
        // Kept so the wait after the dialog returns to the same screen.
        Class<? extends Activity> screen = app.foreground().getClass();
        if (idName == null) {
            GridView grid = (GridView) app.find("gridView");
            // The last grid cell is the add cell, at the adapter's last position.
            grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getCount() - 1, 0);
            app.settle(100);
        } else {
            app.tap(idName);
        }
        app.until(SelectPhotoDialog.class, 2000);
        // image() answers the album request with a picture.
        app.tap("xld_pick_photo").image();
        // Some screens crop first; confirming the crop returns the image.
        if (app.foreground() instanceof CropImageActivity) app.tapText("确定");
        app.until(screen, 2000);
        // Waits up to 30 × 100 ms = 3 s for the OSS threads to finish.
        for (int i = 0; i < 30 && uploading(); i++) app.settle(100);
    }

    /** Whether an OSS upload is still on its way (the SDK's executor threads at work). */
    private static boolean uploading() {
        // Scans every live thread's stack for a frame in the OSS SDK's network package.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.alibaba.sdk.android.oss.network")) return true;
        }
        return false;
    }

    /** Sets the stars of the rating bar with the id name by a tap on it. */
    private static void rate(AppDriver app, String idName, int stars) {
        View bar = app.find(idName);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // x is the middle of the wanted star: 4 stars taps at 3.5/5 = 70% of the width; y is 5 px
        // below the bar's top.
        app.tapAt(at[0] + bar.getWidth() * (stars - 0.5f) / 5, at[1] + 5);
    }

    /** Opens the date label's picker, turns it to the day (days from today) and confirms. */
    private static void pickDate(AppDriver app, String idName, int days) {
        app.tap(idName);
        List<View> pickers = new ArrayList<>();
        // The picker lives in the latest dialog, not in the activity's window.
        searchClass(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class, pickers);
        Calendar c = Calendar.getInstance();
        // days counts from today, so -3 is three days earlier; Calendar carries over into the
        // month and year.
        c.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) pickers.get(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        app.tapText("确定");
    }

    /** Taps the chip of the wallet's grid with the text. */
    private static void chip(AppDriver app, String text) {
        GridView grid = (GridView) app.find("gridView");
        for (int i = 0; i < grid.getChildCount(); i++) {
            List<View> found = new ArrayList<>();
            search(grid.getChildAt(i), 0, text, found);
            if (!found.isEmpty()) {
                // Clicks through the grid's item click path, as a user tap does, then waits for
                // the reload.
                grid.performItemClick(grid.getChildAt(i), i, 0);
                app.settle(500);
                return;
            }
        }
        throw new AssertionError("no chip " + text);
    }

    /** Hands the screen the result of AuthTask.authV2, the way its auth thread does. */
    private static void authResult(PutForwardActivity put, Map<String, String> result) throws Exception {
        Field flag = PutForwardActivity.class.getDeclaredField("SDK_AUTH_FLAG");
        Field handler = PutForwardActivity.class.getDeclaredField("mHandler");
        flag.setAccessible(true);
        handler.setAccessible(true);
        Message msg = new Message();
        // getInt(null) reads the static message code, and the map sent as obj has the form authV2
        // returns.
        msg.what = flag.getInt(null);
        msg.obj = result;
        ((android.os.Handler) handler.get(put)).sendMessage(msg);
    }
}
