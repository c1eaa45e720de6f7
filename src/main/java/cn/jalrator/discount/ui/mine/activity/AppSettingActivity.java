/*
 * Settings screen that links to account security, the user agreement, about-us and feedback pages.
 * It also shows the app version, logs the user out and offers a customer-service call. The two web
 * pages open one shared WebViewActivity with a url and title. The call flow requests CALL_PHONE at
 * runtime, confirms in a dialog, and callTel dials the number shown in tvCallPhone. Logging out
 * signs out of the chat client, clears app state through BaseApplication and opens LoginActivity
 * with needToMain set.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalrator.discount.R;
import cn.jalrator.discount.network.ApiCommon;

import com.hyphenate.chat.EMClient;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dralalia.xldutils.BaseApplication;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.Utils;

import rx.functions.Action1;

/**
 * Describe: APP 设置
 */
public class AppSettingActivity extends TitleActivity {
    private TextView tvCallPhone;
    private LinearLayout ly_accoutsaft, ly_userprotocol, ly_feedback, ly_aboutus, ly_clear, ly_callus;
    private TextView tv_appversion, tv_nologin;

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置");
        ly_accoutsaft = (LinearLayout) bind(R.id.ly_accoutsaft);
        ly_userprotocol = (LinearLayout) bind(R.id.ly_userprotocol);
        ly_aboutus = (LinearLayout) bind(R.id.ly_aboutus);
        ly_feedback = (LinearLayout) bind(R.id.ly_feedback);
        tv_appversion = (TextView) bind(R.id.tv_appversion);
        tv_nologin = (TextView) bind(R.id.tv_nologin);
        ly_clear = (LinearLayout) bind(R.id.ly_clear);
        ly_callus = (LinearLayout) bind(R.id.ly_callus);
        // The number displayed in this view is also the number shown in the confirm dialog and the
        // number dialled, so changing its text changes all three.
        tvCallPhone = (TextView) findViewById(R.id.tvCallPhone);

        ly_accoutsaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(AppSettingActivity.this)
                        .go(AccoutSaftActivity.class)
                        .start();
            }
        });

        ly_userprotocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both web entries use the same getHtml endpoint and differ only in the type query
                // value and the title passed along.
                ActivityUtil.create(AppSettingActivity.this)
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=1")
                        .put("title", "用户协议")
                        .go(WebViewActivity.class)
                        .start();
            }
        });

        ly_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(AppSettingActivity.this)
                        .put("title", "关于我们")
                        .put("url", ApiCommon.BASE_URL + "app/system/getHtml?type=2")
                        .go(WebViewActivity.class)
                        .start();
            }
        });

        ly_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(AppSettingActivity.this)
                        .go(FeedBackActivity.class)
                        .start();
            }
        });

        // Shows the version returned by Utils.getAppVersion, prefixed with "V".
        tv_appversion.setText("V" + Utils.getAppVersion(mContext));

        tv_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs out of the EMClient chat session before local state is cleared, then sends
                // the user to the login screen.
                EMClient.getInstance().logout(true);
                BaseApplication.clearAll();
                showToast("退出成功");
                ActivityUtil.create(AppSettingActivity.this)
                        .put("needToMain", true)
                        .go(LoginActivity.class)
                        .start();
            }
        });

        ly_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("清除成功！");
            }
        });

        //客服电话
        RxPermissions mRxPermissions = new RxPermissions(this);
        // The RxPermissions instance is created once in initView and captured by this listener, so
        // each tap issues a fresh CALL_PHONE request through it.
        ly_callus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                // A refusal shows a toast pointing the user to system settings
                                // instead of opening the call dialog.
                                if (granted) {
                                    // 已经获取权限
                                    DialogUtils.createCallDialog(AppSettingActivity.this, tvCallPhone.getText().toString(), new GoToNormalListener() {
                                        @Override
                                        public void sure() {
                                            // Only the dialog's confirm path dials; cancelling
                                            // does nothing.
                                            callTel();
                                        }

                                        @Override
                                        public void cancle() {
                                        }
                                    });
                                } else {
                                    // 未获取权限
                                    Toast.makeText(AppSettingActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 拨打电话
     */
    public void callTel() {
        // ACTION_CALL places the call directly, so the permission is checked again here; starting
        // it without CALL_PHONE would throw a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvCallPhone.getText().toString()));
        // 检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Returning silently means the confirmed call does nothing if the permission is not
            // granted at this point.
            return;
        }
        startActivity(intent);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_app_setting;
    }
}
