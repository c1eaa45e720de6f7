/*
 * Collects the return shipment details for a refund. The item summary comes from the
 * GoodsRefundInfoBean passed in the "info" extra. The courier list is fetched on start and offered
 * in a bottom picker, and proof photos are uploaded one at a time and collected in the grid
 * adapter. The picked courier's name is kept as the text of tvKdgs and its code as that view's
 * tag, and returnGoods reads both back. On success the submission returns RESULT_OK and closes,
 * which lets the calling screen close as well.
 */
package cn.jalrator.discount.ui.mine.sale.process;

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
import cn.jalrator.discount.bean.ExpressListBean;
import cn.jalrator.discount.bean.GoodsRefundInfoBean;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.defray.SelectImgAdapter;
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

public class LogisticalActivity extends TitleActivity {

    private SimpleDraweeView sdvGoodimage;
    private TextView tvGoodname, tvSpcenotice, tvGoodnum, tvPreprice, tvKdgs;
    private EditText etContent, etKddh;
    private LinearLayout llKdgs;
    private TextView tvSave;

    /**
     * Picker entries built from the fetched courier list, with the name as label and the code as
     * value; until getExpressList succeeds the picker is handed an empty list.
     */
    private List<BottomMoldBean> mDataReasons = new ArrayList<>();

    private NoScrollGridView gridView;
    private SelectImgAdapter selectImgAdapter;
    /**
     * Set from the "info" extra in initView; setData and returnGoods read it directly, so the
     * extra has to be present when this screen starts.
     */
    private GoodsRefundInfoBean infoBean;


    @Override
    protected void initView() {
        super.initView();
        setTitle("填写物流");
        infoBean = (GoodsRefundInfoBean) getIntent().getExtras().getSerializable("info");
        sdvGoodimage = bind(R.id.sdvGoodimage);
        tvGoodname = bind(R.id.tvGoodname);
        tvSpcenotice = bind(R.id.tvSpcenotice);
        tvGoodnum = bind(R.id.tvGoodnum);
        tvPreprice = bind(R.id.tvPreprice);
        llKdgs = findViewById(R.id.llKdgs);
        tvKdgs = findViewById(R.id.tvKdgs);
        etContent = findViewById(R.id.etContent);
        etKddh = findViewById(R.id.etKddh);
        gridView = bind(R.id.gridView);
        tvSave = findViewById(R.id.tvSave);
        selectImgAdapter = new SelectImgAdapter(this);
        gridView.setAdapter(selectImgAdapter);

        // Starts the asynchronous courier fetch; its callback preselects the first company.
        getExpressList();

        setData();
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnGoods();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a tap on the position just past the last uploaded image opens the picker
                // (for example position 2 when two images exist). It uses request 125, which
                // onActivityResult matches.
                if (selectImgAdapter.images.size() == position) {
                    ActivityUtil.create(LogisticalActivity.this).go(SelectPhotoDialog.class).startForResult(125);

                }
            }
        });

        llKdgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomMoldView mindSetView = new BottomMoldView(LogisticalActivity.this);
                mindSetView.setList(mDataReasons);
                mindSetView.setOnItemClickListener(new BottomMoldView.OnItemClickListener() {
                    @Override
                    public void onItemSelected(String content, Object code) {

                        // The code goes on the tag and the label becomes the text, the pair that
                        // returnGoods sends as expressCode and expressName.
                        tvKdgs.setTag(code.toString());
                        tvKdgs.setText(content);


                    }
                });
                mindSetView.show();
            }
        });
    }

    /**
     * Each comma-separated spec value is quoted and followed by a semicolon, and the last
     * semicolon is dropped, so "red,XL" shows as "red";"XL".
     */
    public void setData() {
        sdvGoodimage.setImageURI(infoBean.getGoodsImgUrl() + "");
        tvGoodname.setText(infoBean.getGoodsName());
        tvGoodnum.setText(infoBean.getRefundNum() + "");
        tvPreprice.setText(infoBean.getPayPrice() + "");
        String[] ss = infoBean.getSpecification().split(",");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ss.length; i++) {
            buffer.append("\"" + ss[i] + "\";");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        tvSpcenotice.setText(buffer.toString());
    }


    @Override
    protected int setContentId() {
        return R.layout.activity_logistical;
    }


    /**
     * 提交退货物流信息
     */
    public void returnGoods() {
        // Both paths that fill tvKdgs also set its tag, so non-empty text means the code read
        // below is present.
        if (TextUtils.isEmpty(tvKdgs.getText())) {
            showToast("请选择快递公司");
            return;
        }
        if (TextUtils.isEmpty(etKddh.getText())) {
            showToast("请填写快递单号");
            return;
        }
        showDialog("提交中...");
        TreeMap<String, String> stringMap = new TreeMap<>();
        stringMap.put("userID", SPUtils.getString("userid"));
        stringMap.put("goodsOrderID", infoBean.getGoodsOrderID());
        stringMap.put("goodsRefundID", infoBean.getGoodsRefundID());
        stringMap.put("expressCode", tvKdgs.getTag().toString());
        stringMap.put("expressName", tvKdgs.getText().toString());
        stringMap.put("takeNo", etKddh.getText().toString());
        stringMap.put("note", etContent.getText().toString());
        //凭证图片用逗号拼的字符串类型

        String imgUrls = "";
        // Each key gets a trailing comma and the last one is cut off: keys a and b give "a,b", and
        // no images give an empty string.
        if (selectImgAdapter.images.size() > 0) {
            for (String images : selectImgAdapter.images) {
                imgUrls += images + ",";
            }
        }
        stringMap.put("imgUrl", TextUtils.isEmpty(imgUrls) ? "" : imgUrls.substring(0, imgUrls.length() - 1));
        HttpManager.returnGoods(stringMap).subscribe(new ResultDataSubscriber<CommResultData>(this) {

            @Override
            public void onSuccess(String msg, CommResultData t) {
                showToast("提交成功~");
                // ReturnProcessActivity started this screen with request 126 and finishes itself
                // when it sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * 快递公司列表
     */
    public void getExpressList() {

        HttpManager.getExpressList(new TreeMap<String, String>()).subscribe(new ResultDataSubscriber<List<ExpressListBean>>(this) {
            @Override
            public void onSuccess(String msg, List<ExpressListBean> list) {
                // Clearing first keeps a repeated fetch from duplicating picker entries.
                mDataReasons.clear();
                for (ExpressListBean bean : list) {
                    mDataReasons.add(new BottomMoldBean(bean.getName(), bean.getCode()));
                }
                // Preselecting the first company lets the form be submitted without opening the
                // picker.
                if (list != null && list.size() != 0) {
                    tvKdgs.setTag(list.get(0).getCode());
                    tvKdgs.setText(list.get(0).getName());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 125 is the photo picker opened from the grid; its "path" extra is the local file
        // to upload.
        if (requestCode == 125 && resultCode == TitleActivity.RESULT_OK && data != null) {
            String bitmaPath = data.getStringExtra("path");
            savaImg(bitmaPath);
        }
    }

    /**
     * 保存图片到服务器
     */
    private void savaImg(String path) {
        final ArrayList<OssBean> listoss = new ArrayList<>();
        listoss.add(new OssBean(path));
        // Uploads the single picked file. Results are observed on the main thread because onNext
        // changes the adapter.
        new UpLoadImageUtils(listoss).uploadimg().doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OssBean>>() {

            @Override
            public void onCompleted() {
                // Closes the progress dialog once the upload stream completes; the error path only
                // shows a toast.
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showToast("上传图片失败，请重新上传");
            }


            @Override
            public void onNext(List<OssBean> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                Log.e("getUrlkey", list.get(0).getUrlkey() + "");
                // Only the first returned key is kept, matching the one file sent; the keys in
                // images are joined into imgUrl on submit.
                selectImgAdapter.images.add(list.get(0).getUrlkey());
                selectImgAdapter.update();
            }
        });
    }


}
