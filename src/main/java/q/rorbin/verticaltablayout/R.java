package q.rorbin.verticaltablayout;

/**
 * Class R is a class which includes all the resources in library.
 */
public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131493013;

        public string() {
        }
    }

    public static final class layout {
        public static final int item_qtabview = 2131362113;

        public layout() {
        }
    }

    public static final class id {
        public static final int fill = 2131230925;
        public static final int fixed = 2131230936;
        public static final int left = 2131231059;
        public static final int right = 2131231271;
        public static final int scrollable = 2131231332;

        public id() {
        }
    }

    public static final class drawable {
        public static final int man_01_none = 2131165548;
        public static final int man_01_pressed = 2131165549;
        public static final int man_02_none = 2131165550;
        public static final int man_02_pressed = 2131165551;
        public static final int man_03_none = 2131165552;
        public static final int man_03_pressed = 2131165553;
        public static final int man_04_none = 2131165554;
        public static final int man_04_pressed = 2131165555;

        public drawable() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034180;
        public static final int colorPrimary = 2131034181;
        public static final int colorPrimaryDark = 2131034182;

        public color() {
        }
    }

    public static final class attr {
        public static final int indicator_color = 2130903278;
        public static final int indicator_corners = 2130903279;
        public static final int indicator_gravity = 2130903282;
        public static final int indicator_width = 2130903285;
        public static final int tab_height = 2130903570;
        public static final int tab_margin = 2130903571;
        public static final int tab_mode = 2130903572;

        public attr() {
        }
    }

    public static final class styleable {
        public static final int[] VerticalTabLayout = new int[]{2130903278, 2130903279, 2130903282, 2130903285, 2130903570, 2130903571, 2130903572};
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;

        public styleable() {
        }
    }
}
