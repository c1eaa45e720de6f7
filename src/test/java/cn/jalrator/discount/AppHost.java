package cn.jalrator.discount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app from the manifest's launcher (or the deep link given by -Dlink=URI)
 * against stubs/server, then the steps of -Dsteps, separated by ';':
 * "tap ID [N]", "tapText TEXT", "text ID VALUE", "sms ID", "tapAt X Y", "drag X1 Y1 X2 Y2", "swipe" (a left
 * fling), "back", "wait MS", "launch", and the other programs' answers: "grant", "deny", "wechat CODE",
 * "image", "push JSON". After each step it prints the foreground screen and its texts, and saves
 * target/screens/NN.png. Not a test: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        AppDriver app = new AppDriver();
        String link = System.getProperty("link", "");
        if (link.isEmpty()) {
            app.launchMain(6000);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setClassName(RuntimeEnvironment.getApplication(), LauncherActivity.class.getName());
            app.launch(intent, 3000);
        }
        report(app, 0, "start");
        String[] steps = System.getProperty("steps", "").split(";");
        int n = 1;
        for (String step : steps) {
            String[] p = step.trim().split(" ", 3);
            String[] w = step.trim().split(" ");
            if (p[0].isEmpty()) continue;
            switch (p[0]) {
                case "tap": app.tap(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 0); break;
                case "text": app.type(p[1], p.length > 2 ? p[2] : ""); break;
                case "sms": app.sms(p[1]); break;
                case "back": app.back(); break;
                case "swipe": app.swipe(); break;
                case "tapAt": app.tapAt(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "drag": app.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
                case "tapText": app.tapText(step.trim().substring(8)); break;
                case "wait": app.settle(Long.parseLong(p[1])); break;
                case "launch": app.launchMain(1000); break;
                case "grant": app.grant(); break;
                case "deny": app.deny(); break;
                case "wechat": app.wechat(p[1]); break;
                case "image": app.image(); break;
                case "push": app.push(step.trim().substring(5)); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            report(app, n++, step.trim());
        }
    }

    private static void report(AppDriver app, int n, String step) throws Exception {
        Activity top = app.foreground();
        System.out.println("== " + n + " " + step + " -> " + (top == null ? "(none)" : top.getClass().getSimpleName()));
        System.out.println("   texts: " + String.join(" | ", app.texts()).replace("\n", " "));
        if (app.toast() != null) System.out.println("   toast: " + app.toast());
        if (top != null) {
            File png = new File("target/screens/" + String.format("%02d", n) + ".png");
            app.screenshot(png);
            System.out.println("   screen: " + png);
        }
    }
}
