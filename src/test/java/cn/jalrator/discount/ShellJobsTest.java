package cn.jalrator.discount;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Area A of shared/JOBS.md: the app shell, from the launcher on, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    @Before
    public void setUp() {
        AppDriver.fresh();
    }

    /** A2: on the first run the guide pages; only a fling on the last page opens the main screen. */
    @Test
    public void a2_firstRunGuideFlingOnLastPageOpensMain() {
        AppDriver app = new AppDriver().launchMain(100);
        app.until(GradeActivity.class, 8000);
        app.swipe().swipe();
        assertEquals(GradeActivity.class, app.foreground().getClass());
        app.swipe().until(MainActivity.class, 1000);
    }
}
