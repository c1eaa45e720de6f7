/*
 * Lets the user pick an after-sale service type for one goods item passed in the intent extras. It
 * shows the item's image, name, quantity, price and quoted specification, and hides options that
 * the order type or state rules out. A tap forwards the item extras plus the chosen option's tag,
 * as the title, to AfterSaleChoiceReturnActivity. When that screen returns RESULT_OK, this
 * activity returns RESULT_OK too and closes, which makes the calling fragment refresh.
 */
package cn.jalrator.discount.ui.mine.sale;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.utils.PriceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.utils.ActivityUtil;

/**
 * 选择售后类型
 */
public class AfterSaleChoiceActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The three option rows all share this activity's onClick, and each is told apart only by its
     * view tag.
     */
    private LinearLayout llJtk, llThtk, llHh;

    private SimpleDraweeView sdvGoodimage;
    private TextView tvGoodname, tvSpcenotice, tvGoodnum, tvPreprice;

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择服务类型");

        sdvGoodimage = (SimpleDraweeView) bind(R.id.sdvGoodimage);
        tvGoodname = (TextView) bind(R.id.tvGoodname);
        tvSpcenotice = (TextView) bind(R.id.tvSpcenotice);
        tvGoodnum = (TextView) bind(R.id.tvGoodnum);
        tvPreprice = (TextView) bind(R.id.tvPreprice);
        llJtk = (LinearLayout) bind(R.id.llJtk);
        llThtk = (LinearLayout) bind(R.id.llThtk);
        llHh = (LinearLayout) bind(R.id.llHh);


        llJtk.setOnClickListener(this);
        llThtk.setOnClickListener(this);
        llHh.setOnClickListener(this);

        setData();
    }


    public void setData() {

        // An OrderType of 1 leaves only llHh, and a state of 2 leaves only llJtk. When both hold,
        // all three options are hidden.
        if (getIntent().getExtras().getInt("OrderType") == 1) {
            llJtk.setVisibility(View.GONE);
            llThtk.setVisibility(View.GONE);
        }


        if (getIntent().getExtras().getInt("state") == 2) {
            llThtk.setVisibility(View.GONE);
            llHh.setVisibility(View.GONE);
        }


        sdvGoodimage.setImageURI(getIntent().getExtras().getString("imgUrl") + "");
        tvGoodname.setText(getIntent().getExtras().getString("goodName"));
        // Bundle.getInt returns 0 for a missing key, so a missing quantity shows as 0.
        tvGoodnum.setText(getIntent().getExtras().getInt("goodNum") + "");
        tvPreprice.setText(PriceUtils.handlePriceFour(getIntent().getExtras().getDouble("PayPrice")));
        // Uses the same quoting as the list row, so "red,XL" becomes "\"red\";\"XL\"". A missing
        // Specification extra makes split throw.
        String[] spce = getIntent().getExtras().getString("Specification").split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int l = 0; l < spce.length; l++) {
            stringBuffer.append("\"" + spce[l] + "\";");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        tvSpcenotice.setText(stringBuffer.toString());
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_after_sale_choice;
    }

    /**
     * Each option row needs a tag in the layout, because a missing tag throws here. OrderType and
     * state are not forwarded to the next screen.
     */
    @Override
    public void onClick(View v) {
        //所选服务类型由视图的tag作为标题传入
        ActivityUtil.create(this)
                .put("title", v.getTag().toString())
                .put("imgUrl", getIntent().getExtras().getString("imgUrl"))
                .put("goodName", getIntent().getExtras().getString("goodName"))
                .put("goodNum", getIntent().getExtras().getInt("goodNum"))
                .put("PayPrice", getIntent().getExtras().getDouble("PayPrice"))
                .put("Specification", getIntent().getExtras().getString("Specification"))
                .put("goodsOrderID", getIntent().getExtras().getString("goodsOrderID"))
                .go(AfterSaleChoiceReturnActivity.class)
                .startForResult(123);
    }

    /**
     * Any request code counts. Only RESULT_OK passes up and closes this screen; any other result
     * leaves it open for another choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
