/*
 * Runs a keyword search whose result page depends on the "searchtype" extra. onCreate builds a
 * two-page pager: page 0 holds the result fragment picked for the mode, for each mode its switch
 * handles, and page 1 holds a search-history fragment appended after it. onCreate then chooses
 * which page opens first. The field's text watcher switches the action button between a cancel
 * label and a search label, and sends the pager back to history whenever the text is blank. A
 * search, started from the button or from a history entry through setSearchHistoryOnEditText,
 * saves the keyword to history, shows the result page and passes the keyword to the fragment built
 * for the same searchtype.
 */
package cn.jalrator.discount.ui.presale.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;
import cn.jalrator.discount.constant.ConstantUtils;
import cn.jalrator.discount.ui.mine.defray.MyShopMallOrderDefrayFragment;
import cn.jalrator.discount.ui.mine.fragment.MyPreOrderFragment;
import cn.jalrator.discount.ui.mine.fragment.MyShopMallOrderFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchHistoryFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForMyfactoryFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForNearGoodsFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForPreGoodFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForShopMallClassifyFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForShopMallClassifyWithShopFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForShopMallFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForShopNormalGoodFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForShopPreGoodFragment;
import cn.jalrator.discount.ui.presale.fragment.SearchResultForZhaopinShopFragment;
import cn.jalrator.discount.view.CustomViewPager;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PrescaleSreachActivity extends BaseActivity {


    private EditText et_search;
    private TextView tv_search;
    private TabLayout mTabLayout;
    /**
     * Page list given to the pager adapter. Its order fixes the page indices: the result fragment
     * added in the first switch becomes page 0 and the history fragment appended after it becomes
     * page 1.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels kept in the same order as mFragments; both are added in onCreate before the
     * adapter is built.
     */
    private List<String> titles;
    private CustomViewPager mViewPager;
    /**
     * Search mode. It stays 1 when the activity starts without extras, and getInt also falls back
     * to 1 when extras exist but lack "searchtype".
     */
    private int searchtype = 1;
    /**
     * onCreate assigns only the fragment field that matches searchtype and leaves the others null,
     * so searchResult must call the field for the same type.
     */
    private SearchResultForPreGoodFragment mSearchResultForPreGoodFragment;
    private SearchResultForShopMallFragment mSearchResultForShopMallFragment;
    private SearchResultForNearGoodsFragment mSearchResultForNearGoodsFragment;
    private SearchResultForShopMallClassifyFragment mSearchResultForShopMallClassifyFragment;
    private SearchHistoryFragment mSearchHistoryFragment;
    private SearchResultForShopMallClassifyWithShopFragment mSearchResultForShopMallClassifyWithShopFragment;
    private SearchResultForShopPreGoodFragment mSearchResultForShopPreGoodFragment;
    private SearchResultForShopNormalGoodFragment mSearchResultForShopNormalGoodFragment;
    private MyShopMallOrderFragment mMyShopMallOrderFragment;
    private MyPreOrderFragment mMyPreOrderFragment;
    /**
     * Read from the starting intent and passed on unchanged as fragment arguments. The IDs are
     * null, and partnerID is 0, when the extras lack them.
     */
    private String classifyID;
    private String shopID;
    private MyShopMallOrderDefrayFragment myShopMallOrderDefrayFragment;
    private SearchResultForZhaopinShopFragment mSearchResultForZhaopinShopFragment;
    private int partnerID;
    private SearchResultForMyfactoryFragment mSearchResultForMyfactoryFragment;
    private ImageView bar_return;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescale_sreach);
        titles = new ArrayList<>();
        et_search = (EditText) bind(R.id.et_search);
        tv_search = (TextView) bind(R.id.tv_search);
        mViewPager = (CustomViewPager) bind(R.id.mViewPager);
        mTabLayout = (TabLayout) bind(R.id.mTabLayout);
        bar_return = (ImageView) bind(R.id.bar_return);
        // Focuses the field and asks the window to show the soft keyboard, so typing can start as
        // soon as the screen opens.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Extras are read before the switch below because they decide which fragment is built and
        // which arguments it receives.
        Bundle bundle = getIntent().getExtras();
        if ((bundle != null)) {
            classifyID = bundle.getString("classifyID");
            shopID = bundle.getString("shopID");
            partnerID = bundle.getInt("partnerID");
            searchtype = bundle.getInt("searchtype", 1);
        }

        // Builds the result page for the mode. A searchtype that none of these cases lists adds no
        // result fragment, so only the history fragment lands in mFragments.
        switch (searchtype) {
            case ConstantUtils.ALL_SEARCH_TYPE_PRE:
                mSearchResultForPreGoodFragment = new SearchResultForPreGoodFragment();
                mFragments.add(mSearchResultForPreGoodFragment);
                break;
            // The shop-mall, hot-good and new-good modes share one fragment class and differ only
            // in the "rank" argument, so searchResult sends all three to
            // mSearchResultForShopMallFragment.
            case ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL:
                mSearchResultForShopMallFragment = new SearchResultForShopMallFragment();
                Bundle shopmallbundle = new Bundle();
                shopmallbundle.putInt("rank", ConstantUtils.RANK_ALLDEFULT);
                mSearchResultForShopMallFragment.setArguments(shopmallbundle);
                mFragments.add(mSearchResultForShopMallFragment);

                break;
            case ConstantUtils.ALL_SEARCH_TYPE_HOTGOOD:
                mSearchResultForShopMallFragment = new SearchResultForShopMallFragment();
                Bundle hotgoodbundle = new Bundle();
                hotgoodbundle.putInt("rank", ConstantUtils.RANK_MOSTPOPULAR);
                mSearchResultForShopMallFragment.setArguments(hotgoodbundle);
                mFragments.add(mSearchResultForShopMallFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_NEWGOOD:
                mSearchResultForShopMallFragment = new SearchResultForShopMallFragment();
                Bundle newgoodbundle = new Bundle();
                newgoodbundle.putInt("rank", ConstantUtils.RANK_NEWGOODS);
                mSearchResultForShopMallFragment.setArguments(newgoodbundle);
                mFragments.add(mSearchResultForShopMallFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_NEARGOOD:
                mSearchResultForNearGoodsFragment = new SearchResultForNearGoodsFragment();
                mFragments.add(mSearchResultForNearGoodsFragment);
                break;
            // The category mode passes both the category ID and the shop ID plus a fixed "type"
            // argument. ShopClassifyActivity starts this mode with an empty classifyID from its
            // all-categories entry.
            case ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD:
                mSearchResultForShopMallClassifyFragment = new SearchResultForShopMallClassifyFragment();
                Bundle classifybundle = new Bundle();
                classifybundle.putString("classifyID", classifyID);
                classifybundle.putString("shopID", shopID);
                classifybundle.putInt("type", 6);
                mSearchResultForShopMallClassifyFragment.setArguments(classifybundle);
                mFragments.add(mSearchResultForShopMallClassifyFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD_WITH_SHOPID:
                mSearchResultForShopMallClassifyWithShopFragment = new SearchResultForShopMallClassifyWithShopFragment();
                Bundle classifywithshopbundle = new Bundle();
                classifywithshopbundle.putString("classifyID", classifyID);
                classifywithshopbundle.putString("shopID", shopID);
                mSearchResultForShopMallClassifyWithShopFragment.setArguments(classifywithshopbundle);
                mFragments.add(mSearchResultForShopMallClassifyWithShopFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOP_PREGOOD:
                mSearchResultForShopPreGoodFragment = new SearchResultForShopPreGoodFragment();
                Bundle preorderbunlde = new Bundle();
                preorderbunlde.putString("shopID", shopID);
                mSearchResultForShopPreGoodFragment.setArguments(preorderbunlde);
                mFragments.add(mSearchResultForShopPreGoodFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOP_NORMALGOOD:
                mSearchResultForShopNormalGoodFragment = new SearchResultForShopNormalGoodFragment();
                Bundle normalgoodsbundle = new Bundle();
                normalgoodsbundle.putString("shopID", shopID);
                mSearchResultForShopNormalGoodFragment.setArguments(normalgoodsbundle);
                mFragments.add(mSearchResultForShopNormalGoodFragment);
                break;
            // Order-search modes reuse the order list fragments, passing a "type" argument of 0
            // instead of using a dedicated search fragment.
            case ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL_ORDER:
                mMyShopMallOrderFragment = new MyShopMallOrderFragment();
                Bundle mallorderbundle = new Bundle();
                mallorderbundle.putInt("type", 0);
                mMyShopMallOrderFragment.setArguments(mallorderbundle);
                mFragments.add(mMyShopMallOrderFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_PREGOOD_ORDER:
                mMyPreOrderFragment = new MyPreOrderFragment();
                Bundle preorderbundle = new Bundle();
                preorderbundle.putInt("type", 0);
                mMyPreOrderFragment.setArguments(preorderbundle);
                mFragments.add(mMyPreOrderFragment);
                break;
            // Both partner modes pass only partnerID, which is 0 when the extra was missing.
            case ConstantUtils.ALL_SEARCH_TYPE_ZHAOPIN_SHOP:
                mSearchResultForZhaopinShopFragment = new SearchResultForZhaopinShopFragment();
                Bundle partnerbundle = new Bundle();
                partnerbundle.putInt("partnerID", partnerID);
                mSearchResultForZhaopinShopFragment.setArguments(partnerbundle);
                mFragments.add(mSearchResultForZhaopinShopFragment);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_MY_FACTORY:
                mSearchResultForMyfactoryFragment = new SearchResultForMyfactoryFragment();
                Bundle myfactorybundle = new Bundle();
                myfactorybundle.putInt("partnerID", partnerID);
                mSearchResultForMyfactoryFragment.setArguments(myfactorybundle);
                mFragments.add(mSearchResultForMyfactoryFragment);
                break;
        }
        // The titles are the same for every mode, and the result tab comes first to match the
        // order of mFragments.
        titles.add("SearchResult");
        titles.add("SearchHistory");
        // Appended last so it follows any result fragment. searchResult and
        // setSearchHistoryOnEditText rely on this same instance to save keywords and to feed them
        // back.
        mSearchHistoryFragment = new SearchHistoryFragment();
        mFragments.add(mSearchHistoryFragment);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label decides its action. The cancel label, which the text
                // watcher sets while the field is blank, closes the screen; any other label hides
                // the keyboard and runs the search.
                if ("取消".equals(tv_search.getText().toString())) {
                    finish();
                } else {
                    Utils.hideSoftWindow(PrescaleSreachActivity.this, et_search);
                    searchResult();
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as blank. For example, "  " trims to "", so the
                // button shows the cancel label and the pager moves to the history page; typing
                // "a" switches the label to search without changing the page.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tv_search.setText("取消");
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1);
                    }
                } else {
                    tv_search.setText("搜索");
                }
            }
        });
        // The adapter is built only after mFragments and titles are complete. The tabs are bound
        // after the pager has its adapter, so they take their labels from that adapter's titles.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // The return arrow always closes the screen, whatever the field contains.
        bar_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Chooses the opening page. The category, shop pre-sale and shop normal-goods modes open
        // on the result page (0); every other listed mode opens on the history page (1).
        switch (searchtype) {
            case ConstantUtils.ALL_SEARCH_TYPE_PRE:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_HOTGOOD:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_NEWGOOD:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_NEARGOOD:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD:
                mViewPager.setCurrentItem(0);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD_WITH_SHOPID:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOP_PREGOOD:
                mViewPager.setCurrentItem(0);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOP_NORMALGOOD:
                mViewPager.setCurrentItem(0);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL_ORDER:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_PREGOOD_ORDER:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_ZHAOPIN_SHOP:
                mViewPager.setCurrentItem(1);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_MY_FACTORY:
                mViewPager.setCurrentItem(1);
                break;
        }
        // Focus is requested again 500 ms later, after the pager, the tabs and the opening page
        // above are set up, so the cursor sits in the search field.
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search.requestFocus();
            }
        }, 500);
    }


    /**
     * Runs one search. A keyword that is blank after trimming only shows a prompt toast; otherwise
     * the method shows the result page, records the keyword in history and forwards it to the
     * mode's result fragment.
     */
    private void searchResult() {
        String keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请先输入您要搜索的内容");
            return;
        }
        Log.e("getCurrentItem()", mViewPager.getCurrentItem() + "");
        Log.e("keyword", keyword + "");
        // Moves to the result page first, because the text watcher may have left the pager on
        // history.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }

        // Every non-blank keyword is stored in history before the result fragment is asked to
        // search.
        mSearchHistoryFragment.saveKeyWord(keyword);
        // Each case must call the fragment field built for the same searchtype in onCreate. A type
        // with no case here saves the keyword but runs no search.
        switch (searchtype) {
            case ConstantUtils.ALL_SEARCH_TYPE_PRE:
                mSearchResultForPreGoodFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL:
                mSearchResultForShopMallFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_HOTGOOD:
                mSearchResultForShopMallFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_NEWGOOD:
                mSearchResultForShopMallFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_NEARGOOD:
                mSearchResultForNearGoodsFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD:
                mSearchResultForShopMallClassifyFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_CLASSIFYGOOD_WITH_SHOPID:
                mSearchResultForShopMallClassifyWithShopFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOP_PREGOOD:
                mSearchResultForShopPreGoodFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOP_NORMALGOOD:
                mSearchResultForShopNormalGoodFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_SHOPMALL_ORDER:
                mMyShopMallOrderFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_PREGOOD_ORDER:
                mMyPreOrderFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_ZHAOPIN_SHOP:
                mSearchResultForZhaopinShopFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_MY_FACTORY:
                mSearchResultForMyfactoryFragment.searchByKeyWord(keyword);
                break;
            case ConstantUtils.ALL_SEARCH_TYPE_ORDER_DEFRAY:
                if (mSearchResultForMyfactoryFragment != null) {
                    mSearchResultForMyfactoryFragment.searchByKeyWord(keyword);
                }
                break;
        }
    }

    // 将搜索历史中选中的关键字填入输入框并搜索
    public void setSearchHistoryOnEditText(String value) {
        // Hides the keyboard, then fills the field. setText fires the text watcher, so a non-blank
        // value switches the button to the search label before searchResult moves to page 0 and
        // searches. A blank value sends the pager to history, and searchResult only shows its
        // prompt.
        Utils.hideSoftWindow(this, et_search);
        et_search.setText(value);
        searchResult();
    }
}
