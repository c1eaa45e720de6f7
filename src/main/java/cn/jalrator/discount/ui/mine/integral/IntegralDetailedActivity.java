/*
 * Shows the points history in two tabs, earned and spent, each an IntegralDetailedFragment built
 * with flag "1" or "2". Start and end dates come from a date dialog that writes the formatted date
 * into the TextView and the epoch milliseconds into its tag. The query button checks that both
 * tags are set and in order. It then passes the millisecond values as strings to each tab fragment
 * that is attached.
 */
package cn.jalrator.discount.ui.mine.integral;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.jalrator.discount.R;
import cn.jalrator.discount.adapter.MyFragmentPagerAdapter;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.dralalia.xldutils.activitys.TitleActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IntegralDetailedActivity extends TitleActivity {


    private TabLayout tabs;
    /**
     * Viewpager
     */
    private ViewPager viewpager;
    /**
     * Kept so the query button can reach the same fragment instances the pager shows.
     */
    List<Fragment> mFragments;

    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvQuery;

    @Override
    protected void initView() {
        super.initView();

        viewpager = (ViewPager) bind(R.id.viewpager);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        tvQuery = (TextView) findViewById(R.id.tvQuery);

        tabs = (TabLayout) bind(R.id.tabs);
        setTitle("积分明细");


        List<String> mTitles = new ArrayList<>();
        mTitles.add("获得积分");
        mTitles.add("使用积分");
        mFragments = new ArrayList<>();
        // Tab order follows this list: index 0 with flag "1" sits under the first title, and index
        // 1 with flag "2" under the second.
        mFragments.add(IntegralDetailedFragment.newInstance("1"));
        mFragments.add(IntegralDetailedFragment.newInstance("2"));

        MyFragmentPagerAdapter mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpager.setAdapter(mMyFragmentPagerAdapter);
        tabs.setupWithViewPager(viewpager);
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectTime(tvStartTime);
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSelectTime(tvEndTime);
            }
        });
        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag, not the text, marks whether a date was picked; it stays null until the
                // dialog is confirmed.
                if (tvStartTime.getTag()==null){
                    showToast("请选择开始时间");
                    return;
                }
                if (tvEndTime.getTag()==null){
                    showToast("请选择结束时间");
                    return;
                }
                // Equal dates pass, and only an end before the start is rejected.
                if ((long)tvEndTime.getTag()<(long)tvStartTime.getTag()){
                    showToast("开始时间不能大于结束时间");
                    return;
                }
                for (Fragment fragment : mFragments) {
                    // A fragment not yet attached is skipped and keeps its empty start and end
                    // strings. The values go as decimal millisecond strings, so a tag of 1500
                    // becomes "1500".
                    if (fragment.isAdded()) {
                        ((IntegralDetailedFragment) fragment).QueryData(tvStartTime.getTag()+"", tvEndTime.getTag()+"");
                    }
                }
            }
        });


    }

    @Override
    protected int setContentId() {
        return R.layout.activity_integral_detailed;
    }

    /**
     * Opens a year-month-day picker. On confirm, the chosen date is shown as yyyy-MM-dd, and its
     * getTime() value is stored as the tag that the query button compares and sends.
     */
    public void getSelectTime(final TextView textView) {
        DatePickDialog dialog = new DatePickDialog(this);
//设置上下年分限制
        dialog.setYearLimt(200);
//设置标题
        dialog.setTitle("选择时间");
//设置类型
        dialog.setType(DateType.TYPE_YMD);
//设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
//设置选择回调
        dialog.setOnChangeLisener(null);
//设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                textView.setText(timeStamp2Date(date));
                textView.setTag(date.getTime());
            }
        });
        dialog.show();
    }
    /**
     * SimpleDateFormat built this way uses the default time zone, so the text shows the local
     * calendar day of the Date.
     */
    public static String timeStamp2Date( Date date) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
