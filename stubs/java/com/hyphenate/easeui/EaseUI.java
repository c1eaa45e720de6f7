// Stand-in for EaseUI's EaseUI (com.hyphenate.easeui), which no registry serves in the API the app
// calls: starts the chat client and keeps the app's profile provider, which the chat screens ask
// for users' names and avatars.
package com.hyphenate.easeui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseUserProfileProvider userProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** The app's source of chat users' profiles. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);

        void setUserAvatar(Context context, String username, ImageView imageView);

        void setUserNick(String username, TextView textView);
    }
}
