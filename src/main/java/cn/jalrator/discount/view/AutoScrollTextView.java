package cn.jalrator.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.jalrator.discount.bean.WinningBean;

import com.dralalia.xldutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖滚动：shows the winners one at a time, each sliding up after the other every 3 s, and starts
 * over after the last one.
 */
public class AutoScrollTextView extends TextView {

    private static final long INTERVAL_MS = 3000;

    private final List<String> texts = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % texts.size();
            show();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the entries and starts from the first; null or empty clears the text.
     */
    public void setStrings(List<WinningBean> list) {
        removeCallbacks(next);
        texts.clear();
        index = 0;
        if (list != null) {
            for (WinningBean bean : list) {
                texts.add(bean.getName() + StringUtils.hidePhoneNumber(bean.getPhone()) + "一分钱  购买" + bean.getGoodsName());
            }
        }
        if (texts.isEmpty()) {
            setText("");
            return;
        }
        show();
        if (texts.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    private void show() {
        setText(texts.get(index));
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, getHeight(), 0);
        slideUp.setDuration(300);
        startAnimation(slideUp);
    }
}
