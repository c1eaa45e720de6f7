// Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry serves. There is no
// push server here: init gives this install a registration id (kept in SharedPreferences) and tells
// the app's receiver so with the cn.jpush.android.intent.REGISTRATION broadcast; notifications are
// the broadcasts (cn.jpush.android.intent.NOTIFICATION_OPENED with the extra cn.jpush.android.EXTRA)
// that the app's receiver handles, sent by whoever has one to deliver (e.g. a test).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (debug) {
            Log.d("JPush", "registration id " + id);
        }
        context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, id));
    }

    /** This install's registration id, made on first use. */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
