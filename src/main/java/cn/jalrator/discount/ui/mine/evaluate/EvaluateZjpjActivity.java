/*
 * Shows a product's existing review and lets the user append a follow-up review with text and at
 * least one image. initView binds the views, loads the product image from the "img" extra,
 * attaches the image grid adapter, registers listeners and calls getData to fill in the original
 * rating and text. Tapping the grid cell after the last image opens a photo picker with request
 * code 125. The picked path is uploaded and the returned key is appended to
 * selectImgAdapter.images. Submit runs isVal, joins the keys with commas and posts the follow-up
 * as type "2".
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 追加评价
 */
public class EvaluateZjpjActivity extends TitleActivity {
    /**
     * Read-only in this flow: getData fills it with the original review content, and save never
     * reads it.
     */
    private EditText edReason;
    private NoScrollGridView gridView;
    private SimpleDraweeView sdGoodImage;
    /**
     * Shows the original score taken from the first evaluation that getData returns.
     */
    private RatingBar rbSppf;
    private EditText edZjReason;
    private TextView tvZjWordNum;
    /**
     * Its images list holds the uploaded keys, which both the grid and save read.
     */
    private SelectImgAdapter selectImgAdapter;
    @Override
    protected int setContentId() {
        return R.layout.activity_evaluate_zjpj;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("发表评价");
        edReason=bind(R.id.edReason);
        gridView=bind(R.id.gridView);
        sdGoodImage=bind(R.id.sdGoodImage);
        rbSppf=bind(R.id.rbSppf);
        edZjReason=bind(R.id.edZjReason);
        tvZjWordNum=bind(R.id.tvZjWordNum);
        // Requires the launching intent to carry extras; a missing "img" key falls back to an
        // empty string.
        sdGoodImage.setImageURI(Uri.parse(getIntent().getExtras().getString("img", "")));
        selectImgAdapter=new SelectImgAdapter( this);
        gridView.setAdapter(selectImgAdapter);
        initListener();
        // getData runs after the views are bound, so its callback can write into rbSppf and
        // edReason.
        getData();
    }
    public void initListener(){
        addRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        edZjReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.length();
               // Shows the current length against 300, e.g. 12 characters gives "12/300"; this
               // listener only reports the length and does not cut the text.
               tvZjWordNum.setText(length+"/300");
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell whose position equals the image count opens the picker. With 2
                // images, positions 0 and 1 are images and tapping position 2 starts the picker;
                // taps on existing images do nothing.
                if(selectImgAdapter.images.size() == position) {
                    ActivityUtil.create(EvaluateZjpjActivity.this).go(SelectPhotoDialog.class).startForResult(125);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // The request code must match the 125 passed to startForResult above.
            case 125://选择图片
                if (resultCode == RESULT_OK) {
                    if(data!=null) {
                        String url = data.getStringExtra("path");
                        // The picker returns a local file path under "path", which is uploaded
                        // before anything is added to the grid.
                        savaImg(url);
                    }
                }
                break;
        }
    }

    /**
     * 选择图片及存储
     */
    private void savaImg(String imgUrl){
        ArrayList<OssBean> ossBeanList = new ArrayList<>();
        ossBeanList.add(new OssBean(imgUrl));
        // Results are observed on the main thread so that onNext can change the adapter and call
        // update safely.
        new UpLoadImageUtils(ossBeanList).uploadimg().observeOn(AndroidSchedulers.mainThread())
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
                        // An empty or null result adds nothing, so the grid stays as it was.
                        if(ossBeans==null||ossBeans.size()==0){
                        }else{
                            Log.e("getUrlkey",ossBeans.get(0).getUrlkey()+"");
                            // Only the first bean's key is kept, since exactly one bean was queued
                            // for upload.
                            selectImgAdapter.images.add(ossBeans.get(0).getUrlkey());
                            selectImgAdapter.update();
                        }
                    }
                });
    }


    public void save(){
        // No dialog is shown and no request is sent unless both the text and the image checks
        // pass.
        if(isVal()){
            showDialog();
            TreeMap<String,String> treeMap=new TreeMap<>();
            treeMap.put("userID",SPUtils.getString("userid"));
            treeMap.put("goodsOrderID",getIntent().getExtras().getString("goodsOrderID"));
            treeMap.put("shopOrderID",getIntent().getExtras().getString("shopOrderID"));
            treeMap.put("type","2");//2--追加评论
            treeMap.put("appendContent", edZjReason.getText().toString());
            String urls="";
            // Builds "a,b," from ["a","b"], and the substring below drops the trailing comma to
            // give "a,b". An empty list leaves "" and is sent as "".
            if(selectImgAdapter.images.size()>0){
                for(String s:selectImgAdapter.images){
                    urls=urls+s+",";
                }
            }
            treeMap.put("appendImgUrl",TextUtils.isEmpty(urls)?"":urls.substring(0,urls.length()-1));//图像地址
            HttpManager.addEvaluate(treeMap).subscribe(new ResultDataSubscriber<CommResultData>(this) {
                @Override
                public void onSuccess(String msg, CommResultData data) {
                    showToast("追评成功");
                    // RESULT_OK tells the calling screen that the follow-up was stored before this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
    /**
     * 获取评价信息
     */
    public void getData(){
        showDialog();
        TreeMap<String,String> treeMap=new TreeMap<>();
        // Uses the same user and order identifiers that save sends, so the review shown is the one
        // being appended to.
        treeMap.put("userID",SPUtils.getString("userid"));
        treeMap.put("goodsOrderID",getIntent().getExtras().getString("goodsOrderID"));
        treeMap.put("shopOrderID",getIntent().getExtras().getString("shopOrderID"));
        HttpManager.getEvaluates(treeMap).subscribe(new ResultDataSubscriber<List<EvaluatesBean>>(this) {
            @Override
            public void onSuccess(String msg, List<EvaluatesBean> data) {
                // Only the first evaluation is used. An empty list leaves the rating and text
                // untouched.
                if(data.size()!=0) {
                    rbSppf.setStar(data.get(0).getScore());
                    edReason.setText(data.get(0).getContent());
                }
            }
        });
    }



    /**
     * Returns false at the first check that fails and shows its toast. Text is checked before
     * images, so an empty text with no images reports only the text.
     */
    public boolean isVal(){
        if(TextUtils.isEmpty(edZjReason.getText())){
            showToast("请填写追加评价内容");
            return false;
        }
        if(selectImgAdapter.images.size()==0){
            showToast("请添加追加图片");
            return false;
        }
        return true;
    }


}
