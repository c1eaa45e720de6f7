/*
 * Runs the account security screen, which shows the masked phone number, links to the phone and
 * password edit screens, and the WeChat link state read from SPUtils. An empty "wechatOpenid"
 * means not linked. Tapping the WeChat row then sends a WeChat SDK auth request; otherwise it asks
 * for confirmation and unlinks. A local broadcast with action "wechat_login" passes its "code"
 * extra on to WeiXinBindActivity for result 10001. On RESULT_OK the WeChat fields are re-read from
 * SPUtils and a success dialog is shown. Unlinking calls HttpManager.bindWechat with the user id
 * and, on success, clears the four stored WeChat keys and resets the views. The receiver is
 * registered in initView and unregistered in onDestroy.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.network.HttpManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.StringUtils;

import java.util.TreeMap;
import java.util.UUID;

/**
 * 账户安全设置页面
 */
public class AccoutSaftActivity extends TitleActivity {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private TextView tv_phone;
    private LinearLayout ly_phone;
    private LinearLayout ly_loginpwd;//登录密码
    private LinearLayout lyWexin;//微信
    private TextView tvWeixinState;//微信状态
    /**
     * Built on the first unlink tap and reused by later taps.
     */
    private AlertDialog dialogCanlBind = null;//解绑微信
    /**
     * Rebuilt on every showBindDialog call.
     */
    private AlertDialog dialogBind = null;//绑定、解绑结果回调
    private SimpleDraweeView mSdvHead;//微信头像
    private TextView mTvWeixinName;//微信名
    private IWXAPI api;
    private BroadcastReceiver broadcastReceiver;//广播接收器
    private LocalBroadcastManager broadcastManager;//广播发送器

    @Override
    protected void initView() {
        super.initView();
        setTitle("账户安全");
        tv_phone = bind(R.id.tv_phone);
        ly_phone = bind(R.id.ly_phone);
        ly_loginpwd = bind(R.id.ly_loginpwd);
        lyWexin = bind(R.id.ly_wexin);
        tvWeixinState = bind(R.id.tv_weixin_state);
        mSdvHead = bind(R.id.sdv_head);
        mTvWeixinName = bind(R.id.tv_weixin_name);

        // The API is created and registered with APP_ID before any sendReq. The true argument asks
        // the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        // Registered here so a "wechat_login" code is handled while this screen lives.
        registerBroadcastReceiver();

        // Link state comes only from the stored openid. The click handler uses the same test, so
        // the label text never decides behaviour.
        if (TextUtils.isEmpty(SPUtils.getString("wechatOpenid"))) {
            tvWeixinState.setText("未关联");
            mTvWeixinName.setText("关联微信");
            mSdvHead.setVisibility(View.GONE);
        } else {
            mSdvHead.setVisibility(View.VISIBLE);
            tvWeixinState.setText("已关联");
            mTvWeixinName.setText(SPUtils.getString("wechatNickname"));
            mSdvHead.setImageURI(Uri.parse(SPUtils.getString("wechatHeadUrl")));
        }
        //手机号码中间位****显示
        String phone = SPUtils.getString("phone");
        tv_phone.setText(StringUtils.hidePhoneNumber(phone));


        //修改手机号码
        ly_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(AccoutSaftActivity.this)
                        .go(AlterBindPhoneActivity.class)
                        .start();
                // This screen closes after starting the edit screen, so backing out of that screen
                // does not return here.
                finish();
            }
        });

        //修改密码
        ly_loginpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(AccoutSaftActivity.this)
                        .go(AlterLoginPwdActivity.class)
                        .start();
                finish();
            }
        });

        lyWexin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not linked starts WeChat auth; linked asks before unlinking.
                if (TextUtils.isEmpty(SPUtils.getString("wechatOpenid"))) {
                    sendAuth();
                } else {
                    if (dialogCanlBind != null) {
                        dialogCanlBind.show();
                    } else {
                        showCanlBindDialog();
                    }
                }
            }
        });
    }


    public void showCanlBindDialog() {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyDialog);
        View contentView = View.inflate(this, R.layout.def_dialog_fragment, null);
        dialog.setView(contentView);
        dialog.setCancelable(false);

        Button tv_no_pay = (Button) contentView.findViewById(R.id.tv_no_pay);
        Button tv_pay = (Button) contentView.findViewById(R.id.tv_pay);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        ImageView iv_img = (ImageView) contentView.findViewById(R.id.iv_img);

        tv_no_pay.setText("取消操作");
        tv_pay.setText("解除关联");
        tv_content.setText("您是否要解除关联?\n(解除后将不再同步订单/物流信息)");
        iv_img.setImageResource(R.mipmap.icon_tip_02);

        tv_no_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCanlBind.dismiss();
            }
        });


        // The confirm button dismisses first, then calls bindWechat, whose success handler clears
        // the stored WeChat data.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCanlBind.dismiss();
                bindWechat();
            }
        });
        dialog.create();
        // show() returns the dialog that the button listeners dismiss. The field is set before any
        // click can reach them.
        dialogCanlBind = dialog.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogCanlBind.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The dialog spans the screen width minus 40 pixels, e.g. 1080 gives 1040.
        params.width = d.getWidth() - 40;
        dialogCanlBind.getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 matches the startForResult in the broadcast receiver. A cancel or other result
        // leaves the views as they were. The new values come from SPUtils, not from the returned
        // intent.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            mSdvHead.setVisibility(View.VISIBLE);
            tvWeixinState.setText("已关联");
            mTvWeixinName.setText(SPUtils.getString("wechatNickname"));
            mSdvHead.setImageURI(Uri.parse(SPUtils.getString("wechatHeadUrl")));
            showBindDialog("绑定成功");
        }
    }

    public void showBindDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyDialog);
        View contentView = View.inflate(this, R.layout.def_dialog_fragment, null);
        dialog.setView(contentView);
        dialog.setCancelable(false);

        Button tv_no_pay = (Button) contentView.findViewById(R.id.tv_no_pay);
        Button tv_pay = (Button) contentView.findViewById(R.id.tv_pay);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);

        // This is the single-button form: the cancel button is hidden and the confirm button only
        // dismisses.
        tv_no_pay.setVisibility(View.GONE);
        tv_pay.setBackgroundResource(R.drawable.def_btn_bg_03);
        tv_pay.setText("确定");
        tv_content.setText(msg);

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBind.dismiss();
            }
        });
        dialog.create();
        dialogBind = dialog.show();

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogBind.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = d.getWidth() - 40;
        dialogBind.getWindow().setAttributes(params);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_accout_saft;
    }

    public void bindWechat() {
        showDialog("解除中");
        TreeMap<String, String> params = new TreeMap<>();
        // Only the stored user id is sent.
        params.put("userID", SPUtils.getString("userid"));
        HttpManager.bindWechat(params).subscribe(new ResultDataSubscriber<UserInfo>(AccoutSaftActivity.this) {
            @Override
            public void onSuccess(String msg, UserInfo data) {
                // Clearing all four keys makes the openid check treat the account as unlinked,
                // both on the next tap and on the next initView.
                SPUtils.save("wechatNickname", "");
                SPUtils.save("wechatHeadUrl", "");
                SPUtils.save("wechatOpenid", "");
                SPUtils.save("wechatToken", "");
                mSdvHead.setVisibility(View.GONE);
                mTvWeixinName.setText("关联微信");
                tvWeixinState.setText("未关联");
                showBindDialog("解除成功");
            }
        });
    }

    /**
     * 微信登录
     */
    public void sendAuth() {
        // Without the API or an installed WeChat app, a toast is shown and this screen closes.
        if (api == null || !api.isWXAppInstalled()) {
            showToast("没找到微信客户端");
            finish();
            return;
        }
        // Each request carries a fresh random UUID as its state.
        final String state = UUID.randomUUID().toString();
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for user profile access, not only login.
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("wechat_login");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The code from the broadcast goes on unchanged, and request code 10001 ties the
                // answer to onActivityResult.
                ActivityUtil.create(AccoutSaftActivity.this)
                        .put("code", intent.getExtras().getString("code"))
                        .go(WeiXinBindActivity.class)
                        .startForResult(10001);
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        // This pairs with the registration in initView, so the local receiver does not outlive the
        // activity.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }
}
