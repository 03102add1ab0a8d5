package com.fenrivan.ygeh.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;

/**
 * The push broadcasts: a message goes on the bus, the registration id is stored as "gtToken", the
 * other actions are logged.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            BusProvider.post(new Message(intent.getStringExtra("cn.jpush.android.MESSAGE")));
        } else if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
            MSetting.get(context).pushData("gtToken", intent.getStringExtra("cn.jpush.android.REGISTRATION_ID"));
        } else {
            SuperLog.e("[MyReceiver] " + action + " " + intent.getExtras());
        }
    }
}
