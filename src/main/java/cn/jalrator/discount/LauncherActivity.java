/*
 * Splash screen that decides which screen follows. onCreate reads an optional json parameter from
 * a launch URI and schedules r after 2 s. If a user id is stored, it also refreshes the cached
 * profile, logs into the chat server and fetches the partner id. r then opens MainActivity
 * directly, fetches a server splash image with a countdown, or calls next(). next() waits, then
 * opens GradeActivity on first launch and MainActivity otherwise. The skip text, an image tap and
 * the timed paths each navigate; the shared isOut flag keeps the remaining pending paths from
 * opening a second screen.
 */
package cn.jalrator.discount;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.bean.PartnerIndexInfo;
import cn.jalrator.discount.bean.PosterBean;
import cn.jalrator.discount.bean.UserInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.utils.Constants;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

public class LauncherActivity extends BaseActivity {

    private ImageView mIvIconLanch01;
    private ImageView mIvIconLanch02;
    private ImageView mIvIconLanch03;
    private TextView mTvOut;
    private SimpleDraweeView gifImageView;
    /**
     * Seconds the server splash stays up; while it is 0, next() uses its default wait of 3000 ms.
     */
    private int delayMillis = 0;
    private TimeCount time;
    /**
     * Set by the tap handlers and onDestroy; r and the runnable posted by next() return early once
     * it is true.
     */
    private boolean isOut = false;
    /**
     * Stays empty unless a launch URI supplies the parameter, and is forwarded to whichever screen
     * opens next.
     */
    private String json = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mTvOut = (TextView) findViewById(R.id.tvOut);
        mIvIconLanch01 = (ImageView) findViewById(R.id.iv_icon_lanch_01);
        mIvIconLanch02 = (ImageView) findViewById(R.id.iv_icon_lanch_02);
        mIvIconLanch03 = (ImageView) findViewById(R.id.iv_icon_lanch_03);
        gifImageView = (SimpleDraweeView) findViewById(R.id.gifImageView);
        if (getIntent() != null && getIntent().getData() != null) {
            // getQueryParameter returns null when the parameter is absent, and TextUtils.isEmpty
            // treats null as empty, so the flag stays unset.
            json = getIntent().getData().getQueryParameter("json");
            if (!TextUtils.isEmpty(json))
                Constants.jumpDetail = true;
            Log.e("json--->", "" + json);
        }

        // A Handler created here posts to this thread's looper, so r runs on the main thread 2000
        // ms later.
        new Handler().postDelayed(r, 2000);
        // An empty user id, as left behind when the user-info request fails, skips both
        // login-related requests.
        if (!TextUtils.isEmpty(SPUtils.getString("userid"))) {
            getDataForServer();
            HttpManager.getPartnerIndex(SPUtils.getString("userid")).subscribe(new ResultDataSubscriber<PartnerIndexInfo>(LauncherActivity.this) {
                @Override
                public void onSuccess(String msg, PartnerIndexInfo data) {
                    // Error toasts are suppressed for this request; partnerID is saved only when a
                    // non-null result arrives.
                    if (data != null)
                        SPUtils.save("partnerID", data.getPartnerID());

                }

                @Override
                protected boolean shouldShowErrorToast() {
                    return false;
                }
            });
        }

        mTvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFrist defaults to true, so a fresh install goes to the guide and the flag is
                // cleared before leaving.
                if (!SPUtils.getBoolean("isFrist", true)) {
                    ActivityUtil.create(LauncherActivity.this).go(MainActivity.class).put("json", json).start();
                } else {
                    SPUtils.save("isFrist", false);
                    ActivityUtil.create(LauncherActivity.this).go(GradeActivity.class).put("json", json).start();
                }
                // isOut stops the pending r and next() from opening a second screen
                isOut = true;
                // the countdown only exists once the splash image has loaded
                if (time != null)
                    time.cancel();
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // a destroyed splash must not launch any further screen from pending runnables
        isOut = true;
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

    /**
     * Online with a json parameter on a later launch, r opens MainActivity at once. Online without
     * json, it asks the server for a splash image. Offline or on first launch, it goes through
     * next().
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            if (isOut) return;
            if (isNetworkConnected(LauncherActivity.this)) {
                boolean isFrist = SPUtils.getBoolean("isFrist", true);
                if (!isFrist) {
                    if (!TextUtils.isEmpty(json)) {
                        ActivityUtil.create(LauncherActivity.this).go(MainActivity.class).put("json", json).start();
                        finish();
                    } else getAppBg();
                } else {
                    next();
                }
            } else {
                next();
            }
        }
    };

    /**
     * On success, logs into the chat server with the user code and caches the returned profile
     * fields.
     */
    private void getDataForServer() {
        HttpManager.getUserInfo(SPUtils.getString("phone"), SPUtils.getString("userid"))
                .subscribe(new ResultDataSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String msg, final UserInfo data) {

                        // 调用sdk登陆方法登陆聊天服务器
                        EMClient.getInstance().login("" + data.getUserCode(), "discount", new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                Log.e("--login--->", "onSuccess");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                Log.e("--login--->", progress + "onProgress" + status);
                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.e("--login--->", code + "onError" + message);
                            }
                        });
                        // Either count above zero sets the app-wide new-message flag.
                        if (data.getIsSys() > 0 || data.getIsNotice() > 0)
                            MyApplication.ishaveNewMessage = true;
                        SPUtils.save("nickname", data.getNickname());
                        SPUtils.save("headurl", data.getHeadUrl());
                        SPUtils.save("sex", data.getSex());
                        SPUtils.save("phone", data.getPhone());
                        SPUtils.save("isShop", data.getIsShop());
                        SPUtils.save("isPartner", data.getIsPartner());
                        SPUtils.save("partnerID", data.getPartnerID());
                        SPUtils.save("wechatNickname", data.getWechatNickname());
                        SPUtils.save("wechatHeadUrl", data.getWechatHeadUrl());
                        SPUtils.save("wechatOpenid", data.getWechatOpenid());
                        SPUtils.save("wechatToken", data.getWechatToken());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Clearing userid makes the check in onCreate skip these requests on later
                        // launches.
                        SPUtils.save("userid", "");
                    }
                });

    }

    /**
     * 获取开机背景图
     */
    public void getAppBg() {
        // Both error overloads and an empty image path fall back to next() with its default delay.
        HttpManager.getAppBg().subscribe(new ResultDataSubscriber<PosterBean>(this) {
            @Override
            public void onSuccess(String message, final PosterBean bean) {
                mIvIconLanch01.setVisibility(View.GONE);
                mIvIconLanch02.setVisibility(View.GONE);
                mIvIconLanch03.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getImg())) {
                    // Takes the text after the last dot; for example, pic.GIF gives GIF. With no
                    // dot, lastIndexOf returns -1 and the whole string is taken.
                    String imgLast = bean.getImg().substring(bean.getImg().lastIndexOf(".") + 1, bean.getImg().length());
                    Log.e("imgLast===>", "" + imgLast);
                    // Animated images need a controller with auto-play enabled; other formats are
                    // set directly by URI.
                    if (imgLast.equalsIgnoreCase("gif") || imgLast.equalsIgnoreCase("GIF")) {
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(bean.getImg()))
                                .build();
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(true)
                                .build();
                        gifImageView.setController(controller);
                    } else gifImageView.setImageURI(Uri.parse(bean.getImg()));
                    // stopTime is in seconds; for example, 5 gives a 5000 ms countdown ticking
                    // each second on the skip text.
                    time = new TimeCount(bean.getStopTime() * 1000, 1000);
                    time.start();
                    gifImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only types 1 to 4 react to a tap, passing the bean and json on to
                            // MainActivity.
                            if (bean.getType() == 1 || bean.getType() == 2 || bean.getType() == 3 || bean.getType() == 4) {
                                isOut = true;
                                time.cancel();
                                Constants.jumpDetail = true;
                                ActivityUtil.create(LauncherActivity.this).go(MainActivity.class).put("data", bean).put("json", json).start();
                                finish();
                            }
                        }
                    });
                    // next() then waits stopTime seconds, the same length as the countdown, before
                    // leaving.
                    delayMillis = bean.getStopTime();
                    next();
                } else next();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                next();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                next();
            }
        });
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors, so 4500 ms remaining shows 4.
            mTvOut.setText("关闭" + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Posts the final navigation after delayMillis seconds, or 3000 ms when it is 0. isOut is
     * checked when the runnable runs, because a tap may already have left the screen.
     */
    private void next() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                boolean isFrist = SPUtils.getBoolean("isFrist", true);
                if (isOut) return;
                if (!isFrist) {
                    ActivityUtil.create(LauncherActivity.this).go(MainActivity.class).put("json", json).start();
                } else {
                    SPUtils.save("isFrist", false);
                    ActivityUtil.create(LauncherActivity.this).go(GradeActivity.class).put("json", json).start();
                }
                finish();
            }
        }, delayMillis == 0 ? 3000 : delayMillis * 1000);
    }
    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when no active network exists; r uses the result to
        // pick its online branch.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
