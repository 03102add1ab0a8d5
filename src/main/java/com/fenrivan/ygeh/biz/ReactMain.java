/*
 * React Native host activity that also handles push notifications and speech. onCreate registers
 * with the event bus, sets up speech, registers with JPush and sends the registration ID through
 * MSetting under the key gtToken. It then registers a receiver for JPush broadcast actions.
 * Messages posted on the bus are spoken aloud while the activity is alive, and onDestroy undoes
 * both registrations. The rest supplies the native packages and fixed update strings to the base
 * activity, and routes the back key to onBackPressed.
 */
package com.fenrivan.ygeh.biz;

import android.app.Notification;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.MainReact.ReactMainActivity;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.fenrivan.baidumap.reactnative.BaiduMapPackage;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.speech.Speech;
import com.fenrivan.ygeh.biz.page.RNViewShotPackage;
import com.fenrivan.ygeh.biz.page.SavePicPackage;
import com.fenrivan.ygeh.biz.receiver.Message;
import com.fenrivan.ygeh.biz.receiver.MyReceiver;
import com.facebook.react.ReactPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ReactMain extends ReactMainActivity {
    private MyReceiver mReceiver;
    private MSetting mSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration starts here and ends in onDestroy; onMsgEvent only receives bus messages
        // between the two.
        BusProvider.register(this);

        // This must be set before registerPush(), which pushes the token through mSetting.
        mSetting = MSetting.get(getApplication());

        Speech.initSpeech(this, "<speech-app-id>");

        registerPush();

        IntentFilter filter = new IntentFilter();
        //注册的内容action的类型是一个常量值
        filter.addAction("cn.jpush.android.intent.REGISTRATION");
        filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        filter.addAction("cn.jpush.android.intent.CONNECTION");
        //清单文件注册当前应用包名的常量值
        filter.addCategory("com.fenrivan.ygeh.biz");
        // Kept in a field so onDestroy can unregister the same instance.
        mReceiver = new MyReceiver();
        //注册广播
        registerReceiver(mReceiver, filter);


    }

    /*******************推送*******************************/
    private void init() {
        // JPush is set up with the application context rather than the activity.
        JPushInterface.init(this.getApplicationContext());

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // Sets the tap-to-dismiss flag along with the default sound, vibration and lights.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_ALL;
        // The style is registered under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder);

    }

    private void registerPush(){
        init();
        // The ID is empty if JPush has not finished registering yet. In that case the token is not
        // pushed and a toast is shown instead.
        String rid = JPushInterface.getRegistrationID(this.getApplicationContext());
        Log.e("YmRegId:",rid);
        if (!rid.isEmpty()) {
            SuperLog.e("RegId:" + rid);
            Log.e("REACT", "[MyReceiver] 接收Registration Id : " + rid);
            // The token reaches the React side under the key gtToken.
            mSetting.pushData("gtToken", rid);
        } else {
            Toast.makeText(this, "推送注册失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Otto subscriber; Message objects whose text is null are ignored.
     */
    @Subscribe
    public void onMsgEvent(Message message){
        if(message.getMessage() != null){
            SuperLog.e("-----------receive msg--------:" + message.getMessage());
            Speech.speak(ReactMain.this, message.getMessage(), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are released here.
        super.onDestroy();
        BusProvider.unregister(this);
        unregisterReceiver(mReceiver);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // A new list is built on each call.
        List<ReactPackage> list = new ArrayList<>();
        list.add(new PickerPackage());
        list.add(new VectorIconsPackage());
        list.add(new LinearGradientPackage());
        // The map package receives the application context so it does not hold on to this
        // activity.
        list.add(new BaiduMapPackage(this.getApplicationContext()));
        list.add(new PickerViewPackage());
        list.add(new RNViewShotPackage());
        list.add(new SavePicPackage());
        return list;
    }




    @Override
    protected String getURL() {
        return "/ums/SysParamController/getApkInfo.do";
    }

    @Override
    protected String getType() {
        return "mct";
    }


    @Override
    public String getAppName() {
        return "/upblpbiz.apk";
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SuperLog.e("复写按钮键位"+keyCode);
        boolean handled;
        // Back is handled on key-up only when the press was tracked and not cancelled, which
        // matches the framework's own check. Every other key goes to the superclass.
        if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking()
                && !event.isCanceled()) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }
}
