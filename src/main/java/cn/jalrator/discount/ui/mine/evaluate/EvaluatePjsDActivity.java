/*
 * Shows an order's product image, number and time, and collects a review made of an overall
 * rating, four detailed ratings, a text with a running count out of 300, and uploaded photos. Each
 * rating bar writes its doubled value into a string field. Each photo picked in SelectPhotoDialog
 * is uploaded on its own, and the returned key is gathered in the adapter's list. The title-bar
 * submit button runs isVal, then save posts everything as one form to addEvaluate and closes with
 * RESULT_OK on success. A nonzero distributorScore extra hides the detailed-rating block and
 * narrows validation to the overall rating and text.
 */
package cn.jalrator.discount.ui.mine.evaluate;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.defray.SelectImgAdapter;
import cn.jalrator.discount.view.NoScrollGridView;
import cn.jalrator.discount.view.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 商家评价界面
 */
public class EvaluatePjsDActivity extends TitleActivity {


    private NoScrollGridView gridView;
    private SelectImgAdapter selectImgAdapter;
    private EditText edReason;

    private TextView tvWordNum;

    private SimpleDraweeView sdGoodImage;
    private RatingBar rbSppf, rbFwtd, rbSpzl, rbPssd, rbPsyfw;
    private TextView tvOrderNo, tvOrderTime;
    private LinearLayout llPf;


    /**
     * These hold the doubled ratings as strings, which save sends as score, attitudeScore,
     * conformityScore, expressScore and distributorScore; isVal tests them for emptiness to decide
     * whether a bar was rated.
     */
    private String rbSppfCount = "";
    private String rbFwtdCount = "";
    private String rbSpzlCount = "";
    private String rbPssdCount = "";
    private String rbPsyfwCount = "";

    @Override
    protected void initView() {
        super.initView();
        setTitle("发表评价");
        edReason = (EditText) bind(R.id.edReason);
        tvWordNum = (TextView) bind(R.id.tvWordNum);
        gridView = (NoScrollGridView) bind(R.id.gridView);

        sdGoodImage = (SimpleDraweeView) bind(R.id.sdGoodImage);
        rbSppf = (RatingBar) bind(R.id.rbSppf);
        rbFwtd = (RatingBar) bind(R.id.rbFwtd);
        rbSpzl = (RatingBar) bind(R.id.rbSpzl);
        rbPssd = (RatingBar) bind(R.id.rbPssd);
        rbPsyfw = (RatingBar) bind(R.id.rbPsyfw);
        tvOrderNo = (TextView) bind(R.id.tvOrderNo);
        tvOrderTime = (TextView) bind(R.id.tvOrderTime);
        llPf = (LinearLayout) bind(R.id.llPf);


        // All order data shown here comes from the launching Intent's extras: image URL, order
        // number, and order time in epoch milliseconds.
        sdGoodImage.setImageURI(Uri.parse(getIntent().getExtras().getString("img", "")));

        tvOrderNo.setText(getIntent().getExtras().getString("goodsOrderNo"));
        tvOrderTime.setText(getHMS(getIntent().getExtras().getLong("goodsOrderAddTime")));


        // The adapter's images list is the one store of uploaded image keys: savaImg fills it, the
        // grid click handler reads its size, and save joins it.
        selectImgAdapter = new SelectImgAdapter(this);
        gridView.setAdapter(selectImgAdapter);

        initListener();

        // isVal makes the same zero test on the same extra to decide whether the four detailed
        // ratings are required, so the two checks must change together.
        if (getIntent().getExtras().getFloat("distributorScore") != 0) {
            llPf.setVisibility(View.GONE);
        }


    }



    /**
     * Formats in the device's default time zone with a 24-hour clock; for example, 0 in a UTC zone
     * gives 1970-01-01 00:00:00.
     */
    public static String getHMS(long millis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(instance.getTime());
    }

    public void initListener() {
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        edReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set from code; a 12-character entry shows
                // 12/300.
                int number = s.length();
                tvWordNum.setText(number + "/300");

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position equal to the image count opens the picker, one past the last
                // uploaded image: with two images, a tap at 2 opens it and taps at 0 or 1 do
                // nothing. Request code 125 must match the check in onActivityResult.
                if (selectImgAdapter.images.size() == i) {
                    ActivityUtil.create(EvaluatePjsDActivity.this).
                            go(SelectPhotoDialog.class).
                            startForResult(125);
                }
            }
        });


        rbSppf.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The rating is doubled before the cast, so a half star is kept:
                // 3.5 becomes "7". An empty string means this bar was never touched.
                rbSppfCount = "" + (int) (RatingCount * 2);
            }
        });

        rbFwtd.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rbFwtdCount = "" + (int) (RatingCount * 2);
            }
        });

        rbSpzl.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rbSpzlCount = "" + (int) (RatingCount * 2);
            }
        });

        rbPssd.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rbPssdCount = "" + (int) (RatingCount * 2);
            }
        });

        rbPsyfw.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rbPsyfwCount = "" + (int) (RatingCount * 2);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result without data or another request code is ignored; the picked
        // local path goes to savaImg.
        if (requestCode == 125 && resultCode == RESULT_OK && data != null) {
            savaImg(data.getStringExtra("path"));
        }

    }





    /**
     * Uploads a single local image and appends the first returned key to the adapter's list, then
     * refreshes the grid, so each successful pick adds one photo; a null or empty result adds
     * nothing.
     */
    private void savaImg(String url) {
        ArrayList<OssBean> ossBeanList = new ArrayList<>();

        ossBeanList.add(new OssBean(url));

        Observable<List<OssBean>> listObservable = new UpLoadImageUtils(ossBeanList).uploadimg();
        // observeOn moves the callbacks to the main thread, where the grid refresh and toasts must
        // run.
        listObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OssBean>>() {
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
            public void onNext(List<OssBean> bean) {
                if (bean != null && bean.size() != 0) {
                    Log.e("getUrlkey", "" + bean.get(0).getUrlkey());
                    selectImgAdapter.images.add(bean.get(0).getUrlkey());
                    selectImgAdapter.update();
                }
            }

        });
    }

    public void save() {
        if (isVal()) {
            showDialog();
            // The form is a TreeMap, so its keys come out sorted; any detailed rating never set is
            // sent as an empty string.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("userID", SPUtils.getString("userid"));
            map.put("goodsOrderID", getIntent().getExtras().getString("goodsOrderID"));
            map.put("shopOrderID", getIntent().getExtras().getString("shopOrderID"));
            map.put("score", rbSppfCount);
            map.put("conformityScore", rbSpzlCount);
            map.put("attitudeScore", rbFwtdCount);
            map.put("expressScore", rbPssdCount);
            map.put("distributorScore", rbPsyfwCount);
            map.put("type", "1");
            map.put("content", edReason.getText().toString());

            // Joins the image keys with commas and drops the trailing one: keys a and b give a,b,
            // and no images give an empty value.
            String s = "";
            if (selectImgAdapter.images.size() > 0) {
                for (String imgurl : selectImgAdapter.images) {
                    s += imgurl + ",";
                }
            }
            map.put("imgUrl", TextUtils.isEmpty(s) ? "" : s.substring(0, s.length() - 1));
            // On success the caller receives RESULT_OK and the screen closes; no failure callback
            // is overridden here.
            HttpManager.addEvaluate(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
                @Override
                public void onSuccess(String msg, CommResultData data) {
                    showToast("评价成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Checks in order and stops at the first gap with its own toast: overall rating, then text,
     * then the four detailed ratings only when distributorScore is zero. Photos are optional on
     * this screen.
     */
    public boolean isVal() {
        if (TextUtils.isEmpty(rbSppfCount)) {
            showToast("请为商品评分");
            return false;
        }

        // isEmpty tests only for null or zero length, so text made of spaces passes.
        if (TextUtils.isEmpty(edReason.getText())) {
            showToast("请为商品添加评分描述");
            return false;
        }

        Float distributorScore = getIntent().getExtras().getFloat("distributorScore");

        // the detailed ratings are shown (and required) only while no distributor score exists
        if (distributorScore == 0) {
            if (TextUtils.isEmpty(rbFwtdCount)) {
                showToast("请为服务态度评分");
                return false;
            }

            if (TextUtils.isEmpty(rbSpzlCount)) {
                showToast("请为商品质量评分");
                return false;
            }

            if (TextUtils.isEmpty(rbPssdCount)) {
                showToast("请为物流服务评分");
                return false;
            }

            if (TextUtils.isEmpty(rbPsyfwCount)) {
                showToast("请为配送员服务评分");
                return false;
            }
        }


        return true;
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_evaluate_pjsd;
    }


}
