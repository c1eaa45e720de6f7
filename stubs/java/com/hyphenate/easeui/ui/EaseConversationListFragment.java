// Stand-in for EaseUI's EaseConversationListFragment (com.hyphenate.easeui.ui), which no registry
// serves in the API the app calls: lists the logged-in user's conversations that have messages,
// the latest first (the other user's avatar and name from the app's profile provider, and the last
// message), refreshed whenever it resumes, and reports a tap on one to its listener.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;

public class EaseConversationListFragment extends Fragment {
    private EaseConversationListItemClickListener listItemClickListener;
    private ArrayAdapter<EMConversation> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<EMConversation>(getContext(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EMConversation conversation = getItem(position);
                return row(getContext(), convertView, parent, conversation.conversationId(), conversation.getLastMessage());
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(adapter.getItem(position));
                }
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        adapter.addAll(EMClient.getInstance().getAllConversations());
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    /** A row of EaseUI's lists: the user's avatar and name (from the profile provider) and a message. */
    static View row(Context context, View convertView, ViewGroup parent, String username, String text) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.stub_ease_row, parent, false);
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        TextView nick = (TextView) row.findViewById(R.id.stub_ease_nick);
        nick.setText(username);
        if (provider != null && username != null) {
            provider.setUserAvatar(context, username, (ImageView) row.findViewById(R.id.stub_ease_avatar));
            provider.setUserNick(username, nick);
        }
        ((TextView) row.findViewById(R.id.stub_ease_text)).setText(text);
        return row;
    }

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }
}
