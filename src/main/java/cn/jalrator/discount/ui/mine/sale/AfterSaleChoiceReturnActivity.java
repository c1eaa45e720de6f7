/*
 * Builds an after-sale application form for one order item and submits it: refund only, return and
 * refund, or exchange. The form is filled from intent extras, a list of reasons is fetched from
 * the server, and the user can attach uploaded photos. The "title" extra drives the whole screen:
 * it sets the title, the labels and the goods-state tag in setData, and the refundType that
 * savaData sends. Chosen photos come back through onActivityResult with request code 125. savaImg
 * uploads each one and appends the returned key to the adapter's image list. savaData reads the
 * state tag, reason, description and those keys from the views at submit time.
 */
package cn.jalrator.discount.ui.mine.sale;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.BottomMoldBean;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.defray.SelectImgAdapter;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.view.BottomMoldView;
import cn.jalrator.discount.view.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 退货退款/退款/换货
 * 申请界面
 */

public class AfterSaleChoiceReturnActivity extends TitleActivity {
    private EditText etContent;
    private NoScrollGridView gridView;
    private TextView tvSave;
    private LinearLayout llGoodsState;
    private TextView tvGoodsState;
    private LinearLayout llReasonsForRefunds;
    private TextView tvReasonsForRefunds;
    /**
     * Its images list holds upload keys, not local paths; a click at the position just past the
     * last image opens the photo picker.
     */
    private SelectImgAdapter selectImgAdapter;

    private TextView tvTkyy;
    private TextView tvTksm;

    private SimpleDraweeView sdvGoodimage;//goodimage
    private TextView tvGoodname;
    private TextView tvSpcenotice;
    private TextView tvGoodnum;
    private TextView tvPreprice;

    private List<BottomMoldBean> mGoodsState = new ArrayList<>();//货物状态
    /**
     * Filled by getReasonsForRefundsData with each reason used as both id and text; it stays empty
     * until that response arrives, so the picker shows nothing before then.
     */
    private List<BottomMoldBean> mDataReasons = new ArrayList<>();//数据
    /**
     * Compared case-insensitively against the three Chinese type names in setData and savaData; a
     * value matching none leaves the default labels and sends no refundType.
     */
    private String title = "";

    @Override
    protected int setContentId() {
        return R.layout.activity_after_sale_choice_return;
    }

    @Override
    protected void initView() {
        super.initView();
        // The caller must supply a "title" extra, because setData and savaData call
        // equalsIgnoreCase on it and a null here would throw.
        title = getIntent().getExtras().getString("title");
        setTitle(title);

        sdvGoodimage = (SimpleDraweeView) bind(R.id.sdvGoodimage);
        tvGoodname = (TextView) bind(R.id.tvGoodname);
        tvSpcenotice = (TextView) bind(R.id.tvSpcenotice);
        tvGoodnum = (TextView) bind(R.id.tvGoodnum);

        tvPreprice = (TextView) bind(R.id.tvPreprice);
        llGoodsState = (LinearLayout) bind(R.id.llGoodsState);
        tvGoodsState = (TextView) bind(R.id.tvGoodsState);
        llReasonsForRefunds = (LinearLayout) bind(R.id.llReasonsForRefunds);
        tvReasonsForRefunds = (TextView) bind(R.id.tvReasonsForRefunds);
        etContent = (EditText) bind(R.id.etContent);
        gridView = (NoScrollGridView) bind(R.id.gridView);
        tvSave = (TextView) bind(R.id.tvSave);

        tvTkyy = (TextView) findViewById(R.id.tvTkyy);
        tvTksm = (TextView) findViewById(R.id.tvTksm);
        selectImgAdapter = new SelectImgAdapter(this);
        gridView.setAdapter(selectImgAdapter);

        // setData needs title and the bound views, so it must run after both; the reasons request
        // is asynchronous and later overwrites the reason label with its first entry.
        setData();
        getReasonsForRefundsData();
        initListener();
    }

    public void setData() {

        // The "" prefix turns a missing imgUrl into the string "null" rather than passing null.
        sdvGoodimage.setImageURI("" + getIntent().getExtras().getString("imgUrl"));
        tvGoodname.setText(getIntent().getExtras().getString("goodName"));
        // getInt yields 0 when goodNum is absent.
        tvGoodnum.setText(getIntent().getExtras().getInt("goodNum") + "");
        tvPreprice.setText(PriceUtils.handlePriceFour(getIntent().getExtras().getDouble("PayPrice")));

        // Each comma-separated part is quoted and followed by a semicolon, and the last semicolon
        // is then dropped: "red,XL" becomes "red";"XL". A missing Specification extra throws here.
        String[] split = getIntent().getExtras().getString("Specification").split(",");
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            str.append("\"" + split[i] + "\";");
        }
        if (str.length() > 0) {
            str.deleteCharAt(str.length() - 1);
        }
        tvSpcenotice.setText(str.toString());

        // Tag "1" goes with the not-received text and "2" with the received text; the tag, not the
        // text, is sent as goodsState. Exchange and return-and-refund switch to "2", exchange also
        // renames the reason and description headings, and any other title keeps "1".
        tvGoodsState.setText("未收到货");
        tvGoodsState.setTag("1");
        if (title.equalsIgnoreCase("换货")) {
            tvGoodsState.setText("已收到货");
            tvGoodsState.setTag("2");
            tvTkyy.setText("换货原因");
            tvTksm.setText("换货说明");
        } else if (title.equalsIgnoreCase("退款")) {
            tvGoodsState.setText("未收到货");
            tvGoodsState.setTag("1");
        } else if (title.equalsIgnoreCase("退货退款")) {
            tvGoodsState.setText("已收到货");
            tvGoodsState.setTag("2");
        }
    }

    public void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell after the last image starts the picker; taps on existing images do
                // nothing.
                if (selectImgAdapter.images.size() == position) {
                    ActivityUtil.create(AfterSaleChoiceReturnActivity.this)
                            .go(SelectPhotoDialog.class).startForResult(125);
                }
            }
        });

        llGoodsState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llReasonsForRefunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new picker is built on every tap. Picking an entry replaces the reason label,
                // and that label text is what savaData sends as cause; the id argument is ignored.
                BottomMoldView bottomMoldView = new BottomMoldView(AfterSaleChoiceReturnActivity.this);
                bottomMoldView.setList(mDataReasons);
                bottomMoldView.setOnItemClickListener(new BottomMoldView.OnItemClickListener() {
                    @Override
                    public void onItemSelected(String id, Object txt) {
                        tvReasonsForRefunds.setText(txt.toString());
                    }
                });
                bottomMoldView.show();
            }
        });
        //保存数据
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required; the reason may still be the default loaded
                // from the server.
                if (TextUtils.isEmpty(etContent.getText())) {
                    showToast("请添加描述");
                    return;
                }


                savaData();
            }
        });


    }

    private void savaData() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("userID", SPUtils.getString("userid"));
        params.put("goodsOrderID", getIntent().getExtras().getString("goodsOrderID"));
        // Mapping of title to refundType: refund only is 1, return and refund is 2, exchange is 3.
        if (title.equalsIgnoreCase("退款")) {
            params.put("refundType", "1");
        }
        if (title.equalsIgnoreCase("退货退款")) {
            params.put("refundType", "2");
        }
        if (title.equalsIgnoreCase("换货")) {
            params.put("refundType", "3");
        }
        params.put("goodsState", tvGoodsState.getTag().toString());
        params.put("cause", tvReasonsForRefunds.getText().toString());
        params.put("content", etContent.getText().toString());
        // Keys are joined with commas and the trailing comma is cut: ["a","b"] gives "a,b,", which
        // becomes "a,b". An empty list sends "".
        String str = "";
        if (selectImgAdapter.images.size() > 0) {
            for (String s : selectImgAdapter.images) {
                str = str + s + ",";
            }
        }
        params.put("imgUrl", TextUtils.isEmpty(str) ? "" : str.substring(0, str.length() - 1));
        HttpManager.applyRefundN(params)
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String info, CommResultData commResultData) {
                        showToast("提交成功");
                        // RESULT_OK lets the screen that started this one know a request was
                        // submitted.
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }


    private void getReasonsForRefundsData() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // On a non-empty reply the first reason becomes the default label and the picker list is
        // rebuilt. A null or empty reply leaves both unchanged.
        params.put("type", "2");
        HttpManager.getReasons(params)
                .subscribe(new ResultDataSubscriber<List<String>>(this) {
                    @Override
                    public void onSuccess(String info, List<String> listBeen) {
                        if (listBeen != null && listBeen.size() > 0) {
                            tvReasonsForRefunds.setText(listBeen.get(0));
                            mDataReasons.clear();
                            for (String ss : listBeen) {
                                mDataReasons.add(new BottomMoldBean(ss, ss));
                            }

                        }

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 125:
                if (resultCode == RESULT_OK && data != null) {
                    // SelectPhotoDialog returns the chosen local file under the "path" extra.
                    String getimagID = data.getStringExtra("path");
                    savaImg(getimagID);
                }
                break;
        }
    }

    private void savaImg(String getimagID) {
        // One path is wrapped as a one-element list, because the uploader takes a list.
        ArrayList<OssBean> ossBeen = new ArrayList<OssBean>();
        ossBeen.add(new OssBean(getimagID));


        //执行上传
        new UpLoadImageUtils(ossBeen).uploadimg()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OssBean>>() {
                    @Override
                    public void onCompleted() {
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast("上传图片失败，请重新上传");
                    }

                    @Override
                    public void onNext(List<OssBean> ossBeen) {
                        // Only the first bean is read, since a single image was uploaded; its
                        // urlkey is what later goes into imgUrl.
                        if (ossBeen != null && ossBeen.size() != 0) {
                            Log.e("getUrlkey", "" + ossBeen.get(0).getUrlkey());
                            selectImgAdapter.images.add(ossBeen.get(0).getUrlkey());
                            selectImgAdapter.update();
                        }

                    }
                });

    }
}
