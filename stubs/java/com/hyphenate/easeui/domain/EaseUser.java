// Stand-in for EaseUI's EaseUser (com.hyphenate.easeui.domain), which no registry serves in the
// API the app calls: a chat user's profile as the profile provider's getUser gives it. The app's
// provider gives none and fills names and avatars through setUserNick/setUserAvatar instead.
package com.hyphenate.easeui.domain;

public class EaseUser {
}
