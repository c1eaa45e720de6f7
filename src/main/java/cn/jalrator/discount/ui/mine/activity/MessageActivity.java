/*
 * Hosts the message centre as three swipeable tabs: a chat conversation list from the chat UI
 * library, notice messages and system messages. Titles and fragments are added in the same order,
 * so each label matches its page. The SlidingTabLayout is bound to the ViewPager only after the
 * adapter is set. An optional "tab" extra chooses the page shown first.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.jalrator.discount.ChatActivity;
import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.ui.mine.fragment.NoticeMessageFragment;
import cn.jalrator.discount.ui.mine.fragment.SystemMessageFragment;
import cn.jalrator.discount.view.mytablayout.SlidingTabLayout;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    private ImageView iv_back_round;

    /**
     * Index i of titles labels page i of mFragments, so both lists have to be extended together
     * and in the same order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        iv_back_round = bind(R.id.iv_back_round);
        mViewPager = bind(R.id.mViewPager);
        mTabLayout = bind(R.id.mTabLayout);


        titles.add("聊天");
        titles.add("公告");
        titles.add("系统");
        // The layout supplies its own round back image; this listener closes the screen from it.
        iv_back_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping a conversation opens ChatActivity with chatType 1 and the conversation's id
        // passed as userId.
        EaseConversationListFragment conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                ActivityUtil.create(MessageActivity.this).go(ChatActivity.class).put("chatType", 1).put("userId", conversation.conversationId()).start();
            }


        });
        mFragments.add(conversationListFragment);
        mFragments.add(new NoticeMessageFragment());
        mFragments.add(new SystemMessageFragment());

        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // A bundle without "tab" selects 0, the chat page; with no extras at all the tab layout
        // keeps its own starting page.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mTabLayout.setCurrentTab(getIntent().getExtras().getInt("tab", 0));
        }
    }
}
