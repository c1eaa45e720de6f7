/*
 * Robolectric tests for the account area. Each test drives the app's screens through an AppDriver
 * against a new BackendServer, then checks three things: what is shown or toasted, what SPUtils
 * keeps locally, and the server's own rows read through server.data(). setUp clears state that
 * would otherwise carry over between tests: the server, the LocalBroadcastManager singleton and
 * the chat client's login. Helpers build explicit intents by class name, store a logged-in demo
 * user, and compare server fields as text, so numeric ids and strings match.
 */
package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jalrator.discount.bean.AddressInfo;
import cn.jalrator.discount.ui.mine.activity.AccoutSaftActivity;
import cn.jalrator.discount.ui.mine.activity.AddOrEditAddressActivity;
import cn.jalrator.discount.ui.mine.activity.AddressManagerActivity;
import cn.jalrator.discount.ui.mine.activity.AlterBindPhoneActivity;
import cn.jalrator.discount.ui.mine.activity.AlterLoginPwdActivity;
import cn.jalrator.discount.ui.mine.activity.AlterNickNameActivity;
import cn.jalrator.discount.ui.mine.activity.AppSettingActivity;
import cn.jalrator.discount.ui.mine.activity.ChoiceSexActivity;
import cn.jalrator.discount.ui.mine.activity.FeedBackActivity;
import cn.jalrator.discount.ui.mine.activity.ForgetPwdActivity;
import cn.jalrator.discount.ui.mine.activity.LoginActivity;
import cn.jalrator.discount.ui.mine.activity.LoginBindActivity;
import cn.jalrator.discount.ui.mine.activity.MessageActivity;
import cn.jalrator.discount.ui.mine.activity.NoticeMessageDetailActivity;
import cn.jalrator.discount.ui.mine.activity.RigesterActivity;
import cn.jalrator.discount.ui.mine.activity.RigesterNextActivity;
import cn.jalrator.discount.ui.mine.activity.SelectBackPwdStyleDialog;
import cn.jalrator.discount.ui.mine.activity.UserInfoActivity;
import cn.jalrator.discount.ui.mine.activity.WeiXinBindActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;

import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.utils.SPUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.BackendServer;

/** Area U of shared/JOBS.md: account, profile, settings, messages and chat, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * All of these are granted together where a test must reach a chat screen; the denial test
     * grants none of them, so the chat entry's permission request can be refused.
     */
    private static final String[] CHAT_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    /**
     * Replaced in each setUp; wrongCode, row and user read from it, so they only make sense after
     * setUp has run.
     */
    private BackendServer server;
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        // The static close pairs with the static AppDriver.fresh() call in setUp.
        AppDriver.close();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // A new server per test, so rows one test changes (password, phone, WeChat link,
        // addresses) do not reach the next one.
        server = AppDriver.fresh();
        // As in a new process: no receivers of earlier tests' screens, no chat messages kept.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // Nulling the static instance makes the next getInstance build a new manager, which drops
        // every receiver registered by activities from earlier tests.
        broadcasts.set(null, null);
        // No current chat user at the start; loggedIn logs the demo account in again where a test
        // needs it, and the logout test asserts it is gone.
        EMClient.getInstance().logout(true);
    }

    /** U1: from Mine, phone and password log in; the profile is kept and Mine shows it. */
    @Test
    public void u1_loginWithPhoneAndPassword() {
        mine();
        // Logged out, Mine offers 登录/注册 before anything is tapped.
        assertTrue(app.texts().contains("登录/注册"));
        app.tap("tv_login").until(LoginActivity.class, 2000);
        // This phone and password 123456 belong to server user 1, whose password the
        // password-change tests also expect to be 123456.
        app.type("et_phone", "13800138000").type("pwd_et", "123456").tap("tv_login").until(MainActivity.class, 3000);
        app.settle(1000);
        // SPUtils holds the server's id as a string, and the phone as typed.
        assertEquals("1", SPUtils.getString("userid"));
        assertEquals("13800138000", SPUtils.getString("phone"));
        assertTrue(app.texts().contains("演示用户"));
        assertTrue(app.texts().contains("ID：100001"));
        // A non-empty registrationID on the server's row shows the login request carried one and
        // the server stored it.
        assertFalse(str(user(1), "registrationID").isEmpty());
    }

    /** U1: the password masked until 显示; the app's checks before the call, and the server's refusal of a wrong password. */
    @Test
    public void u1_loginChecksAndRefusal() {
        // The login form is opened directly, because only its own checks are under test.
        app.launch(screen(LoginActivity.class), 300);
        TextView pwd = (TextView) app.find("et_password");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        app.tap("action_switch");
        // Each tap on action_switch flips the masking, so the test checks it off and then back on.
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        app.tap("action_switch");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Ten digits fail the phone rule before any request; the next two steps fail the
        // empty-password and length rules in turn.
        app.type("et_phone", "1380013800").type("pwd_et", "123456").tap("tv_login");
        assertEquals("请输入正确的手机号码", app.toast());
        app.type("et_phone", "13800138000").type("pwd_et", "").tap("tv_login");
        assertEquals("密码不能为空", app.toast());
        app.type("pwd_et", "12345").tap("tv_login");
        assertEquals("密码只能是6-18位的数字或者字母", app.toast());
        // 654321 passes every local rule, so the refusal can only come from the server; the settle
        // gives its answer time to arrive.
        app.type("pwd_et", "654321").tap("tv_login").settle(1000);
        assertEquals("密码错误", app.toast());
        assertEquals(LoginActivity.class, app.foreground().getClass());
        // An empty userid afterwards shows the refused login stored nothing.
        assertEquals("", SPUtils.getString("userid"));
    }

    /** U2: no WeChat here; WeChat's answer for a new account leads to binding a phone, then logged in. */
    @Test
    public void u2_wechatLoginBindsPhone() {
        mine();
        app.tap("tv_login").until(LoginActivity.class, 2000);
        app.tap("ib_weixin");
        // With no WeChat client present, the button only toasts; the WeChat answer is then
        // supplied through the driver.
        assertEquals("没找到微信客户端", app.toast());
        app.wechat("wxnew0001").until(LoginBindActivity.class, 3000);
        assertTrue(app.texts().contains("微信用户0001"));
        app.type("et_phone", "13312340001").tap("tv_code").settle(500);
        assertEquals("短信已发,请注意验收", app.toast());
        app.sms("et_code").tap("tv_login");
        app.until(MainActivity.class, 3000);
        app.settle(500);
        assertTrue(app.texts().contains("微信用户0001"));
        // The server's openid for an answer is "openid-" plus its code, so the new account's row
        // must carry openid-wxnew0001 and the app must keep the same id and openid.
        Map<String, Object> u = row("users", "phone", "13312340001");
        assertEquals("openid-wxnew0001", u.get("wechatOpenid"));
        assertEquals(str(u, "id"), SPUtils.getString("userid"));
        assertEquals("openid-wxnew0001", SPUtils.getString("wechatOpenid"));
    }

    /** U2: binding needs a phone; an account already linked to the WeChat logs straight in. */
    @Test
    public void u2_wechatBindChecksAndLinkedAccount() {
        // Linking user 1 to openid-wxold0001 beforehand makes the later wxold0001 answer belong to
        // an existing account.
        user(1).put("wechatOpenid", "openid-wxold0001");
        app.launch(screen(LoginActivity.class), 300);
        app.wechat("wxnew0002").until(LoginBindActivity.class, 3000);
        app.tap("tv_login");
        assertEquals("手机号码不能为空", app.toast());
        // A typed code without first asking for one passes the local format check but is refused
        // by the server.
        app.type("et_phone", "13312340002").type("et_code", "000000").tap("tv_login").settle(800);
        assertEquals("请先获取验证码", app.toast());
        // Going back and relaunching gives a fresh login screen for the second WeChat answer.
        app.back();
        app.launch(screen(LoginActivity.class), 300);
        app.wechat("wxold0001").settle(1000);
        // A linked account skips the bind screen and logs in as user 1.
        assertFalse(app.foreground() instanceof LoginBindActivity);
        assertEquals("1", SPUtils.getString("userid"));
    }

    /** U3: register with an SMS code; the new account is logged in. */
    @Test
    public void u3_register() {
        app.launch(screen(LoginActivity.class), 300);
        app.tap("tv_gotorigester").until(RigesterActivity.class, 2000);
        app.type("et_phone", "13312340003").tap("tv_getVerCode").settle(500);
        assertEquals("短信已发,请注意验收", app.toast());
        app.sms("et_smscode").tap("tv_gotonext").until(RigesterNextActivity.class, 3000);
        // abc123 mixes digits and letters, which the registration strength rule needs; digits only
        // (123456) fails it in the checks test.
        app.type("et_nickname", "新用户").type("et_emall", "new@shop.example").type("pwd_et", "abc123").type("surepwd_et", "abc123").tap("tv_submit_register");
        // Registration ends on the login screen, yet the new id and isShop 1 are already stored
        // locally, i.e. the account is logged in.
        app.until(LoginActivity.class, 3000);
        Map<String, Object> u = row("users", "phone", "13312340003");
        assertEquals("新用户", u.get("nickname"));
        assertEquals("new@shop.example", u.get("email"));
        assertEquals("abc123", u.get("password"));
        assertEquals(str(u, "id"), SPUtils.getString("userid"));
        assertEquals(1, SPUtils.getInt("isShop"));
    }

    /** U3: code length, password match and strength; the server refuses a known phone and a wrong code. */
    @Test
    public void u3_registerChecksAndRefusals() {
        app.launch(screen(RigesterActivity.class), 300);
        // 13800138000 is user 1's phone, so asking for a code is refused as already registered.
        app.type("et_phone", "13800138000").tap("tv_getVerCode").settle(800);
        assertEquals("该手机号已注册", app.toast());
        // A five-digit code is refused locally, before any request.
        app.type("et_phone", "13312340004").type("et_smscode", "12345").tap("tv_gotonext");
        assertEquals("请输入正确验证码", app.toast());
        // A real code is requested first, then a code that surely differs from it is typed, so the
        // refusal must come from the server's comparison.
        app.tap("tv_getVerCode").type("et_smscode", wrongCode("13312340004")).tap("tv_gotonext").settle(800);
        assertEquals("验证码错误", app.toast());
        // The second registration step is opened directly with a phone extra, skipping
        // verification, so the server's 请先验证手机号码 refusal can be reached.
        Intent next = screen(RigesterNextActivity.class).putExtra("phone", "13312340004");
        app.launch(next, 300);
        app.type("et_nickname", "新用户").type("pwd_et", "abc123").type("surepwd_et", "abc124").tap("tv_submit_register");
        assertEquals("两次输入的密码不一致", app.toast());
        // Matching but digits-only passwords fail the strength rule.
        app.type("pwd_et", "123456").type("surepwd_et", "123456").tap("tv_submit_register");
        assertEquals("密码长度6-18字符,且必须包含数字和字母", app.toast());
        app.type("pwd_et", "abc123").type("surepwd_et", "abc123").tap("tv_submit_register").settle(800);
        assertEquals("请先验证手机号码", app.toast());
        // No user row exists for the phone afterwards, so none of the refused attempts created an
        // account.
        assertEquals(null, row("users", "phone", "13312340004"));
    }

    /** U4: a new password by SMS code; the screen closes and the server holds it. */
    @Test
    public void u4_resetPasswordByPhone() {
        app.launch(screen(LoginActivity.class), 300);
        app.tap("tv_forgetpwd").until(ForgetPwdActivity.class, 2000);
        app.type("et_phone", "13800138000").tap("tv_getVerCode").settle(500);
        app.sms("et_smscode").type("pwd_et", "abc789").tap("tv_sureback");
        app.until(LoginActivity.class, 3000);
        // The new password lands on server user 1 and replaces 123456.
        assertEquals("abc789", user(1).get("password"));
    }

    /** U4: switching to email; a bad email is refused by the app, an unknown one by the server. */
    @Test
    public void u4_resetPasswordByEmailAndChecks() {
        app.launch(screen(LoginActivity.class), 300);
        app.tap("tv_forgetpwd").until(ForgetPwdActivity.class, 2000);
        // A three-digit code is refused locally while the phone mode is still active.
        app.type("et_phone", "13800138000").type("et_smscode", "123").tap("tv_sureback");
        assertEquals("请输入正确验证码", app.toast());
        app.tap("ly_changestyle").until(SelectBackPwdStyleDialog.class, 2000);
        // Picking 邮箱找回 in the style dialog switches the same screen to email mode, and its title
        // text follows.
        app.tapText("邮箱找回").until(ForgetPwdActivity.class, 2000);
        assertTrue(app.texts().contains("邮箱找回"));
        // An address with no dot after the @ fails the app's email rule; a well-formed but unbound
        // one is refused by the server next.
        app.type("et_emall", "demo@shop").tap("tv_sureback");
        assertEquals("请输入正确的邮箱", app.toast());
        app.type("et_emall", "nobody@shop.example").tap("tv_sureback").settle(800);
        assertEquals("该邮箱未绑定账号", app.toast());
        // An email bound to an account completes the reset and returns to the login screen.
        app.type("et_emall", "demo@shop.example").tap("tv_sureback").until(LoginActivity.class, 3000);
    }

    /** U5: 退出登录 in settings clears the login and opens the login screen. */
    @Test
    public void u5_logout() {
        loggedIn();
        mine();
        app.tap("iv_setting").until(AppSettingActivity.class, 2000);
        app.tap("tv_nologin").until(LoginActivity.class, 2000);
        assertEquals("退出成功", app.toast());
        assertEquals("", SPUtils.getString("userid"));
        // Logging out also clears the chat client's current user, not only the stored login.
        assertEquals(null, EMClient.getInstance().getCurrentUser());
    }

    /** U6: Mine shows the cached profile and the server's counters, again each time it shows; zero badges are hidden. */
    @Test
    public void u6_profileSummaryOnMine() {
        loggedIn();
        mine();
        app.settle(800);
        List<String> texts = app.texts();
        assertTrue(texts.contains("演示用户"));
        assertTrue(texts.contains("ID：100001"));
        assertTrue(texts.contains("[银卡会员]"));
        // These counters come from the server for user 1, not from SPUtils, which loggedIn filled
        // only with profile fields.
        assertEquals("260", text("tvSoreCode"));
        assertEquals("2", text("tv_precollection"));
        assertEquals("2", text("tv_needpaynum"));
        // The stored user is changed behind the app's back; leaving Mine and coming back must show
        // user 3, so the tab reloads each time it is shown.
        SPUtils.save("userid", "3");
        SPUtils.save("nickname", "李小美");
        app.tapText("预售专区").tapText("我的").settle(800);
        assertTrue(app.texts().containsAll(Arrays.asList("李小美", "ID：100003")));
        // User 3's order counters are zero, so all four order badges must be hidden rather than
        // showing 0.
        for (String badge : new String[]{"tv_needpaynum", "tv_pendingdeliverynum", "tv_needtobereceivednum", "tv_needtobeevaluatednum"})
            assertEquals(View.GONE, app.foreground().findViewById(id(badge)).getVisibility());
    }

    /** U6: logged out, Mine shows 登录/注册 and its entries ask to log in first. */
    @Test
    public void u6_loggedOutMine() {
        mine();
        assertTrue(app.find("llNoLogin").isShown());
        // Every entry must toast and leave MainActivity in front, i.e. none of them opens its
        // screen while logged out.
        for (String entry : new String[]{"ly_coupon", "iv_setting", "ly_precollection", "fl_tonopay", "ly_joinfriend"}) {
            app.tap(entry);
            assertEquals("请先登录！", app.toast());
            assertEquals(MainActivity.class, app.foreground().getClass());
        }
    }

    /** U7: a gallery picture cropped and uploaded, a new nickname and sex; 保存 sends them and Mine shows them. */
    @Test
    public void u7_editProfile() throws Exception {
        loggedIn();
        mine();
        app.tap("sdv_head").until(UserInfoActivity.class, 2000);
        app.tap("ly_headview").until(SelectPhotoDialog.class, 2000);
        app.tap("xld_pick_photo").image();
        app.until(CropImageActivity.class, 2000);
        app.tapText("确定").until(UserInfoActivity.class, 2000);
        // The upload answers asynchronously, so the toast is polled for up to 5 s instead of after
        // a single settle.
        untilToast("上传成功，请记得保存！", 5000);
        app.tap("rl_choice_nickname").until(AlterNickNameActivity.class, 2000);
        app.type("et_nickname", "小明").tap("tv_save").until(UserInfoActivity.class, 2000);
        app.tap("rl_sex").until(ChoiceSexActivity.class, 2000);
        app.tapText("女").until(UserInfoActivity.class, 2000);
        assertTrue(app.texts().containsAll(Arrays.asList("小明", "女")));
        // Edits stay local until 保存; only then does the server row change and the app return to
        // Mine with the new nickname.
        app.tapText("保存").until(MainActivity.class, 3000);
        assertEquals("修改成功！", app.toast());
        assertTrue(app.texts().contains("小明"));
        Map<String, Object> u = user(1);
        assertEquals("小明", u.get("nickname"));
        // 女 is sent and stored as 2.
        assertEquals("2", str(u, "sex"));
        assertEquals(str(u, "headUrl"), SPUtils.getString("headurl"));
        // Fetching the stored head URL proves the upload put real image bytes (more than 100) on
        // the server, not just a URL.
        HttpURLConnection get = (HttpURLConnection) new URL(str(u, "headUrl")).openConnection();
        assertEquals(200, get.getResponseCode());
        assertTrue(get.getContentLength() > 100);
    }

    /** U7: an empty nickname is refused; leaving with unsaved edits asks first and sends nothing. */
    @Test
    public void u7_profileChecksAndUnsavedBack() {
        loggedIn();
        app.launch(screen(MainActivity.class), 300);
        app.launch(screen(UserInfoActivity.class), 300);
        app.tap("rl_choice_nickname").until(AlterNickNameActivity.class, 2000);
        // iv_remove empties the nickname field, so tv_save must refuse.
        app.tap("iv_remove").tap("tv_save");
        assertEquals("请先填写您的昵称", app.toast());
        app.tap("iv_finish").until(UserInfoActivity.class, 2000);
        app.tap("rl_sex").until(ChoiceSexActivity.class, 2000);
        app.tapText("女").until(UserInfoActivity.class, 2000);
        // The sex change is unsaved, so back asks first; 取消，点错了 keeps the screen, and 确定，不保存
        // leaves it.
        app.back();
        assertTrue(app.texts().contains("您确定不保存编辑的内容吗？"));
        app.tapText("取消，点错了");
        assertEquals(UserInfoActivity.class, app.foreground().getClass());
        app.back().tapText("确定，不保存");
        app.until(MainActivity.class, 2000);
        // The server still holds sex 1, so leaving without saving sent nothing.
        assertEquals("1", str(user(1), "sex"));
        // With an empty stored nickname, even an unedited 保存 is refused, so the check reads the
        // current nickname and not only edits.
        SPUtils.save("nickname", "");
        app.launch(screen(UserInfoActivity.class), 300);
        app.tapText("保存");
        assertEquals("请先填写您的昵称", app.toast());
    }

    /** U8: a new address through the area picker joins the list with the picked city and district codes; a row picked returns that address. */
    @Test
    public void u8_addAddressAndPickIt() {
        loggedIn();
        app.launch(screen(UserInfoActivity.class), 300);
        app.tap("rl_address").until(AddressManagerActivity.class, 2000);
        app.settle(500);
        // User 1 already has at least one address on the server, which the list shows after
        // loading.
        assertTrue(app.texts().contains("张三"));
        app.tap("tv_address_add").until(AddOrEditAddressActivity.class, 2000);
        app.type("et_name", "李四").type("et_phone", "13312340008").tap("tv_area").settle(500);
        // Accepting the area picker without scrolling keeps its first selection, which the
        // assertions below expect to be district 110105 in city 110100.
        app.tap("tv_finish");
        app.type("et_address", "科技园1号").tap("tv_choice_lable").tap("tv_finish");
        // 家 is the label picked this way, and it is saved as label 2.
        assertEquals("家", text("tv_choice_lable"));
        app.tap("tv_save").until(AddressManagerActivity.class, 3000);
        app.settle(500);
        Map<String, Object> a = row("addresses", "name", "李四");
        assertTrue(str(a, "areaName").contains("朝阳区"));
        assertEquals("110105", str(a, "areaCode"));
        assertEquals("110100", str(a, "cityCode"));
        assertEquals("2", str(a, "label"));
        assertEquals("科技园1号", a.get("site"));
        // The list activity is kept before tapping a row, because the row tap brings
        // UserInfoActivity to the front and the result intent must be read from the list.
        Activity list = app.foreground();
        app.tapText("李四").until(UserInfoActivity.class, 2000);
        AddressInfo picked = (AddressInfo) shadowOf(list).getResultIntent().getSerializableExtra("addressInfo");
        assertEquals("13312340008", picked.getPhone());
    }

    /** U8: the form's checks; a row set as default, edited, deleted after asking; the list follows. */
    @Test
    public void u8_addressRowsAndChecks() {
        loggedIn();
        app.launch(screen(AddressManagerActivity.class), 800);
        // The first 设为默认 on screen belongs to address 2; afterwards the server marks only that row
        // as default, and address 1 loses the mark.
        app.tapText("设为默认").settle(800);
        assertEquals("1", str(row("addresses", "id", 2), "isDefault"));
        assertFalse("1".equals(str(row("addresses", "id", 1), "isDefault")));
        // The edit and delete buttons found first also belong to address 2, as the server checks
        // on id 2 below show.
        app.tap("tv_edit_address").until(AddOrEditAddressActivity.class, 2000);
        assertTrue(app.texts().contains("编辑地址"));
        app.type("et_name", "").tap("tv_save");
        assertEquals("收货人姓名不能为空", app.toast());
        app.type("et_name", "张三丰").tap("tv_save").until(AddressManagerActivity.class, 3000);
        app.settle(500);
        assertEquals("张三丰", row("addresses", "id", 2).get("name"));
        assertTrue(app.texts().contains("张三丰"));
        app.tap("tv_edit_delete");
        // Delete asks first; only 确定 removes the row from both the server and the list.
        assertTrue(app.texts().contains("确定要删除地址?"));
        app.tapText("确定").settle(800);
        assertEquals(null, row("addresses", "id", 2));
        assertFalse(app.texts().contains("张三丰"));
        app.tap("tv_address_add").until(AddOrEditAddressActivity.class, 2000);
        // Name and phone are filled but no area is picked, so the area rule is the one that
        // refuses.
        app.type("et_name", "李四").type("et_phone", "13312340008").tap("tv_save");
        assertEquals("请选择所在地区", app.toast());
    }

    /** U9: a new phone confirmed by its SMS code replaces the bound one. */
    @Test
    public void u9_changeBoundPhone() {
        loggedIn();
        app.launch(screen(AppSettingActivity.class), 300);
        app.tap("ly_accoutsaft").until(AccoutSaftActivity.class, 2000);
        app.tap("ly_phone").until(AlterBindPhoneActivity.class, 2000);
        // The current bound phone is prefilled from the login.
        assertEquals("13800138000", text("et_phone"));
        app.type("et_newphone", "13312340009").tap("tv_getVerCode").settle(500);
        // Success returns to settings, and the new number is stored both locally and on server
        // user 1.
        app.sms("et_smscode").tap("tv_surealter").until(AppSettingActivity.class, 3000);
        assertEquals("修改成功", app.toast());
        assertEquals("13312340009", SPUtils.getString("phone"));
        assertEquals("13312340009", user(1).get("phone"));
    }

    /** U9: a bad new number, a number bound to another account, a wrong code. */
    @Test
    public void u9_changePhoneChecksAndRefusals() {
        loggedIn();
        app.launch(screen(AlterBindPhoneActivity.class), 300);
        app.type("et_newphone", "1331234").type("et_smscode", "123456").tap("tv_surealter");
        assertEquals("请输入正确的新手机号码", app.toast());
        // 13900139000 is bound to another account, so asking for a code is refused.
        app.type("et_newphone", "13900139000").tap("tv_getVerCode").settle(800);
        assertEquals("该手机号已被绑定", app.toast());
        app.type("et_newphone", "13312340010").tap("tv_getVerCode").settle(500);
        app.type("et_smscode", wrongCode("13312340010")).tap("tv_surealter").settle(800);
        assertEquals("验证码错误", app.toast());
        // After the refusals user 1 still has its old phone.
        assertEquals("13800138000", user(1).get("phone"));
    }

    /** U10: the old password and a new one twice change the login password. */
    @Test
    public void u10_changeLoginPassword() {
        loggedIn();
        app.launch(screen(AppSettingActivity.class), 300);
        app.tap("ly_accoutsaft").until(AccoutSaftActivity.class, 2000);
        app.tap("ly_loginpwd").until(AlterLoginPwdActivity.class, 2000);
        // 123456 is user 1's current password on the server.
        app.type("pwd_et", "123456").type("newpwd_et", "abc123").type("newpwd_et02", "abc123").tap("tv_surealter");
        app.until(AppSettingActivity.class, 3000);
        assertEquals("修改成功", app.toast());
        assertEquals("abc123", user(1).get("password"));
    }

    /** U10: a differing confirmation is cleared; a weak new password; the server refuses a wrong old one. */
    @Test
    public void u10_passwordChecksAndRefusal() {
        loggedIn();
        app.launch(screen(AlterLoginPwdActivity.class), 300);
        app.type("pwd_et", "123456").type("newpwd_et", "abc123").type("newpwd_et02", "abc124").tap("tv_surealter");
        assertEquals("两次密码输入不一致", app.toast());
        // A differing confirmation is cleared after the toast, not just reported.
        assertEquals("", text("newpwd_et02"));
        // The confirmation is empty now, yet the strength message shows rather than the mismatch
        // one, so the strength rule is applied before the match check.
        app.type("newpwd_et", "123456").tap("tv_surealter");
        assertEquals("密码长度6-18字符,且必须包含数字和字母", app.toast());
        // Everything valid locally except a wrong old password, which only the server can refuse.
        app.type("pwd_et", "111111").type("newpwd_et", "abc123").type("newpwd_et02", "abc123").tap("tv_surealter").settle(800);
        assertEquals("原密码错误", app.toast());
        assertEquals("123456", user(1).get("password"));
    }

    /** U11: WeChat's answer links it (绑定成功, 已关联); the linked row then unlinks it (解除成功). */
    @Test
    public void u11_linkAndUnlinkWechat() {
        loggedIn();
        app.launch(screen(AppSettingActivity.class), 300);
        app.tap("ly_accoutsaft").until(AccoutSaftActivity.class, 2000);
        // User 1 starts with no WeChat link.
        assertTrue(app.texts().contains("未关联"));
        // The WeChat answer opens the bind screen, which shows that WeChat account's nickname
        // before tv_auth links it.
        app.wechat("wxbind001").until(WeiXinBindActivity.class, 3000);
        app.settle(500);
        assertTrue(app.texts().contains("微信用户d001"));
        app.tap("tv_auth").until(AccoutSaftActivity.class, 3000);
        assertTrue(app.texts().containsAll(Arrays.asList("绑定成功", "已关联", "微信用户d001")));
        assertEquals("openid-wxbind001", user(1).get("wechatOpenid"));
        // The same tv_pay button is tapped twice: once after the link result, and once to confirm
        // the unlink question.
        app.tap("tv_pay");
        app.tap("ly_wexin");
        assertTrue(app.texts().contains("您是否要解除关联?\n(解除后将不再同步订单/物流信息)"));
        app.tap("tv_pay").settle(800);
        assertTrue(app.texts().containsAll(Arrays.asList("解除成功", "未关联")));
        // Unlinking leaves an empty string, not null, both on the server and in SPUtils.
        assertEquals("", user(1).get("wechatOpenid"));
        assertEquals("", SPUtils.getString("wechatOpenid"));
    }

    /** U11: without WeChat the row says so and the screen closes; a WeChat linked elsewhere is refused. */
    @Test
    public void u11_wechatMissingAndTaken() {
        loggedIn();
        // User 2 already holds openid-wxtaken01, so linking the same answer to user 1 must be
        // refused.
        user(2).put("wechatOpenid", "openid-wxtaken01");
        app.launch(screen(AppSettingActivity.class), 300);
        app.tap("ly_accoutsaft").until(AccoutSaftActivity.class, 2000);
        // Without a WeChat client, tapping the row toasts and the account screen closes back to
        // settings.
        app.tap("ly_wexin").until(AppSettingActivity.class, 2000);
        assertEquals("没找到微信客户端", app.toast());
        app.tap("ly_accoutsaft").until(AccoutSaftActivity.class, 2000);
        app.wechat("wxtaken01").until(WeiXinBindActivity.class, 3000);
        app.settle(500).tap("tv_auth").settle(800);
        assertEquals("该微信已关联其他账号", app.toast());
        // The refusal leaves user 1's openid empty.
        assertEquals("", user(1).get("wechatOpenid"));
    }

    /** U12: feedback text with its counter; 提交 sends it, shows the server's answer and closes. */
    @Test
    public void u12_sendFeedback() {
        loggedIn();
        app.launch(screen(AppSettingActivity.class), 300);
        app.tap("ly_feedback").until(FeedBackActivity.class, 2000);
        app.type("ed_reason", "希望增加夜间模式");
        // The counter shows the room left out of 200 characters: the text is 8 characters, so 200
        // - 8 = 192.
        assertEquals("还可以再输入192字", text("tv_wordnum"));
        app.tapText("提交").until(AppSettingActivity.class, 3000);
        assertEquals("感谢您的反馈，我们会尽快处理", app.toast());
        Map<String, Object> f = row("feedback", "content", "希望增加夜间模式");
        // Role follows the stored isShop value: loggedIn stores 1, so role is "1"; the next test
        // stores 2 and expects role "2".
        assertEquals("1", f.get("role"));
        assertEquals("1", str(f, "userID"));
    }

    /** U12: empty feedback is refused; a shop owner's is sent with role 2. */
    @Test
    public void u12_feedbackChecksAndRole() {
        loggedIn();
        SPUtils.save("isShop", 2);
        app.launch(screen(FeedBackActivity.class), 300);
        app.tapText("提交");
        assertEquals("意见不能为空！", app.toast());
        app.type("ed_reason", "店铺后台打不开").tapText("提交").settle(800);
        assertEquals("2", row("feedback", "content", "店铺后台打不开").get("role"));
    }

    /** U13: with CALL_PHONE granted and the number confirmed, the call is placed. */
    @Test
    public void u13_callHotline() {
        loggedIn();
        // With the permission already granted, only the confirm dialog stands between the tap and
        // the call.
        shadowOf(context()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.launch(screen(AppSettingActivity.class), 300);
        // The number is read from the settings screen; it must reappear in the confirm dialog and
        // be the tel: URI of the started call.
        String number = text("tvCallPhone");
        app.tap("ly_callus");
        assertTrue(app.texts().contains(number));
        app.tap("tv_goto");
        Intent call = started(Intent.ACTION_CALL);
        assertEquals("tel:" + number, call.getData().toString());
    }

    /** U13: CALL_PHONE refused: the toast, and no call. */
    @Test
    public void u13_callPermissionDenied() {
        app.launch(screen(AppSettingActivity.class), 300);
        app.tap("ly_callus");
        // The permission request is refused here, since this test grants nothing.
        app.deny();
        assertEquals("您没有授权该权限，请在设置中打开授权", app.toast());
        // started drains the started-activity queue, so null means no ACTION_CALL was ever
        // started.
        assertEquals(null, started(Intent.ACTION_CALL));
    }

    /** U14: 用户协议 and 关于我们 open their server pages; the version shows; 清除缓存 only says so. */
    @Test
    public void u14_agreementAboutVersionClear() throws Exception {
        loggedIn();
        app.launch(screen(AppSettingActivity.class), 300);
        assertEquals("V1.0.13", text("tv_appversion"));
        app.tap("ly_userprotocol").until(WebViewActivity.class, 2000);
        assertTrue(app.texts().contains("用户协议"));
        // Robolectric's WebView does not render pages, so the last loaded URL is fetched directly
        // and its title checked.
        String url = shadowOf((WebView) app.find("xld_web_view")).getLastLoadedUrl();
        assertTrue(page(url).contains("<title>用户协议</title>"));
        app.back().until(AppSettingActivity.class, 2000);
        app.tap("ly_aboutus").until(WebViewActivity.class, 2000);
        assertTrue(app.texts().contains("关于我们"));
        assertTrue(page(shadowOf((WebView) app.find("xld_web_view")).getLastLoadedUrl()).contains("<title>关于我们</title>"));
        app.back().until(AppSettingActivity.class, 2000);
        app.tap("ly_clear");
        // Clearing the cache is checked only by its toast.
        assertEquals("清除成功！", app.toast());
    }

    /** U15: Mine's service chat shows the service's name and the sent message; a shop's chat leads to the shop. */
    @Test
    public void u15_chatWithServiceAndShop() {
        loggedIn();
        shadowOf(context()).grantPermissions(CHAT_PERMISSIONS);
        mine();
        app.settle(800);
        app.tap("iv_message").until(ChatActivity.class, 2000);
        app.settle(800);
        assertTrue(app.texts().contains("官方客服"));
        // The shop button's view is looked up from the chat screen's root, and must be hidden in
        // the service chat.
        assertFalse(app.find("stub_ease_title").getRootView().findViewById(id("stub_ease_shop")).isShown());
        app.type("stub_ease_input", "你好，什么时候发货？").tap("stub_ease_send");
        assertTrue(app.texts().contains("你好，什么时候发货？"));
        app.back().until(MainActivity.class, 2000);
        // chatType 1 with userId 200001 opens a shop's chat; its shop button must lead to that
        // shop, whose shopID is "1".
        app.launch(screen(ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "200001"), 800);
        assertTrue(app.texts().contains("鲜果优选"));
        app.tap("stub_ease_shop").until(PreSaleShopActivity.class, 3000);
        assertEquals("1", app.foreground().getIntent().getStringExtra("shopID"));
    }

    /** U15: a refused permission keeps the chat closed; logged out, the icon leads to login. */
    @Test
    public void u15_chatPermissionDeniedAndLoggedOut() {
        mine();
        // Logged out, Mine's message icon goes to login with the log-in-first toast.
        app.tap("iv_message").until(LoginActivity.class, 2000);
        assertEquals("请先登录！", app.toast());
        app.back().until(MainActivity.class, 2000);
        loggedIn();
        // Only a permission outside CHAT_PERMISSIONS is granted, so the chat entry still asks and
        // the request can be denied.
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mine();
        app.settle(800).tap("iv_message");
        app.deny();
        assertEquals("您没有授权该权限，请在设置中打开授权", app.toast());
        assertEquals(MainActivity.class, app.foreground().getClass());
    }

    /** U16: the message screen lists the chats, the notices (a row opens its detail) and system messages. */
    @Test
    public void u16_readMessages() {
        loggedIn();
        shadowOf(context()).grantPermissions(CHAT_PERMISSIONS);
        // Sending to 800001 first gives the message list a conversation; it shows as 官方客服 with 在吗
        // as its last message.
        app.launch(screen(ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "800001"), 500);
        app.type("stub_ease_input", "在吗").tap("stub_ease_send").back();
        app.launch(screen(MainActivity.class), 500);
        // The icon is tapped on MainActivity's opening tab, where it leads to the message list; in
        // the chat test, Mine's icon opens the service chat instead.
        app.tap("iv_message").until(MessageActivity.class, 2000);
        app.settle(800);
        assertTrue(app.texts().containsAll(Arrays.asList("官方客服", "在吗")));
        app.tapText("公告").settle(800);
        assertTrue(app.texts().contains("春季水果预售开启"));
        app.tapText("春季水果预售开启").until(NoticeMessageDetailActivity.class, 2000);
        assertTrue(app.texts().containsAll(Arrays.asList("公告详情", "春季水果预售开启")));
        app.back().until(MessageActivity.class, 2000);
        app.tapText("系统").settle(800);
        assertTrue(app.texts().containsAll(Arrays.asList("欢迎来到折扣商城！", "您的订单已发货，请注意查收。")));
    }

    /** U16: logged out the icon leads to login; a user without system messages sees 暂无系统信息. */
    @Test
    public void u16_messagesLoggedOutAndEmpty() {
        app.launch(screen(MainActivity.class), 500);
        app.tap("iv_message").until(LoginActivity.class, 2000);
        assertEquals("请先登录！", app.toast());
        // User 3 has no system messages; tab 2 is the extra the test expects to open the system
        // list directly.
        SPUtils.save("userid", "3");
        app.launch(screen(MessageActivity.class).putExtra("tab", 2), 1000);
        assertTrue(app.texts().contains("暂无系统信息"));
    }

    /** U17: Mine's 朋友们都来加入 offers the four platforms; picking one shares, with nothing shown. */
    @Test
    public void u17_inviteFriends() {
        loggedIn();
        mine();
        app.settle(800);
        app.tap("ly_joinfriend");
        assertTrue(app.texts().containsAll(Arrays.asList("分享到", "微信", "微信朋友圈", "QQ", "新浪微博")));
        // Picking the first platform shares without opening anything, so MainActivity stays in
        // front.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        app.settle(300);
        assertEquals(MainActivity.class, app.foreground().getClass());
        // The 预售专区 tab's share button opens the same 分享到 chooser.
        app.tapText("预售专区").tap("ivShare");
        assertTrue(app.texts().contains("分享到"));
    }

    /** U17: without the share data (the profile could not load) sharing fails. */
    @Test
    public void u17_shareDataMissing() {
        loggedIn();
        // No server user has id 999, so Mine's profile load fails and the share data is never
        // filled.
        SPUtils.save("userid", "999");
        mine();
        app.settle(800);
        app.tap("ly_joinfriend");
        assertEquals("分享失败", app.toast());
    }


    // ---- helpers ----

    private static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent screen(Class<?> cls) {
        // The explicit intent uses the app's package with the class's full name, so it also
        // reaches the library's activities, such as the crop and web screens.
        return new Intent().setClassName(context(), cls.getName());
    }

    /** The main screen on its Mine tab. */
    private void mine() {
        // MainActivity opens on another tab, so 我的 must be tapped to reach Mine.
        app.launch(screen(MainActivity.class), 500);
        app.tapText("我的");
    }

    /** The demo user's login as LoginActivity keeps it. */
    private static void loggedIn() {
        // These stored fields match server user 1, so screens read the same user locally and on
        // the server.
        SPUtils.save("userid", "1");
        SPUtils.save("nickname", "演示用户");
        SPUtils.save("headurl", "http://zkw.oss-cn-beijing.aliyuncs.com/seed/head-1.png");
        SPUtils.save("sex", 1);
        SPUtils.save("phone", "13800138000");
        SPUtils.save("isShop", 1);
        SPUtils.save("isPartner", 1);
        // Chat login as 100001 with an empty password; the callbacks do nothing, so the test never
        // waits for the result.
        EMClient.getInstance().login("100001", "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Runs the app until the toast shows (at most ms). */
    private void untilToast(String toast, long ms) {
        // Polls in 100 ms steps; e.g. 5000 ms allows at most 50 settles, and the final assertion
        // reports whichever toast was last shown.
        for (long t = 0; t < ms && !toast.equals(app.toast()); t += 100) app.settle(100);
        assertEquals(toast, app.toast());
    }

    /** The latest activity intent the app started with this action, or null. */
    private static Intent started(String action) {
        Intent found = null;
        // Each getNextStartedActivity call removes one intent from the queue, so the loop drains
        // it and keeps the last match; a second call then finds nothing.
        for (Intent i; (i = shadowOf(context()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) found = i;
        }
        return found;
    }

    /** A page of the server, fetched as the app's web view would. */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes needs Java 9 or later; the body is decoded as UTF-8 so the Chinese
            // titles compare correctly.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int id(String name) {
        // getIdentifier returns 0 for an unknown id name, and findViewById(0) then finds no view.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    /** A code other than the one the server sent to the phone. */
    private String wrongCode(String phone) {
        // Whichever of 000000 and 111111 differs from the sent code is returned, so the typed code
        // is never accidentally right.
        return "000000".equals(server.smsCode(phone)) ? "111111" : "000000";
    }

    private String text(String id) {
        View v = app.find(id);
        while (!(v instanceof TextView)) v = ((ViewGroup) v).getChildAt(0);
        return ((TextView) v).getText().toString();
    }

    private Map<String, Object> user(long id) {
        // The long id is compared as text, so it matches the row whether the server holds it as an
        // integer or a double.
        return row("users", "id", id);
    }

    /** The server's row of the list whose field has the value (compared as text), or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> row(String list, String key, Object value) {
        for (Map<String, Object> row : (List<Map<String, Object>>) server.data().get(list)) {
            // Both sides go through str, so a value of 2, 2L or 2.0 all compare as "2";
            // singletonMap only lets the lookup value reuse that conversion.
            if (str(row, key).equals(str(Collections.singletonMap(key, value), key))) return row;
        }
        return null;
    }

    /** A field of a server row as text (whole numbers without ".0"). */
    private static String str(Map<String, ?> m, String k) {
        Object v = m.get(k);
        // Whole-valued numbers print without a fraction, e.g. 2.0 becomes "2" while 2.5 stays
        // "2.5"; a missing or null field reads as an empty string.
        if (v instanceof Number && ((Number) v).doubleValue() == Math.rint(((Number) v).doubleValue()))
            return "" + ((Number) v).longValue();
        return v == null ? "" : String.valueOf(v);
    }
}
