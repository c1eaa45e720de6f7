/*
 * Hosts the EaseUI chat fragment and passes it the launch extras as arguments. A jump callback set
 * on the fragment opens the pre-sale shop screen for a shop id and closes the chat.
 */
package cn.jalrator.discount;

import android.os.Bundle;

import cn.jalrator.discount.ui.presale.activity.PreSaleShopActivity;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.JumpToShopUtils;
import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        EaseChatFragment fragement = new EaseChatFragment();
        fragement.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state is saved; in that
        // case the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_chat, fragement)
                .commitAllowingStateLoss();
        fragement.setmJumpToShopUtils(new JumpToShopUtils() {
            @Override
            public void jumpto(String shopId) {
                ActivityUtil.create(ChatActivity.this).put("shopID", shopId).go(PreSaleShopActivity.class).start();
                finish();
            }
        });
    }
}
