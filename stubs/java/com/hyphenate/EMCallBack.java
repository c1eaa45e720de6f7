// Stand-in for Hyphenate chat's EMCallBack (com.hyphenate), which the served 3.9.2 SDK cannot run
// here: told how a chat call (login) went.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
