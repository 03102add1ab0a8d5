/*
 * Stand-in for the JPush SDK (a push server this project cannot reach): init registers locally,
 * with an id made once and kept, and broadcasts cn.jpush.android.intent.REGISTRATION with it.
 * Messages arrive as cn.jpush.android.intent.MESSAGE_RECEIVED broadcasts with the extra
 * cn.jpush.android.MESSAGE, sent as the push service would.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", id).commit();
        }
        context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .addCategory(context.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", id));
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }
}
