package q.rorbin.badgeview;

/**
 * Class R is a class which includes all the resources in badgeview.
 */
public final class R {
    public R() {
    }

    public static final class string {
        public static final int app_name = 2131493013;

        public string() {
        }
    }
}
