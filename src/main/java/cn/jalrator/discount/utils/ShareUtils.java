/*
 * Builds share links to goods detail pages and to the app download page under the share base URL.
 * It also posts a web link through the UMeng share SDK, which reports the result to the given
 * listener.
 */
package cn.jalrator.discount.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.network.ApiCommon;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享
 */
public class ShareUtils {

    public static String getPayUrl(String orderid, String partnerID) {
        // The orderid argument goes in as goodsID, and partnerID is added only when it is
        // non-empty: ("12", "") gives SHARE_URL + "wap/goodsDetailF.html?goodsID=12".
        if(TextUtils.isEmpty(partnerID)){
            return ApiCommon.SHARE_URL + "wap/goodsDetailF.html?goodsID=" + orderid;
        }else{
            return ApiCommon.SHARE_URL + "wap/goodsDetailF.html?goodsID=" + orderid + "&partnerID=" + partnerID;
        }
    }

    /**
     * Same rule as getPayUrl, pointing at the goodsDetailY page.
     */
    public static String getPayUrlPre(String orderid, String partnerID) {
        if(TextUtils.isEmpty(partnerID)){
            return ApiCommon.SHARE_URL + "wap/goodsDetailY.html?goodsID=" + orderid;
        }else{
            return ApiCommon.SHARE_URL + "wap/goodsDetailY.html?goodsID=" + orderid + "&partnerID=" + partnerID;
        }
    }

    public static String getShareToAppUrl() {
        return ApiCommon.SHARE_URL + "share/down.html";
    }

    public static void share(Activity activity, String text, String title, String url, String imageurl, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        // The shared card uses the given URL, title and description text, with the app icon
        // resource as its thumbnail.
        UMWeb web = new UMWeb(url);
        //缩略图
        UMImage image = new UMImage(activity, R.mipmap.ic_icon_king);
        //标题
        web.setTitle(title);
        web.setThumb(image);
        //描述
        web.setDescription(text);
        new ShareAction(activity).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
    }
}
