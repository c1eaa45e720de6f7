package cn.jalrator.discount.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.widget.ListView;

import cn.jalrator.discount.bean.WinningBean;
import cn.jalrator.discount.ui.presale.fragment.ListAdapter;

import java.util.List;
import java.util.TimerTask;

/**
 * 开奖公告滚动：fills the ListView with the endless winners list and, each time the Timer runs
 * this task, scrolls it up by one pixel on the main thread.
 */
public class TimeTaskScroll extends TimerTask {

    private final ListView listView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            // A list whose screen is gone stops its scrolling.
            if (ViewCompat.isAttachedToWindow(listView)) listView.smoothScrollBy(1, 0);
            else cancel();
        }
    };

    /**
     * Must be made on the main thread: it sets the ListView's adapter. list must not be empty.
     */
    public TimeTaskScroll(Context context, ListView listView, List<WinningBean> list) {
        this.listView = listView;
        listView.setAdapter(new ListAdapter(context, list));
    }

    @Override
    public void run() {
        handler.post(scroll);
    }
}
