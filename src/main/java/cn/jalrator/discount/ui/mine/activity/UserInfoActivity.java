/*
 * Edits the user's avatar, nickname and sex, starting from the values stored in SPUtils. Each edit
 * is done in another screen launched for a result: request 3 picks sex, 4 edits the nickname, 134
 * picks a photo and 6 crops it before upload. Every accepted edit sets isAlterData, so the title
 * back button and the system back key ask before discarding changes. Save sends the form through
 * HttpManager.updateUserInfo and writes it back to SPUtils only on success.
 */
package cn.jalrator.discount.ui.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * 个人资料
 */
public class UserInfoActivity extends TitleActivity {

    private SimpleDraweeView sdv_headview;
    private TextView tv_nickname, tv_sex;
    private RelativeLayout rl_address, rl_choice_nickname, rl_sex;
    private LinearLayout ly_headview;

    /**
     * Set by any handled edit result or upload and never cleared; only saving or discarding leaves
     * the screen.
     */
    private boolean isAlterData = false;
    /**
     * Holds the uploaded avatar's URL key, and stays null until an upload succeeds.
     */
    private String imageurl;//头像
    @Override
    protected int setContentId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("个人资料");
        // Same discard check as onBackPressed; "cancle" does nothing, so the user stays on the
        // form.
        setLeftButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlterData) {
                    DialogUtils.createAlterDataDialog(UserInfoActivity.this, "确定，不保存", "取消，点错了", "您确定不保存编辑的内容吗？", new GoToNormalListener() {
                        @Override
                        public void sure() {
                            finish();
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                } else {
                    finish();
                }
            }
        });
        // Blocks saving an empty or whitespace-only nickname. The sex is read back from the label
        // text rather than stored separately.
        addRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = tv_nickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    showToast("请先填写您的昵称");
                    return;
                }
                int sex;
                // Sex is encoded as 2 for "女" (female) and 1 for anything else; the prefill below
                // reads the stored value the same way.
                if ("女".equals(tv_sex.getText().toString())) {
                    sex = 2;
                } else {
                    sex = 1;
                }
                save(imageurl, nickName, sex);
            }
        });
        // The right-hand "保存" (save) button is the first added, so index 0 is the one being
        // recoloured.
        getRightButton(0).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ly_headview = bind(R.id.ly_headview);
        sdv_headview = bind(R.id.sdv_headview);
        tv_nickname = bind(R.id.tv_nickname);
        tv_sex = bind(R.id.tv_sex);

        rl_address = bind(R.id.rl_address);
        rl_choice_nickname = bind(R.id.rl_choice_nickname);
        rl_sex = bind(R.id.rl_sex);

        // Prefills the form from SPUtils; save writes these same keys back on success.
        String nickname = SPUtils.getString("nickname");
        String headurl = SPUtils.getString("headurl");
        int sex = SPUtils.getInt("sex");
        tv_nickname.setText("" + nickname);
        sdv_headview.setImageURI(Uri.parse(headurl));
        if (sex == 2) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }

        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(UserInfoActivity.this).go(AddressManagerActivity.class).start();
            }
        });
        // Sends the current nickname along so the edit screen can start from it; request code 4
        // routes the reply.
        rl_choice_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(UserInfoActivity.this)
                        .put("nickname", "" + tv_nickname.getText().toString())
                        .go(AlterNickNameActivity.class)
                        .startForResult(4);
            }
        });
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 routes the reply to the sex branch of onActivityResult.
                ActivityUtil.create(UserInfoActivity.this).go(ChoiceSexActivity.class).startForResult(3);
            }
        });
        ly_headview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 134 returns the chosen photo path, which then goes to cropping.
                ActivityUtil.create(UserInfoActivity.this).go(SelectPhotoDialog.class).startForResult(134);
            }
        });


    }

    @Override
    public void onBackPressed() {
        if (isAlterData) {
            DialogUtils.createAlterDataDialog(this, "确定，不保存", "取消，点错了", "您确定不保存编辑的内容吗？", new GoToNormalListener() {
                @Override
                public void sure() {
                    finish();
                }

                @Override
                public void cancle() {

                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sex screen reports its choice through resultCode (1 or 2). Any return from it, even
        // one with neither code, marks the form changed.
        if (requestCode == 3) {
            switch (resultCode) {
                case 1:
                    tv_sex.setText("男");
                    break;
                case 2:
                    tv_sex.setText("女");
                    break;
            }
            isAlterData = true;
        }

        if (requestCode == 4) {
            // The nickname screen signals acceptance with resultCode 4, not RESULT_OK; the new
            // name comes back in the "nickname" extra.
            if (resultCode == 4 && data != null) {
                String nickname = data.getStringExtra("nickname");
                tv_nickname.setText("" + nickname);
                isAlterData = true;
            }
        }
        if (requestCode == 134) {
            // The picked photo's path goes to cropping first; only the cropped result is uploaded.
            if (resultCode == RESULT_OK && data != null) {
                String headurl = data.getStringExtra("path");
                cropImage(headurl);
            }
        }
        if (requestCode == 6) {
            // The cropped path arrives under request 6, the code cropImage used.
            if (resultCode == RESULT_OK && data != null) {
                String photourl = data.getStringExtra("path");
                updateHead(photourl);
            }
        }
    }


    /**
     * 裁剪头像
     *
     * @param path 选中图片的路径
     */
    private void cropImage(String path) {
        // Uses request code 6, so the cropped image's path arrives in the matching branch of
        // onActivityResult.
        ActivityUtil.create(this).go(CropImageActivity.class)
                .put("uri", path)
                .put("mode", 1).startForResult(6);
    }

    /**
     * 保存用户信息
     */
    private void save(String headUrl, String nickName, int sex) {
        // On success, SPUtils is updated and the screen finishes with RESULT_OK. With no new
        // upload, headUrl is null; TextUtils.isEmpty then skips overwriting the stored "headurl".
        showDialog("修改中...");
        HttpManager
                .updateUserInfo(SPUtils.getString("userid"), headUrl + "", nickName + "", sex + "")
                .subscribe(new ResultDataSubscriber<CommResultData>(this) {
                    @Override
                    public void onSuccess(String msg, CommResultData data) {
                        showToast("修改成功！");

                        SPUtils.save("sex", sex);
                        SPUtils.save("nickname", nickName);
                        if (!TextUtils.isEmpty(headUrl)) {
                            SPUtils.save("headurl", headUrl);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * 修改头像
     *
     * @param path 裁剪后图片的路径
     */
    private void updateHead(String path) {
        // Uploads a single-item OssBean list. observeOn moves the callbacks to the main thread, so
        // they can touch the dialog, preview and toasts safely.
        ArrayList<OssBean> list = new ArrayList<>();
        OssBean ossBean = new OssBean(path);
        list.add(ossBean);
        new UpLoadImageUtils(list)
                .uploadimg()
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
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissDialog();
                        showToast("上传图片失败，请重新上传");
                    }

                    @Override
                    public void onNext(List<OssBean> ossBeens) {
                        // Only the first returned bean is used. Its URL key becomes imageurl and
                        // the preview, and is only kept after the user presses save.
                        if (ossBeens != null && ossBeens.size() != 0) {
                            Log.e("getUrlkey", ossBeens.get(0).getUrlkey() + "");
                            imageurl = ossBeens.get(0).getUrlkey() + "";
                            sdv_headview.setImageURI(Uri.parse(imageurl));
                            isAlterData = true;
                            showToast("上传成功，请记得保存！");
                        }
                    }
                });
    }
}
