/*
 * Runs the partner-area screens in Robolectric against the stub BackendServer. Each test seeds the
 * login state in SPUtils, either with loggedIn or with partner(), then launches a screen through
 * AppDriver. From there it taps views by id or shown text and waits for the expected activity
 * class. It checks shown texts, toasts and the server's data maps. The rows and row helpers read
 * the server's own lists, so a test can both check what the app's requests changed and change a
 * row before the app reads it, as the withdrawal and inheritor tests do.
 */
package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.jalrator.discount.partner.ddxq.DdxqActivity;
import cn.jalrator.discount.partner.fxgw.FxgwActivity;
import cn.jalrator.discount.partner.sjsqjl.SjsqjlActivity;
import cn.jalrator.discount.partner.wdgxhhr.WdgxhhrActivity;
import cn.jalrator.discount.partner.wdkh.WdkhActivity;
import cn.jalrator.discount.partner.wdsj.WdsjActivity;
import cn.jalrator.discount.partner.wdsj.WdsjHisActivity;
import cn.jalrator.discount.partner.yyhhr.YyhhrActivity;
import cn.jalrator.discount.partner.xzsj.RecruitersDetails02Activity;
import cn.jalrator.discount.partner.xzsj.XzsjActivity;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.partner.wdjcr.WdjcrActivity;
import cn.jalrator.discount.partner.wdsy.WdsyActivity;
import cn.jalrator.discount.partner.wdsy.forward.PutForwardActivity;
import cn.jalrator.discount.ui.partner.activity.IncomedetailsActivity;
import cn.jalrator.discount.ui.partner.activity.MyherirActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerApplyActivity;
import cn.jalrator.discount.ui.partner.activity.RecruitersDetailsActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.ui.partner.activity.InvitepartnersActivity;
import cn.jalrator.discount.ui.partner.activity.MyprofitHomepageActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerHomePageActivity;
import cn.jalrator.discount.ui.partner.activity.PresentblankActivity;
import cn.jalrator.discount.ui.partner.activity.PresentmoneyActivity;
import cn.jalrator.discount.ui.partner.activity.PresentrecordActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import server.BackendServer;

/** Area P of shared/JOBS.md: the partner area, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {
    /**
     * Replaced in setUp before every test, so each test's counts (for example partnerCash going
     * from 1 row to 2) start from the same seed and don't depend on test order.
     */
    private BackendServer server;

    /**
     * Runs after each test, a failing one included, so no AppDriver state carries into the next
     * test.
     */
    @After
    public void tearDown() {
        AppDriver.close();
    }

    @Before
    public void setUp() {
        // Each test gets the server AppDriver.fresh returns, and every rows/row lookup in that
        // test reads it.
        server = AppDriver.fresh();
    }

    /** The app's state as LoginActivity leaves it for a seed user (partner 1 is user 2, 王合伙). */
    private void loggedIn(String userId, String phone, int isPartner, int partnerID) {
        SPUtils.save("isFrist", false);
        SPUtils.save("userid", userId);
        SPUtils.save("phone", phone);
        // Copies the nickname from the seeded users row, as the app would have it after login. For
        // userId "2" this is 王合伙, which p4 later reads in tv_nickname. A userId with no users row
        // makes row return null, and get then throws NullPointerException.
        SPUtils.save("nickname", String.valueOf(row("users", "id", userId).get("nickname")));
        SPUtils.save("headurl", "");
        // The state values the tests rely on are: 1 shows the apply button, 2 is the approved
        // partner, and 3 is under review (see p1_partnerTabByStateAndClosedCells). Mine refuses
        // any other value.
        SPUtils.save("isPartner", isPartner);
        SPUtils.save("partnerID", partnerID);
    }

    private void partner() {
        // User 2 with state 2 and partner ID 1 is the approved seed partner. Most tests here use
        // it, and its ID 1 is the invite code shown on the invite screens.
        loggedIn("2", "13900139000", 2, 1);
    }

    private static Intent intent(Class<? extends Activity> screen) {
        // Names the component explicitly, so Robolectric starts the activity directly instead of
        // resolving an intent.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    }

    private static AppDriver open(Intent intent) {
        // Each call builds a new AppDriver. Tests that open a second screen this way keep the
        // returned driver and continue with it.
        return new AppDriver().launch(intent, 1000);
    }

    /** The main screen on the tab 双创合伙人. */
    private static AppDriver partnerTab() {
        // Starts MainActivity and then switches to the partner tab by its label, so the tab is
        // built from whatever SPUtils holds at that moment.
        AppDriver app = new AppDriver().launch(intent(MainActivity.class), 300);
        return app.tapText("双创合伙人").settle(1000);
    }

    private static String text(AppDriver app, String id) {
        // Throws ClassCastException if the view of that id isn't a TextView.
        return ((TextView) app.find(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String name) {
        // Returns the server's own list, not a copy. Writing into its maps (p5_withdrawalRefusals
        // sets income, p16_inheritorRules sets num) changes what the app's next request reads.
        return (List<Map<String, Object>>) server.data().get(name);
    }

    private Map<String, Object> row(String name, String key, Object value) {
        // Compares both sides as strings, so a stored Long 2, an Integer 2 and the string "2" all
        // match value "2". It returns the first match, or null when none matches; p15 relies on
        // the null after a deletion.
        for (Map<String, Object> r : rows(name)) if (String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
        return null;
    }

    private Map<String, Object> partnerRow(long id) {
        // The long is turned into a string too, so partnerRow(1) finds a row whose id is stored as
        // any number type or as "1".
        return row("partners", "id", id);
    }

    /** P1: a partner's tab shows the counts from the server and the menu. */
    @Test
    public void p1_partnerTabShowsCountsAndMenu() {
        partner();
        AppDriver app = partnerTab();
        // These three counts come from the server's seed data for partner 1: shops, partners
        // brought in, and balance.
        assertEquals("1", text(app, "tv_myfactorynum"));
        assertEquals("2", text(app, "tv_sharepartnernum"));
        assertEquals("128.50", text(app, "tv_profitnum"));
        assertTrue(app.texts().containsAll(Arrays.asList("分享购物", "订单详情", "寻找商家", "商家申请记录", "我的继承人", "邀约合伙人")));
        // Opening 订单详情 from the grid must bring DdxqActivity to the front within 3000 ms.
        app.tapText("订单详情").until(DdxqActivity.class, 3000);
    }

    /** P1: the tab by state: logged out, applicant, under review; 待开放 opens nothing. */
    @Test
    public void p1_partnerTabByStateAndClosedCells() {
        SPUtils.save("isFrist", false);
        // No login step runs before this check, so the tab shows the login prompt.
        assertTrue(partnerTab().texts().contains("请先登录!"));
        loggedIn("1", "13800138000", 1, 0);
        // Each partnerTab call starts a new MainActivity, so every check sees the SPUtils values
        // saved just before it.
        assertTrue(partnerTab().find("tv_gotoapply").isShown());
        SPUtils.save("isPartner", 3);
        assertTrue(partnerTab().texts().contains("您的申请已经提交成功，我们将要尽快审核!"));
        partner();
        AppDriver app = partnerTab().tapText("待开放");
        // Tapping a 待开放 cell starts nothing; the main screen stays in front.
        assertEquals(MainActivity.class, app.foreground().getClass());
    }

    /** P4: Mine's 分享合伙人 opens the older dashboard with the partner's counters. */
    @Test
    public void p4_olderDashboardShowsCounters() {
        partner();
        AppDriver app = new AppDriver().launch(intent(MainActivity.class), 300).tapText("我的").settle(500);
        app.tap("ly_sharepartner").until(PartnerHomePageActivity.class, 3000);
        app.settle(500);
        assertEquals("王合伙", text(app, "tv_nickname"));
        assertEquals("1", text(app, "tv_myfactorynum"));
        assertEquals("2", text(app, "tv_sharepartnernum"));
        assertEquals("128.50", text(app, "tv_profitnum"));
        app.tap("tv_partner_ic_invitepartners").until(InvitepartnersActivity.class, 3000);
        assertEquals("1", text(app, "tv_code"));
    }

    /** P4: a partner state outside 1-3 is refused on Mine. */
    @Test
    public void p4_oddPartnerStateIsRefused() {
        loggedIn("2", "13900139000", 0, 1);
        AppDriver app = new AppDriver().launch(intent(MainActivity.class), 300).tapText("我的").settle(500);
        app.tap("ly_sharepartner");
        // State 0 falls outside 1-3, so Mine answers with this toast and opens no screen.
        assertEquals("合伙人状态异常！", app.toast());
        assertEquals(MainActivity.class, app.foreground().getClass());
    }

    /** P6: income and a withdrawal of part of it to the bank card; the figures reload. */
    @Test
    public void p6_withdrawPartOfIncomeToBankCard() {
        partner();
        AppDriver app = open(intent(PartnerHomePageActivity.class));
        app.tap("ly_profitnum").until(MyprofitHomepageActivity.class, 3000);
        app.settle(500);
        assertEquals("128.50", text(app, "tv_lastmoney"));
        // The history total is 178.50, which is the 128.50 balance plus the 50.00 withdrawal that
        // p7 shows among the records.
        assertTrue(text(app, "tv_moneyinfo").startsWith("历史总收益¥178.50"));
        app.tap("tv_presentmoney").until(PresentmoneyActivity.class, 3000);
        // The amount field starts filled with the whole balance, written here as 128.5 without the
        // trailing zero.
        assertEquals("128.5", text(app, "ed_money"));
        app.type("ed_money", "28.5").tap("tv_apply").settle(500);
        assertTrue(app.texts().contains("您已申请成功，提现金额将在2-7个工作日内转至你绑定的银行卡中！"));
        app.tap("tv_goto").until(MyprofitHomepageActivity.class, 3000);
        app.settle(500);
        // 128.50 − 28.50 leaves 100.00. The screen reloads this from the server, and the next
        // assertion checks the server row directly.
        assertEquals("100.00", text(app, "tv_lastmoney"));
        assertEquals(100.0, ((Number) partnerRow(1).get("income")).doubleValue(), 0.001);
        // Before this withdrawal the seed has one partnerCash row; the request adds the second.
        assertEquals(2, rows("partnerCash").size());
    }

    /** P6: an empty amount, a lone ".", and one over the balance are refused before anything is sent. */
    @Test
    public void p6_amountMustBeGivenAndWithinBalance() {
        partner();
        // Starts the profit screen directly with the partner ID extra, instead of going through
        // PartnerHomePageActivity as p6_withdrawPartOfIncomeToBankCard does.
        Intent start = intent(MyprofitHomepageActivity.class).putExtra("partnerID", 1);
        AppDriver app = open(start);
        app.tap("tv_presentmoney").until(PresentmoneyActivity.class, 3000);
        app.type("ed_money", "").tap("tv_apply");
        assertEquals("请先输入您要提现的金额", app.toast());
        app.type("ed_money", ".").tap("tv_apply");
        assertEquals("请先输入您要提现的金额", app.toast());
        app.type("ed_money", "500").tap("tv_apply");
        assertEquals("您要提现的金额不能大于余额", app.toast());
        // After the over-balance refusal the field is reset to the whole balance.
        assertEquals("128.5", text(app, "ed_money"));
        // All three refusals happen before any request, so the seed's single cash row is
        // unchanged.
        assertEquals(1, rows("partnerCash").size());
    }

    /** P7: income details with their total, by a date range; and the withdrawal records. */
    @Test
    public void p7_incomeDetailsAndWithdrawalRecords() {
        partner();
        AppDriver app = open(intent(MyprofitHomepageActivity.class).putExtra("partnerID", 1));
        app.tap("ly_incomedetails").until(IncomedetailsActivity.class, 3000);
        app.settle(300);
        assertEquals("¥128.50", text(app, "tv_money"));
        assertTrue(app.texts().containsAll(Arrays.asList("+¥108.50", "+¥20.00")));
        app.tap("tv_starttime");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(100).tap("tv_search").settle(300);
        assertEquals("¥0.00", text(app, "tv_money"));
        assertFalse(app.texts().contains("+¥20.00"));
        // back returns to MyprofitHomepageActivity, where the withdrawal records entry is tapped.
        app.back().tap("ly_presentrecord").until(PresentrecordActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().containsAll(Arrays.asList("已完成", "+¥50.00")));
    }

    /** P8: the withdrawal bank card is replaced. */
    @Test
    public void p8_changeBankCard() {
        partner();
        AppDriver app = open(intent(MyprofitHomepageActivity.class).putExtra("partnerID", 1));
        app.tap("ly_presentblank").until(PresentblankActivity.class, 3000);
        app.type("et_blankname", "").tap("tv_save");
        assertEquals("输入发卡银行不能为空！", app.toast());
        // Each empty field is refused in turn: first the bank name, then the card number.
        app.type("et_blankname", "招商银行").type("et_blank_num", "").tap("tv_save");
        assertEquals("输入银行卡号不能为空！", app.toast());
        app.type("et_blank_num", "6225880012345678").tap("tv_save").until(MyprofitHomepageActivity.class, 3000);
        assertEquals("更换成功！", app.toast());
        // The saved card is written into the partner's server row as bank and account.
        assertEquals("招商银行", partnerRow(1).get("bank"));
        assertEquals("6225880012345678", partnerRow(1).get("account"));
    }

    /** P9: my shops, then the shared goods record. */
    @Test
    public void p9_myShopsAndSharedGoods() {
        partner();
        AppDriver app = partnerTab();
        app.tap("llWdsj").until(WdsjActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().containsAll(Arrays.asList("鲜果优选", "粉丝数：2", "分享产品：1", "历史收益：19.00")));
        // 潮流数码 is only a pending shop partnership of partner 1 (审核中 in p14), so the approved-only
        // list leaves it out.
        assertFalse(app.texts().contains("潮流数码"));
        // The title bar's right button opens the shared goods record, which lists goods from both
        // shops.
        rightButton(app).until(WdsjHisActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().containsAll(Arrays.asList("智能运动手环", "潮流数码", "￥129", "烟台红富士苹果 5斤装")));
    }

    /** P10: partners I brought in, under review and approved. */
    @Test
    public void p10_partnersBroughtIn() {
        partner();
        AppDriver app = partnerTab().tapText("分享购物");
        app.back().tap("llGxhhr").until(WdgxhhrActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().containsAll(Arrays.asList("李小美", "ID：100003")));
        assertFalse(app.texts().contains("赵大海"));
        // The list shows the under-review tab first; switching to 已审核 reloads it with the approved
        // partner.
        app.tapText("已审核").settle(500);
        assertTrue(app.texts().contains("赵大海"));
    }

    /** P11: customers with their orders, sale price and commission. */
    @Test
    public void p11_customersAndCommission() {
        partner();
        AppDriver app = partnerTab();
        app.tap("lyWdkh").until(WdkhActivity.class, 3000);
        app.settle(300);
        // Each customer row shows the goods with spec and quantity, its sale price and the
        // commission.
        assertTrue(app.texts().containsAll(Arrays.asList("智能运动手环 黑色 x1", "销售价:￥129.0", "提成:￥8.00")));
    }

    /** P12: shops to share (approved only) open the shop; the share dividends. */
    @Test
    public void p12_shareShoppingShopsAndDividends() {
        partner();
        AppDriver app = partnerTab().tapText("分享购物");
        app.until(FxgwActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().containsAll(Arrays.asList("鲜果优选", "好评率：98%", "成交率：95%")));
        // Again only the approved shop is listed for sharing.
        assertFalse(app.texts().contains("潮流数码"));
        // Sorts by sales before opening the shop's page.
        app.tap("rbSalenum").tapText("鲜果优选").until(PreSaleShopActivity.class, 3000);
        app.back().tapText("收益").settle(500);
        // The 收益 tab lists each dividend kind with its amount.
        assertTrue(app.texts().containsAll(Arrays.asList("季度分红", "+66.00", "奖励分红", "+20.00", "业绩分红", "+108.50")));
    }

    /** P13: orders placed through me, with the price after the partner discount. */
    @Test
    public void p13_ordersThroughMe() {
        partner();
        AppDriver app = open(intent(DdxqActivity.class));
        assertTrue(app.texts().containsAll(Arrays.asList("潮流数码", "待发货", "智能运动手环", "￥129.00", "优惠后￥121.00", "订单号:DS10002-1")));
    }

    /** P15: a pending shop-partner application is cancelled. */
    @Test
    public void p15_cancelShopPartnerApplication() {
        partner();
        AppDriver app = partnerTab().tapText("商家申请记录");
        app.until(SjsqjlActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().contains("潮流数码"));
        app.tap("tvCanle").settle(500);
        assertEquals("取消成功", app.toast());
        assertFalse(app.texts().contains("潮流数码"));
        // Cancelling deletes the application's row, so the lookup by id 2 returns null.
        assertEquals(null, row("shopPartners", "id", 2));
        app.tapText("已成功").settle(800);
        // The 已成功 tab still shows the approved shop.
        assertTrue(app.texts().contains("鲜果优选"));
    }

    /** P18: the invite screen from the grid shows my partner ID as the code. */
    @Test
    public void p18_inviteFriendsShowsMyCode() {
        partner();
        AppDriver app = partnerTab();
        app.tapText("邀约合伙人").until(YyhhrActivity.class, 3000);
        // The invite code shown is partner 1's ID.
        assertEquals("1", text(app, "tv_code"));
        app.tap("tv_sharetoweixin");
        // Sharing to WeChat starts no screen in this environment; the invite screen stays in
        // front.
        assertEquals(YyhhrActivity.class, app.foreground().getClass());
    }

    /** A mall goods detail (201 of shop 2, 205 of shop 1: both divide 2). */
    private static AppDriver goodsDetail(String goodsID) {
        // goodsID is passed as a string extra.
        return open(intent(ShopMallGoodDetailsActivity.class).putExtra("goodsID", goodsID));
    }

    /** P3: a partner with no tie to the goods' shop applies as its shop partner, with an invite code. */
    @Test
    public void p3_applyAsShopPartnerFromGoodsDetail() {
        // User 4 is an approved partner (state 2) whose partner ID 3 has no tie to shop 2.
        loggedIn("4", "13600136000", 2, 3);
        AppDriver app = goodsDetail("201");
        app.tap("iv_partner_round").until(RecruitersDetailsActivity.class, 3000);
        assertEquals("立即申请", text(app, "tv_gotoapply"));
        // The code "1" is partner 1's ID, the same value the invite screens show.
        app.tap("tv_gotoapply").type("tv_message", "1").tap("tv_goto").settle(500);
        assertTrue(app.texts().contains("资料提交成功，我们将在2-5个工作日内对您的资料进行审核！"));
        app.tap("tv_goto").until(ShopMallGoodDetailsActivity.class, 3000);
        // The newest shopPartners row is the one this application added.
        Map<String, Object> sp = rows("shopPartners").get(rows("shopPartners").size() - 1);
        assertEquals("3", String.valueOf(sp.get("partnerID")));
        assertEquals("2", String.valueOf(sp.get("shopID")));
        assertEquals("1", sp.get("inviteCode"));
        // Number.longValue accepts whichever numeric type the server stored for the state; 1 is a
        // pending application.
        assertEquals(1L, ((Number) sp.get("state")).longValue());
    }

    /** P3: own partner ID as code is refused; shop partner, applicant, under review, logged out. */
    @Test
    public void p3_partnerButtonByStateAndOwnCodeRefused() {
        loggedIn("4", "13600136000", 2, 3);
        AppDriver app = goodsDetail("201");
        app.tap("iv_partner_round").until(RecruitersDetailsActivity.class, 3000);
        // Code "3" is this user's own partner ID, so the app refuses it.
        app.tap("tv_gotoapply").type("tv_message", "3").tap("tv_goto");
        assertEquals("不能填写自己的邀请码!", app.toast());
        // The seed's two shopPartners rows remain, so nothing was sent.
        assertEquals(2, rows("shopPartners").size());

        partner();
        // Goods 205 belong to shop 1, where partner 1 is approved, so the button opens that shop's
        // page.
        goodsDetail("205").tap("iv_partner_round").until(PreSaleShopActivity.class, 3000);
        app = goodsDetail("201").tap("iv_partner_round");
        app.until(RecruitersDetailsActivity.class, 3000);
        // Goods 201 belong to shop 2, where partner 1's application is pending, so the button
        // shows 审核中 and is disabled.
        assertEquals("审核中", text(app, "tv_gotoapply"));
        assertFalse(app.find("tv_gotoapply").isEnabled());

        SPUtils.save("isPartner", 3);
        app = goodsDetail("205").tap("iv_partner_round");
        // the detail's own toast views show over it, so look among all toasts shown
        assertTrue(ShadowToast.showedToast("您的合伙人信息正在审核中！请耐心等待"));
        SPUtils.save("isPartner", 1);
        app.tap("iv_partner_round").until(PartnerApplyActivity.class, 3000);
        SPUtils.save("userid", "");
        // An empty userid counts as logged out and leads to LoginActivity.
        goodsDetail("205").tap("iv_partner_round").until(LoginActivity.class, 3000);
    }

    /** P14: find a merchant by category and apply as its shop partner; the list reloads. */
    @Test
    public void p14_findMerchantAndApply() {
        partner();
        AppDriver app = partnerTab().tapText("寻找商家");
        app.until(XzsjActivity.class, 3000);
        app.settle(500);
        // The 家居 category hides 鲜果优选, a shop outside it.
        app.tapText("家居").settle(500);
        assertFalse(app.texts().contains("鲜果优选"));
        app.tapText("居家好物").until(RecruitersDetails02Activity.class, 3000);
        assertEquals("立即申请", text(app, "tv_gotoapply"));
        app.tap("tv_gotoapply").tap("tv_goto");
        // Without a code this dialog is refused; p14_applyButtonByStateAndApplyWithoutCode shows
        // that the dialog's other button applies without one.
        assertEquals("邀请码不能为空！", app.toast());
        // Code "3" is partner 3's ID, not partner 1's own ID, so it is accepted.
        app.type("tv_message", "3").tap("tv_goto").settle(500);
        assertTrue(app.texts().contains("资料提交成功，我们将在2-5个工作日内对您的资料进行审核！"));
        app.tap("tv_goto").until(XzsjActivity.class, 3000);
        Map<String, Object> sp = rows("shopPartners").get(rows("shopPartners").size() - 1);
        assertEquals("3", String.valueOf(sp.get("shopID")));
        assertEquals("3", sp.get("inviteCode"));
        app.tapText("居家好物").until(RecruitersDetails02Activity.class, 3000);
        // Reopening the shop's detail after the application shows it pending.
        assertEquals("审核中", text(app, "tv_gotoapply"));
    }

    private static AppDriver rightButton(AppDriver app) {
        ((TitleActivity) app.foreground()).getRightButton(0).performClick();
        return app.settle(300);
    }

    /** P5: my earnings by kind, then the whole balance withdrawn to the bank card. */
    @Test
    public void p5_earningsAndWithdrawal() {
        partner();
        AppDriver app = partnerTab();
        app.tap("llWdsy").until(WdsyActivity.class, 3000);
        app.settle(500);
        assertEquals("￥128.50", text(app, "tvTotalMoney"));
        // Positive amounts are income and the negative one is the earlier withdrawal. In that
        // negative amount, 50.0 has one decimal place.
        assertTrue(app.texts().containsAll(Arrays.asList("+￥20.00", "+￥108.50", "-￥50.0")));
        app.tap("llType");
        app.tapText("业绩分红").settle(500);
        // Filtering by 业绩分红 leaves only the 108.50 item, so the shown total becomes 108.50.
        assertEquals("￥108.50", text(app, "tvTotalMoney"));
        assertFalse(app.texts().contains("+￥20.00"));
        rightButton(app).until(PutForwardActivity.class, 3000);
        app.settle(300);
        assertEquals("128.50", text(app, "tvMoney"));
        // The bank withdrawal takes the whole 128.50 balance at once.
        app.tap("rlYhtx").settle(500);
        assertTrue(app.texts().contains("提现成功！请等待后台审核!"));
        app.tap("tv_goto").until(WdsyActivity.class, 3000);
        // The server row's income drops to 0.
        assertEquals(0.0, ((Number) partnerRow(1).get("income")).doubleValue(), 0.001);
        // The new cash record is the second row, at index 1, holding the full 128.50.
        assertEquals(128.5, ((Number) rows("partnerCash").get(1).get("cashMoney")).doubleValue(), 0.001);
    }

    /** P5: nothing left to withdraw is refused; a failed Alipay sign-in withdraws nothing. */
    @Test
    public void p5_withdrawalRefusals() {
        partner();
        // Opens the withdrawal screen directly with the type extra 4.
        AppDriver app = open(intent(PutForwardActivity.class).putExtra("type", 4));
        app.tap("rlzfbtx").settle(2000);
        // The Alipay path first needs a sign-in. That sign-in fails here, so it ends with this
        // toast after the 2000 ms wait.
        assertEquals("授权失败", app.toast());
        // Empties the live server balance before a new withdrawal screen is opened.
        partnerRow(1).put("income", 0.0);
        app = open(intent(PutForwardActivity.class).putExtra("type", 4));
        app.tap("rlYhtx");
        // A balance of 0 is under the 0.1 minimum, so the app refuses before sending.
        assertEquals("余额必须大于0.1元才能提现", app.toast());
        // Neither attempt added a cash row.
        assertEquals(1, rows("partnerCash").size());
    }

    /** P16: the approved inheritor is replaced; the notice shows before the screen closes. */
    @Test
    public void p16_replaceInheritor() {
        partner();
        AppDriver app = partnerTab().tapText("我的继承人");
        app.until(WdjcrActivity.class, 3000);
        app.settle(300);
        assertEquals("王小合", text(app, "edJcrName"));
        // The approved inheritor's name can't be edited until the change is started and confirmed.
        assertFalse(app.find("edJcrName").isEnabled());
        // The right button asks first; tv_goto confirms, which unlocks the form.
        rightButton(app).tap("tv_goto");
        assertTrue(app.find("edJcrName").isEnabled());
        // chYhzc is the agreement box. Without it the save is refused, as p16_inheritorRules
        // shows.
        app.type("edJcrName", "王小继").tap("chYhzc").tap("tvSave").settle(500);
        assertTrue(app.texts().contains("资料提交成功，我们将在2-5个工作日内对您的资料进行审核！"));
        // The success notice shows on the inheritor screen itself. Only tapping tv_goto leaves it,
        // for MainActivity.
        assertEquals(WdjcrActivity.class, app.foreground().getClass());
        app.tap("tv_goto").until(MainActivity.class, 3000);
        Map<String, Object> h = rows("inheritors").get(0);
        assertEquals("王小继", h.get("name"));
        // Concatenates province and city as stored on the server row.
        assertEquals("北京市北京市", "" + h.get("receiptProvince") + h.get("receiptCity"));
        // After this one change the server counts 2 changes. The limit is 3, as p16_inheritorRules
        // shows.
        assertEquals(2L, ((Number) h.get("num")).longValue());
        assertEquals(1L, ((Number) h.get("state")).longValue());
    }

    /** P16: the form's checks, the limit of three changes, and the first nomination's notes screen. */
    @Test
    public void p16_inheritorRules() {
        partner();
        AppDriver app = open(intent(WdjcrActivity.class));
        rightButton(app).tap("tv_goto");
        app.type("edJcrName", "").tap("tvSave");
        assertEquals("输入姓名不能为空！", app.toast());
        app.type("edJcrName", "王小继").tap("tvSave");
        assertEquals("请先阅读并同意《折扣王用户协议》", app.toast());
        // Neither refused save changed the server's inheritor.
        assertEquals("王小合", rows("inheritors").get(0).get("name"));

        // Setting the live count to 3 makes the change request on the new screen refused.
        rows("inheritors").get(0).put("num", 3L);
        app = open(intent(WdjcrActivity.class));
        rightButton(app);
        assertEquals("你已经更换了3次继承人，不能更换", app.toast());

        loggedIn("4", "13600136000", 2, 3);
        app = open(intent(WdjcrActivity.class));
        // User 4 has no inheritor yet, so opening the inheritor screen first leads to the notes
        // screen.
        app.until(MyherirActivity.class, 3000);
        app.tap("tv_next").until(WdjcrActivity.class, 3000);
        assertTrue(app.texts().contains("添加继承人"));
        // On a first nomination the form's button reads 提交 rather than the hand-over label.
        assertEquals("提交", text(app, "tvSave"));
    }

    /** P17: the partnership is handed to the approved inheritor after the second thought. */
    @Test
    public void p17_handOverToInheritor() {
        partner();
        AppDriver app = open(intent(WdjcrActivity.class));
        assertEquals("传承继承人", text(app, "tvSave"));
        app.tap("tvSave").tap("tv_goto");
        // In this dialog tv_goto backs out, so no hand-over starts and beginTime stays null.
        assertEquals(null, rows("inheritors").get(0).get("beginTime"));
        // tv_canle is the dialog's confirming button here; it sends the hand-over.
        app.tap("tvSave").tap("tv_canle").settle(500);
        assertTrue(app.texts().contains("提交成功，平台将在2-5个工作日内通过电话进行二次确认，请保持手机畅通！"));
        app.tap("tv_goto");
        // Acknowledging the notice closes the screen. Either nothing is left in front or the
        // inheritor screen is finishing.
        assertTrue(app.foreground() == null || app.foreground().isFinishing());
        // The server marks the hand-over by setting beginTime.
        assertTrue(rows("inheritors").get(0).get("beginTime") != null);
    }

    /** Taps the photo view, picks my picture from the album, crops it when asked; it is uploaded. */
    private static void photo(AppDriver app, String id) throws Exception {
        // Clears Robolectric's toast record, since every photo call waits for the same success
        // text.
        ShadowToast.reset();
        // The form's class is kept so the driver can wait to return to it after picking and
        // cropping.
        Class<? extends Activity> form = app.foreground().getClass();
        app.tap(id).until(SelectPhotoDialog.class, 3000);
        app.tap("xld_pick_photo").image();
        // The crop screen appears only for some pictures. Its right title button accepts the crop.
        if (app.foreground() instanceof CropImageActivity) rightButton(app);
        app.until(form, 3000);
        // Polls for up to 30 waits of 100 ms, because the upload's toast comes after the return to
        // the form.
        for (int t = 0; t < 30 && !"上传成功，请记得保存！".equals(app.toast()); t++) app.settle(100);
        assertEquals("上传成功，请记得保存！", app.toast());
    }

    /** P2: apply to become a partner with an invite code; the tab then shows the review notice. */
    @Test
    public void p2_applyToBecomePartner() throws Exception {
        loggedIn("1", "13800138000", 1, 0);
        AppDriver app = partnerTab();
        // The invite code "1" is partner 1's ID. Confirming it opens the application form.
        app.tap("tv_gotoapply").type("et_content", "1").tap("btn_sure").until(PartnerApplyActivity.class, 3000);
        app.type("ed_personname", "张三").type("et_cardnum", "110101199001011234").type("et_address", "北京市朝阳区建国路88号");
        photo(app, "sdPositive");
        photo(app, "sdBack");
        photo(app, "sdandsCard");
        // Accepting the region picker's preset fills the field with province, city and district
        // joined together.
        app.tap("etFkqy").settle(500).tap("tv_finish");
        assertEquals("北京市北京市朝阳区", text(app, "etFkqy"));
        // Saving the bank card leads to a confirm dialog; tv_goto there submits the whole form.
        app.type("et_blankname", "中国银行").type("et_blank_num", "6216610100001234").tap("tv_save").tap("tv_goto").settle(500);
        assertTrue(app.texts().contains("资料提交成功，我们将在2-5个工作日内对您的资料进行审核！"));
        app.tap("tv_goto").until(MainActivity.class, 3000);
        app.settle(300);
        assertTrue(app.texts().contains("您的申请已经提交成功，我们将要尽快审核!"));
        Map<String, Object> applied = row("partners", "userID", 1);
        assertEquals(1L, ((Number) applied.get("state")).longValue());
        assertEquals(1L, ((Number) applied.get("inviterID")).longValue());
        assertEquals("北京市", applied.get("receiptProvince"));
        assertTrue(String.valueOf(applied.get("handsCardUrl")).startsWith("http"));
        // The user's own row moves to 3, the under-review state the tab now shows.
        assertEquals(3L, ((Number) row("users", "id", 1).get("isPartner")).longValue());
    }

    /** P2: the form from Mine without a code; an empty name is refused; a wrong code is refused by the server; under review on Mine. */
    @Test
    public void p2_applicationChecks() throws Exception {
        loggedIn("1", "13800138000", 1, 0);
        AppDriver app = new AppDriver().launch(intent(MainActivity.class), 300).tapText("我的").settle(300);
        app.tap("ly_sharepartner").until(PartnerApplyActivity.class, 3000);
        // Opening the form from Mine needs no code. Saving it empty is refused first on the name.
        app.tap("tv_save");
        assertEquals("输入姓名不能为空！", app.toast());

        app = partnerTab();
        app.tap("tv_gotoapply").type("et_content", "2").tap("btn_sure").until(PartnerApplyActivity.class, 3000);
        app.type("ed_personname", "张三").type("et_cardnum", "110101199001011234").type("et_address", "北京市朝阳区建国路88号");
        photo(app, "sdPositive");
        photo(app, "sdBack");
        photo(app, "sdandsCard");
        app.tap("etFkqy").settle(300).tap("tv_finish");
        app.type("et_blankname", "中国银行").type("et_blank_num", "6216610100001234").tap("tv_save").tap("tv_goto").settle(500);
        assertEquals("邀请码不正确", app.toast());
        // The refused application created no partner row for user 1.
        assertEquals(null, row("partners", "userID", 1));
        // The local state stays at 1 (applicant) after the refusal.
        assertEquals(1, SPUtils.getInt("isPartner"));

        SPUtils.save("isPartner", 3);
        app = new AppDriver().launch(intent(MainActivity.class), 300).tapText("我的").settle(300);
        app.tap("ly_sharepartner");
        // With state 3 saved locally, Mine shows this toast when 分享合伙人 is tapped.
        assertEquals("您的信息正在审核中！请耐心等待", app.toast());
    }

    /** P14: the detail's button follows the application state; cancelling the code dialog applies without one. */
    @Test
    public void p14_applyButtonByStateAndApplyWithoutCode() {
        partner();
        AppDriver app = open(intent(XzsjActivity.class));
        app.tapText("鲜果优选").until(RecruitersDetails02Activity.class, 3000);
        // An approved shop partnership shows 通过审核, and the button is disabled.
        assertEquals("通过审核", text(app, "tv_gotoapply"));
        assertFalse(app.find("tv_gotoapply").isEnabled());
        app.back().tapText("潮流数码").until(RecruitersDetails02Activity.class, 3000);
        assertEquals("审核中", text(app, "tv_gotoapply"));
        app.back().tapText("家居").tapText("居家好物").until(RecruitersDetails02Activity.class, 3000);
        // tv_canle in the invite code dialog still applies, just without a code. tv_goto then
        // returns to the merchant list.
        app.tap("tv_gotoapply").tap("tv_canle").settle(300).tap("tv_goto").until(XzsjActivity.class, 3000);
        Map<String, Object> sp = rows("shopPartners").get(rows("shopPartners").size() - 1);
        assertEquals("3", String.valueOf(sp.get("shopID")));
        // The application was stored with an empty invite code.
        assertEquals("", sp.get("inviteCode"));
        app = open(intent(PreSaleShopActivity.class).putExtra("shopID", "1"));
        // The shop page's tvDpjj opens the same detail. For shop 1, where partner 1 is approved,
        // it shows 通过审核.
        app.tap("tvDpjj").until(RecruitersDetails02Activity.class, 3000);
        assertEquals("通过审核", text(app, "tv_gotoapply"));
        loggedIn("3", "13700137000", 3, 2); // a partner application still under review
        app = open(intent(PreSaleShopActivity.class).putExtra("shopID", "3"));
        app.tap("tvDpjj").until(RecruitersDetails02Activity.class, 3000);
        // User 3 is still under review (state 3), so the detail shows that they aren't a partner
        // yet.
        assertEquals("不是双创合伙人", text(app, "tv_gotoapply"));
    }
}
