package com.icbc.paysdk;

import static cn.jalrator.discount.OrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jalrator.discount.AppDriver;
import cn.jalrator.discount.alipay.AliPayEntryActivity;
import cn.jalrator.discount.icbcPay.PayResultHandler;
import cn.jalrator.discount.ui.pay.PayViewActivity;
import server.BackendServer;

/**
 * O10's paid branch, which only a test may reach: the pay stand-ins set to answer paid, the app's
 * result screens send "pay_reach", and the pay screen has the server confirm the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidBranchTest {
    private BackendServer server;
    private int listReach;

    @Before
    public void setUp() {
        server = AppDriver.fresh();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listReach++;
            }
        }, new IntentFilter("list_reach"));
    }

    @After
    public void tearDown() {
        AppDriver.close();
        ICBCAPI.tranCode = "4";
        AliPayAPI.result = "6001";
    }

    /**
     * O10: paid by bank card or by Alipay, closing the result screen marks the order paid on the
     * server; the bank's failed answer marks nothing.
     */
    @Test
    public void o10_paidThroughEitherResultScreenMarksOrderPaid() {
        login();
        ICBCAPI.tranCode = "2"; // the bank's failed answer: no success is shown or sent
        AppDriver app = new AppDriver().launch(payView("DS10001", 97.0), 500);
        Activity pay = app.foreground();
        assertTrue(pay(app, 2));
        app.until(PayResultHandler.class, 1000);
        assertEquals("支付失败", text(app, "tv_des"));
        app.tap("tv_colse");
        app.until(PayViewActivity.class, 1000);
        assertEquals(0, listReach);
        assertEquals(1L, order(server, "DS10001").get("state"));

        ICBCAPI.tranCode = "1";
        assertTrue(pay(app, 2));
        app.until(PayResultHandler.class, 1000);
        assertEquals("支付成功", text(app, "tv_des"));
        app.tap("tv_colse");
        app.settle(500);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(pay).getResultCode());
        assertEquals(2L, order(server, "DS10001").get("state"));
        assertEquals("paid", rows(server, "payments", "orderNo", "DS10001").get(1).get("state"));
        assertEquals(1, listReach);

        AliPayAPI.result = "9000";
        app = new AppDriver().launch(payView("DS10007", 49.9), 500);
        assertTrue(pay(app, 0));
        app.until(AliPayEntryActivity.class, 1000);
        assertEquals("支付成功", text(app, "tv_des"));
        app.tap("leftButton");
        app.settle(500);
        assertEquals(2L, order(server, "DS10007").get("state"));
        assertEquals(2, listReach);
    }
}
