/*
 * Lets the user score a bought item on three rating bars, write a text review, attach up to nine
 * photos and submit. Photo paths live in mImageinfos, which ends with a "-1" placeholder while
 * there is still room. The grid adapter draws that placeholder as an add button; selectImages and
 * onActivityResult grow the list, and the delete icon shrinks it. On submit, the real paths are
 * uploaded through UpLoadImageUtils and the returned keys are joined with commas.
 * submitGoodsEvaluate then posts them with the scores and text, and with no photos the upload step
 * is skipped.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.OrderGoodsListBean;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.view.RatingBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.ImagePagerActivity;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;
import com.dralalia.xldutils.utils.TimeUtils;
import com.dralalia.xldutils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * @title: 发表评价（可选择评价图片）
 * @packname cn.jalrator.discount.ui.mine.activity
 */

public class NowEaluateActivity extends TitleActivity {
    private EditText ed_reason;
    private TextView tv_wordnum;
    RecyclerView rv_upphoto;  //选择图片
    /**
     * Holds the photo paths in order plus, while fewer than MAX_NUMBER are chosen, one trailing
     * "-1" placeholder. Its size therefore counts the placeholder, which the slot arithmetic in
     * selectImages and onActivityResult relies on.
     */
    private ArrayList<String> mImageinfos = new ArrayList<>();  //选择的图片list
    private final int MAX_NUMBER = 9;   //最大上传图片数量
    BaseRecyclerAdapter allphotoAdapter;  //图片适配器
    private String shopID;
    private OrderGoodsListBean goodCarInfo = new OrderGoodsListBean();
    /**
     * Scores are sent as strings of whole numbers; each stays "0" if the user never touches its
     * bar.
     */
    private String score = "0";//描述相符（评分）
    private String quality = "0";//商品质量（评分）
    private String velocity = "0";//发货速度（评分）
    private TextView tv_ratingBar_1, tv_ratingBar_2, tv_ratingBar_3;
    private RatingBar ratingBar_1, ratingBar_2, ratingBar_3;
    private String orderNo = "0";
    private long addtime = System.currentTimeMillis();
    private TextView tv_order_addtime, tv_orderno;

    @Override
    protected int setContentId() {
        return R.layout.activity_now_ealuate;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("发表评价");
        shopID = getIntent().getStringExtra("shopID");
        orderNo = getIntent().getStringExtra("orderNo");
        addtime = getIntent().getLongExtra("addtime", System.currentTimeMillis());
        goodCarInfo = (OrderGoodsListBean) getIntent().getSerializableExtra("goodCarInfo");

        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ed_reason.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请先输入内容！");
                    return;
                }

                // A size of exactly 1 means the list holds only the placeholder, so nothing is
                // uploaded and an empty image string is sent. Otherwise the placeholder is
                // filtered out and the real paths go to upImagesToOss; a full list of nine has no
                // placeholder and passes through whole.
                if (mImageinfos.size() != 1) {
                    ArrayList<String> avatarStr = new ArrayList<>();
                    for (int i = 0; i < mImageinfos.size(); i++) {
                        if (!"-1".equals(mImageinfos.get(i))) {
                            avatarStr.add(mImageinfos.get(i));
                        }
                    }
                    upImagesToOss(content, avatarStr);
                } else {
                    submitGoodsEvaluate(content, "");
                }
            }
        });
        getRightButton(0).setTextColor(getResources().getColor(R.color.white));
        rv_upphoto = bind(R.id.rv_upphoto);
        ed_reason = bind(R.id.ed_reason);
        tv_wordnum = bind(R.id.tv_wordnum);
        tv_orderno = bind(R.id.tv_orderno);
        tv_order_addtime = bind(R.id.tv_order_addtime);
        ratingBar_1 = bind(R.id.ratingBar_1);
        ratingBar_2 = bind(R.id.ratingBar_2);
        ratingBar_3 = bind(R.id.ratingBar_3);
        tv_ratingBar_1 = bind(R.id.tv_ratingBar_1);
        tv_ratingBar_2 = bind(R.id.tv_ratingBar_2);
        tv_ratingBar_3 = bind(R.id.tv_ratingBar_3);

        tv_order_addtime.setText(TimeUtils.getCurrentTimeMillisecondHHMM(addtime) + "");
        tv_orderno.setText(orderNo + "");

        ratingBar_1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float rating is cut to an int, so 3.5 becomes "3", and the same text is
                // shown beside the bar.
                score = (int) RatingCount + "";
                tv_ratingBar_1.setText(score);
            }
        });
        ratingBar_2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                quality = (int) RatingCount + "";
                tv_ratingBar_2.setText(quality);
            }
        });

        ratingBar_3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                velocity = (int) RatingCount + "";
                tv_ratingBar_3.setText(velocity);
            }
        });

        ed_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Displays the live character count against 300, for example "42/300"; it only
                // shows the count and does not limit input.
                tv_wordnum.setText(length + "/300");
            }
        });

        // The adapter is built only once. The placeholder is added first so the four-column grid
        // starts with just the add button.
        if (null == allphotoAdapter) {
            mImageinfos.add("-1");
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            rv_upphoto.setLayoutManager(manager);
            allphotoAdapter = new BaseRecyclerAdapter<String>(mImageinfos, R.layout.item_myimage_grid) {
                @Override
                public void onBind(final int position, final String imagePath, final ViewHolder holder) {
                    if ("-1".equals(imagePath)) {//添加图片的占位项
                        ((SimpleDraweeView) holder.bind(R.id.image)).setImageURI(Uri.parse("res://mipmap/2131427362"));
                        // The placeholder cell hides the delete icon and opens the image picker
                        // when tapped.
                        holder.bind(R.id.iv_deletemyimg).setVisibility(View.GONE);
                        holder.bind(R.id.image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectImages();
                            }
                        });
                    } else {
                        ((SimpleDraweeView) holder.bind(R.id.image)).setImageURI(Uri.parse("file://" + imagePath));
                        holder.bind(R.id.iv_deletemyimg).setVisibility(View.VISIBLE);
                        holder.bind(R.id.image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Converts the adapter position into an index in the
                                // placeholder-free list given to the viewer by subtracting each
                                // "-1" entry before it. For example, tapping position 2 of [a, b,
                                // c, -1] opens c at index 2.
                                int clickPosition = position;
                                ArrayList<String> avatarStr = new ArrayList<>();
                                for (int i = 0; i < mImageinfos.size(); i++) {
                                    if (!"-1".equals(mImageinfos.get(i))) {
                                        avatarStr.add(mImageinfos.get(i));
                                    } else if (i < position) {
                                        clickPosition = clickPosition - 1;
                                    }
                                }
                                ActivityUtil.create(mContext).go(ImagePagerActivity.class)
                                        .put("urls", avatarStr)
                                        .put("position", clickPosition)
                                        .start();
                            }
                        });
                        holder.bind(R.id.iv_deletemyimg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 图片已选满（无占位项）时，删除后在末尾补回占位项
                                if (mImageinfos.size() == MAX_NUMBER && !"-1".equals(mImageinfos.get(mImageinfos.size() - 1))) {
                                    mImageinfos.remove(position);
                                    mImageinfos.add("-1");
                                } else {
                                    // With room still left, the placeholder is already at the end,
                                    // so removing the path is enough.
                                    mImageinfos.remove(position);
                                }
                                // Rebinding refreshes the position each cell's click handlers
                                // captured, which the delete and preview handlers use as their
                                // index.
                                allphotoAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            };
            rv_upphoto.setAdapter(allphotoAdapter);
        }
    }

    private void selectImages() {
        // The number of free slots is MAX_NUMBER minus the real photos. Because size includes the
        // placeholder, that equals MAX_NUMBER - size + 1; for example, 2 photos give size 3 and a
        // limit of 7. Request code 3 is matched in onActivityResult.
        int maxNum = MAX_NUMBER - mImageinfos.size() + 1;
        ActivityUtil.create(mContext).go(MultiImageSelectorActivity.class)
                .put("show_camera", true)
                .put("max_select_count", maxNum)
                .put("select_count_mode", 1)
                .startForResult(3);
    }

    private void upImagesToOss(String content, ArrayList<String> paths) {
        ArrayList<OssBean> ossBeans = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            Utils.systemErr("-path-->" + paths.get(i));
            ossBeans.add(new OssBean(paths.get(i)));
        }

        // The progress dialog opens on subscribe, results are handled on the main thread, and both
        // onError and onNext close the dialog.
        new UpLoadImageUtils(ossBeans).uploadimg()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog("上传中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OssBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        e.printStackTrace();
                        showToast("图片上传失败，请重试");
                    }

                    @Override
                    public void onNext(List<OssBean> ossBeen) {
                        dismissDialog();
                        // An empty or null result is treated as a failed upload, and the review is
                        // not submitted.
                        if (ossBeen == null || ossBeen.size() == 0) {
                            showToast("图片上传失败，请重试");
                            return;
                        }

                        StringBuffer imgUrl = new StringBuffer();
                        for (int i = 0; i < ossBeen.size(); i++) {
                            Utils.systemErr("-getUrlkey-->" + ossBeen.get(i).getUrlkey());
                            imgUrl.append(ossBeen.get(i).getUrlkey());
                            imgUrl.append(",");
                        }
                        // Each key is followed by a comma and the last comma is then removed, so
                        // keys a and b give "a,b". The empty-list check above keeps deleteCharAt
                        // from running on an empty buffer.
                        String imgUrls = imgUrl.deleteCharAt(imgUrl.length() - 1).toString();
                        Utils.systemErr("-imgUrl-->" + imgUrls);
                        submitGoodsEvaluate(content, imgUrls);
                    }
                });
    }

    public void submitGoodsEvaluate(String content, String imgUrl) {
        Utils.systemErr("-content-->" + content);
        showDialog("评价中...");
        // Posts the stored user id, goods id, shop id, the three scores, the text and the joined
        // image keys. On success it returns RESULT_OK to the caller and closes.
        HttpManager.submitGoodsEvaluate(SPUtils.getString("userid"), goodCarInfo.getGoodsID() + "", shopID, score,
                quality, velocity, content, imgUrl).subscribe(new ResultDataSubscriber<CommResultData>(this) {

            @Override
            public void onSuccess(String msg, CommResultData data) {
                showToast("评价成功~");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (data != null) {
                // Computed before the placeholder is removed, so it equals the limit given to the
                // picker. The placeholder is dropped, the picked paths are appended, and the
                // placeholder is put back only if fewer than that limit were picked. For example,
                // with 2 photos and a limit of 7, picking 3 gives 5 photos plus the placeholder,
                // while picking 7 gives 9 photos and no placeholder.
                int maxNum = MAX_NUMBER - mImageinfos.size() + 1;
                ArrayList<String> mResults = new ArrayList<>();
                mResults = data.getStringArrayListExtra("select_result");
                mImageinfos.remove(mImageinfos.size() - 1);
                mImageinfos.addAll(mResults);
                if (maxNum != mResults.size()) {
                    mImageinfos.add("-1");
                }
                allphotoAdapter.notifyDataSetChanged();
            }
        }
    }
}
