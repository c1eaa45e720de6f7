// Stand-in for VerticalTabLayout's QTabView (q.rorbin.verticaltablayout.widget), which no registry
// serves: a tab that shows its title's text at its size, in the title's selected colour when the
// tab is selected and its normal colour otherwise.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QTabView extends FrameLayout implements ITabView {
    private final TextView titleView;
    private TabTitle title;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTitle(new TabTitle.Builder().build());
    }

    @Override
    public QTabView setTitle(TabTitle title) {
        this.title = title;
        titleView.setText(title.getContent());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTextSize());
        titleView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{title.getColorSelected(), title.getColorNormal()}));
        return this;
    }

    @Override
    public TabTitle getTitle() {
        return title;
    }
}
