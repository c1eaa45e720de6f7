/*
 * Collects a new heir's name, ID number and ID photo and submits them for review. The photo goes
 * through three steps: a picker screen returns a file path, a crop screen returns the cropped
 * path, and updateCard uploads it with UpLoadImageUtils, storing the returned URL key in
 * shopcardpic. commitData refuses to submit until both text fields are non-blank and shopcardpic
 * is set. It then asks for a solemn declaration before calling HttpManager.addInheritor with the
 * user ID saved under "userid".
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.aliyunoss.OssBean;
import cn.jalrator.discount.aliyunoss.UpLoadImageUtils;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.network.HttpManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.CropImageActivity;
import com.dralalia.xldutils.activitys.SelectPhotoDialog;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class MyherirNextActivity extends TitleActivity {
    private EditText ed_personname;
    private SimpleDraweeView sdv_pic;
    private TextView tv_save;
    private RelativeLayout rl_choice_shopcardpic;
    private EditText et_cardnum;

    /**
     * Stays null until an upload succeeds; a failed upload keeps the previous value, so an earlier
     * photo still counts.
     */
    private String shopcardpic = null;//继承人身份证照片url

    @Override
    protected void initView() {
        super.initView();
        setTitle("添加继承人");

        ed_personname = (EditText) bind(R.id.ed_personname);
        sdv_pic = (SimpleDraweeView) bind(R.id.sdv_pic);
        tv_save = (TextView) bind(R.id.tv_save);
        et_cardnum = (EditText) bind(R.id.et_cardnum);
        rl_choice_shopcardpic = (RelativeLayout) bind(R.id.rl_choice_shopcardpic);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input of only spaces is rejected as empty in
                // commitData.
                String personname = ed_personname.getText().toString().trim();
                String cardnum = et_cardnum.getText().toString().trim();

                commitData(personname,cardnum);
            }
        });

        rl_choice_shopcardpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(MyherirNextActivity.this).go(SelectPhotoDialog.class).startForResult(124);
            }
        });

    }

    @Override
    protected int setContentId() {
        return R.layout.activity_myherir_next;
    }


    /**
     * 提交资料
     * @param personname  继承人姓名
     * @param cardnum 身份证号
     */
    private void commitData(String personname, String cardnum) {
        // Checks run in the order name, ID number, photo, and only the first failing one is
        // reported.
        if (TextUtils.isEmpty(personname)){
            showToast("输入姓名不能为空！");
            return;
        }

        if (TextUtils.isEmpty(cardnum)){
            showToast("输入身份证号不能为空！");
            return;
        }

        if (TextUtils.isEmpty(shopcardpic)){
            showToast("请先上传身份证照片");
            return;
        }

        // Nothing is sent unless the declaration dialog is confirmed; cancelling leaves the form
        // as it is.
        DialogUtils.createSolemnlyAffirmingDialog(MyherirNextActivity.this, new GoToNormalListener() {
            @Override
            public void sure() {
                showDialog("提交中...");
                HttpManager.addInheritor(SPUtils.getString("userid"),personname,shopcardpic, cardnum).subscribe(new ResultDataSubscriber<CommResultData>(MyherirNextActivity.this) {
                    @Override
                    public void onSuccess(String message, CommResultData commResultData) {
                        DialogUtils.createNoticeDialog(MyherirNextActivity.this, "资料提交成功，我们将在2-5个工作日内对您的资料进行审核！", "确定", new GoToNormalListener() {
                            @Override
                            public void sure() {
                                // The screen closes only after the user dismisses the success
                                // notice.
                                finish();
                            }

                            @Override
                            public void cancle() {

                            }
                        });

                    }
                });
            }

            @Override
            public void cancle() {
                //ignore
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 124 is the picker; its path is forwarded to the crop screen with scale 1.8
        // and mode 0 under request code 7, which the next check handles.
        if (requestCode == 124 && resultCode == this.RESULT_OK && data != null) {//选取相册后的处理方式
            String path = data.getStringExtra("path");
            ActivityUtil.create(MyherirNextActivity.this).go(CropImageActivity.class).put("uri", path).put("scale", 1.8f).put("mode",0).startForResult(7);
        }
        // The cropped image's path, not the picked original, is what gets uploaded.
        if (requestCode == 7 && resultCode == RESULT_OK && data != null) {//返回剪切的块
            String path = data.getStringExtra("path");
            updateCard(path);
        }
    }
    /**
     * 上传图片
     * @param path 图片路径
     */
    private void updateCard(String path) {
        //上传阿里云
        ArrayList<OssBean> imgs = new ArrayList<>();
        OssBean ossBean = new OssBean(path);
        imgs.add(ossBean);
        // The loading dialog is shown when subscribe is called below; observeOn moves the
        // callbacks to the main thread so they can touch views and dialogs.
        new UpLoadImageUtils(imgs).uploadimg().doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showDialog("上传中...");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OssBean>>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            // Both completion and error dismiss the dialog; shopcardpic is left untouched on
            // error.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissDialog();
                showToast("上传图片失败，请重新上传");
            }

            @Override
            public void onNext(List<OssBean> ossBeans) {
                // Only one image is uploaded, so the first result holds its key; an empty or null
                // result changes nothing, and the dialog is closed by onCompleted.
                if (ossBeans != null && ossBeans.size() != 0) {
                    Log.e("getUrlkey", "" + ossBeans.get(0).getUrlkey());
                    shopcardpic = ossBeans.get(0).getUrlkey() + "";
                    sdv_pic.setImageURI(Uri.parse(shopcardpic));
                    showToast("上传成功，请记得保存！");
                }
            }
        });
    }
}
