/*
 * Shows a two-pane category screen: the left list holds top-level categories loaded from the
 * server, and the right list shows the children of the selected one. Tapping a left item stores
 * its index in mPosition, redraws the left list and hands that item's children to the content
 * adapter; the search bar opens PrescaleSreachActivity in shop-mall search mode.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.presale.activity.PrescaleSreachActivity;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;

import java.util.List;

public class ShopMallClassifyActivity extends BaseActivity {

    private ImageView bar_return;
    private TextView tv_search;
    private ListView listView;
    private ListView listViewContent;
    private ShopMallClassifyAdapter mAdapter;
    private ShopMallClassifyContentAdapter mContentAdapter;

    /**
     * Index of the selected top-level category; it starts at 0 and is read when data arrives, so
     * the first load shows the first category's children.
     */
    public int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_mall_classify);

        bar_return = bind(R.id.bar_return);
        tv_search = bind(R.id.tv_search);

        listView = (ListView) findViewById(R.id.listView);
        listViewContent = (ListView) findViewById(R.id.listViewContent);

        mAdapter = new ShopMallClassifyAdapter(this);
        listView.setAdapter(mAdapter);

        mContentAdapter = new ShopMallClassifyContentAdapter(this);
        listViewContent.setAdapter(mContentAdapter);

        bar_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(ShopMallClassifyActivity.this)
                        .put("searchtype", ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL)
                        .go(PrescaleSreachActivity.class)
                        .start();
            }
        });

        //获取商城分类数据
        getGoodsClassifyData();

        // The tapped item is read from the left adapter, and its children replace the whole
        // right-hand list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsClassify item = (GoodsClassify)parent.getItemAtPosition(position);
                mPosition = position;
                // Redraws the left list after mPosition changes.
                mAdapter.notifyDataSetChanged();
                mContentAdapter.setList(item.getChildClassify());
            }
        });

    }

    private void getGoodsClassifyData() {
        // Requests the categories with an empty argument; the lists fill only in onSuccess.
        HttpManager.getGoodsClassify("").subscribe(new ResultDataSubscriber<List<GoodsClassify>>(this) {

            @Override
            public void onSuccess(String message, List<GoodsClassify> goodsClassifyList) {
                // A null or empty result leaves both lists as they were.
                if (goodsClassifyList == null || goodsClassifyList.size() == 0) {
                    return;
                }
                mAdapter.setList(goodsClassifyList);
                // Shows the children of the item at mPosition, which is the first category on the
                // first load.
                mContentAdapter.setList(goodsClassifyList.get(mPosition).getChildClassify());
            }
        });
    }

}
