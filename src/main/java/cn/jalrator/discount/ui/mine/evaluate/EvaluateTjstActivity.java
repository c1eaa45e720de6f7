/*
 * Lets the user add photos to an order's existing review. On start it fetches the order's
 * evaluations and prefills the rating bar and text from the first one. Each photo picked in
 * SelectPhotoDialog is uploaded on its own, and the returned key is kept in the adapter's list.
 * Submit runs isVal, which requires at least one photo, and save then posts only the order IDs,
 * type and joined image keys to addEvaluate, closing with RESULT_OK on success.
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
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.EvaluatesBean;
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

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 晒单
 */
public class EvaluateTjstActivity extends TitleActivity {


    private NoScrollGridView gridView;
    private SelectImgAdapter selectImgAdapter;
    private EditText edReason;

    private TextView tvWordNum;

    private SimpleDraweeView sdGoodImage;
    private RatingBar rbSppf;


    @Override
    protected void initView() {
        super.initView();
        setTitle("发表评价");
        edReason = (EditText) bind(R.id.edReason);
        tvWordNum = (TextView) bind(R.id.tvWordNum);
        gridView = (NoScrollGridView) bind(R.id.gridView);

        sdGoodImage = (SimpleDraweeView) bind(R.id.sdGoodImage);
        rbSppf = (RatingBar) bind(R.id.rbSppf);


        sdGoodImage.setImageURI(Uri.parse(getIntent().getExtras().getString("img", "")));

        selectImgAdapter = new SelectImgAdapter(this);
        gridView.setAdapter(selectImgAdapter);

        // initListener runs before getData, so the text watcher is already attached when the
        // prefilled content is set and the counter shows its length.
        initListener();

        getData();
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
                // Counts characters after each change; a prefilled 20-character review shows
                // 20/300.
                int number = s.length();
                tvWordNum.setText(number + "/300");

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position equal to the image count, one past the last uploaded image,
                // opens the picker, and it uses request code 125, the code onActivityResult
                // checks.
                if (selectImgAdapter.images.size() == i) {
                    ActivityUtil.create(EvaluateTjstActivity.this).
                            go(SelectPhotoDialog.class).
                            startForResult(125);
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result without data or another request code is ignored.
        if (requestCode == 125 && resultCode == RESULT_OK && data != null) {
            savaImg(data.getStringExtra("path"));
        }

    }


    /**
     * Uploads the picked file and, on the main thread, appends the first returned key to the
     * adapter's list and refreshes the grid. A null or empty result adds nothing, and an upload
     * error shows a retry toast.
     */
    private void savaImg(String url) {
        ArrayList<OssBean> ossBeanList = new ArrayList<>();

        ossBeanList.add(new OssBean(url));

        Observable<List<OssBean>> listObservable = new UpLoadImageUtils(ossBeanList).uploadimg();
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

            // The rating and text on screen are not put into this form; only the IDs, type and
            // image keys are sent.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("userID", SPUtils.getString("userid"));
            map.put("goodsOrderID", getIntent().getExtras().getString("goodsOrderID"));
            map.put("shopOrderID", getIntent().getExtras().getString("shopOrderID"));
            map.put("type", "1");
            // Comma-joins the image keys and trims the last comma: keys a, b and c give a,b,c.
            String s = "";
            if (selectImgAdapter.images.size() > 0) {
                for (String imgurl : selectImgAdapter.images) {
                    s += imgurl + ",";
                }
            }
            map.put("imgUrl", TextUtils.isEmpty(s) ? "" : s.substring(0, s.length() - 1));
            // On success the caller receives RESULT_OK and the screen closes.
            HttpManager.addEvaluate(map).subscribe(new ResultDataSubscriber<CommResultData>(this) {
                @Override
                public void onSuccess(String msg, CommResultData data) {
                    showToast("晒图成功");
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Queries with the same user and order IDs that save sends and fills the screen from the first
     * entry; an empty list leaves the rating and text blank.
     */
    public void getData() {
        showDialog();

        TreeMap<String, String> map = new TreeMap<>();
        map.put("userID", SPUtils.getString("userid"));
        map.put("goodsOrderID", getIntent().getExtras().getString("goodsOrderID"));
        map.put("shopOrderID", getIntent().getExtras().getString("shopOrderID"));
        HttpManager.getEvaluates(map).subscribe(new ResultDataSubscriber<List<EvaluatesBean>>(this) {
            @Override
            public void onSuccess(String msg, List<EvaluatesBean> data) {
                if (data.size() != 0) {
                    // Halving undoes the doubling the review screen applies before sending, so a
                    // stored score of 7 shows 3.5 stars.
                    rbSppf.setStar(data.get(0).getScore() / 2.0f);
                    edReason.setText(data.get(0).getContent());
                }
            }
        });
    }

    public boolean isVal() {


        // Photos are the only check, because this screen submits nothing else of the user's.
        if (selectImgAdapter.images.size() == 0) {
            showToast("请添加晒单图片");
            return false;
        }



        return true;
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_evaluate_tjst;
    }


}
