/*
 * Builds and submits a refund request for an order. The "class" extra chooses the mode: when it
 * names MyShopMallOrderDefrayFragment, the order arrives in the "info" extra, its first shop's
 * goods are listed, and the goods state is fixed to tag "1". Refund reasons are loaded from the
 * server into a bottom picker, and the first reason becomes the default. Photos are picked with
 * SelectPhotoDialog (request 125) and uploaded, and each returned key is appended to
 * selectImgAdapter.images. Save validates the form and posts every field, including the joined
 * image keys.
 */
package cn.jalrator.discount.ui.mine.defray;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.jalrator.discount.bean.MyOrderInfoNew;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.BottomMoldView;
import cn.jalrator.discount.view.NoScrollGridView;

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

public class ApplyRefundMoneyActivity extends TitleActivity {
    /**
     * The launching screen's name, compared case-insensitively against
     * "MyShopMallOrderDefrayFragment" in three places to choose the order-based behaviour.
     */
    private String className = "";
    /**
     * Passed through unchanged as the refundType request parameter.
     */
    private String refundType = "";
    private RecyclerView rvGoodlist;
    private LinearLayout llGoodsState;
    private TextView tvGoodsState;
    private LinearLayout llReasonsForRefunds;
    private TextView tvReasonsForRefunds;
    private EditText etContent;
    private TextView tvSave;
    private NoScrollGridView gridView;


    /**
     * Filled by getReasonsForRefundsData; each bean carries the reason text as both its label and
     * its value.
     */
    private List<BottomMoldBean> mDataReasons = new ArrayList<>();
    /**
     * Rebuilt with the same two options on every tap, so repeated taps never stack duplicates.
     */
    private List<BottomMoldBean> mGoodsState = new ArrayList<>();
    /**
     * Assigned only in the order-based mode; savaData reads it only in that same mode.
     */
    private MyOrderInfoNew myOrderInfoNew;

    @Override
    protected int setContentId() {
        return R.layout.activity_apply_refund_money;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("退款");
        className = getIntent().getExtras().getString("class");
        refundType = getIntent().getExtras().getString("refundType");
        rvGoodlist = bind(R.id.rvGoodlist);
        llGoodsState = bind(R.id.llGoodsState);
        tvGoodsState = bind(R.id.tvGoodsState);
        llReasonsForRefunds = bind(R.id.llReasonsForRefunds);
        tvReasonsForRefunds = bind(R.id.tvReasonsForRefunds);
        etContent = bind(R.id.etContent);
        tvSave = bind(R.id.tvSave);
        gridView = (NoScrollGridView) bind(R.id.gridView);
        // The adapter must exist before initListener and savaData, which both read its images
        // list.
        selectImgAdapter = new SelectImgAdapter(this);
        gridView.setAdapter(selectImgAdapter);
        getActionData();
        getReasonsForRefundsData();
        initListener();
    }

    public void getActionData() {
        if (className.equalsIgnoreCase("MyShopMallOrderDefrayFragment")) {
            tvGoodsState.setText("未收到货");
            // The tag, not the text, is what gets submitted; presetting "1" lets the save check
            // pass without a picker choice.
            tvGoodsState.setTag("1");
            myOrderInfoNew = (MyOrderInfoNew) getIntent().getExtras().getSerializable("info");
            rvGoodlist.setLayoutManager(new LinearLayoutManager(mContext));
            // Only the goods of the first shop in the order are listed.
            rvGoodlist.setAdapter(new ApplyRefundMoneyRefundInfoAdapter(myOrderInfoNew.getShopList().get(0).getGoodsList(), R.layout.activity_apply_refund_money_item));
        }
    }

    public void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the cell right after the last uploaded image opens the picker;
                // with 2 images that is position 2. Taps on image cells do nothing.
                if (selectImgAdapter.images.size() == position) {
                    ActivityUtil.create(ApplyRefundMoneyActivity.this)
                            .go(SelectPhotoDialog.class)
                            .startForResult(125);
                }
            }
        });
        llGoodsState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (className.equalsIgnoreCase("MyShopMallOrderDefrayFragment")) {
                    // In order-based mode the goods state stays at the preset "1".
                    return;
                }
                mGoodsState.clear();
                mGoodsState.add(new BottomMoldBean("未收到货", "1"));
                mGoodsState.add(new BottomMoldBean("已收到货", "2"));
                BottomMoldView bottomMoldView = new BottomMoldView(ApplyRefundMoneyActivity.this);
                bottomMoldView.setList(mGoodsState);
                bottomMoldView .setOnItemClickListener(new BottomMoldView.OnItemClickListener() {
                    @Override
                    public void onItemSelected(String type, Object data) {
                        // The value ("1" or "2") goes into the tag for submission, and the label
                        // goes into the text for display.
                        tvGoodsState.setTag(data.toString());
                        tvGoodsState.setText(type);
                    }

                });
                bottomMoldView.show();
            }
        });
        llReasonsForRefunds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomMoldView bottomMoldView = new BottomMoldView(ApplyRefundMoneyActivity.this);
                bottomMoldView.setList(mDataReasons);
                bottomMoldView.setOnItemClickListener(new BottomMoldView.OnItemClickListener() {
                    @Override
                    public void onItemSelected(String type, Object data) {
                        // Because label and value are equal, the chosen reason text is both shown
                        // and later sent as "cause".
                        tvReasonsForRefunds.setText(data.toString());
                    }
                });
                bottomMoldView.show();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description and goods state are checked here. The reason keeps whatever
                // default was set.
                if (TextUtils.isEmpty(etContent.getText())) {
                    showToast("请添加描述");
                    return;
                }
                // The tag is null only outside order-based mode when no state has been picked yet.
                if (tvGoodsState.getTag() == null) {
                    showToast("请选择货物状态");
                    return;
                }
                savaData();
            }
        });
    }

    // 申请退款
    private void savaData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userID", SPUtils.getString("userid"));
        // An order in state 2 is refunded by its first shop's id, and any other state by the
        // order's own id. Outside this mode no shopOrderID is sent.
        if (className.equalsIgnoreCase("MyShopMallOrderDefrayFragment")) {
            if (myOrderInfoNew.getState() == 2) {
                params.put("shopOrderID", myOrderInfoNew.getShopList().get(0).getId());
            } else {
                params.put("shopOrderID", myOrderInfoNew.getId());
            }
        }
        params.put("refundType", refundType);
        params.put("goodsState", tvGoodsState.getTag().toString());
        // The cause is taken from the displayed text: the server's first reason, the user's pick,
        // or the layout's own text if no reasons arrived.
        params.put("cause", tvReasonsForRefunds.getText().toString());
        params.put("content", etContent.getText().toString());
        String keyUrls = "";
        // Each key is followed by a comma, and the trailing comma is cut off below: ["a","b"]
        // becomes "a,b,", which is sent as "a,b". No images sends "".
        if(selectImgAdapter.images.size()>0){
            for (String partKey:selectImgAdapter.images){
                keyUrls += partKey + ",";
            }
        }

        params.put("imgUrl",TextUtils.isEmpty(keyUrls)?"":keyUrls.substring(0, keyUrls.length() - 1));

        HttpManager.applyRefundN(params).subscribe(new ResultDataSubscriber<CommResultData>(ApplyRefundMoneyActivity.this) {
            @Override
            public void onSuccess(String Message, CommResultData commResultData) {
                // Shows the server's message, then returns RESULT_OK so the caller can refresh.
                showToast(Message);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // 退款原因
    private void getReasonsForRefundsData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", "2");
        HttpManager.getReasons(params).subscribe(new ResultDataSubscriber<List<String>>(ApplyRefundMoneyActivity.this) {
            @Override
            public void onSuccess(String message, List<String> list) {
                // A null or empty list leaves both the picker options and the displayed reason
                // unchanged.
                if (list == null || list.size() <= 0) {
                    return;
                }
                // The first reason is shown as the default before the user opens the picker.
                tvReasonsForRefunds.setText(list.get(0));
                mDataReasons.clear();
                for (String type : list) {
                    mDataReasons.add(new BottomMoldBean(type, type));
                }
            }
        });
    }

    private SelectImgAdapter selectImgAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 125 matches the request code used when the photo picker is opened.
        if (requestCode == 125 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The picker returns the local file path in the "path" extra.
            String path = data.getStringExtra("path");
            savaImg(path);
        }
    }

    private void savaImg(String path) {
        ArrayList<OssBean> imageList = new ArrayList<OssBean>();
        imageList.add(new OssBean(path));
        // The single picked file is wrapped in a list because the uploader takes a list.
        new UpLoadImageUtils(imageList).uploadimg().doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread())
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
            public void onNext(List<OssBean> ossBeans) {
                // Only the first bean's key is added, which matches the one file that was
                // uploaded.
                if (ossBeans != null && ossBeans.size() != 0) {
                    Log.e("getUrlkey", ossBeans.get(0).getUrlkey() + "");
                    selectImgAdapter.images.add(ossBeans.get(0).getUrlkey());
                    selectImgAdapter.update();
                }
            }
        });
    }
}
