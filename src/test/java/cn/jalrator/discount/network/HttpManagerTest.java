/*
 * Checks HttpManager.login end to end against the server state set up by AppDriver.fresh(). The
 * right password comes back with result code 0 and the user's phone, and a wrong one with code 1
 * and the server's message. await turns each call's Observable into a plain value for the
 * assertions.
 */
package cn.jalrator.discount.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jalrator.discount.AppDriver;
import cn.jalrator.discount.bean.UserInfo;

import com.dralalia.xldutils.bean.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** A call made by HttpManager itself: DES-keyed parameters out, the reply parsed into its bean. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    /**
     * Subscribes, then runs queued main-looper work until the reply arrives. It tries at most 200
     * rounds of 25 ms (about five seconds) and fails with "no reply" if nothing came.
     */
    private static <T> ResultData<T> await(Observable<ResultData<T>> call) throws InterruptedException {
        AtomicReference<ResultData<T>> reply = new AtomicReference<>();
        call.subscribe(reply::set);
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }

    @Test
    public void loginReachesTheServerAndAWrongPasswordComesBackAsItsMessage() throws Exception {
        AppDriver.fresh();
        ResultData<UserInfo> ok = await(HttpManager.login("13800138000", "123456", "reg"));
        assertEquals(0, ok.getResult_code());
        assertEquals("13800138000", ok.getData().getPhone());

        ResultData<UserInfo> wrong = await(HttpManager.login("13800138000", "654321", "reg"));
        assertEquals(1, wrong.getResult_code());
        assertEquals("密码错误", wrong.getMessage());
    }
}
