/*
 * Acts on push broadcasts from the JPush SDK, but only when the user opens a notification. In that
 * case it parses the notification's extra JSON into a JPushBean and, based on its numeric type,
 * opens a matching screen with the action id, tab or share fields as extras. Before each launch,
 * isForeground looks at the top activity of the front task so a screen that is already showing is
 * not started again. Constants.jumpDetail is set true before dispatch and reset to false when
 * parsing or launching throws. printBundle turns every extra of a bundle into a readable
 * multi-line string.
 */
package cn.jalrator.discount.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jalrator.discount.BannerWebViewActivity;
import cn.jalrator.discount.bean.JPushBean;
import cn.jalrator.discount.ui.mine.activity.MessageActivity;
import cn.jalrator.discount.ui.mine.defray.ShopMallOrderDefrayDetailActivity;
import cn.jalrator.discount.ui.mine.sale.process.ReturnProcessActivity;
import cn.jalrator.discount.ui.mine.zjjl.MyWinningRecordActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleGoodDetailTwoActivity;
import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;
import cn.jalrator.discount.ui.shopmall.activity.ShopMallGoodDetailsActivity;
import cn.jalrator.discount.utils.Constants;

import com.google.gson.Gson;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush---->";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i(TAG, "This message has no Extra data");
            Bundle bundle = intent.getExtras();
            // The registration, custom message, notification received, rich push and connection
            // actions are matched but do nothing; only NOTIFICATION_OPENED runs code.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                // This read sits outside the inner try, so a null bundle throws here and is caught
                // by the outer catch, leaving jumpDetail unchanged.
                String extra = bundle.getString("cn.jpush.android.EXTRA");

                // The inner catch covers parse and launch failures, so they reset jumpDetail
                // instead of leaving it true.
                try {
                    // Gson returns null for a null extra string, so the getType call below then
                    // throws and the inner catch resets jumpDetail.
                    JPushBean jPushBean = new Gson().fromJson(extra, JPushBean.class);
                    // This is set before any launch. It stays true when nothing is launched, which
                    // happens for type 8, for unknown types, or when the target is already in
                    // front.
                    Constants.jumpDetail = true;
                    if (jPushBean.getType() == 1) {

                        // Returning here skips the launch but keeps jumpDetail true.
                        if (isForeground(context, "PreSaleGoodDetailTwoActivity"))
                            return;
                        // The action id becomes a string by concatenation, e.g. 42 gives "42", and
                        // partnerID is sent as an empty string.
                        ActivityUtil.create(context)
                                .put("isneedfinish", true)
                                .put("partnerID", "")
                                .put("goodsID", "" + jPushBean.getActionId())
                                .go(PreSaleGoodDetailTwoActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 2) {

                        if (isForeground(context, "ShopMallGoodDetailsActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("isneedfinish", true)
                                .put("partnerID", "")
                                .put("goodsID", "" + jPushBean.getActionId())
                                .go(ShopMallGoodDetailsActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 3) {
                        // Types 3 and 12 open the same order screen and differ only in statePay,
                        // "2" here and "1" for type 12.
                        if (isForeground(context, "ShopMallOrderDefrayDetailActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("statePay", "2")
                                .put("orderID", "" + jPushBean.getActionId())
                                .go(ShopMallOrderDefrayDetailActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 4) {

                        // Type 4 passes the action id as the refund id of the return process
                        // screen.
                        if (isForeground(context, "ReturnProcessActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("goodsRefundID", "" + jPushBean.getActionId())
                                .go(ReturnProcessActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 5) {
                        if (isForeground(context, "PreSaleShopActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("shopID", "" + jPushBean.getActionId())
                                .go(PreSaleShopActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 6) {
                        // Types 6 and 7 both open MessageActivity, with tab 2 and tab 1. If
                        // MessageActivity is already in front, neither switches to the requested
                        // tab.
                        if (isForeground(context, "MessageActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("tab", 2)
                                .go(MessageActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 7) {
                        if (isForeground(context, "MessageActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("tab", 1)
                                .go(MessageActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 8) {

                    } else if (jPushBean.getType() == 9) {
                        // Type 9 opens a web page with the url and the four share fields taken
                        // straight from the payload, a fixed title "详情" and type 0.
                        if (isForeground(context, "BannerWebViewActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("url", jPushBean.getUrl())
                                .put("title", "详情")
                                .put("type", 0)
                                .put("shareUrl", jPushBean.getShareUrl())
                                .put("shareImgUrl", jPushBean.getShareImgUrl())
                                .put("shareTitle", jPushBean.getShareTitle())
                                .put("shareContent", jPushBean.getShareContent())
                                .go(BannerWebViewActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 10) {
                        // Types 10 and 11 open the winning record screen on tab 0 and tab 1, with
                        // the same foreground rule as the message types.
                        if (isForeground(context, "MyWinningRecordActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("tab", 0)
                                .go(MyWinningRecordActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 11) {
                        if (isForeground(context, "MyWinningRecordActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("tab", 1)
                                .go(MyWinningRecordActivity.class)
                                .start();
                    } else if (jPushBean.getType() == 12) {
                        if (isForeground(context, "ShopMallOrderDefrayDetailActivity"))
                            return;
                        ActivityUtil.create(context)
                                .put("statePay", "1")
                                .put("orderID", "" + jPushBean.getActionId())
                                .go(ShopMallOrderDefrayDetailActivity.class)
                                .start();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to open notification target", e);
                    Constants.jumpDetail = false;
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

            }
        } catch (Exception ex) {
            // This catches failures outside the inner try, such as a missing extras bundle on an
            // opened notification.
            Log.e(TAG, "Failed to handle broadcast", ex);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Three keys get typed handling. Every other key falls back to the generic get.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                // The notification id is read as an int and the connection flag as a boolean.
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra string adds no line at all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each key of the extra JSON gets its own line, e.g. {"type":1} becomes
                    // "key:cn.jpush.android.EXTRA, value: [type - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for this key, and the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * @param activityName activity的类名
     * 判断某一Activity是否处于前台
     * */
    public boolean isForeground(Context context, String activityName) {
        // A null context or empty name answers false, so the caller goes ahead with its launch.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is asked for, and its topActivity is compared.
        List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // The leading dot keeps the match to whole class names. "PreSaleShopActivity" does not
            // match a check for "ShopActivity", but "….activity.PreSaleShopActivity" does match
            // "PreSaleShopActivity".
            if (cpn.getClassName().endsWith("." + activityName)) {
                return true;
            }
        }
        return false;
    }
}
