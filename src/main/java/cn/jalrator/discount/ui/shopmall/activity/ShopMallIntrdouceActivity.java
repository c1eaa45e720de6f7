/*
 * Shows a shop's introduction. The logo URL, name and grade arrive as intent extras and are shown
 * as received. The shop type, location and three star ratings are fetched from the server by shop
 * id and the stored user id. initView binds the views and then calls getData once.
 */
package cn.jalrator.discount.ui.shopmall.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.ShopIntroInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.SPUtils;

public class ShopMallIntrdouceActivity extends TitleActivity  {

    private SimpleDraweeView sdv_shoplogo;
    private TextView tv_shopname;
    private TextView tv_score;
    private TextView tv_shoptype;
    private TextView tv_shoplocation;
    private RatingBar ratingBar_1;
    private RatingBar ratingBar_2;
    private RatingBar ratingBar_3;
    private String shopID;
    private String shopurl;
    private String shopname;
    private String shopgrade;

    @Override
    protected int setContentId() {
        return R.layout.activity_shop_mall_intrdouce;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("店铺简介");
        setTitleBackgroundResource(R.color.white);
        setTitleColor(R.color.textColor);
        setLeftButtonTextLeft("", R.mipmap.ic_back_round_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four extras are read as strings; a missing extra yields null.
        shopID=getIntent().getStringExtra("shopID");
        shopurl=getIntent().getStringExtra("shopurl");
        shopname=getIntent().getStringExtra("shopname");
        shopgrade=getIntent().getStringExtra("shopgrade");

        sdv_shoplogo = bind(R.id.sdv_shoplogo);
        tv_shopname = bind(R.id.tv_shopname);
        tv_score = bind(R.id.tv_score);
        tv_shoptype = bind(R.id.tv_shoptype);
        tv_shoplocation = bind(R.id.tv_shoplocation);
        ratingBar_1 = bind(R.id.ratingBar_1);
        ratingBar_2 = bind(R.id.ratingBar_2);
        ratingBar_3 = bind(R.id.ratingBar_3);

        getData();
    }

    private void getData() {
        // The user id is read from SPUtils under "userid" and sent along with the shop id.
        HttpManager.getShopIntro(SPUtils.getString("userid"),shopID).subscribe(new ResultDataSubscriber<ShopIntroInfo>(this) {
            @Override
            public void onSuccess(String msg, ShopIntroInfo data) {
                if (data!=null){

                    // The string concatenation turns a null extra into the text "null" instead of
                    // passing null, and the view fields from the extras are filled only when the
                    // server returns data.
                    sdv_shoplogo.setImageURI(Uri.parse(""+shopurl));
                    tv_shopname.setText(""+shopname);
                    tv_score.setText("店铺评分：" + shopgrade);
                    tv_shoptype.setText(data.getTypeName());
                    tv_shoplocation.setText(data.getPalce());
                    // Each score is halved before setStar. For example, a score of 9 shows as 4.5
                    // stars.
                    ratingBar_1.setStar(data.getScore()/2.0F);
                    ratingBar_2.setStar(data.getQuality()/2.0F);
                    ratingBar_3.setStar(data.getVelocity()/2.0F);
                }

            }
        });
    }
}
