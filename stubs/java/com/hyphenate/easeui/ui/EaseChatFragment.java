// Stand-in for EaseUI's EaseChatFragment (com.hyphenate.easeui.ui), which no registry serves in the
// API the app calls. Shows the conversation with the user of the "userId" argument: their name
// (from the app's profile provider, which also tags the name's view with their shop id), a 进店
// link to their shop (hidden by the "noJindian" argument) handed to JumpToShopUtils, the messages
// sent in it (kept in memory by EMClient) with the sender's avatar and name, and an input box whose
// send button adds its text to them. No chat server is here, so nothing is received.
// Layouts: stubs/res/layout/stub_ease_chat.xml and stub_ease_row.xml.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.JumpToShopUtils;

public class EaseChatFragment extends Fragment {
    private JumpToShopUtils mJumpToShopUtils;

    public void setmJumpToShopUtils(JumpToShopUtils jumpToShopUtils) {
        mJumpToShopUtils = jumpToShopUtils;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub_ease_chat, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String toChatUsername = String.valueOf(args.getString("userId"));
        final EMConversation conversation = EMClient.getInstance().getConversation(toChatUsername);

        final TextView title = (TextView) view.findViewById(R.id.stub_ease_title);
        title.setText(toChatUsername);
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        if (provider != null) {
            provider.setUserNick(toChatUsername, title);
        }
        View shop = view.findViewById(R.id.stub_ease_shop);
        shop.setVisibility(args.getBoolean("noJindian") ? View.GONE : View.VISIBLE);
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider tags the name with the shop id once the profile has loaded.
                String shopId = title.getTag() == null ? "" : title.getTag().toString();
                if (mJumpToShopUtils != null && !TextUtils.isEmpty(shopId) && !"null".equals(shopId)) {
                    mJumpToShopUtils.jumpto(shopId);
                }
            }
        });

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), 0, conversation.getAllMessages()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return EaseConversationListFragment.row(getContext(), convertView, parent,
                        EMClient.getInstance().getCurrentUser(), getItem(position));
            }
        };
        final ListView list = (ListView) view.findViewById(R.id.stub_ease_list);
        list.setAdapter(adapter);

        final EditText input = (EditText) view.findViewById(R.id.stub_ease_input);
        view.findViewById(R.id.stub_ease_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                conversation.appendMessage(text);
                input.setText("");
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
