// Stand-in for VerticalTabLayout's TabAdapter (q.rorbin.verticaltablayout.adapter), which no
// registry serves: what each tab of a vertical tab bar shows.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A colour or drawable resource id for the tab's background. */
    int getBackground(int position);
}
