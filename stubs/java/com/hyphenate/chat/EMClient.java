// Stand-in for Hyphenate chat's EMClient (com.hyphenate.chat): the served 3.9.2 SDK fails the JVM's
// verifier and its native libraries don't load here, and there is no chat server. login and logout
// succeed at once (the user is remembered for the auto login of EMOptions); the conversations of
// the logged-in user and the messages sent in them are kept in memory, dropped on logout or when
// another user logs in.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private SharedPreferences prefs;
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        prefs = context.getSharedPreferences("em_stand_in", Context.MODE_PRIVATE);
        if (options.getAutoLogin()) {
            currentUser = prefs.getString("user", null);
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        if (!username.equals(currentUser)) {
            conversations.clear();
        }
        currentUser = username;
        if (prefs != null) {
            prefs.edit().putString("user", username).apply();
        }
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        conversations.clear();
        if (prefs != null) {
            prefs.edit().remove("user").apply();
        }
        return 0;
    }

    /** The logged-in user's name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** The conversation with this user, made if there is none. */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /** The conversations that have messages, the latest first. */
    public List<EMConversation> getAllConversations() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : conversations.values()) {
            if (!conversation.getAllMessages().isEmpty()) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.lastMessageTime, a.lastMessageTime);
            }
        });
        return list;
    }
}
