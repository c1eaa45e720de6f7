/*
 * Shows the user's nickname, avatar and withdrawable balance, and offers two ways to withdraw it,
 * each allowed only once the balance reaches the minimum. The "type" intent extra (default 4; 5
 * means wallet mode) sets the title, whether the first row is shown, and the cashType sent with
 * the balance and Alipay requests. The first row calls applyCash directly. The Alipay row fetches
 * an auth string from the server, runs the Alipay SDK authorization on a background thread and
 * posts the result to mHandler. On the main thread, mHandler passes a successful auth code to
 * alipayWithdrawals. Both successful paths reset the shown balance, set RESULT_OK and finish.
 */
package cn.jalrator.discount.partner.wdsy.forward;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.R;
import cn.jalrator.discount.alipay.AuthResult;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;

import com.alipay.sdk.app.AuthTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.Map;
import java.util.TreeMap;

public class PutForwardActivity extends TitleActivity {
    private RelativeLayout rlYhtx, rlzfbtx;
    private TextView tv_nickname;
    private SimpleDraweeView sdv_head;
    /**
     * Only 5 is treated as wallet mode in initView and getUserBlance, while alipayWithdrawals
     * tests for exactly 4. For example, type 7 gets the title 收益提现 and balance cashType "1", but
     * withdrawal cashType "2".
     */
    private int initType = 4;
    private TextView tvMoney;

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The `what` value on messages that the auth thread started in alipay() posts to mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Both are replaced by getUserBlance's response. Until it returns, money 0.0 is below
     * minCashMoney 0.1, so both rows reject clicks.
     */
    private Double money = 0.0;
    private Double minCashMoney = 0.1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PutForwardActivity.this, "授权成功,提现中...", Toast.LENGTH_SHORT).show();
                        // The auth code from the SDK result is the only input that
                        // alipayWithdrawals takes from the authorization step.
                        alipayWithdrawals(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PutForwardActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        tv_nickname = (TextView) bind(R.id.tv_nickname);
        sdv_head = (SimpleDraweeView) bind(R.id.sdv_head);
        rlYhtx = (RelativeLayout) findViewById(R.id.rlYhtx);
        rlzfbtx = (RelativeLayout) findViewById(R.id.rlzfbtx);
        initType = getIntent().getIntExtra("type", 4);
        // The Alipay row is shown in both modes; only the first row depends on the type.
        rlzfbtx.setVisibility(View.VISIBLE);
        if (initType == 5) {
            setTitle("钱包提现");
            rlYhtx.setVisibility(View.GONE);
        } else {
            setTitle("收益提现");
            rlYhtx.setVisibility(View.VISIBLE);
        }
        tvMoney = (TextView) findViewById(R.id.tvMoney);

        String nickname = SPUtils.getString("nickname");
        String headUrl = SPUtils.getString("headurl");
        tv_nickname.setText(nickname + "");
        sdv_head.setImageURI(Uri.parse(headUrl));
        // Runs after tvMoney is bound, because its callback writes the balance into that view.
        getUserBlance();

        rlYhtx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comparison is inclusive, so a balance of exactly 0.1 against a minimum of
                // 0.1 is allowed through.
                if (money >= minCashMoney) {
                    getData();
                } else {
                    Toast.makeText(PutForwardActivity.this, "余额必须大于" + String.valueOf(minCashMoney) + "元才能提现", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlzfbtx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (money >= minCashMoney) {
                    alipay();
                } else {
                    Toast.makeText(PutForwardActivity.this, "余额必须大于" + String.valueOf(minCashMoney) + "元才能提现", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void alipay() {
        showDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        HttpManager.alipayTokenOne(map).subscribe(new ResultDataSubscriber<Object>(this) {

            @Override
            public void onSuccess(String message, Object data) {
                // The server response is used as-is, via toString(), as the auth info string for
                // the SDK.
                final String authInfo = data.toString();
                Runnable authRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(PutForwardActivity.this);
                        // 调用授权接口，获取授权结果
                        Map<String, String> result = authTask.authV2(authInfo, true);
                        // The blocking authV2 result travels back as a Message, so the UI work in
                        // mHandler runs on the main thread, not on this worker thread.
                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }
        });
    }

    public void alipayWithdrawals(String authcode) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("authCode", authcode);
        map.put("userID", SPUtils.getString("userid"));
        // Maps type 4 to cashType "3" and every other type to "2". This differs from the mapping
        // in getUserBlance.
        map.put("cashType", initType == 4 ? "3" : "2");
        HttpManager.alipayWithdrawals(map).subscribe(new ResultDataSubscriber<Object>(this) {

            @Override
            public void onSuccess(String message, Object data) {
                Toast.makeText(PutForwardActivity.this, message, Toast.LENGTH_SHORT).show();
                // Zeroes the displayed balance before finishing; RESULT_OK lets the caller know a
                // withdrawal went through.
                tvMoney.setText("0.0");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_put_forward;
    }

    public void getData() {
        showDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        HttpManager.applyCash(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData data) {
                // The screen closes only when the user presses the confirm button; cancle does
                // nothing, so the activity stays open.
                DialogUtils.createNoticeDialog(PutForwardActivity.this, "提现成功！请等待后台审核!", "确定", new GoToNormalListener() {
                    @Override
                    public void sure() {
                        tvMoney.setText("0.0");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        });
    }

    public void getUserBlance() {
        showDialog();
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        // Type 5 asks for cashType "2"; any other type asks for "1".
        if (initType == 5) {
            map.put("cashType", "2");
        } else {
            map.put("cashType", "1");
        }
        HttpManager.getUserBlance(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
            @Override
            public void onSuccess(String message, CommResultData data) {
                tvMoney.setText(data.getBalance() + "");
                // The balance arrives as a string and is parsed here. When it is null, money keeps
                // its previous value (0.0 on first load), so both rows stay blocked.
                if (data.getBalance() != null) {
                    money = Double.parseDouble(data.getBalance());
                }
                if (data.getMinCashMoney() != null) {
                    // When the server gives no minimum, the default 0.1 is kept.
                    minCashMoney = data.getMinCashMoney();
                }
            }
        });
    }
}
