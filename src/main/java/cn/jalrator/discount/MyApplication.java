/*
 * Sets up app-wide services when the process starts: location, the chat UI with auto login and
 * without always accepting invitations, OSS utilities, the cache database, display metrics, push,
 * and share platform keys. It registers a profile provider that the chat UI calls to fill in
 * avatars and nicknames. Each lookup goes through CacheDbManager keyed by username, and its
 * network source calls getUsersAndShop and turns the first returned entry into a UserBean. Static
 * fields hold default coordinates and flags that other screens can read and write. The
 * SharedPreferences name is supplied to BaseApplication.
 */
package cn.jalrator.discount;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sinata.cachelib.CacheDBLib;
import cn.sinata.cachelib.CacheDbManager;
import cn.sinata.cachelib.bean.UserBean;
import cn.sinata.cachelib.cache.NetworkCache;
import cn.jalrator.discount.aliyunoss.OssMyUtils;
import cn.jalrator.discount.bean.MessageUserinfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.utils.LocationService;
import cn.jalrator.discount.utils.PtrLocalDisplay;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.dralalia.xldutils.BaseApplication;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.net.utils.ResultException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MyApplication extends BaseApplication {
    /**
     * Public, static and mutable, so any code can replace them. They start as fixed coordinate
     * strings.
     */
    public static String lat = "43.792816";
    public static String lng = "87.617729";
    public static  boolean isneedrefresh;
    public static  boolean ishaveNewMessage;
    /**
     * Created in onCreate with the application context rather than an activity, so it does not
     * hold on to any screen.
     */
    public LocationService locationService;
    @Override
    public void onCreate() {
        super.onCreate();
        //获取LocationService实例
        locationService = new LocationService(getApplicationContext());
        // These options are passed to EaseUI.init before the profile provider below is registered
        // on the same EaseUI instance.
        EMOptions options=new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoLogin(true);
        EaseUI.getInstance().init(this,options);
        OssMyUtils.init(getApplicationContext());
        // Initializes the cache library whose CacheDbManager the avatar and nickname lookups below
        // rely on.
        CacheDBLib.init(this);
        // MainActivity reads PtrLocalDisplay.SCREEN_WIDTH_PIXELS to size the poster dialog.
        PtrLocalDisplay.init(this);

        // Debug mode is set before init, so it applies from the start of the push service.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public void setUserAvatar(final Context context, final String username, final ImageView imageView) {

                // The lookup is keyed by username with the UserBean class. The anonymous
                // NetworkCache gives CacheDbManager the network request it can use for that key.
                CacheDbManager.getInstance().load(username, UserBean.class, new NetworkCache<UserBean>() {
                    @Override
                    public Observable<UserBean> get(String cacheKey, Class<UserBean> cls) {

                        // A result code of 0 becomes an Observable that builds one UserBean. Any
                        // other code becomes an error carrying the server's message, which ends in
                        // the error handler below.
                        return HttpManager.getUsersAndShop(username, "3").flatMap(new Func1<ResultData<List<MessageUserinfo>>, Observable<UserBean>>() {
                            @Override
                            public Observable<UserBean> call(final ResultData<List<MessageUserinfo>> usersResult) {
                                if (usersResult.getResult_code() == 0) {
                                    return Observable.create(new Observable.OnSubscribe<UserBean>() {
                                        @Override
                                        public void call(Subscriber<? super UserBean> subscriber) {

                                            // With null or empty data, neither onNext nor
                                            // onCompleted is called, so the avatar callback does
                                            // not run for that lookup.
                                            if (usersResult != null && usersResult.getData() != null) {
                                                if (usersResult.getData().size() != 0) {
                                                    Log.e("UserBean---->", "" + usersResult.getData().get(0).getName() );
                                                    // Each field except the nickname is joined to "", so
                                                    // a null value is stored as the text "null".
                                                    UserBean userBean = new UserBean(usersResult.getSys());
                                                    userBean.setUserId("" + username);
                                                    userBean.setShopID("" + usersResult.getData().get(0).getShopID());
                                                    userBean.setNickName(usersResult.getData().get(0).getName());
                                                    userBean.setHeadUrl("" + usersResult.getData().get(0).getHeadUrl());
                                                    subscriber.onNext(userBean);
                                                    subscriber.onCompleted();
                                                }
                                            }

                                        }
                                    });
                                }
                                return Observable.error(new ResultException(usersResult.getMessage()));
                            }
                        });

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(final UserBean userBean) {
                        Log.e("getHeadUrluserBean-->", userBean.toString());
                        if (userBean != null && userBean.getHeadUrl() != null) {
                            try{
                                // A head URL that parses as an integer is loaded as a drawable
                                // resource id. Any other text, such as a web address or the "null"
                                // text stored for a missing value, throws NumberFormatException.
                                // The catch then loads it as a URL with full disk caching and the
                                // default avatar as placeholder.
                                int valueOf = Integer.parseInt(userBean.getHeadUrl());
                                Glide.with(context).load(valueOf).into(imageView);
                            }catch (Exception e){
                                Glide.with(context).load(userBean.getHeadUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.ease_default_avatar).into(imageView);

                            }

                        } else {
                            // A missing bean or head URL falls back to the default avatar
                            // resource.
                            Glide.with(context).load( R.drawable.ease_default_avatar).into(imageView);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Lookup errors are only printed, and the ImageView keeps whatever it
                        // showed before.
                        throwable.printStackTrace();

                    }
                });
            }

            @Override
            public void setUserNick(final String username, final TextView textView) {

                // Uses the same pipeline and the same username and UserBean key as the avatar
                // lookup, so a single cached entry can serve both.
                CacheDbManager.getInstance().load(username, UserBean.class, new NetworkCache<UserBean>() {
                    @Override
                    public Observable<UserBean> get(String cacheKey, Class<UserBean> cls) {

                        return HttpManager.getUsersAndShop(username, "3").flatMap(new Func1<ResultData<List<MessageUserinfo>>, Observable<UserBean>>() {
                            @Override
                            public Observable<UserBean> call(final ResultData<List<MessageUserinfo>> usersResult) {
                                if(usersResult.getResult_code()==0){
                                    return Observable.create(new Observable.OnSubscribe<UserBean>() {
                                        @Override
                                        public void call(Subscriber<? super UserBean> subscriber) {
                                            if(usersResult!=null&&usersResult.getData()!=null) {
                                                if (usersResult.getData().size() != 0) {
                                                    UserBean userBean = new UserBean(usersResult.getSys());
                                                    userBean.setUserId("" + username);
                                                    userBean.setShopID(""+usersResult.getData().get(0).getShopID());
                                                    userBean.setNickName(usersResult.getData().get(0).getName());
                                                    userBean.setHeadUrl(""+usersResult.getData().get(0).getHeadUrl());
                                                    subscriber.onNext(userBean);
                                                    subscriber.onCompleted();
                                                }
                                            }

                                        }
                                    });
                                }
                                return Observable.error(new ResultException(usersResult.getMessage()));
                            }
                        });

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {

                        // Nothing is set when the view is null. A missing nickname shows the
                        // fallback text. The shop ID is stored as the view's tag whenever a bean
                        // arrives, so code that holds the view can read it later.
                        if (textView != null) {
                            if (userBean != null && userBean.getNickName() !=null) {
                                textView.setText(userBean.getNickName());
                            }else{
                                textView.setText("暂无昵称");
                            }
                            if(userBean != null){
                                textView.setTag(userBean.getShopID());
                            }

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        throwable.printStackTrace();

                    }
                });
            }
            @Override
            public EaseUser getUser(String username) {
                // Always returns null; avatars and nicknames come only through the two setters
                // above.
                return null;
            }

        });

        /**
         * 设置是否打开debug输出
         * */
        Config.DEBUG = true;

        //各个平台的配置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET","httpss://itunes.apple.com/cn/genre/%E9%9F%B3%E4%B9%90/id34");

        // Gets the share API instance with the application context after the platform keys above
        // are set.
        UMShareAPI.get(this);
    }


    @Override
    protected String setSharedPreferencesName() {
        // Returned to BaseApplication through this override as the name of the app's
        // SharedPreferences.
        return "discountedking";
    }
}
