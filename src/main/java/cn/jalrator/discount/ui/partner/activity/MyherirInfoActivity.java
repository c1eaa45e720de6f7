/*
 * Shows the heir registered for the user ID saved under "userid" and the partner ID from the
 * intent (name, ID number and ID photo), and lets the user replace that heir or start the
 * inheritance request. getMyherirInfoData fetches the record, and bindIntoView keeps it in
 * myherirInfo and sets the save button's text and enabled state from its state code. The save
 * button's handler then branches on that text and on the same record. The title-bar change button
 * opens the edit screen, and a successful result from it triggers a reload.
 */
package cn.jalrator.discount.ui.partner.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.MyherirInfo;
import cn.jalrator.discount.network.HttpManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.myinterface.GoToNormalListener;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.DialogUtils;
import com.dralalia.xldutils.utils.SPUtils;

public class MyherirInfoActivity extends TitleActivity {

    private EditText ed_personname;
    private SimpleDraweeView sdv_pic;
    private TextView tv_save;
    private EditText et_cardnum;

    /**
     * Holds a blank record until the first fetch succeeds; replaced by each later fetch and read
     * by both click handlers.
     */
    private MyherirInfo myherirInfo = new MyherirInfo();
    private int partnerID;


    @Override
    protected void initView() {
        super.initView();
        setTitle("我的继承人");

        ed_personname = (EditText) bind(R.id.ed_personname);
        sdv_pic = (SimpleDraweeView) bind(R.id.sdv_pic);
        tv_save = (TextView) bind(R.id.tv_save);
        et_cardnum = (EditText) bind(R.id.et_cardnum);

        if (getIntent().getExtras() != null){
            this.partnerID = getIntent().getExtras().getInt("partnerID");
        }

        this.addRightButton("更换继承人", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes are capped at three: with num 2 the dialog reports two earlier changes
                // and still allows one, with num 3 only the toast is shown.
                if (myherirInfo.getNum() > 2){
                    showToast("你已经更换了3次继承人，不能更换");
                }else {
                    DialogUtils.createAlterDataDialog(MyherirInfoActivity.this, "是的，修改！", "我再想想", "继承人只能修改3次，您已修改" + myherirInfo.getNum() + "次，确认要修改吗？", new GoToNormalListener() {
                        @Override
                        public void sure() {
                            // Request code 123 is matched in onActivityResult, which reloads the
                            // record after a successful change.
                            ActivityUtil.create(MyherirInfoActivity.this).put("myherirInfo",myherirInfo).go(ChangeMyherirInfoActivity.class).startForResult(123);
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                }
            }
        });
        getRightButton(0).setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
        // Hidden until bindIntoView finds a record in state 2, so changes are offered only for a
        // heir in that state.
        getRightButton(0).setVisibility(View.GONE);

        showDialog();
        getMyherirInfoData();

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label set by bindIntoView decides the branch: state 3 shows "重新申请", which
                // here sends the user back to the add-heir flow and closes this screen.
                if ("重新申请".equals(tv_save.getText().toString())){//需重新申请
                    ActivityUtil.create(MyherirInfoActivity.this).go(MyherirActivity.class).start();
                    finish();
                }else {
                    // isDelete 2 blocks inheritance before the state is looked at, whatever the
                    // state is.
                    if (2 == myherirInfo.getIsDelete()){
                        showToast("该继承人信息已被删除，不能传承！");
                        return;
                    }
                    switch (myherirInfo.getState()){
                        case 1:
                            showToast("该继承人信息处于待审核状态,不能传承！");
                            break;
                        case 2:
                            inheritParter();
                            break;
                        case 3:
                            showToast("该继承人信息处于拒绝状态,不能传承！");
                            break;
                        case 4:
                            showToast("该继承人信息处于已传承状态,不能传承！");
                            break;
                        default:
                            showToast("该继承人信息处于异常状态,不能传承！");
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_myherir_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK){
            showDialog();
            getMyherirInfoData();
        }
    }

    private void inheritParter(){
        // The submission runs from cancle() while sure() does nothing; the button labels are
        // passed in the reverse order of the change dialog above.
        DialogUtils.createAlterDataDialog(this, "我再想想", "提交审核", "确定要将您的合伙人资源及收益传承至您的继承人处吗？同意传承请点击提交审核，您的账号将变为普通账号！不同意点击我再想想！", new GoToNormalListener() {
            @Override
            public void sure() {

            }

            @Override
            public void cancle() {
                //继承人  开始传承
                HttpManager.beginInheritor(myherirInfo.getId()+"",myherirInfo.getPartnerID()+"").subscribe(new ResultDataSubscriber<CommResultData>(MyherirInfoActivity.this) {
                    @Override
                    public void onSuccess(String message, CommResultData commResultData) {
                        DialogUtils.createNoticeDialog(MyherirInfoActivity.this, "提交成功，平台将在2-5个工作日内通过电话进行二次确认，请保持手机畅通！", "确定", new GoToNormalListener() {
                            @Override
                            public void sure() {
                                // After the user confirms the notice, the success screen replaces
                                // this one.
                                ActivityUtil.create(MyherirInfoActivity.this).go(BeginInheritorSuccessActivity.class).start();
                                finish();
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * 获取继承人信息
     */
    private void getMyherirInfoData() {
        // A null result leaves the screen and myherirInfo as they were, so the save handler keeps
        // working on the blank record.
        HttpManager.getInheritor(SPUtils.getString("userid"),partnerID+"").subscribe(new ResultDataSubscriber<MyherirInfo>(this) {
            @Override
            public void onSuccess(String message, MyherirInfo info) {
                if (info != null){
                    bindIntoView(info);
                }
            }
        });
    }

    private void bindIntoView(MyherirInfo myheririnfo) {
        this.myherirInfo = myheririnfo;
        this.ed_personname.setText(myheririnfo.getName()+"");
        this.et_cardnum.setText(myheririnfo.getCardNo()+"");
        this.sdv_pic.setImageURI(Uri.parse(myheririnfo.getCardUrl()+""));
        // Hidden on every bind, so after a reload the button is visible only if the new state is
        // 2.
        getRightButton(0).setVisibility(View.GONE);

        // States 1, 4 and any unknown code disable the button; 2 and 3 enable it with the labels
        // that the click handler checks.
        switch (myheririnfo.getState()){
            case 1://审核中
                tv_save.setText("审核中");
                tv_save.setEnabled(false);
                break;
            case 2://可以传承
                getRightButton(0).setVisibility(View.VISIBLE);
                tv_save.setText("传承合伙人");
                tv_save.setEnabled(true);
                break;
            case 3://失败
                tv_save.setText("重新申请");
                tv_save.setEnabled(true);
                break;
            case 4://已传承
                tv_save.setText("继承人已传承");
                tv_save.setEnabled(false);
                break;
            default:
                tv_save.setText("状态异常");
                tv_save.setEnabled(false);
                break;
        }
    }
}
