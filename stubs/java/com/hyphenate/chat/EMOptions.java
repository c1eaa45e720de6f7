// Stand-in for Hyphenate chat's EMOptions (com.hyphenate.chat), which the served 3.9.2 SDK cannot
// run here: the chat client's options.
package com.hyphenate.chat;

public class EMOptions {
    private boolean autoLogin = true;

    /** Contact invitations don't exist in the stand-in, so there is nothing to accept. */
    public void setAcceptInvitationAlways(boolean value) {
    }

    /** Whether init logs the last user in again. */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    boolean getAutoLogin() {
        return autoLogin;
    }
}
