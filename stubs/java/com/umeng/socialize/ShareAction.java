// Stand-in for Umeng share's ShareAction (com.umeng.socialize), which no registry serves. open()
// shows a board of the platforms given and hands the one picked to the board listener; share()
// reports to the UMShareListener that the platform's app is not installed (no platform app is
// here), through onStart then onError.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    /** Set by tests only: the platform's app is here and takes the share. */
    static boolean installed;
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** The page to share; no platform app is here to receive it. */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
            }
        }).setNegativeButton("取消", null).show();
    }

    public void share() {
        Throwable error = new Throwable(platform.getShowWord() + "客户端未安装");
        if (Config.DEBUG) {
            Log.d("UMShare", "share to " + platform + ": " + error.getMessage());
        }
        if (callback != null) {
            callback.onStart(platform);
            if (installed) callback.onResult(platform);
            else callback.onError(platform, error);
        }
    }
}
