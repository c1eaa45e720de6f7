/*
 * Lets a partner replace the registered heir. The current heir's name, ID number and ID photo
 * arrive as a serialized MyherirInfo extra and are shown above the fields for the new heir.
 * Choosing a photo runs a chain of two activities: the photo chooser (request 124) leads to a crop
 * screen (request 7). After that, updateCard uploads the cropped file and keeps the returned key
 * in shopcardpic. Saving goes through commitData, which is allowed only once shopcardpic is set.
 * After a confirmation dialog it sends the old record's ids, the stored user id and the new
 * details to the server, then closes with RESULT_OK when the user confirms the success notice.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.app.Activity;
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
import cn.jalrator.discount.bean.MyherirInfo;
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

/**
 * 变更继承人资料
 */

public class ChangeMyherirInfoActivity extends TitleActivity {
    private EditText ed_personname, ed_newpersonname;
    private SimpleDraweeView sdv_pic, sdv_newpic;//身份证照片
    private TextView tv_save;
    private EditText et_cardnum, et_newcardnum;//身份证号码
    /**
     * When the intent has extras, this is replaced by the "myherirInfo" extra. Otherwise this
     * empty instance supplies the id and partner id that commitData sends.
     */
    private MyherirInfo myherirInfo = new MyherirInfo();//继承人资料
    /**
     * Holds the uploaded photo's key as text. It stays null until an upload's onNext delivers a
     * result, and commitData refuses to submit while it is empty.
     */
    private String shopcardpic = null;//身份证照片
    private RelativeLayout rl_choice_newshopcardpic;//添加身份证照片


    @Override
    protected void initView() {
        super.initView();
        setTitle("更换继承人");
        ed_personname = bind(R.id.ed_personname);
        sdv_pic = bind(R.id.sdv_pic);
        tv_save = bind(R.id.tv_save);
        et_cardnum = bind(R.id.et_cardnum);


        //获取继承人信息
        if (getIntent().getExtras() != null) {
            // The old-heir views must be bound above this line because bindIntoView writes into
            // them. The new-heir views are only needed later, by the click handlers.
            myherirInfo = (MyherirInfo) getIntent().getExtras().getSerializable("myherirInfo");
            bindIntoView(myherirInfo);
        }

        ed_newpersonname = bind(R.id.ed_newpersonname);
        sdv_newpic = bind(R.id.sdv_newpic);
        et_newcardnum = bind(R.id.et_newcardnum);
        rl_choice_newshopcardpic = bind(R.id.rl_choice_newshopcardpic);


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are read when the button is clicked and are trimmed, so
                // whitespace-only input reaches commitData as empty and is rejected there.
                String personname = ed_newpersonname.getText().toString().trim();
                String cardnum = et_newcardnum.getText().toString().trim();
                //提交资料
                commitData(personname, cardnum);
            }
        });

        //选择照片
        rl_choice_newshopcardpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 124 is matched in onActivityResult, which then starts the crop
                // step.
                ActivityUtil.create(ChangeMyherirInfoActivity.this).go(SelectPhotoDialog.class).startForResult(124);
            }
        });

    }

    /**
     * 提交资料
     */
    private void commitData(final String personname, final String cardnum) {
        // The checks run in the order name, ID number, photo, so only the first missing item is
        // reported in a toast.
        if (TextUtils.isEmpty(personname)) {
            showToast("输入姓名不能为空！");
        } else if (TextUtils.isEmpty(cardnum)) {
            showToast("输入身份证号不能为空！");
        } else if (TextUtils.isEmpty(shopcardpic)) {
            showToast("请先上传身份证照片");
        } else {
            //确认信息
            DialogUtils.createSolemnlyAffirmingDialog(ChangeMyherirInfoActivity.this, new GoToNormalListener() {
                        @Override
                        public void sure() {
                            // Runs only after the user confirms. The request sends the existing
                            // record's id and partner id as strings (via + ""), the stored
                            // "userid", the new name, the uploaded photo key and the new ID
                            // number.
                            showDialog("提交中...");
                            //提交资料 更换继承人
                            HttpManager.updateInheritor(myherirInfo.getId() + "", myherirInfo.getPartnerID() + "",
                                    SPUtils.getString("userid"), personname, shopcardpic, cardnum).subscribe(new ResultDataSubscriber<CommResultData>(ChangeMyherirInfoActivity.this) {
                                @Override
                                public void onSuccess(String msg, CommResultData data) {
                                    //提示
                                    DialogUtils.createNoticeDialog(ChangeMyherirInfoActivity.this, "资料提交成功，我们将在2-5个工作日内对您新继承人的资料进行审核！", "确定", new GoToNormalListener() {
                                        @Override
                                        public void sure() {
                                            // RESULT_OK is set only from the notice dialog's
                                            // sure(), so the caller learns of the change only
                                            // after the user acknowledges the notice. cancle()
                                            // does nothing here.
                                            setResult(Activity.RESULT_OK);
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

                        }
                    }

            );

        }
    }


    /**
     * 选择照片完成 进行截图
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two branches form a chain: a chosen photo path (124) opens the crop screen, and the
        // crop result (7) starts the upload. Results that are not OK, or that carry no data, are
        // ignored.
        if (requestCode == 124 && resultCode == Activity.RESULT_OK && data != null) {
            //选择相册完成回调 跳转到截图界面
            String path = data.getStringExtra("path");
            // The crop screen receives the chosen path as "uri", a scale of 1.8f and mode 0. Its
            // own result comes back under request code 7.
            ActivityUtil.create(this).go(CropImageActivity.class).
                    put("uri", path).
                    put("scale", 1.8f).
                    put("mode", 0).
                    startForResult(7);
        }

        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            //截图完成回调  开始上传图片到阿里云
            String savePath = data.getStringExtra("path");
            updateCard(savePath);
        }
    }

    /**
     * 上传图片到阿里云
     */
    private void updateCard(String imagepath) {
        // The upload utility works on a list, so the single cropped file is wrapped in a
        // one-element list, and only the first returned entry is read.
        final ArrayList<OssBean> ossBeenlist = new ArrayList<>();
        ossBeenlist.add(new OssBean(imagepath));

        // doOnSubscribe shows the progress dialog when the upload starts. observeOn moves the
        // callbacks to the main thread so the dialog, the toast and the image view can be updated.
        new UpLoadImageUtils(ossBeenlist).uploadimg()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showDialog("上传中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OssBean>>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                e.printStackTrace();
                showToast("上传图片失败，请重新上传");
            }

            @Override
            public void onNext(List<OssBean> bean) {
                // A null or empty result leaves shopcardpic unchanged, so a key from an earlier
                // successful upload still satisfies commitData.
                if (bean != null && bean.size() != 0) {
                    Log.e("getUrlkey", "" + bean.get(0).getUrlkey());
                    // The same returned key is both stored for submission and parsed as the URI
                    // that the new-photo view loads.
                    shopcardpic = bean.get(0).getUrlkey() + "";
                    //显示照片
                    sdv_newpic.setImageURI(Uri.parse(shopcardpic));
                    showToast("上传成功，请记得保存！");
                }
            }
        });

    }


    /**
     * 绑定数据
     */
    private void bindIntoView(MyherirInfo myherirInfo) {
        // Each value is concatenated with an empty string, so a null field is displayed as the
        // text "null".
        ed_personname.setText(myherirInfo.getName() + "");
        et_cardnum.setText(myherirInfo.getCardNo() + "");
        sdv_pic.setImageURI(Uri.parse(myherirInfo.getCardUrl() + ""));

    }


    @Override
    protected int setContentId() {
        return R.layout.activity_change_myherir_info;
    }
}
