package cn.jalrator.discount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralalia.xldutils.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jalrator.discount.ui.pay.PayViewActivity;

/**
 * Area O's steps beside AppDriver: list rows, and the pay stand-ins' result screens, which they start by an implicit
 * intent (action and package) that this step resolves as Android would.
 */
public class OrderSteps {
    /** The demo user as LoginActivity stores it after logging in. */
    public static void login() {
        SPUtils.save("userid", "1");
        SPUtils.save("nickname", "演示用户");
        SPUtils.save("phone", "13800138000");
        SPUtils.save("isShop", 1);
        SPUtils.save("isPartner", 1);
        SPUtils.save("partnerID", 0);
    }

    public static Intent intent(Class<?> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
    }

    /** PayViewActivity as the order screens start it. */
    public static Intent payView(String orderNo, double money) {
        return intent(PayViewActivity.class).putExtra("OrderNo", orderNo).putExtra("PayMoney", money).putExtra("no_pay", 1);
    }

    /** The list row (RecyclerView item) showing the text on the foreground screen. */
    public static View row(AppDriver app, String text) {
        View v = withText(app.foreground().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no shown text " + text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The view of that id inside a row. */
    public static View in(View row, String idName) {
        View v = row.findViewById(id(idName));
        if (v == null) throw new AssertionError("no " + idName + " in row");
        return v;
    }

    /** A tap on the view (or the clickable view holding it) where a user can tap: shown and enabled. */
    public static void click(AppDriver app, View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (!v.isShown() || !v.isEnabled()) throw new AssertionError("not tappable: " + v);
        v.performClick();
        app.settle(300);
    }

    /** The "+" (2) or "-" (0) of an AddSubView. */
    public static void step(AppDriver app, View addSub, int which) {
        click(app, ((ViewGroup) addSub).getChildAt(which));
    }

    /**
     * Whether a toast with this text was shown in this test (the goods detail screens also show
     * text-less barrage toasts every few seconds, so the latest toast is not always the app's answer).
     */
    public static boolean toasted(String text) {
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    public static String text(AppDriver app, String idName) {
        return ((TextView) app.find(idName)).getText().toString();
    }

    /**
     * On PayViewActivity: picks the channel's row (0 支付宝, 1 微信, 2 工行), taps 确认支付 and lets the app
     * run until the pay SDK starts a result screen, which is then started as Android resolves its
     * intent; returns whether one was started (the WeChat channel starts none).
     */
    public static boolean pay(AppDriver app, int channel) {
        ListView list = (ListView) app.find("list_view");
        list.performItemClick(list.getChildAt(channel), channel, channel);
        Intent next = started(app, app.find("btn_action"));
        if (next == null) return false;
        if (next.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (info == null) throw new AssertionError("nothing handles " + next);
            next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        app.launch(next, 300);
        return true;
    }

    /**
     * Taps the view and runs the app (without AppDriver's following) until it starts a screen;
     * returns that intent (null if none within 3 s), taken out of AppDriver's queue.
     */
    static Intent started(AppDriver app, View v) {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        while (shadow.getNextStartedActivity() != null) ;
        if (!v.isShown() || !v.isEnabled()) throw new AssertionError("not tappable: " + v);
        Activity top = app.foreground();
        v.performClick();
        for (int i = 0; i < 60 && shadow.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Intent next = shadow.getNextStartedActivity();
        if (next != null) shadowOf(top).getNextStartedActivityForResult();
        return next;
    }

    /**
     * Taps the view of an order screen whose success starts PayViewActivity and closes itself and
     * the screen below it (by its result). AppDriver closes every screen above a closing one, so
     * the pay screen is held back until the closing is done, then started on top, where Android
     * leaves it.
     */
    public static void submitToPay(AppDriver app, View submit) {
        Intent pay = started(app, submit);
        if (pay == null) throw new AssertionError("nothing started; toast " + app.toast());
        app.settle(300);
        app.launch(pay, 300);
    }

    /** The server's order of that number. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> order(server.BackendServer server, String orderNo) {
        for (Map<String, Object> o : (List<Map<String, Object>>) server.data().get("orders"))
            if (orderNo.equals(o.get("orderNo"))) return o;
        throw new AssertionError("no order " + orderNo);
    }

    /** The server's rows of a list whose field has the value. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(server.BackendServer server, String list, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : (List<Map<String, Object>>) server.data().get(list))
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) out.add(r);
        return out;
    }

    static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
