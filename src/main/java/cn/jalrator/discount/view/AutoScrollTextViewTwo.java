package cn.jalrator.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.jalrator.discount.bean.GetPresellGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖店铺滚动：shows the shop names one at a time, each sliding up after the other every 3 s, and
 * tells the AutoScrollLister the position of every shop it shows, so the shop's winners can be
 * shown beside it.
 */
public class AutoScrollTextViewTwo extends TextView {

    private static final long INTERVAL_MS = 3000;

    private final List<String> texts = new ArrayList<>();
    private int index;
    private AutoScrollLister autoScrollLister;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % texts.size();
            show();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollTextViewTwo(Context context) {
        super(context);
    }

    public AutoScrollTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScrollLister(AutoScrollLister autoScrollLister) {
        this.autoScrollLister = autoScrollLister;
    }

    /**
     * Replaces the entries and starts from the first; null or empty clears the text.
     */
    public void setStrings(List<GetPresellGoods> list) {
        removeCallbacks(next);
        texts.clear();
        index = 0;
        if (list != null) {
            for (GetPresellGoods goods : list) {
                texts.add(goods.getShopname());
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
        if (autoScrollLister != null) {
            autoScrollLister.onClick(index);
        }
    }
}
