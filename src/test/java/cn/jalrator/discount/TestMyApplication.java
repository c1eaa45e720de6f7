package cn.jalrator.discount;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric makes this application in place of MyApplication. Fresco's native libraries are
 * Android builds, so SoLoader is set to test mode before Fresco starts.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
