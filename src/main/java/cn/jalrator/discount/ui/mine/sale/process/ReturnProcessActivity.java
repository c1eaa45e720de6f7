/*
 * Shows one after-sale request, chosen by the "goodsRefundID" extra, and offers the actions its
 * refund state allows. getGoodsRefundInfo fetches the record on start and on each tap of the
 * refresh icon. Its callback stores the record in infoBean and passes it to setGoodData and
 * setReturnData. Those fill the views, restart the deadline countdown and reset and re-show the
 * action buttons. Cancelling and confirming receipt post to the server and close the screen;
 * filling in logistics opens LogisticalActivity and closes this screen when that form reports
 * success.
 */
package cn.jalrator.discount.ui.mine.sale.process;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.CommResultData;
import cn.jalrator.discount.bean.GoodsRefundInfoBean;
import cn.jalrator.discount.network.HttpManager;
import cn.jalrator.discount.ui.mine.logistics.LogisticsActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.activitys.TitleActivity;
import com.dralalia.xldutils.net.utils.ResultDataSubscriber;
import com.dralalia.xldutils.utils.ActivityUtil;
import com.dralalia.xldutils.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeMap;

public class ReturnProcessActivity extends TitleActivity {

    private TextView tvStateDes, tvSurplusTime;
    private SimpleDraweeView sdGoodImage;
    private TextView tvGoodName, tvGoodGg;
    private TextView tvTkYy, tvTkJe, tvSqJs, tvSqSj, tvSqBh, tvReturnDes;
    private TextView tvShopName, tvShopAdress;
    private TextView tvCxsq, tvTxwl, tvCkwl, tvQrsh, tvSjwl;
    private LinearLayout llState05, llAdress;
    private TextView tvRefundTips;

    /**
     * Latest loaded record, null until the first fetch succeeds; the logistics buttons read it
     * when tapped.
     */
    private GoodsRefundInfoBean infoBean;

    @Override
    protected void initView() {
        super.initView();
        setTitle("售后详情");

        tvStateDes = findViewById(R.id.tvStateDes);
        tvSurplusTime = findViewById(R.id.tvSurplusTime);
        sdGoodImage = findViewById(R.id.sdGoodImage);
        tvGoodName = findViewById(R.id.tvGoodName);
        tvGoodGg = findViewById(R.id.tvGoodGg);
        tvTkYy = findViewById(R.id.tvTkYy);
        tvTkJe = findViewById(R.id.tvTkJe);
        tvSqJs = findViewById(R.id.tvSqJs);
        tvSqSj = findViewById(R.id.tvSqSj);
        tvSqBh = findViewById(R.id.tvSqBh);
        tvReturnDes = findViewById(R.id.tvReturnDes);

        tvShopName = findViewById(R.id.tvShopName);
        tvShopAdress = findViewById(R.id.tvShopAdress);

        tvCxsq = findViewById(R.id.tvCxsq);
        tvTxwl = findViewById(R.id.tvTxwl);
        tvCkwl = findViewById(R.id.tvCkwl);
        llState05 = findViewById(R.id.llState05);
        tvSjwl = findViewById(R.id.tvSjwl);
        tvQrsh = findViewById(R.id.tvQrsh);
        tvRefundTips = findViewById(R.id.tvRefundTips);
        llAdress = findViewById(R.id.llAdress);
        // Loads at once; the refresh icon below repeats the same dialog-then-fetch pair.
        showDialog();
        getGoodsRefundInfo();
        findViewById(R.id.ivRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
                getGoodsRefundInfo();
            }
        });
    }

    /**
     * 获取售后详情
     */
    private void getGoodsRefundInfo() {
        TreeMap<String, String> stringMap = new TreeMap<>();
        stringMap.put("userID", SPUtils.getString("userid"));
        // The id is read from the launching intent on each call, so every refresh reloads the same
        // request.
        stringMap.put("goodsRefundID", getIntent().getExtras().getString("goodsRefundID"));
        HttpManager.getGoodsRefundInfo(stringMap).subscribe(new ResultDataSubscriber<GoodsRefundInfoBean>(this) {
            @Override
            public void onSuccess(String msg, GoodsRefundInfoBean goodsRefundBean) {
                // A null body leaves infoBean and the views from the previous load as they were.
                if (goodsRefundBean != null) {
                    infoBean = goodsRefundBean;
                    setTitle(goodsRefundBean.getRefundType());
                    tvStateDes.setText(goodsRefundBean.getStateDesc());


                    // Name and phone share one line, separated by a run of spaces.
                    tvShopName.setText(goodsRefundBean.getShopAcceptName() + "        " + goodsRefundBean.getShopAcceptPhone());
                    tvShopAdress.setText(goodsRefundBean.getShopAcceptAddress());

                    setGoodData(goodsRefundBean);
                    setReturnData(goodsRefundBean);
                }
            }
        });

    }

    @Override
    public void setTitle(int type) {
        if (type == 1) {
            setTitle("退款申请");
        } else if (type == 2) {
            setTitle("退货退款申请");
        } else {
            setTitle("换货申请");
        }
    }

    public void setGoodData(GoodsRefundInfoBean goodsRefundBean) {
        sdGoodImage.setImageURI(Uri.parse(goodsRefundBean.getGoodsImgUrl()) + "");
        tvGoodName.setText(goodsRefundBean.getGoodsName());
        // An empty spec leaves tvGoodGg untouched; otherwise "red,XL" shows as "red";"XL", the
        // same quoting the logistics form uses.
        if (!TextUtils.isEmpty(goodsRefundBean.getSpecification())) {
            String[] ss = goodsRefundBean.getSpecification().split(",");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < ss.length; i++) {
                buffer.append("\"" + ss[i] + "\";");
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            tvGoodGg.setText(buffer.toString());
        }
    }


    public void setReturnData(GoodsRefundInfoBean info) {

        tvRefundTips.setText(info.getRefundTips());

        tvTkYy.setText(info.getRefundCause());
        tvTkJe.setText(info.getPayPrice() + "");
        tvSqJs.setText(info.getRefundNum() + "");
        tvSqSj.setText(timeDate(info.getRefundAddTime()));
        tvSqBh.setText(info.getRefundNo());
        tvReturnDes.setText(info.getRefundNotice());

        if (info.getDeadline() != null) {
            // Cancels the timer from an earlier load before a new one starts, so a refresh does
            // not leave two timers writing tvSurplusTime.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Remaining time is the deadline minus the record's sys value, used as milliseconds by
            // CountDownTimer. For example, values 7,200,000 apart start a two-hour countdown that
            // ticks each second; zero or less shows all zeros at once.
            long l = info.getDeadline() - info.getSys();
            if (l > 0) {


                //计算倒计时
                countDownTimer = new CountDownTimer(l, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvSurplusTime.setText(getHMS(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        tvSurplusTime.setText("00小时00分00秒");
                    }
                }.start();


            } else {
                tvSurplusTime.setText("00小时00分00秒");
            }


        } else {
            tvSurplusTime.setText("");
        }


        // Hides every state-dependent action first, so a refresh that moves to another state does
        // not keep the old state's buttons visible.
        setVisibility();
        /**
         *  状态1：显示取消申请；
         *  状态4：显示查看物流；
         *  状态5：显示卖家物流与确认收货；
         *  状态11：显示填写物流和商家地址；
         *  其他：默认不显示;
         */

        if (info.getRefundState() == 1) {
            tvCxsq.setVisibility(View.VISIBLE);

        } else if (info.getRefundState() == 4) {
            tvCkwl.setVisibility(View.VISIBLE);
        } else if (info.getRefundState() == 5) {
            llState05.setVisibility(View.VISIBLE);
        } else if (info.getRefundState() == 11) {
            tvTxwl.setVisibility(View.VISIBLE);
            llAdress.setVisibility(View.VISIBLE);
        }


        // Listeners are set again on each load; setOnClickListener replaces the earlier one, so
        // taps act on the latest record.
        tvCxsq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canlOrder(info.getGoodsRefundID());
            }
        });

        tvTxwl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 126 pairs with onActivityResult, which closes this screen once the
                // logistics form returns RESULT_OK.
                ActivityUtil.create(ReturnProcessActivity.this).put("info", infoBean).go(LogisticalActivity.class).startForResult(126);
            }
        });

        tvCkwl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "view logistics" button and the seller-logistics button both open the same
                // express record.
                ActivityUtil.create(ReturnProcessActivity.this).put("data", infoBean.getExpressRecord()).go(LogisticsActivity.class).start();
            }
        });

        tvSjwl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.create(ReturnProcessActivity.this).put("data", infoBean.getExpressRecord()).go(LogisticsActivity.class).start();
            }
        });

        tvQrsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGood(info.getGoodsRefundID());
            }
        });
    }

    public void setVisibility() {
        tvCxsq.setVisibility(View.GONE);
        tvTxwl.setVisibility(View.GONE);
        tvCkwl.setVisibility(View.GONE);
        llState05.setVisibility(View.GONE);
        llAdress.setVisibility(View.GONE);
    }


    @Override
    protected int setContentId() {
        return R.layout.activity_return_process;
    }


    public static String timeDate(long time) {
        // Formats epoch milliseconds as date and time in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Countdown for the current deadline; it is replaced on each load that has a deadline and
     * cancelled in isDestroy.
     */
    private CountDownTimer countDownTimer;


    /**
     * Minutes and seconds are formatted as an instant after the epoch in GMT, so the fields equal the
     * elapsed minutes and seconds, and the hours are the total elapsed hours. For example, 3,725,000 ms
     * gives "01时02分05秒", and 90,000,000 ms (25 h) shows "25时00分00秒".
     */
    public static String getHMS(long remihour) {
        // The Calendar only turns the millisecond count into a Date for the minute and second
        // fields; the hours are computed separately below.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
        // 剩余时长按 GMT 格式化，避免叠加本地时区偏移
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.setTimeInMillis(remihour);//这里传入的是毫秒，没有换算
        Date date = cal.getTime();
        return String.format("%02d时", remihour / 3600000) + sdf.format(date);
    }

    @Override
    public boolean isDestroy() {
        // Stops any running countdown before returning the base class result, so its ticks stop
        // updating the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        return super.isDestroy();
    }

    /**
     * 取消售后
     */
    public void canlOrder(String goodsRefundId) {
        // Shows a progress dialog, then posts the cancellation for the given id; on success the
        // screen closes without reloading.
        showDialog("删除中...");
        TreeMap<String, String> stringMap = new TreeMap<>();
        stringMap.put("userID", SPUtils.getString("userid"));
        stringMap.put("goodsRefundID", goodsRefundId);
        HttpManager.cancelRefund(stringMap).subscribe(new ResultDataSubscriber<CommResultData>(this) {

            @Override
            public void onSuccess(String msg, CommResultData t) {
                showToast("取消成功~");
                finish();
            }
        });
    }


    /**
     * 确认收货
     */
    public void getGood(String goodsRefundId) {

        // Posts receipt confirmation for the given id under a progress dialog and closes the
        // screen on success.
        showDialog("收货中...");
        TreeMap<String, String> stringMap = new TreeMap<>();
        stringMap.put("userID", SPUtils.getString("userid"));
        stringMap.put("goodsRefundID", goodsRefundId);
        HttpManager.acceptGoods(stringMap).subscribe(new ResultDataSubscriber<CommResultData>(this) {

            @Override
            public void onSuccess(String msg, CommResultData t) {
                showToast("收货成功~");
                finish();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results act. Request 123 reloads the record behind a progress dialog,
        // and 126, from the logistics form, closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 123:
                    showDialog();
                    getGoodsRefundInfo();
                    break;
                case 126:
                    finish();
                    break;
            }
        }
    }


}
