/*
 * Shows the partner tab by picking one layout from the stored login id and the stored "isPartner"
 * value, and places it inside llContent. onResumeData needs llContent to be bound, which
 * onFirstVisibleToUser does first, and it is then re-run on every onResume and on a RESULT_OK
 * result for request 10001. Value 1 shows an apply screen whose button can open the code dialog,
 * and value 3 shows a status message. Value 2 builds a dashboard: the name and avatar come from
 * stored values, the counts come from a network call, and a PartnerMenuAdapter grid opens the
 * Activity each entry names.
 */
package cn.jalrator.discount.partner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PartnerIndexInfo;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.partner.wdgxhhr.WdgxhhrActivity;
import cn.jalrator.discount.partner.wdkh.WdkhActivity;
import cn.jalrator.discount.partner.wdsj.WdsjActivity;
import cn.jalrator.discount.partner.wdsy.WdsyActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerApplyActivity;
import cn.jalrator.discount.ui.partner.activity.PartnerHomePageActivity;
import cn.jalrator.discount.utils.PriceUtils;
import cn.jalrator.discount.view.NoScrollGridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.fragment.BaseLazyFragment;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.util.HashMap;

public class PartnerFragment extends BaseLazyFragment {

    /**
     * Assigned only when the value-2 dashboard is built, and replaced on each rebuild.
     */
    NoScrollGridView nsGridView;

    private TextView mTvGotoapply;

    private SimpleDraweeView sdv_head;
    private TextView tv_nickname;

    private TextView tv_myfactorynum;
    private TextView tv_sharepartnernum;
    private TextView tv_customernum;
    private TextView tv_profitnum;

    /*弹框*/
    private AlertDialog dialog = null;
    /*
        *父类布局*/
    private LinearLayout llContent;
    /**
     * Holds the layout most recently inflated by onResumeData; the dialog's own view is a local
     * variable.
     */
    View view;
    /*
    * 加载布局属性*/
    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -1);


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fm_partner;
    }

    @Override
    protected void onFirstVisibleToUser() {
        llContent = (LinearLayout) bind(R.id.llContent);
        /*界面渲染*/
        onResumeData();
    }

    /*
    * 为合伙人对话框*/
    @Override
    public void showDialog() {
        // Cancelling the dialog by touch or back is disabled, so it closes only through its two
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialog);
        View view = View.inflate(getActivity(), R.layout.def_dialog_par_fragment, null);
        builder.setView(view);
        builder.setCancelable(false);
        final EditText mEtContent = (EditText) view.findViewById(R.id.et_content);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);

        //取消按钮被监听的事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
                // The cancel button still opens the apply screen, but with an empty code and for
                // result 10001, so a RESULT_OK return redraws the tab in onActivityResult.
                ActivityUtil.create(getActivity()).go(PartnerApplyActivity.class).put("code", "").startForResult(10001);
            }
        });
        /*
        * 立即成为合伙人按钮*/
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
                // The confirm button passes the typed code and starts the apply screen without a
                // request code, so its result never reaches onActivityResult.
                ActivityUtil.create(getActivity()).go(PartnerApplyActivity.class).put("code", mEtContent.getText().toString()).start();
            }
        });
        //创建dialog
        builder.create();
        //显示dialog
        dialog = builder.show();
        //获取Display设备
        Display wm = getActivity().getWindowManager().getDefaultDisplay();
        // The width can only be set after show() has created the dialog window.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is sized to the display width minus 40 pixels; for example, a 1080-pixel
        // display gives a 1040-pixel dialog.
        lp.width = (int) (wm.getWidth() - 40);
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold, so other request codes or a cancelled result leave the screen as
        // it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            onResumeData();
        }

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
    }

    public void onResumeData() {

        // Clearing first makes each call replace the current layout instead of stacking a new one
        // under it.
        llContent.removeAllViews();
        // A missing or empty user id shows the login prompt and returns before isPartner is read.
        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_partner_examine, null);
            ((TextView) view.findViewById(R.id.tvContent)).setText("请先登录!");
            llContent.addView(view, params);
            return;
        }
        switch (SPUtils.getInt("isPartner")) {
            case 1:

                view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_partner_apply, null);
                /*立即认证*/
                mTvGotoapply = (TextView) view.findViewById(R.id.tv_gotoapply);

                mTvGotoapply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored values are read again at click time, so the action follows
                        // the state as it is then, not as it was when the layout was built.
                        if (TextUtils.isEmpty(SPUtils.getString("userid"))) {
                            showToast("请先登录！");
                            return;
                        }
                        switch (SPUtils.getInt("isPartner")) {
                            case 1:
                                showDialog();
                                break;
                            case 2:
                                ActivityUtil.create(getActivity()).go(PartnerHomePageActivity.class).start();
                                break;
                            case 3:
                                showToast("您的信息正在审核中！请耐心等待");
                                break;
                            default:
                                showToast("合伙人状态异常！");
                        }

                    }
                });
                llContent.addView(view, params);

                break;
            case 2:
                // Rebuilding the dashboard reassigns every view field below, and bindDataOnView
                // writes to those fields.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_partner_page, null);
                tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);

                tv_myfactorynum = (TextView) view.findViewById(R.id.tv_myfactorynum);
                tv_sharepartnernum = (TextView) view.findViewById(R.id.tv_sharepartnernum);
                tv_customernum = (TextView) view.findViewById(R.id.tv_customernum);
                tv_profitnum = (TextView) view.findViewById(R.id.tv_profitnum);

                nsGridView = (NoScrollGridView) view.findViewById(R.id.nsGridView);

                llContent.addView(view, params);

                String nickname = SPUtils.getString("nickname");
                String headUrl = SPUtils.getString("headurl");
                // An empty nickname shows blank text, and a non-empty one is shown as stored.
                if (!TextUtils.isEmpty(nickname)) {
                    tv_nickname.setText("" + nickname);
                } else {
                    tv_nickname.setText("");
                }
                sdv_head.setImageURI(Uri.parse(headUrl));

                // The response callback writes into the count TextViews found above, so those
                // fields must already be assigned when this runs.
                getIndexData();

                nsGridView.setAdapter(new PartnerMenuAdapter(getActivity()));
                nsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each grid item is a map from PartnerMenuAdapter; the placeholder entries
                        // have no "class" key, so tapping them does nothing.
                        HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                        if (map.get("class") != null) {
                            ActivityUtil.create(getActivity()).go((Class<?>) map.get("class")).start();
                        }
                    }
                });

                view.findViewById(R.id.llWdsj).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.create(getActivity()).go(WdsjActivity.class).start();
                    }
                });

                view.findViewById(R.id.llGxhhr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.create(getActivity()).go(WdgxhhrActivity.class).start();
                    }
                });

                view.findViewById(R.id.lyWdkh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.create(getActivity()).go(WdkhActivity.class).start();
                    }
                });

                view.findViewById(R.id.llWdsy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the only tile that passes an extra, "type" set to 4, to the
                        // activity it opens.
                        ActivityUtil.create(getActivity()).put("type", 4).go(WdsyActivity.class).start();
                    }
                });

                break;
            case 3:
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_partner_examine, null);
                ((TextView) view.findViewById(R.id.tvContent)).setText("您的申请已经提交成功，我们将要尽快审核!");
                llContent.addView(view, params);
                break;
            default:
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fm_partner_examine, null);
                ((TextView) view.findViewById(R.id.tvContent)).setText("请先登录!");
                llContent.addView(view, params);
                break;
        }


    }

    /*获取合伙人首页信息*/
    private void getIndexData() {
        // The request uses the stored user id; passing this to ResultDataSubscriber ties the
        // callback to the fragment.
        HttpManager.getPartnerIndex(SPUtils.getString("userid")).subscribe(new ResultDataSubscriber<PartnerIndexInfo>(this) {
            @Override
            public void onSuccess(String message, PartnerIndexInfo info) {
                // A null payload leaves the counts as the layout shows them.
                if (info != null) {
                    bindDataOnView(info);
                }
            }
        });
    }

    /*展示给界面*/
    private void bindDataOnView(PartnerIndexInfo info) {
        // Concatenating with "" makes each count a String before it is shown.
        tv_myfactorynum.setText(info.getMyShopCount() + "");
        tv_sharepartnernum.setText(info.getMyPartnerCount() + "");
        tv_customernum.setText(info.getMyCustomerCount() + "");
        // Profit is formatted by PriceUtils.handlePriceEight, while the three counts are shown
        // unformatted.
        tv_profitnum.setText("" + PriceUtils.handlePriceEight(info.getMyProfit()));

    }
}
