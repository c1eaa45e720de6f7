/*
 * Robolectric tests that drive the shop app's cart, order and payment screens against the
 * BackendServer that AppDriver.fresh() hands out for each test. Each test launches a screen
 * through AppDriver with an Intent, taps views by id or text, and waits for a given Activity class
 * to come to the front. It then checks three things: the shown texts, the toasts, and the rows the
 * server's data map holds afterwards. Some tests edit the server's rows directly to create a case,
 * such as a stock of zero, no address or an empty cart, and the app sees that change on its next
 * request. The helpers at the end find a spec group, the newest order and an order's first shop
 * entry in that data.
 */
package cn.jalrator.discount;

import static cn.jalrator.discount.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.jalrator.discount.alipay.AliPayEntryActivity;
import cn.jalrator.discount.icbcPay.PayResultHandler;
import cn.jalrator.discount.ui.mine.activity.AddressManagerActivity;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.defray.DefrayActivity;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import cn.jalrator.discount.ui.presale.activity.NoUseCouponActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.ShowNoticeActivity;
import cn.jalrator.discount.ui.presale.activity.SurePreOrderActivity;
import cn.jalrator.discount.ui.presale.activity.SurePreOrderBelowlinPayctivity;
import cn.jalrator.discount.ui.presale.activity.SurePreOrderOnlinPayctivity;
import cn.jalrator.discount.ui.presale.activity.UseCouponActivity;
import cn.jalrator.discount.ui.shopcar.ShopCarHomePageActivity;
import cn.jalrator.discount.ui.shopmall.activity.ChoiceSpecShopMallActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.ui.shopmall.activity.SureShopMallOrderActivity;
import server.BackendServer;

/** Area O of shared/JOBS.md: cart, order and pay, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Server of the running test, set before every test; all the row lookups and edits below go
     * through it.
     */
    private BackendServer server;

    /**
     * Runs before every test, so each test reads and changes the data of the server that fresh()
     * returns for that test.
     */
    @Before
    public void setUp() {
        server = AppDriver.fresh();
    }

    /**
     * Paired with setUp: AppDriver is closed after every test, whether it passed or not.
     */
    @After
    public void tearDown() {
        AppDriver.close();
    }

    /** O1: a spec and a quantity chosen in the popup open the order screen of the goods' payment mode. */
    @Test
    public void o1_chooseSpecAndReservePreSale() {
        // Logs in first, because the order button sends a logged-out user to LoginActivity instead
        // of the order screen.
        login();
        AppDriver app = new AppDriver().launch(intent(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "102"), 1000);
        // Opened from 立即预订, the picker's confirm button reads 确定 and goes on to the order screen;
        // opened from the spec row it reads 去预订, as the next test checks.
        app.tap("tv_gotopre");
        assertEquals("确定", ((android.widget.TextView) app.find("tv_sure")).getText().toString());
        app.tapText("80mm");
        app.settle(500);
        // Picking 80mm shows that spec's unit price of ¥59.9 in the picker.
        assertTrue(app.texts().toString(), app.texts().contains("¥59.9"));
        // As the counts asserted in these tests show, step with 2 raises the quantity by one and
        // step with 0 lowers it by one, so here the quantity goes from 1 to 2.
        step(app, app.find("addview_num"), 2);
        app.tap("tv_sure");
        app.until(SurePreOrderActivity.class, 3000);
        app.settle(500);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("赣南脐橙 10斤装") && texts.contains("\"80mm\""));
        assertEquals("2", text(app, "tv_goodnum"));
        // Two units at ¥59.9 give 2 × 59.9 = ¥119.8 as the goods total.
        assertEquals("¥119.8", text(app, "tv_allprice"));
    }

    /**
     * O1: the picker refuses a confirm with no spec and a quantity over the stock; "去预订" only keeps
     * the spec; the order button then asks a logged-out user to log in, and opens the order screen
     * of a deposit-online goods once logged in.
     */
    @Test
    public void o1_specStockAndLoginChecks() {
        // Sets the stock of goods 101's spec group 1 to a single unit, so a quantity of 2 must be
        // refused.
        spec("101", 1).put("num", 1L);
        AppDriver app = new AppDriver().launch(intent(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "101"), 1000);
        app.tap("ly_choicegoodspec");
        assertEquals("去预订", ((android.widget.TextView) app.find("tv_sure")).getText().toString());
        // Confirming before any spec is ticked is refused with a toast.
        app.tap("tv_sure");
        assertTrue(toasted("请先选择规格"));
        app.tapText("5斤装");
        app.settle(500);
        // Quantity 2 is over the one unit of stock set above.
        step(app, app.find("addview_num"), 2);
        app.tap("tv_sure");
        assertTrue(toasted("库存不足，请减少商品数量！"));
        // Brings the quantity back to 1, which the stock allows.
        step(app, app.find("addview_num"), 0);
        app.tap("tv_sure");
        // From the spec row, the confirm only stores the choice and closes the picker, so the
        // detail screen stays in front and shows the chosen spec.
        assertEquals(PreSaleGoodDetailTwoActivity.class, app.foreground().getClass());
        assertEquals("已选：\"5斤装\"", text(app, "tv_showspec"));
        app.tap("tv_gotopre");
        // Nobody is logged in yet, so the order button opens the login screen.
        app.until(LoginActivity.class, 1000);
        login();
        // Back leaves the login screen for the detail screen, where the same button now opens the
        // order screen for goods 101's payment mode.
        app.back();
        app.tap("tv_gotopre");
        app.until(SurePreOrderOnlinPayctivity.class, 1000);
    }

    /** O2: with the rules ticked and a remark, the full-price order is placed unpaid and paying opens. */
    @Test
    public void o2_confirmAndSubmitPreSaleOrder() {
        login();
        AppDriver app = new AppDriver().launch(intent(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "102"), 1000);
        // Kept so the test can later check that placing the order finishes the detail screen.
        Activity detail = app.foreground();
        app.tap("tv_gotopre");
        app.tapText("80mm");
        app.settle(500);
        app.tap("tv_sure");
        app.until(SurePreOrderActivity.class, 3000);
        app.settle(500);
        // Shows the user's default address from the server.
        assertEquals("收货地址：北京市北京市朝阳区建国路88号院3号楼501", text(app, "tv_address"));
        // The full price of ¥59.9 less the ¥5.0 coupon applied at first gives ¥54.9, the sum
        // actually paid.
        assertEquals("¥54.9", text(app, "tv_outofpocket"));
        app.type("ed_shopmark", "周末送货");
        app.tap("cb_haveknow_rule");
        // submitToPay taps the submit button; the rules box is already ticked, so the order is
        // sent.
        submitToPay(app, app.find("tv_submit_order"));
        app.until(PayViewActivity.class, 3000);
        // Placing the order closes the goods detail screen behind the pay screen.
        assertTrue(detail.isFinishing());
        assertEquals("￥54.9", text(app, "tv_pay_money"));
        // The newest order on the server is the one just placed: state 1 is what the payment tests
        // below treat as unpaid, and orderType 1 is what this pre-sale order is stored with.
        Map<String, Object> o = last();
        assertEquals(1L, o.get("state"));
        assertEquals(1L, o.get("orderType"));
        assertEquals(54.9, (Double) o.get("total"), 0.001);
        // The remark typed into ed_shopmark is stored as userNote on the order's first shop entry.
        assertEquals("周末送货", shop(o).get("userNote"));
        // The coupon used by the order is moved to state 2, while an unused one stays at 1, as the
        // coupon test further down checks.
        assertEquals(2L, rows(server, "coupons", "id", 1).get(0).get("state"));
        // After one unit is ordered, spec group 4 of goods 102 has 29 units of stock left.
        assertEquals(29L, ((Number) spec("102", 4).get("num")).longValue());
    }

    /**
     * O2: unticked rules are refused; the deposit order (balance offline) charges the deposit only;
     * with no address the order screen shows a notice that closes itself.
     */
    @Test
    public void o2_rulesDepositAndNoAddress() {
        login();
        AppDriver app = new AppDriver().launch(intent(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "103"), 1000);
        app.tap("tv_gotopre");
        app.tapText("曜石黑");
        app.settle(500);
        app.tap("tv_sure");
        app.until(SurePreOrderBelowlinPayctivity.class, 3000);
        app.settle(500);
        // Goods 103 takes a deposit online and the balance offline: ¥20.0 now and ¥179.0 later.
        assertEquals("¥20.0", text(app, "tv_fristallpreprice"));
        assertEquals("¥179.0", text(app, "tv_twoallpreprice"));
        // Submitting with the rules box unticked is refused with a toast.
        app.tap("tv_submit_order");
        assertTrue(toasted("请先阅读预售规则"));
        app.tap("cb_haveknow_rule");
        submitToPay(app, app.find("tv_submit_order"));
        app.until(PayViewActivity.class, 3000);
        assertEquals("￥20.0", text(app, "tv_pay_money"));
        // Only the deposit is charged, so both the pay screen and the order total are 20.0.
        assertEquals(20.0, (Double) last().get("total"), 0.001);
        // Order count taken before the no-address attempt; it must be unchanged at the end.
        int orders = ((List<?>) server.data().get("orders")).size();

        ((List<?>) server.data().get("addresses")).removeAll(rows(server, "addresses", "userID", 1));
        // With the user's addresses removed on the server, a fresh launch goes through the order
        // screen of a deposit-online goods.
        app = new AppDriver().launch(intent(PreSaleGoodDetailTwoActivity.class).putExtra("goodsID", "101"), 1000);
        app.tap("tv_gotopre");
        app.tapText("10斤装");
        app.settle(500);
        app.tap("tv_sure");
        app.until(SurePreOrderOnlinPayctivity.class, 3000);
        app.settle(500);
        // The text is cut at the full-width semicolon and only the first part is checked: ¥109.90
        // in total less ¥89.90 still to pay means ¥20.00 is paid now.
        assertEquals("商品总价¥109.90元，还需支付¥89.90元", text(app, "tv_price_intrdouce").split("；")[0]);
        app.tap("cb_haveknow_rule");
        app.tap("tv_submit_order");
        app.until(ShowNoticeActivity.class, 1000);
        assertTrue(app.texts().contains("请先设置收货地址哦~"));
        // The notice closes by itself and returns to the order screen within the wait, and no
        // order reaches the server.
        app.until(SurePreOrderOnlinPayctivity.class, 2500);
        assertEquals(orders, ((List<?>) server.data().get("orders")).size());
    }

    /** O3: a spec and quantity chosen for the cart button are added to the server's cart. */
    @Test
    public void o3_addMallGoodsToCart() {
        login();
        // Cleared first so that the assertion below proves adding to the cart sets the refresh
        // flag again.
        MyApplication.isneedrefresh = false;
        AppDriver app = new AppDriver().launch(intent(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "202"), 1000);
        // The cart button opens the spec picker as a separate screen for mall goods.
        app.tap("tv_addcar");
        app.until(ChoiceSpecShopMallActivity.class, 2000);
        app.tapText("白色").tapText("豪华版").settle(300);
        // The white, deluxe combination has a stock of 2, which the picker shows.
        assertEquals("库存2件", text(app, "tv_havenum"));
        // Raises the quantity from 1 to 2, equal to that stock.
        step(app, app.find("addview_num"), 2);
        app.tap("tv_sure");
        app.until(ShowNoticeActivity.class, 2000);
        assertTrue(app.texts().contains("添加成功\n请尽快到购物车付款下单哦~"));
        assertTrue(MyApplication.isneedrefresh);
        // The user's cart already held one row for goods 202, so the new row is the second, with
        // spec group 16 and 2 units.
        List<Map<String, Object>> cart = rows(server, "cart", "goodsID", 202);
        assertEquals(2, cart.size());
        assertEquals(16L, cart.get(1).get("specGroupID"));
        assertEquals(2L, cart.get(1).get("goodsNum"));
    }

    /**
     * O3: logged out the cart button asks to log in; the spec row's 加入购物车 refuses no spec and a
     * sold-out spec; the server refuses more than its stock; then the goods are added.
     */
    @Test
    public void o3_loginSpecAndStockChecks() {
        // Launched without logging in, so the cart button leads to the login screen.
        AppDriver app = new AppDriver().launch(intent(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "201"), 1000);
        app.tap("tv_addcar");
        app.until(LoginActivity.class, 1000);
        login();
        app.back();
        // After logging in and going back, the spec row opens the same picker.
        app.tap("ly_choicegoodspec");
        app.until(ChoiceSpecShopMallActivity.class, 2000);
        app.tap("tv_addcar");
        assertTrue(toasted("请先选择规格"));
        app.tapText("粉色").settle(300);
        app.tap("tv_addcar");
        // The pink spec is already sold out, so the picker refuses it before any request is sent.
        assertTrue(toasted("当前规格商品数量已售完！"));
        app.tapText("黑色").settle(300);
        // Stock of the black spec is set to zero on the server only after the picker has shown it,
        // so the picker lets the request go and the server does the refusing.
        spec("201", 11).put("num", 0L);
        app.tap("tv_addcar");
        // The refusal returns to the detail screen with a stock toast and adds no cart row.
        app.until(ShopMallGoodDetailsActivity.class, 1000);
        app.settle(500);
        assertTrue(toasted("库存不足，请减少商品数量！"));
        assertTrue(rows(server, "cart", "goodsID", 201).isEmpty());
        // With the stock restored to 200, the same add goes through with the default quantity of
        // 1.
        spec("201", 11).put("num", 200L);
        app.tap("ly_choicegoodspec");
        app.until(ChoiceSpecShopMallActivity.class, 2000);
        app.tap("tv_addcar");
        app.until(ShowNoticeActivity.class, 2000);
        assertEquals(1L, rows(server, "cart", "goodsID", 201).get(0).get("goodsNum"));
    }

    /** O4: buy now prices the goods with freight and the best coupon, to another address, and places it. */
    @Test
    public void o4_buyMallGoodsNow() {
        login();
        AppDriver app = new AppDriver().launch(intent(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "203"), 1000);
        // Kept to check later that placing the order finishes the detail screen.
        Activity detail = app.foreground();
        // 立即购买 opens the picker, and its confirm goes straight to the order screen.
        app.tap("tv_gotopre");
        app.until(ChoiceSpecShopMallActivity.class, 2000);
        app.tapText("32cm").settle(300);
        app.tap("tv_sure");
        app.until(SureShopMallOrderActivity.class, 2000);
        app.settle(500);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("居家好物") && texts.contains("不粘炒锅 32cm"));
        assertEquals("¥89.0", text(app, "tv_allprice"));
        assertEquals("¥8.0", text(app, "tv_allfreightprice"));
        assertEquals("-¥5.0", text(app, "tv_couponMoney"));
        // ¥89.0 for the goods plus ¥8.0 freight less the ¥5.0 coupon gives ¥92.0.
        assertEquals("¥92.0", text(app, "tv_allprice_real"));
        app.tap("ly_choicelocation");
        app.until(AddressManagerActivity.class, 2000);
        app.settle(500);
        // Tapping another saved address returns to the order screen with that address in place.
        app.tapText("广东省广州市天河区体育西路100号12楼");
        app.until(SureShopMallOrderActivity.class, 1000);
        app.settle(500);
        assertEquals("收货地址：广东省广州市天河区体育西路100号12楼", text(app, "tv_address"));
        app.type("ed_shopmark", "放门口");
        submitToPay(app, app.find("tv_submit_order"));
        app.until(PayViewActivity.class, 1000);
        assertTrue(detail.isFinishing());
        assertEquals("￥92.0", text(app, "tv_pay_money"));
        Map<String, Object> o = last();
        assertEquals(2L, o.get("orderType"));
        assertEquals(1L, o.get("state"));
        // The address picked above is sent as takeSiteId 2; mall orders are stored with orderType
        // 2.
        assertEquals(2L, o.get("takeSiteId"));
        assertEquals(92.0, (Double) o.get("total"), 0.001);
        assertEquals("放门口", shop(o).get("userNote"));
    }

    /** O4: from the spec row's 立即购买, an order with no address set shows the notice and is not placed. */
    @Test
    public void o4_noAddress() {
        login();
        ((List<?>) server.data().get("addresses")).removeAll(rows(server, "addresses", "userID", 1));
        // Order count before the attempt, compared again at the end.
        int orders = ((List<?>) server.data().get("orders")).size();
        AppDriver app = new AppDriver().launch(intent(ShopMallGoodDetailsActivity.class).putExtra("goodsID", "204"), 1000);
        app.tap("ly_choicegoodspec");
        app.until(ChoiceSpecShopMallActivity.class, 2000);
        app.tapText("透明").settle(300);
        // The 立即购买 button inside the picker goes to the order screen, like the one on the detail
        // screen.
        app.tap("tv_gotopre");
        app.until(SureShopMallOrderActivity.class, 2000);
        app.settle(500);
        app.tap("tv_submit_order");
        app.until(ShowNoticeActivity.class, 1000);
        assertTrue(app.texts().contains("请先设置收货地址哦~"));
        // The notice closes by itself and returns to the order screen, and no order has been
        // added.
        app.until(SureShopMallOrderActivity.class, 2500);
        assertEquals(orders, ((List<?>) server.data().get("orders")).size());
    }

    /** O5: the cart tab lists the server's cart by shop; ticks of items, shops and 全选 make a live total. */
    @Test
    public void o5_viewCartAndTick() {
        login();
        AppDriver app = new AppDriver().launch(intent(MainActivity.class), 1500);
        // Closes a view shown on the home screen before the cart tab is tapped.
        app.tap("ib_close");
        app.tapText("购物车").settle(500);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("潮流数码", "蓝牙耳机 运动款", "居家好物", "收纳盒三件套")));
        // Nothing is ticked at first, so the total is zero and checkout is disabled.
        assertEquals("¥0.00", text(app, "tv_outofpocket"));
        assertFalse(app.find("tv_submit_order").isEnabled());
        // Ticking the storage set, 2 units at ¥39.90, gives ¥79.80.
        click(app, in(row(app, "收纳盒三件套"), "cb_ischeck"));
        assertEquals("¥79.80", text(app, "tv_outofpocket"));
        // The shop box ticks the earbuds as well, bringing the total to ¥238.80, so the earbuds
        // come to ¥159.00.
        click(app, in(row(app, "潮流数码"), "cb_ischeck"));
        assertEquals("¥238.80", text(app, "tv_outofpocket"));
        // With every item ticked, the select-all box in the bottom bar shows as ticked too.
        assertTrue(((android.widget.CheckBox) in(app.find("ly_bottom"), "cb_ischeck")).isChecked());
        // Unticking select-all clears every item, and ticking it again restores the full total.
        click(app, in(app.find("ly_bottom"), "cb_ischeck"));
        assertEquals("¥0.00", text(app, "tv_outofpocket"));
        click(app, in(app.find("ly_bottom"), "cb_ischeck"));
        assertEquals("¥238.80", text(app, "tv_outofpocket"));
        // Tapping an item's name opens the detail screen of that goods.
        app.tapText("收纳盒三件套");
        app.until(ShopMallGoodDetailsActivity.class, 1000);
    }

    /** O5: logged out the cart asks to log in and, logged in there, lists the cart; an empty cart says so and a tap retries. */
    @Test
    public void o5_loggedOutAndEmptyCart() {
        // Cleared so that the login step has to get the cart from the server itself.
        MyApplication.isneedrefresh = false;
        AppDriver app = new AppDriver().launch(intent(ShopCarHomePageActivity.class), 1000);
        assertEquals("购物车还空空如也~\n登录后将同步购物车中的产品", text(app, "tv_message"));
        app.tap("tv_gotologin");
        app.until(LoginActivity.class, 1000);
        // Logging in from the cart returns to the cart screen, which then lists the server's cart.
        app.type("et_phone", "13800138000").type("pwd_et", "123456").tap("tv_login").until(ShopCarHomePageActivity.class, 2000);
        app.settle(500);
        assertTrue(app.texts().contains("收纳盒三件套"));
        // The rows are copied into a new list so they can be put back after being removed from the
        // server.
        List<Map<String, Object>> cart = new java.util.ArrayList<>(rows(server, "cart", "userID", 1));
        ((List<?>) server.data().get("cart")).removeAll(cart);
        app = new AppDriver().launch(intent(ShopCarHomePageActivity.class), 1000);
        // Logged in with an empty cart, the message changes and the login link is hidden.
        assertEquals("购物车还没有商品\n快去挑选吧~", text(app, "tv_message"));
        assertFalse(app.find("tv_message").getRootView().findViewById(id("tv_gotologin")).isShown());
        ((List<Map<String, Object>>) (List<?>) server.data().get("cart")).addAll(cart);
        click(app, app.find("ly_nologin"));
        app.settle(500);
        assertTrue(app.texts().contains("收纳盒三件套"));
    }

    /** O6: + and - change an item's quantity on the server, and then its count and the total. */
    @Test
    public void o6_changeQuantity() {
        login();
        AppDriver app = new AppDriver().launch(intent(ShopCarHomePageActivity.class), 1000);
        // Ticked first so the total follows the quantity changes below.
        click(app, in(row(app, "收纳盒三件套"), "cb_ischeck"));
        // Plus raises the storage set from 2 to 3 on the server: 3 × 39.90 = ¥119.70.
        step(app, in(row(app, "收纳盒三件套"), "addview_num"), 2);
        app.settle(300);
        assertEquals(3L, rows(server, "cart", "carID", 2).get(0).get("goodsNum"));
        assertEquals("¥119.70", text(app, "tv_outofpocket"));
        // Minus brings it back to 2 units and ¥79.80.
        step(app, in(row(app, "收纳盒三件套"), "addview_num"), 0);
        app.settle(300);
        assertEquals(2L, rows(server, "cart", "carID", 2).get(0).get("goodsNum"));
        assertEquals("¥79.80", text(app, "tv_outofpocket"));
    }

    /** O7: in edit mode the ticked items are deleted on the server after confirming, and the list reloads. */
    @Test
    public void o7_deleteFromCart() {
        login();
        AppDriver app = new AppDriver().launch(intent(ShopCarHomePageActivity.class), 1000);
        // The action button switches to edit mode; it then reads 完成, and the bottom button turns
        // into 删除.
        app.tap("tv_action");
        assertEquals("完成", text(app, "tv_action"));
        assertEquals("删除", text(app, "tv_submit_order"));
        click(app, in(row(app, "收纳盒三件套"), "cb_ischeck"));
        // Deleting asks for confirmation first, and only 确定 sends the request.
        app.tap("tv_submit_order");
        assertTrue(app.texts().contains("您确定要删除该商品吗?"));
        app.tapText("确定").settle(500);
        // Cart row 2, the storage set, is gone, and user 1 keeps a single row, the earbuds.
        assertTrue(rows(server, "cart", "carID", 2).isEmpty());
        assertEquals(1, rows(server, "cart", "userID", 1).size());
        List<String> texts = app.texts();
        assertFalse(texts.contains("收纳盒三件套"));
        assertTrue(texts.contains("蓝牙耳机 运动款"));
    }

    /** O8: the ticked items of two shops are checked out as one order and leave the cart. */
    @Test
    public void o8_checkOutTickedItems() {
        login();
        AppDriver app = new AppDriver().launch(intent(ShopCarHomePageActivity.class), 1000);
        // Select-all ticks both shops' items before checkout.
        click(app, in(app.find("ly_bottom"), "cb_ischeck"));
        app.tap("tv_submit_order");
        app.until(SureShopMallOrderActivity.class, 1000);
        app.settle(500);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("潮流数码", "蓝牙耳机 运动款")));
        // Both shops' items make ¥238.8, the same sum shown on the cart screen.
        assertEquals("¥238.8", text(app, "tv_allprice_real"));
        app.tap("tv_submit_order");
        app.until(PayViewActivity.class, 2000);
        assertEquals("￥238.8", text(app, "tv_pay_money"));
        Map<String, Object> o = last();
        // One order holds one shopList entry for each shop, and it records coupon id 2.
        assertEquals(2, ((List<?>) o.get("shopList")).size());
        assertEquals(2L, o.get("couponID"));
        // Checked-out items are removed from the server's cart.
        assertTrue(rows(server, "cart", "userID", 1).isEmpty());

        // left unpaid, its row counts the items of both shops
        app.launch(intent(DefrayActivity.class).putExtra("title", "待支付").putExtra("state", 1), 500);
        // Polls in steps of 100 for up to 3000, that is at most 30 settles, until the list shows
        // the new order's number.
        for (long t = 0; t < 3000 && !app.texts().contains("订单号:" + o.get("orderNo")); t += 100) app.settle(100);
        // The row counts 1 earbud and 2 storage sets, so it reads 3 items.
        assertEquals("共3件商品，合计：", ((android.widget.TextView) in(row(app, "订单号:" + o.get("orderNo")), "tv_freightPrice")).getText().toString());
    }

    /**
     * O6, O7, O8: with nothing ticked 结算 and 删除 cannot be tapped (and say so if reached); the
     * server refuses a quantity over the stock, which leaves the count.
     */
    @Test
    public void o6_o7_o8_cartRefusals() {
        login();
        AppDriver app = new AppDriver().launch(intent(ShopCarHomePageActivity.class), 1000);
        // With nothing ticked the button is disabled; the tap below still reaches it, and it
        // answers with a toast.
        assertFalse(app.find("tv_submit_order").isEnabled());
        app.tap("tv_submit_order");
        assertTrue(toasted("请先选择商品"));
        // In edit mode the same button, now 删除, is disabled as well, and confirming with nothing
        // ticked is refused with a toast.
        app.tap("tv_action");
        assertFalse(app.find("tv_submit_order").isEnabled());
        app.tap("tv_submit_order");
        app.tapText("确定");
        assertTrue(toasted("请先选择要删除的商品"));
        // Spec group 13 of goods 202 is left with one unit, so raising the earbuds from 1 to 2
        // must fail.
        spec("202", 13).put("num", 1L);
        step(app, in(row(app, "蓝牙耳机 运动款"), "addview_num"), 2);
        app.settle(300);
        assertTrue(toasted("库存不足"));
        // The refused change leaves cart row 1 at its old count of 1.
        assertEquals(1L, rows(server, "cart", "carID", 1).get(0).get("goodsNum"));
    }

    /** O9: the best coupon comes applied; another one picked changes the discount, the total (freight once) and the order. */
    @Test
    public void o9_useCouponAtCheckout() {
        login();
        // The order screen is opened directly with two goods lines of one unit each, as the cart
        // would send them.
        AppDriver app = new AppDriver().launch(intent(SureShopMallOrderActivity.class)
                .putExtra("goodsInfo", "[{\"goodsID\":\"202\",\"specGroupID\":\"13\",\"goodsNum\":\"1\",\"partnerID\":\"\"},"
                        + "{\"goodsID\":\"201\",\"specGroupID\":\"11\",\"goodsNum\":\"1\",\"partnerID\":\"\"}]"), 1000);
        assertEquals("-¥10.0", text(app, "tv_couponMoney"));
        // The best coupon takes ¥10.0 off, so goods plus a single freight make ¥298.0 before it.
        assertEquals("¥288.0", text(app, "tv_allprice_real"));
        app.tap("ly_choicecoupon");
        app.until(UseCouponActivity.class, 1000);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("全场通用", "数码类可用")));
        app.tapText("全场通用");
        app.until(SureShopMallOrderActivity.class, 1000);
        assertEquals("-¥5.0", text(app, "tv_couponMoney"));
        // With the ¥5.0 coupon picked instead, the same ¥298.0 gives ¥293.0.
        assertEquals("¥293.0", text(app, "tv_allprice_real"));
        app.tap("tv_submit_order");
        app.until(PayViewActivity.class, 2000);
        assertEquals("￥293.0", text(app, "tv_pay_money"));
        assertEquals(1L, last().get("couponID"));
        // Only the coupon actually used, id 1, moves to state 2; coupon 2 stays at state 1.
        assertEquals(2L, rows(server, "coupons", "id", 1).get(0).get("state"));
        assertEquals(1L, rows(server, "coupons", "id", 2).get(0).get("state"));
    }

    /**
     * O9: on the pre-sale order the chosen coupon tapped again is dropped, and the order is placed at
     * full price; with no usable coupon the coupon row opens the empty coupon screen.
     */
    @Test
    public void o9_uncheckCouponAndNoUsableCoupon() {
        login();
        // Opens the pre-sale order screen directly with the extras the detail screen passes: goods
        // line, order lines, rule text and partner id.
        AppDriver app = new AppDriver().launch(intent(SurePreOrderActivity.class)
                .putExtra("goodsInfo", "[{\"goodsID\":\"102\",\"specGroupID\":\"4\",\"goodsNum\":\"1\",\"partnerID\":\"\"}]")
                .putExtra("ordergoodsInfo", "[{\"goodsID\":\"102\",\"shopID\":\"1\",\"groups\":\"4\",\"goodsPrice\":\"59.9\",\"specification\":\"80mm\",\"goodsNum\":\"1\",\"partnerID\":\"\"}]")
                .putExtra("rule", "预售商品付全款，开售后按顺序发货。").putExtra("partnerID", ""), 1000);
        assertEquals("-¥5.0", text(app, "tv_couponMoney"));
        app.tap("ly_choicecoupon");
        app.until(UseCouponActivity.class, 1000);
        // Tapping the coupon that is already chosen drops it, which brings the discount to ¥0.0
        // and the total to the full ¥59.9.
        app.tapText("全场通用");
        app.until(SurePreOrderActivity.class, 1000);
        assertEquals("¥0.0", text(app, "tv_couponMoney"));
        assertEquals("¥59.9", text(app, "tv_allprice_real"));
        app.tap("cb_haveknow_rule");
        app.tap("tv_submit_order");
        app.until(PayViewActivity.class, 2000);
        assertEquals("￥59.9", text(app, "tv_pay_money"));
        // An order without a coupon is sent with couponID 0, and coupon 1 stays at state 1.
        assertEquals(0L, last().get("couponID"));
        assertEquals(1L, rows(server, "coupons", "id", 1).get(0).get("state"));

        // Goods 204 with spec group 19 has no usable coupon, so the coupon row reads 无可用 and leads
        // to the no-coupon screen.
        app = new AppDriver().launch(intent(SureShopMallOrderActivity.class)
                .putExtra("goodsInfo", "[{\"goodsID\":\"204\",\"specGroupID\":\"19\",\"goodsNum\":\"1\",\"partnerID\":\"\"}]"), 1000);
        assertEquals("无可用", text(app, "tv_freightprice_show"));
        app.tap("ly_choicecoupon");
        app.until(NoUseCouponActivity.class, 1000);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("使用优惠券", "暂无可用优惠券")));
    }

    /** O10: paying by 支付宝 reaches the stand-in's answer, cancelled, on the app's result screen; the order stays unpaid. */
    @Test
    public void o10_payOrderIsCancelled() {
        login();
        // payView builds the pay screen's intent for order DS10001 with an amount of 97.0.
        AppDriver app = new AppDriver().launch(payView("DS10001", 97.0), 500);
        assertEquals("￥97.0", text(app, "tv_pay_money"));
        // Channel 0 is 支付宝; it goes to the app's Alipay result screen, which shows the payment as
        // cancelled.
        assertTrue(pay(app, 0));
        app.until(AliPayEntryActivity.class, 1000);
        assertEquals("支付取消", text(app, "tv_des"));
        app.tap("tv_colse");
        app.until(PayViewActivity.class, 1000);
        // A cancelled payment leaves the order at state 1 and its payment row unpaid.
        assertEquals(1L, order(server, "DS10001").get("state"));
        assertEquals("unpaid", rows(server, "payments", "orderNo", "DS10001").get(0).get("state"));
    }

    /**
     * O10: the WeChat channel ends at WeChat not installed, the bank card at the bank's cancelled
     * answer; an order no longer unpaid is refused by the server.
     */
    @Test
    public void o10_otherChannelsAndPaidOrder() {
        login();
        AppDriver app = new AppDriver().launch(payView("DS10001", 97.0), 500);
        // Channel 1 is WeChat; it opens no result screen, only a toast, and the pay screen stays
        // in front.
        assertFalse(pay(app, 1));
        app.settle(500);
        assertTrue(toasted("未安装微信或微信版本过低"));
        assertEquals(PayViewActivity.class, app.foreground().getClass());
        // Channel 2 is the bank card, whose cancelled answer shows on PayResultHandler.
        assertTrue(pay(app, 2));
        app.until(PayResultHandler.class, 1000);
        assertEquals("支付取消", text(app, "tv_des"));
        app.tap("tv_colse");
        app.until(PayViewActivity.class, 1000);
        assertEquals(1L, order(server, "DS10001").get("state"));

        // DS10002 is an order the server no longer treats as unpaid, so it answers that no payment
        // is needed.
        app = new AppDriver().launch(payView("DS10002", 129.0), 500);
        assertFalse(pay(app, 0));
        assertTrue(toasted("该订单无需支付"));
    }

    /** O11: Back asks first; 继续支付 stays; 暂不支付 leaves, and the home screen opens the unpaid orders. */
    @Test
    public void o11_leavePaymentForLater() {
        login();
        // The home screen is opened first so that leaving the pay screen has somewhere to return
        // to.
        AppDriver app = new AppDriver().launch(intent(MainActivity.class), 1500);
        app.tap("ib_close");
        app.launch(payView("DS10001", 97.0), 500);
        // Back on the pay screen opens a confirm dialog instead of leaving.
        app.back();
        assertTrue(app.texts().contains("订单还未支付，确定要离开吗？"));
        // 继续支付 only closes the dialog.
        app.tap("tv_pay");
        assertEquals(PayViewActivity.class, app.foreground().getClass());
        assertFalse(app.texts().contains("订单还未支付，确定要离开吗？"));
        // The left title button asks the same question, and 暂不支付 opens the unpaid-order list.
        app.tap("leftButton");
        app.tap("tv_no_pay");
        app.until(DefrayActivity.class, 2000);
        assertTrue(app.texts().contains("待支付"));
        // Leaving does not change the order, which stays at state 1.
        assertEquals(1L, order(server, "DS10001").get("state"));
    }

    /**
     * Returns the spec-group map of a goods row whose specGroupID equals the given id, and throws
     * AssertionError when there is none, so a wrong id fails the test. The tests change stock
     * through this map with put, and the server's later answers show it.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> spec(String goodsID, int specGroupID) {
        for (Map<String, Object> sg : (List<Map<String, Object>>) rows(server, "goods", "id", goodsID).get(0).get("specGroups"))
            if (((Number) sg.get("specGroupID")).intValue() == specGroupID) return sg;
        throw new AssertionError("no spec group " + specGroupID);
    }

    /**
     * Returns the last entry of the server's orders list, which the tests use as the order just
     * placed; it throws when no orders exist.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> last() {
        List<Map<String, Object>> orders = (List<Map<String, Object>>) server.data().get("orders");
        return orders.get(orders.size() - 1);
    }

    /**
     * Returns the first shopList entry of an order, where the tests read the buyer's remark
     * (userNote).
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> shop(Map<String, Object> order) {
        return ((List<Map<String, Object>>) order.get("shopList")).get(0);
    }
}
