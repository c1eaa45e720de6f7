package cn.jalrator.discount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import server.BackendServer;

/**
 * The host's part for the app under Robolectric: starts the backend replacement in this JVM and
 * points the app at it by the proxy setting, launches activities as the app starts them, keeps
 * their stack, hands results back, and delivers taps, text and Back by view id name; it also
 * gives the answers of the phone and of the other programs: SMS codes, permission prompts, WeChat's
 * sign-in, a picture for the gallery or camera request, and opened push notifications.
 */
public class AppDriver {
    public static final int PORT = Integer.getInteger("backend.port", 8099);
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    /** The requests that no activity of the app takes (a picture, a permission), with their asker. */
    private final List<ShadowActivity.IntentForResult> asked = new ArrayList<>();
    private final List<Activity> askers = new ArrayList<>();
    private ShadowActivity.PermissionsRequest answered;
    /**
     * The drivers that opened screens in this process: close() closes them, as a new start of the app
     * would. A driver joins at its first screen, so one made before fresh() (a test's field) is kept.
     */
    private static final List<AppDriver> drivers = new ArrayList<>();
    /** The app's background work (its requests, on RxJava's threads) scheduled and not yet ended. */
    private static final AtomicInteger working = new AtomicInteger();

    static {
        RxJavaHooks.setOnScheduleAction(action -> {
            working.incrementAndGet();
            return () -> {
                try {
                    action.call();
                } finally {
                    working.decrementAndGet();
                }
            };
        });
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
     * still alive (their timers, scrolls and animations stop with them), and the windows they left
     * open, as Android does for a closed screen; the requests still under way end and their answers
     * reach the closed screens now, so that nothing of this test runs on into the next.
     */
    public static void close() {
        for (AppDriver app : drivers)
            while (!app.stack.isEmpty()) app.pop(false);
        drivers.clear();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            global.getMethod("closeAll", android.os.IBinder.class, String.class, String.class)
                    .invoke(global.getMethod("getInstance").invoke(null), null, null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (working.get() == 0) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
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
            if (!drivers.contains(this)) drivers.add(this);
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
        for (View root : windows()) frame(root);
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
            } else if (next != null) {
                asked.add(next);
                askers.add(top().get());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The windows over the foreground screen that are still showing, newest first (its dialogs and
     * popups; not those left behind by a closed screen), then the screen itself.
     */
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
            for (int i = roots.size() - 1; i >= 0 && roots.get(i) != decor; i--) {
                Context owner = roots.get(i).getContext();
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
                if (roots.get(i).isShown() && (!(owner instanceof Activity) || owner == foreground())) out.add(roots.get(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        out.add(decor);
        return out;
    }

    /** A frame's scrolling: pagers and scrollers move on to where their time has brought them. */
    private static void frame(View v) {
        v.computeScroll();
        v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Whether the view is on the screen, or where a scroll brings it: above or below it, or beside
     * it in a sideways list or tab strip; a view that another parent cuts off sideways (the page
     * beside a pager's current one) is not.
     */
    private static boolean onScreen(View v) {
        if (!v.isShown()) return false;
        float left = 0, right = v.getWidth();
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            View p = (View) c.getParent();
            float x = c.getLeft() + c.getTranslationX() - p.getScrollX();
            boolean scrolls = p instanceof android.widget.HorizontalScrollView || p instanceof android.support.v7.widget.RecyclerView;
            left = scrolls ? 0 : Math.max(left + x, 0);
            right = scrolls ? p.getWidth() : Math.min(right + x, p.getWidth());
            if (right < left || right == left && v.getWidth() > 0) return false;
        }
        return true;
    }

    /** The views that match, on the screen or above or below it (a dialog over it first). */
    private List<View> views(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) collect(root, match, found);
        return found;
    }

    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (!v.isShown()) return;
        if (match.test(v) && onScreen(v)) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
    }

    private static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    public View find(String idName) {
        return find(idName, 0);
    }

    /** The n-th view on the screen with the id (list rows share their ids), counted from 0. */
    public View find(String idName, int n) {
        int id = id(idName);
        List<View> found = views(v -> v.getId() == id);
        if (found.size() <= n) throw new AssertionError("no shown view " + idName + " #" + n + " on " + foreground());
        return inView(found.get(n));
    }

    /** The view, scrolled into view first when it is above or below the screen, as a person would. */
    private static View inView(View v) {
        if (!v.getGlobalVisibleRect(new Rect())) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            frame(v.getRootView());
        }
        return v;
    }

    public AppDriver tap(String idName) {
        return tap(idName, 0);
    }

    public AppDriver tap(String idName, int n) {
        find(idName, n).performClick();
        return settle(300);
    }

    /** Taps the shown text (or the clickable view holding it), for views without an id of their own. */
    public AppDriver tapText(String text) {
        List<View> found = views(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (found.isEmpty()) throw new AssertionError("no shown text " + text + " on " + foreground());
        View v = inView(found.get(0));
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

    public AppDriver type(String idName, String text) {
        View v = find(idName);
        while (!(v instanceof TextView)) v = ((ViewGroup) v).getChildAt(0);
        ((TextView) v).setText(text);
        return settle(50);
    }

    /** Types into the field the last code that the backend sent by SMS, as the user reads it on the phone. */
    public AppDriver sms(String idName) {
        return type(idName, BackendServer.start(PORT).lastSmsCode());
    }

    /** A touch at the point of the screen (as in the saved pictures), to the window on top. */
    public AppDriver tapAt(float x, float y) {
        return touch(x, y, x, y, 1, 0);
    }

    /** A drag from one point of the window to another, held there before the finger lifts (no fling). */
    public AppDriver drag(float x1, float y1, float x2, float y2) {
        return touch(x1, y1, x2, y2, 10, 200);
    }

    /** A left fling across the foreground screen. */
    public AppDriver swipe() {
        View decor = foreground().getWindow().getDecorView();
        int w = decor.getWidth(), y = decor.getHeight() / 2;
        return touch(w * 0.9f, y, w * 0.1f, y, 3, 0);
    }

    private AppDriver touch(float x1, float y1, float x2, float y2, int moves, int hold) {
        View target = windows().get(0);
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 - at[0], y1 - at[1], 0));
        for (int i = 1; i <= moves; i++) {
            float f = (float) i / moves;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * f - at[0], y1 + (y2 - y1) * f - at[1], 0));
        }
        if (hold > 0)
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves + hold, MotionEvent.ACTION_MOVE, x2 - at[0], y2 - at[1], 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * moves + hold + 10, MotionEvent.ACTION_UP, x2 - at[0], y2 - at[1], 0));
        return settle(500);
    }

    /** The Back key, to the dialog or popup over the screen if one is shown, else to the screen. */
    public AppDriver back() {
        View target = windows().get(0);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        if (target == foreground().getWindow().getDecorView()) {
            foreground().dispatchKeyEvent(down);
            foreground().dispatchKeyEvent(up);
        } else {
            target.dispatchKeyEvent(down);
            target.dispatchKeyEvent(up);
        }
        return settle(300);
    }

    /** Android's answer to the pending permission prompt: granted. */
    public AppDriver grant() {
        return permissions(true);
    }

    public AppDriver deny() {
        return permissions(false);
    }

    private AppDriver permissions(boolean granted) {
        int i = lastAsked("android.content.pm.action.REQUEST_PERMISSIONS");
        ShadowActivity.PermissionsRequest request = shadowOf(foreground()).getLastRequestedPermission();
        String[] names;
        if (i >= 0) {
            names = asked.get(i).intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        } else if (request != null && request != answered) {
            names = request.requestedPermissions;
        } else {
            throw new AssertionError("no permission prompt on " + foreground());
        }
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        if (i >= 0) {
            shadowOf(askers.remove(i)).receiveResult(asked.remove(i).intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        } else {
            answered = request;
            foreground().onRequestPermissionsResult(request.requestCode, names, results);
        }
        return settle(300);
    }

    private int lastAsked(String... actions) {
        for (int i = asked.size() - 1; i >= 0; i--)
            if (Arrays.asList(actions).contains(asked.get(i).intent.getAction())) return i;
        return -1;
    }

    /**
     * The gallery's or the camera's answer to the pending picture request: a picture (the gallery
     * gives its content URI; the camera writes it where it was asked to).
     */
    public AppDriver image() {
        int i = lastAsked(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE);
        if (i < 0) throw new AssertionError("no picture asked for on " + foreground());
        Intent request = asked.remove(i).intent;
        Activity asker = askers.remove(i);
        Bitmap bitmap = Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent data = new Intent();
        Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri == null) data.setData(uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 100 + asked.size()));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, data);
        return settle(300);
    }

    /** WeChat's answer after the user approves the pending sign-in: it starts the app's WXEntryActivity. */
    public AppDriver wechat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return settle(300);
    }

    /** A push notification with this extra, opened by the user: the broadcast the push SDK sends. */
    public AppDriver push(String extra) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        return settle(300);
    }

    /** The texts on the screen (and above or below it) and on a dialog over it. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) texts(windows.get(i), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && onScreen(v))
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A picture of what the user sees: the screen (over the one below it, when it is a floating
     * window), and the dialogs and popups over it, each dimming what is behind it when it asks to.
     */
    public void screenshot(File file) throws Exception {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int first = stack.size() - 1;
        while (first > 0 && stack.get(first).get().getWindow().isFloating()) first--;
        List<View> windows = new ArrayList<>();
        for (int i = first; i < stack.size() - 1; i++) windows.add(0, stack.get(i).get().getWindow().getDecorView());
        windows.addAll(0, windows());
        int[] at = new int[2];
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            if (root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
                    canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            }
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
