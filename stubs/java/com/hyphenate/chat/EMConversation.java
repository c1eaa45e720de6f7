// Stand-in for Hyphenate chat's EMConversation (com.hyphenate.chat), which the served 3.9.2 SDK
// cannot run here: the chat with one user, the text messages sent in it, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private static long clock;
    private final String id;
    private final List<String> messages = new ArrayList<>();
    long lastMessageTime;

    EMConversation(String id) {
        this.id = id;
    }

    /** The other user's name. */
    public String conversationId() {
        return id;
    }

    public List<String> getAllMessages() {
        return messages;
    }

    public String getLastMessage() {
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    public void appendMessage(String text) {
        messages.add(text);
        lastMessageTime = ++clock;
    }
}
