package cn.jalrator.discount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The host's part for the app under Robolectric: starts the backend replacement in this JVM and
 * points the app at it by the proxy setting, launches activities as the app starts them, keeps
 * their stack, hands results back, and delivers taps, text and Back by view id name.
 */
public class AppDriver {
    public static final int PORT = Integer.getInteger("backend.port", 8099);
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    /** The drivers of this process: fresh() closes their screens, as a new start of the app would. */
    private static final List<AppDriver> drivers = new ArrayList<>();

    public AppDriver() {
        drivers.add(this);
    }

    public static BackendServer startServer() {
        BackendServer server = BackendServer.start(PORT);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
        return server;
    }

    /**
     * For a test's start: the server's data as seeded, and the app's process-wide state as after an
     * install (SPUtils keeps the first store it was given for the whole process).
     */
    public static BackendServer fresh() {
        BackendServer server = startServer();
        server.reset();
        try {
            java.lang.reflect.Field sp = com.dralalia.xldutils.utils.SPUtils.class.getDeclaredField("sp");
            sp.setAccessible(true);
            sp.set(null, null);
            com.dralalia.xldutils.utils.SPUtils.init(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        close();
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowToast.reset();
        return server;
    }

    /**
     * For a test's end: closes the screens that the test's drivers opened, while the test's app is
     * still alive (their timers and animations stop with them).
     */
    public static void close() {
        for (AppDriver app : drivers)
            while (!app.stack.isEmpty()) app.pop(false);
        drivers.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the given activity with the intent, and lets the app run for ms milliseconds. */
    public AppDriver launch(Intent intent, long ms) {
        push(intent, -1);
        return settle(ms);
    }

    public AppDriver launchMain(long ms) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
        return launch(intent, ms);
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) pop(false);
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        while (stack.size() > i + 1) pop(true);
                        stack.get(i).newIntent(intent).resume();
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) top().pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
            requests.add(intent);
            codes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pop(boolean deliver) {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        Intent request = requests.remove(requests.size() - 1);
        int code = codes.remove(codes.size() - 1);
        ShadowActivity shadow = shadowOf(c.get());
        c.pause().stop().destroy();
        if (!stack.isEmpty()) {
            if (deliver && code >= 0)
                shadowOf(top().get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
            top().restart().start().resume();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper for ms of app time (and as much real time, for the server's replies). */
    public AppDriver settle(long ms) {
        long steps = Math.max(1, ms / 50);
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        return this;
    }

    /**
     * Lets the app run until the given screen is in front, and returns it. ms is the time it takes
     * here; a slower machine gets three times as long.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> screen, long ms) {
        for (long t = 0; t < 3 * ms && (foreground() == null || foreground().getClass() != screen); t += 100) settle(100);
        if (foreground() == null || foreground().getClass() != screen)
            throw new AssertionError("expected " + screen.getSimpleName() + " in front, but " + foreground());
        return (T) foreground();
    }

    /** Starts the screens the app asked for, and closes those that finished. */
    private void follow() {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            ShadowActivity.IntentForResult next = shadowOf(top().get()).getNextStartedActivityForResult();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    if (i == stack.size() - 1) {
                        pop(true);
                    } else {
                        stack.remove(i).destroy();
                        requests.remove(i);
                        codes.remove(i);
                    }
                    changed = true;
                    break;
                }
            }
            if (next != null && next.intent.getComponent() == null) {
                android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next.intent, 0);
                if (info != null) next.intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            if (next != null && next.intent.getComponent() != null) {
                push(next.intent, next.requestCode);
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The windows over the foreground screen, newest first, then the screen itself. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        if (foreground() == null) return out;
        View decor = foreground().getWindow().getDecorView();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> roots = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
            for (int i = roots.size() - 1; i >= 0 && roots.get(i) != decor; i--)
                if (roots.get(i).isShown()) out.add(roots.get(i));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        out.add(decor);
        return out;
    }

    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : windows()) {
            View v = findShown(root, id);
            if (v != null) return v;
        }
        throw new AssertionError("no shown view " + idName + " on " + foreground());
    }

    private static View findShown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findShown(g.getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    public AppDriver tap(String idName) {
        find(idName).performClick();
        return settle(300);
    }

    /** Taps the shown text (or the clickable view holding it), for views without an id of their own. */
    public AppDriver tapText(String text) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) if (found.isEmpty()) findText(root, text, found);
        if (found.isEmpty()) throw new AssertionError("no shown text " + text + " on " + foreground());
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView))
            v = (View) v.getParent();
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        return settle(300);
    }

    private static void findText(View v, String text, List<View> found) {
        if (!v.isShown()) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findText(((ViewGroup) v).getChildAt(i), text, found);
    }

    public AppDriver type(String idName, String text) {
        View v = find(idName);
        while (!(v instanceof TextView)) v = ((ViewGroup) v).getChildAt(0);
        ((TextView) v).setText(text);
        return settle(50);
    }

    /** A left fling across the foreground screen. */
    public AppDriver swipe() {
        Activity a = foreground();
        int w = a.getWindow().getDecorView().getWidth(), y = a.getWindow().getDecorView().getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.6f, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.3f, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        return settle(500);
    }

    /** The Back key, to the dialog or popup over the screen if one is shown, else to the screen. */
    public AppDriver back() {
        List<View> windows = windows();
        View target = windows.get(0);
        android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK);
        if (windows.size() == 1) {
            foreground().dispatchKeyEvent(down);
            foreground().dispatchKeyEvent(up);
        } else {
            target.dispatchKeyEvent(down);
            target.dispatchKeyEvent(up);
        }
        return settle(300);
    }

    /** The texts shown on the foreground screen and on a dialog over it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) collect(windows.get(i), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public void screenshot(File file) throws Exception {
        View decor = foreground().getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
